package tz.co.hosannahighertech.messagekit.commons.models;

import java.util.Date;

/** Stand-in for MessageKit's IMessage: one chat message. */
public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
