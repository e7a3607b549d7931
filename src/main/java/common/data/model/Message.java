/*
 * Chat message model for the messagekit library: it carries an id, sender, text and timestamp,
 * plus optional Company and Progress payloads attached after construction through setters. The
 * content-type getters read those payloads and return null while the matching payload is unset.
 */
package common.data.model;

import androidx.annotation.Nullable;

import java.util.Date;

import tz.co.hosannahighertech.messagekit.commons.models.IMessage;
import tz.co.hosannahighertech.messagekit.commons.models.MessageContentType;

public class Message implements IMessage,
        MessageContentType.Progress, MessageContentType.Image,
        MessageContentType.Company,
        MessageContentType {

    public final String id;
    public String text;
    public Date createdAt;
    public final User user;



    public Company company;
    public Progress progress;

    /**
     * Stamps the message with the current time at construction.
     */
    public Message(String id, User user, String text) {
        this(id, user, text, new Date());
    }

    /**
     * id and user are final, while text and createdAt stay public and mutable.
     */
    public Message(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    @Override
    public @Nullable Boolean isEnabled() {
        // Null when no Progress is set; otherwise the stored Boolean, which may itself be null.
        return progress == null ? null : progress.enable;
    }

    @Override
    public @Nullable String getShareCompanyName() {
        // Each company getter returns null until setCompany has been called with a non-null
        // Company.
        return company == null ? null : company.shareCompanyName;
    }
    @Override
    public @Nullable String getCompanyDescription() {
        return company == null ? null : company.companyDescription;
    }
    @Override
    public @Nullable String getCompanyAvRating() {
        return company == null ? null : company.companyAvRating;
    }

    /**
     * Not an override, unlike the other company getters, so callers need a Message reference to
     * reach it.
     */
    public @Nullable String getCompanyPostId() {
        return company == null ? null : company.companyPostId;
    }

    @Override
    public String getImageUrl() {
        // No image URL is stored, so this returns null for every message.
        return null;
    }

    /**
     * Holds the shared company details; all four fields are assigned once in the constructor.
     */
    public static class Company {
        public final String shareCompanyName;
        public final String companyDescription;
        public final String companyAvRating;
        public final String companyPostId;

        public Company(String shareCompanyName,
                       String companyDescription,
                       String companyAvRating,
                       String companyPostId) {
            this.shareCompanyName = shareCompanyName;
            this.companyDescription = companyDescription;
            this.companyAvRating = companyAvRating;
            this.companyPostId = companyPostId;
        }
    }
    public static class Progress {
        public final Boolean enable;

        public Progress(Boolean enable) {
            this.enable = enable;
        }
    }
}
