/*
 * Holds one idea with its text, author, company, media, recipients, reaction counts and flag
 * values, all as public mutable fields that the getters and setters also reach. The constructor
 * fills every string with "" or "0" and both lists with empty ArrayLists, so only
 * searchInnovatorsModel starts null. Equality and hashing use idea_id alone, so two Idea objects
 * with the same id count as one in a HashSet or as the same key in a HashMap, whatever their other
 * fields hold.
 */
package com.belroVo.entity;

import java.util.ArrayList;
import java.util.List;

public class Idea {

    public String idea_id;
    public String user_id;
    public String company_id;
    public String idea_title;
    public String description;
    public String date_created;
    public String date_edited;
    public String status;
    public String username;
    public String company_name;
    public List<Media> media;
    public String picture_url;
    public String is_new;
    /**
     * These three flags are kept as strings and start at "0"; nothing in this class parses them,
     * so any string value is accepted.
     */
    public String is_cool_innovation, is_idea_recommended, is_product_shared;
    public List<Recepient> recepients;
    /**
     * Counts are strings as well, so arithmetic needs parsing by the caller; the constructor
     * starts each at "0".
     */
    public String like_count;
    public String dislike_count;
    public String reply_count;
    public String forward_count;
    /**
     * Null until setSearchInnovatorsModel is called, since the constructor leaves it unset.
     */
    public SearchInnovatorsModel searchInnovatorsModel;

    public Idea() {
        this.idea_id = "";
        this.user_id = "";
        this.company_id = "";
        this.idea_title = "";
        this.description = "";
        this.date_created = "";
        this.date_edited = "";
        this.status = "";
        this.username = "";
        this.company_name = "";
        this.picture_url = "";
        // Starting both lists empty lets callers add to or iterate them without a null check,
        // until a setter stores null.
        this.media = new ArrayList<>();
        this.recepients = new ArrayList<>();
        this.like_count = "0";
        this.dislike_count = "0";
        this.reply_count = "0";
        this.forward_count = "0";
        this.is_cool_innovation = "0";
        this.is_new = "0";
        this.is_idea_recommended = "0";
        this.is_product_shared = "0";
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_cool_innovation() {
        return is_cool_innovation;
    }

    public void setIs_cool_innovation(String is_cool_innovation) {
        this.is_cool_innovation = is_cool_innovation;
    }

    public String getidea_id() {
        return idea_id;
    }

    public void setidea_id(String idea_id) {
        this.idea_id = idea_id;
    }

    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setcompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getidea_title() {
        return idea_title;
    }

    public void setidea_title(String idea_title) {
        this.idea_title = idea_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getdate_created() {
        return date_created;
    }

    public void setdate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setdate_edited(String date_edited) {
        this.date_edited = date_edited;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through this object.
     */
    public void setMedia(List<Media> media) {
        this.media = media;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Idea)) return false;

        Idea idea = (Idea) o;

        // Null-safe comparison: two ids of "12" are equal, two null ids are equal too, while a
        // null id against "12" is not.
        return idea_id != null ? idea_id.equals(idea.idea_id) : idea.idea_id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return idea_id != null ? idea_id.hashCode() : 0;
    }

    public List<Recepient> getRecepients() {
        return recepients;
    }

    public void setRecepients(List<Recepient> recepients) {
        this.recepients = recepients;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getDislike_count() {
        return dislike_count;
    }

    public void setDislike_count(String dislike_count) {
        this.dislike_count = dislike_count;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getForward_count() {
        return forward_count;
    }

    public void setForward_count(String forward_count) {
        this.forward_count = forward_count;
    }

    public SearchInnovatorsModel getSearchInnovatorsModel() {
        return searchInnovatorsModel;
    }

    public void setSearchInnovatorsModel(SearchInnovatorsModel searchInnovatorsModel) {
        this.searchInnovatorsModel = searchInnovatorsModel;
    }

    public void setIs_idea_recommended(String is_idea_recommended) {
        this.is_idea_recommended = is_idea_recommended;
    }

    public void setIs_product_shared(String is_product_shared) {
        this.is_product_shared = is_product_shared;
    }
}
