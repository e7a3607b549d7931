/*
 * Callback contract for reporting a clicked item with its position and an internet-retrieval code.
 */
package com.belroVo.util;

public interface ClickListeners {

    public <T> void onItemClick(T data , int position);

    public void retrieveInternet(int code);
}
