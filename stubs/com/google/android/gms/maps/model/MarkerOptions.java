// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng posicion;
    /**
     * Defaults to a red marker, whereas Google Maps' icon stays null until set.
     */
    BitmapDescriptor icono = BitmapDescriptorFactory.defaultMarker();

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icono) {
        this.icono = icono;
        return this;
    }
}
