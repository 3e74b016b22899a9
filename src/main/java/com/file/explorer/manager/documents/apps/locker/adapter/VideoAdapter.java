/*
 * Shows each video file as a frame that Glide decodes, using the downloaded-images row layout. A
 * tap turns that row's File into a file Uri string and sends it as the "video_uri" extra, which
 * PlayVideoActivity reads. The list is the caller's object, not a copy.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.PlayVideoActivity;

import java.io.File;
import java.util.List;

/**
 * Grid of video files, each shown by a frame of the video. Tapping one plays it in
 * PlayVideoActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    Activity activity;
    List<File> list;

    public VideoAdapter(Activity activity, List<File> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the downloaded-images row layout, so its ImageView id is iv_downloaded.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloaded_images_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Glide.with(activity).load(list.get(position))
                .placeholder(R.drawable.ic_un_supported_file).into(holder.iv_video);

        // The listener is set again on every bind, so a reused holder opens the row it now shows.
        // The position is the one captured at bind time.
        holder.iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.fromFile(list.get(position));
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                // Passed as a string because the player reads it with getStringExtra and parses it
                // back.
                intent.putExtra("video_uri", uri.toString());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_downloaded);
        }
    }
}
