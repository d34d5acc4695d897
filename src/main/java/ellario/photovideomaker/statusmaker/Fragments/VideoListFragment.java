/*
 * Shows the video templates of one category in a two-column grid with a title search. Templates
 * come from the Global cache when it holds the category, otherwise from the API through Retrofit.
 * On that path a failed response, or one with no body, is re-sent, and onDestroyView cancels
 * whichever call is pending. allTemplateList holds every template of the category, while
 * templateList holds the shown ones, which the search rebuilds in place and the adapter reads. A
 * tap opens PlayTemplateActivity with the chosen template through GoogleAdTool.
 */
package ellario.photovideomaker.statusmaker.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ellario.photovideomaker.statusmaker.Activities.GoogleAdTool;
import ellario.photovideomaker.statusmaker.Activities.PlayTemplateActivity;
import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Retrofit.ApiClient;
import ellario.photovideomaker.statusmaker.Retrofit.ApiInterface;
import ellario.photovideomaker.statusmaker.Retrofit.Models.DataModelCatAT;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;
import ellario.photovideomaker.statusmaker.Tools.Global;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    /**
     * Passed in, or taken from getActivity() in onCreate after recreation; used as the context for
     * inflating and for Glide.
     */
    Activity activity;
    RecyclerView templateRecycler;
    EditText search;
    LinearLayout searchLayout;
    TextView nodata;
    ProgressBar progressBar;

    int catid;
    ApiInterface apiInterface;
    /**
     * The list the adapter reads; the search clears and refills it, so it is kept as a separate
     * list from allTemplateList.
     */
    List<Template> templateList;
    List<Template> allTemplateList;
    /**
     * Always the latest request or retry, so onDestroyView cancels the one actually pending; stays
     * null when the cache supplied the data.
     */
    Call<DataModelCatAT> getCatCall;

    /**
     * Only catid goes into the arguments; activity and apiInterface are not kept there and are
     * rebuilt in onCreate.
     */
    public VideoListFragment(Activity activity, ApiInterface apiInterface, int catid) {
        this.activity = activity;
        this.apiInterface = apiInterface;
        this.catid = catid;
        Bundle arguments = new Bundle();
        arguments.putInt("catid", catid);
        setArguments(arguments);
    }

    /**
     * The framework recreates fragments through this no-argument constructor; onCreate then
     * restores the rest from the arguments.
     */
    public VideoListFragment() {
    }

    TemplateRecyclerAdapter templateRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null apiInterface marks the no-argument constructor path, so the client and category
        // id are rebuilt here.
        if (apiInterface == null) {
            activity = getActivity();
            apiInterface = ApiClient.getClient().create(ApiInterface.class);
            catid = getArguments().getInt("catid");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        searchLayout = view.findViewById(R.id.searchlayout);
        search = view.findViewById(R.id.search);
        nodata = view.findViewById(R.id.nodata);
        progressBar = view.findViewById(R.id.progress_bar);
        templateRecycler = view.findViewById(R.id.template_recycler);
        templateRecycler.setLayoutManager(new GridLayoutManager(activity,2));

        // Starting state: only the progress bar shows until data arrives from the cache or the
        // network.
        progressBar.setVisibility(View.VISIBLE);
        templateRecycler.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a query of only spaces counts as empty and restores the full list.
                String search_txt = search.getText().toString().trim();
                // Cleared and refilled in place, so matches keep the order they have in
                // allTemplateList.
                templateList.clear();
                if (search_txt.equals("")) {
                    for (Template template : allTemplateList) {
                        templateList.add(template);
                        Log.e("SearchLog", template.getTitle());
                    }


                    // A new adapter is set on each keystroke, so the grid redraws from the
                    // refilled list.
                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);
                } else {
                    for (Template template : allTemplateList) {
                        // Case-insensitive substring match: the query "bir" matches the title
                        // "Happy Birthday".
                        if (template.getTitle().toLowerCase().contains(search_txt.toLowerCase())) {
                            templateList.add(template);
                            Log.e("SearchLog", template.getTitle());
                        }
                    }

                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);
                }


                // No matches shows the nodata text; the search box is left visible, so the query
                // can be edited back.
                if (templateList.size() == 0) {
                    progressBar.setVisibility(View.GONE);
                    templateRecycler.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    templateRecycler.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (Global.getTemplatesForCategory(catid) != null){
            // Both are new lists built from the cached one, so the shown list is a separate object
            // from allTemplateList.
            allTemplateList = new ArrayList<>(Global.getTemplatesForCategory(catid));
            templateList = new ArrayList<>(allTemplateList);
            // The category is cached already, so this keeps the full list stored first.
            Global.addGlobalCategoryData(catid,templateList);

            templateRecyclerAdapter = new TemplateRecyclerAdapter();
            templateRecycler.setAdapter(templateRecyclerAdapter);

            if (templateList.size() == 0) {
                progressBar.setVisibility(View.GONE);
                templateRecycler.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                templateRecycler.setVisibility(View.VISIBLE);

                // The search box appears only when the category has at least one template; an
                // empty category shows only nodata.
                searchLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // The category id is sent as a string.
            getCatCall = apiInterface.getCat(String.valueOf(catid));
            getCatCall.enqueue(new Callback<DataModelCatAT>() {
                @Override
                public void onResponse(Call<DataModelCatAT> call, Response<DataModelCatAT> response) {
                    DataModelCatAT dataModelCatAT = response.body();
                    // An error response leaves body() null; it is retried like a failed request.
                    if (dataModelCatAT == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    allTemplateList = dataModelCatAT.getDataTemp().getTemplates();


                    // A separate copy for display, so filtering never removes items from
                    // allTemplateList.
                    templateList  = new ArrayList<>(allTemplateList);
                    // Cached so the next fragment for this category is filled without a request;
                    // the full list, since the search empties and refills templateList in place.
                    Global.addGlobalCategoryData(catid, allTemplateList);

                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);

                    if (templateList.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        templateRecycler.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        templateRecycler.setVisibility(View.VISIBLE);

                        searchLayout.setVisibility(View.VISIBLE);
                    }


                }

                // A failed request is re-sent with the same callback, so with no connection it
                // keeps retrying while the progress bar stays visible, until the view is destroyed.
                @Override
                public void onFailure(Call<DataModelCatAT> call, Throwable t) {
                    Log.e("APIERRORTEMPLATE", String.valueOf(t.getMessage()));
                    // Retry the same request
                    if (!call.isCanceled()) {
                        // A Retrofit Call can be executed only once, so the retry uses a clone and
                        // stores it for onDestroyView to cancel.
                        getCatCall = call.clone();
                        getCatCall.enqueue(this);
                    }
                }
            });
        }


        return view;
    }

    /** Cancels the request in flight, the first call or its latest retry. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getCatCall != null) {
            getCatCall.cancel();
        }
    }




    public class TemplateRecyclerAdapter extends RecyclerView.Adapter<TemplateRecyclerAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.template_recycler_item, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Read at bind time, so cells show whatever templateList holds when they are bound.
            final Template template = templateList.get(position);
            Glide.with(activity).load(template.getThumbUrl()).into(holder.thumbImage);
            Log.e("TEMPLATEIMAGEURL", template.getThumbUrl());

            holder.vidName.setText(template.getTitle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PlayTemplateActivity.class);
                    // Passed whole as an extra, which needs Template to be Serializable or
                    // Parcelable.
                    intent.putExtra("template",template);
                    GoogleAdTool.startMyActivity(getActivity(),intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return templateList.size();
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
