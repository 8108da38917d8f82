package com.valvivio.supreme.model;

/**
 * The "urls" object of a photo: the full-size and the small rendition of the image.
 */
public class Source {

    private String full;
    private String small;

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getSmall() {
        return small;
    }
}
