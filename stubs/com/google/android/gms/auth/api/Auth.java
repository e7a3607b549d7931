/*
 * Both calls ignore their client argument, whereas Play services sends them through that client.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Sign-In's Auth entry point: signing out and revoking succeed at once. */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    }
}
