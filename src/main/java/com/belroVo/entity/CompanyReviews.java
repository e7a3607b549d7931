/*
 * Holds one review row, written through setters or by Gson.
 */
package com.belroVo.entity;

/**
 * One review of a company listing. Rating is a string; parse it before use.
 */
public class CompanyReviews {

    /**
     * id and listing_id, like created_on, have setters but no getters, so they can be read only
     * through the public fields.
     */
    public String id;
    public String listing_id;
    public String rating;
    public String user_name;
    public String comment;
    /**
     * created_on is kept as the raw string received.
     */
    public String created_on;

    public void setId(String id) { this.id = id; }

    public void setListing_id(String listing_id) { this.listing_id = listing_id; }

    public String getRating() { return rating; }

    public void setRating(String rating) { this.rating = rating; }

    public String getUser_name() { return user_name; }

    public void setUser_name(String user_name) { this.user_name = user_name; }

    public String getComment() { return comment; }

    public void setComment(String comment) { this.comment = comment; }

    public void setCreated_on(String created_on) { this.created_on = created_on; }
}
