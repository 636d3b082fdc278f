package org.example.buddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.example.servidor.ServidorUsuarios;
import org.example.serviciosweb.ServicioWebUsuarios;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Base de las pruebas: un servicio web de sustitución en un puerto libre, al que apunta la
 * preferencia "servidor", y las AsyncTask de la aplicación ejecutadas al momento.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBuddy {

    protected ServidorUsuarios servidor;

    /** La preferencia "servidor" queda como la deja la pantalla de preferencias. */
    @Before
    public void arrancarServidor() throws Exception {
        servidor = new ServidorUsuarios(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("servidor", servidor.getUrl()).commit();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Home.mejorLocaliz = null;
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Da de alta un usuario en el servidor indicado, con el cliente de la aplicación. */
    protected static void registrar(ServidorUsuarios destino, String... nombres) {
        ServicioWebUsuarios.setHosting(destino.getUrl());
        for (String nombre : nombres) {
            ServicioWebUsuarios.registraUsuario(nombre, "clave" + nombre, nombre + "@correo.example");
        }
    }

    protected static void hacerAmigos(String usuario, String... amigos) {
        for (String amigo : amigos) {
            ServicioWebUsuarios.addAmigo(usuario, amigo);
        }
    }

    protected static List<String> elementos(ListView lista) {
        List<String> elementos = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            elementos.add(lista.getItemAtPosition(i).toString());
        }
        return elementos;
    }

    /** Pulsa un botón y crea la pantalla que ese botón pide. */
    protected static <T extends Activity> T abrir(Activity desde, int boton, Class<T> clase) {
        pulsar(desde, boton);
        return Robolectric.buildActivity(clase, shadowOf(desde).peekNextStartedActivity()).setup().get();
    }

    /** Abre la aplicación como lo hace el lanzador. */
    protected static ActivityController<? extends Activity> lanzar() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("org.example.buddy");
        String clase = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzador, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(clase).asSubclass(Activity.class), lanzador).setup();
    }

    protected static void escribir(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    protected static void pulsar(Activity actividad, int id) {
        ((Button) actividad.findViewById(id)).performClick();
        esperar();
    }

    /** Escribe usuario y contraseña en Ingreso y pulsa el botón de inicio. */
    protected static Activity intentarIngreso(Activity ingreso, String usuario, String passw) {
        escribir(ingreso, R.id.edit_usuario, usuario);
        escribir(ingreso, R.id.edit_passw, passw);
        pulsar(ingreso, R.id.bt_inicio);
        return ingreso;
    }

    /** Inicia sesión desde Ingreso y abre la Home que pide. */
    protected ActivityController<Home> ingresar(String usuario) throws Exception {
        Activity ingreso = intentarIngreso(lanzar().get(), usuario, "clave" + usuario);
        Intent intent = shadowOf(ingreso).getNextStartedActivity();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, intent).setup();
        esperar();
        return home;
    }
}
