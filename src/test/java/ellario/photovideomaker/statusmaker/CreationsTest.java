/*
 * Drives the saved-videos screen and the video player with Robolectric against the app folder that
 * FilePathHandler resolves. setUp empties that folder, so each test starts with no files in it.
 * One test drops two videos and a text file there, opens MyCreationActivity, taps a row and
 * follows the started intent into PlayVideoActivity. Another checks the empty case, and a third
 * checks CustomVideoView's aspect fitting on its own, with no activity.
 */
package ellario.photovideomaker.statusmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import ellario.photovideomaker.statusmaker.Activities.MainActivity;
import ellario.photovideomaker.statusmaker.Activities.MyCreationActivity;
import ellario.photovideomaker.statusmaker.Activities.PlayVideoActivity;
import ellario.photovideomaker.statusmaker.Tools.CustomVideoView;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** My creations and the video player. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

  @Before
  public void setUp() {
    // An activity that is built but not set up is enough to give FilePathHandler a context for its
    // folder paths.
    FilePathHandler.load(Robolectric.buildActivity(MainActivity.class).get());
    for (File file : FilePathHandler.getAppFolder().listFiles()) file.delete();
  }

  @Test
  public void creationsListsTheVideosNewestFirstAndATapPlaysOne() throws Exception {
    // notes.txt checks that non-video files are left out; with 1000 and 2000 in the names, the
    // test expects MyVideo_2000 in the top row.
    for (String name : new String[] {"MyVideo_1000.mp4", "MyVideo_2000.mp4", "notes.txt"}) {
      new File(FilePathHandler.getAppFolder(), name).createNewFile();
    }
    MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.creation_recycler);
    // A RecyclerView creates item views only after a measure and layout pass, and the 1000x1000
    // box leaves room for both rows.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    assertEquals(2, list.getChildCount());
    assertEquals("MyVideo_2000.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.vid_name)).getText().toString());
    assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());

    // Child 1 is MyVideo_1000, so the started intent must carry that file's absolute path in
    // videopath.
    list.getChildAt(1).performClick();
    Intent play = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayVideoActivity.class.getName(), TestUtil.startedClass(play));
    String path = new File(FilePathHandler.getAppFolder(), "MyVideo_1000.mp4").getAbsolutePath();
    assertEquals(path, play.getStringExtra("videopath"));
    PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
    ShadowVideoView video = shadowOf((CustomVideoView) player.findViewById(R.id.video_view));
    assertEquals(path, video.getVideoPath());
    // ShadowVideoView reports START once start() has been called, so the player both set the path
    // and began playing during setup.
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
  }

  @Test
  public void emptyFolderShowsTheEmptyText() {
    MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.creation_recycler)).getAdapter().getItemCount());
  }

  @Test
  public void videoViewFitsTheVideoInsideItsBox() {
    // With no video size set, the view fills the whole 1080 box; 1920x1080 then fits by width
    // (1080*1080/1920 = 607.5, taken down to 607), and the portrait case swaps the two.
    CustomVideoView view = new CustomVideoView(RuntimeEnvironment.getApplication());
    int box = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY);
    view.measure(box, box);
    assertEquals(Arrays.asList(1080, 1080), Arrays.asList(view.getMeasuredWidth(), view.getMeasuredHeight()));
    view.setVideoSize(1920, 1080);
    view.measure(box, box);
    assertEquals(Arrays.asList(1080, 607), Arrays.asList(view.getMeasuredWidth(), view.getMeasuredHeight()));
    view.setVideoSize(1080, 1920);
    view.measure(box, box);
    assertEquals(Arrays.asList(607, 1080), Arrays.asList(view.getMeasuredWidth(), view.getMeasuredHeight()));
  }
}
