/*
 * Binds each StorageFilesModel to a row. Images and videos get a thumbnail that Glide decodes from
 * the file itself, with a placeholder until it loads; all other types get a fixed icon. The
 * adapter keeps the caller's list object, so the caller's edits show after its notify calls.
 * Selection state lives in the models and is changed by the FileListener, not by this adapter.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.model.StorageFilesModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The explorer list: one row per entry of the open folder, with an icon chosen by extension and a
 * ticked checkbox on selected rows. Taps and long presses are handed to FileListener.
 */
public class StorageFilesAdapter extends RecyclerView.Adapter<StorageFilesAdapter.MyViewHolder> {

    Context mContext;
    /**
     * The same list object that the constructor received, not a copy.
     */
    ArrayList<StorageFilesModel> fileList;
    private FileListener fileListener;

    /**
     * The position passed is the holder's adapter position at event time. It can be
     * RecyclerView.NO_POSITION (-1) while the row is being removed.
     */
    public interface FileListener {
        void onFileClick(int position);

        void onFileLongClick(int position);
    }

    public StorageFilesAdapter(Context mContext, ArrayList<StorageFilesModel> fileList, FileListener fileListener) {
        this.mContext = mContext;
        this.fileList = fileList;
        this.fileListener = fileListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explorer_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StorageFilesModel model = fileList.get(position);
        File file = new File(model.getFilePath());
        // The text after the last dot, so "photo.jpg" gives "jpg"; a name without a dot gives the
        // whole name.
        String fileExtn = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        // The folder test comes first, so a folder named "pics.jpg" still gets the folder icon. It
        // checks the file system on every bind.
        if (file.isDirectory()) {
            holder.iv_file.setImageResource(R.drawable.ic_folder);
        } else if (fileExtn.equals("jpeg") || fileExtn.equals("png") || fileExtn.equals("jpg") || fileExtn.equals("gif")) {
            // Extension matching is case-sensitive: "PHOTO.JPG" gives "JPG" and falls through to
            // the unsupported icon.
            Glide.with(mContext).load(file).placeholder(R.drawable.img).into(holder.iv_file);
        } else if (fileExtn.equals("mp4") || fileExtn.equals("3gp") || fileExtn.equals("wmv") || fileExtn.equals("avi")) {
            // Glide draws a frame of the video as the thumbnail.
            Glide.with(mContext).load(file).placeholder(R.drawable.video_player).into(holder.iv_file);
        } else if (fileExtn.equals("pdf")) {
            holder.iv_file.setImageResource(R.drawable.pdficon);
        } else if (fileExtn.equals("mp3") || fileExtn.equals("ogg") || fileExtn.equals("aac") || fileExtn.equals("wav")) {
            holder.iv_file.setImageResource(R.drawable.disc);
        } else if (fileExtn.equals("txt")) {
            holder.iv_file.setImageResource(R.drawable.text);
        } else if (fileExtn.equals("zip") || fileExtn.equals("rar")) {
            holder.iv_file.setImageResource(R.drawable.ic_zip_folder);
        } else if (fileExtn.equals("html")) {
            holder.iv_file.setImageResource(R.drawable.ic_html_file);
        } else if (fileExtn.equals("xml")) {
            holder.iv_file.setImageResource(R.drawable.xml);
        } else if (fileExtn.equals("apk")) {
            holder.iv_file.setImageResource(R.drawable.ic_downloadedapp);
        } else if (fileExtn.equals("doc") || fileExtn.equals("docx")) {
            holder.iv_file.setImageResource(R.drawable.ic_doc);
        } else {
            // Covers any other extension, including a name with no dot such as "README", whose
            // whole name is compared.
            holder.iv_file.setImageResource(R.drawable.ic_un_supported_file);
        }

        // The shown name comes from the model, not from the File.
        holder.tv_fileName.setText(model.getFileName());
        // Both branches are set because holders are reused.
        holder.checkBox.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(model.isSelected());

        // The holder's current position is read at click time, so rows moved by a removal still
        // report the right entry.
        holder.itemView.setOnClickListener(v -> fileListener.onFileClick(holder.getAdapterPosition()));
        // Returning true consumes the long press, so the click listener does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            fileListener.onFileLongClick(holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * Holds the row's views so each bind avoids a findViewById lookup.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_file;
        TextView tv_fileName;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_file = itemView.findViewById(R.id.row_explorer_iv_file);
            tv_fileName = itemView.findViewById(R.id.row_explorer_tv_fileName);
            checkBox = itemView.findViewById(R.id.row_explorer_checkbox);
        }
    }
}
