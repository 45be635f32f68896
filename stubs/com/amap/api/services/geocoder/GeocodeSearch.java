// Stand-in for AMap's geocoder (no AMap servers), from the data-file places: reverse = nearest place's area and
// the places within the radius; forward = city/district centre or matching places; reported on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.amap.Places;
import standin.amap.Search;

/**
 * Answers geocoding and reverse geocoding only from the local data-file places read through
 * standin.amap, where AMap's GeocodeSearch sends requests to its web service; results reach the
 * listener through Search.deliver, and an IllegalStateException from reading the data becomes
 * CODE_AMAP_CLIENT_UNKNOWN_ERROR.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Coordinate types of a reverse-geocoding query. The stand-in treats both alike. */
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final String TAG = "GeocodeSearchStandIn";
    /** Beyond this distance from every data-file place a point is "unknown" (empty address). */
    private static final double AREA_RADIUS_M = 30_000;
    /** Within this distance the nearest place's street address is part of the formatted address. */
    private static final double STREET_RADIUS_M = 1_000;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Search.deliver(() -> {
            OnGeocodeSearchListener l = listener;
            if (l == null) {
                return;
            }
            if (query == null || query.getPoint() == null) {
                l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            RegeocodeResult result;
            try {
                result = new RegeocodeResult(query, reverse(query));
            } catch (IllegalStateException e) {
                Log.e(TAG, "reverse geocoding failed", e);
                l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
                return;
            }
            l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        Search.deliver(() -> {
            OnGeocodeSearchListener l = listener;
            if (l == null) {
                return;
            }
            if (query == null || query.getLocationName() == null || query.getLocationName().trim().isEmpty()) {
                l.onGeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            GeocodeResult result;
            try {
                result = new GeocodeResult(query, forward(query));
            } catch (IllegalStateException e) {
                Log.e(TAG, "geocoding failed", e);
                l.onGeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
                return;
            }
            l.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    /**
     * Reverse results come only from the data-file places: a point farther than 30 km from every
     * one of them gets empty address fields, where AMap's service answers from its own map data.
     */
    private static RegeocodeAddress reverse(RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude();
        double lng = query.getPoint().getLongitude();
        Places.Place nearest = Places.nearest(lat, lng);
        double d = nearest.distanceTo(lat, lng);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place p : Places.within(lat, lng, Math.max(0, query.getRadius()))) {
            pois.add(Search.poiItem(p));
        }
        if (d > AREA_RADIUS_M) {
            return new RegeocodeAddress("", "", "", "", "", "", pois);
        }
        String format = nearest.province + nearest.city + nearest.district;
        if (d <= STREET_RADIUS_M) {
            format += nearest.address;
        }
        return new RegeocodeAddress(format, nearest.province, nearest.city, nearest.district, nearest.cityCode,
                nearest.adCode, pois);
    }

    private static List<GeocodeAddress> forward(GeocodeQuery query) {
        String name = query.getLocationName().trim();
        String region = query.getCity();
        List<Places.Place> city = new ArrayList<>();
        List<Places.Place> district = new ArrayList<>();
        List<Places.Place> named = new ArrayList<>();
        String bare = Places.bare(name);
        for (Places.Place p : Places.all()) {
            if (!Places.inRegion(p, region)) {
                continue;
            }
            if (name.equals(p.city) || bare.equals(Places.bare(p.city))) {
                city.add(p);
            } else if (name.equals(p.district) || bare.equals(Places.bare(p.district))) {
                district.add(p);
            }
            if (Search.keywordScore(p, name) > 0) {
                named.add(p);
            }
        }
        List<GeocodeAddress> out = new ArrayList<>();
        if (!city.isEmpty()) {
            Places.Place p = city.get(0);
            out.add(new GeocodeAddress(p.province + p.city, p.province, p.city, "", p.adCode.substring(0, 4) + "00",
                    "市", centre(city)));
        } else if (!district.isEmpty()) {
            Places.Place p = district.get(0);
            out.add(new GeocodeAddress(p.province + p.city + p.district, p.province, p.city, p.district, p.adCode,
                    "区县", centre(district)));
        } else {
            for (Places.Place p : named) {
                out.add(new GeocodeAddress(p.province + p.city + p.district + p.address, p.province, p.city,
                        p.district, p.adCode, "兴趣点", new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        return out;
    }

    private static LatLonPoint centre(List<Places.Place> places) {
        double lat = 0;
        double lng = 0;
        for (Places.Place p : places) {
            lat += p.latitude;
            lng += p.longitude;
        }
        return new LatLonPoint(lat / places.size(), lng / places.size());
    }
}
