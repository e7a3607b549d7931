/*
 * Single callback that receives a View; unlike Communicator it is not Serializable.
 */
package com.belroVo.entity;

import android.view.View;

public interface HomeCommunicator {
    void displayViewTypes(View v);
}
