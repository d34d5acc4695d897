/*
 * Previews one template and turns it into input for the editor. onCreate takes the Template from
 * the "template" extra, streams its video in a loop through the shared VideoCache, and wires the
 * use button to DownloadTemplate. That task shows a loading dialog and saves the zip from zipUrl
 * into the download folder under the template's zip name. It then extracts every entry beside the
 * zip, deletes the zip, and on success opens CreateVideoActivity with the template and the
 * download folder path. The player is paused in onPause and before a download, and released in
 * onDestroy.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;

/**
 * Preview of a template: plays its video, and "Use Template" downloads and unzips the template
 * into the download folder, then opens the editor on it.
 */
public class PlayTemplateActivity extends AppCompatActivity {
    Template template;
    PlayerView playerView;
    SimpleExoPlayer simpleExoPlayer;
    /**
     * Set in onPreExecute and dismissed in onPostExecute; it is held here so both callbacks reach
     * the same dialog.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_template);
        GoogleAdTool.showFull(getIntent());
        // The extra must be present, since the title, video address and zip address all come from
        // it.
        template = (Template) getIntent().getSerializableExtra("template");
        TextView title = findViewById(R.id.title);
        title.setText(template.getTitle());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.usebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the looping preview before the download starts.
                simpleExoPlayer.setPlayWhenReady(false);
                new DownloadTemplate().execute(template.getZipUrl());
            }
        });
        playerView = findViewById(R.id.exo_player_video_detail);
        // Adaptive selection picks a track from the measured bandwidth. The player is kept in a
        // field so the use button, onPause and onDestroy all reach it.
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        playerView.setPlayer(simpleExoPlayer);
        // Reads go to the shared disk cache first and fall back to the network source, so
        // replaying or reopening a template reuses bytes already fetched. The string is the user
        // agent sent with HTTP requests.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this, "MyVideoMakerApplication")))
                .createMediaSource(Uri.parse(template.getVideoUrl()));
        simpleExoPlayer.prepare(mediaSource);
        // REPEAT_MODE_ALL restarts the single video when it ends, so the preview loops until it is
        // paused.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, and nothing here restarts it on
        // return.
        simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's decoders and buffers; the player cannot be used after this.
        simpleExoPlayer.release();
    }

    /**
     * Downloads the zip of the given address to the download folder and unzips it there; the
     * result is true when both worked.
     */
    public class DownloadTemplate extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = CreateVideoActivity.showLoadingDialog(PlayTemplateActivity.this, "Downloading\nTemplate...");
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // The zip is saved under its own name in the download folder, the same folder it is
            // unzipped into.
            File zipFile = FilePathHandler.getDownloadFile(template.getZip());
            try {
                InputStream download = new URL(urls[0]).openStream();
                // copy closes the file stream, while the download stream is closed on the next
                // line.
                copy(download, new FileOutputStream(zipFile));
                download.close();
                ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
                ZipEntry entry;
                // getNextEntry returns null after the last entry; each pass reads one entry's
                // bytes from the same stream.
                while ((entry = zip.getNextEntry()) != null) {
                    // Entry names are taken relative to the download folder, so a template's
                    // folders land beside the zip.
                    File file = new File(FilePathHandler.getDownloadFolder(), entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        // Parent folders are created because a file entry can arrive before its
                        // directory entry, or without one.
                        file.getParentFile().mkdirs();
                        // ZipInputStream.read stops at the end of the current entry, so copy
                        // writes exactly that entry and then closes its file.
                        copy(zip, new FileOutputStream(file));
                    }
                }
                zip.close();
                return true;
            } catch (Exception e) {
                // Any failure, whether network, file or zip, gives false, which becomes a toast on
                // the main thread.
                Log.e("DOWNLOADERROR", "Template download failed", e);
                return false;
            } finally {
                // The zip is removed on success and on failure alike; files already extracted are
                // kept.
                zipFile.delete();
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            // The dialog is closed before either branch, so it goes away on failure too.
            dialog.dismiss();
            if (done) {
                Intent intent = new Intent(PlayTemplateActivity.this, CreateVideoActivity.class);
                intent.putExtra("template", template);
                // The editor gets the download folder, not the template's own folder; for example,
                // the folder unpacked from birthday.zip sits inside it.
                intent.putExtra("unZipFolderPath", FilePathHandler.getDownloadFolder().getAbsolutePath());
                startActivity(intent);
            } else {
                Toast.makeText(PlayTemplateActivity.this, "Download failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Copies the stream into the file stream and closes the file stream. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads up to 8192 bytes at a time; read returns -1 at the end of the stream or of the
        // current zip entry.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Only out is closed, so a caller can go on reading the next entry of a zip stream.
        out.close();
    }

    /**
     * The one cache that template previews stream through, here and in CreateVideoActivity; it is
     * a sub-folder of the cache folder, so CreateVideoActivity.clearCache keeps it.
     */
    public static class VideoCache {
        private static Cache cache;

        public static Cache getInstance(Context context) {
            // Created on first use and kept for the life of the process, so every caller shares
            // the one cache folder.
            if (cache == null) {
                cache = new SimpleCache(new File(context.getCacheDir(), "video_cache"));
            }
            return cache;
        }
    }
}
