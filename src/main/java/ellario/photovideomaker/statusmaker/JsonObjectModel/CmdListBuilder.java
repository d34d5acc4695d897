/*
 * Builds the argument list for one ffmpeg render out of a template JSON object and the user's
 * images, all inside the constructor. Tokens are appended in a fixed order: the "e" array, each
 * image's prefix tokens and path, and each static input's prefix, path and postfix. Then come the
 * watermark input, the "m" array, "r" or "i", "n", "g", "c", an optional "o", "d" and "s", and
 * finally fixed output flags and a fresh destination file. Every template string passes through
 * replaceString first. As side effects the last static input path and the output path are stored
 * in static fields of CreateVideoActivity, and getCmdList hands back the finished list.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import ellario.photovideomaker.statusmaker.Activities.CreateVideoActivity;
import ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd.CmdList;
import ellario.photovideomaker.statusmaker.Tools.FilePathHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdListBuilder {
    CmdList cmdList = new CmdList();
    JsonFileModel jsonFileModel;
    JSONObject jsonObject;
    /**
     * One entry per element of "static_inputs", in template order, so index i in the constructor
     * loop matches element i of that array.
     */
    public ArrayList<VideoJsonData> videoList = new ArrayList<>();
    String unZipFilePath;
    String waterMarkPath;
    /**
     * Path of the last static input seen; it stays null when "static_inputs" is empty.
     */
    String inputVideoPath;
    Activity activity;
    String compareString = "";
    String compareStr = "";

    public CmdListBuilder(JsonFileModel jsonFileModel, JSONObject jsonObject, String unZipFilePath, String waterMarkPath, Activity activity) {
        this.jsonFileModel = jsonFileModel;
        this.jsonObject = jsonObject;
        this.unZipFilePath = unZipFilePath;
        this.waterMarkPath = waterMarkPath;
        this.activity = activity;
        cmdList.add("ffmpeg");

        // A missing key or a wrong JSON type throws here, is caught at the end and only logged, so
        // cmdList keeps just the tokens added before the failure.
        try {
            JSONArray jsonArrayE = jsonObject.getJSONArray("e");
            if (jsonArrayE.length() != 0) {
                for (int i = 0; i < jsonArrayE.length(); i++) {
                    cmdList.add(replaceString(jsonArrayE.getString(i)));
                }
            }

            // Images go before static inputs and the watermark; ffmpeg numbers its inputs in the
            // order they appear, so template filter strings that refer to inputs by index depend
            // on this order.
            for (int i = 0; i < jsonFileModel.getImages().size(); i++) {
                if (jsonFileModel.getImages().get(i).getPrefix().size() != 0) {
                    for (int j = 0; j < jsonFileModel.getImages().get(i).getPrefix().size(); j++) {
                        String prefix = replaceString(jsonFileModel.getImages().get(i).getPrefix().get(j));
                        cmdList.add(prefix);
                    }
                }

                // A user-chosen path wins, and the template's own image path is used only when
                // nothing was selected.
                cmdList.add(jsonFileModel.getImages().get(i).getSelectedPath() == null ? jsonFileModel.getImages().get(i).getImagePath() : jsonFileModel.getImages().get(i).getSelectedPath());
            }

            JSONArray jsonArrayStatic = jsonObject.getJSONArray("static_inputs");

            for (int i = 0; i < jsonArrayStatic.length(); i++) {
                JSONObject jsonObjStatic = jsonArrayStatic.getJSONObject(i);
                // The template's file name is resolved against the unzipped template folder, e.g.
                // name "bg.mp4" becomes unZipFilePath/bg.mp4.
                videoList.add(new VideoJsonData(jsonObjStatic.getString("name"),
                        unZipFilePath + File.separator + jsonObjStatic.getString("name"),
                        jsonObjStatic.getJSONArray("prefix"),
                        jsonObjStatic.getJSONArray("postfix")));

                if (videoList.get(i).getPreFix().length() != 0) {
                    for (int j = 0; j < videoList.get(i).getPreFix().length(); j++) {
                        String prefix = replaceString(videoList.get(i).getPreFix().getString(j));
                        cmdList.add(prefix);
                    }
                }
                inputVideoPath = videoList.get(i).getVideoPath();
                cmdList.add(videoList.get(i).getVideoPath());

                if (videoList.get(i).getPostFix().length() != 0) {
                    for (int j = 0; j < videoList.get(i).getPostFix().length(); j++) {
                        String postfix = replaceString(videoList.get(i).getPostFix().getString(j));
                        cmdList.add(postfix);
                    }
                }
            }
            // Published like videoPath: the render reads its duration for the progress.
            CreateVideoActivity.inputPath = inputVideoPath;

            // The watermark always follows every image and static input.
            cmdList.add("-i");
            cmdList.add(waterMarkPath);

            // A non-empty compareString adds one more input after the watermark, preceded by a -ss
            // seek when compareStr is also set; the same condition picks "i" over "r", adds "o",
            // and drops the audio copy further down.
            if (!compareString.equals("")) {

                if (!compareStr.equals("")) {
                    cmdList.add("-ss");
                    cmdList.add(compareStr);
                }
                cmdList.add("-i");
                cmdList.add(compareString);
            }


            JSONArray JSONArrayM = jsonObject.getJSONArray("m");
            if (JSONArrayM.length() != 0) {
                for (int i = 0; i < JSONArrayM.length(); i++) {
                    cmdList.add(replaceString(JSONArrayM.getString(i)));
                }
            }

            if (compareString.equals("")) {
                JSONArray jsonArrayR = jsonObject.getJSONArray("r");
                if (jsonArrayR.length() != 0) {
                    for (int i = 0; i < jsonArrayR.length(); i++) {
                        cmdList.add(replaceString(jsonArrayR.getString(i)));
                    }
                }
            } else {
                JSONArray jsonArrayI = jsonObject.getJSONArray("i");
                if (jsonArrayI.length() != 0) {
                    for (int i = 0; i < jsonArrayI.length(); i++) {
                        cmdList.add(replaceString(jsonArrayI.getString(i)));
                    }
                }
            }

            JSONArray jsonArrayN = jsonObject.getJSONArray("n");
            if (jsonArrayN.length() != 0) {
                for (int i = 0; i < jsonArrayN.length(); i++) {
                    cmdList.add(replaceString(jsonArrayN.getString(i)));
                }
            }

            JSONArray jsonArrayG = jsonObject.getJSONArray("g");

            if (jsonArrayG.length() != 0) {
                for (int i = 0; i < jsonArrayG.length(); i++) {
                    cmdList.add(replaceString(jsonArrayG.getString(i)));
                }
            }

            JSONArray jsonArrayC = jsonObject.getJSONArray("c");

            if (jsonArrayC.length() != 0) {
                for (int i = 0; i < jsonArrayC.length(); i++) {
                    cmdList.add(replaceString(jsonArrayC.getString(i)));
                }
            }

            if (!compareString.equals("")) {

                JSONArray jsonArrayO = jsonObject.getJSONArray("o");
                if (jsonArrayO.length() != 0) {
                    for (int i = 0; i < jsonArrayO.length(); i++) {
                        cmdList.add(replaceString(jsonArrayO.getString(i)));
                    }
                }
            }
            JSONArray jsonArrayD = jsonObject.getJSONArray("d");
            if (jsonArrayD.length() != 0) {
                for (int i = 0; i < jsonArrayD.length(); i++) {
                    cmdList.add(replaceString(jsonArrayD.getString(i)));
                }
            }

            JSONArray jsonArrayS = jsonObject.getJSONArray("s");

            if (jsonArrayS.length() != 0) {
                for (int i = 0; i < jsonArrayS.length(); i++) {
                    cmdList.add(replaceString(jsonArrayS.getString(i)));
                }
            }

            // Audio is stream-copied instead of re-encoded only in the branch without the extra
            // input.
            if (compareString.equals("")) {
                cmdList.add("-c:a");
                cmdList.add("copy");
            }

            // This ffmpeg flag puts codec global headers in the stream extradata rather than
            // repeating them in each keyframe.
            cmdList.add("-flags");
            cmdList.add("+global_header");

            // Added last because ffmpeg takes the trailing bare argument as the output file; the
            // call also records the path in CreateVideoActivity.videoPath.
            String destPath = getVideoDestinationPath();
            cmdList.add(destPath);
        } catch (Exception e) {
            Log.e("FFMEG", e.getMessage());
        }
    }

    public CmdList getCmdList() {
        return cmdList;
    }

    // Expands the template's placeholder tokens into ffmpeg filter names.
    public final String replaceString(String value) {
        // Replacements run in sequence on every occurrence, e.g. "-{pythoncomplex}" becomes
        // "-filter_complex" and "[1:v]{pythonf}=in" becomes "[1:v]fade=in". A null value throws
        // NullPointerException, which the constructor's catch absorbs.
        return value.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    public String getFilePath(Context context) {
        // Builds <files dir>/<oreo_zip_directory string>/.Temp_Video; mkdir creates only that last
        // level, so its parent must already exist for creation to succeed.
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + context.getResources().getString(ellario.photovideomaker.statusmaker.R.string.oreo_zip_directory) + File.separator + ".Temp_Video");
        if (!file.exists()) {
            file.mkdir();
        }
        // The trailing separator lets callers append a bare file name.
        return file.getAbsolutePath() + File.separator;
    }

    public String getVideoDestinationPath() {
        // The millisecond timestamp gives a new name on each call, e.g. MyVideo_1700000000000.mp4,
        // so a second call yields a different path and replaces the published videoPath.
        String fileOutput = "MyVideo_" + System.currentTimeMillis() + ".mp4";
        String path = getDestinationPath(activity) + File.separator + fileOutput;
        CreateVideoActivity.videoPath = path;
        return path;

    }

    /**
     * Resolves to the absolute path of the folder returned by FilePathHandler.getAppFolder().
     */
    public final String getDestinationPath(Activity activity) {
        return FilePathHandler.getAppFolder().getAbsolutePath();
    }
}
