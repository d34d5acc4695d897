/*
 * Plays one video file in a loop in CustomVideoView, taking its path from the "videopath" extra.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Tools.CustomVideoView;

/**
 * Plays the video of the "videopath" extra, sized to the video.
 */
public class PlayVideoActivity extends AppCompatActivity {
    CustomVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        videoView = findViewById(R.id.video_view);
        // Runs once the media is ready: it turns on looping, gives the view the video's width and
        // height, and asks for a new layout so the view measures to that size.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                videoView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                videoView.requestLayout();
            }
        });
        // A missing extra gives a null path here.
        videoView.setVideoPath(getIntent().getStringExtra("videopath"));
        videoView.start();
    }
}
