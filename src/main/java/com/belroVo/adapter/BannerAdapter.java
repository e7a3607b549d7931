package com.belroVo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.Youtube;

import java.util.List;

/**
 * Adapter that shows one local drawable per row, taken from each entry's getImage().
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    public final List<Youtube> mYoutubes;
    public final LayoutInflater mInflater;
    public final Context context;
    /**
     * The field is never set in the code shown, so it stays null unless a caller assigns it
     * directly. While it is null, clicks are ignored.
     */
    public ItemClickListener mClickListener;

    // data is passed into the constructor
    public BannerAdapter(Context context, List<Youtube> mYoutubes) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mYoutubes = mYoutubes;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    // binds the banner image in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Youtube youtube = mYoutubes.get(position);
        // getImage() must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.imageView.setImageResource(youtube.getImage());
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mYoutubes.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The position can be NO_POSITION (-1) during a layout change. The listener must
                // check for that before it indexes the list.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
