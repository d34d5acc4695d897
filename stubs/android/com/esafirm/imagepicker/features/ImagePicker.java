package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.List;

/**
 * Stand-in for the esafirm image picker's result helpers (the library is not served). A picker
 * result carries its images as a list in the EXTRA_SELECTED_IMAGES extra.
 */
public final class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private ImagePicker() {
    }

    /** True only for the picker's own request code with RESULT_OK and data. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The first image of the result, or null when it has none. */
    @SuppressWarnings("unchecked")
    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = (List<Image>) data.getSerializableExtra(EXTRA_SELECTED_IMAGES);
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
