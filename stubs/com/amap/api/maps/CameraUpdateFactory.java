// Stand-in for AMap's CameraUpdateFactory: camera changes to a position, a centre, a centre and zoom, or a
// box fitted into the view (with padding).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h, d) -> position == null || position.target == null ? current
                : new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing));
    }

    /** Moves the centre and keeps zoom, tilt and bearing; a null point changes nothing. */
    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate((current, w, h, d) -> latLng == null ? current
                : new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    /** Moves the centre and sets the zoom; a null point only sets the zoom. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(
                latLng == null ? current.target : latLng, clampZoom(zoom), current.tilt, current.bearing));
    }

    /** Centres the box and picks the largest zoom that shows it inside the view less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Like newLatLngBounds with a padding of its own for each side of the view. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft,
            final int paddingRight, final int paddingTop, final int paddingBottom) {
        return new CameraUpdate((current, w, h, d) -> {
            if (bounds == null) {
                return current;
            }
            double x0 = Projection.mercatorX(bounds.southwest.longitude);
            double x1 = Projection.mercatorX(bounds.northeast.longitude);
            double y0 = Projection.mercatorY(bounds.northeast.latitude);
            double y1 = Projection.mercatorY(bounds.southwest.latitude);
            double availW = Math.max(1, w - paddingLeft - paddingRight);
            double availH = Math.max(1, h - paddingTop - paddingBottom);
            double spanX = Math.max(x1 - x0, 1e-12);
            double spanY = Math.max(y1 - y0, 1e-12);
            // world size (px) at which the box just fits: 256 * d * 2^zoom * span <= avail
            double zx = Math.log(availW / (256.0 * d * spanX)) / Math.log(2);
            double zy = Math.log(availH / (256.0 * d * spanY)) / Math.log(2);
            float zoom = clampZoom((float) Math.min(zx, zy));
            double world = Projection.worldSize(zoom, d);
            // the box centre goes to the centre of the padded area; shift the camera centre accordingly
            double offX = (paddingLeft - paddingRight) / 2.0 / world;
            double offY = (paddingTop - paddingBottom) / 2.0 / world;
            double cx = (x0 + x1) / 2 - offX;
            double cy = (y0 + y1) / 2 - offY;
            LatLng target = new LatLng(Projection.latitudeOf(cy), Projection.longitudeOf(cx));
            return new CameraPosition(target, zoom, current.tilt, current.bearing);
        });
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
