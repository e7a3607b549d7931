/*
 * Gson fills call_to_action, number and pre_filled into private fields; only number has a getter,
 * and a key missing from the JSON leaves its field null.
 */
package com.belroVo.entity;

import com.google.gson.annotations.SerializedName;

public class WhatsappOptions {
    @SerializedName("call_to_action")
    private String mCallToAction;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("pre_filled")
    private String mPreFilled;

    public String getNumber() {
        return mNumber;
    }
}
