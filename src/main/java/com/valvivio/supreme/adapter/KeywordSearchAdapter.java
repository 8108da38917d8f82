/*
 * Displays a list of Results photos as cards, each loading the small rendition with Glide. On tap
 * it opens WallpaperActivity with the full-size URL, download link, id and photographer details.
 * Its data flow matches CategoryWallpaperAdapter: context and list come from the constructor or
 * setters, a click reads every field from the tapped item, and the full-size URL is also kept in
 * the url field. Unlike that adapter, it sets no task flag on the launch intent.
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

public class KeywordSearchAdapter extends RecyclerView.Adapter<KeywordSearchAdapter.MyViewHolder> {

    private Context context;
    private List<Results> resultsList;
    /**
     * Overwritten on every card click with the tapped photo's full-size URL, so getUrl returns the
     * last opened photo, or whatever setUrl set before any click.
     */
    private String url;


    public KeywordSearchAdapter(Context context, List<Results> resultsList) {
        this.context = context;
        this.resultsList = resultsList;
    }

    /**
     * Leaves context and list null; both setters must be called before the adapter is attached,
     * since every callback reads them.
     */
    public KeywordSearchAdapter() {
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
        // attachToRoot is false because RecyclerView attaches the card itself, while passing
        // parent keeps the layout's size parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_cardview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Binding loads only the small rendition; the full-size URL is read from the item when the
        // card is clicked.
        Glide.with(context).load(resultsList.get(position).getUrls().getSmall()).into(holder.image_name);
        Log.i("KeywordSearchAdapter", "here at 49s flag is ");

        // The listener captures this bind's position; rebinding a recycled holder replaces it, so
        // a click reads the item most recently bound there.
        holder.imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("KeywordSearchAdapter", "card clicked at position "+resultsList.get(position).getId());
                Intent intent = new Intent(context, WallpaperActivity.class);
                // Stored in the field rather than a local, which makes it readable afterwards
                // through getUrl.
                url = resultsList.get(position).getUrls().getFull();
                Log.i("KeywordSearchAdapter", "here at 60s "+url);



                String downloadLink = resultsList.get(position).getLinks().getDownload();
                String id = resultsList.get(position).getId();
                String username = resultsList.get(position).getUser().getUsername();
                String photographer_name = resultsList.get(position).getUser().getName();
                String total_likes = resultsList.get(position).getUser().getTotal_likes();

                String total_photos = resultsList.get(position).getUser().getTotal_photos();
                String total_collections = resultsList.get(position).getUser().getTotal_collections();
                String inst_username = resultsList.get(position).getUser().getInstagram_username();
                String twitter_username = resultsList.get(position).getUser().getTwitter_username();
                // Chains through getUser and getProfile_image, so both must be present on any item
                // that can be clicked.
                String profile_image_link = resultsList.get(position).getUser().getProfile_image().getLarge();
                String profile_url = resultsList.get(position).getLinks().getHtml();
                String wallpaper_description = resultsList.get(position).getDescription();

                Log.i("KeywordSearchAdapter", "here at 59s "+downloadLink);
                Log.i("KeywordSearchAdapter", "here at 60s "+url);
                Log.i("KeywordSearchAdapter", "here at 61s "+id);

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
                intent.putExtra("username", username);
                intent.putExtra("wallpaper_description", wallpaper_description);

                // No FLAG_ACTIVITY_NEW_TASK is set, so context has to be one that can start
                // activities on its own, such as an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must already be set here; an empty list gives zero cards.
        int size = resultsList.size();
        Log.i("KeywordSearchAdapter", "final result size "+size);
        return size;
    }

    /**
     * Finds the image and card views once per inflated layout, so each bind reuses them instead of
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
