/*
 * Holds a store's id, name, address and two image references as plain strings, each set and
 * returned unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class OfflineStoreModel implements Serializable {

    private String address;
    /**
     * bgpicture and image are separate values; setting one leaves the other untouched, so a view
     * that wants a fallback must choose between them itself.
     */
    private String bgpicture;
    private String id;
    private String image;
    private String store;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBgpicture() {
        return bgpicture;
    }

    public void setBgpicture(String bgpicture) {
        this.bgpicture = bgpicture;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
