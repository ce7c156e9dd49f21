/*
 * Holds one delivery address, parsed by Gson from the server's address list and passed between
 * screens as Serializable. The int isDefault is read as a boolean through getIsDefault but written
 * as an int, so callers pass 1 or 0, as AddressManager.markDefault does.
 */
package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A delivery address. isDefault is 1 for the default address and 0 otherwise.
 */
public class AddressBean implements Serializable, MultiItemEntity {

    /**
     * AddressManager matches addresses by this id with TextUtils.equals and puts it into the
     * delete and setDefault request paths.
     */
    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Only 1 counts as default; any other value, such as 2 or -1, makes getIsDefault return false.
     */
    private int isDefault;

    /**
     * AddressAdapter registers type 0 only.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getIsDefault() {
        return isDefault == 1;
    }

    /**
     * setIsDefault(1) makes getIsDefault() true, and setIsDefault(0) makes it false.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
