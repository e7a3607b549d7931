/*
 * Single callback that receives one HomeMenuTypes value; it is not Serializable.
 */
package com.belroVo.entity;

public interface HomeMenuCommunicator {
    void displayViewTypes(HomeMenuTypes types);
}
