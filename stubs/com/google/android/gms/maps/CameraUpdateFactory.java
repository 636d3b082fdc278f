// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Works without any map being ready first, unlike Google Maps, whose factory throws until maps are
 * initialized.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng objetivo, float zoom) {
        return new CameraUpdate(objetivo, zoom);
    }
}
