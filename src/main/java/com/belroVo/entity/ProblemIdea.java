/*
 * Holds one idea posted against a problem. Most of its values are strings and several fields are
 * write-only through accessors. The nested searchInnovatorsModel object rides along and is filled
 * by Gson when the JSON carries it.
 */
package com.belroVo.entity;

/**
 * An idea submitted to a problem, with Idea's fields plus the problem and the sender's company
 * type and designation. Counts are strings, as in Idea.
 */
public class ProblemIdea {

    public String problem_id;
    /**
     * Written through setProblem_idea_id. Its JSON key is still "idea_id", because Gson goes by
     * the field name.
     */
    public String idea_id;
    public String idea_title;
    public String user_id;
    public String description;
    public String date_created;
    public String date_edited;
    /**
     * company_id and company_type have setters only.
     */
    public String company_id;
    public String company_name;
    public String company_type;
    public String username;
    public String picture_url;
    /**
     * Pairs with company_type to describe the sender.
     */
    public String designation;
    /**
     * Two string flags declared together, each with a setter only.
     */
    public String is_idea_recommended, is_product_shared;
    /**
     * All four counts are strings. To bump a like, parse it with Integer.parseInt, add one, and
     * store String.valueOf of the result, so "3" becomes "4".
     */
    public String like_count;
    public String dislike_count;
    public String reply_count;
    public String forward_count;
    /**
     * A nested object that is null unless the JSON or setSearchInnovatorsModel supplies it.
     */
    public SearchInnovatorsModel searchInnovatorsModel;

    public void setProblem_id(String problem_id) { this.problem_id = problem_id; }

    public void setProblem_idea_id(String idea_id) { this.idea_id = idea_id; }

    public void setIdea_title(String idea_title) { this.idea_title = idea_title; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getDate_created() { return date_created; }

    public void setDate_created(String date_created) { this.date_created = date_created; }

    public void setDate_edited(String date_edited) { this.date_edited = date_edited; }

    public void setCompany_id(String company_id) { this.company_id = company_id; }

    public String getCompany_name() { return company_name; }

    public void setCompany_name(String company_name) { this.company_name = company_name; }

    public void setCompany_type(String company_type) { this.company_type = company_type; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPicture_url() { return picture_url; }

    public void setPicture_url(String picture_url) { this.picture_url = picture_url; }

    public String getDesignation() { return designation; }

    public void setDesignation(String designation) { this.designation = designation; }

    public String getLike_count() { return like_count; }

    public void setLike_count(String like_count) { this.like_count = like_count; }

    public String getDislike_count() { return dislike_count; }

    public void setDislike_count(String dislike_count) { this.dislike_count = dislike_count; }

    public String getReply_count() { return reply_count; }

    public void setReply_count(String reply_count) { this.reply_count = reply_count; }

    public String getForward_count() { return forward_count; }

    public void setForward_count(String forward_count) { this.forward_count = forward_count; }

    public void setIs_idea_recommended(String is_idea_recommended) { this.is_idea_recommended = is_idea_recommended; }

    public void setIs_product_shared(String is_product_shared) { this.is_product_shared = is_product_shared; }

    public SearchInnovatorsModel getSearchInnovatorsModel() { return searchInnovatorsModel; }

    public void setSearchInnovatorsModel(SearchInnovatorsModel searchInnovatorsModel) { this.searchInnovatorsModel = searchInnovatorsModel; }
}
