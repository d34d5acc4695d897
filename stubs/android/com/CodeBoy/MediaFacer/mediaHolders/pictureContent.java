package com.CodeBoy.MediaFacer.mediaHolders;

/**
 * Stand-in for MediaFacer's picture entry: the picture's file path.
 */
public class pictureContent {
    private final String picturePath;

    public pictureContent(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturePath() {
        return picturePath;
    }
}
