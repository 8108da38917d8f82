/*
 * Calls the photo API synchronously through APIClient and checks that the JSON of a curated page
 * and of a random photo fills each model field the screens read.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvivio.supreme.model.Wallpaper;
import com.valvivio.supreme.network.APIClient;
import com.valvivio.supreme.network.JsonPlaceholderApi;
import com.valvivio.supreme.utils.RandomTokenGeneratorUtils;

import org.junit.Test;

import java.util.List;

public class APIClientTest extends TestSupport {

    @Test
    public void theCuratedListAndARandomPhotoParseIntoTheModel() throws Exception {
        JsonPlaceholderApi api = APIClient.jsonPlaceholderApi();
        String key = new RandomTokenGeneratorUtils().getRandomToken();

        // Page "2" at "5" per page must hold exactly 5 photos and start with cit02; execute
        // blocks, so no callback or looper is needed.
        List<Wallpaper> curated = api.getCuratedWallpaper("2", "5", key).execute().body();
        assertEquals(5, curated.size());
        Wallpaper photo = curated.get(0);
        assertEquals("cit02", photo.getId());
        assertEquals("Tram crossing an old bridge", photo.getDescription());
        assertTrue(photo.getSrc().getSmall().endsWith("/images/cit02/small.png"));
        // The download link and the full image are expected to be the same address.
        assertEquals(photo.getSrc().getFull(), photo.getLinks().getDownload());
        assertEquals("https://unsplash.com/photos/cit02", photo.getLinks().getHtml());
        assertEquals("meiokafor", photo.getUser().getUsername());
        // The counts come back as strings equal to the JSON text.
        assertEquals("2410", photo.getUser().getTotal_likes());
        assertEquals("505", photo.getUser().getTotal_photos());
        assertEquals("21", photo.getUser().getTotal_collections());
        assertEquals("mei.okafor", photo.getUser().getInstagram_username());
        assertEquals("meiokafor", photo.getUser().getTwitter_username());
        assertTrue(photo.getUser().getProfile_image().getLarge().endsWith("/images/meiokafor/profile.png"));

        Wallpaper random = api.getRandomWallpaper(key).execute().body();
        assertNotNull(random.getUser().getName());
        // A random photo's full URL is expected to end in a path built from its own id.
        assertTrue(random.getUrls().getFull().endsWith("/images/" + random.getId() + "/full.png"));
    }
}
