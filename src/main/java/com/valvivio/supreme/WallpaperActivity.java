/*
 * Shows one wallpaper passed in through Intent extras, together with its photographer's stats and
 * profile images. From this screen the user can download the wallpaper, set it as the device
 * wallpaper, add it to or remove it from favourites, and open the photographer's profile pages.
 * onCreate applies the saved theme before super.onCreate, checks the storage permission, reads the
 * extras, fills the views and attaches every click listener. Favourites live as one Gson JSON list
 * in a private SharedPreferences file; loadFavourites reads it once, and saveToFavourites edits
 * the in-memory list and writes the whole list back. A static permission flag gates downloading
 * and setting the wallpaper, and onRequestPermissionsResult updates that flag.
 */
package com.valvivio.supreme;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valvivio.supreme.model.DownloadLink;
import com.valvivio.supreme.model.ProfileImage;
import com.valvivio.supreme.model.Source;
import com.valvivio.supreme.model.User;
import com.valvivio.supreme.model.Wallpaper;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class WallpaperActivity extends AppCompatActivity {

    private Button downLoadButton, favBtn, setAsWallpaperButton, editBtn;
    /**
     * Set to true by the favourite button's remove branch just before it calls saveToFavourites,
     * which reads the flag to decide whether to remove at the given index and then resets it to
     * false. Being static, it is shared by all instances of this class.
     */
    private static boolean isForRemove;
    private User user;
    private Source source;
    private ProfileImage profileImage;
    private Wallpaper wallpaper;
    private DownloadLink downloadLink;
    /**
     * Starts true and becomes false when the Intent marks the wallpaper as a favourite or after
     * the user adds it; the favourite button uses it to choose between its add branch and its
     * remove branch.
     */
    private boolean isNotFavourite = true;
    private ImageView imageView;
    /**
     * newUrl is the image shown and saved as the full-size source; newDownloadLink is the file
     * queued with DownloadManager. isFavourite and removePosition arrive as strings, and
     * removePosition is parsed to a list index only on removal.
     */
    private String newUrl, newDownloadLink, id, oldDownloadLink, isFavourite, removePosition;
    /**
     * Static, so once checkAutoPermission or onRequestPermissionsResult sets it to true, later
     * instances in the same process start with it already true.
     */
    private static boolean PERMISSION_RESULT_FLAG;
    /**
     * Passed with each permission request and compared in onRequestPermissionsResult, so that only
     * the result of this request updates the flag.
     */
    private static final int REQUEST_WRITE_PERMISSION_CODE = 101;
    private ProgressBar progressBar;

    AdView adView;
    AdRequest adRequest;

    public ArrayList<Wallpaper> getMyFavouritesList() {
        return myFavouritesList;
    }

    public void setMyFavouritesList(ArrayList<Wallpaper> myFavouritesList) {
        this.myFavouritesList = myFavouritesList;
    }

    /**
     * In-memory copy of the stored favourites: loaded in onCreate, then replaced by the
     * de-duplicated list on each save.
     */
    private ArrayList<Wallpaper> myFavouritesList;
    /**
     * Static holder that onCreate assigns and fills with the loaded list; saveToFavourites pushes
     * the updated list into it after every change.
     */
    public static WallpaperActivity wallpaperActivity;
    /**
     * Instance fields, so they reset for every newly created screen: a repeat tap is caught on the
     * same screen, but a reopened screen downloads or sets the wallpaper again.
     */
    private boolean isWallpaperSetSuccess = false, isWallpaperDownloadSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is read before super.onCreate and setContentView because setTheme only affects
        // views inflated after it runs. When no value has been saved, the default false gives
        // light mode.
        SharedPreferences sp = getSharedPreferences("CURRENT_THEME", MODE_PRIVATE);
        boolean themeFlag = sp.getBoolean("themeFlag", false);

        if (themeFlag) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.DarkTheme);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        Log.i("theme in main", themeFlag+"");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Runs right after the layout is set, so the permission dialog can appear while the image
        // is still loading; the flag is set to true here only if the permission is already
        // granted.
        checkAutoPermission();

        //ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner ad request is built and loaded straight away; the initialization callback
        // above is empty, so loading does not wait for it.
        adView = findViewById(R.id.adView3);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Empty model objects that the favourite button fills in when the wallpaper is added; they
        // are fields, so a second add after a removal reuses and overwrites the same objects.
        wallpaper = new Wallpaper();
        user = new User();
        profileImage = new ProfileImage();
        downloadLink = new DownloadLink();
        wallpaperActivity = new WallpaperActivity();
        // loadFavourites assigns the field itself and also returns it; the cast holds because the
        // value is either Gson's result for an ArrayList type token or a new ArrayList.
        this.myFavouritesList = (ArrayList<Wallpaper>) loadFavourites();
        // FavouriteActivity's pull-to-refresh reads the list from this holder.
        wallpaperActivity.setMyFavouritesList(myFavouritesList);

        imageView = findViewById(R.id.wallpaper_name);
        downLoadButton = findViewById(R.id.downloadBtn);
        setAsWallpaperButton = findViewById(R.id.setBtn);
        favBtn = findViewById(R.id.favBtn);
        editBtn = findViewById(R.id.editBtn);
        progressBar = findViewById(R.id.progressBar);

        final ImageView photographerImageView = findViewById(R.id.photographerImageView);
        final ImageView twitterImageView = findViewById(R.id.twitterImageView);
        final ImageView instagramImageView = findViewById(R.id.instagramImageView);
        final ImageView unSplashImageView = findViewById(R.id.unSplashImageView);
        final TextView totalPhotosCountTextView = findViewById(R.id.totalPhotosCountTextView);
        final TextView totalLikesCountTextView = findViewById(R.id.totalLikesCountTextView);
        final TextView totalCollectionsCountTextView = findViewById(R.id.totalCollectionsCountTextView);
        final TextView totalCollectionsTextView = findViewById(R.id.totalCollectionsTextView);
        final TextView totalLikesTextView = findViewById(R.id.totalLikesTextView);
        final TextView totalPhotosTextView = findViewById(R.id.totalPhotosTextView);
        final TextView photographerNameTextView = findViewById(R.id.photographerName);
        final TextView photographerDetailsTextView = findViewById(R.id.photographerDetails);
        final TextView followAtTextView = findViewById(R.id.followAtTextView);
        final TextView photographerStatsTextView = findViewById(R.id.photographerStatsTextView);
        final TextView instagramUsernameTextView = findViewById(R.id.instagramUsernameTextView);
        final TextView twitterUsernameAtTextView = findViewById(R.id.twitterUsernameAtTextView);
        final TextView unsplashUsernameTextView = findViewById(R.id.unsplashUsernameTextView);

        /*Used to Read Data from Intent Values*/
        Intent intent = getIntent();
        // Every value, counts included, is read as a string extra and shown as it arrives, without
        // parsing.
        newUrl = intent.getStringExtra("imageUrl");
        newDownloadLink = intent.getStringExtra("downloadLink");
        id = intent.getStringExtra("id");
        final String photographerName = intent.getStringExtra("photographerName");
        final String total_likes = intent.getStringExtra("total_likes");
        final String total_photos = intent.getStringExtra("total_photos");
        final String total_collections = intent.getStringExtra("total_collections");
        final String username = intent.getStringExtra("username");
        final String inst_username = intent.getStringExtra("inst_username");
        final String twitter_username = intent.getStringExtra("twitter_username");
        final String profile_image_link = intent.getStringExtra("profile_image_link");
        final String profile_url = intent.getStringExtra("profile_url");

        final String wallpaperDescription = intent.getStringExtra("wallpaper_description");
        isFavourite = intent.getStringExtra("isFavourite");
        removePosition = intent.getStringExtra("position");

        Log.i("wallpaperActivity", "imageUrl: " + newUrl);
        Log.i("wallpaperActivity", "newDownloadLink: " + newDownloadLink);
        Log.i("wallpaperActivity",  "photographerName: "+photographerName);

        oldDownloadLink = "link";

        totalLikesTextView.setText(R.string.likes);
        totalPhotosTextView.setText(R.string.photos);
        totalCollectionsTextView.setText(R.string.collections);

        photographerNameTextView.setText(photographerName);
        totalPhotosCountTextView.setText(total_photos);
        totalLikesCountTextView.setText(total_likes);
        totalCollectionsCountTextView.setText(total_collections);
        // Keeps only the first whitespace-separated word of the name; a two-word name becomes its
        // first word followed by " has".
        photographerStatsTextView.setText(photographerName.split("\\s+")[0]+" has");
        instagramUsernameTextView.setText("@"+inst_username);
        twitterUsernameAtTextView.setText("@"+twitter_username);
        unsplashUsernameTextView.setText("@"+username);

        // Both callbacks hide the progress bar, so it disappears whether the load fails or
        // succeeds. Returning false lets Glide go on to put the result into imageView itself.
        Glide.with(this).load(newUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);

        // The profile picture loads without a listener, so it has no effect on the progress bar.
        Glide.with(this).load(profile_image_link).into(photographerImageView);

        //download using manager
        downLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission flag, a tap only requests the permission; the listener
                // does not retry, so after granting it the user has to tap again.
                if (PERMISSION_RESULT_FLAG) {
                    // checkNetworkStatus runs only once a download was started, and it shows the
                    // offline dialog as a side effect. While offline, a repeat click shows only
                    // that dialog; the queued request waits for the network.
                    if (isWallpaperDownloadSuccess) {
                        if (checkNetworkStatus())
                            Toasty.info(WallpaperActivity.this, "Already Downloaded.").show();
                    } else {
                        // The success flag is set right after the request is queued, not when the
                        // file finishes, so it means "a download was queued" on this screen.
                        startDownloadingWallpaper();
                        oldDownloadLink = newDownloadLink;
                        isWallpaperDownloadSuccess = true;
                    }
                    Log.i("flag", "MainActivity.PERMISSION_RESULT_FLAG)" + true);
                } else {
                    Log.i("flag", "MainActivity.PERMISSION_RESULT_FLAG)" + false);
                    requestPermission();
                }
            }
        });

        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("flag in wallpaper", "MainActivity.PERMISSION_RESULT_FLAG)" + PERMISSION_RESULT_FLAG);
                try {
                    // The wallpaper itself is not written to storage here, but setting it is gated
                    // on the same storage flag as downloading.
                    if (PERMISSION_RESULT_FLAG) {
                        if (isWallpaperSetSuccess) {
                            Toasty.info(WallpaperActivity.this, "Wallpaper already set.").show();
                        } else {
                            // setAsWallpaper sets isWallpaperSetSuccess only when the bitmap
                            // was set.
                            setAsWallpaper();
                            // The download link is recorded whether or not setAsWallpaper
                            // succeeded; only isWallpaperSetSuccess reflects the outcome.
                            oldDownloadLink = newDownloadLink;
                        }
                    } else requestPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A case-insensitive "yes" means the screen was opened from the favourites list: the red
        // heart is shown and the button starts in its remove branch.
        if (isFavourite != null && isFavourite.equalsIgnoreCase("yes")) {
            favBtn.setBackgroundResource(R.drawable.ic_red_favorite_24);
            isNotFavourite = false;
        }

        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add branch copies the extras into the model objects and inserts the
                // wallpaper at index 0, so the newest favourite comes first in the stored list.
                if (isNotFavourite) {
                    favBtn.setBackgroundResource(R.drawable.ic_red_favorite_24);
                    //save the favourite Items
                    user.setName(photographerName);
                    user.setUsername(username);
                    user.setTotal_likes(total_likes);
                    user.setTotal_collections(total_collections);
                    user.setTotal_photos(total_photos);
                    user.setInstagram_username(inst_username);
                    user.setTwitter_username(twitter_username);
                    profileImage.setLarge(profile_image_link);
                    user.setProfile_image(profileImage);
                    // A new local Source is built on each add to hold the full-size image URL, and
                    // it hides the field of the same name.
                    Source source = new Source();
                    source.setFull(newUrl);
                    downloadLink.setDownload(newDownloadLink);
                    downloadLink.setHtml(profile_url);
                    wallpaper.setDescription(wallpaperDescription);
                    wallpaper.setUser(user);
                    wallpaper.setLinks(downloadLink);
                    wallpaper.setUrls(source);
                    saveToFavourites(wallpaper, 0);
                    isNotFavourite = false;
                    Toasty.success(WallpaperActivity.this, "Added to Favorites", Toast.LENGTH_SHORT).show();

                } else {
                    //remove from favourites
                    if ("yes".equalsIgnoreCase(isFavourite)) {
                        // Worked trace: opened as a favourite, the first tap removes it and sets
                        // isFavourite to "No"; the second tap adds it again at index 0; the third
                        // tap finds isFavourite "No" and only shows "Already Added".
                        isFavourite = "No";
                        favBtn.setBackgroundResource(R.drawable.ic_baseline_favorite_24);
                        isNotFavourite = true;
                        // Must be set before the call, because saveToFavourites reads this flag to
                        // take its remove path.
                        isForRemove = true;
                        Log.i("WallpaperActivity", "image position to be removed: " + removePosition);
                        // The position extra is the index of this wallpaper in the stored list;
                        // passing null skips the insert step in saveToFavourites.
                        saveToFavourites(null, Integer.parseInt(removePosition));
                        Toasty.info(WallpaperActivity.this, "Removed from Favorites", Toast.LENGTH_SHORT).show();
                    } else
                        Toasty.info(WallpaperActivity.this, "Already Added to Favorites", Toast.LENGTH_SHORT).show();
                }
            }
        });

        photographerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each of the four profile icons opens ProfileDetailsActivity with a "link" extra.
                // This one passes profile_url as received, while the other three build the address
                // from a username; FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation.
                Intent intentSite = new Intent(getApplicationContext(), ProfileDetailsActivity.class);
                Log.i("wallpaperActivity", "purl: " + profile_url);
                intentSite.putExtra("link", profile_url);
                intentSite.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentSite);
            }
        });

        instagramImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentSite = new Intent(getApplicationContext(), ProfileDetailsActivity.class);
                Log.i("wallpaperActivity", "purl: " + inst_username);
                // The Instagram profile address is built from the username plus an
                // English-language query parameter.
                intentSite.putExtra("link", "https://www.instagram.com/" + inst_username + "?hl=en");
                intentSite.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentSite);
            }
        });

        twitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentSite = new Intent(getApplicationContext(), ProfileDetailsActivity.class);
                Log.i("wallpaperActivity", "purl: " + twitter_username);
                // The Twitter address uses the mobile site with the username appended.
                intentSite.putExtra("link", "https://mobile.twitter.com/" + twitter_username);
                intentSite.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentSite);
            }
        });


        unSplashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentSite = new Intent(getApplicationContext(), ProfileDetailsActivity.class);
                Log.i("wallpaperActivity", "purl: " + username);
                // The Unsplash address puts an @ before the username, the form used for user pages
                // there.
                intentSite.putExtra("link", "https://unsplash.com/@" + username);
                intentSite.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentSite);
            }
        });
    }


    private void setToastyDuration() {

        CountDownTimer toastCountDown;
        toastCountDown = new CountDownTimer(100, 1000) {
            public void onTick(long millisUntilFinished) {
                Toasty.info(WallpaperActivity.this, "Removed from Favorites", Toast.LENGTH_SHORT).show();
            }

            public void onFinish() {
            }
        };
        toastCountDown.cancel();
    }


    //Save to favourite using SharedPreferences and Gson Library
    private void saveToFavourites(Wallpaper wallpaper, int position) {

        // The editor is taken first, the list is changed in memory, and then the whole list is
        // written under one key; an add is done by callers with position 0, and a removal with a
        // null wallpaper and the index.
        SharedPreferences.Editor editor = getSharedPreferences("SHARED_PREFS_FAV", MODE_PRIVATE).edit();
        Gson gson = new Gson();
        if (wallpaper != null) {
            // Inserting at index 0 shifts every existing entry up by one.
            myFavouritesList.add(position, wallpaper);
            Log.i("WallpaperActivity", "favorites list size: " + myFavouritesList.size());
        }
        // The remove path is taken only when isForRemove is set; it is reset afterwards, so the
        // next call behaves as an add unless the flag is set again.
        if (isForRemove) {
            if (position >= 0) {
                Log.i("WallpaperActivity", "size before remove: " + myFavouritesList.size());
                myFavouritesList.remove(position);
                Log.i("WallpaperActivity", "size after remove: " + myFavouritesList.size());
            }
            isForRemove = false;
        }

        // The list returned by FavouriteActivity.removeDuplicates replaces the field, and that
        // list is what is stored and shared from here on.
        myFavouritesList = (ArrayList<Wallpaper>) new FavouriteActivity().removeDuplicates(myFavouritesList);
        // Keeps the static holder's list in step with the saved one, so other screens that read it
        // see this change.
        WallpaperActivity.wallpaperActivity.setMyFavouritesList(myFavouritesList);
        WallpaperActivity.wallpaperActivity.setWallpaperActivity(wallpaperActivity);
        Log.i("WallpaperActivity", "size after remove duplicates: " + myFavouritesList.size());
        // The whole list is serialised and overwrites the previous value; the key must match the
        // one read in loadFavourites. apply() writes asynchronously, so the in-memory list is
        // updated before the file is.
        String json = gson.toJson(myFavouritesList);
        editor.putString("favourites list", json);
        editor.apply();
    }


     public WallpaperActivity getWallpaperActivity() {
        return wallpaperActivity;
    }

    public void setWallpaperActivity(WallpaperActivity wallpaperActivity) {
        WallpaperActivity.wallpaperActivity = wallpaperActivity;
    }

    //Load favourites using SharedPreferences and Gson Library
    public List<Wallpaper> loadFavourites() {

        // Uses the same preferences file and key as saveToFavourites.
        SharedPreferences sp = getSharedPreferences("SHARED_PREFS_FAV", MODE_PRIVATE);
        Gson gson = new Gson();
        // With nothing saved the string is null, Gson's fromJson returns null for it, and the
        // empty-list branch below applies.
        String json = sp.getString("favourites list", null);
        Type type = new TypeToken<ArrayList<Wallpaper>>() {
        }.getType();

        try {
            myFavouritesList = gson.fromJson(json, type);
            if (myFavouritesList == null) {
                myFavouritesList = new ArrayList<>();
            }
            Log.i("WallpaperActivity", "Fav size after load " + myFavouritesList.size());

        } catch (IllegalStateException | JsonSyntaxException exception) {
            Log.e("JSON Error: ", Objects.requireNonNull(exception.getMessage()));
        }

        return myFavouritesList;
    }


    //download the image
    private void startDownloadingWallpaper() {
        // The request targets newDownloadLink and may run over mobile data or Wi-Fi.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(newDownloadLink));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The second-resolution timestamp gives each download started in a different second its
        // own title and file name.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        request.setTitle("Image_" + timeStamp + ".jpg");
        request.setDescription("Downloading wallpaper.");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes into a subfolder of the public Downloads directory, under the same name as
        // the title.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Supreme Wallpaper/Image_" + timeStamp + ".jpg");
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the system service runs the transfer; the returned download
        // id is not kept.
        manager.enqueue(request);

        // The network check comes after queueing: when online a toast confirms the start, and when
        // offline the no-network dialog appears while the request stays queued.
        if (checkNetworkStatus())
            Toasty.success(WallpaperActivity.this, "Download started", Toast.LENGTH_SHORT).show();
    }

    //set as wallpaper the image
    @SuppressWarnings("deprecation")
    private void setAsWallpaper() {
        // The bitmap comes from the drawable currently shown in imageView, not from a download. If
        // the image has not loaded yet, or the drawable is not a BitmapDrawable, the cast or
        // getBitmap throws; the catch then shows a retry toast and isWallpaperSetSuccess stays
        // false.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        try {
            wallpaperManager.setBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
            // The screen's pixel height and width from the display metrics are suggested as the
            // wallpaper size, after the bitmap is set.
            wallpaperManager.suggestDesiredDimensions(width, height);
            isWallpaperSetSuccess = true;
            Toasty.success(WallpaperActivity.this, "Wallpaper has been set.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toasty.info(WallpaperActivity.this, "Please try again!!", Toast.LENGTH_SHORT).show();
        }
    }

    // Function to check and request permission
    private void checkAutoPermission() {

        // Only an already granted permission sets the flag here; otherwise the request flow
        // starts, and its result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(WallpaperActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PERMISSION_RESULT_FLAG = true;
        } else {
            requestPermission();
        }
    }


    //Request permission, showing the rationale first if needed
    private void requestPermission() {
        // The rationale dialog is shown when the system says the user has denied before; OK asks
        // again, and Cancel only dismisses, leaving the flag unchanged.
        if (ActivityCompat.shouldShowRequestPermissionRationale(WallpaperActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            new AlertDialog.Builder(WallpaperActivity.this)
                    .setTitle("Storage Permission Required")
                    .setMessage("Permission is required to download wallpapers to your device storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(WallpaperActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

        else {
            ActivityCompat.requestPermissions(WallpaperActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION_CODE);
        }
    }


    // Handle the result of the storage permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_WRITE_PERMISSION_CODE) {
            // Checking whether user granted the permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PERMISSION_RESULT_FLAG = true;
                Toasty.success(WallpaperActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                PERMISSION_RESULT_FLAG = false;
                Toasty.error(WallpaperActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
            Log.i("flag result flag:", PERMISSION_RESULT_FLAG + "");
            Log.i("flag requestCode:", requestCode + "");
            Log.i("flag PERMISSION_CODE:", REQUEST_WRITE_PERMISSION_CODE + "");
            // The length check avoids indexing an empty array when logging.
            if (grantResults.length > 0)
                Log.i("flag grantResult[0]:", grantResults[0] + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    //check if internet is available or not
    private boolean checkNetworkStatus() {
        // Returns true only when an active network exists and is both connected and available;
        // otherwise it shows the no-network dialog before returning false, so callers get that
        // dialog as a side effect.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
            return true;
        else showNoNetworkDialog();

        return false;
    }

    //show device settings if no internet connection
    private void showNoNetworkDialog() {

        // OK only dismisses; "Device Settings" opens the system settings screen with request code
        // 0, and no result handling for that code appears in this class.
        new AlertDialog.Builder(WallpaperActivity.this)
                .setTitle("Hey").setMessage("This wallpaper will be downloaded later when you device has internet.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("Device Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                dialog.dismiss();
            }
        }).create().show();
    }
}
