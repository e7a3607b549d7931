/*
 * Confirmation dialog that sends a recommendation request for one term. Send builds a JSON body
 * from the stored user, read from preferences and parsed with Gson, plus the termId argument, then
 * posts it on an AsyncTask to Constants.SEND_IDEA_RECOMMENDATION while a non-cancelable progress
 * dialog is shown. A reply whose code is "1" shows its message, closes the dialog and host
 * activity and starts HomeNewActivity; any other reply is shown as a toast. The dialog must be
 * built with newInstance, since the request reads termId from its arguments.
 */
package com.belroVo.fragment.searchInnovators;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommandationDialog extends DialogFragment {

    public ProgressDialog mProgressDialog = null;
    public IdeaPreferences mPrefs;

    public static RecommandationDialog newInstance(String companyId, String termId) {
        Bundle args = new Bundle();
        RecommandationDialog fragment = new RecommandationDialog();
        args.putString("companyId", companyId);
        args.putString("termId", termId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, so a request can only be built after the view exists.
        mPrefs = new IdeaPreferences(getActivity());

        view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task; the progress dialog it shows cannot be cancelled,
                // which blocks further taps until a reply arrives.
                new ValidateUserDetails().execute(getValidateGoogleLoginRequest());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recommandation_dialog, container, false);
    }

    /**
     * Returns an empty object when there are no arguments; if parsing the stored user or any put
     * throws, the exception is printed and the object is returned with whatever keys were added
     * before it.
     */
    public final JSONObject getValidateGoogleLoginRequest() {

        JSONObject jsonObject = new JSONObject();
        String userData;

        try {
            if (getArguments() != null) {
                userData = mPrefs.getUser();
                User user = new Gson().fromJson(userData, User.class);
                jsonObject.put("user_id", user.getUser_id());
                jsonObject.put("company_id", user.getCompany_id());
                jsonObject.put("term_id", getArguments().getString("termId"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Inner, non-static task, so its callbacks use this dialog's progress methods, dismiss and
     * activity directly.
     */
    public class ValidateUserDetails extends AsyncTask<JSONObject, Void, String> {

        private ValidateUserDetails() {
        }

        @Override
        public void onPreExecute() {
            // here you can load show some loader:
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(JSONObject... urls) {

            try {
                // urls[0] is the single JSON body passed to execute; any exception makes the task
                // return null.
                String result = Util.excuteJsonPost(urls[0], Constants.SEND_IDEA_RECOMMENDATION);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {

            // done executing async task - so cancel what you've showed up in onPreExecute
            hideProgressDialog();

            if (result != null && result.length() > 0) {

                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("code")) {
                        // The code is compared to "1" ignoring case; the server's message is shown
                        // for both success and failure.
                        if (json.getString("code").equalsIgnoreCase("1")) {    //success
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                            dismiss();
                            Intent in = new Intent(getActivity(), HomeNewActivity.class);
                            // After dismissing, HomeNewActivity is started and the host activity
                            // finished, with a fade animation on the way out.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        } else {    //failure case
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A reply without a code key, a reply that is not valid JSON and an empty
                        // or null reply are all shown as the raw result.
                        Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a dialog only when none is open, so repeated calls don't stack dialogs.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog == null)
            showProgressDialog(message);
    }

    public void showProgressDialog(String message) {
        // Show  one progress dialog at once
        hideProgressDialog();

        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Not cancelable, so the user cannot dismiss it while the request is still running.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so the next setProgressMessage call shows a fresh dialog.
            mProgressDialog = null;
        }
    }
}
