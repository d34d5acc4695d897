/*
 * Checks the home screen's buttons and ad slots, the settings screen, and how the storage
 * permission gates navigation. home() builds MainActivity and idles the main looper until the ad
 * replacement view shows, which the tests take as the point where the ad slots are settled.
 * Navigation is read back from the shadow activity's queue of started intents, and
 * getNextStartedActivity removes each one, so the order of taps and reads pairs each tap with its
 * intent. Whether storage is granted before home() decides whether taps open screens or ask for
 * permission.
 */
package ellario.photovideomaker.statusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import ellario.photovideomaker.statusmaker.Activities.CategoryActivity;
import ellario.photovideomaker.statusmaker.Activities.MainActivity;
import ellario.photovideomaker.statusmaker.Activities.MyCreationActivity;
import ellario.photovideomaker.statusmaker.Activities.SettingActivity;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home screen, settings, the storage gate and the ad tool. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  /**
   * The same two permissions, in this order, are granted in one test and compared with the
   * requested array in the other.
   */
  private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private MainActivity home() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits at most 5 seconds; idleUntil throws an AssertionError on timeout, so a home screen
    // whose replacement never appears fails here.
    TestUtil.idleUntil(() -> activity.findViewById(R.id.ad_replacement).getVisibility() == View.VISIBLE, 5000);
    return activity;
  }

  @Test
  public void homeShowsButtonsWithAdSlotsReplaced() throws Exception {
    MainActivity activity = home();
    // Both ad views are expected hidden once the replacement view shows.
    assertEquals(View.GONE, activity.findViewById(R.id.native_ad).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.adsContainer).getVisibility());
    // TestUtil.texts walks only visible views, so these labels must be on screen, not merely
    // present in the layout.
    assertTrue(TestUtil.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("More", "Create Video", "My Creations")));
  }

  @Test
  public void moreOpensSettingsWithTheVersion() throws Exception {
    MainActivity activity = home();
    activity.findViewById(R.id.more).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(SettingActivity.class.getName(), TestUtil.startedClass(intent));
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    assertEquals("Version 1.5", ((TextView) settings.findViewById(R.id.version)).getText().toString());
  }

  @Test
  public void grantedStorageOpensBothScreensAndEveryThirdNavigationGoesThroughTheAdTool() throws Exception {
    // Granting before home() means the button handlers see the permission already held and open
    // their screens straight away.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    MainActivity activity = home();
    ShadowActivity shadow = shadowOf(activity);
    activity.findViewById(R.id.createvideobtn).performClick();
    Intent first = shadow.getNextStartedActivity();
    activity.findViewById(R.id.creationbtn).performClick();
    Intent second = shadow.getNextStartedActivity();
    activity.findViewById(R.id.createvideobtn).performClick();
    Intent third = shadow.getNextStartedActivity();
    assertEquals(CategoryActivity.class.getName(), TestUtil.startedClass(first));
    assertEquals(MyCreationActivity.class.getName(), TestUtil.startedClass(second));
    assertEquals(CategoryActivity.class.getName(), TestUtil.startedClass(third));
    // The test expects both folders to exist by the time the screens have opened.
    assertTrue(FilePathHandler.getAppFolder().isDirectory());
    assertTrue(FilePathHandler.getDownloadFolder().isDirectory());
    // Only the third is marked for GoogleAdTool.showFull; no ad ever loads, so the screen opens.
    assertFalse(first.hasExtra("showFullAd") || second.hasExtra("showFullAd"));
    // Counting create, creations, create as one, two and three, the third started intent carries
    // showFullAd set to true.
    assertTrue(third.getBooleanExtra("showFullAd", false));
  }

  @Test
  public void deniedStorageStaysHomeAndDoesNotAdvanceTheAdCount() throws Exception {
    MainActivity activity = home();
    ShadowActivity shadow = shadowOf(activity);
    activity.findViewById(R.id.createvideobtn).performClick();
    activity.findViewById(R.id.creationbtn).performClick();
    // Only the system's permission request starts, no screen of the app.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
    // Two taps but one started intent: the second read finds the queue empty.
    assertNull(shadow.getNextStartedActivity());
    // The request lists both storage permissions in STORAGE's order.
    assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);
    assertFalse(activity.isFinishing());
    // Two denied taps, then two navigations: neither of these is the third.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    // Had the denied taps counted, these would be navigations three and four and the first would
    // carry showFullAd; both lacking it shows the count did not move.
    activity.findViewById(R.id.more).performClick();
    activity.findViewById(R.id.more).performClick();
    assertFalse(shadow.getNextStartedActivity().hasExtra("showFullAd"));
    assertFalse(shadow.getNextStartedActivity().hasExtra("showFullAd"));
  }
}
