package ellario.photovideomaker.statusmaker.JsonObjectModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a template's python.json as the editor uses it: its "images" list.
 */
public class JsonFileModel {

    /**
     * Null when the JSON has no "images" key; Gson then leaves the field unset.
     */
    @SerializedName("images")
    @Expose
    private List<Images> images;

    public List<Images> getImages() {
        return images;
    }

    /**
     * One photo slot: the template's image file name, the slot's width and height, and the
     * arguments put before its input. imagePath and selectedPath are set by the editor.
     */
    public static class Images {

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Boxed, so a missing "w" or "h" reads as null rather than 0.
         */
        @SerializedName("w")
        @Expose
        private Integer w;
        @SerializedName("h")
        @Expose
        private Integer h;
        @SerializedName("prefix")
        @Expose
        private List<String> prefix;
        private String imagePath;
        private String selectedPath;

        public String getName() {
            return name;
        }

        public Integer getW() {
            return w;
        }

        public Integer getH() {
            return h;
        }

        public List<String> getPrefix() {
            return prefix;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getSelectedPath() {
            return selectedPath;
        }

        public void setSelectedPath(String selectedPath) {
            this.selectedPath = selectedPath;
        }
    }
}
