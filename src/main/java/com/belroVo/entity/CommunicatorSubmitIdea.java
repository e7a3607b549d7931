/*
 * One Serializable callback taking a position, a value, a View and a generically typed payload.
 */
package com.belroVo.entity;

import android.view.View;

import java.io.Serializable;

public interface CommunicatorSubmitIdea extends Serializable {
    public <T> void onClickIdeaSubmitDetails(int position, int value, View view, T type);
}
