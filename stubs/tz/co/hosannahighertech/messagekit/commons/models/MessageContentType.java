package tz.co.hosannahighertech.messagekit.commons.models;

import androidx.annotation.Nullable;

/** Stand-in for the app's MessageKit fork's MessageContentType: marks a message with content beyond text. */
public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        @Nullable
        String getImageUrl();
    }

    interface Progress extends IMessage {
        @Nullable
        Boolean isEnabled();
    }

    interface Company extends IMessage {
        @Nullable
        String getShareCompanyName();

        @Nullable
        String getCompanyDescription();

        @Nullable
        String getCompanyAvRating();
    }
}
