/*
 * Plays a video from a YouTube link. The player view follows the activity lifecycle, and the video
 * is loaded only after the player reports that it is ready.
 */
package com.belroVo.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belroVo.R;
import com.belroVo.util.Util;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays the YouTube video at the "url" extra under the "name" extra as title.
 */
public class IntroVideoActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_intro_video);
        setTitle(getIntent().getStringExtra("name"));
        YouTubePlayerView player = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player react to the activity's
        // start, stop and destroy events without extra calls here.
        getLifecycle().addObserver(player);
        player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The result of Util.getVideoIdFromYoutubeUrl is passed as the video id, and
                // playback starts at 0 seconds.
                youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(getIntent().getStringExtra("url")), 0);
            }
        });
    }
}
