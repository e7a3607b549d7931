/*
 * Fourteen constants naming inbox actions such as reply, like, delete and share, plus list and
 * card.
 */
package com.belroVo.entity;

public enum InboxTypes {
    REPLY,
    LIKE,
    DELETE,
    FORWARD,
    FAVOURITE,
    UN_FAVOURITE,
    ALL,
    LIST,
    CARD,
    SHARE_COMPANY,
    DISLIKE,
    SHARE_PRODUCT,
    SHARE_PROBLEM,
    PROBLEM_DETAILS
}
