/*
 * Home screen with three entry points: settings, template categories and saved creations. On
 * create it shows a full ad passed in the intent and loads native and banner ads. One adClick
 * counter is shared by all three buttons: every third navigation goes through
 * GoogleAdTool.startMyActivity and the others start the screen directly. The category and creation
 * buttons first ask for read and write external storage through TedPermission, and only on grant
 * call FilePathHandler.load and navigate.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

import ellario.photovideomaker.statusmaker.R;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;

public class MainActivity extends AppCompatActivity {
    ImageView more;
    LinearLayout createVideoBtn, creationBtn;
    /**
     * Counts navigations across all buttons; e.g. presses one and two start screens directly,
     * three goes through the ad helper, then six, nine and so on.
     */
    int adClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GoogleAdTool.showFull(getIntent());
        GoogleAdTool.loadNative(this, R.id.native_ad, R.id.ad_replacement);
        GoogleAdTool.loadBanner(this, R.id.banner, R.id.adsContainer);
        more = findViewById(R.id.more);
        createVideoBtn = findViewById(R.id.createvideobtn);
        creationBtn = findViewById(R.id.creationbtn);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adClick++;
                final Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // adClick % 3 == 0 picks the ad route on every third press, counting presses on
                // all buttons together.
                if (adClick % 3 == 0) {
                    GoogleAdTool.startMyActivity(MainActivity.this, intent);
                } else {
                    startActivity(intent);
                }

            }
        });
        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Runs only once storage permission is granted and before the next screen
                        // starts.
                        FilePathHandler.load(MainActivity.this);
                        // Incremented only on grant, so a denied request does not move the ad
                        // count.
                        adClick++;
                        final Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                        if (adClick % 3 == 0) {
                            GoogleAdTool.startMyActivity(MainActivity.this, intent);
                        } else {
                            startActivity(intent);
                        }
                    }

                    // A denial does nothing; the user stays here and can tap again to be asked
                    // once more.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };
                TedPermission.with(MainActivity.this)
                        .setPermissionListener(permissionListener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
        creationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Same grant-then-navigate sequence as the create button, sharing the same
                        // adClick count.
                        FilePathHandler.load(MainActivity.this);
                        adClick++;
                        final Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                        if (adClick % 3 == 0) {
                            GoogleAdTool.startMyActivity(MainActivity.this, intent);
                        } else {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };
                TedPermission.with(MainActivity.this)
                        .setPermissionListener(permissionListener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });


    }


}
