package ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg argument list with the system's ffmpeg program on a worker thread. The listener
 * hears, on the main thread, the progress read from ffmpeg's "time=" output and then exactly one
 * of onSuccess (exit code 0) or onFailure.
 */
public class EpEditor {
    /**
     * Matches e.g. "time=00:01:02.50": hours, minutes, and seconds with an optional fraction.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private EpEditor() {
    }

    /**
     * @param duration length of the output in microseconds, 0 when unknown; progress is the share
     *                 of it rendered so far, and stays 0 without it.
     */
    public static void execCmd(final CmdList cmd, final long duration, final OnEditorListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // The list goes to ProcessBuilder as it is, so element 0 must name the
                    // program. ffmpeg writes its progress to stderr, which is merged here so one
                    // reader drains both streams.
                    Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    // Reading to the end before waitFor keeps the process from blocking on a full
                    // pipe.
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = TIME.matcher(line);
                        if (matcher.find()) {
                            // "00:01:02.50" gives (0*3600 + 1*60 + 2.5) * 1,000,000 = 62,500,000
                            // microseconds.
                            long time = (long) ((Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                                    + Double.parseDouble(matcher.group(3))) * 1000000);
                            // With a duration of 125,000,000 that is 0.5. It is capped at 1 should
                            // the time pass the duration.
                            final float progress = duration > 0 ? Math.min(1f, (float) time / duration) : 0f;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    // A non-zero exit code is a failure even when progress reached 1.
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    // A start failure, a read error or an interrupted wait all end as onFailure.
                    Log.e("EPEDITOR", "ffmpeg did not run", e);
                }
                final boolean succeeded = success;
                // Posted through the same handler after every progress post, so on the main thread
                // the final call comes last.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
