/*
 * Holds one comment's nickname, headimg and accounttype, plus its content, grade and creation
 * date, as strings that are set and read back unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ProductCommentModel implements Serializable {

    private String accounttype;
    private String content;
    /**
     * The date is kept as the string received; no format is parsed or checked here, so sorting by
     * it compares text.
     */
    private String create_date;
    /**
     * The grade is text, so a grade such as "4" must be parsed before it can be used as a number.
     */
    private String grade;
    private String headimg;
    private String nickname;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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
