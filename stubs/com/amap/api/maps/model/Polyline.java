// Stand-in for AMap's Polyline: a line on the map kept as state (points, width, colour) and drawn by the MapView.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.amap.MapHost;

public final class Polyline {

    private final MapHost host;
    private List<LatLng> points;
    private final float width;
    private final int color;
    private boolean removed;

    /** Made by AMap.addPolyline. */
    public Polyline(MapHost host, PolylineOptions options) {
        this.host = host;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        host.changed();
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.remove(this);
        }
    }
}
