/*
 * Feeds a RecyclerView with SearchInnovatorsModel rows, each a title with a radio button, plus an
 * optional footer row at the end and a retry layout that replaces every row while the network flag
 * is off, which it is by default. The caller sets the footer, network and isFirst flags through
 * the setters and then notifies the adapter, because getItemCount, getItemViewType and
 * onBindViewHolder read these flags on each pass. getItemViewType maps each position to a layout
 * code, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the
 * shared list. Taps on a row or its radio go to the Communicator together with the tapped model.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.util.Util;

import java.util.ArrayList;

public class AddCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * progress branch there matches the literal 1 instead.
     */
    public final int VIEW_EMPTY = 2;
    public final int VIEW_NETWORK_ISSUE = 3;
    public final int VIEW_COMPANY_ITEMS = 4;
    public final int VIEW_CATEGORY_ITEM = 5;
    public LayoutInflater inflater;
    public boolean isFooterEnabled = false;
    public boolean isInternetEnabled = false;
    public boolean isFirst = false;
    /**
     * Shared with the caller by reference, so positions below its size map straight to its
     * elements, and edits to it need an adapter notify before the next layout.
     */
    public ArrayList<SearchInnovatorsModel> searchInnovatorsArrayList;
    public Communicator communicator;
    public Context mContext;
    /**
     * Selects the list mode: 2 uses the company-item layout and 3 the category layout; any other
     * value makes getItemCount return 0, so no rows appear.
     */
    public int mType;

    public AddCategoryAdapter(Context context, Communicator phoneNoList, ArrayList<SearchInnovatorsModel> searchBalance, int type) {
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
        // cases inflate with this.inflater, which was built from the constructor's context.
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
            // Company and category rows share ViewHolder, so both layouts need views with the ids
            // title and radio; without a radio view the holder constructor throws on
            // setOnClickListener.
            case VIEW_COMPANY_ITEMS:
                v1 = this.inflater.inflate(R.layout.select_intereset_items, parent, false);
                if (v1 != null) {
                    viewHolder = new ViewHolder(v1);
                    break;
                }
            case VIEW_CATEGORY_ITEM:
                v1 = this.inflater.inflate(R.layout.select_intereset_items_category, parent, false);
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
                // isFirst picks between two empty-state looks: true shows the search hint, the
                // no-result text and the image block, while false hides those and shows only
                // llEmpty.
                if (isFirst()) {
                    ((EmptyViewHolder) holder).tvSearch.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).tvCompany.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvNoResult.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).llEmpty.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).emptyTextImageLayout.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).ll_main_layout.setVisibility(View.GONE);

                } else {
                    ((EmptyViewHolder) holder).tvCompany.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvSearch.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvNoResult.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).emptyTextImageLayout.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).ll_main_layout.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).llEmpty.setVisibility(View.VISIBLE);

                }
            }
            // The radio mirrors the model's isChecked; a tap does not change the model here, so a
            // rebind shows whatever value the Communicator side stored.
            if (holder instanceof ViewHolder) {
                // getItemViewType gives item codes only to positions below the list size, so
                // get(position) stays in range.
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

        // Counts rows only for modes 2 and 3, and the footer adds one slot past the list. Example:
        // 3 models with the footer on give 4 rows; with it off, 3 rows.
        if (mType == 2 || mType == 3) {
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
                // The footer is the first position at or past the list size. Example: size 3 with
                // the footer on gives VIEW_COMPANY_ITEMS for positions 0 to 2 and VIEW_EMPTY for
                // position 3.
                returnValue = isFooterEnabled && position >= searchInnovatorsArrayList.size() ? VIEW_EMPTY : VIEW_COMPANY_ITEMS;
            }
            if (mType == 3) {
                returnValue = isFooterEnabled && position >= searchInnovatorsArrayList.size() ? VIEW_EMPTY : VIEW_CATEGORY_ITEM;

            }
        } else {
            returnValue = VIEW_NETWORK_ISSUE;
        }
        return returnValue;
    }


    /**
     * Changes the row count by one, so set it before notifying the adapter to keep the count and
     * the view types in step.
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
            // Both the row and its radio share this listener, so the view argument tells the
            // receiver which one was tapped.
            int position = getAdapterPosition();
            // NO_POSITION means the holder has no current list index, such as during removal, so
            // the tap is dropped; otherwise the position is passed twice along with its model.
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
     * Holds the six views that onBindViewHolder toggles for the two empty-state looks; each id
     * must exist in search_no_result_layout, or binding hits a null view.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSearch, tvNoResult, tvCompany;
        public LinearLayout emptyTextImageLayout, ll_main_layout;
        public RelativeLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvSearch = view.findViewById(R.id.tv_search_item);
            tvNoResult = view.findViewById(R.id.tv_no_result);
            tvCompany = view.findViewById(R.id.tv_company);
            emptyTextImageLayout = view.findViewById(R.id.emptyTextImageLayout);
            llEmpty = view.findViewById(R.id.llEmpty);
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
