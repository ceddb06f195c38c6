package com.zentadex.details;

/**
 * The name of one page image without its extension: an asset path or a file path.
 */
public class Url {

    private String urlName;

    public Url() {
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
