// Stand-in for Google Maps' CameraUpdate: a camera target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng objetivo;
    public final float zoom;

    CameraUpdate(LatLng objetivo, float zoom) {
        this.objetivo = objetivo;
        this.zoom = zoom;
    }
}
