/*
 * Any one of the six extras yields an account, whereas Play services reads a parcelled account
 * from the result.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for Google Sign-In's GoogleSignInAccount, read from the sign-in result's String extras
 * "id", "email", "displayName", "givenName", "familyName" and "photoUrl".
 */
public class GoogleSignInAccount {
    private static final String[] KEYS = {"id", "email", "displayName", "givenName", "familyName", "photoUrl"};
    private final Bundle extras;

    private GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    static GoogleSignInAccount from(Bundle extras) {
        if (extras != null) for (String key : KEYS) if (extras.containsKey(key)) return new GoogleSignInAccount(extras);
        return null;
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getGivenName() {
        return extras.getString("givenName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String url = extras.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }
}
