// Stand-in for AMap's MapView (no GL, no tiles): a FrameLayout owning an AMap; forwards the life cycle, pans on drag,
// draws polylines, markers and my-location on a plain background, and holds the shown info window as a child.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.List;

import standin.amap.AppContext;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "standin.amap.MapView.camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppContext.set(context);
        map = new AMap(this);
        // Only the plain background and overlays are drawn. The zoom buttons and the AMap logo
        // that the real view shows by default do not appear.
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(STATE_CAMERA);
            if (c != null && c.length == 5) {
                map.restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
            }
        }
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.attached();
    }

    /** The map state changed: place the info window again and redraw. */
    void mapChanged() {
        if (infoWindow != null) {
            requestLayout();
        }
        invalidate();
    }

    void setInfoWindow(View window) {
        if (infoWindow != null && infoWindow != window) {
            removeView(infoWindow);
        }
        if (window != null && window != infoWindow) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            // The info window is added as a live child view, so its buttons and other children get
            // touches. The real AMap draws the info window view as an image and reports only a
            // click on the whole window.
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        infoWindow = window;
        mapChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.infoWindowMarker();
        if (infoWindow == null || marker == null) {
            return;
        }
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        if (p == null) {
            return;
        }
        BitmapDescriptor icon = marker.getIcon();
        int iconHeight = icon == null ? (int) (24 * map.density()) : icon.getHeight();
        int w = infoWindow.getMeasuredWidth();
        int h = infoWindow.getMeasuredHeight();
        int l = p.x - w / 2;
        int t = (int) (p.y - iconHeight * marker.getAnchorV()) - h;
        infoWindow.layout(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Polyline line : map.polylines()) {
            drawPolyline(canvas, projection, line);
        }
        for (Marker marker : map.markers()) {
            drawMarker(canvas, projection, marker);
        }
        drawMyLocation(canvas, projection);
    }

    private void drawPolyline(Canvas canvas, Projection projection, Polyline line) {
        List<LatLng> points = line.getPoints();
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.getWidth());
        paint.setColor(line.getColor());
        canvas.drawPath(path, paint);
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        Point p = projection.toScreenLocation(marker.getPosition());
        if (p == null) {
            return;
        }
        BitmapDescriptor icon = marker.getIcon();
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * marker.getAnchorU(),
                    p.y - bitmap.getHeight() * marker.getAnchorV(), null);
        } else {
            float r = 8 * map.density();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            // A marker with no icon is drawn as a red dot, while the real map uses its default pin
            // image.
            canvas.drawCircle(p.x, p.y - r, r, paint);
        }
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        Location location = map.myLocation();
        MyLocationStyle style = map.getMyLocationStyle();
        if (location == null || !style.isMyLocationShowing()) {
            return;
        }
        Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        BitmapDescriptor icon = style.getMyLocationIcon();
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * style.getAnchorU(),
                    p.y - bitmap.getHeight() * style.getAnchorV(), null);
        } else {
            float r = 6 * map.density();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            // Only a plain dot is drawn, with no accuracy circle around it, unlike the real
            // my-location layer.
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }

    /** One finger pans the map; the gesture listener hears down, scroll, up, single tap and map stable. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch zoom, rotate, tilt, fling and double-tap zoom never happen here, unlike in the
        // real view. The gesture switches of UiSettings are not checked, so the map pans even when
        // scroll gestures are turned off.
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                map.gestureDown(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    dragging = Math.hypot(x - downX, y - downY) > slop;
                }
                if (dragging) {
                    map.dragBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.gestureUp(x, y, dragging);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
