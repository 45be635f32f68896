// Stand-in for AMap's ride route result: only a type for the route listener; the stand-in plans drive routes only.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class RideRouteResult extends RouteResult {

    RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
