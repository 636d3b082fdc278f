// Stand-in for Google Maps' Marker: a point drawn on the map stand-in, with its title.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng posicion;
    private final BitmapDescriptor icono;
    private String titulo;

    public Marker(MarkerOptions opciones) {
        posicion = opciones.posicion;
        icono = opciones.icono;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public BitmapDescriptor getIcono() {
        return icono;
    }

    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    public String getTitle() {
        return titulo;
    }
}
