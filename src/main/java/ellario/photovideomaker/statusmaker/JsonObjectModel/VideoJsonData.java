/*
 * Holds one static template input: its name, its path inside the unzipped folder, and the raw
 * prefix and postfix token arrays that CmdListBuilder expands and places around that path.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel;

import org.json.JSONArray;

public class VideoJsonData {
    private String Name;
    private String VideoPath;

    private JSONArray PreFix;
    private JSONArray PostFix;

    public VideoJsonData(String name, String videoPath, JSONArray preFix, JSONArray postFix) {
        Name = name;
        VideoPath = videoPath;
        PreFix = preFix;
        PostFix = postFix;
    }

    public JSONArray getPostFix() {
        return PostFix;
    }

    public JSONArray getPreFix() {
        return PreFix;
    }

    public String getVideoPath() {
        return VideoPath;
    }
}
