/*
 * Shows image files as Glide-loaded thumbnails and opens ViewImageActivity1 on a tap, passing
 * every path along with the tapped one. The constructor snapshots each file's absolute path into
 * imagePaths. Later changes to the list therefore show up in the cells but not in the paths sent
 * to the viewer.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.ViewImageActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadImagesAdapter extends RecyclerView.Adapter<DownloadImagesAdapter.MyViewHolder> {
    List<File> list;
    ViewGroup mViewGroup;
    Context context;
    Activity activity;
    ArrayList<String> imagePaths;
    public DownloadImagesAdapter(Context context, List<File> list) {
        this.list = list;
        this.context = context;
        imagePaths = new ArrayList<String>();
        for (File file : list) {
            imagePaths.add(file.getAbsolutePath());
        }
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
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {

        // Glide loads the File asynchronously, showing the unsupported-file drawable until the
        // image is ready.
        Glide.with(context).load(list.get(pos))
                .placeholder(R.drawable.ic_un_supported_file).into(holder.downloadedImages);

        holder.downloadedImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent = new Intent(context, ViewImageActivity1.class);
                    // The viewer gets the path list under 'ImagesList' and the tapped path twice,
                    // as 'imagePath' and 'original'. For pos 2 of files [a, b, c], both of those
                    // extras hold c's absolute path.
                    intent.putStringArrayListExtra("ImagesList", imagePaths);
                    intent.putExtra("imagePath", list.get(pos).getAbsolutePath());
                    intent.putExtra("original", list.get(pos).getAbsolutePath());
                    context.startActivity(intent);
            }
        });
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
