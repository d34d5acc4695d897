package ellario.photovideomaker.statusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import ellario.photovideomaker.statusmaker.Activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.TemplateServer;

/**
 * The README's start, not part of the test run: the stub template server on a free loopback
 * port, storage granted as a user would, the home screen launched, its texts printed and its
 * picture saved to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    TemplateServer server = TestUtil.startServer();
    // Granted before the activity is built, so it starts as it would after the user had allowed
    // storage.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The replacement shows once the native ad has failed, which marks the screen as settled.
    // Waits at most 5000 ms.
    TestUtil.idleUntil(() -> activity.findViewById(R.id.ad_replacement).getVisibility() == View.VISIBLE, 5000);
    View screen = activity.getWindow().getDecorView();
    System.out.println("Template server: " + server.getPort());
    System.out.println("Home screen shows: " + TestUtil.texts(screen));
    // Sized to the laid-out window; draw renders the whole view tree into it.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // target/ is relative to the working directory and must already exist.
    try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/home.png");
    server.stop();
  }
}
