package tz.co.hosannahighertech.messagekit.commons.models;

/** Stand-in for MessageKit's IUser: the author of a message. */
public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
