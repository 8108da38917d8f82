/*
 * Robolectric tests of the photo detail screen, opened by tapping the first home photo and
 * following the intent the app starts. Download and set-wallpaper taps are checked through
 * Robolectric's shadows of DownloadManager, WallpaperManager, ConnectivityManager and permission
 * state, so nothing reaches the device. Most tests grant storage first; the permission test leaves
 * it ungranted so that the request path runs. Several tests tap a button twice to check that the
 * second tap is refused with its own toast.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.supreme.network.APIClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class WallpaperActivityTest extends TestSupport {

    /**
     * Granted before the screen opens, so the activity asks for nothing and the buttons act at
     * once.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(WallpaperActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * The progress bar turning GONE counts as the load ending, whether the image arrived or
     * failed.
     */
    private static void waitForImage(WallpaperActivity details) throws InterruptedException {
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void showsThePhotoAndItsPhotographer() throws Exception {
        // Position 0 is the first photo in the server's list order, the same photo every test here
        // uses.
        WallpaperActivity details = openHomePhoto(0);
        waitForImage(details);
        assertTrue(((ImageView) details.findViewById(R.id.wallpaper_name)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Ada Lindqvist", text(details, R.id.photographerName));
        // The stats label is expected to be the first word of the name followed by "has".
        assertEquals("Ada has", text(details, R.id.photographerStatsTextView));
        assertEquals("312", text(details, R.id.totalPhotosCountTextView));
        assertEquals("1520", text(details, R.id.totalLikesCountTextView));
        assertEquals("14", text(details, R.id.totalCollectionsCountTextView));
        assertEquals("Likes", text(details, R.id.totalLikesTextView));
        assertEquals("@ada.lind", text(details, R.id.instagramUsernameTextView));
        // Both the Twitter and Unsplash handles are expected to be "@adalind", each shown with a
        // leading @.
        assertEquals("@adalind", text(details, R.id.twitterUsernameAtTextView));
        assertEquals("@adalind", text(details, R.id.unsplashUsernameTextView));
    }

    @Test
    public void downloadEnqueuesThePhotoOnce() throws Exception {
        grantStorage();
        WallpaperActivity details = openHomePhoto(0);
        details.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Download started", toast());
        details.findViewById(R.id.downloadBtn).performClick();
        // The second tap must not enqueue again; only one request is counted below.
        assertEquals("Already Downloaded.", toast());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The title must be "Image_", eight digits, "_", six digits and ".jpg".
        assertTrue(String.valueOf(request.getTitle()).matches("Image_\\d{8}_\\d{6}\\.jpg"));
        // The request downloads the URL passed in the intent's downloadLink extra, not the image
        // shown on screen.
        assertEquals(details.getIntent().getStringExtra("downloadLink"), request.getUri().toString());
    }

    @Test
    public void offlineTheDownloadWaitsAndTheDialogOffersDeviceSettings() throws Exception {
        grantStorage();
        WallpaperActivity details = openHomePhoto(0);
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        details.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Hey", dialogTitle());
        // Offline, the dialog replaces the "Download started" toast, yet the request is still
        // enqueued for the manager to run later.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, shadowOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void withoutStorageThePermissionIsAskedForWithItsReasonAfterADenial() throws Exception {
        WallpaperActivity details = openHomePhoto(0);
        // With no grant, opening the screen alone triggers the storage request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // 101 must be the request code the activity uses, or the denial is not handled and no
        // toast appears.
        details.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", toast());

        // Once a rationale is due, the next download tap explains through a dialog and enqueues
        // nothing.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        details.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Storage Permission Required", dialogTitle());
        assertEquals(0, shadowOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void setGivesTheShownPhotoToTheWallpaperManagerOnce() throws Exception {
        grantStorage();
        WallpaperActivity details = openHomePhoto(0);
        waitForImage(details);
        details.findViewById(R.id.setBtn).performClick();
        assertEquals("Wallpaper has been set.", toast());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) details.findViewById(R.id.wallpaper_name)).getDrawable();
        // assertSame requires the very bitmap the ImageView shows to be handed to the system
        // wallpaper slot, not a decoded copy.
        assertSame(shown.getBitmap(), shadowOf(WallpaperManager.getInstance(details)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        details.findViewById(R.id.setBtn).performClick();
        assertEquals("Wallpaper already set.", toast());
    }

    @Test
    public void setWithNoImageLoadedOnlyAsksToTryAgain() throws Exception {
        grantStorage();
        tapHomePhoto(0);
        // The tapped photo's intent is reused with its imageUrl pointed at an images path with id
        // "none", which the test expects not to load.
        Intent broken = nextStarted().putExtra("imageUrl", System.getProperty(APIClient.BASE_URL_PROPERTY) + "images/none/full.png");
        WallpaperActivity details = open(WallpaperActivity.class, broken);
        waitForImage(details);
        // Clears earlier toasts so the count covers only the two taps below.
        ShadowToast.reset();
        details.findViewById(R.id.setBtn).performClick();
        details.findViewById(R.id.setBtn).performClick();
        // Both taps toast: with no image, the first tap sets nothing, so the second tap is not
        // treated as already set.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please try again!!", toast());
    }

    @Test
    public void theInstagramIconOpensThePhotographersPage() throws Exception {
        // The link is built from the instagram username with an "?hl=en" suffix.
        assertEquals("https://www.instagram.com/ada.lind?hl=en", profilePage(openHomePhoto(0), R.id.instagramImageView));
    }

}
