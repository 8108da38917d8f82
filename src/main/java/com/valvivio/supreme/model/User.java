/*
 * Plain data holder that Gson fills from the user object of each photo, matching JSON keys to
 * field names; screens read it through the getters, and the setters store values as given.
 */
package com.valvivio.supreme.model;

/**
 * The photographer of a photo. Field names follow the API's JSON; the counts are read as strings
 * because they are only shown and passed on as intent extras.
 */
public class User {

    private String name;
    private String username;
    /**
     * Kept as the JSON text, e.g. "2410", so it can go into an intent extra or a TextView with no
     * conversion; none of the counts is parsed to a number here.
     */
    private String total_likes;
    private String total_photos;
    private String total_collections;
    private String instagram_username;
    private String twitter_username;
    /**
     * Nested object; it stays null when the JSON has no profile_image, as does any field Gson
     * finds no key for.
     */
    private ProfileImage profile_image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(String total_likes) {
        this.total_likes = total_likes;
    }

    public String getTotal_photos() {
        return total_photos;
    }

    public void setTotal_photos(String total_photos) {
        this.total_photos = total_photos;
    }

    public String getTotal_collections() {
        return total_collections;
    }

    public void setTotal_collections(String total_collections) {
        this.total_collections = total_collections;
    }

    public String getInstagram_username() {
        return instagram_username;
    }

    public void setInstagram_username(String instagram_username) {
        this.instagram_username = instagram_username;
    }

    public String getTwitter_username() {
        return twitter_username;
    }

    public void setTwitter_username(String twitter_username) {
        this.twitter_username = twitter_username;
    }

    public ProfileImage getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(ProfileImage profile_image) {
        this.profile_image = profile_image;
    }
}
