// Stand-in for AMap's MyLocationStyle: how the map shows and follows the device position (type, icon,
// interval, anchor, accuracy circle), kept as state and used by AMap's my-location layer.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private BitmapDescriptor myLocationIcon;
    private boolean showMyLocation = true;
    private long interval = 1000;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private float strokeWidth = 1f;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * The colour is ignored in this stub, unlike AMap, where it sets the fill colour of the
     * accuracy circle drawn around the device position.
     */
    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public long getInterval() {
        return interval;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
