/*
 * Robolectric tests of the login screen opened through the launcher intent, as the launcher would
 * open it. They check the required fields, a successful login that starts the messaging and
 * list-update services and then Home, a wrong password, remembered credentials, and the "servidor"
 * preference set in Preferencias being used on the next attempt.
 */
package org.example.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.example.servidor.ServidorUsuarios;
import org.example.serviciosweb.ServicioActualizacionListas;
import org.example.serviciosweb.ServicioMensajeria;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IngresoTest extends PruebaBuddy {

    @Test
    public void elLanzadorAbreIngresoQueExigeUsuarioYContrasena() throws Exception {
        // The activity resolved for the launcher intent is Ingreso.
        Activity ingreso = lanzar().get();
        assertTrue(ingreso instanceof Ingreso);
        escribir(ingreso, R.id.edit_usuario, "maria");
        // With the password field left empty, the toast asks for both fields.
        pulsar(ingreso, R.id.bt_inicio);
        assertEquals("Rellena los campos usuario y contraseña", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaClaveBuenaAbreHomeYArrancaLosServicios() throws Exception {
        registrar(servidor, "maria");
        Activity ingreso = intentarIngreso(lanzar().get(), "maria", "clavemaria");

        ShadowApplication app = shadowOf(ingreso.getApplication());
        // The two services are started in this order: messaging first, carrying the user name in
        // the "usuario" extra, then the list-update service.
        Intent mensajeria = app.getNextStartedService();
        assertEquals(ServicioMensajeria.class.getName(), mensajeria.getComponent().getClassName());
        assertEquals("maria", mensajeria.getStringExtra("usuario"));
        assertEquals(ServicioActualizacionListas.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        // On success Ingreso finishes, and the intent it started carries the name that Home then
        // displays.
        Intent intent = shadowOf(ingreso).getNextStartedActivity();
        assertTrue(ingreso.isFinishing());
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        assertEquals("maria", ((TextView) home.findViewById(R.id.text_nombre_usuario)).getText().toString());
    }

    @Test
    public void unaClaveMalaSeRechaza() throws Exception {
        registrar(servidor, "maria");
        ActivityController<? extends Activity> controlador = lanzar();
        Activity ingreso = intentarIngreso(controlador.get(), "maria", "otra");

        assertEquals("Usuario o contraseña erróneos.", ShadowToast.getTextOfLatestToast());
        // A wrong password starts no activity.
        assertEquals(null, shadowOf(ingreso).getNextStartedActivity());
        // After recreation, the latest dialog shown by the login screen is no longer showing.
        controlador.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recuerdaLasCredencialesMarcadas() throws Exception {
        registrar(servidor, "maria");
        Activity ingreso = lanzar().get();
        ((CheckBox) ingreso.findViewById(R.id.check_credenciales)).setChecked(true);
        intentarIngreso(ingreso, "maria", "clavemaria");

        Activity otra = lanzar().get();
        assertEquals("maria", ((EditText) otra.findViewById(R.id.edit_usuario)).getText().toString());
        assertEquals("clavemaria", ((EditText) otra.findViewById(R.id.edit_passw)).getText().toString());
    }

    @Test
    public void elServidorElegidoSeUsaAlVolver() throws Exception {
        // A second substitute server on a free port, where pedro is the only registered user.
        ServidorUsuarios otro = new ServidorUsuarios(0);
        try {
            // Registering also points the client's hosting at the other server, yet the first
            // login still fails. Ingreso therefore connects through the "servidor" preference,
            // which still names the default server.
            registrar(otro, "pedro");
            ActivityController<? extends Activity> controlador = lanzar();
            Activity ingreso = intentarIngreso(controlador.get(), "pedro", "clavepedro");
            assertEquals("Usuario o contraseña erróneos.", ShadowToast.getTextOfLatestToast());

            // The config menu item must open Preferencias. Ingreso is paused while that screen
            // changes the "servidor" preference to the other server's URL, then resumed, as when
            // the user comes back from settings.
            shadowOf(ingreso).clickMenuItem(R.id.config);
            Intent abierta = shadowOf(ingreso).getNextStartedActivity();
            assertEquals(Preferencias.class.getName(), abierta.getComponent().getClassName());
            controlador.pause();
            Preferencias preferencias = Robolectric.buildActivity(Preferencias.class, abierta).setup().get();
            ((EditTextPreference) preferencias.findPreference("servidor")).setText(otro.getUrl());
            controlador.resume();

            // The same fields, submitted again, now reach the other server and start Home.
            pulsar(ingreso, R.id.bt_inicio);
            assertEquals(Home.class.getName(), shadowOf(ingreso).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stops the extra server even when an assertion above fails.
            otro.parar();
        }
    }
}
