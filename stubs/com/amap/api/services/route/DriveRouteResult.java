// Stand-in for AMap's drive route result: the query, its start and end, and the path(s) found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class DriveRouteResult extends RouteResult {

    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
        super(start, target);
        this.query = query;
        this.paths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return query;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
