/*
 * Holds one address record: address, provicename, cityname, recipients, tel, an id and an
 * isdefault flag, all Strings passed through plain accessors.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ManageAddressModel implements Serializable {

    private String address;
    private String cityname;
    private String id;
    /**
     * isdefault is text, not a boolean. The class does nothing to keep at most one address marked
     * default, so that is left to whoever sets it.
     */
    private String isdefault;
    private String provicename;
    private String recipients;
    /**
     * tel is kept as a String, with no format or length check.
     */
    private String tel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getProvicename() {
        return provicename;
    }

    public void setProvicename(String provicename) {
        this.provicename = provicename;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
