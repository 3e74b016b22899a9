/*
 * Shows each path in imagesList as a thumbnail loaded by Glide. A tap moves the viewer's static
 * viewPager to the same index. For this to work, the strip and the pager must be built over the
 * same paths in the same order.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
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

/**
 * The thumbnail strip of ViewImageActivity1. Tapping a thumbnail shows that image in the viewer's
 * pager.
 */
public class ViewImageAdapter extends RecyclerView.Adapter<ViewImageAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> imagesList;

    public ViewImageAdapter(Context context, ArrayList<String> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Paths are wrapped in File so that Glide loads them from local storage.
        Glide.with(context).load(new File(imagesList.get(position)))
                .placeholder(R.drawable.ic_un_supported_file).into(holder.iv_viewImageList);

        holder.iv_viewImageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the thumbnail's index as the page index: thumbnail 4 shows page 4.
                // ViewImageActivity1 must have set its static viewPager before any tap.
                ViewImageActivity1.viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_viewImageList;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_viewImageList = itemView.findViewById(R.id.iv_viewImageList);
        }
    }
}
