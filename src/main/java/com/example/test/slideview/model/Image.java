/*
 * small stays null until setSmall; GalleryAdapter passes it to showImage as the file name.
 */
package com.example.test.slideview.model;

/** One grid tile: the file name of its image, beside the JSON index. */
public class Image {
    private String small;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
