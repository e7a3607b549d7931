package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;

/** Stand-in for Google Sign-In's GoogleSignInClient: its intent asks for the options' scopes; the answer comes back to onActivityResult. */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Scope[] scopes = options.getScopeArray();
        String[] uris = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) uris[i] = scopes[i].getScopeUri();
        return new Intent(ACTION_SIGN_IN).putExtra("scopes", uris);
    }
}
