package com.esafirm.imagepicker.model;

import java.io.Serializable;

/**
 * Stand-in for the esafirm image picker's picked image: its file path.
 */
public class Image implements Serializable {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
