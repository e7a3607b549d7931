/*
 * Four no-argument callbacks for submit, cool submit, cancel and meeting, declared Serializable
 * like Communicator.
 */
package com.belroVo.entity;

import java.io.Serializable;

public interface ChooseShareListener extends Serializable {
    public void onClickSubmit();
    public void onClickSubmitCool();
    public void onClickCancel();
    public void onClickMeeting();
}
