/*
 * Shows a single-choice list of SearchInnovatorsModel categories under a search box and returns
 * the chosen category to the calling activity. Search text is not filtered here; it is forwarded
 * to the host activity through the Communicator cast in onAttach, tagged 1 for non-empty text, 2
 * for empty text and 3 for an explicit clear. The list itself changes only through reloadList and
 * the public show, hide and gone methods. Row taps come back through this fragment's own
 * onItemClickListener, which leaves at most one item checked and enables Continue. Continue then
 * returns the checked item's term id and name with result code 1001.
 */
package com.belroVo.fragment.searchInnovators;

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
import com.belroVo.adapter.AddCategoryAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;

import java.util.ArrayList;

public class AddCategoryFragment extends Fragment implements View.OnClickListener, Communicator {

    public ProgressDialog mProgressDialog = null;

    public ProgressBar bar;
    public RecyclerView recyclerView;
    public ArrayList<SearchInnovatorsModel> searchInnovatorsArrayList, searchInnovatorsCopyArrayList;
    public AddCategoryAdapter commonAdapter;
    public EditText etSearchToolbar;
    public ImageView ivClearSearchText;
    public Communicator communicator;
    public Button btnContinue;
    /**
     * Elapsed-realtime stamp of the last accepted row tap, used to drop taps that arrive within
     * 500 ms of it.
     */
    public long mLastClickTime = 0;

    public AddCategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Communicator; typing
        // events go to that host, not to this fragment's own empty onTyping.
        communicator = (Communicator) context;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bar = view.findViewById(R.id.progressBar);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnContinue = view.findViewById(R.id.btnContinue);
        etSearchToolbar = view.findViewById(R.id.etSearchToolbar);
        ivClearSearchText = view.findViewById(R.id.ivClearText);
        searchInnovatorsArrayList = new ArrayList<>();
        searchInnovatorsCopyArrayList = new ArrayList<>();

        // Runs after the lists and views above exist, because the adapter is built on
        // searchInnovatorsArrayList and the listeners use the found views.
        initializeRefresh();
        initializeRecyclerView();
        setListener();
    }

    public final void initializeRefresh() {


    }


    public final void setListener() {
        etSearchToolbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignores text changes that arrive while the fragment is detached, when
                // communicator and the views may no longer belong to a live activity.
                if (getActivity() == null) {
                    return;
                }

                // Codes sent to the host: 1 for any non-empty text, 2 once the text becomes empty;
                // the clear icon is shown only while there is text.
                if (s.length() > 0) {
                    ivClearSearchText.setVisibility(View.VISIBLE);
                    communicator.onTyping(s.toString(), 1);
                } else {
                    ivClearSearchText.setVisibility(View.GONE);
                    communicator.onTyping(s.toString(), 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearchToolbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returns true only for the keyboard's search action so that key is consumed; any
                // other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputValue = etSearchToolbar.getText().toString().trim();
                    if (inputValue.length() > 0) {

                    }
                    return true;
                }
                return false;

            }
        });
        ivClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher above, so the host gets code 2 before
                // the explicit code 3 below.
                etSearchToolbar.setText("");
                communicator.onTyping(etSearchToolbar.getText().toString(), 3);
            }
        });
    }

    public final void initializeRecyclerView() {

        searchInnovatorsArrayList.clear();
        searchInnovatorsCopyArrayList.clear();
        if (recyclerView.getVisibility() != View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        commonAdapter = new AddCategoryAdapter(getActivity(), this, searchInnovatorsArrayList, 2);
        commonAdapter.setInternetEnabled(true);
        recyclerView.setAdapter(commonAdapter);
        // The list was cleared a few lines earlier, so this branch runs on every call and the
        // adapter starts with its footer on and its first flag false.
        if (searchInnovatorsArrayList.isEmpty()) {
            commonAdapter.setFirst(false);
            commonAdapter.setIsFooterEnabled(true);
        }
        btnContinue.setOnClickListener(this);
    }

    @Override
    public <T> void onItemClickListener(int rowFlag, int pos, View view, T model) {


        // Debounce: with a last accepted tap at 1000 ms, a tap at 1300 ms is dropped (300 < 500)
        // and one at 1600 ms is handled (600 >= 500).
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        // The stamp is taken before the pos check, so a tap with pos -1 still starts a new 500 ms
        // window.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (pos == -1) {
            return;
        }
        SearchInnovatorsModel data = (SearchInnovatorsModel) model;
        // Every item is unchecked first so that at most one item stays checked after this tap.
        for (int i = 0; i < searchInnovatorsArrayList.size(); i++) {
            searchInnovatorsArrayList.get(i).setChecked(false);
        }
        boolean isBtnEnabled = false;
        // Reads the clicked model's flag after the reset; if it still reports checked, the button
        // is disabled, otherwise the model is checked and the button enabled.
        if (data.isChecked()) {
            isBtnEnabled = false;
        } else {
            data.setChecked(true);
            isBtnEnabled = true;
        }
        // Writes the model back at its row and redraws every row so the unchecked items refresh as
        // well.
        searchInnovatorsArrayList.set(pos, data);
        commonAdapter.notifyDataSetChanged();

        if (isBtnEnabled)
            btnContinue.setEnabled(true);
        else
            btnContinue.setEnabled(false);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_category_layout, container, false);
    }


    @Override
    public <T> void onLoadData(int rowFlag, int pos, View view, T model) {


    }

    @Override
    public void onReload(int rowFlag) {

    }

    @Override
    public <T> void onTyping(String text, int type) {

    }

    @Override
    public <T> void onSelectionChange(String newSelection, int pos) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnContinue) {

            String termId = "";
            String name = "";
            // Keeps the last checked item found; if none is checked, empty strings are returned.
            for (SearchInnovatorsModel searchInnovatorsModel : searchInnovatorsArrayList) {

                if (searchInnovatorsModel.isChecked()) {
                    termId = searchInnovatorsModel.getTerm_id();
                    name = searchInnovatorsModel.getName();
                }
            }

            // Hands the choice to the calling activity with result code 1001 and closes it.
            getActivity().setResult(1001, new Intent().putExtra("termId", termId).putExtra("name", name));
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressWarnings("unused")
    public void showProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Continue is disabled by every list update here; only a row tap in
            // onItemClickListener enables it again.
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

    public void goneListProgress() {
        if (getActivity() != null) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // An empty list shows the adapter's footer with the first flag true; a non-empty list
            // hides the footer.
            if (searchInnovatorsArrayList.isEmpty()) {
                commonAdapter.setFirst(true);
                commonAdapter.setIsFooterEnabled(true);
            } else
                commonAdapter.setIsFooterEnabled(false);
            btnContinue.setEnabled(false);
        }
    }

    public void reloadList(ArrayList<SearchInnovatorsModel> itemModelArray, boolean isFirst) {
        if (getActivity() != null) {
            // The list is emptied and refilled in place rather than replaced, and the adapter is
            // told to redraw afterwards.
            searchInnovatorsArrayList.clear();
            searchInnovatorsArrayList.addAll(itemModelArray);
            if (searchInnovatorsArrayList.isEmpty()) {
                // For an empty result the caller's isFirst is passed to the adapter together with
                // the footer.
                commonAdapter.setFirst(isFirst);
                commonAdapter.setIsFooterEnabled(true);
            } else
                commonAdapter.setIsFooterEnabled(false);
            commonAdapter.notifyDataSetChanged();
            hideProgress();
            hideKeyboard();
            btnContinue.setEnabled(false);
        }
    }


    public final void hideKeyboard() {

        if (getActivity() != null) {
            // Uses the focused view's window token to close the keyboard; nothing happens when no
            // view has focus.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Does the same as the clear icon: empties the box and reports code 3 to the host.
     */
    public void clearText() {
        etSearchToolbar.setText("");
        communicator.onTyping(etSearchToolbar.getText().toString(), 3);
    }
}
