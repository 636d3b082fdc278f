/*
 * Robolectric tests of the messaging and list-update services, run under the RelojPruebas clock so
 * that a service thread's sleep lasts until the test interrupts it. Robolectric records started
 * services without running them, so arrancarPedido builds the service that the login requested.
 * esperarHasta then polls while the main looper runs, so that work the service posts to Home takes
 * effect. The tests cover received messages and their notification, marking messages read,
 * services stopping for good once destroyed, sending a location request to a friend, and the list
 * service reloading Home.
 */
package org.example.buddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.example.serviciosweb.ServicioActualizacionListas;
import org.example.serviciosweb.ServicioMensajeria;
import org.example.serviciosweb.ServicioWebUsuarios;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

@Config(shadows = RelojPruebas.class)
public class MensajesTest extends PruebaBuddy {

    /**
     * The text of a location request is the sender's name followed by this suffix.
     */
    private static final String PIDE = " pide que actives la localización.";

    /** Arranca el servicio que la aplicación pidió, como lo haría Android, en su propio hilo. */
    private static <T extends Service> void arrancarPedido(Home home, Class<T> clase) {
        // Skips recorded start requests for other services until it finds one for the wanted
        // class. That service is then created and started with flags 0 and start id 1.
        Intent pedido;
        do {
            pedido = shadowOf(home.getApplication()).getNextStartedService();
        } while (!pedido.getComponent().getClassName().equals(clase.getName()));
        Robolectric.buildService(clase, pedido).create().startCommand(0, 1);
    }

    private static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
        // Polls for up to 10 s, sleeping 20 ms and running the main looper on each turn. It
        // returns quietly when time runs out, so the caller's next assertion reports the failure.
        long limite = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
            esperar();
        }
    }

    @Test
    public void recibeLosMensajesYLosMarcaLeidosAlPulsar() throws Exception {
        registrar(servidor, "maria", "pedro", "luis");
        // Two requests wait for maria before she logs in.
        ServicioWebUsuarios.escribirMensaje("pedro", "maria", "pedro" + PIDE);
        ServicioWebUsuarios.escribirMensaje("luis", "maria", "luis" + PIDE);
        ActivityController<Home> controlador = ingresar("maria");
        Home home = controlador.get();
        arrancarPedido(home, ServicioMensajeria.class);

        ShadowNotificationManager avisos = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        // One notification with id 1 lists both messages as inbox lines, in the order they were
        // written.
        esperarHasta(() -> avisos.size() > 0);
        Notification aviso = avisos.getNotification(1);
        assertArrayEquals(new CharSequence[] {"pedro" + PIDE, "luis" + PIDE},
                aviso.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        // The sound URI ends in a resource id, which is turned back into its resource name.
        assertEquals("sonido_mensaje", home.getResources().getResourceEntryName(
                Integer.parseInt(aviso.sound.getLastPathSegment())));

        // Delivering the notification's content intent to Home as a new intent marks the messages
        // read: a toast appears, the notification is cancelled and the server holds no messages
        // for maria.
        controlador.newIntent(shadowOf(aviso.contentIntent).getSavedIntent());
        esperar();
        assertEquals("Mensajes leídos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, avisos.size());
        assertEquals(List.of(), ServicioWebUsuarios.mostrarMensajes("maria"));
    }

    @Test
    public void losServiciosParadosNoVuelvenAConsultar() throws Exception {
        // For each service, the test clears the last sleeper, starts the service for maria and
        // waits until its worker thread sleeps. It then destroys the service and interrupts the
        // thread, which wakes it for one loop turn, and requires the thread to end within 10 s.
        for (Class<? extends Service> clase : List.of(ServicioMensajeria.class, ServicioActualizacionListas.class)) {
            RelojPruebas.durmiente = null;
            ServiceController<? extends Service> servicio = Robolectric.buildService(clase,
                    new Intent().putExtra("usuario", "maria")).create().startCommand(0, 1);
            esperarHasta(() -> RelojPruebas.durmiente != null);
            Thread hilo = RelojPruebas.durmiente;
            servicio.destroy();
            hilo.interrupt();
            hilo.join(10000);
            assertFalse(clase.getSimpleName(), hilo.isAlive());
        }
    }

    @Test
    public void mandaUnMensajeAUnAmigo() throws Exception {
        registrar(servidor, "maria", "pedro");
        hacerAmigos("maria", "pedro");
        // Pedro has no state, so he is row 0 of the disconnected list. Pressing the message button
        // stores a location request from maria in pedro's messages.
        Home home = ingresar("maria").get();
        ((ListView) home.findViewById(R.id.lista_desconectados)).performItemClick(null, 0, 0);
        pulsar(home, R.id.bt_mandar_mensaje);

        assertEquals("Mensaje enviado correctamente a amigo  pedro", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("maria" + PIDE), ServicioWebUsuarios.mostrarMensajes("pedro"));
    }

    @Test
    public void elServicioDeListasRecargaHome() throws Exception {
        registrar(servidor, "maria", "pedro");
        hacerAmigos("maria", "pedro");
        Home home = ingresar("maria").get();
        ListView conectados = (ListView) home.findViewById(R.id.lista_conectados);
        // Pedro has not published a state yet, so the connected list shows only the placeholder.
        assertEquals(List.of(Constantes.MSJ_LISTA_NO_USER), elementos(conectados));

        // Once pedro is connected, the started list service must reload Home, moving pedro to the
        // connected list and leaving the placeholder in the disconnected one.
        ServicioWebUsuarios.escribirEstado("pedro", "conectado", 40.4, -3.7);
        arrancarPedido(home, ServicioActualizacionListas.class);
        esperarHasta(() -> elementos(conectados).equals(List.of("pedro")));
        assertEquals(List.of("pedro"), elementos(conectados));
        assertEquals(List.of(Constantes.MSJ_LISTA_NO_USER),
                elementos((ListView) home.findViewById(R.id.lista_desconectados)));
    }
}
