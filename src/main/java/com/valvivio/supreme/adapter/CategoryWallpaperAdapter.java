/*
 * Shows a list of Results photos as cards, each loading the photo's small rendition with Glide,
 * and opens WallpaperActivity with the full-size photo and photographer details when a card is
 * tapped. The context and list come from the two-argument constructor or the setters. Both must be
 * set before the RecyclerView asks for items, because creating, binding and counting cards all
 * read them. Each click also stores the tapped photo's full-size URL in the url field.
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
import com.valvivio.supreme.R;
import com.valvivio.supreme.WallpaperActivity;
import com.valvivio.supreme.model.Results;

import java.util.List;

public class CategoryWallpaperAdapter extends RecyclerView.Adapter<CategoryWallpaperAdapter.MyViewHolder> {

    /**
     * Used both to inflate card layouts and to start WallpaperActivity, so it must be non-null
     * before the adapter is attached.
     */
    private Context context;
    private List<Results> resultsList;
    /**
     * Overwritten on every card click with that photo's full-size URL, so getUrl reports the last
     * opened photo; before any click it holds only what setUrl gave, or null.
     */
    private String url;


    public CategoryWallpaperAdapter(Context context, List<Results> resultsList) {
        this.context = context;
        this.resultsList = resultsList;
    }

    /**
     * Leaves context and list null; setContext and setResultsList must be called before the
     * adapter is attached.
     */
    public CategoryWallpaperAdapter() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Results> getResultsList() {
        return resultsList;
    }

    public void setResultsList(List<Results> resultsList) {
        this.resultsList = resultsList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to its parent itself, while
        // passing parent still lets the layout's size parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_cardview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The card shows only the small rendition; the full-size URL is read from the same item
        // later, when the card is clicked.
        Glide.with(context).load(resultsList.get(position).getUrls().getSmall()).into(holder.image_name);

        // A new listener replaces the old one each time a recycled holder is rebound, and it
        // captures this bind's position, so a click reads the item last bound to this holder.
        holder.imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("CategoryWallAdapter", "card clicked at position "+resultsList.get(position).getId());
                Intent intent = new Intent(context, WallpaperActivity.class);
                url = resultsList.get(position).getUrls().getFull();
                Log.i("CategoryWallAdapter", "here at 60s "+url);
                String downloadLink = resultsList.get(position).getLinks().getDownload();
                String id = resultsList.get(position).getId();
                String username = resultsList.get(position).getUser().getUsername();
                String photographer_name = resultsList.get(position).getUser().getName();
                String total_likes = resultsList.get(position).getUser().getTotal_likes();

                String total_photos = resultsList.get(position).getUser().getTotal_photos();
                String total_collections = resultsList.get(position).getUser().getTotal_collections();
                String inst_username = resultsList.get(position).getUser().getInstagram_username();
                String twitter_username = resultsList.get(position).getUser().getTwitter_username();
                // Chains through getUser and getProfile_image, so both must be present on every
                // item that can be clicked.
                String profile_image_link = resultsList.get(position).getUser().getProfile_image().getLarge();
                String profile_url = resultsList.get(position).getLinks().getHtml();
                String wallpaper_description = resultsList.get(position).getDescription();

                // These key names are the contract with WallpaperActivity. This adapter sends no
                // "isFavourite" or "position".
                intent.putExtra("imageUrl", url);
                intent.putExtra("downloadLink", downloadLink);
                intent.putExtra("id", id);
                intent.putExtra("photographerName", photographer_name);
                intent.putExtra("total_likes", total_likes);

                intent.putExtra("total_photos", total_photos);
                intent.putExtra("total_collections", total_collections);
                intent.putExtra("inst_username", inst_username);
                intent.putExtra("twitter_username", twitter_username);
                intent.putExtra("profile_image_link", profile_image_link);
                intent.putExtra("profile_url", profile_url);
                intent.putExtra("wallpaper_description", wallpaper_description);
                intent.putExtra("username", username);
                // Lets startActivity work even when the stored context is not an Activity, such as
                // an application context, which Android requires to start a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty list yields zero cards.
        int total_results = resultsList.size();
        Log.i("CategoryWallAdapter", "total_results "+total_results);
        return total_results;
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
