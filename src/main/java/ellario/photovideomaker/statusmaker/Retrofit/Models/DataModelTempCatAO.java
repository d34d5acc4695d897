/*
 * Gson model that unwraps two levels of JSON to reach the category list. If "data" or "categories"
 * is missing, the matching getter returns null.
 */
package ellario.photovideomaker.statusmaker.Retrofit.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getTempCat: {"data": {"categories": [...]}}.
 */
public class DataModelTempCatAO {

    @SerializedName("data")
    @Expose
    private DataTempCat dataTempCat;

    public DataTempCat getDataTempCat() {
        return dataTempCat;
    }

    /**
     * The object found under "data", which holds the "categories" array.
     */
    public static class DataTempCat {

        @SerializedName("categories")
        @Expose
        private List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }
    }
}
