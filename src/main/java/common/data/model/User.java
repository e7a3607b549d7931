/*
 * Immutable chat user that implements IUser. Its getters return the public final fields, which are
 * set once in the constructor. online has no getter and is read directly from the field.
 */
package common.data.model;

import tz.co.hosannahighertech.messagekit.commons.models.IUser;

public class User implements IUser {
    public final String id;
    public final String name;
    public final String avatar;
    public final boolean online;

    public User(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
