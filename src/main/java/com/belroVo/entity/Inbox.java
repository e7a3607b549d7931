/*
 * Holds one inbox entry: an idea with its author, company, media and reaction counts, plus link
 * and video preview data, a welcome-message flag, sharing flags, original idea and user ids, and a
 * problem id with its description and solution text. The no-argument constructor gives every field
 * a non-null default except searchInnovatorsModel, and the String constructor runs it first and
 * then sets only idea_id. As in Idea, equals and hashCode depend on idea_id alone, so entries with
 * the same id collapse together in hashed collections and match each other in List.contains or
 * indexOf.
 */
package com.belroVo.entity;

import java.util.ArrayList;
import java.util.List;

public class Inbox {

    public String idea_id;
    public String user_id;
    public String company_id;
    public String idea_title;
    public String description;
    public String date_created;
    public String date_edited;
    public String status;
    public String username, company_name;
    public List<Media> media;
    /**
     * title is a field separate from idea_title, and both start as "".
     */
    public String picture_url, designation, title;
    /**
     * Unlike the counts in Idea, these start as "" rather than "0", so code that parses them must
     * handle an empty string.
     */
    public String like_count, dis_like_count;
    public String chatgpt_solution, problem_description;
    public String is_new, linkUrl, videoId;
    /**
     * All three booleans start false; their accessors are isYoutube, isLinkPreview and
     * isWelcomeMessage, while the setters drop the "is" prefix.
     */
    public boolean isYoutube, isLinkPreview, isWelcomeMessage;
    /**
     * is_idea_forwarded starts as "" while the other flag strings start at "0", so a test for "0"
     * does not match an unset forwarded flag.
     */
    public String is_cool_innovation, is_idea_forwarded, is_idea_recommended;
    public String original_idea_id, original_user_id, is_product_shared, is_problem_shared;
    /**
     * The constructor sets -1 here, a value in place before any problem id is assigned.
     */
    public int problem_id;
    /**
     * Left null by both constructors.
     */
    public SearchInnovatorsModel searchInnovatorsModel;

    public Inbox() {
        this.company_id = "";
        this.title = "";
        this.idea_id = "";
        this.user_id = "";
        this.is_new = "0";
        this.linkUrl = "";
        this.videoId = "";
        this.isYoutube = false;
        this.isLinkPreview = false;
        this.is_cool_innovation = "0";
        this.is_idea_forwarded = "";
        this.is_idea_recommended = "0";
        this.is_product_shared = "0";
        this.is_problem_shared = "0";
        this.original_idea_id = "";
        this.original_user_id = "";
        this.idea_title = "";
        this.description = "";
        this.date_created = "";
        this.date_edited = "";
        this.status = "";
        this.company_name = "";
        this.username = "";
        this.designation = "";
        this.picture_url = "";
        this.problem_id = -1;
        this.problem_description = "";
        this.chatgpt_solution = "";
        this.isWelcomeMessage = false;
        this.like_count = "";
        this.dis_like_count = "";
        // media starts as an empty list so it can be iterated or appended to without a null check.
        this.media = new ArrayList<>();
    }


    /**
     * Calls this() first so every default is in place, then replaces only idea_id; passing null
     * leaves idea_id null, which equals and hashCode still handle.
     */
    public Inbox(String idea_id) {
        this();
        this.idea_id = idea_id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isYoutube() {
        return isYoutube;
    }

    public void setYoutube(boolean youtube) {
        isYoutube = youtube;
    }

    public boolean isLinkPreview() {
        return isLinkPreview;
    }

    public void setLinkPreview(boolean linkPreview) {
        isLinkPreview = linkPreview;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_idea_recommended() {
        return is_idea_recommended;
    }

    public void setIs_idea_recommended(String is_idea_recommended) {
        this.is_idea_recommended = is_idea_recommended;
    }

    public String getOriginal_idea_id() {
        return original_idea_id;
    }

    public void setOriginal_idea_id(String original_idea_id) {
        this.original_idea_id = original_idea_id;
    }

    public String getOriginal_user_id() {
        return original_user_id;
    }

    public void setOriginal_user_id(String original_user_id) {
        this.original_user_id = original_user_id;
    }

    public String getChatgpt_solution() {
        return chatgpt_solution;
    }

    public void setChatgpt_solution(String chatgpt_solution) {
        this.chatgpt_solution = chatgpt_solution;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setDis_like_count(String dis_like_count) {
        this.dis_like_count = dis_like_count;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getIdea_id() {
        return idea_id;
    }

    public void setIdea_id(String idea_id) {
        this.idea_id = idea_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIdea_title() {
        return idea_title;
    }

    public void setIdea_title(String idea_title) {
        this.idea_title = idea_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDate_edited(String date_edited) {
        this.date_edited = date_edited;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public List<Media> getMedia() {
        return media;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setMedia(List<Media> media) {
        this.media = media;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Inbox)) return false;

        Inbox inbox = (Inbox) o;

        // Reads the id through getIdea_id rather than the field; two entries with ids "7" and "7"
        // are equal even when their titles differ.
        return getIdea_id() != null ? getIdea_id().equals(inbox.getIdea_id()) : inbox.getIdea_id() == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same id gives the same hash, and a null id gives 0.
        return getIdea_id() != null ? getIdea_id().hashCode() : 0;
    }

    public boolean isWelcomeMessage() {
        return isWelcomeMessage;
    }

    public void setWelcomeMessage(boolean welcomeMessage) {
        isWelcomeMessage = welcomeMessage;
    }

    public int getProblem_id() {
        return problem_id;
    }

    public void setProblem_id(int problem_id) {
        this.problem_id = problem_id;
    }

    public String getProblem_description() {
        return problem_description;
    }

    public void setProblem_description(String problem_description) {
        this.problem_description = problem_description;
    }

    public SearchInnovatorsModel getSearchInnovatorsModel() {
        return searchInnovatorsModel;
    }

    public void setSearchInnovatorsModel(SearchInnovatorsModel searchInnovatorsModel) {
        this.searchInnovatorsModel = searchInnovatorsModel;
    }

    public String getIs_idea_forwarded() {
        return is_idea_forwarded;
    }

    public void setIs_idea_forwarded(String is_idea_forwarded) {
        this.is_idea_forwarded = is_idea_forwarded;
    }

    public String getIs_cool_innovation() {
        return is_cool_innovation;
    }

    public void setIs_cool_innovation(String is_cool_innovation) {
        this.is_cool_innovation = is_cool_innovation;
    }

    public void setIs_product_shared(String is_product_shared) {
        this.is_product_shared = is_product_shared;
    }

    public void setIs_problem_shared(String is_problem_shared) {
        this.is_problem_shared = is_problem_shared;
    }
}
