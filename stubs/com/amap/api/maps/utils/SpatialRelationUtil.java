// Stand-in for AMap's SpatialRelationUtil: the point of a polyline nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * The point of the polyline nearest to {@code point}, with the index of the polyline vertex that starts the
     * segment it lies on (for a one-point line: index 0 and that point). Null for a null or empty line or a
     * null point. Distances are taken on a local flat projection (longitude scaled by cos(latitude)).
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        double k = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * k;
            double ay = a.latitude;
            double bx = b.longitude * k;
            double by = b.latitude;
            double px = point.longitude * k;
            double py = point.latitude;
            double dx = bx - ax;
            double dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            double qx = ax + t * dx;
            double qy = ay + t * dy;
            double d = (px - qx) * (px - qx) + (py - qy) * (py - qy);
            if (d < bestD) {
                bestD = d;
                bestIndex = i;
                best = t == 0 ? a : (t == 1 ? b : new LatLng(qy, qx / k));
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
