// Stand-in for AMap's bus route result: only a type for the route listener; the stand-in plans drive routes only.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class BusRouteResult extends RouteResult {

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
