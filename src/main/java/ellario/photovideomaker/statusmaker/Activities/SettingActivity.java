/*
 * Shows the app's version from the build configuration, with a back button. It shows an
 * interstitial when it was opened through GoogleAdTool.startMyActivity.
 */
package ellario.photovideomaker.statusmaker.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ellario.photovideomaker.statusmaker.BuildConfig;
import ellario.photovideomaker.statusmaker.R;

/**
 * Settings screen, opened by More: the app's name and version.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        GoogleAdTool.showFull(getIntent());
        TextView version = findViewById(R.id.version);
        // VERSION_NAME is the versionName set in the build, shown here after the word "Version".
        version.setText("Version " + BuildConfig.VERSION_NAME);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
