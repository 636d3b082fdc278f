// Stand-in for Google Maps' UiSettings: keeps the switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;

    public void setZoomControlsEnabled(boolean activados) {
        zoomControlsEnabled = activados;
    }

    public void setCompassEnabled(boolean activada) {
        compassEnabled = activada;
    }
}
