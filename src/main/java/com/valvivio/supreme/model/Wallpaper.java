package com.valvivio.supreme.model;

import java.util.Objects;

/**
 * One photo as the API returns it, and as a favourite is stored in SHARED_PREFS_FAV.
 */
public class Wallpaper {

    private String id;
    private String description;
    private Source urls;
    private DownloadLink links;
    private User user;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Source getUrls() {
        return urls;
    }

    /**
     * The same "urls" object as getUrls, under the name the grids read it by.
     */
    public Source getSrc() {
        return urls;
    }

    public void setUrls(Source urls) {
        this.urls = urls;
    }

    public DownloadLink getLinks() {
        return links;
    }

    public void setLinks(DownloadLink links) {
        this.links = links;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Two wallpapers are the same photo when their full image URL is the same: a saved favourite
     * carries that URL but no id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Wallpaper && Objects.equals(urls.getFull(), ((Wallpaper) o).urls.getFull());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(urls.getFull());
    }
}
