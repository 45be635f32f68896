// Stand-in for AMap's LocationSource interface (a custom position source for the map's my-location layer).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /** Receives positions from a location source. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
