// Stand-in for Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String province, city, district;
    private final double latitude, longitude;

    public BDLocation(int locType, String province, String city, String district, double latitude, double longitude) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() { return locType; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
