/*
 * Holds one media file record with its ids as strings and its two dates as long values; with no
 * constructor setting defaults, the strings stay null and the dates 0 until their setters run, and
 * filepath is the only field with a getter.
 */
package com.belroVo.entity;

public class Media {

    public String id;
    public String idea_id;
    public String user_id;
    public String filepath;
    public long date_created;
    public long date_edited;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdea_id(String idea_id) {
        this.idea_id = idea_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setDate_created(long date_created) {
        this.date_created = date_created;
    }

    public void setDate_edited(long date_edited) {
        this.date_edited = date_edited;
    }
}
