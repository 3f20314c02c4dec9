/*
 * Holds one address record in mutable fields and moves it between Android components through a
 * Parcel. writeToParcel and the Parcel constructor handle the same eleven fields in the same
 * order. CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package com.telvivo.metal.store.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {
    private String acode;
    private String address;
    private String addressPca;
    private int aid;
    private int area;
    private int city;
    private int defaults;
    private String linktel;
    private int pro;
    private String realname;
    private int uid;

    public String getAcode() {
        return this.acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressPca() {
        return this.addressPca;
    }

    public void setAddressPca(String addressPca) {
        this.addressPca = addressPca;
    }

    public int getAid() {
        return this.aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getArea() {
        return this.area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCity() {
        return this.city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDefaults() {
        return this.defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public String getLinktel() {
        return this.linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public int getPro() {
        return this.pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns 0 because every field is a string or an int, so no file descriptor is among the
     * flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence: acode, address, addressPca, aid, area, city,
     * defaults, linktel, pro, realname, uid. The flags argument is ignored. Adding, removing or
     * reordering a field here needs the same change in the Parcel constructor, or each later read
     * picks up a neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acode);
        dest.writeString(this.address);
        dest.writeString(this.addressPca);
        dest.writeInt(this.aid);
        dest.writeInt(this.area);
        dest.writeInt(this.city);
        dest.writeInt(this.defaults);
        dest.writeString(this.linktel);
        dest.writeInt(this.pro);
        dest.writeString(this.realname);
        dest.writeInt(this.uid);
    }

    /**
     * Leaves the strings null and the ints 0, for filling through the setters.
     */
    public AddressBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, because a Parcel carries no field names
     * and the sequence alone decides which value lands where.
     */
    protected AddressBean(Parcel in) {
        this.acode = in.readString();
        this.address = in.readString();
        this.addressPca = in.readString();
        this.aid = in.readInt();
        this.area = in.readInt();
        this.city = in.readInt();
        this.defaults = in.readInt();
        this.linktel = in.readString();
        this.pro = in.readInt();
        this.realname = in.readString();
        this.uid = in.readInt();
    }

    /**
     * createFromParcel rebuilds one bean through the protected constructor, and newArray allocates
     * a typed array whose slots start null.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
