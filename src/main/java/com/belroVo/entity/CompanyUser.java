/*
 * Holds one company member, built either from server data or by hand, as CoolCreateUserActivity
 * does. Because selected and ownId are ordinary fields, Gson writes them into the JSON too, so
 * their values survive a round trip through an intent extra.
 */
package com.belroVo.entity;

/**
 * A company member. Lists of it travel as Gson JSON in the "coolData" extra; selected and ownId
 * are screen state.
 */
public class CompanyUser {

    /**
     * The user id is the key that duplicate checks compare.
     */
    public String user_id;
    public String username;
    public String email;
    /**
     * Left null when a user is built by hand, because CoolCreateUserActivity never sets it.
     */
    public String picture_url;
    public String designation;
    public String company_id;
    public String company_name;
    /**
     * Has a setter only.
     */
    public String company_type;
    /**
     * An ARGB badge colour, 0 until set.
     */
    public int color;
    public boolean selected;
    public boolean ownId;

    public String getUser_id() { return user_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public void setEmail(String email) { this.email = email; }

    public String getPicture_url() { return picture_url; }

    public void setPicture_url(String picture_url) { this.picture_url = picture_url; }

    public String getDesignation() { return designation; }

    public void setDesignation(String designation) { this.designation = designation; }

    public String getCompany_id() { return company_id; }

    public void setCompany_id(String company_id) { this.company_id = company_id; }

    public String getCompany_name() { return company_name; }

    public void setCompany_name(String company_name) { this.company_name = company_name; }

    public void setCompany_type(String company_type) { this.company_type = company_type; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public boolean isOwnId() { return ownId; }

    public void setOwnId(boolean ownId) { this.ownId = ownId; }
}
