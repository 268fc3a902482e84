/*
 * Holds one entry's id, title, create_date and an isread flag, all Strings with plain accessors.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class MessageSysModel implements Serializable {

    private String create_date;
    private String id;
    /**
     * isread is text rather than a boolean, so it can be null or any value the caller stores.
     */
    private String isread;
    private String title;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
