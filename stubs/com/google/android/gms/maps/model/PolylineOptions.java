// Stand-in for Google Maps' PolylineOptions: the points and colour of a line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> puntos = new ArrayList<>();
    private int color;

    public PolylineOptions add(LatLng punto) {
        puntos.add(punto);
        return this;
    }

    /**
     * The width is ignored here, whereas Google Maps' PolylineOptions stores it.
     */
    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return puntos;
    }

    public int getColor() {
        return color;
    }
}
