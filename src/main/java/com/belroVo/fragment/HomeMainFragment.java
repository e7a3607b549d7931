/*
 * Inflates the home layout and makes every direct child of the tiles group forward its click to
 * the host. It also shows a horizontal banner strip holding one image. No state is kept between
 * calls.
 */
package com.belroVo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.adapter.BannerAdapter;
import com.belroVo.entity.HomeCommunicator;
import com.belroVo.entity.Youtube;

import java.util.Collections;

/**
 * Home screen of HomeNewActivity: a banner above the tiles. Every tile hands its click to the host
 * (HomeCommunicator), which opens the screen that belongs to the tile's id.
 */
public class HomeMainFragment extends Fragment {

    public static Fragment newInstance() {
        return new HomeMainFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException when the host does not implement HomeCommunicator.
        HomeCommunicator communicator = (HomeCommunicator) requireActivity();
        ViewGroup tiles = view.findViewById(R.id.tiles);
        // Only direct children of R.id.tiles get a listener, so a new tile must sit directly in
        // that group.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // The method reference hands over the clicked View, which lets the host tell tiles
            // apart by their ids.
            tiles.getChildAt(i).setOnClickListener(communicator::displayViewTypes);
        }
        // The single banner is built here from a drawable. Collections.singletonList is immutable,
        // so the banner list can never grow.
        Youtube banner = new Youtube();
        banner.setImage(R.drawable.splash_new);
        RecyclerView banners = view.findViewById(R.id.banners);
        banners.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        banners.setAdapter(new BannerAdapter(getActivity(), Collections.singletonList(banner)));
    }
}
