// Stand-in for Google Maps' UiSettings: there are no map controls to show here.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean activados) {
    }

    public void setCompassEnabled(boolean activada) {
    }
}
