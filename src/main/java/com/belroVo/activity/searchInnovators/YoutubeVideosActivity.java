/*
 * Shows a horizontal strip of videos decoded from a JSON string in the "Data" extra, with a large
 * preview image above it. Tapping a strip item checks only that item, stores its index in position
 * and loads its thumbnail into the preview. Tapping the preview opens the first link found in the
 * stored item's URL through an ACTION_VIEW intent. The first item starts checked and previewed,
 * matching the initial position of 0.
 */
package com.belroVo.activity.searchInnovators;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.adapter.YoutubeAdapter;
import com.belroVo.entity.Youtube;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class YoutubeVideosActivity extends AppCompatActivity implements YoutubeAdapter.ItemClickListener {

    public RecyclerView myList;
    public YoutubeAdapter adapter;
    public ArrayList<Youtube> arrayList;
    public ImageView image;
    /**
     * Index of the item whose link the preview opens; onItemClick updates it.
     */
    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_layout);
        LinearLayoutManager llm = new LinearLayoutManager(YoutubeVideosActivity.this, LinearLayoutManager.HORIZONTAL, false);
        myList = findViewById(R.id.list);
        myList.setLayoutManager(llm);
        String data = getIntent().getStringExtra("Data");
        // The TypeToken keeps the element type, so Gson builds Youtube objects rather than generic
        // maps.
        Type listType = new TypeToken<List<Youtube>>(){}.getType();
        arrayList = new Gson().fromJson(data, listType);
        if(arrayList.size() > 0){
            // Checking item 0 makes the strip highlight the item shown in the preview below.
            arrayList.get(0).setCheckedImage(true);
        }
        adapter = new YoutubeAdapter(YoutubeVideosActivity.this, arrayList);
        adapter.setClickListener(YoutubeVideosActivity.this);
        myList.setAdapter(adapter);
        image = findViewById(R.id.image);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // The preview starts on item 0. Glide shows the youtube drawable while loading and if the
        // load fails.
        Glide.with(getApplicationContext())
                .load(LinkUtil.getInstance().getImageUrls(arrayList.get(0).getYoutubeId()))
                .placeholder(R.drawable.youtube)
                .error(R.drawable.youtube)
                .into(image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list or a blank URL on the stored item shows "Invalid URL" instead of
                // opening anything.
                if((!arrayList.isEmpty()) && (!TextUtils.isEmpty(arrayList.get(position).getYoutubeUrl()))){
                    try{
                        // Only the first link extracted from the text is used. withScheme is
                        // applied before Uri.parse, and any exception along the way also shows the
                        // "Invalid URL" toast.
                        ArrayList<String> urls = LinkUtil.retrieveLinks(arrayList.get(position).getYoutubeUrl());
                        if(urls.size() > 0){
                            String url = urls.get(0);
                            url = LinkUtil.withScheme(url);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }else{
                            Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 is the value RecyclerView uses for "no position", so such clicks are ignored.
        if(position != -1){
            // Every flag is cleared before one is set, so exactly one item is checked afterwards.
            for(Youtube youtube:arrayList){
                youtube.setCheckedImage(false);
            }
            // Stored so that a later tap on the preview opens this item's link.
            this.position = position;
            arrayList.get(position).setCheckedImage(true);
            // A full refresh redraws both the row that was unchecked and the row that was checked.
            adapter.notifyDataSetChanged();
            // Unlike the first load, no placeholder or error drawable is given here.
            Glide.with(getApplicationContext())
                    .load(LinkUtil.getInstance().getImageUrls(arrayList.get(position).getYoutubeId()))
                    .into(image);
        }
    }
}
