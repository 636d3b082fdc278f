/*
 * Robolectric tests of the map on Home. They cover locating a connected friend (marker, camera,
 * and a line plus a distance toast once the phone has a fix), a friend reporting coordinates 0,0,
 * the own position being published and followed, a marker for a tapped point, and the button that
 * recentres on the own position. Positions are fed through the shadow LocationManager, and the
 * map's recorded markers, camera and lines are then read back.
 */
package org.example.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.example.serviciosweb.ServicioWebUsuarios;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MapaTest extends PruebaBuddy {

    private static GoogleMap mapa(Home home) {
        // Takes the map from the fragment with id map on Home.
        return ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** El GPS del teléfono da una posición. */
    private static void situar(Home home, double latitud, double longitud) {
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(latitud);
        posicion.setLongitude(longitud);
        // A GPS fix with 5 m accuracy stamped with the current time. It is then simulated through
        // the shadow LocationManager, and the looper runs so that Home's listener receives it.
        posicion.setAccuracy(5);
        posicion.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicion);
        esperar();
    }

    /**
     * Chooses a row of the connected list and then presses the locate button.
     */
    private static void localizar(Home home, int posicion) {
        ((ListView) home.findViewById(R.id.lista_conectados)).performItemClick(null, posicion, 0);
        pulsar(home, R.id.bt_localizar_amigo);
    }

    @Test
    public void localizaAUnAmigoConectado() throws Exception {
        registrar(servidor, "maria", "luis", "pedro");
        hacerAmigos("maria", "luis", "pedro");
        // Both friends are connected in the order written: luis at 0,0 is row 0 and pedro is row
        // 1.
        ServicioWebUsuarios.escribirEstado("luis", "conectado", 0.0, 0.0);
        ServicioWebUsuarios.escribirEstado("pedro", "conectado", 40.4168, -3.7038);
        Home home = ingresar("maria").get();
        GoogleMap mapa = mapa(home);

        // With no fix of her own, locating pedro puts one marker titled with his name at his
        // coordinates, centres the camera there at zoom 15 and draws no line.
        localizar(home, 1);
        Marker marcador = mapa.getMarcadores().get(0);
        assertEquals("Localización de pedro", marcador.getTitle());
        assertEquals(40.4168, marcador.getPosition().latitude, 0);
        assertEquals(-3.7038, mapa.getCamara().objetivo.longitude, 0);
        assertEquals(15, mapa.getCamara().zoom, 0);
        assertTrue(mapa.getLineas().isEmpty());

        // After a fix, locating pedro again still leaves a single marker. A red line now ends at
        // maria's own position, and the toast reports a distance whose integer part matches 50
        // followed by one more digit, in kilometres.
        situar(home, 41.3874, 2.1686);
        localizar(home, 1);
        assertEquals(1, mapa.getMarcadores().size());
        assertEquals(Color.RED, mapa.getLineas().get(0).getColor());
        assertEquals(2.1686, mapa.getLineas().get(0).getPoints().get(1).longitude, 0);
        String distancia = ShadowToast.getTextOfLatestToast();
        assertTrue(distancia, distancia.matches("Distancia a tu amigo: \n50\\d\\.\\d+ kilómetros"));

        // Luis reports 0,0, which yields the toast saying his location is off, and no marker is
        // added.
        localizar(home, 0);
        assertEquals("Tu amigo no tiene la localización activada", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mapa.getMarcadores().size());
    }

    @Test
    public void elMapaSigueLaPosicionYMarcaLoPulsado() throws Exception {
        registrar(servidor, "maria");
        Home home = ingresar("maria").get();
        GoogleMap mapa = mapa(home);
        // The map starts in satellite mode.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.getMapType());

        // A fix is written to the server as maria's location, and the camera follows it at zoom
        // 17.
        situar(home, 41.3874, 2.1686);
        assertEquals(List.of(41.3874, 2.1686), ServicioWebUsuarios.mostrarLocalizacion("maria"));
        assertEquals(17, mapa.getCamara().zoom, 0);

        // Tapping the map adds a yellow marker at the tapped point.
        mapa.pulsar(new LatLng(43.0, -8.0));
        Marker marcador = mapa.getMarcadores().get(0);
        assertEquals(BitmapDescriptorFactory.HUE_YELLOW, marcador.getIcono().hue, 0);
        assertEquals(-8.0, marcador.getPosition().longitude, 0);

        // The my-position button recentres on the last fix at zoom 15.
        pulsar(home, R.id.bt_mi_posicion);
        assertEquals(41.3874, mapa.getCamara().objetivo.latitude, 0);
        assertEquals(15, mapa.getCamara().zoom, 0);
    }
}
