/*
 * Lets the user pick device images, one tab and one ViewPager2 page per picture folder found by
 * MediaFacer, each page an ImagePickerFragment. Selection state lives in two static fields that
 * the pages read and write. modeSingle is set from whether the launching intent has the "single"
 * extra. selectedImages is cleared on each creation and on back. In single mode a page returns the
 * tapped path as the activity result, and the done button is hidden.
 */
package ellario.photovideomaker.statusmaker.Activities.ImagePicker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.CodeBoy.MediaFacer.MediaFacer;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import ellario.photovideomaker.statusmaker.Activities.GoogleAdTool;
import ellario.photovideomaker.statusmaker.R;

public class ImagePickerActivity extends AppCompatActivity {


    /**
     * Static so the pages can append to it without holding the activity; it outlives any one
     * activity, so onCreate and onBackPressed clear it.
     */
    public static List<String> selectedImages = new ArrayList<>();
    public static boolean modeSingle = false;
    List<pictureFolderContent> pictureFolderContentList;
    ImageView backBtn;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    LinearLayout done;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        GoogleAdTool.showFull(getIntent());
        GoogleAdTool.loadBanner(this,R.id.banner);


        selectedImages.clear();
        // Only the presence of the "single" extra matters, not its value.
        if (getIntent().hasExtra("single")){
            modeSingle = true;
        }else {
            modeSingle = false;
        }

        // Read once; the adapter and the tab mediator both index this list by position, so its
        // order fixes which title goes with which page.
        pictureFolderContentList = MediaFacer.withPictureContex(this).getPictureFolders();
        backBtn = findViewById(R.id.back_btn);
        done = findViewById(R.id.next);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.image_viewpager);

        // Must come before attach(), which requires the ViewPager2 to already have an adapter.
        viewPager2.setAdapter(new ViewPagerAdapter(this));

        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(pictureFolderContentList.get(position).getFolderName());
            }
        }).attach();


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (modeSingle){
            // INVISIBLE keeps the button's layout space, unlike GONE.
            done.setVisibility(View.INVISIBLE);
        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any multi-mode selection is dropped when leaving by back.
        selectedImages.clear();
    }

    public class ViewPagerAdapter extends FragmentStateAdapter {

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // A fresh page per position; the fragment keeps the folder's name and bucket id in its
            // arguments so it can be rebuilt later.
            return new ImagePickerFragment(pictureFolderContentList.get(position));
        }

        @Override
        public int getItemCount() {
            return pictureFolderContentList.size();
        }
    }
}
