/*
 * Gson model that unwraps two levels of JSON to reach the template list. If "data" or "templates"
 * is missing, the matching getter returns null.
 */
package ellario.photovideomaker.statusmaker.Retrofit.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getCat: {"data": {"templates": [...]}}.
 */
public class DataModelCatAT {

    @SerializedName("data")
    @Expose
    private DataTemp dataTemp;

    public DataTemp getDataTemp() {
        return dataTemp;
    }

    /**
     * The object found under "data", which holds the "templates" array.
     */
    public static class DataTemp {

        @SerializedName("templates")
        @Expose
        private List<Template> templates;

        public List<Template> getTemplates() {
            return templates;
        }
    }
}
