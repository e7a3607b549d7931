package com.ferfalk.simplesearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for SimpleSearchView: a search bar (a text field and a clear button), hidden until its menu
 * item is clicked. A listener returning true handles the event itself; false leaves this view's handling:
 * submit hides the keyboard, clear empties the text.
 */
public class SimpleSearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    private final EditText editText;
    private OnQueryTextListener listener;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(android.R.string.search_go);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // This bar has only a clear button; the SimpleSearchView library's bar also has a back
        // button that closes the search.
        ImageView clear = new ImageView(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setOnClickListener(v -> {
            if (listener == null || !listener.onQueryTextCleared()) editText.setText("");
        });
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener == null || !listener.onQueryTextSubmit(editText.getText().toString())) keyboard(false);
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(i -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows at once, while the SimpleSearchView library by default reveals the bar with an
     * animation.
     */
    public void showSearch() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        keyboard(true);
    }

    /** Closing empties the query, so listeners see an empty search. */
    public void closeSearch() {
        editText.setText("");
        keyboard(false);
        setVisibility(GONE);
    }

    private void keyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) imm.showSoftInput(editText, 0);
        else imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
