/*
 * Holds an attentionuserid and an attentionusernickname together with an offlinestore list of
 * ItemHomeCollectShopModel entries. The id and the nickname are set separately, so nothing keeps
 * them matched. The list getter returns the stored list itself, so a list that was never set stays
 * null, and edits made through it change this object.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeCollectShopModel implements Serializable {
    private String attentionuserid;
    private String attentionusernickname;
    private ArrayList<ItemHomeCollectShopModel> offlinestore;

    public ArrayList<ItemHomeCollectShopModel> getOfflinestore() {
        return offlinestore;
    }

    public void setOfflinestore(ArrayList<ItemHomeCollectShopModel> offlinestore) {
        this.offlinestore = offlinestore;
    }

    public String getAttentionuserid() {
        return attentionuserid;
    }

    public void setAttentionuserid(String attentionuserid) {
        this.attentionuserid = attentionuserid;
    }

    public String getAttentionusernickname() {
        return attentionusernickname;
    }

    public void setAttentionusernickname(String attentionusernickname) {
        this.attentionusernickname = attentionusernickname;
    }
}
