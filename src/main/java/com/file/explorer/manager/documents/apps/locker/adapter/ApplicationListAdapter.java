/*
 * Lists installed apps by name and icon. On a tap, it copies the chosen app's APK into a backup
 * folder on external storage. After a successful copy, the new file is appended to
 * ExplorerFragment's static file list and that fragment's static adapter is refreshed, so this
 * adapter depends on that shared state being set.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.file.explorer.manager.documents.apps.locker.model.StorageFilesModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.MyViewHolder> {
    List<String> appName;
    List<Drawable> appIcon;
    List<File> apkFile;
    Context context;
    ViewGroup mViewGroup;
    /**
     * The three lists are parallel: row i shows appName[i] and appIcon[i] and backs up apkFile[i].
     * appName alone sets the row count, so the other two must be at least as long.
     */
    public ApplicationListAdapter(Context context, List<String> appName, List<Drawable> appIcon, List<File> apkFile) {
        this.context = context;
        this.appName = appName;
        this.appIcon = appIcon;
        this.apkFile = apkFile;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applicatio_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        this.mViewGroup = parent;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int pos) {
        holder.iv_appIcon.setImageDrawable(appIcon.get(pos));
        holder.tv_appName.setText(appName.get(pos));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mkdirs also creates missing parent folders, so this works on a first run when
                // neither FXFileExplorer nor App Backup exists yet.
                File appBackup = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "FXFileExplorer" + File.separator + "App Backup");
                if (!appBackup.exists()) {
                    appBackup.mkdirs();
                }

                // The backup is named after the display label, so two apps with the same label map
                // to one file and the later copy overwrites the earlier one.
                File backupFile = new File(appBackup.getPath() + "/" + appName.get(pos) + ".apk");
                // An IOException here is only printed; the copy below still runs and writes the
                // destination itself.
                try {
                    backupFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FileUtils.copyFile(apkFile.get(pos), backupFile);
                    // The toast is shown only after copyFile returns without throwing.
                    Toast.makeText(context,"APK's backup taken at internal storage / FXFileExplorer / App Backup",Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // This entry is added to the explorer list only when the copy succeeded.
                StorageFilesModel storageFilesModel = new StorageFilesModel();
                storageFilesModel.setSelected(false);
                storageFilesModel.setFilePath(backupFile.getAbsolutePath());
                storageFilesModel.setFileName(backupFile.getName());
                storageFilesModel.setIsDir(false);
                // ExplorerFragment.internalStorageFilesModelArrayList and
                // internalStorageListAdapter must both be non-null here, or this click throws.
                ExplorerFragment.internalStorageFilesModelArrayList.add(storageFilesModel);
                ExplorerFragment.internalStorageListAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return appName.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_appIcon;
        TextView tv_appName;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_appIcon = itemView.findViewById(R.id.iv_appIcon);
            tv_appName = itemView.findViewById(R.id.tv_appName);
        }
    }
    /**
     * Streams source into destination in 1024-byte chunks until read returns -1; a 2500-byte file
     * takes reads of 1024, 1024 and 452. The inner finally closes the output and the outer one
     * closes the input, even when a read, a write or opening the output throws.
     */
    public static void copy(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
