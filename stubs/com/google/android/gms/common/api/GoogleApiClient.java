package com.google.android.gms.common.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Play services' GoogleApiClient: an auto-managed client is connected while its activity is started. */
public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        private FragmentActivity activity;

        public Builder(android.content.Context context) {
        }

        /**
         * The listener is ignored here, so no failure is ever reported; Play services calls it
         * when connecting fails without a resolution.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            if (activity != null) {
                activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
                        client.connected = source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            }
            return client;
        }
    }
}
