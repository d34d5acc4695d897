/*
 * Drives CategoryActivity under Robolectric against the stub template server that TestUtil starts
 * for each test. Most tests open the screen, wait for the category and template grids, and read
 * titles from the laid-out rows. The retry tests put a local HTTP server in front of the stub.
 * That server fails the chosen paths, counts each failure, and holds the other requests behind a
 * latch. The other tests cover the highlight, search, reopening with the server stopped, and the
 * intent a template tap starts.
 */
package ellario.photovideomaker.statusmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import ellario.photovideomaker.statusmaker.Activities.CategoryActivity;
import ellario.photovideomaker.statusmaker.Activities.PlayTemplateActivity;
import ellario.photovideomaker.statusmaker.Retrofit.ApiClient;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.TemplateServer;

/** The categories and the templates of a category, from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
  private TemplateServer server;
  private HttpServer front;
  /**
   * Counts the 500 answers the front server has sent. The server thread increments it and the test
   * thread reads it.
   */
  private final AtomicInteger failed = new AtomicInteger();
  /**
   * Holds passed-through requests until a test counts it down. JUnit makes a new instance for each
   * test, so each test starts with the gate closed.
   */
  private final CountDownLatch gate = new CountDownLatch(1);

  @Before
  public void setUp() throws Exception {
    server = TestUtil.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
    if (front != null) front.stop(0);
  }

  /** Puts a server before the stub one: paths ending in failing get 500, the rest are passed on once the gate opens. */
  private void front(String failing) throws Exception {
    // Read before BASE_URL is replaced, so passed requests still reach the stub server.
    String stub = ApiClient.BASE_URL;
    // Port 0 lets the system choose a free port, which is read back further down.
    front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    front.createContext("/", exchange -> {
      byte[] body = null;
      if (exchange.getRequestURI().getPath().endsWith(failing)) {
        failed.incrementAndGet();
      } else {
        try {
          // Waits at most 10 seconds; if the gate never opens, the request is passed on after that
          // wait.
          gate.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        // The request's path and query, without the leading slash, are added to the stub's base
        // address.
        body = new URL(stub + exchange.getRequestURI().toString().substring(1)).openStream().readAllBytes();
      }
      // A length of -1 sends the 500 with no body.
      exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length);
      if (body != null) exchange.getResponseBody().write(body);
      exchange.close();
    });
    front.start();
    // ApiClient builds a new client when BASE_URL changes, so the screen's requests now go to this
    // front server.
    ApiClient.BASE_URL = "http://127.0.0.1:" + front.getAddress().getPort() + "/";
  }

  /** Waits for the failing request to be retried, leaves the screen and checks that the retries stop. */
  private void retriedUntilLeft(int progressParent) throws Exception {
    ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
    // Three failures of the path show that the request is retried, not just failed once.
    TestUtil.idleUntil(() -> failed.get() >= 3, 10000);
    // The progress bar is looked up under the parent the test names, so each test checks its own
    // loader.
    View loading = controller.get().findViewById(progressParent).findViewById(R.id.progress_bar);
    assertEquals(View.VISIBLE, loading.getVisibility());
    // Destroying the screen must stop its retries.
    controller.pause().stop().destroy();
    // The first wait lets a request already in flight finish; after it, the count must not move.
    TestUtil.idleFor(300);
    int seen = failed.get();
    TestUtil.idleFor(300);
    assertEquals(seen, failed.get());
  }

  @Test
  public void categoryServerErrorsAreRetriedUntilTheScreenIsLeft() throws Exception {
    // The gate stays closed here, so no request passes while the failing path is retried.
    front("get-templates");
    retriedUntilLeft(android.R.id.content);
  }

  @Test
  public void templateServerErrorsAreRetriedUntilTheScreenIsLeft() throws Exception {
    // The gate opens first, so the other requests succeed and only the failing path keeps failing.
    gate.countDown();
    front("get-cat-templates");
    retriedUntilLeft(R.id.fragloader);
  }

  @Test
  public void categoriesArrivingWhileStoppedAndARecreatedScreenShowTheirTemplates() throws Exception {
    // A path is expected to end in "none" nowhere, so every request passes once the gate opens.
    front("none");
    // The screen is stopped before the gate opens, so the answers arrive while it is in the
    // background.
    ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup().pause().stop();
    gate.countDown();
    TestUtil.idleUntil(() -> controller.get().findViewById(R.id.category_recycler).getVisibility() == View.VISIBLE, 10000);
    controller.restart().resume();
    assertEquals(List.of("Happy Birthday", "New Year Party"), titles(controller.get()));
    // recreate destroys and rebuilds the activity, and the templates must still show after it.
    controller.recreate();
    assertEquals(List.of("Happy Birthday", "New Year Party"), titles(controller.get()));
  }

  private static RecyclerView recycler(CategoryActivity activity, int id) {
    RecyclerView recycler = activity.findViewById(id);
    // Measuring and laying out at 1000 by 2000 pixels makes the grid bind its rows as children
    // before they are counted.
    recycler.measure(0, 0);
    recycler.layout(0, 0, 1000, 2000);
    return recycler;
  }

  /** The titles the template grid shows, once it shows them. */
  private static List<String> titles(CategoryActivity activity) throws Exception {
    // The wait ends when the template grid exists and either the grid or the no-data text is
    // visible, so an empty result also ends it.
    TestUtil.idleUntil(() -> activity.findViewById(R.id.template_recycler) != null
        && (activity.findViewById(R.id.template_recycler).getVisibility() == View.VISIBLE
            || activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE), 10000);
    return shown(activity);
  }

  private static List<String> shown(CategoryActivity activity) {
    List<String> titles = new ArrayList<>();
    RecyclerView recycler = recycler(activity, R.id.template_recycler);
    // A hidden grid counts as showing nothing, so a search with no match gives an empty list.
    for (int i = 0; recycler.getVisibility() == View.VISIBLE && i < recycler.getChildCount(); i++) {
      titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.vid_name)).getText().toString());
    }
    return titles;
  }

  private static int nameColor(RecyclerView categories, int position) {
    return ((TextView) categories.getChildAt(position).findViewById(R.id.cat_name)).getCurrentTextColor();
  }

  private static CategoryActivity open() throws Exception {
    CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    TestUtil.idleUntil(() -> activity.findViewById(R.id.category_recycler).getVisibility() == View.VISIBLE, 10000);
    return activity;
  }

  private static void search(CategoryActivity activity, String text) {
    ((EditText) activity.findViewById(R.id.search)).setText(text);
  }

  @Test
  public void firstCategoryIsShownAndATapMovesTheHighlight() throws Exception {
    CategoryActivity activity = open();
    RecyclerView categories = recycler(activity, R.id.category_recycler);
    // The stub's catalogue has two categories.
    assertEquals(2, categories.getChildCount());
    int white = activity.getResources().getColor(R.color.white);
    // The first category is selected on opening, which shows as its white name.
    assertEquals(white, nameColor(categories, 0));
    assertEquals(List.of("Happy Birthday", "New Year Party"), titles(activity));

    categories.getChildAt(1).performClick();
    // Waits until the grid switches to the second category's single template.
    TestUtil.idleUntil(() -> shown(activity).equals(List.of("Love Story")), 10000);
    categories = recycler(activity, R.id.category_recycler);
    assertEquals(white, nameColor(categories, 1));
    assertEquals(activity.getResources().getColor(R.color.blackt), nameColor(categories, 0));
  }

  @Test
  public void searchNarrowsShowsNoDataAndWidensBack() throws Exception {
    CategoryActivity activity = open();
    titles(activity);
    // Padding and case must not matter: "  BIRTH " has to match Happy Birthday.
    search(activity, "  BIRTH ");
    assertEquals(List.of("Happy Birthday"), titles(activity));
    search(activity, "zzz");
    assertEquals(List.of(), titles(activity));
    // With no match, the no-data text shows and the search bar stays available.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.searchlayout).getVisibility());
    search(activity, "");
    assertEquals(List.of("Happy Birthday", "New Year Party"), titles(activity));
  }

  @Test
  public void secondOpeningIsServedFromGlobalWithoutARequest() throws Exception {
    CategoryActivity first = open();
    titles(first);
    // A search left behind must not shrink what is kept for the category.
    search(first, "zzz");
    // With the server stopped, the second screen can only use what the first one kept.
    server.stop();
    CategoryActivity second = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    // Checked right after setup without idling, so the categories must appear without waiting on
    // the network.
    assertEquals(View.VISIBLE, second.findViewById(R.id.category_recycler).getVisibility());
    assertEquals(List.of("Happy Birthday", "New Year Party"), titles(second));
  }

  @Test
  public void tappingATemplateOpensItsPreview() throws Exception {
    CategoryActivity activity = open();
    titles(activity);
    // Row 1 is the second template of the first category.
    recycler(activity, R.id.template_recycler).getChildAt(1).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayTemplateActivity.class.getName(), TestUtil.startedClass(intent));
    Template template = (Template) intent.getSerializableExtra("template");
    assertEquals("New Year Party", template.getTitle());
    // The zip name travels with the serialized template to the preview.
    assertEquals("newyear.zip", template.getZip());
  }
}
