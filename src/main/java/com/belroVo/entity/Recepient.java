/*
 * Holds one receiver of an idea. Its id accessors, getUserid and setUserid, are named unlike the
 * user_id field that Gson fills.
 */
package com.belroVo.entity;

/**
 * One receiver of a sent idea.
 */
public class Recepient {

    public String user_id;
    public String username;
    public String picture_url;
    public String company_name;
    /**
     * Has a setter only, so it is read through the field.
     */
    public String designation;

    public String getUserid() { return user_id; }

    public void setUserid(String user_id) { this.user_id = user_id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPicture_url() { return picture_url; }

    public void setPicture_url(String picture_url) { this.picture_url = picture_url; }

    public String getCompany_name() { return company_name; }

    public void setCompany_name(String company_name) { this.company_name = company_name; }

    public void setDesignation(String designation) { this.designation = designation; }
}
