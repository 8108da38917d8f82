package com.valvivio.supreme.model;

/**
 * The "profile_image" object of a photographer; only the large picture is shown.
 */
public class ProfileImage {

    private String large;

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
