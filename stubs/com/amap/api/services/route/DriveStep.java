// Stand-in for AMap's drive step: one leg of a drive path with its instruction, distance, duration and polyline.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class DriveStep {

    private final String instruction;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    DriveStep(String instruction, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
