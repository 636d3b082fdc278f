/*
 * Robolectric tests of the registration screen opened from Ingreso's register button. They check
 * that each invalid field yields its own message and keeps the screen open, that a valid form
 * registers and finishes, that a repeated name is refused by the server, and that the new account
 * can log in.
 */
package org.example.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistroTest extends PruebaBuddy {

    /**
     * Presses the register button on a launched Ingreso and builds Registro from the intent it
     * started.
     */
    private Activity abrirRegistro() throws Exception {
        Activity ingreso = lanzar().get();
        pulsar(ingreso, R.id.bt_registro);
        Intent intent = shadowOf(ingreso).getNextStartedActivity();
        return Robolectric.buildActivity(Registro.class, intent).setup().get();
    }

    /**
     * Fills the four fields, submits, and returns the newest toast so that each call can be
     * checked by its message.
     */
    private static String rellenar(Activity registro, String nombre, String passw, String passw2, String correo) {
        escribir(registro, R.id.edit_reg_usuario, nombre);
        escribir(registro, R.id.edit_reg_passw, passw);
        escribir(registro, R.id.edit_reg_passw2, passw2);
        escribir(registro, R.id.edit_correo, correo);
        pulsar(registro, R.id.bt_reg_registro);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rechazaLosDatosIncompletos() throws Exception {
        Activity registro = abrirRegistro();
        // Each call breaks one rule while keeping the other fields valid: a three-letter name, a
        // three-letter password, an empty address, and passwords that differ. Only a keyword of
        // each message is checked.
        assertTrue(rellenar(registro, "ana", "secreto", "secreto", "a@b.es").contains("nombre de usuario"));
        assertTrue(rellenar(registro, "anabel", "sec", "sec", "a@b.es").contains("La contraseña"));
        assertTrue(rellenar(registro, "anabel", "secreto", "secreto", "").contains("correo electrónico"));
        assertTrue(rellenar(registro, "anabel", "secreto", "secreta", "a@b.es").contains("no son iguales"));
        assertFalse(registro.isFinishing());
    }

    @Test
    public void registraUnaVezYLuegoRechazaElMismoNombre() throws Exception {
        Activity registro = abrirRegistro();
        // A valid form shows the success toast and finishes the screen.
        assertEquals("Registro de usuario anabel con éxito.\nInicie sesión con dicho usuario",
                rellenar(registro, "anabel", "secreto", "secreto", "a@b.es"));
        assertTrue(registro.isFinishing());

        Activity otro = abrirRegistro();
        // The same name with other data is refused by the server, and the screen stays open.
        assertEquals("Fallo de Registro: \nEl usuario ya existe",
                rellenar(otro, "anabel", "otraclave", "otraclave", "b@b.es"));
        assertFalse(otro.isFinishing());

        // Logging in with the new account finishes Ingreso, which happens only on a successful
        // login.
        assertTrue(intentarIngreso(lanzar().get(), "anabel", "secreto").isFinishing());
    }
}
