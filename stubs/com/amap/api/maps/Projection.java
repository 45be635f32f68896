// Stand-in for AMap's Projection: converts between map coordinates and view pixels for the current camera
// (Web Mercator, 256 dp tiles, rotation by bearing; tilt ignored).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The view pixel of a point, or null for a null point. */
    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        double world = worldSize(camera.zoom, density);
        double dx = mercatorX(point.longitude) * world - mercatorX(camera.target.longitude) * world;
        double dy = mercatorY(point.latitude) * world - mercatorY(camera.target.latitude) * world;
        double r = Math.toRadians(-camera.bearing);
        double rx = dx * Math.cos(r) - dy * Math.sin(r);
        double ry = dx * Math.sin(r) + dy * Math.cos(r);
        return new Point((int) Math.round(width / 2.0 + rx), (int) Math.round(height / 2.0 + ry));
    }

    /** The map point under a view pixel, or null for a null pixel. */
    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double world = worldSize(camera.zoom, density);
        double rx = point.x - width / 2.0;
        double ry = point.y - height / 2.0;
        double r = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(r) - ry * Math.sin(r);
        double dy = rx * Math.sin(r) + ry * Math.cos(r);
        double x = mercatorX(camera.target.longitude) + dx / world;
        double y = mercatorY(camera.target.latitude) + dy / world;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** Longitude to the unit square, 0 at -180 and 1 at 180. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to the unit square, 0 at the north edge and 1 at the south edge. */
    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        double n = Math.PI * (1 - 2 * y);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
