/*
 * Gson maps a product or company JSON object onto this class, binding each key named in
 * @SerializedName to an m-prefixed private field. Every field starts as "", and since Gson builds
 * the object through the implicit no-argument constructor, a key missing from the JSON leaves ""
 * in place rather than null, though an explicit JSON null still overwrites it. Only attachment,
 * ID, post title and price have getters.
 */
package com.belroVo.entity;

import com.google.gson.annotations.SerializedName;

public class ProductCompanyModel {

    @SerializedName("attachment")
    private String mAttachment = "";
    @SerializedName("categories")
    private String mCategories = "";
    /**
     * The JSON key is the upper-case "ID", which Gson matches case-sensitively.
     */
    @SerializedName("ID")
    private String mID = "";
    @SerializedName("post_author")
    private String mPostAuthor = "";
    @SerializedName("post_content")
    private String mPostContent = "";
    @SerializedName("post_name")
    private String mPostName = "";
    @SerializedName("post_title")
    private String mPostTitle = "";
    @SerializedName("post_type")
    private String mPostType = "";
    /**
     * Price arrives as a string, so any arithmetic needs the caller to parse it.
     */
    @SerializedName("price")
    private String mPrice = "";
    @SerializedName("sold_by")
    private String mSoldBy = "";

    public String getAttachment() {
        return mAttachment;
    }

    public void setAttachment(String attachment) {
        mAttachment = attachment;
    }

    public void setCategories(String categories) {
        mCategories = categories;
    }

    public String getID() {
        return mID;
    }

    public void setID(String iD) {
        mID = iD;
    }

    public void setPostAuthor(String postAuthor) {
        mPostAuthor = postAuthor;
    }

    public void setPostContent(String postContent) {
        mPostContent = postContent;
    }

    public void setPostName(String postName) {
        mPostName = postName;
    }

    public String getPostTitle() {
        return mPostTitle;
    }

    public void setPostTitle(String postTitle) {
        mPostTitle = postTitle;
    }

    public void setPostType(String postType) {
        mPostType = postType;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setSoldBy(String soldBy) {
        mSoldBy = soldBy;
    }

}
