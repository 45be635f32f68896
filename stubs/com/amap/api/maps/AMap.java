// Stand-in for AMap's map controller: camera, markers, polylines, UI settings and my-location layer as state; moves
// the camera on the main looper and calls the registered listeners (loaded, camera, gestures, info window, location).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import standin.amap.DeviceLocation;
import standin.amap.MapHost;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final String TAG = "AMapStandIn";
    private static final long DEFAULT_ANIMATION_MS = 250;
    private static final long FRAME_MS = 16;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** AMap's default camera: central Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private Marker infoWindowMarker;
    private View infoWindowView;

    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private AMapGestureListener gestureListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private boolean locatedOnce;

    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    private Runnable cameraStep;
    private CancelableCallback cameraCallback;

    private final Runnable locationTick = new Runnable() {
        @Override
        public void run() {
            deliverMyLocation();
            handler.removeCallbacks(this);
            handler.postDelayed(this, Math.max(100, myLocationStyle.getInterval()));
        }
    };

    private final MapHost host = new MapHost() {
        @Override
        public Projection projection() {
            return getProjection();
        }

        @Override
        public void changed() {
            view.mapChanged();
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                hideInfoWindow(marker);
            }
            view.mapChanged();
        }

        @Override
        public void remove(Polyline polyline) {
            polylines.remove(polyline);
            view.mapChanged();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            showInfoWindowOf(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                infoWindowView = null;
                view.setInfoWindow(null);
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker != null && infoWindowMarker == marker;
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    // ---------------------------------------------------------------- settings and listeners

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    /** Turns the my-location layer on or off: while on, the device position is reported every style interval. */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        updateLocationUpdates();
        view.mapChanged();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style == null ? new MyLocationStyle() : style;
        updateLocationUpdates();
        view.mapChanged();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density());
    }

    /** Sets the camera at once; the change listener hears of it (change, then finish) on the main looper. */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        cancelCameraAnimation();
        final CameraPosition next = update.change.apply(camera, viewWidth(), viewHeight(), density());
        if (next.equals(camera)) {
            return;
        }
        camera = next;
        view.mapChanged();
        handler.post(() -> {
            if (cameraChangeListener != null && !destroyed) {
                cameraChangeListener.onCameraChange(next);
                cameraChangeListener.onCameraChangeFinish(next);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * Moves the camera over the duration on the main looper, reporting each step to onCameraChange and the
     * end to onCameraChangeFinish and the callback's onFinish. A later camera move or a drag cancels it
     * (callback.onCancel).
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (update == null) {
            return;
        }
        cancelCameraAnimation();
        final CameraPosition from = camera;
        final CameraPosition to = update.change.apply(camera, viewWidth(), viewHeight(), density());
        final long duration = Math.max(0, durationMs);
        final long start = SystemClock.uptimeMillis();
        cameraCallback = callback;
        cameraStep = new Runnable() {
            @Override
            public void run() {
                if (cameraStep != this || destroyed) {
                    return;
                }
                if (from.equals(to)) {
                    finishCameraAnimation();
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = duration == 0 ? 1f : Math.min(1f, elapsed / (float) duration);
                camera = t >= 1f ? to : interpolate(from, to, t);
                view.mapChanged();
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                if (t >= 1f) {
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                    finishCameraAnimation();
                } else {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        };
        handler.post(cameraStep);
    }

    private void finishCameraAnimation() {
        CancelableCallback cb = cameraCallback;
        cameraStep = null;
        cameraCallback = null;
        if (cb != null) {
            cb.onFinish();
        }
    }

    private void cancelCameraAnimation() {
        if (cameraStep != null) {
            handler.removeCallbacks(cameraStep);
            cameraStep = null;
            CancelableCallback cb = cameraCallback;
            cameraCallback = null;
            if (cb != null) {
                cb.onCancel();
            }
        }
    }

    private static CameraPosition interpolate(CameraPosition a, CameraPosition b, float t) {
        LatLng target = new LatLng(a.target.latitude + (b.target.latitude - a.target.latitude) * t,
                a.target.longitude + (b.target.longitude - a.target.longitude) * t);
        return new CameraPosition(target, a.zoom + (b.zoom - a.zoom) * t, a.tilt + (b.tilt - a.tilt) * t,
                a.bearing + (b.bearing - a.bearing) * t);
    }

    // ---------------------------------------------------------------- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options == null ? new MarkerOptions() : options);
        markers.add(marker);
        view.mapChanged();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, options == null ? new PolylineOptions() : options);
        polylines.add(polyline);
        view.mapChanged();
        return polyline;
    }

    /** Removes every marker and polyline (the my-location layer stays). */
    public void clear() {
        for (Marker m : new ArrayList<>(markers)) {
            m.remove();
        }
        for (Polyline p : new ArrayList<>(polylines)) {
            p.remove();
        }
    }

    private void showInfoWindowOf(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
            window = defaultWindow(marker);
        }
        infoWindowMarker = window == null ? null : marker;
        infoWindowView = window;
        view.setInfoWindow(window);
    }

    private LinearLayout frame(View contents) {
        Context c = view.getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * density());
        box.setPadding(pad, pad, pad, pad);
        box.addView(contents);
        return box;
    }

    private View defaultWindow(Marker marker) {
        Context c = view.getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        if (marker.getTitle() != null) {
            TextView title = new TextView(c);
            title.setText(marker.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.BLACK);
            box.addView(title);
        }
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(c);
            snippet.setText(marker.getSnippet());
            snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return frame(box);
    }

    // ---------------------------------------------------------------- my location

    private void updateLocationUpdates() {
        handler.removeCallbacks(locationTick);
        if (myLocationEnabled && !paused && !destroyed) {
            handler.post(locationTick);
        } else if (!myLocationEnabled) {
            locatedOnce = false;
        }
    }

    private void deliverMyLocation() {
        DeviceLocation.Fix fix;
        try {
            fix = DeviceLocation.current();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "my location unavailable: " + e.getMessage());
            return;
        }
        Location location = new Location("lbs");
        location.setLatitude(fix.latitude);
        location.setLongitude(fix.longitude);
        // Accuracy is always 10 metres in this stub, while the real my-location layer reports the
        // estimated accuracy of each fix.
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        myLocation = location;
        view.mapChanged();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
        int type = myLocationStyle.getMyLocationType();
        boolean follow = type == MyLocationStyle.LOCATION_TYPE_FOLLOW
                || type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE
                || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE;
        if (follow || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && !locatedOnce)) {
            animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.latitude, fix.longitude)));
        }
        locatedOnce = true;
    }

    // ---------------------------------------------------------------- for the MapView

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    Location myLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    View infoWindowView() {
        return infoWindowView;
    }

    /** Called when the view is attached to a window: the map reports itself loaded once, posted on the main looper. */
    void attached() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(() -> {
            if (mapLoadedListener != null && !destroyed) {
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    void resume() {
        paused = false;
        updateLocationUpdates();
    }

    void pause() {
        paused = true;
        updateLocationUpdates();
    }

    void destroy() {
        destroyed = true;
        updateLocationUpdates();
        if (cameraStep != null) {
            handler.removeCallbacks(cameraStep);
            cameraStep = null;
            cameraCallback = null;
        }
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
        view.mapChanged();
    }

    void gestureDown(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onDown(x, y);
        }
    }

    /** A finger moved the map by (dx, dy) pixels: the point under it follows the finger. */
    void dragBy(float dx, float dy) {
        cancelCameraAnimation();
        Projection p = getProjection();
        LatLng target = p.fromScreenLocation(new Point(Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy)));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.mapChanged();
        if (gestureListener != null) {
            gestureListener.onScroll(-dx, -dy);
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void gestureUp(float x, float y, boolean dragged) {
        if (gestureListener != null) {
            gestureListener.onUp(x, y);
        }
        if (dragged) {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        } else if (gestureListener != null) {
            gestureListener.onSingleTap(x, y);
        }
        if (gestureListener != null) {
            gestureListener.onMapStable();
        }
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private int viewWidth() {
        int w = view.getWidth();
        if (w > 0) {
            return w;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int viewHeight() {
        int h = view.getHeight();
        if (h > 0) {
            return h;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
