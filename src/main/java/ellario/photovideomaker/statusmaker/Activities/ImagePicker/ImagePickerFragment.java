/*
 * Fills one picker page and handles taps on it. The folder is kept as arguments, its pictures are
 * queried off the main thread by an AsyncTask, and a grid adapter binds thumbnails. Calls run in
 * order: onCreate restores the folder, onCreateView starts LoadData, and onPostExecute installs
 * the layout manager and adapter. The adapter reads pictureContentList, which LoadData assigns,
 * and taps use the static mode and list on ImagePickerActivity.
 */
package ellario.photovideomaker.statusmaker.Activities.ImagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CodeBoy.MediaFacer.MediaFacer;
import com.CodeBoy.MediaFacer.mediaHolders.pictureContent;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import ellario.photovideomaker.statusmaker.R;

/**
 * Shows the images of one folder in a three-column grid and returns the tapped image's path as the
 * activity result, or in multi mode adds it to ImagePickerActivity.selectedImages.
 */
public class ImagePickerFragment extends Fragment {

    /**
     * Set by the folder constructor, or rebuilt in onCreate from the arguments, in which case it
     * carries only the name and bucket id.
     */
    pictureFolderContent pictureFolderContent;
    RecyclerView imageRecycler;
    ProgressBar progressBar;
    /**
     * Null until doInBackground assigns it; the adapter is created only afterwards in
     * onPostExecute, so getItemCount reads it once it is set.
     */
    List<pictureContent> pictureContentList;

    public ImagePickerFragment(pictureFolderContent pictureFolder) {
        this.pictureFolderContent = pictureFolder;
        Bundle arguments = new Bundle();
        // The arguments bundle survives fragment recreation; the photo list is not stored and is
        // queried again instead.
        arguments.putString("folderName", pictureFolder.getFolderName());
        arguments.putInt("bucket_id", pictureFolder.getBucket_id());
        setArguments(arguments);
    }

    /**
     * The framework recreates fragments through this no-argument constructor; onCreate then
     * rebuilds pictureFolderContent from the arguments.
     */
    public ImagePickerFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null when this instance was built with a folder; null after the framework rebuilt it
        // through the no-argument constructor.
        if (pictureFolderContent == null) {
            pictureFolderContent = new pictureFolderContent(getArguments().getString("folderName"), getArguments().getInt("bucket_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        imageRecycler = view.findViewById(R.id.image_recycler);

        // Runs on every onCreateView, so a page whose view was destroyed and recreated queries its
        // folder again.
        new LoadData().execute();


        return view;
    }

    public class LoadData extends AsyncTask<String ,String ,String>{
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken here, since getContext() is null once the fragment has left.
            context = getContext().getApplicationContext();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Queries the folder's pictures by bucket id and stores them both on the folder object
            // and in pictureContentList.
            pictureFolderContent.setPhotos(MediaFacer.withPictureContex(context).getAllPictureContentByBucket_id(pictureFolderContent.getBucket_id()));
            pictureContentList = pictureFolderContent.getPhotos();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Three columns; until this runs the recycler has no adapter, so only the progress bar
            // shows while loading.
            imageRecycler.setLayoutManager(new GridLayoutManager(getContext(),3));
            imageRecycler.setAdapter(new ImageRecyclerAdapater());
        }
    }

    public class ImageRecyclerAdapater extends  RecyclerView.Adapter<ImageRecyclerAdapater.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.image_picker_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final pictureContent pictureContent = pictureContentList.get(position);
            File file = new File(pictureContent.getPicturePath());
            // Glide loads the local file asynchronously into the cell's ImageView.
            Glide.with(getContext()).load(file).into(holder.image);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // In multi mode a tap adds the path to the shared selection.
                        if (!ImagePickerActivity.modeSingle) {
                            // A plain list add, so tapping the same image twice records its path
                            // twice.
                            ImagePickerActivity.selectedImages.add(pictureContent.getPicturePath());
                            return;
                        }
                        // Return the picked image path to the caller
                        Intent intent = new Intent();
                        intent.putExtra("path",pictureContent.getPicturePath());

                        // Hands the picked path, under the key "path", to whoever started
                        // ImagePickerActivity for a result, then closes it.
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }

                });
            }


        @Override
        public int getItemCount() {
            return pictureContentList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView image;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }
        }
    }
