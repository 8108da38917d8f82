/*
 * Declares the Retrofit endpoints of the wallpaper service; every call passes its arguments as URL
 * query parameters, including the client_id access key. Search returns one page wrapped in
 * SearchResponsePojo, photos a plain list, random one Wallpaper.
 */
package com.valvivio.supreme.network;

import com.valvivio.supreme.model.SearchResponsePojo;
import com.valvivio.supreme.model.Wallpaper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JsonPlaceholderApi {

    /**
     * Page and per_page are strings, so callers convert numbers with String.valueOf.
     */
    @GET("search/photos")
    Call<SearchResponsePojo> getWallpapers(@Query("page") String pageNumber,
                                     @Query("per_page") String perPage,
                                     @Query("query") String query,
                                     @Query("client_id") String client_id);

    @GET("photos")
    Call<List<Wallpaper>> getCuratedWallpaper(@Query("page") String pageNumber,
                                              @Query("per_page") String perPage,
                                              @Query("client_id") String client_id);

    @GET("photos/random")
    Call<Wallpaper> getRandomWallpaper(@Query("client_id") String client_id);
}
