package com.CodeBoy.MediaFacer;

import android.content.Context;
import android.os.Environment;

import com.CodeBoy.MediaFacer.mediaHolders.pictureContent;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MediaFacer (not served): instead of the media store it walks the shared external
 * storage folder for pictures (jpg, jpeg, png). A folder's bucket id is the hash of its lower-case
 * path, as the media store makes it.
 */
public class MediaFacer {

    private static final FileFilter PICTURES = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
        }
    };

    private MediaFacer() {
    }

    public static MediaFacer withPictureContex(Context context) {
        return new MediaFacer();
    }

    /** One entry per folder that holds pictures. */
    public ArrayList<pictureFolderContent> getPictureFolders() {
        ArrayList<pictureFolderContent> folders = new ArrayList<>();
        for (File folder : pictureFolders()) {
            folders.add(new pictureFolderContent(folder.getName(), bucketId(folder)));
        }
        return folders;
    }

    /** The pictures of the folder with that bucket id, by name. */
    public ArrayList<pictureContent> getAllPictureContentByBucket_id(int bucketId) {
        ArrayList<pictureContent> pictures = new ArrayList<>();
        for (File folder : pictureFolders()) {
            if (bucketId(folder) == bucketId) {
                File[] files = folder.listFiles(PICTURES);
                Arrays.sort(files);
                for (File file : files) {
                    pictures.add(new pictureContent(file.getAbsolutePath()));
                }
            }
        }
        return pictures;
    }

    private static int bucketId(File folder) {
        return folder.getAbsolutePath().toLowerCase().hashCode();
    }

    private static List<File> pictureFolders() {
        List<File> folders = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), folders);
        return folders;
    }

    private static void collect(File dir, List<File> folders) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        if (dir.listFiles(PICTURES).length > 0) {
            folders.add(dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, folders);
            }
        }
    }
}
