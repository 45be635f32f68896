// Stand-in for AMap's reverse-geocoded address: formatted address, province, city, district, codes and the
// places near the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Unlike AMap's RegeocodeAddress, this stub has no township, street number, roads or AOIs, only
 * these seven fields.
 */
public final class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String cityCode;
    private final String adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String cityCode,
            String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.pois = pois;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Data-file places within the query radius, nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
