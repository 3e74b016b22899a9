/*
 * Lists groups of files, one row per group, and each row holds a nested list of that group's files
 * shown by a TimeLineDataAdapter. A group's file extension decides both its layout and its
 * caption. Audio (".mp3"), apk, pdf and doc groups get a one-column list, and every other
 * extension gets a four-column grid. The caption counts the group's files, names their kind and
 * gives the parent folder of the first file. Tapping a row's more button hands the group's folder
 * path to the OnClickMore callback supplied by the adapter's owner.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.RecentImagesActivity;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineChildModel;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter {

    /**
     * Each entry must hold at least one file, since the caption reads the parent folder of the
     * first file.
     */
    List<TimeLineChildModel> timeLineModelList = new ArrayList<>();
    public boolean isFromMore = false;
    Context mContext;

    /**
     * Scratch value that is set at the start of each bind and read only within that same bind.
     */
    String strFileType;

    private OnClickMore onClickMore;

    public ImageFolderAdapter(Context mContext, List<TimeLineChildModel> timeLineModelList, OnClickMore onClickMore) {

        this.timeLineModelList = timeLineModelList;
        this.mContext = mContext;
        this.onClickMore = onClickMore;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The view type comes from getItemViewType. Both types inflate the same row layout and
        // differ only in how their holders set up the nested list.
        switch (i) {
            case 0:
                View v1 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_imagefolder, viewGroup, false);
                MyViewHolder1 vh1 = new MyViewHolder1(v1);
                return vh1;
            case 1:
                View v2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_imagefolder, viewGroup, false);
                MyViewHolder vh2 = new MyViewHolder(v2);
                return vh2;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Maps a known extension to a kind word, and any other extension is shown as it stands,
        // dot included. For example, three ".jpg" files in a folder named Camera give "3 image
        // file from Camera".
        switch (timeLineModelList.get(position).getFileType()) {
            case ".mp4":
                strFileType = "video";
                break;
            case ".doc":
                strFileType = "document";
                break;
            case ".apk":
                strFileType = "apk";
                break;
            case ".mp3":
                strFileType = "audio";
                break;
            case ".png":
                strFileType = "image";
                break;
            case ".pdf":
                strFileType = "document";
                break;
            case ".jpg":
                strFileType = "image";
                break;
            case ".wav":
                strFileType = "audio";
                break;
            case ".docx":
                strFileType = "document";
                break;
            case ".mkv":
                strFileType = "video";
                break;
            case ".jpeg":
                strFileType = "image";
                break;
            case ".txt":
                strFileType = "document";
                break;
            case ".aac":
                strFileType = "audio";
                break;
            default:
                strFileType = timeLineModelList.get(position).getFileType();
                break;
        }

        switch (holder.getItemViewType()) {
            case 0:
                final MyViewHolder1 vh1 = (MyViewHolder1) holder;
                vh1.tv_imageFolderName.setText(timeLineModelList.get(position).getFiles().size()
                        + " " + strFileType + " file from " + timeLineModelList.get(position).getFiles()
                        .get(0).getParentFile().getName());


                // A fresh nested adapter is created on each bind, so a reused row shows this
                // group's files rather than those of the group it showed before.
                vh1.rv_images.setAdapter(new TimeLineDataAdapter(mContext, timeLineModelList.get(position).getFiles()));

                // Read at bind time, so the click sends the path this row had when it was bound.
                final String folderPath1 = timeLineModelList.get(position).getImageFolder();

                vh1.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickMore.listner(true, folderPath1);
                    }
                });

                break;
            case 1:
                Log.e("onBindViewHolder: ", "case 1");

                final MyViewHolder vh2 = (MyViewHolder) holder;
                vh2.tv_imageFolderName.setText(timeLineModelList.get(position).getFiles().size()
                        + " " + strFileType + " file from " + timeLineModelList.get(position).getFiles()
                        .get(0).getParentFile().getName());

                vh2.rv_images.setAdapter(new TimeLineDataAdapter(mContext, timeLineModelList.get(position).getFiles()));

                vh2.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the path is looked up when the button is tapped, using the position
                        // captured at bind time.
                        String folderPath = timeLineModelList.get(position).getImageFolder();

                        onClickMore.listner(true, folderPath);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the holder casts in onBindViewHolder, where type 0 binds as
        // MyViewHolder1 and type 1 as MyViewHolder. ".docx" and ".txt" are called documents in the
        // caption but take the grid layout.
        switch (timeLineModelList.get(position).getFileType()) {
            case ".mp3":
            case ".apk":
            case ".pdf":
            case ".doc":
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return timeLineModelList.size();
    }

    /**
     * Holder for list-style rows. It is an inner class so it can reach mContext. Its layout
     * manager and spacing are set once in the constructor, so rebinding never stacks extra
     * decorations.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        TextView tv_imageFolderName;
        ImageView btnMore;
        RecyclerView rv_images;

        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            tv_imageFolderName = (TextView) itemView.findViewById(R.id.tv_imageFoldername);
            rv_images = (RecyclerView) itemView.findViewById(R.id.rv_timeLineImage);
            btnMore = itemView.findViewById(R.id.imageFolder_btn_more);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            rv_images.setLayoutManager(gridLayoutManager);

            Share.SpacesItemDecoration itemDecoration = new Share.SpacesItemDecoration((int) mContext.getResources().getDimension(R.dimen._2sdp));
            rv_images.addItemDecoration(itemDecoration);


        }
    }

    /**
     * Holder for grid-style rows, with four columns and 5dp spacing converted through dpToPx.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_imageFolderName;
        ImageView btnMore;
        RecyclerView rv_images;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_imageFolderName = (TextView) itemView.findViewById(R.id.tv_imageFoldername);
            rv_images = (RecyclerView) itemView.findViewById(R.id.rv_timeLineImage);
            btnMore = itemView.findViewById(R.id.imageFolder_btn_more);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            rv_images.setLayoutManager(gridLayoutManager);
            rv_images.addItemDecoration(new RecentImagesActivity.GridSpacingItemDecoration(4, dpToPx(5), true));

        }
    }


    /**
     * Converts density-independent pixels to whole screen pixels using the display density,
     * rounding to the nearest pixel. At a density of 2.0, 5dp gives 10px.
     */
    private int dpToPx(int dp) {
        Resources r = mContext.getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }


    /**
     * Implemented by the adapter's owner. Both click handlers pass true as the first argument,
     * together with the group's folder path.
     */
    public interface OnClickMore {
        void listner(boolean is_from_more, String folderPath);

    }

}
