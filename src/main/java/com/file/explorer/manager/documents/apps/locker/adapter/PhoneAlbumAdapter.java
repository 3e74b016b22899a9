/*
 * Shows phone albums as tiles, each with a cover image and a name. Tapping a tile copies that
 * album's photo URIs into the shared Share.lst_album_image list and opens AlbumImagesActivity.
 * Tile height is a quarter of a screen height read from SharedPrefs, so that value must be stored
 * before any tile binds. The constructor also builds Universal Image Loader display options with
 * memory and disk caching and initialises the library's global instance from the given activity.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.AlbumImagesActivity;
import com.file.explorer.manager.documents.apps.locker.activity.GalleryActivity;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.model.PhoneAlbum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhoneAlbumAdapter extends RecyclerView.Adapter<PhoneAlbumAdapter.ViewHolder> {

    Activity context;
    private List<PhoneAlbum> al_album = new ArrayList<>();
    ArrayList<String> al_image = new ArrayList<>();
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public PhoneAlbumAdapter(Activity context, Vector<PhoneAlbum> al_album) {
        this.context = context;
        this.al_album = al_album;
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.options = defaultOptions;
        // ImageLoader.getInstance returns a process-wide singleton, so the init call that follows
        // configures it for every user of the library in the app.
        this.imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView will not hand it to another position
        // while the flag is set.
        holder.setIsRecyclable(false);

        Glide.with(context).load(al_album.get(position).getCoverUri()).into(holder.iv_album_image);

        // Takes a quarter of the stored height, so a stored value of 1920 gives tiles 480 pixels
        // high.
        holder.iv_album_image.getLayoutParams().height = SharedPrefs.getInt(context, "screen_height_galary") / 4;

        holder.tv_album_name.setText(al_album.get(position).getName());

        Log.e("height", "onBindViewHolder: " + holder.iv_album_image.getLayoutParams().height);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.is_closed = true;
                // Cleared first so photos from a previously opened album do not remain in the
                // shared list alongside this album's photos.
                Share.lst_album_image.clear();
                Log.e("TAG", "Images====>" + al_album.get(position).getAlbumPhotos().size());
                for (int i = 0; i < al_album.get(position).getAlbumPhotos().size(); i++) {
                    Share.lst_album_image.add(al_album.get(position).getAlbumPhotos().get(i).getPhotoUri());
                }
                // Carries the home-screen flag forward only when it is already set. Otherwise
                // Share.isFromHomeAgain is left as it was.
                if (Share.isFromHomeForChange) {
                    Share.isFromHomeAgain = true;
                }

                Intent intent = new Intent(context, AlbumImagesActivity.class);
                intent.putStringArrayListExtra("image_list", al_image);
                intent.putExtra("album_name", al_album.get(position).getName());
                // The "activity" extra is added only when the current GalleryActivity was itself
                // started with one. Its value here is always "PhotoAlbum", whatever the incoming
                // value was.
                if (GalleryActivity.getGalleryActivity().getIntent().hasExtra("activity")) {
                    intent.putExtra("activity", "PhotoAlbum");
                }
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return al_album.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_album_name;
        ImageView iv_album_image;

        public ViewHolder(View view) {
            super(view);
            tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
            iv_album_image = (ImageView) view.findViewById(R.id.iv_album_image);
        }
    }
}
