/*
 * Holds one message of an idea thread, as received. All scalar fields are strings, including the
 * read flag and the timestamp.
 */
package com.belroVo.entity;

import java.util.List;

/**
 * One message of an idea thread. The date is epoch seconds as a string; media stays null when the
 * message has no attachment.
 */
public class Message {

    public String id;
    public String idea_id;
    /**
     * from_user and to_user hold ids, while the display names sit separately in from_username and
     * to_username.
     */
    public String from_user;
    public String to_user;
    public String from_username;
    public String to_username;
    public String message;
    /**
     * For a millisecond timestamp use Long.parseLong(date) * 1000.
     */
    public String date;
    /**
     * Has a setter but no getter.
     */
    public String is_read;
    /**
     * Check for null before iterating, because an empty attachment set may arrive as null rather
     * than as an empty list.
     */
    public List<Media> media;

    public void setId(String id) { this.id = id; }

    public void setIdea_id(String idea_id) { this.idea_id = idea_id; }

    public String getFrom_user() { return from_user; }

    public void setFrom_user(String from_user) { this.from_user = from_user; }

    public String getTo_user() { return to_user; }

    public void setTo_user(String to_user) { this.to_user = to_user; }

    public String getFrom_username() { return from_username; }

    public void setFrom_username(String from_username) { this.from_username = from_username; }

    public String getTo_username() { return to_username; }

    public void setTo_username(String to_username) { this.to_username = to_username; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public void setIs_read(String is_read) { this.is_read = is_read; }

    public List<Media> getMedia() { return media; }

    public void setMedia(List<Media> media) { this.media = media; }
}
