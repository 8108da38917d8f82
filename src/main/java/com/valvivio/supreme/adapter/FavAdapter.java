/*
 * Shows Wallpaper items as cards and, on tap, opens WallpaperActivity with the photo, download
 * link and photographer details, tagging the launch with isFavourite "Yes" and the tapped
 * position. Image URLs come from getSrc rather than the getUrls used by the Results adapters.
 * Unlike those adapters, the card thumbnail loads the full-size image, cached on disk. The list
 * may be null: getItemCount then reports zero, so nothing is bound until a list is supplied.
 */
package com.valvivio.supreme.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valvivio.supreme.R;
import com.valvivio.supreme.WallpaperActivity;
import com.valvivio.supreme.model.Wallpaper;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MyViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount guards that case, and RecyclerView binds only positions below that
     * count.
     */
    private List<Wallpaper> wallpaperList;



    public FavAdapter(Context context, List<Wallpaper> wallpaperList) {
        this.context = context;
        this.wallpaperList = wallpaperList;
    }

    /**
     * Leaves both fields null; with no list the adapter shows zero items, but a context must be
     * set before any card is created.
     */
    public FavAdapter() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Wallpaper> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<Wallpaper> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_cardview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so showing the same card again need not download the full-size image.
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // The thumbnail uses the same full-size URL that is later sent as imageUrl, so the opened
        // screen can reuse the cached image.
        Glide.with(context).load(wallpaperList.get(position).getSrc().getFull()).apply(requestOptions).into(holder.image_name);

        // The listener captures the final position from this bind; a rebind of a recycled holder
        // installs a fresh listener with the new position.
        holder.imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("FavAdapter", "card clicked at position "+position);
                Intent intent = new Intent(context, WallpaperActivity.class);
                final String url = wallpaperList.get(position).getSrc().getFull();
                String downloadLink = wallpaperList.get(position).getLinks().getDownload();
                String id = wallpaperList.get(position).getId();
                String username = wallpaperList.get(position).getUser().getUsername();
                String photographerName = wallpaperList.get(position).getUser().getName();

                String total_likes = wallpaperList.get(position).getUser().getTotal_likes();
                String total_photos = wallpaperList.get(position).getUser().getTotal_photos();
                String total_collections = wallpaperList.get(position).getUser().getTotal_collections();
                String inst_username = wallpaperList.get(position).getUser().getInstagram_username();
                String twitter_username = wallpaperList.get(position).getUser().getTwitter_username();
                String profile_image_link = wallpaperList.get(position).getUser().getProfile_image().getLarge();
                String profile_url = wallpaperList.get(position).getLinks().getHtml();
                String wallpaper_description = wallpaperList.get(position).getDescription();

                Log.i("FavAdapter", "total_collections "+total_collections);

                intent.putExtra("imageUrl", url);
                intent.putExtra("downloadLink", downloadLink);
                intent.putExtra("id", id);
                intent.putExtra("photographerName", photographerName);

                intent.putExtra("total_likes", total_likes);
                intent.putExtra("total_photos", total_photos);
                intent.putExtra("total_collections", total_collections);
                intent.putExtra("inst_username", inst_username);

                intent.putExtra("twitter_username", twitter_username);
                intent.putExtra("profile_image_link", profile_image_link);
                intent.putExtra("profile_url", profile_url);
                intent.putExtra("username", username);

                intent.putExtra("wallpaper_description", wallpaper_description);
                // Only this adapter sends the favourite flag, and it sends it as the string "Yes"
                // rather than a boolean.
                intent.putExtra("isFavourite", "Yes");

                // Sent as text, so position 3 arrives as "3"; it is the position at bind time, not
                // a list id.
                intent.putExtra("position", String.valueOf(position));
                // No FLAG_ACTIVITY_NEW_TASK is set, so the context must be able to start an
                // activity directly, such as an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Starting at zero makes a null list report no items instead of throwing; a non-null list
        // reports its size.
        int count = 0;
        if (wallpaperList!=null) {
            count = wallpaperList.size();
            Log.i("FavAdapter", "fav list size"+count);
        }

        return count;
    }

    /**
     * Finds the image and card views once per inflated layout, so each bind reuses them without
     * searching the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_name;
        CardView imageCard;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image_name = itemView.findViewById(R.id.image_name);
            imageCard = itemView.findViewById(R.id.imageCard);
        }
    }
}
