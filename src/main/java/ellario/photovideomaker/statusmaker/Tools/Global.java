/*
 * Process-wide cache of categories and their templates held in static lists; templates are stored
 * per category id and looked up by a linear scan.
 */
package ellario.photovideomaker.statusmaker.Tools;

import java.util.ArrayList;
import java.util.List;

import ellario.photovideomaker.statusmaker.Retrofit.Models.Category;
import ellario.photovideomaker.statusmaker.Retrofit.Models.Template;

/**
 * @Description Global Variable
 */
public class Global {

    public static boolean isDataAvailable = false;
    public static List<Category> globalCategoryList = new ArrayList<>();
    public static List<GlobalCategoryData> globalCategoryDataList = new ArrayList<>();

    /**
     * Keeps only the first list stored for a category id: a later call with the same id is
     * ignored, so this method never replaces cached templates.
     */
    public static void addGlobalCategoryData(int catid, List<Template> templateList) {

        boolean isExists = false;

        for (GlobalCategoryData categoryData : globalCategoryDataList) {
            if (categoryData.getCatid() == catid) {
                isExists = true;
            }
        }
        if (!isExists) {
            globalCategoryDataList.add(new GlobalCategoryData(catid, templateList));
        }
    }

    /**
     * Returns null when the id has not been cached, so callers must check the result before use.
     */
    public static List<Template> getTemplatesForCategory(final int catid) {
        List<Template> result = null;
        for (GlobalCategoryData categoryData : globalCategoryDataList) {
            if (categoryData.getCatid() == catid) {
                result = categoryData. getGlobalCategoryTemplates();
            }
        }
        return result;
    }

    /**
     * Pairs a category id with its template list; only Global can create one.
     */
    private static class GlobalCategoryData {
        int catid;
        List<Template> globalCategoryTemplates;

        public GlobalCategoryData(int catid, List<Template> templateList) {
            this.catid = catid;
            this.globalCategoryTemplates = templateList;
        }

        public int getCatid() {
            return catid;
        }

        public List<Template> getGlobalCategoryTemplates() {
            return globalCategoryTemplates;
        }


    }
}
