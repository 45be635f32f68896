// Stand-in support (not a library class): the device position for the AMap stand-ins, read on each fix from
// property sjsd.location, else env SJSD_LOCATION ("lat,lng"), else the first place of the data file.
package standin.amap;

public final class DeviceLocation {

    public static final String PROPERTY = "sjsd.location";
    public static final String ENV = "SJSD_LOCATION";

    /** One position fix, with the data-file place nearest to it. */
    public static final class Fix {
        public final double latitude;
        public final double longitude;
        public final Places.Place nearest;
        /** Where the position came from: the property, the environment variable or the data file. */
        public final String source;

        Fix(double latitude, double longitude, String source) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.nearest = Places.nearest(latitude, longitude);
            this.source = source;
        }
    }

    private DeviceLocation() {
    }

    /**
     * The current position. Throws IllegalArgumentException when the setting is present but is not
     * "latitude,longitude" with numbers in range.
     */
    public static Fix current() {
        String value = System.getProperty(PROPERTY);
        String source = "property " + PROPERTY;
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(ENV);
            source = "environment " + ENV;
        }
        if (value == null || value.trim().isEmpty()) {
            Places.Place first = Places.all().get(0);
            return new Fix(first.latitude, first.longitude, "data file " + Places.RESOURCE);
        }
        String[] parts = value.trim().split("\\s*,\\s*");
        if (parts.length != 2) {
            throw new IllegalArgumentException(source + " must be \"latitude,longitude\", got \"" + value + "\"");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0]);
            lng = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(source + " must be \"latitude,longitude\", got \"" + value + "\"");
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            throw new IllegalArgumentException(source + " is out of range: \"" + value + "\"");
        }
        return new Fix(lat, lng, source);
    }
}
