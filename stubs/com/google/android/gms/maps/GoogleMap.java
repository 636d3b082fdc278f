// Stand-in for Google Maps' GoogleMap: nothing is rendered; it keeps what the app tells it
// (map type, markers, polylines, camera) so that a run can see what was drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng punto);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> marcadores = new ArrayList<>();
    private final List<PolylineOptions> lineas = new ArrayList<>();
    private OnMapClickListener oyentePulsacion;
    private int mapType;
    private CameraUpdate camara;

    public void setMapType(int tipo) {
        mapType = tipo;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean activada) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener oyente) {
        oyentePulsacion = oyente;
    }

    /** A tap on the map at that point, as the renderer would report it. */
    public void pulsar(LatLng punto) {
        if (oyentePulsacion != null) {
            oyentePulsacion.onMapClick(punto);
        }
    }

    public void moveCamera(CameraUpdate actualizacion) {
        camara = actualizacion;
    }

    public void animateCamera(CameraUpdate actualizacion) {
        camara = actualizacion;
    }

    /** Where the camera was last sent, or null. */
    public CameraUpdate getCamara() {
        return camara;
    }

    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker(opciones);
        marcadores.add(marcador);
        return marcador;
    }

    public List<Marker> getMarcadores() {
        return marcadores;
    }

    public void addPolyline(PolylineOptions opciones) {
        lineas.add(opciones);
    }

    public List<PolylineOptions> getLineas() {
        return lineas;
    }

    public void clear() {
        marcadores.clear();
        lineas.clear();
    }
}
