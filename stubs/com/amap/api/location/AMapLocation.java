// Stand-in for AMap's location fix: an android Location with error code and address fields (province, city,
// district, codes, address); toString gives the "#key=value" text form that callers split.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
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

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    /**
     * The address and error fields can be set only through these package-private methods, while
     * the real AMapLocation has public setters such as setCity and setErrorCode.
     */
    void setError(int code, String info) {
        this.errorCode = code;
        this.errorInfo = info;
    }

    void setAddressFields(String province, String city, String district, String cityCode, String adCode,
            String address, String poiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.address = address;
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude()
                + "#longitude=" + getLongitude()
                + "#province=" + province
                + "#city=" + city
                + "#district=" + district
                + "#cityCode=" + cityCode
                + "#adCode=" + adCode
                + "#address=" + address
                + "#poiName=" + poiName
                + "#errorCode=" + errorCode
                + "#errorInfo=" + errorInfo
                + "#provider=" + getProvider();
    }
}
