// Stand-in for AMap's Marker: a point on the map with icon, anchor, title/snippet, attached object, info
// window and a translate animation run on the main looper; kept as state and drawn by the MapView.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import standin.amap.MapHost;

public final class Marker {

    private static final long FRAME_MS = 16;

    private final MapHost host;
    private LatLng position;
    /** Set by setPositionByPixels: the marker then stays at this screen point while the map moves. */
    private Point pixel;
    private final float anchorU;
    private final float anchorV;
    private final BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Object object;
    private Animation animation;
    private Runnable animationStep;
    private boolean removed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Made by AMap.addMarker. */
    public Marker(MapHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    /** The geographic position; for a marker placed by pixels, the point under that pixel now. */
    public LatLng getPosition() {
        if (pixel != null) {
            LatLng p = host.projection().fromScreenLocation(pixel);
            if (p != null) {
                return p;
            }
        }
        return position;
    }

    public void setPosition(LatLng latLng) {
        pixel = null;
        position = latLng;
        host.changed();
    }

    /** Pins the marker to a screen point: it stays there while the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        position = host.projection().fromScreenLocation(pixel);
        host.changed();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** The icon, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (!removed) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Runs the animation set by setAnimation on the main looper: a TranslateAnimation moves the marker from
     * where it is to the animation's target over its duration, shaped by its interpolator, and reports start
     * and end to its listener. Returns false when there is nothing to run.
     */
    public boolean startAnimation() {
        final Animation anim = animation;
        if (anim == null || removed) {
            return false;
        }
        stopAnimation();
        final LatLng from = getPosition();
        final LatLng to = anim instanceof TranslateAnimation ? ((TranslateAnimation) anim).getTarget() : null;
        final long duration = Math.max(0, anim.getDuration());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = anim.getInterpolator();
        if (anim.getAnimationListener() != null) {
            anim.getAnimationListener().onAnimationStart();
        }
        animationStep = new Runnable() {
            @Override
            public void run() {
                if (removed || animationStep != this) {
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = duration == 0 ? 1f : Math.min(1f, elapsed / (float) duration);
                float f = interpolator == null ? t : interpolator.getInterpolation(t);
                if (from != null && to != null) {
                    pixel = null;
                    position = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                            from.longitude + (to.longitude - from.longitude) * f);
                    host.changed();
                }
                if (t >= 1f) {
                    animationStep = null;
                    if (anim.getAnimationListener() != null) {
                        anim.getAnimationListener().onAnimationEnd();
                    }
                } else {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        };
        handler.post(animationStep);
        return true;
    }

    private void stopAnimation() {
        if (animationStep != null) {
            handler.removeCallbacks(animationStep);
            animationStep = null;
        }
    }

    public void remove() {
        if (!removed) {
            removed = true;
            stopAnimation();
            host.remove(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
