/*
 * Binds a list of Wallpaper records to card views in a RecyclerView. Each card shows the small
 * image size, loaded through Glide, and tapping a card opens WallpaperActivity with the full image
 * URL, download link, photographer details and description passed as string extras. The context
 * and list come from the two-argument constructor or the setters, and both must be set before the
 * RecyclerView asks for views or a count, because every override reads them directly. MyViewHolder
 * looks up the image and card views once per inflated layout so rebinding reuses them.
 */
package com.valvivio.supreme;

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
import com.valvivio.supreme.model.Wallpaper;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * Used to inflate item layouts, to scope Glide loads and to start WallpaperActivity.
     */
    private Context context;
    private List<Wallpaper> wallpaperList;

    /**
     * Leaves both fields null, so setContext and setWallpaperList must be called before the
     * adapter is attached.
     */
    public RecyclerViewAdapter() {
    }

    public RecyclerViewAdapter(List<Wallpaper> wallpaperList, Context context) {
        this.context = context;
        this.wallpaperList = wallpaperList;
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

    /**
     * Only swaps the reference; the RecyclerView is not told, so the caller must notify the
     * adapter or set it again.
     */
    public void setWallpaperList(List<Wallpaper> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    @NonNull
    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout take its params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_cardview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapter.MyViewHolder holder, int position) {
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL caches the loaded images locally on disk
        Glide.with(context)
                .load(wallpaperList.get(position).getSrc().getSmall())
                .apply(requestOptions)
                .into(holder.image_name);

        // Each bind sets a fresh listener, so a recycled card drops its old one; the listener
        // captures the position given at bind time.
        holder.imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("RecyclerViewAdapter", "card clicked at position " + position);
                Intent intent = new Intent(context, WallpaperActivity.class);
                String imageURL = wallpaperList.get(position).getSrc().getFull();
                String downloadLink = wallpaperList.get(position).getLinks().getDownload();
                String id = wallpaperList.get(position).getId();

                String username = wallpaperList.get(position).getUser().getUsername();
                String photographerName = wallpaperList.get(position).getUser().getName();
                String total_likes = wallpaperList.get(position).getUser().getTotal_likes();
                String total_photos = wallpaperList.get(position).getUser().getTotal_photos();
                String total_collections = wallpaperList.get(position).getUser().getTotal_collections();
                String instagram_username = wallpaperList.get(position).getUser().getInstagram_username();
                String twitter_username = wallpaperList.get(position).getUser().getTwitter_username();
                // The detail screen gets the full image and the large profile picture, while the
                // card itself shows only the small size.
                String profile_image_link = wallpaperList.get(position).getUser().getProfile_image().getLarge();
                String profile_url = wallpaperList.get(position).getLinks().getHtml();
                String description = wallpaperList.get(position).getDescription();


                Log.i("RecyclerViewAdapter", "total_collections " + total_collections);

                // Every extra is a String, so the receiving activity must read each key with
                // getStringExtra.
                intent.putExtra("imageUrl", imageURL);
                intent.putExtra("downloadLink", downloadLink);
                intent.putExtra("id", id);
                intent.putExtra("photographerName", photographerName);
                intent.putExtra("total_likes", total_likes);
                intent.putExtra("total_photos", total_photos);
                intent.putExtra("total_collections", total_collections);
                intent.putExtra("inst_username", instagram_username);
                intent.putExtra("twitter_username", twitter_username);
                intent.putExtra("profile_image_link", profile_image_link);
                intent.putExtra("profile_url", profile_url);
                intent.putExtra("username", username);
                intent.putExtra("wallpaper_description", description);
                // The flag is always "N" from this list, and the position is converted to text
                // rather than sent as an int.
                intent.putExtra("isFavourite", "N");
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is logged on every call, which RecyclerView makes often during layout.
        int total_results = wallpaperList.size();
        Log.i("RecyclerViewAdapter", "total_results: " + total_results);
        return total_results;
    }

    /**
     * Static, so holders keep no reference to the adapter; views are found once here and reused on
     * every rebind.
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
