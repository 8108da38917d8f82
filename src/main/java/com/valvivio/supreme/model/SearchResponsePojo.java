package com.valvivio.supreme.model;

import java.util.List;

/**
 * The answer of search/photos: one page of matching photos.
 */
public class SearchResponsePojo {

    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }
}
