/*
 * Holds one delivery address that is read from JSON and passed between Android components as a
 * Parcelable. Each region level is kept twice: as a numeric id (province, city, district, street)
 * and as a display name. getAddress and toString join the names into one line, and getStockId
 * joins the ids. The parcel constructor and writeToParcel must read and write the same fields in
 * the same order, and only those fields survive parcelling.
 */
package com.syrerix.cx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述:地址实体类
 */
public class AddressInfo implements Parcelable {

    private int                       addressid;
    private String districtname;
    private int street;
    private int city;
    private String username;
    private String provincename;
    /**
     * Gson maps the JSON key default to this field, because default is a reserved word in Java.
     */
    @SerializedName("default")
    private boolean                   isDefault;
    private int province;
    private String cityname;
    private int    district;
    private String mobile;
    private String detailaddress;
    private String streetname;
    private String idCard;
    /**
     * isCache, originDefault, originStockId and isByGps are not written to the parcel, so a copy
     * rebuilt from one holds false or null for them.
     */
    private boolean isCache;
    private boolean originDefault;
    private String originStockId ;
    private boolean isByGps;

    public AddressInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. districtname appears twice on both sides,
     * and the second read overwrites the first with the same value.
     */
    protected AddressInfo(Parcel in) {
        addressid = in.readInt();
        districtname = in.readString();
        street = in.readInt();
        city = in.readInt();
        username = in.readString();
        provincename = in.readString();
        isDefault = in.readByte() != 0;
        cityname = in.readString();
        district = in.readInt();
        mobile = in.readString();
        detailaddress = in.readString();
        province = in.readInt();
        districtname = in.readString();
        streetname = in.readString();
        idCard = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is read from the wrong bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addressid);
        dest.writeString(districtname);
        dest.writeInt(street);
        dest.writeInt(city);
        dest.writeString(username);
        dest.writeString(provincename);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(cityname);
        dest.writeInt(district);
        dest.writeString(mobile);
        dest.writeString(detailaddress);
        dest.writeInt(province);
        dest.writeString(districtname);
        dest.writeString(streetname);
        dest.writeString(idCard);
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override public int describeContents() {
        return 0;
    }

    public int getAddressid() {
        return addressid;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public int getStreet() {
        return street;
    }

    public void setStreet(int street) {
        this.street = street;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    /**
     * Turns null or empty into "" so callers can concatenate the street name without a null check.
     */
    public String getStreetname() {
        return TextUtils.isEmpty(streetname) ? "" : streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    /**
     * Joins the province, city, district, street and detail names with no separator. An empty
     * street name drops out, so parts A, B, C, an empty street and D give ABCD.
     */
    public String getAddress() {
        String streetDisplayName = getStreetname();
        return this.provincename + cityname + districtname + streetDisplayName + detailaddress;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Builds the same string as getAddress, so the two must change together.
     */
    @Override public String toString() {
        String streetName = TextUtils.isEmpty(streetname) ? "" : streetname;
        String address = this.provincename + cityname + districtname + streetName + detailaddress;
        return address;
    }

    /**
     * Joins the numeric province, city and district ids with commas, so 1, 72 and 2799 give
     * "1,72,2799". The street id is not included.
     */
    public String getStockId() {
        String id = this.province + "," + this.city + "," + this.district;
        return id;
    }

    /**
     * 格式化城市名称
     * @return 格式化后
     */
    public String getFormatCityName(){
        // For the four listed province names, the province name itself is returned instead of the
        // city name. Otherwise one trailing 市 is removed, so a city name X市 becomes X, and a name
        // without it is returned unchanged.
        String city = cityname;
        if ("北京".equals(provincename)
                || "上海".equals(provincename)
                || "重庆".equals(provincename)
                || "天津".equals(provincename)){
            city = provincename;
        } else if (city.endsWith("市")){
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    public boolean isByGps() {
        return isByGps;
    }

    public void setByGps(boolean byGps) {
        isByGps = byGps;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isOriginDefault() {
        return originDefault;
    }

    public void setOriginDefault(boolean originDefault) {
        this.originDefault = originDefault;
    }

    public String getOriginStockId() {
        return originStockId;
    }

    public void setOriginStockId(String originStockId) {
        this.originStockId = originStockId;
    }
}
