package ellario.photovideomaker.statusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import ellario.photovideomaker.statusmaker.Retrofit.ApiClient;
import ellario.photovideomaker.statusmaker.Tools.Global;
import stubserver.TemplateServer;

/**
 * Helpers for waiting on the main looper and reading views.
 */
final class TestUtil {
  /** Idles the main looper until cond holds, letting background threads progress. */
  static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
    long deadline = System.currentTimeMillis() + timeoutMs;
    // The condition is checked before the first idle, so a condition that already holds returns at
    // once.
    while (!cond.getAsBoolean()) {
      // The test fails instead of hanging when the condition never comes true.
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timeout");
      shadowOf(Looper.getMainLooper()).idle();
      // The sleep gives background threads time to run between idles.
      Thread.sleep(10);
    }
  }

  /** Idles the main looper for ms milliseconds. */
  static void idleFor(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    // The timeout is 1 s longer than the wait, so the wait cannot time out first.
    idleUntil(() -> System.currentTimeMillis() > end, ms + 1000);
  }

  /** Starts the stub template server on a free port, points the app at it and empties the app's cache. */
  static TemplateServer startServer() throws Exception {
    // Port 0 lets the system pick a free port.
    TemplateServer server = new TemplateServer(TemplateServer.DATA, 0);
    // BASE_URL is static, so every later request in the test goes to this server.
    ApiClient.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    // These static lists outlive a test, so they are reset to make the app load categories from
    // this server.
    Global.globalCategoryList = new ArrayList<>();
    Global.globalCategoryDataList.clear();
    return server;
  }

  /** The texts of the visible TextViews below view, in layout order. */
  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // A hidden view hides its whole subtree, children included.
    if (view.getVisibility() != View.VISIBLE) return texts;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  static String startedClass(Intent intent) {
    // A null intent gives null, so a check fails on the assertion and not with a
    // NullPointerException.
    return intent == null ? null : intent.getComponent().getClassName();
  }
}
