/*
 * Shows a list of YouTube video thumbnails, each loaded by Glide from a URL that LinkUtil builds
 * from the video id, with a background that marks whether the item is selected. Taps reach the
 * ItemClickListener only after setClickListener has been called, and they report the row's adapter
 * position.
 */
package com.belroVo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.Youtube;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.ViewHolder> {

    /**
     * Held by reference; toggling isCheckedImage on an element shows only after the adapter
     * rebinds that row.
     */
    public final ArrayList<Youtube> mYoutubes;
    public ItemClickListener mClickListener;
    public final LayoutInflater mInflater;
    public final Context context;

    // data is passed into the constructor
    public YoutubeAdapter(Context context, ArrayList<Youtube> mYoutubes) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mYoutubes = mYoutubes;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.youtube_items, parent, false);
        return new ViewHolder(view);
    }

    // loads the video thumbnail and selection background in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Youtube youtube = mYoutubes.get(position);

        // LinkUtil turns the video id into the thumbnail URL, and Glide loads it asynchronously
        // into the holder's image view.
        Glide.with(context).load(LinkUtil.getInstance().getImageUrls(youtube.getYoutubeId())).into(holder.imageView);
        // Both branches set a background, so a recycled row never keeps the selection look of the
        // item it showed before.
        if (youtube.isCheckedImage()) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.youtube_selector));
        } else {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.youtube_unselector));

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mYoutubes.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;
        public RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_earn_youtube);
            container = itemView.findViewById(R.id.container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before setClickListener are dropped; the position reported is the holder's
            // current adapter position.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null stops taps from being reported.
        mClickListener = itemClickListener;
    }


    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
