/*
 * Callback contract for item clicks, typing, reload, selection changes and data loading; extending
 * Serializable lets implementations go through Java serialization, provided their own fields
 * serialize too.
 */
package com.belroVo.entity;

import android.view.View;

import java.io.Serializable;

public interface Communicator extends Serializable {
     <T> void onItemClickListener(int position, int value, View view, T type);
     <T> void onTyping(String value, int type);
     void onReload(int value);
     <T> void onSelectionChange(String value, int position);
     <T> void onLoadData(int value, int position, View view, T type);
}
