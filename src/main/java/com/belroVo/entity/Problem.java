/*
 * Holds one problem row as received. Most values stay strings, so callers parse them where they
 * need numbers or dates. The one real int is the idea count.
 */
package com.belroVo.entity;

/**
 * A problem statement row. Dates are epoch seconds as strings; deadline_date is yyyy-MM-dd.
 */
public class Problem {

    public String problem_id;
    public String user_id;
    public String company_id;
    public String description;
    /**
     * date_created and date_edited are epoch-second strings. Multiply Long.parseLong(value) by
     * 1000 for milliseconds.
     */
    public String date_created;
    public String date_edited;
    /**
     * Has a setter only.
     */
    public String status;
    /**
     * The field is named username but is exposed as getUser_name and setUser_name. Gson matches
     * the field name, so the JSON key is "username".
     */
    public String username;
    public String picture_url;
    /**
     * Unlike the string counts in ProblemIdea, this is an int, and it stays 0 when the JSON lacks
     * it.
     */
    public int problem_ideas_count;
    public String company_name;
    public String category;
    /**
     * Reached through getChallengeType and setChallengeType, whose names differ from the field
     * name.
     */
    public String challenge_type;
    /**
     * A string flag whose values are compared as text.
     */
    public String can_delete_problem;
    /**
     * Unlike the epoch-second dates, this one parses with SimpleDateFormat("yyyy-MM-dd").
     */
    public String deadline_date;

    public String getProblem_id() { return problem_id; }

    public void setProblem_id(String problem_id) { this.problem_id = problem_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public void setCompany_id(String company_id) { this.company_id = company_id; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getDate_created() { return date_created; }

    public void setDate_created(String date_created) { this.date_created = date_created; }

    public void setDate_edited(String date_edited) { this.date_edited = date_edited; }

    public void setStatus(String status) { this.status = status; }

    public String getUser_name() { return username; }

    public void setUser_name(String username) { this.username = username; }

    public String getPicture_url() { return picture_url; }

    public void setPicture_url(String picture_url) { this.picture_url = picture_url; }

    public int getProblem_ideas_count() { return problem_ideas_count; }

    public void setProblem_ideas_count(int problem_ideas_count) { this.problem_ideas_count = problem_ideas_count; }

    public String getCompany_name() { return company_name; }

    public void setCompany_name(String company_name) { this.company_name = company_name; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getChallengeType() { return challenge_type; }

    public void setChallengeType(String challenge_type) { this.challenge_type = challenge_type; }

    public String getCan_delete_problem() { return can_delete_problem; }

    public void setCan_delete_problem(String can_delete_problem) { this.can_delete_problem = can_delete_problem; }

    public String getDeadline_date() { return deadline_date; }

    public void setDeadline_date(String deadline_date) { this.deadline_date = deadline_date; }
}
