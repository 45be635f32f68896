// Stand-in for AMap search's AMapException: the result codes the search stand-ins report to their listeners.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Client side: unknown error (e.g. the places data could not be read). */
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    /** Client side: a required parameter is missing or invalid. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    /** Route: a start, end or via point is outside the area routes are planned in (mainland China). */
    public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;

    public AMapException(String message) {
        super(message);
    }
}
