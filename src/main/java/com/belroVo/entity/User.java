/*
 * A read-only view of the signed-in user. With no setters, its fields change only through Gson or
 * direct assignment to the public fields.
 */
package com.belroVo.entity;

/**
 * The signed-in user, read with Gson from the login response kept in IdeaPreferences.getUser().
 */
public class User {

    public String user_id;
    public String username;
    public String email;
    public String picture_url;
    public String company_id;
    public String company_name;

    public String getUser_id() { return user_id; }

    public String getUsername() { return username; }

    public String getEmail() { return email; }

    public String getPicture_url() { return picture_url; }

    public String getCompany_id() { return company_id; }

    public String getCompany_name() { return company_name; }
}
