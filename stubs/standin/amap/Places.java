// Stand-in support (not a library class): the small data file of places behind the AMap location, search,
// geocoding and route stand-ins, read from the class path (amap-places.csv), plus distance helpers.
package standin.amap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** Class-path resource that holds the places, one CSV line each (see the header of the file). */
    public static final String RESOURCE = "/amap-places.csv";

    private static final double EARTH_RADIUS_M = 6371008.8;

    /** One place of the data file. */
    public static final class Place {
        public final int index;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final String cityCode;
        public final double latitude;
        public final double longitude;

        Place(int index, String[] f) {
            this.index = index;
            this.name = f[0].trim();
            this.address = f[1].trim();
            this.province = f[2].trim();
            this.city = f[3].trim();
            this.district = f[4].trim();
            this.adCode = f[5].trim();
            this.cityCode = f[6].trim();
            this.latitude = Double.parseDouble(f[7].trim());
            this.longitude = Double.parseDouble(f[8].trim());
        }

        /** A stable id for the place, in the style of a POI id. */
        public String id() {
            return String.format("B0STAND%04d", index);
        }

        public double distanceTo(double lat, double lng) {
            return distanceMeters(latitude, longitude, lat, lng);
        }

        @Override
        public String toString() {
            return name + " (" + city + district + ")";
        }
    }

    private static volatile List<Place> places;

    private Places() {
    }

    /** All places, in file order. Throws IllegalStateException if the data file is missing or malformed. */
    public static List<Place> all() {
        List<Place> p = places;
        if (p == null) {
            synchronized (Places.class) {
                if (places == null) {
                    places = Collections.unmodifiableList(load());
                }
                p = places;
            }
        }
        return p;
    }

    private static List<Place> load() {
        InputStream in = Places.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("AMap stand-in: data file " + RESOURCE + " is not on the class path");
        }
        List<Place> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNo = 0;
            while ((line = r.readLine()) != null) {
                lineNo++;
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) {
                    continue;
                }
                String[] f = t.split(",", -1);
                if (f.length != 9) {
                    throw new IllegalStateException("AMap stand-in: " + RESOURCE + " line " + lineNo
                            + " has " + f.length + " fields, expected 9");
                }
                try {
                    out.add(new Place(out.size(), f));
                } catch (NumberFormatException e) {
                    throw new IllegalStateException("AMap stand-in: " + RESOURCE + " line " + lineNo
                            + " has a bad coordinate", e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("AMap stand-in: cannot read " + RESOURCE, e);
        }
        if (out.isEmpty()) {
            throw new IllegalStateException("AMap stand-in: " + RESOURCE + " holds no place");
        }
        return out;
    }

    /** The place nearest to the point (never null: the file holds at least one place). */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = p.distanceTo(lat, lng);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> within(double lat, double lng, double radius) {
        List<Place> out = new ArrayList<>();
        for (Place p : all()) {
            if (p.distanceTo(lat, lng) <= radius) {
                out.add(p);
            }
        }
        Collections.sort(out, (a, b) -> Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng)));
        return out;
    }

    /**
     * Whether the place lies in the region named by {@code region}: a city or district name (with or without
     * its 市/区/县 suffix), a city code or an area code. An empty region matches everything.
     */
    public static boolean inRegion(Place p, String region) {
        if (region == null || region.trim().isEmpty()) {
            return true;
        }
        String r = region.trim();
        if (r.equals(p.cityCode) || r.equals(p.adCode) || r.equals(p.city) || r.equals(p.district)) {
            return true;
        }
        // a city-level area code such as 510100 covers the districts 5101xx
        if (r.matches("\\d{6}") && r.endsWith("00") && p.adCode.startsWith(r.substring(0, 4))) {
            return true;
        }
        String n = bare(r);
        return n.length() >= 2 && (n.equals(bare(p.city)) || n.equals(bare(p.district)));
    }

    /** A place name without its administrative suffix (成都市 -> 成都). */
    public static String bare(String name) {
        String n = name == null ? "" : name.trim();
        if (n.length() > 2 && (n.endsWith("市") || n.endsWith("区") || n.endsWith("县") || n.endsWith("省"))) {
            return n.substring(0, n.length() - 1);
        }
        return n;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
