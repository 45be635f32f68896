// Stand-in support (not a library class): what a marker or polyline of the AMap stand-in asks of the map
// that owns it (projection, redraw, removal, info window).
package standin.amap;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public interface MapHost {
    Projection projection();

    /** The state of an overlay changed: redraw. */
    void changed();

    void remove(Marker marker);

    void remove(Polyline polyline);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
