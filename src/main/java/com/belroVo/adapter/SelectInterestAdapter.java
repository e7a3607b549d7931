/*
 * Feeds a RecyclerView with SearchInnovatorsModel rows, each a title with a radio button, plus an
 * optional footer row and a retry layout that replaces every row while the network flag is off,
 * which it is by default. Rows appear only in mode 2, because getItemCount returns 0 for any other
 * mode. The caller sets the footer, network and isFirst flags through the setters and then
 * notifies the adapter, since the count, view-type and bind methods read them on each pass. Taps
 * on a row or its radio go to the Communicator with the tapped model.
 */
package com.belroVo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.util.Util;

import java.util.ArrayList;

public class SelectInterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes from getItemViewType; the progress branch in onCreateViewHolder matches the
     * literal 1 instead.
     */
    public final int VIEW_EMPTY = 2;
    public final int VIEW_NETWORK_ISSUE = 3;
    public final int VIEW_COMPANY_ITEMS = 4;
    public LayoutInflater inflater;
    public boolean isFooterEnabled = false;
    public boolean isInternetEnabled = false;
    public boolean isFirst = false;
    /**
     * Shared with the caller by reference; positions below its size map straight to its elements.
     */
    public ArrayList<SearchInnovatorsModel> searchInnovatorsArrayList;
    public Communicator communicator;
    public Context mContext;
    public int mType;

    public SelectInterestAdapter(Context context, Communicator phoneNoList, ArrayList<SearchInnovatorsModel> searchBalance, int type) {
        mContext = context;
        this.searchInnovatorsArrayList = searchBalance;
        communicator = phoneNoList;
        inflater = LayoutInflater.from(mContext);
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1 = null;
        // This local inflater shadows the field and is used only for the progress row; the other
        // cases use this.inflater, built from the constructor's context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // a null inflation falls through to the next layout
        switch (viewType) {
            case 1:
                v1 = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new ProgressViewHolder(v1);
                break;

            case VIEW_EMPTY:
                v1 = this.inflater.inflate(R.layout.search_no_result_layout, parent, false);
                if (v1 != null) {
                    viewHolder = new EmptyViewHolder(v1);
                    break;
                }
            case VIEW_NETWORK_ISSUE:
                v1 = this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (v1 != null) {
                    viewHolder = new RetryViewHolder(v1);
                    break;
                }
            // Item rows use ViewHolder, whose constructor needs views with the ids title and radio
            // in this layout.
            case VIEW_COMPANY_ITEMS:
                v1 = this.inflater.inflate(R.layout.select_intereset_items, parent, false);
                if (v1 != null) {
                    viewHolder = new ViewHolder(v1);
                }
                break;
        }
        return viewHolder;

    }


    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {

            if (holder instanceof EmptyViewHolder) {
                // isFirst true shows the search hint, the no-result text and the image block;
                // false hides all five views this holder keeps.
                if (isFirst()) {
                    ((EmptyViewHolder) holder).tvSearch.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).tvCompany.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvNoResult.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).emptyTextImageLayout.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).ll_main_layout.setVisibility(View.GONE);

                } else {
                    ((EmptyViewHolder) holder).tvCompany.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvSearch.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvNoResult.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).emptyTextImageLayout.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).ll_main_layout.setVisibility(View.GONE);


                }
            }
            // The radio mirrors the model's isChecked; a tap does not change the model here, so a
            // rebind shows whatever the Communicator side stored.
            if (holder instanceof ViewHolder) {
                // Item codes are given only to positions below the list size, so get(position)
                // stays in range.
                SearchInnovatorsModel searchInnovators = searchInnovatorsArrayList.get(position);
                ((ViewHolder) holder).title.setText(Util.getStringDataNormal(searchInnovators.getName()));
                ((ViewHolder) holder).radioButton.setChecked(searchInnovators.isChecked());
            }
        }


    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public int getItemCount() {
        int item = 0;
        // Only mode 2 counts rows. Example: 4 models with the footer on give 5 rows, while mode 3
        // gives 0.
        if (mType == 2) {
            item = isFooterEnabled ? searchInnovatorsArrayList.size() + 1 : searchInnovatorsArrayList.size();
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        int returnValue = 0;
        // With the network flag off, every row, footer included, becomes the retry layout, so the
        // row count stays the same but no item data is shown.
        if (isInternetEnabled) {
            if (mType == 2) {
                // The footer is the first position at or past the list size. Example: size 4 with
                // the footer on gives item rows for positions 0 to 3 and VIEW_EMPTY for position
                // 4.
                returnValue = isFooterEnabled && position >= searchInnovatorsArrayList.size() ? VIEW_EMPTY : VIEW_COMPANY_ITEMS;
            }
        } else {
            returnValue = VIEW_NETWORK_ISSUE;
        }
        return returnValue;
    }


    /**
     * Changes the row count by one; set it before notifying the adapter so the count and the view
     * types agree.
     */
    public void setIsFooterEnabled(boolean isEnabled) {
        isFooterEnabled = isEnabled;
    }

    public void setInternetEnabled(boolean isEnabled) {
        isInternetEnabled = isEnabled;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title);
            radioButton = itemView.findViewById(R.id.radio);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            int position = getAdapterPosition();
            // Row and radio share this listener, and the view argument tells which one was tapped;
            // a NO_POSITION holder has no list index, so its tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(position, getAdapterPosition(), view, searchInnovatorsArrayList.get(getAdapterPosition()));
            }
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress);

        }
    }

    /**
     * Holds the five views that the empty-state binding toggles; each id must exist in
     * search_no_result_layout, or binding hits a null view.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSearch, tvNoResult, tvCompany;
        public LinearLayout emptyTextImageLayout, ll_main_layout;

        public EmptyViewHolder(View view) {
            super(view);
            tvSearch = view.findViewById(R.id.tv_search_item);
            tvNoResult = view.findViewById(R.id.tv_no_result);
            tvCompany = view.findViewById(R.id.tv_company);
            emptyTextImageLayout = view.findViewById(R.id.emptyTextImageLayout);
            ll_main_layout = view.findViewById(R.id.ll_main_layout);
        }


    }


    /**
     * Wraps the no-network layout and registers itself for taps on the view with id retry, which
     * that layout must contain.
     */
    public class RetryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RetryViewHolder(View itemView1) {
            super(itemView1);
            itemView1.findViewById(R.id.retry).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
