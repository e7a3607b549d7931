/*
 * Single generic callback in which both user id arguments share the type T chosen per call.
 */
package com.belroVo.entity;

public interface CoolCommunicator {
    public <T> void passDataForCoolInnovation(int value, int originalIdeaId, T from_user_id, T recepient_id);

}
