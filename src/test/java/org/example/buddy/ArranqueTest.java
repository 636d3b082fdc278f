package org.example.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void elLanzadorAbreIngresoYExigeUsuarioYContrasena() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("org.example.buddy");
        List<ResolveInfo> entradas = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzador, 0);
        assertEquals(1, entradas.size());
        Class<? extends Activity> clase = Class.forName(entradas.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity ingreso = Robolectric.buildActivity(clase, lanzador).setup().get();

        ((Button) ingreso.findViewById(R.id.bt_inicio)).performClick();

        assertEquals("Rellena los campos usuario y contraseña", ShadowToast.getTextOfLatestToast());
    }
}
