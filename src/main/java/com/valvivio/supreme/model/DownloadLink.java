package com.valvivio.supreme.model;

/**
 * The "links" object of a photo: its web page and its download address.
 */
public class DownloadLink {

    private String html;
    private String download;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
