/*
 * Shows files as thumbnail cells, picking each cell's image from the extension in the file name.
 * onCreateViewHolder inflates a cell that holds one ImageView. onBindViewHolder then sets either a
 * bundled drawable for documents and audio, a decoded frame for video files, or a Glide-loaded
 * image for pictures. The adapter reads the caller's list directly, so the caller must notify it
 * after changing that list.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;

import java.io.File;
import java.util.List;

public class AllDownloadsAdapter extends RecyclerView.Adapter<AllDownloadsAdapter.MyViewHolder> {
    /**
     * Holds the caller's own list object, not a copy, so binding and getItemCount see its current
     * contents.
     */
    List<File> list;
    ViewGroup mViewGroup;
    Context context;
    Activity activity;
    public AllDownloadsAdapter(Context context, List<File> list) {
        this.list = list;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloaded_images_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        mViewGroup = parent;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The extension is the text after the last dot and is matched case-sensitively. 'clip.mp4'
        // gives 'mp4', but 'PHOTO.JPG' gives 'JPG' and falls to default. A name with no dot yields
        // the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        switch (list.get(position).getName().substring(list.get(position).getName().lastIndexOf(".") + 1)) {
            case "doc":
            case "docx":
                holder.downloadedImages.setImageResource(R.drawable.ic_text_file);
                break;
            case "pdf":
                holder.downloadedImages.setImageResource(R.drawable.pdficon);
                break;
            case "html":
                holder.downloadedImages.setImageResource(R.drawable.ic_html_file);
                break;
            case "xml":
                holder.downloadedImages.setImageResource(R.drawable.ic_html_file);
                break;
            case "txt":
                holder.downloadedImages.setImageResource(R.drawable.ic_text_file);
                break;
            case "3gp":
            case "mp4":
            case "avi":
            case "wmv":
                // Decodes a micro-size frame from the video synchronously while binding. A null
                // result, such as for a file that cannot be decoded, falls back to the
                // unsupported-file icon.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(list.get(position).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                if (bitmap != null) {
                    holder.downloadedImages.setImageBitmap(bitmap);
                } else {
                    holder.downloadedImages.setImageResource(R.drawable.ic_un_supported_file);
                }
                break;
            case "jpg":
            case "jpeg":
            case "png":
                // Glide loads the File asynchronously and shows the placeholder until the image is
                // ready or the load fails.
                Glide.with(context).load(list.get(position))
                        .placeholder(R.drawable.ic_un_supported_file).into(holder.downloadedImages);
                break;
            case "mp3":
                holder.downloadedImages.setImageResource(R.drawable.music);
                break;
            default:
                holder.downloadedImages.setImageResource(R.drawable.ic_un_supported_file);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadedImages;

        public MyViewHolder(View itemView) {
            super(itemView);
            downloadedImages = itemView.findViewById(R.id.iv_downloaded);
        }
    }
}
