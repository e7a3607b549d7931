/*
 * Shows a single-choice list of SearchInnovatorsModel categories in a RecyclerView, with a search
 * box, and returns the chosen category to the hosting activity. Search text is not filtered here:
 * each change is forwarded to the host's Communicator through onTyping with a mode code. The
 * adapter gets this fragment as its Communicator, so row taps come back through
 * onItemClickListener, which marks one item and opens ProblemStatementListActivity for it. The
 * public methods reloadList, showProgress, hideProgress and goneListProgress let a caller replace
 * the list and switch between the progress bar and the list.
 */
package com.belroVo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.ProblemStatementListActivity;
import com.belroVo.adapter.AddCategoryAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;

import java.util.ArrayList;

public class ProblemSearchCategoryFragment extends Fragment implements View.OnClickListener, Communicator {

    public ProgressDialog mProgressDialog = null;
    /**
     * searchInnovatorsArrayList is the same instance handed to the adapter, so it is cleared and
     * refilled in place rather than reassigned; the copy list is only ever cleared in this class.
     */
    public ArrayList<SearchInnovatorsModel> searchInnovatorsArrayList,searchInnovatorsCopyArrayList;
    public AddCategoryAdapter commonAdapter;
    public RecyclerView recyclerView;
    public Button btnContinue;
    public EditText etSearchToolbar;
    public ImageView ivClearSearchText;
    public ProgressBar bar;
    /**
     * Holds the host activity, not this fragment; onTyping calls go outward through it.
     */
    public Communicator communicator;

    public ProblemSearchCategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement Communicator makes this cast throw
        // ClassCastException when the fragment attaches.
        communicator = (Communicator) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bar = view.findViewById(R.id.listProgress);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnContinue = view.findViewById(R.id.btnContinue);
        etSearchToolbar = view.findViewById(R.id.etSearchToolbar);
        ivClearSearchText = view.findViewById(R.id.ivClearSearchText);

        // Both lists must exist before initializeRecyclerView runs, because it clears them and
        // passes the first one to the adapter.
        searchInnovatorsArrayList = new ArrayList<>();
        searchInnovatorsCopyArrayList = new ArrayList<>();

        initializeRefresh();
        initializeRecyclerView();
        setListener();
    }

    public final void setListener() {
        etSearchToolbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Skips text callbacks that arrive while the fragment has no activity.
                if (getActivity() != null) {
                    // Mode codes sent to the host: 1 for non-empty text and 2 when the box becomes
                    // empty.
                    if (cs.length() > 0) {
                        ivClearSearchText.setVisibility(View.VISIBLE);
                        communicator.onTyping(cs.toString(), 1);
                    } else {
                        ivClearSearchText.setVisibility(View.GONE);
                        communicator.onTyping(cs.toString(), 2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        etSearchToolbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearchToolbar.getText().toString().trim().length();
                    return true;
                }
                return false;
            }
        });
        ivClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher first, so the host gets mode 2 and then mode 3 for
                // the same clear.
                etSearchToolbar.setText("");
                communicator.onTyping(etSearchToolbar.getText().toString(), 3);
            }
        });
    }
    public final void initializeRecyclerView() {
        searchInnovatorsArrayList.clear();
        searchInnovatorsCopyArrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to searchInnovatorsArrayList, so later
        // notifyDataSetChanged calls reflect in-place edits to that list.
        commonAdapter = new AddCategoryAdapter(getActivity(),this, searchInnovatorsArrayList,3);
        commonAdapter.setInternetEnabled(true);
        recyclerView.setAdapter(commonAdapter);
        // The list was cleared a few lines up, so this branch is always taken here and starts the
        // adapter with the footer on and setFirst(false).
        if (searchInnovatorsArrayList.isEmpty()) {
            commonAdapter.setFirst(false);
            commonAdapter.setIsFooterEnabled(true);
        }

        btnContinue.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_category_problem_layout, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                String termId = "";
                String name = "";
                // Keeps the last checked item in list order; if none is checked, the initial
                // values are returned unchanged.
                for (SearchInnovatorsModel obj : searchInnovatorsArrayList) {
                    if (obj.isChecked()) {
                        termId = obj.getTerm_id();
                        name = obj.getName();
                    }
                }
                // Returns result code 1001 with extras termId and name, then finishes the host
                // activity.
                getActivity().setResult(1001, new Intent().putExtra("termId", termId).putExtra("name", name));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onItemClickListener(int checkBoxId, int position, View view, T obj) {
        // mis-clicking prevention, using threshold
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // A position of -1 is ignored entirely.
        if (position != -1) {
            SearchInnovatorsModel innovatorsModel = (SearchInnovatorsModel) obj;
            boolean isChecked = false;
            // Every item is unchecked before the tapped one is tested, so at most this item stays
            // selected.
            for (int j = 0; j < searchInnovatorsArrayList.size(); j++) {
                searchInnovatorsArrayList.get(j).setChecked(false);
            }
            // If obj is the same instance held in the list, the loop has just unchecked it, so
            // this test passes and it becomes checked.
            if (!innovatorsModel.isChecked()) {
                innovatorsModel.setChecked(true);
                isChecked = true;
            }
            // Writes the tapped model back at its position before the adapter redraws.
            searchInnovatorsArrayList.set(position, innovatorsModel);
            commonAdapter.notifyDataSetChanged();

            // Continue is enabled only when this tap checked the item.
            if (isChecked) {
                btnContinue.setEnabled(true);
            } else {
                btnContinue.setEnabled(false);
            }
            // Opens the statement list whether or not the item ended up checked, passing the term
            // id as "data" and the name as "name".
            Intent intent = new Intent(getActivity(), ProblemStatementListActivity.class);
            intent.putExtra("data", innovatorsModel.getTerm_id());
            intent.putExtra("name", innovatorsModel.getName());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }

    }

    /**
     * Elapsed-realtime timestamp in milliseconds of the last accepted tap; starts at 0, so the
     * first tap passes.
     */
    public long mLastClickTime = 0L;

    @Override
    public <T> void onLoadData(int checkBoxId, int loadId, View view, T obj) {

    }

    @Override
    public void onReload(int isReload) {

    }

    @Override
    public <T> void onSelectionChange(String selectValue, int checkboxID) {

    }

    @Override
    public <T> void onTyping(String type, int checkboxID) {

    }

    /**
     * While loading, the list is hidden and Continue is disabled.
     */
    public void showProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            btnContinue.setEnabled(false);
        }
    }
    public void hideProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            btnContinue.setEnabled(false);
        }
    }

    /**
     * Hides both the bar and the list; when no items are loaded the adapter is switched to its
     * first-state footer, otherwise the footer is turned off.
     */
    public void goneListProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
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
     * Replaces content in place so the adapter's reference stays valid; isFirst reaches the
     * adapter only when the new list is empty.
     */
    public void reloadList(ArrayList<SearchInnovatorsModel> searchInnovatorsFeedsList,boolean isFirst) {
        if (getActivity() != null) {
            searchInnovatorsArrayList.clear();
            searchInnovatorsArrayList.addAll(searchInnovatorsFeedsList);
            if (searchInnovatorsArrayList.isEmpty()) {
                commonAdapter.setFirst(isFirst);
                commonAdapter.setIsFooterEnabled(true);
            } else {
                commonAdapter.setIsFooterEnabled(false);
            }
            commonAdapter.notifyDataSetChanged();
            hideProgress();
            hideKeyboard();
            // Continue stays disabled after a reload until a row tap checks an item.
            btnContinue.setEnabled(false);
        }
    }
    public final void hideKeyboard() {
        if (getActivity() != null) {
            // Uses the focused view's window token; with no focused view the keyboard is left as
            // is.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    /**
     * Called once from onViewCreated before the RecyclerView is set up; the body is empty.
     */
    public final void initializeRefresh() {
    }
}
