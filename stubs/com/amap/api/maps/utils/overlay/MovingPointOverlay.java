// Stand-in for AMap's MovingPointOverlay: moves a marker smoothly along a list of points over a total
// duration (seconds), stepping on the main looper and reporting the distance left to a move listener.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import standin.amap.Places;

public class MovingPointOverlay {

    /** Told the distance (metres) still to go after each step. */
    public interface MoveListener {
        void move(double distance);
    }

    private static final long FRAME_MS = 50;

    private final AMap map;
    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private int totalDuration = 10;
    private MoveListener moveListener;
    private Runnable step;
    private LatLng position;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.map = map;
        this.marker = marker;
        this.position = marker == null ? null : marker.getPosition();
    }

    /** Places the marker at a point (a null point changes nothing). */
    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        position = latLng;
        if (marker != null) {
            marker.setPosition(latLng);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    /** The path to move along; stops any move and puts the marker on its first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points.clear();
        if (points != null) {
            for (LatLng p : points) {
                if (p != null) {
                    this.points.add(p);
                }
            }
        }
        if (!this.points.isEmpty()) {
            setPosition(this.points.get(0));
        }
    }

    /** Seconds for the whole path. */
    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    /** Starts moving from the first point to the last at constant speed over the total duration. */
    public void startSmoothMove() {
        stopMove();
        if (points.size() < 2) {
            return;
        }
        final List<LatLng> path = new ArrayList<>(points);
        final double[] cumulative = new double[path.size()];
        for (int i = 1; i < path.size(); i++) {
            LatLng a = path.get(i - 1);
            LatLng b = path.get(i);
            cumulative[i] = cumulative[i - 1] + Places.distanceMeters(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        final double total = cumulative[cumulative.length - 1];
        final long durationMs = Math.max(0, totalDuration) * 1000L;
        final long start = SystemClock.uptimeMillis();
        step = new Runnable() {
            @Override
            public void run() {
                if (step != this) {
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                double f = durationMs == 0 ? 1.0 : Math.min(1.0, elapsed / (double) durationMs);
                double travelled = total * f;
                setPosition(pointAt(path, cumulative, travelled));
                if (moveListener != null) {
                    moveListener.move(total - travelled);
                }
                if (f >= 1.0) {
                    step = null;
                } else {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        };
        handler.post(step);
    }

    private static LatLng pointAt(List<LatLng> path, double[] cumulative, double travelled) {
        for (int i = 1; i < path.size(); i++) {
            if (travelled <= cumulative[i]) {
                double seg = cumulative[i] - cumulative[i - 1];
                double t = seg == 0 ? 1 : (travelled - cumulative[i - 1]) / seg;
                LatLng a = path.get(i - 1);
                LatLng b = path.get(i);
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
        }
        return path.get(path.size() - 1);
    }

    public void stopMove() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }

    /** Stops moving and lets go of the listener; the marker stays on the map. */
    public void destroy() {
        stopMove();
        moveListener = null;
        points.clear();
    }
}
