package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

/** Stand-in for Google Sign-In's SignInButton: a plain button labelled for Google sign-in. */
public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int size) {
        setText(size == SIZE_STANDARD ? "Sign in" : "Sign in with Google");
    }

    /** The scopes only change the real button's look; this one looks the same for all. */
    public void setScopes(Scope[] scopes) {
    }
}
