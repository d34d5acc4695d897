package com.CodeBoy.MediaFacer.mediaHolders;

import java.util.ArrayList;

/**
 * Stand-in for MediaFacer's picture folder entry: its name, its bucket id and its pictures once
 * they are set.
 */
public class pictureFolderContent {
    private final String folderName;
    private final int bucket_id;
    private ArrayList<pictureContent> photos = new ArrayList<>();

    public pictureFolderContent(String folderName, int bucket_id) {
        this.folderName = folderName;
        this.bucket_id = bucket_id;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getBucket_id() {
        return bucket_id;
    }

    public ArrayList<pictureContent> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<pictureContent> photos) {
        this.photos = photos;
    }
}
