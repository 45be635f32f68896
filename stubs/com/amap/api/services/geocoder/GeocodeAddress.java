// Stand-in for AMap's geocoded address: the point of a place, city or district name with its admin fields.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String adcode;
    private final String level;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, String province, String city, String district, String adcode, String level,
            LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.level = level;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    /** 市 (a city), 区县 (a district) or 兴趣点 (a place). */
    public String getLevel() {
        return level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
