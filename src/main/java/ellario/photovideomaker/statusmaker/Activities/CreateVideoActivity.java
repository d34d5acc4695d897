/*
 * Lets the user replace the placeholder images of an unzipped video template, previews the
 * template video in a loop, and renders a new video from the edits. onCreate writes the watermark
 * PNGs, resolves the template's folder and loads its python.json into both a raw JSONObject and a
 * JsonFileModel, then points every image slot at its bundled picture. Tapping a slot stores
 * selectImagePos and opens a picker; the chosen image is cropped to that slot's w:h ratio and
 * written back into the model. Create either shows a loaded interstitial, whose close runs
 * createVideo, or calls createVideo at once; that builds a command list, runs it with a loading
 * dialog, and on success clears the download folder and cache files and opens the playback screen.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import ellario.photovideomaker.statusmaker.Activities.ImagePicker.ImagePickerActivity;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.CmdList;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.EpEditor;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.OnEditorListener;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.VideoUitls;
import ellario.photovideomaker.statusmaker.JsonObjectModel.CmdListBuilder;
import ellario.photovideomaker.statusmaker.JsonObjectModel.JsonFileModel;
import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;

import org.json.JSONObject;

public class CreateVideoActivity extends AppCompatActivity {
    File jsonFilePath;
    JSONObject jsonObject;
    JsonFileModel jsonFileModel;
    Template template;
    File watermarkPath, watermarkTransPath;
    /**
     * Index into jsonFileModel.getImages() of the slot being replaced; set when a slot is tapped
     * and read again when the picker and crop results arrive, so it must stay unchanged across
     * that round trip.
     */
    int selectImagePos;
    ImageView backBtn;
    TextView createBtn;
    int totalImages;
    SelectImageAdapter selectImageAdapter;
    RecyclerView selectImageRecycler;
    ProgressBar progressBarExoplayer;
    /**
     * Static and read by fire_Command: inputPath gives the duration passed to the editor and
     * videoPath is handed to PlayVideoActivity; neither is assigned in this class.
     */
    public static String videoPath, inputPath;
    InterstitialAd interstitial;

    PlayerView exoPlayerVideoDetail;
    SimpleExoPlayer simpleExoPlayer;
    File unZipFolder;
    Cache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video);
        // The ad starts loading first so it has time to be ready when Create is tapped; the
        // watermark files must exist before createVideo reads watermarkTransPath.
        prepareFullAd();
        createWatermark();
        template = (Template) getIntent().getSerializableExtra("template");
        // The zip name minus ".zip" is the folder name, e.g. "love.zip" gives
        // unZipFolderPath/love; java.io.File drops the trailing separator, so later paths add
        // File.separator themselves.
        String folderName = template.getZip().replace(".zip", "");
        unZipFolder = new File(getIntent().getStringExtra("unZipFolderPath") + File.separator + folderName + File.separator);
        // prepareFiles must run before createImageList and before the adapter is created, because
        // both read jsonFileModel; when it fails the screen is closing and the rest is skipped.
        prepareFiles();
        if (isFinishing()) {
            return;
        }
        backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        createBtn = findViewById(R.id.createbtn);
        exoPlayerVideoDetail = findViewById(R.id.exo_player_video_detail);
        progressBarExoplayer = findViewById(R.id.progressBar_exoplayer);
        createImageList();
        selectImageRecycler = findViewById(R.id.imagerecycler);
        selectImageRecycler.setLayoutManager(new LinearLayoutManager(CreateVideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        selectImageAdapter = new SelectImageAdapter();
        selectImageRecycler.setAdapter(selectImageAdapter);
        // Preview errors are swallowed so the editor still opens when the video cannot be set up.
        try {
            initializePlayer();
        } catch (Exception ignored) {
        }
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded ad the render is not started here; onAdClosed calls createVideo
                // once the ad is dismissed.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    createVideo();
                }
            }
        });
    }

    /**
     * Pauses the preview, then builds the command from the model (carrying the user's chosen image
     * paths), the raw JSON, the template folder and the transparent watermark file.
     */
    public void createVideo() {
        pausePlayer();
        CmdListBuilder cmdListBuilder = new CmdListBuilder(jsonFileModel, jsonObject, unZipFolder.getAbsolutePath(), watermarkTransPath.getAbsolutePath(), CreateVideoActivity.this);
        CmdList cmd = cmdListBuilder.getCmdList();
        fire_Command(cmd);

    }

    /**
     * Picks the test or live unit id from GoogleAdTool.testMode; the listener's onAdClosed calls
     * createVideo, so closing this interstitial is what starts the render after an ad.
     */
    public void prepareFullAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        if (GoogleAdTool.testMode) {
            interstitial.setAdUnitId(GoogleAdTool.getTest_fullAdId());
        } else interstitial.setAdUnitId(GoogleAdTool.getFullAdId());
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                createVideo();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is not restarted in onResume; startPlayer is only called when a crop result
        // comes back.
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when player setup failed or the screen closed before it.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    /**
     * Handles three flows: an image from the ImagePicker library, a path from ImagePickerActivity
     * (request 99), and the crop result that finally updates the slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            // The slot's w and h lock the crop ratio, e.g. w=720 and h=1280 force a 9:16 crop so
            // the image fits the template frame.
            int height = jsonFileModel.getImages().get(selectImagePos).getH();
            int width = jsonFileModel.getImages().get(selectImagePos).getW();
            CropImage.activity(Uri.fromFile(new File(image.getPath())))
                    .setAspectRatio(width, height)
                    .setFixAspectRatio(true)
                    .start(this);
        }
        // 99 is the request code used when a slot is tapped in SelectImageAdapter; the picked file
        // arrives in the "path" extra.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String path = data.getStringExtra("path");
            int height = jsonFileModel.getImages().get(selectImagePos).getH();
            int width = jsonFileModel.getImages().get(selectImagePos).getW();
            CropImage.activity(Uri.fromFile(new File(path)))
                    .setAspectRatio(width, height)
                    .setFixAspectRatio(true)
                    .start(this);

        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The preview restarts whether the crop succeeded, failed or was cancelled.
            startPlayer();
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Both paths move to the cropped file; the adapter shows the add icon only while
                // imagePath's file name equals the slot name, so a cropped file with another name
                // hides it.
                jsonFileModel.getImages().get(selectImagePos).setImagePath(resultUri.getPath());
                jsonFileModel.getImages().get(selectImagePos).setSelectedPath(resultUri.getPath());
                selectImageAdapter.notifyDataSetChanged();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Deletes every entry in the download folder, directories included, but only the plain files
     * at the top of the app cache directory; subfolders of the cache are kept.
     */
    public void clearCache() {
        List<File> videoList = Arrays.asList(FilePathHandler.getDownloadFolder().listFiles());
        List<File> cacheList = Arrays.asList(getCacheDir().listFiles());
        for (File f : videoList) {
            deleteRecursive(f);
        }
        for (File c : cacheList) {
            if (!c.isDirectory())
                c.delete();
        }

    }

    /**
     * Children are deleted first because File.delete does not remove a directory that still has
     * contents.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Decodes both drawables and writes them into the app files directory each time the screen
     * opens, overwriting earlier copies; a failed write leaves the field null.
     */
    public void createWatermark() {
        Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        Bitmap myLogoTrans = BitmapFactory.decodeResource(getResources(), R.drawable.watermarktrans);
        watermarkPath = new File(getFilesDir(), "watermark.png");
        watermarkTransPath = new File(getFilesDir(), "watermarktrans.png");
        watermarkPath = saveImageToGallery(watermarkPath, myLogo);
        watermarkTransPath = saveImageToGallery(watermarkTransPath, myLogoTrans);
    }

    /**
     * Despite the name, writes only to the given file as a PNG (the quality value has no effect
     * for PNG) and returns it, or null after any exception.
     */
    public static File saveImageToGallery(File file, Bitmap bitmap) {
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Shows and returns a non-cancelable loading dialog with the given text. */
    static Dialog showLoadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        TextView textView = dialog.findViewById(R.id.loadingtext);
        textView.setText(text);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a non-cancelable dialog, then hands the command and the duration of inputPath to
     * EpEditor; every outcome dismisses the dialog, whether a callback or an exception thrown
     * while starting the command.
     */
    public void fire_Command(CmdList cmd) {
        Dialog dialog = showLoadingDialog(CreateVideoActivity.this, "Creating\nVideo...");
        long duration = VideoUitls.getDuration(inputPath);
        Log.e("FFMEGCMD", cmd.toString());

        try {
            EpEditor.execCmd(cmd, duration, new OnEditorListener() {
                @Override
                public void onFailure() {
                    // The template id is logged so a failed render can be traced to its template.
                    Log.e("FFMEG_Progress", "Failure for TEMPLATE_ID " + template.getId());
                    dialog.dismiss();
                    Toast.makeText(CreateVideoActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(float progress) {
                    // The dialog stays until the render succeeds or fails.
                    Log.e("FFMEG_Progress", "Running...");
                }

                @Override
                public void onSuccess() {
                    Log.e("FFMEG_Progress", "Success");
                    dialog.dismiss();
                    // Only the opaque watermark copy is deleted; the transparent one passed to the
                    // command stays.
                    watermarkPath.delete();
                    // The follow-up runs on the UI thread because it touches Toast and starts an
                    // activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            clearCache();
                            Toast.makeText(CreateVideoActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CreateVideoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videopath", videoPath);
                            startActivity(intent);
                            // finishAffinity closes this screen and those below it in the task, so
                            // back from the player does not return to the editor.
                            finishAffinity();
                        }
                    });

                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every slot starts with both paths on its bundled image named getName() in the template
     * folder, so a video can be created with no edits and the adapter shows the add icon for each
     * slot.
     */
    public void createImageList() {
        for (int i = 0; i < jsonFileModel.getImages().size(); i++) {
            File originalImage = new File(unZipFolder.getAbsolutePath() + File.separator + jsonFileModel.getImages().get(i).getName());
            jsonFileModel.getImages().get(i).setSelectedPath(originalImage.getAbsolutePath());
            jsonFileModel.getImages().get(i).setImagePath(originalImage.getAbsolutePath());
        }
    }

    /**
     * Only toggles playWhenReady; the player keeps its position, so startPlayer resumes from the
     * same point.
     */
    public void pausePlayer() {
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.getPlaybackState();
    }

    private void startPlayer() {
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.getPlaybackState();
    }

    /**
     * Shows one item per image slot in the model and is the only way to start replacing a slot.
     */
    public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.ViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            File f = new File(jsonFileModel.getImages().get(position).getImagePath());
            // Example: slot name "1.png" with imagePath ".../love/1.png" is still the template
            // image, so the add icon shows; after a crop the name differs and the icon hides.
            if (f.getName().equals(jsonFileModel.getImages().get(position).getName()))
                holder.addIcon.setVisibility(View.VISIBLE);
            else
                holder.addIcon.setVisibility(View.GONE);
            Glide.with(CreateVideoActivity.this).load(jsonFileModel.getImages().get(position).getImagePath()).into(holder.selectedImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before the picker opens because onActivityResult uses
                    // it to know which slot to update.
                    selectImagePos = position;
                    pausePlayer();
                    Intent intent = new Intent(CreateVideoActivity.this, ImagePickerActivity.class);
                    intent.putExtra("single", true);
                    startActivityForResult(intent, 99);
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CreateVideoActivity.this).inflate(R.layout.image_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Tied to the model's list, so notifyDataSetChanged after a crop redraws all slots
            // from the updated paths.
            return jsonFileModel.getImages().size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedImage, addIcon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                selectedImage = itemView.findViewById(R.id.selectedimg);
                addIcon = itemView.findViewById(R.id.add_icon);
            }
        }
    }


    /**
     * Loads python.json twice: once as a raw JSONObject and once through Gson as JsonFileModel.
     * Both are handed to CmdListBuilder. On failure the screen closes.
     */
    private void prepareFiles() {
        // python.json must sit directly inside the template folder; a read failure gives "" or
        // null, which makes the parse throw and lands in the catch.
        jsonFilePath = new File(unZipFolder.getAbsolutePath() + File.separator + "python.json");
        try {
            jsonObject = new JSONObject(getStringFromFile(jsonFilePath));
            GsonBuilder builder = new GsonBuilder();
            String jsonData = getJsonObjectFromFile(getApplicationContext(), jsonFilePath);
            Log.i("data", jsonData);
            Gson gson = builder.create();
            jsonFileModel = gson.fromJson(jsonData, new TypeToken<JsonFileModel>() {
            }.getType());
            totalImages = jsonFileModel.getImages().size();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error loading files!", Toast.LENGTH_SHORT).show();
            // onBackPressed finishes the screen, which is what makes onCreate's isFinishing check
            // return early.
            onBackPressed();
        }
    }

    /**
     * Streams the template's video URL through the shared VideoCache of PlayTemplateActivity, so
     * data already fetched by that screen can be reused; playback starts at once and loops with
     * REPEAT_MODE_ALL.
     */
    public void initializePlayer() {
        BandwidthMeter bandwidthMeter =
                new DefaultBandwidthMeter();
        TrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(trackSelectionFactory));
// Bind the player to the view.
        exoPlayerVideoDetail.setPlayer(simpleExoPlayer);
        DataSource.Factory dataSourceFactory = new CacheDataSourceFactory(PlayTemplateActivity.VideoCache.getInstance(this), new DefaultDataSourceFactory(this, "MyVideoMakerApplication"));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(template.getVideoUrl()));
        cache = null;
        simpleExoPlayer.prepare(mediaSource);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayerVideoDetail.hideController();
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
// show the progress bar only while buffering
                progressBarExoplayer.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message contains "Unable to connect" are acted on; other
                // playback errors are ignored.
                if (error != null && error.getMessage() != null && error.getMessage().contains("Unable to connect")) {
                    exoPlayerVideoDetail.hideController();
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });
    }

    /**
     * Reads with the platform default charset and joins lines without line breaks, e.g.
     * "{\n\"a\":1\n}" becomes "{\"a\":1}"; any error is logged and "" is returned.
     */
    public String getStringFromFile(File filePath) {
        String ret = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            fileInputStream.close();
            ret = sb.toString();
        } catch (Exception e) {
            Log.e("FileException>>>>", Log.getStackTraceString(e));
        }
        return ret;
    }


    /**
     * Reads the whole file in one read sized by available() and decodes it as UTF-8; returns null
     * on IOException, and the context is not used.
     */
    public String getJsonObjectFromFile(Context context, File filePath) {
        String json = null;
        try {
            InputStream is = new FileInputStream(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


}
