/*
 * Shows a menu list in which each row has an icon, a title, an optional count badge, a new marker
 * and a divider, and reports row taps through the ItemClickListener passed to the constructor.
 * onBindViewHolder reads each HomeMenu from the shared list by position, and getItemCount returns
 * that list's size.
 */
package com.belroVo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.HomeMenu;

import java.util.ArrayList;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    /**
     * Held by reference; changes to it need an adapter notify, and binding also reads its size for
     * the last-row divider check.
     */
    public final ArrayList<HomeMenu> menuArrayList;
    public ItemClickListener mClickListener;
    public final LayoutInflater mInflater;
    public final Context context;

    // data is passed into the constructor
    public HomeMenuAdapter(Context context, ArrayList<HomeMenu> menuArrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.menuArrayList = menuArrayList;
        this.mClickListener = itemClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_menu_items, parent, false);
        return new ViewHolder(view);
    }

    // binds the menu data to the views in each row
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeMenu menu = menuArrayList.get(position);
        // The badge is hidden at zero or below and capped above 9. Example: count 12 shows "9+",
        // count 3 shows "3", and count 0 hides the badge.
        holder.tvCount.setVisibility(menu.getCount() > 0 ? View.VISIBLE : View.GONE);
        String count = menu.getCount() > 9 ? "9+" : menu.getCount() + "";
        holder.tvCount.setText(count);
        holder.ivNew.setVisibility(menu.isNew() ? View.VISIBLE : View.GONE);
        holder.tvTittle.setText(menu.getTitle());
        holder.ivIcon.setImageResource(menu.getIcon());
        // Only the last row hides its divider. Example: with 5 items, position 4 has no divider
        // and positions 0 to 3 show one.
        holder.view.setVisibility(menuArrayList.size() - 1 == position ? View.GONE : View.VISIBLE);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return menuArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView ivIcon;
        public AppCompatTextView ivNew, tvTittle, tvCount;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            ivNew = itemView.findViewById(R.id.ivNew);
            tvTittle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
            view = itemView.findViewById(R.id.view);
            // Taps are registered on the container view rather than on itemView.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener can be null because the constructor accepts any value; the position
            // reported is the holder's current adapter position.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
