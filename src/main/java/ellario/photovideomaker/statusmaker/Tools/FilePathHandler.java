/*
 * Builds and creates the app's storage folders under internal files storage and keeps them in
 * static fields that the getters hand out; load must run before any getter, or they return null.
 */
package ellario.photovideomaker.statusmaker.Tools;

import android.app.Activity;

import java.io.File;

import ellario.photovideomaker.statusmaker.R;

public class FilePathHandler {
    private static File appFolder;
    private static File downloadFolder;
    private static File packageFile;

    public static void load(Activity activity) {
        packageFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator+ activity.getString(R.string.oreo_zip_directory));
        downloadFolder = new File(packageFile.getAbsoluteFile()+ File.separator + "TempVideo" + File.separator);
        appFolder = new File(activity.getFilesDir().getAbsoluteFile()+File.separator+activity.getString(R.string.app_name) + File.separator);
        // mkdir makes one level only, so the package folder must exist before the TempVideo folder
        // inside it is made; folders that already exist are left as they are.
        packageFile.mkdir();
        downloadFolder.mkdir();
        appFolder.mkdir();
    }

    public static File getDownloadFile(String name) {
        return new File(FilePathHandler.downloadFolder, name);
    }

    public static File getPackageFile() {
        return packageFile;
    }

    public static File getDownloadFolder() {
        return downloadFolder;
    }

    public static File getAppFolder() {
        return appFolder;
    }
}
