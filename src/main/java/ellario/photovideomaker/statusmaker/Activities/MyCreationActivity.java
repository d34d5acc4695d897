/*
 * Lists the .mp4 files of the app folder in a two-column grid, newest first, and opens
 * PlayVideoActivity on the tapped one. onCreate reads the folder once into videoList, and the
 * inner adapter reads that list for both its count and its rows. The list is not reloaded while
 * the screen lives, so a video rendered later shows only when the screen is created again.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;

/**
 * The rendered videos in the app folder, newest first; a tap plays one.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * A fixed-size list from Arrays.asList, sorted in place; the adapter's positions index
     * straight into it.
     */
    List<File> videoList;
    RecyclerView creationRecycler;
    TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The interstitial shows only if this screen was started through
        // GoogleAdTool.startMyActivity.
        GoogleAdTool.showFull(getIntent());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nodata = findViewById(R.id.nodata);
        creationRecycler = findViewById(R.id.creation_recycler);
        creationRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Only names ending in lowercase .mp4 pass. listFiles returns null when the folder cannot
        // be listed, and the next step turns that into an empty array.
        File[] videos = FilePathHandler.getAppFolder().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".mp4");
            }
        });
        // CmdListBuilder names each video after its time, so the names sort by age.
        videoList = Arrays.asList(videos == null ? new File[0] : videos);
        // File compares by path name, so reverse order puts the largest names first, which for
        // time-based names means newest first.
        Collections.sort(videoList, Collections.<File>reverseOrder());
        // The empty-state text shows only when no video was found; the grid stays in place with no
        // rows.
        nodata.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
        creationRecycler.setAdapter(new CreationRecyclerAdapter());
    }

    public class CreationRecyclerAdapter extends RecyclerView.Adapter<CreationRecyclerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(MyCreationActivity.this).inflate(R.layout.template_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final File video = videoList.get(position);
            // Glide decodes a frame of the local video file as the thumbnail and shows the loading
            // icon until that frame is ready.
            Glide.with(MyCreationActivity.this).load(video).placeholder(R.drawable.loading_icon).into(holder.thumbImage);
            holder.vidName.setText(video.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyCreationActivity.this, PlayVideoActivity.class);
                    // PlayVideoActivity reads this absolute path under the same key.
                    intent.putExtra("videopath", video.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;
            TextView vidName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.thumb_img);
                vidName = itemView.findViewById(R.id.vid_name);
            }
        }
    }
}
