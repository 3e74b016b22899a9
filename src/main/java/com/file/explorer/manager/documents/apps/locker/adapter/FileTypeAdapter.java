/*
 * Shows file-type labels as tappable rows and keeps one row selected. Tapping a row stores its
 * position and rebinds every row. Binding the selected row colours it and writes its label to the
 * shared Share.strFileType, so that field follows the selection.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;

import java.util.ArrayList;
import java.util.List;

public class FileTypeAdapter extends RecyclerView.Adapter<FileTypeAdapter.MyViewHolder> {

    List<String> mFileTypeList = new ArrayList<>();
    Context mContext;
    /**
     * Defaults to 0, so the first row starts out selected and its label is written to
     * Share.strFileType when that row first binds.
     */
    int selectedPosition;


    ViewGroup mViewGroup;

    public FileTypeAdapter(Context mContext, List<String> mFileTypeList) {
        this.mContext = mContext;
        this.mFileTypeList = mFileTypeList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_filetype, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(v);
        mViewGroup = viewGroup;
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int positon) {

        myViewHolder.tv_fileType.setText(mFileTypeList.get(positon));

        if (selectedPosition == positon) {
            myViewHolder.tv_fileType.setTextColor(Color.parseColor("#095574"));

            // The shared value is written only while binding. It changes after
            // notifyDataSetChanged rebinds the tapped row, not inside the click itself.
            Share.strFileType = myViewHolder.tv_fileType.getText().toString();

        } else {
            myViewHolder.tv_fileType.setTextColor(Color.BLACK);
        }
        myViewHolder.tv_fileType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = positon;
                // A full rebind is needed so the previously selected row turns black again and the
                // newly tapped row takes the highlight colour.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFileTypeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_fileType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fileType = itemView.findViewById(R.id.tv_fileType);
        }
    }
}
