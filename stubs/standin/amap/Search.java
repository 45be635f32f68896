// Stand-in support (not a library class): helpers shared by the AMap search, geocoding and route stand-ins
// (data-file place to PoiItem, keyword matching, delivery on the main looper).
package standin.amap;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Locale;

public final class Search {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Search() {
    }

    /** Runs a listener call later on the main looper, as the library delivers its asynchronous results. */
    public static void deliver(Runnable call) {
        MAIN.post(call);
    }

    public static PoiItem poiItem(Places.Place p) {
        PoiItem item = new PoiItem(p.id(), new LatLonPoint(p.latitude, p.longitude), p.name, p.address);
        item.setProvinceName(p.province);
        item.setCityName(p.city);
        item.setCityCode(p.cityCode);
        item.setAdName(p.district);
        item.setAdCode(p.adCode);
        return item;
    }

    /** 2: the keyword is in the name; 1: only in the address; 0: no match (case-insensitive substring). */
    public static int keywordScore(Places.Place p, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return 0;
        }
        if (p.name.toLowerCase(Locale.ROOT).contains(k)) {
            return 2;
        }
        if (p.address.toLowerCase(Locale.ROOT).contains(k)) {
            return 1;
        }
        return 0;
    }
}
