/*
 * Gson maps one review JSON object onto this class, with each @SerializedName key feeding an
 * m-prefixed private field. No field has an initializer, so any key absent from the JSON stays
 * null, unlike the "" defaults in ProductCompanyModel; the comment date and ID have setters but no
 * getters.
 */
package com.belroVo.entity;

import com.google.gson.annotations.SerializedName;

public class ProductReviwes {

    @SerializedName("comment_author")
    private String mCommentAuthor;
    @SerializedName("comment_content")
    private String mCommentContent;
    @SerializedName("comment_date")
    private String mCommentDate;
    /**
     * The key is "comment_ID" with upper-case ID, matched exactly by Gson.
     */
    @SerializedName("comment_ID")
    private String mCommentID;
    /**
     * Rating is a string, so a numeric rating has to be parsed by the caller.
     */
    @SerializedName("rating")
    private String mRating;
    @SerializedName("user_image")
    private String mUserImage;

    public String getCommentAuthor() {
        return mCommentAuthor;
    }

    public void setCommentAuthor(String commentAuthor) {
        mCommentAuthor = commentAuthor;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public void setCommentContent(String commentContent) {
        mCommentContent = commentContent;
    }

    public void setCommentDate(String commentDate) {
        mCommentDate = commentDate;
    }

    public void setCommentID(String commentID) {
        mCommentID = commentID;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getUserImage() {
        return mUserImage;
    }

    public void setUserImage(String userImage) {
        mUserImage = userImage;
    }

}
