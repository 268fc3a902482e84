/*
 * Groups a ChatMsgModel list with a headimg and a nickname, passing all three through plain
 * accessors.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveMessageModel implements Serializable {

    /**
     * getChatmessagelist returns this same list, not a copy, so messages added through it land in
     * the model; null until set.
     */
    private ArrayList<ChatMsgModel> chatmessagelist;
    private String headimg;
    private String nickname;

    public ArrayList<ChatMsgModel> getChatmessagelist() {
        return chatmessagelist;
    }

    public void setChatmessagelist(ArrayList<ChatMsgModel> chatmessagelist) {
        this.chatmessagelist = chatmessagelist;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
