/*
 * Loads a user's display settings from the server into a form, lets the user edit them, and posts
 * them back. onCreateView builds the parallel time-zone lists and the three spinner adapters, then
 * starts GetSettings when a connection is present. GetSettings fills the page-size fields, picks
 * the spinner positions and attaches listeners that record each choice in the selected_* fields.
 * The save menu item runs updatesettings, which reads those fields and the text boxes into a JSON
 * body for UpdateSettings. A non-null server reply leads to a success dialog, whose OK button
 * opens HomeNewActivity, as the back key does.
 */
package com.belroVo.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.User;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and shared across onCreateView, the two AsyncTask inner classes and the
 * spinner listeners, so the order of those callbacks decides what each field holds.
 */
public class PreferencesFragment extends Fragment {

    public Spinner sp_time_zone, sp_new_message, sp_rating;
    /**
     * Filled only by the spinner listeners set in GetSettings.onPostExecute; until a listener
     * fires, these stay null.
     */
    public String selected_new_msg, selected_new_msg_index, selected_rating, selected_rating_index;
    public ArrayAdapter<String> timeZoneadapter, newMesssageadapter, ratingadapter;

    /**
     * Never filled or read here; the new-message spinner uses messageArray instead.
     */
    public List<String> newMessage = new ArrayList<String>();
    /**
     * Holds at most one live dialog; showProgressDialog and hideProgressDialog keep this reference
     * in step with what is on screen.
     */
    public ProgressDialog mProgressDialog = null;
    public EditText edt_company_per_page, edt_ideas_per_page, edt_users_per_page, edt_messages_per_page;
    public String selected_time_zone;
    public ConnectionDetector connectionDetector;

    /**
     * Parallel to timeZoneNameArray: index k of this list is the value sent to and matched against
     * the server, and index k of the names list is its label in the spinner.
     */
    public List<String> timeZoneIdArray = new ArrayList<>();
    public List<String> timeZoneNameArray = new ArrayList<>();

    /**
     * Position in this array is what is saved as send_email_incase_new_msg, so 0 stands for "No"
     * and 1 for "Yes".
     */
    public String[] messageArray = {"No", "Yes"};
    /**
     * The text itself, not its position, is saved as ideas_by_rating, so a saved "3" is found
     * again at index 2.
     */
    public String[] ratingArray = {"5", "4", "3", "2", "1"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Focus on the root view is needed for the key listener below to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Without this the fragment's onCreateOptionsMenu is not called and the save item never
        // appears.
        setHasOptionsMenu(true);
        edt_company_per_page = view.findViewById(R.id.edt_company_per_page);
        edt_ideas_per_page = view.findViewById(R.id.edt_ideas_per_page);
        edt_users_per_page = view.findViewById(R.id.edt_users_per_page);
        edt_messages_per_page = view.findViewById(R.id.edt_messages_per_page);

        sp_time_zone = (Spinner) view.findViewById(R.id.sp_time_zone);
        sp_new_message = (Spinner) view.findViewById(R.id.sp_new_message);
        sp_rating = (Spinner) view.findViewById(R.id.sp_rating);

        // Both lists are appended each time the view is created and must keep equal length and
        // order. For example "5.30" sits at index 21, the same index as "(GMT+05:30) India
        // Standard Time".
        timeZoneIdArray.add("-11");
        timeZoneIdArray.add("-10");
        timeZoneIdArray.add("-9.30");
        timeZoneIdArray.add("-9");
        timeZoneIdArray.add("-8");
        timeZoneIdArray.add("-7");
        timeZoneIdArray.add("-6");
        timeZoneIdArray.add("-5");
        timeZoneIdArray.add("-4");
        timeZoneIdArray.add("-3.30");
        timeZoneIdArray.add("-3");
        timeZoneIdArray.add("-2");
        timeZoneIdArray.add("-1");
        timeZoneIdArray.add("0");
        timeZoneIdArray.add("1");
        timeZoneIdArray.add("2");
        timeZoneIdArray.add("3");
        timeZoneIdArray.add("3.30");
        timeZoneIdArray.add("4");
        timeZoneIdArray.add("4.30");
        timeZoneIdArray.add("5");
        timeZoneIdArray.add("5.30");
        timeZoneIdArray.add("5.45");
        timeZoneIdArray.add("6");
        timeZoneIdArray.add("6.30");
        timeZoneIdArray.add("7");
        timeZoneIdArray.add("8");
        timeZoneIdArray.add("8.30");
        timeZoneIdArray.add("9");
        timeZoneIdArray.add("9.30");
        timeZoneIdArray.add("10.30");
        timeZoneIdArray.add("11");
        timeZoneIdArray.add("12");

        timeZoneNameArray.add("(GMT-11:00) Samoa Standard Time (Pacific/Pago_Pago)");
        timeZoneNameArray.add("(GMT-10:00) Pacific/Honolulu");
        timeZoneNameArray.add("(GMT-09:30) French Polynesia (Pacific/Marquesas)");
        timeZoneNameArray.add("(GMT-09:00) Alaska Standard Time (America/Anchorage)");
        timeZoneNameArray.add("(GMT-08:00) Pacific Standard Time (America/Los_Angeles)");
        timeZoneNameArray.add("(GMT-07:00) Mountain Standard Time (America/Phoenix)");
        timeZoneNameArray.add("(GMT-06:00) Central Standard Time (America/Chicago)");

        timeZoneNameArray.add("(GMT-05:00) Colombia Time (America/Bogota)");
        timeZoneNameArray.add("(GMT-04:00) Atlantic Standard Time (America/Halifax)");
        timeZoneNameArray.add("(GMT-03:30) Canada Newfoundland Time (America/St_Johns)");
        timeZoneNameArray.add("(GMT-03:00) Chile Summer Time (America/Santiago)");
        timeZoneNameArray.add("(GMT-02:00) South Georgia Time (Atlantic/South_Georgia)");
        timeZoneNameArray.add("(GMT-01:00) Cape Verde Time (Atlantic/Cape_Verde)");
        timeZoneNameArray.add("(GMT+00:00) Greenwich Mean Time (GMT)");
        timeZoneNameArray.add("(GMT+01:00) Central European Time (Europe/Paris)");
        timeZoneNameArray.add("(GMT+02:00) Eastern European Time (Europe/Bucharest)");
        timeZoneNameArray.add("(GMT+03:00) Arabian Standard Time (Asia/Riyadh)");
        timeZoneNameArray.add("(GMT+03:30) Iran Time(Asia/Tehran)");
        timeZoneNameArray.add("(GMT+04:00) Gulf Standard Time (Asia/Dubai)");
        timeZoneNameArray.add("(GMT+04:30) Afghanistan Time (Asia/Kabul)");

        timeZoneNameArray.add("(GMT+05:00) Pakistan Time (Asia/Karachi)");
        timeZoneNameArray.add("(GMT+05:30) India Standard Time (Asia/Kolkata)");
        timeZoneNameArray.add("(GMT+05:45) Nepal Time (Asia/Kathmandu)");
        timeZoneNameArray.add("(GMT+06:00) Bangladesh Time (Asia/Dhaka)");
        timeZoneNameArray.add("(GMT+06:30) Myanmar Time(Asia/Yangon)");
        timeZoneNameArray.add("(GMT+07:00) Indochina Time (Asia/Bangkok)");
        timeZoneNameArray.add("(GMT+08:00) China Standard Time (Asia/Shanghai)");
        timeZoneNameArray.add("(GMT+08:30) North Korea Time (Asia/Pyongyang)");
        timeZoneNameArray.add("(GMT+09:00) Japan Standard Time (Asia/Tokyo)");
        timeZoneNameArray.add("(GMT+09:30) Australia Central Time (Australia/Darwin)");
        timeZoneNameArray.add("(GMT+10:30) Australian Central Daylight Time (Australia/Adelaide)");
        timeZoneNameArray.add("(GMT+11:00) Lord Howe Daylight Time (Australia/Lord_Howe)");
        timeZoneNameArray.add("(GMT+12:00) Magadan Time (Asia/Kamchatka)");


        // The adapters are only built here; they are attached to the spinners in
        // GetSettings.onPostExecute, after the saved values are known.
        timeZoneadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, timeZoneNameArray);
        timeZoneadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        newMesssageadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, messageArray);
        newMesssageadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ratingadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ratingArray);
        ratingadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        connectionDetector = new ConnectionDetector(getActivity());
        // When offline, only the network alert is shown, so the fields stay empty and the spinners
        // get no adapter.
        if (connectionDetector.isConnectingToInternet()) {
            // A permit-all thread policy turns off StrictMode checks on the current thread before
            // the fetch is started.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

            GetSettings getSettings = new GetSettings();
            getSettings.execute();
        } else {
            network();
        }

        // Back replaces this screen with a fresh HomeNewActivity and finishes the current activity
        // instead of popping the back stack.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Checking ACTION_DOWN keeps the navigation from running twice, since a key press
                // sends both a down and an up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Intent intent = new Intent(getActivity(), HomeNewActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            return true;
                    }

                }
                // Other keys are left unconsumed so normal handling still applies.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.options_preferences, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * Reuses the current dialog when one is showing and creates one otherwise, so the pre-execute
     * steps of both tasks never stack dialogs.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * Show a progress dialog.
     */
    public void showProgressDialog(String message) {
        // Dismissing any earlier dialog first keeps mProgressDialog pointing at the only one on
        // screen.
        hideProgressDialog();

        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        mProgressDialog.setMessage("");
        // Not cancelable, so the user cannot dismiss it while a request is running; it closes only
        // through hideProgressDialog in onPostExecute.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Hide the progress dialog.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * Shown only after a non-null save reply; the dialog's OK button is the route back to the home
     * screen.
     */
    public final void success() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Succcess")
                .setMessage("Updated successfully")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // getActivity() can return null if the fragment has been detached
                                // by the time OK is pressed; the catch keeps that from crashing
                                // the dialog.
                                try {
                                    Intent intent = new Intent(getActivity(), HomeNewActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }


                            }
                        }).show();

    }

    /**
     * Every item is reported as handled because true is returned, even ids other than the save
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Saving reads whatever the fields and spinner selections hold at this moment.
            case R.id.menu_preference_save:
                updatesettings();

                break;
        }

        return true;
    }


    //Alert to display network Un-available
    public final void network() {

        // A null listener on OK means the button only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Network Un-available")
                .setMessage("Please Check Your Internet Connection")
                .setPositiveButton("OK", null).show();
    }

    /**
     * Posts the settings body built by updatesettings and reports success through success().
     */
    public class UpdateSettings extends AsyncTask<JSONObject, Void, String> {
        /**
         * Stays null when the post throws, which onPostExecute treats as failure.
         */
        String arr = null;

        @Override
        public void onPreExecute() {
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String result) {

            // The dialog is hidden before the result is checked, so it closes on failure too.
            hideProgressDialog();

            // A null result shows nothing further, so a failed save leaves the user on the form
            // without a message.
            if (result != null) {
                success();
            }
        }

        @Override
        public String doInBackground(JSONObject... params) {
            try {
                // params[0] is the single JSONObject passed to execute in updatesettings.
                arr = Util.excuteJsonPost(params[0], Constants.UPDATE_SETTINGS);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return arr;
        }
    }

    /**
     * Builds a body of the form {"user_id": ..., "settings": {...}} from the text boxes and the
     * selected_* fields and hands it to UpdateSettings.
     */
    public final void updatesettings() {
        String company_per_page = edt_company_per_page.getText().toString();
        String ideas_per_page = edt_ideas_per_page.getText().toString();
        String users_per_page = edt_users_per_page.getText().toString();
        String messages_per_page = edt_messages_per_page.getText().toString();


        try {
            // The stored user is a JSON string decoded with Gson; only its id is used here.
            IdeaPreferences ideapref = new IdeaPreferences(getActivity());
            User u = new Gson().fromJson(ideapref.getUser(), User.class);

            JSONObject json = new JSONObject();
            json.put("user_id", u.getUser_id());

            JSONObject obj = new JSONObject();
            obj.put("companies_per_page", company_per_page);
            obj.put("ideas_per_page", ideas_per_page);
            obj.put("users_per_page", users_per_page);
            obj.put("messages_per_page", messages_per_page);
            // Sends the time-zone id (for example "5.30"), not the label shown in the spinner.
            obj.put("time_zone", selected_time_zone);
            // Sends the position as a string, "0" or "1", which GetSettings later parses back with
            // Integer.parseInt.
            obj.put("send_email_incase_new_msg", selected_new_msg_index);
            // Sends the rating text such as "4"; the index field filled beside it is not sent.
            obj.put("ideas_by_rating", selected_rating);

            json.put("settings", obj);
            UpdateSettings updatedSettings = new UpdateSettings();
            // The request runs off the main thread; the debug print below can run before it
            // completes.
            updatedSettings.execute(json);

            System.out.println("settings....json" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the saved settings for the stored user and, in onPostExecute, prepares every control
     * on the form.
     */
    public class GetSettings extends AsyncTask<Void, Void, String> {

        /**
         * A private constructor limits creation to code inside the enclosing fragment.
         */
        private GetSettings() {
        }

        @Override
        public void onPreExecute() {
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            System.out.println("Settings....." + result);

            // Each index defaults to 0, so a missing key, an unmatched value or a failed parse
            // selects the first entry of that spinner.
            int settings_time_zone = 0, settings_new_msg_index = 0, settings_rating_index = 0;
            try {
                // A null result from a failed fetch throws here; the catch below absorbs it and
                // setup continues with the default indices.
                JSONObject json = new JSONObject(result);
                // An empty object skips every lookup and leaves the text boxes blank.
                if (json.length() > 0) {


                    if (json.has("companies_per_page")) {
                        String company_per_page = json.getString("companies_per_page");
                        edt_company_per_page.setText(company_per_page);
                    }

                    if (json.has("ideas_per_page")) {
                        String ideas_per_page = json.getString("ideas_per_page");
                        edt_ideas_per_page.setText(ideas_per_page);
                    }

                    if (json.has("users_per_page")) {
                        String users_per_page = json.getString("users_per_page");
                        edt_users_per_page.setText(users_per_page);
                    }

                    if (json.has("messages_per_page")) {
                        String messages_per_page = json.getString("messages_per_page");
                        edt_messages_per_page.setText(messages_per_page);
                    }

                    // Time-zone and rating values are matched by text against the lists, so an
                    // unknown value keeps index 0 rather than throwing.
                    if (json.has("time_zone")) {
                        String time_zone = json.getString("time_zone");
                        for (int k = 0; k < timeZoneIdArray.size(); k++) {
                            if (time_zone.equalsIgnoreCase(timeZoneIdArray.get(k))) {
                                settings_time_zone = k;
                                break;
                            }
                        }
                    }


                    // Unlike the other two, this value is used directly as a position: "1" selects
                    // "Yes". A value outside 0 to 1 reaches setSelection unchecked.
                    if (json.has("send_email_incase_new_msg")) {
                        String new_msg_index = json.getString("send_email_incase_new_msg");
                        // A non-numeric value throws NumberFormatException, which the generic
                        // catch handles, leaving index 0.
                        settings_new_msg_index = Integer.parseInt(new_msg_index);
                    }


                    if (json.has("ideas_by_rating")) {
                        String ideas_rating = json.getString("ideas_by_rating");
                        for (int k = 0; k < ratingArray.length; k++) {
                            if (ideas_rating.equalsIgnoreCase(ratingArray[k])) {
                                settings_rating_index = k;
                                break;
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is attached before setSelection so that the position refers to loaded
            // items.
            sp_time_zone.setAdapter(timeZoneadapter);
            sp_time_zone.setSelection(settings_time_zone);
            // The listener is attached after the selection is set; the spinner reports its current
            // item once it is laid out, so selected_time_zone is filled from the server value even
            // if the user changes nothing.
            sp_time_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {


                    // Maps the chosen label back to its id through the shared index, for example
                    // position 21 gives "5.30".
                    selected_time_zone = timeZoneIdArray.get(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            sp_new_message.setAdapter(newMesssageadapter);
            sp_new_message.setSelection(settings_new_msg_index);
            sp_new_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                    // The text form is kept alongside the index, but only the index is sent when
                    // saving.
                    selected_new_msg = adapter.getItemAtPosition(position).toString();
                    selected_new_msg_index = String.valueOf(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            // The same adapter, select and listen order is used here, so selected_rating reflects
            // the loaded value before any user change.
            sp_rating.setAdapter(ratingadapter);
            sp_rating.setSelection(settings_rating_index);
            sp_rating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {


                    selected_rating = adapter.getItemAtPosition(position).toString();
                    selected_rating_index = String.valueOf(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

        }

        @Override
        public String doInBackground(Void... params) {
            // Stays null if reading the stored user or the GET request throws, which sends
            // onPostExecute down its default path.
            String arr = null;
            try {
                IdeaPreferences ideapref = new IdeaPreferences(getActivity());
                User u = new Gson().fromJson(ideapref.getUser(), User.class);
                // The user id is appended as a query parameter to the SETTINGS endpoint; the reply
                // is returned as raw text for onPostExecute to parse.
                arr = Util.excuteGet(Constants.SETTINGS + "?user_id=" + u.getUser_id());

                System.out.println("preferences url.." + Constants.SETTINGS + "?user_id=" + u.getUser_id());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return arr;
        }
    }
}
