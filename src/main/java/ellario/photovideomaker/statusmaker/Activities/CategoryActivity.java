/*
 * Shows a horizontal strip of video categories with a video list fragment below it for the chosen
 * category. The categories come from the shared cache in Global when it holds entries, otherwise
 * from a network request whose success fills that cache; either path builds the adapter and loads
 * the first category's fragment. The inner adapter reads the activity's categoryList and
 * selectedCat fields to draw and highlight rows, and a tap on a row swaps the fragment through
 * loadFragment. The isLoading flag gates back navigation, and onDestroy cancels any request still
 * pending.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ellario.photovideomaker.statusmaker.Fragments.VideoListFragment;
import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Retrofit.ApiClient;
import ellario.photovideomaker.statusmaker.Retrofit.ApiInterface;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Category;
import ellario.photovideomaker.statusmaker.Retrofit.Models.DataModelTempCatAO;
import ellario.photovideomaker.statusmaker.Tools.Global;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Created only after categoryList has been filled, so the adapter never reads a null list.
     */
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    /**
     * Holds this screen's own copy of the categories, separate from the list kept in Global, so
     * changes to one do not reach the other.
     */
    List<Category> categoryList = null;
    RecyclerView categoryRecycler;
    ApiInterface apiInterface;
    /**
     * Points at the request in flight, which is first the original call and later its latest retry
     * clone, so onDestroy can cancel it.
     */
    Call<DataModelTempCatAO> getTempCatCall;
    ImageView back;
    /**
     * Index of the highlighted category. It starts at 0 because both loading paths open the first
     * category's videos.
     */
    int selectedCat = 0;
    /**
     * Stays true until the first list is shown or the request fails, and onBackPressed checks it.
     */
    boolean isLoading = true;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        GoogleAdTool.showFull(getIntent());
        GoogleAdTool.loadBanner(this, R.id.banner, R.id.adsContainer);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.progress_bar);
        categoryRecycler = findViewById(R.id.category_recycler);
        // Lays the categories out in a single horizontal row.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The spinner shows and the strip stays hidden until a list is ready; in the cached branch
        // the two swap back at once.
        progressBar.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.GONE);
        // A non-empty cache from an earlier visit skips the network request entirely.
        if (Global.globalCategoryList.size() != 0) {
            categoryList = new ArrayList<Category>(Global.globalCategoryList);
            categoryRecyclerAdapter = new CategoryRecyclerAdapter();
            categoryRecycler.setAdapter(categoryRecyclerAdapter);
            progressBar.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.VISIBLE);

            VideoListFragment videoListFragment = new VideoListFragment(CategoryActivity.this, apiInterface, categoryList.get(0).getId());
            loadFragment(videoListFragment);
            isLoading = false;
        } else {
            // The request runs asynchronously, and Retrofit on Android delivers its callbacks on
            // the main thread, so the callbacks may touch views directly.
            getTempCatCall = apiInterface.getTempCat();
            getTempCatCall.enqueue(new Callback<DataModelTempCatAO>() {
                @Override
                public void onResponse(Call<DataModelTempCatAO> call, Response<DataModelTempCatAO> response) {

                    DataModelTempCatAO dataModelTempCatAO = response.body();
                    // An error response leaves body() null; it is retried like a failed request.
                    if (dataModelTempCatAO == null) {
                        // Passing the error to this callback's own onFailure sends an error
                        // response down the same retry path as a network failure.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    categoryList = dataModelTempCatAO.getDataTempCat().getCategories();
                    // Caching a copy lets a later opening of this screen take the fast branch
                    // above.
                    Global.globalCategoryList = new ArrayList<Category>(categoryList);
                    categoryRecyclerAdapter = new CategoryRecyclerAdapter();
                    categoryRecycler.setAdapter(categoryRecyclerAdapter);
                    progressBar.setVisibility(View.GONE);
                    categoryRecycler.setVisibility(View.VISIBLE);

                    VideoListFragment videoListFragment = new VideoListFragment(CategoryActivity.this, apiInterface, categoryList.get(0).getId());
                    loadFragment(videoListFragment);
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<DataModelTempCatAO> call, Throwable t) {
                    Log.e("APIERROR", String.valueOf(t.getMessage()));
                    // A failed request is retried at once by enqueueing a clone with this same
                    // callback, so failures repeat without any limit or delay until one succeeds
                    // or the screen is destroyed, which cancels the latest clone. Back works from
                    // the first failure on.
                    isLoading = false;
                    // Cancelling the call in onDestroy still ends in onFailure, and this check
                    // stops that final failure from starting another retry.
                    if (!call.isCanceled()) {
                        // A Retrofit Call can be executed only once, so each retry needs a fresh
                        // clone of it.
                        getTempCatCall = call.clone();
                        getTempCatCall.enqueue(this);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored until the first category list has been shown and its video
        // fragment loaded, or until the request has failed once.
        if (!isLoading) {
            super.onBackPressed();
        }
    }

    public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.ViewHolder> {

        @NonNull
        @Override
        public CategoryRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The parent is passed so the row gets its layout parameters, while attaching is left
            // to the RecyclerView.
            View view = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.category_recycler_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull CategoryRecyclerAdapter.ViewHolder viewHolder, final int position) {
            // The position is fixed at bind time for the click listener, which holds because the
            // list is never changed after the adapter is set.
            final Category category = categoryList.get(position);
            // For example, after row 2 is tapped, selectedCat is 2, so row 2 is drawn in white and
            // every other row in the color blackt.
            if (selectedCat == position) {
                viewHolder.catName.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.catName.setTextColor(getResources().getColor(R.color.blackt));
            }
            Glide.with(CategoryActivity.this).load(category.getImageUrl()).placeholder(R.drawable.loading_icon).into(viewHolder.catImage);
            // Logs the image URL each time a row is bound, not only once per category.
            Log.e("IMAGEURL", category.getImageUrl());
            viewHolder.catName.setText(category.getName());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCat = position;
                    VideoListFragment videoListFragment = new VideoListFragment(CategoryActivity.this, apiInterface, category.getId());
                    loadFragment(videoListFragment);
                    // Rebinds every row so the previous selection loses its white text and the new
                    // one gains it; rebinding only the tapped row would leave two rows
                    // highlighted.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the activity's field on each call, so the count follows whatever list the
            // activity holds.
            return categoryList.size();
        }

        /**
         * Looks up the row's views once when the holder is created, so binding a recycled row
         * skips findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView catImage;
            TextView catName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                catImage = itemView.findViewById(R.id.cat_img);
                catName = itemView.findViewById(R.id.cat_name);
            }
        }
    }

    /**
     * Each call replaces whatever fragment sits in the container, without adding to the back
     * stack. The categories may arrive after the screen has stopped, so the commit is allowed
     * after the state has been saved.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragloader, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request in flight, the first call or its latest retry.
        if (getTempCatCall != null) {
            getTempCatCall.cancel();
        }
    }
}
