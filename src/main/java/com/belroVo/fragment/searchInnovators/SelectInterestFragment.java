/*
 * Shows a single-choice list of interests and posts the chosen term to the server. onViewCreated
 * binds the views and builds an adapter over searchInnovatorsArrayList, which the host fills
 * through reloadList; the host activity, cast to Communicator in onAttach, receives the search
 * box's typing events. A row tap goes through onItemClickListener, which leaves at most one row
 * checked and enables the continue button. Pressing continue builds a JSON request from the stored
 * user and the checked row and posts it on an AsyncTask, whose reply either opens HomeNewActivity
 * or shows a toast.
 */
package com.belroVo.fragment.searchInnovators;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.adapter.SelectInterestAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectInterestFragment extends Fragment implements View.OnClickListener, Communicator {
    public RecyclerView recyclerView;
    public Button btnContinue;
    public EditText etSearchToolbar;
    public ImageView ivClearSearchText;
    public IdeaPreferences mPrefs;
    public ArrayList<SearchInnovatorsModel> searchInnovatorsArrayList, searchInnovatorsCopyArrayList;
    public SelectInterestAdapter commonAdapter;
    public Communicator communicator;
    public int limit = 1000, offset = 1;
    public ProgressDialog mProgressDialog = null;
    public ProgressBar bar;
    /**
     * Time of the last accepted row tap, read by the 500 ms debounce in onItemClickListener.
     */
    public long mLastClickTime = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Communicator; the text
        // listeners rely on this field being set.
        communicator = (Communicator) context;
    }

    /**
     * The stored argument matters: getValidateGoogleLoginRequest fills the request only when
     * arguments exist, so an instance made without this factory sends an empty JSON object.
     */
    public static SelectInterestFragment newInstance(int position) {
        Bundle args = new Bundle();
        SelectInterestFragment fragment = new SelectInterestFragment();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPrefs = new IdeaPreferences(getActivity());
        bar = view.findViewById(R.id.pb_loading_indicator);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_business_list);
        btnContinue = view.findViewById(R.id.btn_continue);
        etSearchToolbar = view.findViewById(R.id.et_search_text);
        ivClearSearchText = view.findViewById(R.id.iv_clear_search);
        searchInnovatorsArrayList = new ArrayList<>();
        searchInnovatorsCopyArrayList = new ArrayList<>();
        // Order matters: both lists must exist before initializeRecyclerView clears them and hands
        // one to the adapter, and the views must be bound before setListener uses them.
        initializeRefresh();
        initializeRecyclerView();
        setListener();
    }

    public final void setListener() {
        etSearchToolbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips events that arrive after the fragment is detached from its activity.
                if (getActivity() != null) {
                    if (s.length() > 0) {
                        ivClearSearchText.setVisibility(View.VISIBLE);
                        // Passes 1 for non-empty text and 2 for empty text, and the clear button
                        // passes 3, so each case reaches the communicator with its own code.
                        communicator.onTyping(s.toString(), 1);
                    } else {
                        ivClearSearchText.setVisibility(View.GONE);
                        communicator.onTyping(s.toString(), 2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearchToolbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearchToolbar.getText().toString().trim().length() > 0) {
                    }
                    return true;
                }
                return false;
            }
        });

        ivClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing non-empty text also fires onTextChanged, so the communicator gets code
                // 2 first and then code 3.
                etSearchToolbar.setText("");
                communicator.onTyping(etSearchToolbar.getText().toString(), 3);
            }
        });
    }

    public final void initializeRefresh() {
    }

    public final void initializeRecyclerView() {
        searchInnovatorsArrayList.clear();
        searchInnovatorsCopyArrayList.clear();

        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // reloadList changes this same list in place and calls notifyDataSetChanged instead of
        // making a new adapter.
        commonAdapter = new SelectInterestAdapter(getActivity(), this, searchInnovatorsArrayList, 2);
        commonAdapter.setInternetEnabled(true);
        recyclerView.setAdapter(commonAdapter);

        // The list was cleared just above, so this branch runs on every setup and the adapter
        // starts with its footer shown and setFirst(false).
        if (searchInnovatorsArrayList.isEmpty()) {
            commonAdapter.setFirst(false);
            commonAdapter.setIsFooterEnabled(true);
        }

        btnContinue.setOnClickListener(this);
    }

    @Override
    public <T> void onItemClickListener(int action, int position, View v, T modelClass) {
        // Ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // A position of -1 is ignored, and so is the tap.
        if (position != -1) {
            boolean isChecked = true;
            SearchInnovatorsModel model = (SearchInnovatorsModel) modelClass;
            // Every row is unchecked before the tapped one is handled, which gives single
            // selection.
            for (int i = 0; i < searchInnovatorsArrayList.size(); i++) {
                searchInnovatorsArrayList.get(i).setChecked(false);
            }
            // The tapped model is read after the loop; it is checked only if it reads unchecked
            // now, and that result decides whether continue is enabled.
            if (!model.isChecked()) {
                model.setChecked(true);
                isChecked = true;
            } else {
                isChecked = false;
            }
            // Stores the tapped model at its index, then redraws all rows, since the loop may have
            // changed several of them.
            searchInnovatorsArrayList.set(position, model);
            commonAdapter.notifyDataSetChanged();
            if (isChecked)
                btnContinue.setEnabled(true);
            else
                btnContinue.setEnabled(false);
        }
    }

    @Override
    public <T> void onSelectionChange(String type, int position) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.select_interest_list_layout, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // The request is built on the main thread at tap time, so it reflects the checks
                // as they stand when continue is pressed.
                new ValidateUserDetails().execute(getValidateGoogleLoginRequest());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onLoadData(int position, int totalItems, View v, T modelClass) {

    }

    @Override
    public void onReload(int position) {

    }

    @Override
    public <T> void onTyping(String typedText, int position) {

    }

    public void showProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The continue button stays disabled while loading so no request goes out with a list
            // that is not shown.
            btnContinue.setEnabled(false);
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Leaves continue disabled; only a row tap in onItemClickListener enables it again.
            btnContinue.setEnabled(false);
        }
    }

    public void goneListProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // When nothing is loaded, the footer is shown with setFirst(true); otherwise the
            // footer is hidden.
            if (searchInnovatorsArrayList.isEmpty()) {
                commonAdapter.setFirst(true);
                commonAdapter.setIsFooterEnabled(true);
            } else {
                commonAdapter.setIsFooterEnabled(false);
            }
            btnContinue.setEnabled(false);
        }
    }

    /**
     * Replaces the list contents; isFirst reaches the adapter only when the new list is empty, and
     * continue is reset to disabled until a row is tapped.
     */
    public void reloadList(ArrayList<SearchInnovatorsModel> companyArrayList, boolean isFirst) {
        if (getActivity() != null) {
            searchInnovatorsArrayList.clear();
            searchInnovatorsArrayList.addAll(companyArrayList);
            if (searchInnovatorsArrayList.isEmpty()) {
                commonAdapter.setFirst(isFirst);
                commonAdapter.setIsFooterEnabled(true);
            } else {
                commonAdapter.setIsFooterEnabled(false);
            }
            commonAdapter.notifyDataSetChanged();
            hideProgress();
            hideKeyboard();
            btnContinue.setEnabled(false);
        }
    }

    public final void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            // Needs a focused view because its window token is what hideSoftInputFromWindow takes.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public class ValidateUserDetails extends AsyncTask<JSONObject, Void, String> {
        /**
         * Private constructor, so only the enclosing fragment creates tasks, from onClick.
         */
        private ValidateUserDetails() {
        }

        @Override
        public void onPreExecute() {
            // setProgressMessage opens a dialog only when none is showing, so a second task does
            // not stack dialogs.
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is dismissed before the detach check, so it closes even when the fragment
            // has gone.
            hideProgressDialog();
            if (getActivity() == null) {
                return;
            }
            // A null reply shows the toast text "null", via String.valueOf; an empty reply shows
            // an empty toast.
            if (s != null && s.length() > 0) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("code")) {
                        String code = json.getString("code");
                        // The code is compared as a string, so "1" counts as success while a
                        // numeric 1 in the JSON reads back as "1" through getString and passes
                        // too.
                        if (code.equalsIgnoreCase("1")) {
                            String message = json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getActivity(), HomeNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // getActivity() was checked at the start of onPostExecute, so the
                            // fragment is still attached here.
                            getActivity().finish();
                            // Called right after finish so the fade animations apply to this
                            // activity closing.
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            String message = json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), String.valueOf(s), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public String doInBackground(JSONObject... voids) {
            String result = null;
            try {
                String url = Constants.SEND_IDEA_RECOMMENDATION;
                // Any exception leaves result null, which onPostExecute shows as the "null" toast.
                result = Util.excuteJsonPost(voids[0], url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Builds the request from the user JSON kept in preferences; any exception, such as an
     * unparseable stored user, is caught and the object built so far is returned.
     */
    public final JSONObject getValidateGoogleLoginRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (getArguments() != null) {
                String user = mPrefs.getUser();
                Gson gson = new Gson();
                User user1 = gson.fromJson(user, User.class);
                jsonObject.put("user_id", user1.getUser_id());
                jsonObject.put("company_id", user1.getCompany_id());
                jsonObject.put("is_signup_selection", "1");
                String selectedId = "";
                // Keeps the last checked row's id; onItemClickListener leaves at most one checked,
                // and with none checked term_id is sent as "".
                for (SearchInnovatorsModel model : searchInnovatorsArrayList) {
                    if (model.isChecked()) {
                        selectedId = model.getTerm_id();
                    }
                }
                jsonObject.put("term_id", selectedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setProgressMessage(String message) {
        if (mProgressDialog == null) {
            showProgressDialog(message);
        }
    }

    public void showProgressDialog(String msg) {
        // Closes any open dialog first so mProgressDialog never loses track of a showing one.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Not cancelable, so the user cannot dismiss it while the request runs; only onPostExecute
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets setProgressMessage open a new dialog next time.
            mProgressDialog = null;
        }
    }
}
