/*
 * Runs the template flow end to end against the local template server: the preview, download and
 * unzip, the photo picker, cropping, rendering with ffmpeg, and the command builder. setUp starts
 * a fresh server, grants storage, loads the folder paths and fetches the first template of
 * category 1 through the app's own Retrofit client; tearDown stops the server. useTemplate is the
 * shared entry that plays the preview and returns the editor's intent, which most tests hand to
 * CreateVideoActivity. Work off the main thread is awaited with TestUtil.idleUntil, with timeouts
 * of 5 to 60 seconds.
 */
package ellario.photovideomaker.statusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import ellario.photovideomaker.statusmaker.Activities.CreateVideoActivity;
import ellario.photovideomaker.statusmaker.Activities.ImagePicker.ImagePickerActivity;
import ellario.photovideomaker.statusmaker.Activities.MainActivity;
import ellario.photovideomaker.statusmaker.Activities.PlayTemplateActivity;
import ellario.photovideomaker.statusmaker.Activities.PlayVideoActivity;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.CmdList;
import ellario.photovideomaker.statusmaker.JsonObjectModel.CmdListBuilder;
import ellario.photovideomaker.statusmaker.JsonObjectModel.JsonFileModel;
import ellario.photovideomaker.statusmaker.Retrofit.ApiClient;
import ellario.photovideomaker.statusmaker.Retrofit.ApiInterface;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.TemplateServer;

/** The preview, the photo slots and the render. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
  /**
   * Started per test on a free port by TestUtil.startServer, which also points ApiClient.BASE_URL
   * at it and clears the app's category lists.
   */
  private TemplateServer server;
  private Template birthday;

  @Before
  public void setUp() throws Exception {
    server = TestUtil.startServer();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    FilePathHandler.load(Robolectric.buildActivity(MainActivity.class).get());
    // execute() runs the call on the test thread, so setUp blocks until the template list arrives;
    // index 0 is the template the tests call birthday.
    birthday = ApiClient.getClient().create(ApiInterface.class).getCat("1").execute().body().getDataTemp().getTemplates().get(0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Opens the preview of the template, taps "Use Template" and gives the editor's intent. */
  private Intent useTemplate(Template template) throws Exception {
    // The template travels as a Serializable extra, which the editor test reads back with
    // getSerializableExtra.
    Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayTemplateActivity.class).putExtra("template", template);
    PlayTemplateActivity preview = Robolectric.buildActivity(PlayTemplateActivity.class, open).setup().get();
    assertEquals(template.getTitle(), ((TextView) preview.findViewById(R.id.title)).getText().toString());
    PlayerView player = preview.findViewById(R.id.exo_player_video_detail);
    // The preview's ExoPlayer must reach STATE_READY within 5 seconds before the tap.
    TestUtil.idleUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY, 5000);
    preview.findViewById(R.id.usebtn).performClick();
    // The download and unzip run in the background; peek leaves the intent queued so the next line
    // can take it.
    TestUtil.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 10000);
    return shadowOf(preview).getNextStartedActivity();
  }

  @Test
  public void failedDownloadToastsAndStays() throws Exception {
    // Read after setUp, so it holds the local server's address with its port.
    String base = ApiClient.BASE_URL;
    // The test expects the server not to serve this template's video and zip URLs, so the download
    // fails.
    Template gone = new Gson().fromJson("{\"title\":\"Gone\",\"zip\":\"gone.zip\",\"video_url\":\"" + base + "files/gone.mp4\",\"zip_url\":\""
        + base + "zip/gone.zip\"}", Template.class);
    Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayTemplateActivity.class).putExtra("template", gone);
    PlayTemplateActivity preview = Robolectric.buildActivity(PlayTemplateActivity.class, open).setup().get();
    preview.findViewById(R.id.usebtn).performClick();
    TestUtil.idleUntil(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    // No editor is started and the preview stays open after the failure.
    assertNull(shadowOf(preview).getNextStartedActivity());
    assertFalse(preview.isFinishing());
  }

  /**
   * Item views appear only after a measure and layout pass; returning the view lets callers chain
   * the call inline.
   */
  private static RecyclerView laidOut(RecyclerView recycler) {
    recycler.measure(0, 0);
    recycler.layout(0, 0, 1000, 1000);
    return recycler;
  }

  @Test
  public void previewPlaysAndOpensTheEditorOnTheUnzippedTemplate() throws Exception {
    Intent edit = useTemplate(birthday);
    assertEquals(CreateVideoActivity.class.getName(), TestUtil.startedClass(edit));
    assertEquals("Happy Birthday", ((Template) edit.getSerializableExtra("template")).getTitle());
    String folder = edit.getStringExtra("unZipFolderPath");
    // The unzip folder is the download folder itself, with the template's birthday subfolder
    // inside it.
    assertEquals(FilePathHandler.getDownloadFolder().getAbsolutePath(), folder);
    assertTrue(new File(folder, "birthday/python.json").isFile());
    assertTrue(new File(folder, "birthday/bg.mp4").isFile());
    // The zip itself is gone after unzipping, while its contents stay.
    assertFalse(FilePathHandler.getDownloadFile("birthday.zip").exists());
  }

  private static void savePictures(String... pictures) throws Exception {
    for (String picture : pictures) {
      // Pictures go to shared external storage, where MediaFacer below walks the folders for jpg,
      // jpeg and png files.
      File file = new File(Environment.getExternalStorageDirectory(), picture);
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
        // Each picture is 400x300, the size the crop test works from.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }

  /** Waits for the picker's grid to show one picture and gives the grid. */
  private static RecyclerView pictureGrid(Activity picker) throws Exception {
    // On early polls the grid may not exist yet, so it is null-checked first, then laid out again
    // on each poll so its children can be counted; it must hold exactly one picture.
    TestUtil.idleUntil(() -> picker.findViewById(R.id.image_recycler) != null && laidOut(picker.findViewById(R.id.image_recycler)).getChildCount() == 1, 10000);
    return picker.findViewById(R.id.image_recycler);
  }

  @Test
  public void pickerInMultiModeCollectsTapsAndReloadsWhenRecreated() throws Exception {
    savePictures("Pictures/one.png");
    // Built with no extras, the picker adds a tapped picture to the static selectedImages list
    // instead of finishing.
    ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class).setup();
    pictureGrid(controller.get()).getChildAt(0).performClick();
    assertFalse(controller.get().isFinishing());
    assertEquals(Arrays.asList(new File(Environment.getExternalStorageDirectory(), "Pictures/one.png").getAbsolutePath()), ImagePickerActivity.selectedImages);
    // After recreate, the grid must load the picture again.
    controller.recreate();
    pictureGrid(controller.get());
  }

  @Test
  public void pickedPhotoIsCroppedToTheSlotAndReplacesIt() throws Exception {
    File storage = Environment.getExternalStorageDirectory();
    // MediaFacer sorts each directory, so DCIM, which holds Camera, comes before Pictures, and
    // Camera becomes tab 0.
    savePictures("Pictures/wide.png", "DCIM/Camera/tall.png");
    CreateVideoActivity editor = Robolectric.buildActivity(CreateVideoActivity.class, useTemplate(birthday)).setup().get();
    RecyclerView slots = laidOut(editor.findViewById(R.id.imagerecycler));
    // The template has two slots, both still empty.
    assertEquals(2, slots.getChildCount());
    for (int i = 0; i < 2; i++) assertEquals(View.VISIBLE, slots.getChildAt(i).findViewById(R.id.add_icon).getVisibility());

    slots.getChildAt(0).performClick();
    IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
    // The editor asks for a picture with request code 99.
    assertEquals(99, pick.requestCode);
    ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
    TabLayout tabs = picker.findViewById(R.id.tab_layout);
    // Opened from a slot, the picker shows no Next button, and a single tap ends it.
    assertNotEquals(View.VISIBLE, picker.findViewById(R.id.next).getVisibility());
    assertEquals(Arrays.asList("Camera", "Pictures"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
    // Tab 0 is Camera, so its one picture, tall.png, is the one tapped.
    pictureGrid(picker).getChildAt(0).performClick();
    assertTrue(picker.isFinishing());
    assertEquals(new File(storage, "DCIM/Camera/tall.png").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("path"));

    // Feeding the picker's result back makes the editor start the crop screen.
    shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropRequest.requestCode);
    CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
    // Setting up CropImageActivity is enough for it to leave a result, which is handed back to the
    // editor here.
    shadowOf(editor).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    // The first slot is 360x640: the largest 9:16 area of the 400x300 photo is 168x300.
    Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath()));
    // 300*9/16 = 168.75, taken down to 168 wide by the full 300 high.
    assertEquals(Arrays.asList(168, 300), Arrays.asList(cropped.getWidth(), cropped.getHeight()));
    // Laid out again so the rows show the new picture: slot 0 loses its add icon and slot 1 keeps
    // its own.
    slots = laidOut(editor.findViewById(R.id.imagerecycler));
    assertEquals(View.GONE, slots.getChildAt(0).findViewById(R.id.add_icon).getVisibility());
    assertEquals(View.VISIBLE, slots.getChildAt(1).findViewById(R.id.add_icon).getVisibility());
  }

  @Test
  public void createRendersTheVideoAndPlaysIt() throws Exception {
    CreateVideoActivity editor = Robolectric.buildActivity(CreateVideoActivity.class, useTemplate(birthday)).setup().get();
    editor.findViewById(R.id.createbtn).performClick();
    // The real render can take a while, so this waits up to 60 seconds for the player to be
    // started.
    TestUtil.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 60000);
    Intent play = shadowOf(editor).getNextStartedActivity();
    assertEquals(PlayVideoActivity.class.getName(), TestUtil.startedClass(play));
    assertEquals("Success!", ShadowToast.getTextOfLatestToast());
    File video = new File(play.getStringExtra("videopath"));
    assertEquals(FilePathHandler.getAppFolder(), video.getParentFile());
    // ffprobe must be on the machine's PATH; it prints the video stream's width, height and
    // duration as one CSV line.
    Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height,duration",
        "-of", "csv=p=0", video.getPath()).start();
    assertEquals("360,640,3.000000", new String(probe.getInputStream().readAllBytes()).trim());
    // After rendering, the download folder is expected to be empty.
    assertEquals(0, FilePathHandler.getDownloadFolder().list().length);
    assertTrue(editor.isFinishing());
  }

  @Test
  public void brokenRecipeClosesTheEditor() throws Exception {
    Intent edit = useTemplate(birthday);
    // Overwriting the recipe with a lone brace makes it invalid JSON before the editor is created.
    Files.write(new File(edit.getStringExtra("unZipFolderPath"), "birthday/python.json").toPath(), "{".getBytes());
    // Only create() runs, because the error toast and finish are expected to happen there.
    CreateVideoActivity editor = Robolectric.buildActivity(CreateVideoActivity.class, edit).create().get();
    assertEquals("Error loading files!", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isFinishing());
  }

  @Test
  public void loadingDialogStaysWhileRenderingAndThePlayerIsReleasedAtTheEnd() throws Exception {
    ActivityController<CreateVideoActivity> controller = Robolectric.buildActivity(CreateVideoActivity.class, useTemplate(birthday)).setup();
    CmdList cmd = new CmdList();
    // The shell prints one progress line in ffmpeg's time= form and then sleeps a second, which
    // gives the dialog a known lifetime.
    cmd.addAll(Arrays.asList("sh", "-c", "echo time=00:00:01.00; sleep 1"));
    controller.get().fire_Command(cmd);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Half a second in, the sleep is still running, so the dialog must still be showing.
    TestUtil.idleFor(500);
    assertTrue(dialog.isShowing());
    TestUtil.idleUntil(() -> !dialog.isShowing(), 10000);
    // The player is taken before the lifecycle ends so that its state can be checked afterwards.
    SimpleExoPlayer player = ((PlayerView) controller.get().findViewById(R.id.exo_player_video_detail)).getPlayer();
    controller.pause().stop().destroy();
    // STATE_IDLE after destroy is how the test sees that the player was released.
    assertEquals(Player.STATE_IDLE, player.getPlaybackState());
  }

  @Test
  public void failingRenderToastsFailedAndStays() throws Exception {
    Intent edit = useTemplate(birthday);
    CreateVideoActivity editor = Robolectric.buildActivity(CreateVideoActivity.class, edit).setup().get();
    // Deleting the background video after setup leaves the render without one of its inputs.
    new File(edit.getStringExtra("unZipFolderPath"), "birthday/bg.mp4").delete();
    editor.findViewById(R.id.createbtn).performClick();
    TestUtil.idleUntil(() -> "Failed!".equals(ShadowToast.getTextOfLatestToast()), 60000);
    // A failed render starts no player and keeps the editor open.
    assertNull(shadowOf(editor).getNextStartedActivity());
    assertFalse(editor.isFinishing());
  }

  private static CmdListBuilder build(String template, String selectedFirst) throws Exception {
    // The builder gets the same python.json the server hands out, both as a Gson model and as a
    // raw JSONObject.
    String json = new String(Files.readAllBytes(new File(TemplateServer.DATA, template + "/python.json").toPath()));
    JsonFileModel model = new Gson().fromJson(json, JsonFileModel.class);
    // Every image path becomes /t/ plus its name, so the expected list can name each input.
    for (JsonFileModel.Images image : model.getImages()) image.setImagePath("/t/" + image.getName());
    // A null selected path leaves the first image on its template path.
    model.getImages().get(0).setSelectedPath(selectedFirst);
    // /unzip and /wm.png are the unzip folder and the watermark, and both show up as -i inputs.
    return new CmdListBuilder(model, new JSONObject(json), "/unzip", "/wm.png", null);
  }

  @Test
  public void builderOrdersTheArgumentsAndPublishesItsPaths() throws Exception {
    List<String> cmd = build("birthday", "/picked.jpg").getCmdList();
    // Building sets the static videoPath and inputPath as a side effect, and the test reads them
    // right after.
    String out = CreateVideoActivity.videoPath;
    // Inputs come first: each photo as a looped still for 3 seconds, with the first replaced by
    // the picked file, then bg.mp4 and the watermark. That makes the background input 2 and the
    // watermark input 3 in the filter graph, where the photos are scaled and overlaid on the
    // background in turn, the watermark is placed 8 pixels from the bottom-right corner, and a
    // half-second fade-in is applied.
    assertEquals(Arrays.asList("ffmpeg", "-y", "-loop", "1", "-t", "3", "-i", "/picked.jpg", "-loop", "1", "-t", "3", "-i", "/t/photo2.jpg",
        "-i", "/unzip/bg.mp4", "-i", "/wm.png", "-filter_complex",
        "[2:v]setsar=1[bg];[0:v]scale=270:480,setsar=1[p1];[1:v]scale=160:160,setsar=1[p2];[bg][p1]overlay=45:20[v1];"
            + "[v1][p2]overlay=100:460[v2];[v2][3:v]overlay=W-w-8:H-h-8,fade=t=in:st=0:d=0.5[out]",
        "-map", "[out]", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-t", "3", "-r", "25",
        "-c:a", "copy", "-flags", "+global_header", out), cmd);
    assertEquals(FilePathHandler.getAppFolder(), new File(out).getParentFile());
    assertEquals("/unzip/bg.mp4", CreateVideoActivity.inputPath);
    // Without a selected path the template's own image goes in; without static inputs there is no input path.
    List<String> plain = build("lovestory", null).getCmdList();
    // Index 7 is the first input path, since ffmpeg, -y, -loop, 1, -t, 3 and -i take indexes 0 to
    // 6.
    assertEquals("/t/photo1.jpg", plain.get(7));
    assertTrue(plain.get(11).startsWith("[0:v]scale=300:300,setsar=1,zoompan="));
    // The second build sets inputPath back to null, so the static holds only the last build's
    // value.
    assertNull(CreateVideoActivity.inputPath);
  }
}
