/*
 * Robolectric tests of the Home screen reached by a real login through Ingreso with the
 * PruebaBuddy helpers. Each test seeds the substitute server through ServicioWebUsuarios with
 * users, friendships and states, logs in as "maria", and then checks the connected and
 * disconnected friend lists, the add, delete and invite screens, the actions offered for a chosen
 * friend, survival of a recreation, and the messages shown when the server is down. Sub-screens
 * are built from the intent Home started. Their result is handed back to Home with receiveResult,
 * which makes Home reload its lists.
 */
package org.example.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.example.serviciosweb.ServicioMensajeria;
import org.example.serviciosweb.ServicioWebUsuarios;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTest extends PruebaBuddy {

    /**
     * A list that shows no friends in a state still has one row, holding this placeholder message,
     * so the lists are compared with it rather than with an empty list.
     */
    private static final List<String> VACIA = List.of(Constantes.MSJ_LISTA_NO_USER);

    /**
     * Finds one of Home's two friend lists by its view id.
     */
    private static ListView lista(Home home, int id) {
        return (ListView) home.findViewById(id);
    }

    @Test
    public void muestraLosAmigosPorEstadoYPublicaElSuyo() throws Exception {
        // Pedro also adds maria so that his own friend lists can reveal the state maria publishes.
        // Only pedro gets a "conectado" state with coordinates, so luis stays in the disconnected
        // list.
        registrar(servidor, "maria", "pedro", "luis");
        hacerAmigos("maria", "pedro", "luis");
        hacerAmigos("pedro", "maria");
        ServicioWebUsuarios.escribirEstado("pedro", "conectado", 40.4, -3.7);

        ActivityController<Home> controlador = ingresar("maria");
        Home home = controlador.get();
        assertEquals("maria", ((TextView) home.findViewById(R.id.text_nombre_usuario)).getText().toString());
        assertEquals(List.of("pedro"), elementos(lista(home, R.id.lista_conectados)));
        assertEquals(List.of("luis"), elementos(lista(home, R.id.lista_desconectados)));
        // Logging in and opening Home is enough for maria to appear among pedro's connected
        // friends.
        assertEquals(List.of("maria"), ServicioWebUsuarios.mostrarAmigos("pedro", "conectado"));

        // Pausing, stopping and destroying Home moves maria to pedro's disconnected friends.
        controlador.pause().stop().destroy();
        assertEquals(List.of("maria"), ServicioWebUsuarios.mostrarAmigos("pedro", "desconectado"));
    }

    @Test
    public void sinAmigosLasListasYElBorradoLoDicen() throws Exception {
        registrar(servidor, "maria");
        Home home = ingresar("maria").get();
        // With no friends, both lists show the single placeholder row.
        assertEquals(VACIA, elementos(lista(home, R.id.lista_conectados)));
        assertEquals(VACIA, elementos(lista(home, R.id.lista_desconectados)));

        DeleteAmigos borrar = abrir(home, R.id.bt_delete_amigos, DeleteAmigos.class);
        // Runs the main looper so that DeleteAmigos finishes loading its list before it is
        // inspected.
        esperar();
        // The empty case hides both the list and the delete button, and the placeholder message
        // appears as text in the window instead.
        assertEquals(View.GONE, borrar.getListView().getVisibility());
        assertEquals(View.GONE, borrar.findViewById(R.id.bt_delete).getVisibility());
        assertTrue(shadowOf(borrar.getWindow().getDecorView()).innerText().contains(Constantes.MSJ_LISTA_NO_USER));
    }

    @Test
    public void anadeUnAmigoYHomeLoMuestra() throws Exception {
        registrar(servidor, "maria", "pedro");
        Home home = ingresar("maria").get();
        AddAmigos anadir = abrir(home, R.id.bt_add_amigos, AddAmigos.class);

        // Each pair is an input and the toast it must produce. The only accepted name comes last,
        // because acceptance finishes the screen (checked below) while every earlier rejection
        // keeps the same screen usable for the next case.
        String[][] casos = {{"", "Rellena el campo usuario"}, {"maria", "No puedes añadirte a tu lista de amigos."},
                {"nadie", "El usuario no existe"}, {"pedro", "Tu amigo pedro ha sido añadido"}};
        for (String[] caso : casos) {
            escribir(anadir, R.id.edit_anadir_amigo, caso[0]);
            pulsar(anadir, R.id.bt_anadir_amigo);
            assertEquals(caso[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(anadir.isFinishing());
        // Robolectric does not deliver activity results, so the intent Home started and AddAmigos'
        // result code are passed back by hand. After the looper runs, pedro appears as
        // disconnected because he has no state.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), shadowOf(anadir).getResultCode(), null);
        esperar();
        assertEquals(List.of("pedro"), elementos(lista(home, R.id.lista_desconectados)));

        AddAmigos otra = abrir(home, R.id.bt_add_amigos, AddAmigos.class);
        escribir(otra, R.id.edit_anadir_amigo, "pedro");
        pulsar(otra, R.id.bt_anadir_amigo);
        assertEquals("Tu amigo pedro ya estaba en tu lista de amigos", ShadowToast.getTextOfLatestToast());
        // Adding someone who is already a friend only shows a toast and leaves the screen open.
        assertFalse(otra.isFinishing());
    }

    @Test
    public void eliminaLosAmigosMarcados() throws Exception {
        registrar(servidor, "maria", "pedro", "luis", "rosa");
        hacerAmigos("maria", "pedro", "luis", "rosa");
        Home home = ingresar("maria").get();
        DeleteAmigos borrar = abrir(home, R.id.bt_delete_amigos, DeleteAmigos.class);
        esperar();
        ListView lista = borrar.getListView();
        assertEquals(List.of("pedro", "luis", "rosa"), elementos(lista));
        // Rows 0, 1 and 2 are checked and row 1 is then unchecked again, so only pedro and rosa
        // remain selected. The toast names exactly those two, quoted and separated by a comma,
        // which shows that an unchecked row is skipped.
        lista.setItemChecked(0, true);
        lista.setItemChecked(1, true);
        lista.setItemChecked(1, false);
        lista.setItemChecked(2, true);
        pulsar(borrar, R.id.bt_delete);

        assertEquals("Usuarios 'pedro','rosa' eliminados con éxito", ShadowToast.getTextOfLatestToast());
        assertTrue(borrar.isFinishing());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), shadowOf(borrar).getResultCode(), null);
        esperar();
        // After the result reaches Home, luis is the only friend left.
        assertEquals(List.of("luis"), elementos(lista(home, R.id.lista_desconectados)));
    }

    @Test
    public void invitaPorCorreo() throws Exception {
        registrar(servidor, "maria");
        Home home = ingresar("maria").get();
        InvitarAmigos invitar = abrir(home, R.id.bt_invitar_amigos, InvitarAmigos.class);
        // An address with no at sign yields the error toast and keeps the screen open. Since the
        // mailbox holds exactly one message at the end, nothing was sent for it.
        escribir(invitar, R.id.edit_invitar_amigo, "sin-arroba");
        pulsar(invitar, R.id.bt_invitar_amigo);
        assertEquals("Error enviando correo electrónico", ShadowToast.getTextOfLatestToast());
        assertFalse(invitar.isFinishing());

        escribir(invitar, R.id.edit_invitar_amigo, "ana@correo.example");
        pulsar(invitar, R.id.bt_invitar_amigo);
        assertEquals("Correo electrónico enviado con éxito a ana@correo.example", ShadowToast.getTextOfLatestToast());
        assertTrue(invitar.isFinishing());
        assertEquals(1, servidor.getBuzon().size());
        // The substitute server keeps each sent mail as text in its mailbox, and the check matches
        // the recipient line and a subject that carries the inviter's name.
        assertTrue(servidor.getBuzon().get(0).contains("Para: ana@correo.example\nAsunto: Invitación de maria"));
    }

    @Test
    public void alElegirUnAmigoOfreceSusAcciones() throws Exception {
        registrar(servidor, "maria", "pedro", "luis");
        hacerAmigos("maria", "pedro", "luis");
        ServicioWebUsuarios.escribirEstado("pedro", "conectado", 40.4, -3.7);
        Home home = ingresar("maria").get();
        View localizar = home.findViewById(R.id.bt_localizar_amigo);
        View mensaje = home.findViewById(R.id.bt_mandar_mensaje);
        View texto = home.findViewById(R.id.text_accion_amigo);

        // Row 0 of the connected list is pedro. A connected friend gets both the locate and the
        // message buttons, the explanatory text stays hidden, and the locate button's tag holds
        // the chosen name.
        lista(home, R.id.lista_conectados).performItemClick(null, 0, 0);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.GONE),
                List.of(localizar.getVisibility(), mensaje.getVisibility(), texto.getVisibility()));
        assertEquals("pedro", localizar.getTag());

        // A disconnected friend can only be sent a message, and the message button's tag now names
        // luis.
        lista(home, R.id.lista_desconectados).performItemClick(null, 0, 0);
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE),
                List.of(localizar.getVisibility(), mensaje.getVisibility(), texto.getVisibility()));
        assertEquals("luis", mensaje.getTag());

        // Once pedro is disconnected and Home reloads, row 0 of the connected list is the
        // placeholder. Choosing it hides both buttons and shows the text view instead.
        ServicioWebUsuarios.escribirEstado("pedro", "desconectado", 0.0, 0.0);
        home.mostrarAmigos();
        esperar();
        lista(home, R.id.lista_conectados).performItemClick(null, 0, 0);
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE),
                List.of(localizar.getVisibility(), mensaje.getVisibility(), texto.getVisibility()));
    }

    @Test
    public void laAyudaYLasListasSobrevivenAUnGiro() throws Exception {
        registrar(servidor, "maria", "pedro", "luis");
        hacerAmigos("maria", "pedro", "luis");
        ServicioWebUsuarios.escribirEstado("pedro", "conectado", 40.4, -3.7);
        ActivityController<Home> controlador = ingresar("maria");
        // The help panel starts hidden, and the help menu item shows it.
        assertEquals(View.GONE, controlador.get().findViewById(R.id.layout_ayuda).getVisibility());
        shadowOf(controlador.get()).clickMenuItem(R.id.ayuda);
        assertEquals(View.VISIBLE, controlador.get().findViewById(R.id.layout_ayuda).getVisibility());

        // A paused executor leaves any AsyncTask started by the recreated Home waiting, so the
        // lists checked below are present without a new background load.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Home girada = controlador.recreate().get();
        ShadowApplication app = shadowOf(girada.getApplication());
        // Drains every service stop request made during recreation and requires that none of them
        // targets ServicioMensajeria.
        for (Intent parado; (parado = app.getNextStoppedService()) != null; ) {
            assertNotEquals(ServicioMensajeria.class.getName(), parado.getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, girada.findViewById(R.id.layout_ayuda).getVisibility());
        assertEquals(List.of("pedro"), elementos(lista(girada, R.id.lista_conectados)));
        assertEquals(List.of("luis"), elementos(lista(girada, R.id.lista_desconectados)));
        // The same menu item hides the help panel again.
        shadowOf(girada).clickMenuItem(R.id.ayuda);
        assertEquals(View.GONE, girada.findViewById(R.id.layout_ayuda).getVisibility());
    }

    @Test
    public void sinServidorSeAvisaDelError() throws Exception {
        registrar(servidor, "maria");
        Home home = ingresar("maria").get();
        // Stopping the server and reloading makes both lists show the failure message instead of
        // the no-friends placeholder.
        servidor.parar();
        home.mostrarAmigos();
        esperar();
        List<String> error = List.of(Constantes.MSJ_LISTA_FALLO);
        assertEquals(error, elementos(lista(home, R.id.lista_conectados)));
        assertEquals(error, elementos(lista(home, R.id.lista_desconectados)));

        DeleteAmigos borrar = abrir(home, R.id.bt_delete_amigos, DeleteAmigos.class);
        esperar();
        assertEquals(View.GONE, borrar.getListView().getVisibility());
        // DeleteAmigos also hides its list and shows the failure message as window text.
        assertTrue(shadowOf(borrar.getWindow().getDecorView()).innerText().contains(Constantes.MSJ_LISTA_FALLO));

        // A login attempt against the stopped server gives a connection error, not the
        // wrong-credentials toast.
        intentarIngreso(lanzar().get(), "maria", "clavemaria");
        assertEquals("Error de conexión.", ShadowToast.getTextOfLatestToast());
    }
}
