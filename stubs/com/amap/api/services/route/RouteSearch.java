// Stand-in for AMap's route planning (no AMap servers): a drive route is straight legs start -> via -> end with
// haversine distances, a polyline point every ~500 m and 30 km/h durations; reported on the main looper.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.amap.Places;
import standin.amap.Search;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /** Default drive strategy (the stand-in plans the same route for every strategy). */
    public static final int DrivingDefault = 0;

    /** Assumed driving speed: 30 km/h. */
    private static final double SPEED_M_PER_S = 30_000.0 / 3600.0;
    private static final double POINT_SPACING_M = 500;
    private static final int MAX_POINTS_PER_LEG = 21;

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        /**
         * The mode argument is dropped, and the avoid polygons and avoid road are only stored,
         * never read while planning. AMap's planner uses the strategy and these avoid areas to
         * choose and shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidPolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Plans the route and reports it to the listener set at delivery time: CODE_AMAP_CLIENT_INVALID_PARAMETER
     * without start or end, CODE_AMAP_ROUTE_OUT_OF_SERVICE for a point outside mainland China's box.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        Search.deliver(() -> {
            OnRouteSearchListener l = listener;
            if (l == null) {
                return;
            }
            FromAndTo ft = query == null ? null : query.getFromAndTo();
            if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
                l.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<LatLonPoint> stops = new ArrayList<>();
            stops.add(ft.getFrom());
            if (query.getPassedByPoints() != null) {
                for (LatLonPoint p : query.getPassedByPoints()) {
                    if (p != null) {
                        stops.add(p);
                    }
                }
            }
            stops.add(ft.getTo());
            for (LatLonPoint p : stops) {
                if (!inChina(p)) {
                    l.onDriveRouteSearched(null, AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE);
                    return;
                }
            }
            List<DriveStep> steps = new ArrayList<>();
            double total = 0;
            for (int i = 0; i + 1 < stops.size(); i++) {
                DriveStep step = leg(stops.get(i), stops.get(i + 1));
                steps.add(step);
                total += step.getDistance();
            }
            DrivePath path = new DrivePath((float) total, Math.round(total / SPEED_M_PER_S), steps);
            l.onDriveRouteSearched(new DriveRouteResult(query, ft.getFrom(), ft.getTo(), Collections.singletonList(path)),
                    AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static DriveStep leg(LatLonPoint a, LatLonPoint b) {
        double d = Places.distanceMeters(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        int n = (int) Math.max(2, Math.min(MAX_POINTS_PER_LEG, Math.ceil(d / POINT_SPACING_M) + 1));
        List<LatLonPoint> line = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double t = i / (double) (n - 1);
            line.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                    a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t));
        }
        String instruction = "向" + heading(a, b) + "行驶" + Math.round(d) + "米";
        return new DriveStep(instruction, (float) d, (float) (d / SPEED_M_PER_S), line);
    }

    private static String heading(LatLonPoint a, LatLonPoint b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(deg / 45) % 8];
    }

    private static boolean inChina(LatLonPoint p) {
        return p.getLatitude() >= 3.86 && p.getLatitude() <= 53.56
                && p.getLongitude() >= 73.66 && p.getLongitude() <= 135.05;
    }
}
