// Stand-in for AMap's walk route result: only a type for the route listener; the stand-in plans drive routes only.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class WalkRouteResult extends RouteResult {

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
