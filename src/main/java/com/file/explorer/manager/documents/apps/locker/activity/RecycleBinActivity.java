/*
 * Lists the recycle bin folder's entries in a three-column grid and lets the user browse into
 * folders, open files, view properties, permanently delete entries or restore them. The adapter
 * reports selection through longclicklistener, which adopts its selection list and shows the
 * bottom bar; the delete, restore and properties buttons then act on that list. Folder depth is
 * tracked in the static arrayListFilePaths stack: the bin root sits at index 0, a folder click
 * pushes, and onBackPressed re-lists and pops. Restoring runs in RestoreFilesAsyncTask, which
 * copies each entry back to the path left after stripping the bin prefix. Each restored entry is
 * appended to ExplorerFragment's static list, and that fragment's adapter is refreshed afterwards.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.FileExplorer;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.RecycleBinAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.database.DatabaseHelper;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.file.explorer.manager.documents.apps.locker.model.StorageFilesModel;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class RecycleBinActivity extends AppCompatActivity implements RecycleBinAdapter.RecycleListener {

    /**
     * Used only by getFilesList, where compareData decides which bin entries are listed at the top
     * level.
     */
    DatabaseHelper dbHelper;
    Activity activity;
    String TAG = "RecycleBinActivity";
    private RecyclerView rv_recycleBin;
    /**
     * Handed to the adapter's constructor; every listing method clears and refills this same list
     * in place and then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<String> filePathList = new ArrayList<>();
    /**
     * Replaced by whatever list the adapter passes to longclicklistener; the delete and restore
     * code removes each path from it once that path's bin copy is deleted.
     */
    private List<String> mSelectedFileList = new ArrayList<>();
    private LinearLayout bottomLayout;
    private ImageView btnDelete, btnRestore, btnProperties;
    private RecycleBinAdapter adapter;
    private int position;
    public boolean isFromLongClick = false;
    /**
     * Static navigation stack of folder paths. It outlives a single activity instance, so onCreate
     * clears it and pushes the bin root before any navigation happens.
     */
    public static ArrayList<String> arrayListFilePaths = new ArrayList<>();
    private ImageView iv_noMedia;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;

    /**
     * Set to this activity in onCreate and passed to the adapter so selection changes come back
     * through longclicklistener.
     */
    public RecycleBinAdapter.RecycleListener recycleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must follow setContentView, because it looks the views up in the inflated layout, and
        // every block below uses those fields.
        findViews();

        activity = this;
        recycleListener = this;
        dbHelper = new DatabaseHelper(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Three columns with 1 dp spacing converted to pixels by dpToPx; the decoration class is
        // the one nested in RecentImagesActivity.
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_recycleBin.addItemDecoration(itemDecoration);
        rv_recycleBin.setLayoutManager(layoutManager);

        // Fills filePathList before the adapter exists; the empty check below decides between the
        // grid and the placeholder image based on this result.
        getFilesList(Share.recylePath);

        arrayListFilePaths.clear();
        // With only the root on the stack, a back press at the top level sees size 1 and finishes
        // the activity.
        arrayListFilePaths.add(Share.recylePath);
        Log.e(TAG, "onCreate: filePathList.size()" + filePathList.size());
        Log.e(TAG, "onCreate: filePathList" + filePathList);
        if (filePathList != null && filePathList.size() > 0) {
            rv_recycleBin.setVisibility(View.VISIBLE);
            iv_noMedia.setVisibility(View.GONE);

            adapter = new RecycleBinAdapter(RecycleBinActivity.this, filePathList, recycleListener, new RecycleBinAdapter.OnClickMore() {
                @Override
                public void listner(View view, int i) {
                    File file = new File(filePathList.get(i));
                    Uri uri = Uri.fromFile(file);
                    File fileToGetDetails = new File(filePathList.get(i));
                    // Takes everything after the last dot, so "a.tar.gz" gives "gz" and a name
                    // with no dot gives the whole name. openFile matches case-sensitively, so
                    // "JPG" hits no case and nothing opens.
                    String ext = fileToGetDetails.getName().substring(fileToGetDetails.getName().lastIndexOf(".") + 1);

                    if (file.isDirectory()) {
                        // The folder is pushed before it is listed, so onBackPressed can later
                        // find its parent at size - 2.
                        arrayListFilePaths.add(file.getAbsolutePath());

                        Log.e(TAG, "onClick: arrayListFilePaths ==> " + arrayListFilePaths + "size ==> " + arrayListFilePaths.size());
                        filePathList.clear();
                        // Appends every child without the database check and also switches between
                        // the grid and the placeholder depending on whether the folder is empty.
                        getFolderFilesList(file.getAbsolutePath());
                        RecycleBinActivity.this.adapter.notifyDataSetChanged();
                    } else {

                        // When requestNewInterstitial returns false the file opens at once;
                        // otherwise opening is deferred to the ad's onAdClosed callback.
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            openFile(file, ext, uri, fileToGetDetails);
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // The listener, ad and request are cleared and a new ad load
                                    // is started before the file is opened.
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);//to remove ads from background
                                    FileExplorer.getInstance().mInterstitialAd = null; // to remove ads from background
                                    FileExplorer.getInstance().ins_adRequest = null;// to remove ads from background
                                    FileExplorer.getInstance().LoadAds(); //load ad for next time
                                    openFile(file, ext, uri, fileToGetDetails);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }
                            });
                        }
                    }
                }
            });
            rv_recycleBin.setAdapter(adapter);
        } else {
            rv_recycleBin.setVisibility(View.GONE);
            iv_noMedia.setVisibility(View.VISIBLE);
        }

        btnProperties.setOnClickListener(view -> {
            // Properties needs exactly one selected path, so the loop body runs once.
            if (mSelectedFileList.size() == 1) {
                for (int i = 0; i < mSelectedFileList.size(); i++) {
                    File file = new File(mSelectedFileList.get(i));
                    showFileDetails(activity, file.getName(), file.getAbsolutePath());
                }

            } else {
                Toast.makeText(activity, "Please select single file", Toast.LENGTH_SHORT).show();
            }
        });

        btnRestore.setOnClickListener(view -> {
            if (mSelectedFileList != null && mSelectedFileList.size() > 0) {
                Toast.makeText(activity, "Restoring", Toast.LENGTH_LONG).show();
                // Copying and deleting happen off the UI thread; the progress dialog and the list
                // refresh are handled by the task's UI-thread callbacks.
                new RestoreFilesAsyncTask().execute();
            } else {
                Toast.makeText(activity, "Atleast one file should be selected", Toast.LENGTH_SHORT).show();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedFileList != null && mSelectedFileList.size() > 0) {
                    Dialog dialogDelete = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    dialogDelete.setContentView(R.layout.custom_delete_file_dialog);
                    dialogDelete.show();
                    TextView btn_cancel = (TextView) dialogDelete.findViewById(R.id.dlt_btn_cancel);
                    TextView btn_delete = (TextView) dialogDelete.findViewById(R.id.dlt_btn_okay);
                    TextView lblDeleteFiles = (TextView) dialogDelete.findViewById(R.id.dlt_tv_delete_files);

                    CheckBox cbDeleteFile = (CheckBox) dialogDelete.findViewById(R.id.cb_finalDelete);
                    // The checkbox from the shared dialog layout is hidden, because deletion here
                    // is always permanent.
                    cbDeleteFile.setVisibility(View.GONE);

                    // The wording follows the selection size, for example three selected paths
                    // give "delete 3 selected files permanently".
                    if (mSelectedFileList.size() == 1) {
                        lblDeleteFiles.setText("Are you sure you want to delete this file permanently?");
                    } else {
                        lblDeleteFiles.setText("Are you sure you want to delete " + mSelectedFileList.size() + " selected files permanently?");
                    }
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // iterate over a snapshot, since entries are removed from the selection while looping
                            List<String> selectedFiles = new ArrayList<>(mSelectedFileList);
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                String presentFileSource = new File(selectedFiles.get(i)).getAbsolutePath();

                                File file = new File(presentFileSource);
                                // A folder's contents are removed first because File.delete only
                                // removes empty directories; the file.delete call below then
                                // removes the emptied folder itself.
                                if (file.isDirectory()) {
                                    deleteFolder(presentFileSource);
                                }

                                boolean isDeleted = file.delete();
                                // Only a successful delete drops the path from the displayed and
                                // selected lists; a path that fails to delete stays visible and
                                // selected.
                                if (isDeleted) {
                                    for (int j = 0; j < filePathList.size(); j++) {
                                        if (filePathList.get(j).equals(file.getAbsolutePath())) {
                                            filePathList.remove(j);
                                        }
                                    }
                                    for (int j = 0; j < mSelectedFileList.size(); j++) {
                                        if (mSelectedFileList.get(j).equals(file.getAbsolutePath())) {
                                            mSelectedFileList.remove(j);
                                        }
                                    }
                                }
                            }

                            if (filePathList.size() == 0 || filePathList == null) {
                                rv_recycleBin.setVisibility(View.GONE);
                                iv_noMedia.setVisibility(View.VISIBLE);
                            }
                            // The adapter's static cb_flag is reset to false before the refresh,
                            // as in onPostExecute and onBackPressed.
                            RecycleBinAdapter.cb_flag = false;
                            adapter.notifyDataSetChanged();
                            dialogDelete.dismiss();

                            // The action bar for the selection is hidden after the delete,
                            // whatever the per-file results were.
                            bottomLayout.setVisibility(View.GONE);
                        }
                    });

                    btn_cancel.setOnClickListener(v -> dialogDelete.dismiss());

                }
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog, runs restoreFiles on a worker thread, then refreshes
     * this grid and the explorer list on the UI thread.
     */
    public class RestoreFilesAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecycleBinActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);

            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // over a finishing activity can throw.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            restoreFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (filePathList.size() == 0 || filePathList == null) {
                rv_recycleBin.setVisibility(View.GONE);
                iv_noMedia.setVisibility(View.VISIBLE);
            }
            RecycleBinAdapter.cb_flag = false;
            adapter.notifyDataSetChanged();
            // Refreshes ExplorerFragment's static adapter so the models appended by restoreFiles
            // become visible there.
            com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment.internalStorageListAdapter.notifyDataSetChanged();

            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores each selected bin entry to its original location, then prunes the displayed and
     * selected lists for entries whose bin copy was removed.
     */
    private void restoreFiles() {
        Log.e(TAG, "restoreFiles: " + mSelectedFileList.size() + mSelectedFileList);
        if (mSelectedFileList != null && mSelectedFileList.size() > 0) {

            StorageFilesModel model;

            // iterate over a snapshot, since entries are removed from the selection while looping
            List<String> selectedFiles = new ArrayList<>(mSelectedFileList);
            for (int i = 0; i < selectedFiles.size(); i++) {
                String presentFileSource = new File(selectedFiles.get(i)).getAbsolutePath();
                // original location is the path after the recycle bin folder
                String originalPath = presentFileSource.substring(Share.recylePath.length());
                Log.e(TAG, "onClick: pre" + presentFileSource);
                Log.e(TAG, "onClick: res" + originalPath);

                File presentFile = new File(presentFileSource);
                File restorefile = new File(originalPath);
                model = new StorageFilesModel();
                model.setSelected(false);
                model.setFilePath(originalPath);
                model.setFileName(restorefile.getName());
                // A folder is copied as a whole tree, its bin contents are deleted, and
                // presentFile.delete below then removes the now-empty bin folder.
                if (presentFile.isDirectory()) {
                    // The tree is copied first, then the source contents are removed, and the
                    // now-empty source folder is deleted further down. A failed copy leaves the
                    // entry in the bin.
                    if (!copyFolder(presentFileSource, originalPath)) {
                        continue;
                    }
                    deleteFolder(presentFileSource);
                    model.setIsDir(true);
                } else {
                    try {
                        // Commons IO creates the destination's parent folders if needed. On
                        // failure the entry is skipped and stays in the bin.
                        FileUtils.copyFile(presentFile, restorefile);

                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    model.setIsDir(false);
                }

                // For a folder this succeeds only if deleteFolder emptied it; on failure the
                // restored copy exists and the bin entry remains listed.
                boolean isDeleted = presentFile.delete();
                Log.e(TAG, "onClick presentFile: " + presentFile.getAbsolutePath());
                Log.e(TAG, "onClick isDeleted: " + isDeleted);
                if (isDeleted) {

                    for (int j = 0; j < filePathList.size(); j++) {
                        if (filePathList.get(j).equals(presentFile.getAbsolutePath())) {
                            filePathList.remove(j);
                        }
                    }
                    for (int j = 0; j < mSelectedFileList.size(); j++) {
                        if (mSelectedFileList.get(j).equals(presentFile.getAbsolutePath())) {
                            mSelectedFileList.remove(j);
                        }
                    }

                }


                // A model is appended for every copied entry whether or not the delete
                // succeeded. The explorer adapter is refreshed in onPostExecute.
                ExplorerFragment.internalStorageFilesModelArrayList.add(model);

            }
        }
    }

    /**
     * Fills a details dialog for one path. Size is whole KB, so 1,500 bytes shows "1 KB" and under
     * 1,024 bytes shows "0 KB". From 1,024 KB it switches to whole MB, so 5,242,880 bytes gives
     * 5,120 KB, shown as "5 MB". Folders show a child count instead of a size.
     */
    public static void showFileDetails(Activity activity, String fileName, String filePath) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_file_details_dialog);
        TextView lblFileName = (TextView) dialog.findViewById(R.id.tv_name);
        TextView lblFilePath = (TextView) dialog.findViewById(R.id.tv_path);
        TextView lblSize = (TextView) dialog.findViewById(R.id.tv_size);
        TextView lblCreateAt = (TextView) dialog.findViewById(R.id.tv_createdon);

        lblFileName.setText("Name :" + fileName);
        lblFilePath.setText("Path :" + filePath);

        File file = new File(filePath);

        if (file.isDirectory()) {
            lblSize.setText("items :" + file.list().length);
        } else {
            long sizeInKb = file.length() / 1024;
            if (sizeInKb >= 1024) {
                lblSize.setText("Size :" + sizeInKb / 1024 + " MB");
            } else {
                lblSize.setText("Size :" + sizeInKb + " KB");
            }
        }

        // The "Created on" label actually shows File.lastModified, which is 0 (the epoch) when the
        // file does not exist.
        Date lastModDate = new Date(file.lastModified());
        // Abbreviated month, two-digit day, year, then 12-hour time with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa");
        String dateString = sdf.format(lastModDate);

        lblCreateAt.setText("Created on :" + dateString);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels are cleared before dismissing, so the dialog keeps no text if it is
                // reused.
                lblFileName.setText("");
                lblFilePath.setText("");
                lblSize.setText("");
                lblCreateAt.setText("");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Appends to filePathList without clearing it, so callers clear first. A folder that
     * compareData accepts is added as a single entry and not descended. Any other folder is
     * searched recursively. Plain files are added only when compareData accepts them. An
     * unreadable path yields null from listFiles and adds nothing.
     */
    public void getFilesList(String filePath) {
        File f = new File(filePath);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    Log.e(TAG, "getFilesList: " + file.getAbsolutePath());
                    Log.e(TAG, "getFilesList: yes1");
                    if (dbHelper.compareData(file.getAbsolutePath())) {
                        Log.e(TAG, "getFilesList: yes2");
                        filePathList.add(file.getAbsolutePath());
                    } else {
                        Log.e(TAG, "getFilesList: yes3");
                        getFilesList(file.getAbsolutePath());
                    }
                } else {
                    Log.e(TAG, "getFilesList: yes4");
                    if (dbHelper.compareData(file.getAbsolutePath())) {
                        filePathList.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Lists every child of one folder without the database filter and appends them; used when the
     * user opens a folder inside the bin.
     */
    public void getFolderFilesList(String filePath) {
        Log.e("getFilesList: ", "filePath ==> " + filePath);
        File f = new File(filePath);
        File[] files = f.listFiles();
        Log.e(TAG, "getFilesList: " + files);

        // An empty folder swaps the grid for the placeholder, and a non-empty one restores the
        // grid.
        if (files.length == 0) {
            rv_recycleBin.setVisibility(View.GONE);
            iv_noMedia.setVisibility(View.VISIBLE);
        } else {
            rv_recycleBin.setVisibility(View.VISIBLE);
            iv_noMedia.setVisibility(View.GONE);
        }
        if (files != null) {
            Log.e(TAG, "getFilesList: not null");
            for (File file : files) {
                filePathList.add(file.getAbsolutePath());
                Log.e(TAG, "getFilesList: fileList" + filePathList);
            }
        }
    }

    /**
     * Same listing as getFolderFilesList but without touching view visibility. It is used on back
     * navigation to re-list a parent folder.
     */
    public void getParentFolderFilesList(String filePath) {
        File f = new File(filePath);
        File[] files = f.listFiles();

        // A null listing leaves filePathList as the caller left it; onBackPressed clears it first.
        if (files != null) {
            for (File file : files) {
                filePathList.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Converts dp using the display density and rounds, so 1 dp at density 2.0 becomes 2 px.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public void findViews() {
        rv_recycleBin = (RecyclerView) findViewById(R.id.rv_recycleBin);
        bottomLayout = (LinearLayout) findViewById(R.id.recyclebin_ll_bottomLayout);
        btnDelete = (ImageView) findViewById(R.id.recyclebin_btn_delete);
        btnRestore = (ImageView) findViewById(R.id.recyclebin_btn_restore);
        btnProperties = (ImageView) findViewById(R.id.recyclebin_btn_properties);
        iv_noMedia = (ImageView) findViewById(R.id.iv_noMedia);
    }

    /**
     * Reads a JSON string stored under key in the default SharedPreferences and parses it as a
     * list of strings; Gson returns null when no value is stored.
     */
    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * This copies a folder tree recursively and returns false when any copy in it failed. For a
     * source with no children, copyDirectory is used so the empty folder itself still appears at
     * the destination.
     */
    public boolean copyFolder(String srcPath, String dstPath) {
        // Failures are ANDed into copied, so one failed copy anywhere in the tree makes the result
        // false while the remaining entries are still attempted.
        boolean copied = true;
        File srcFile = new File(srcPath);
        File[] subFiles = srcFile.listFiles();

        Log.e(TAG, "copyFolder: f ==> " + srcFile);
        Log.e(TAG, "copyFolder: files ==> " + subFiles.toString());

        if (subFiles != null && subFiles.length > 0) {
            for (File file : subFiles) {
                if (file.isDirectory()) {
                    Log.e(TAG, "copyFolder: isDir");
                    Log.e(TAG, "copyFolder: file ==> " + file);
                    // Each child folder's destination is the parent destination plus the child's
                    // name, so the tree shape is mirrored at dstPath.
                    File f = new File(dstPath + File.separator + file.getName());
                    copied &= copyFolder(file.getAbsolutePath(), f.getAbsolutePath());

                } else {
                    File destFile = new File(dstPath + File.separator + file.getName());
                    try {
                        Log.e(TAG, "copyFolder: not isDir ==> " + srcFile + destFile);
                        FileUtils.copyFile(file, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        copied = false;
                    }
                }
            }
        } else {
            // An empty source folder would otherwise leave nothing at the destination;
            // copyDirectory creates the destination folder itself.
            Log.e(TAG, "copyFolder: no files");
            File destFile = new File(dstPath);
            Log.e(TAG, "copyFolder: else ==> " + srcFile + "   " + destFile);
            try {
                FileUtils.copyDirectory(srcFile, destFile);
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
        }
        return copied;
    }

    /**
     * Deletes the folder's contents depth-first but leaves the folder itself for the caller to
     * delete. It returns true whatever the individual delete results were.
     */
    public boolean deleteFolder(String folderPath) {
        File folder = new File(folderPath);
        File[] files = folder.listFiles();

        if (files != null) {
            for (File file : files) {
                Log.e("deleteFolder: ", "file.isDirectory() ==> " + file.isDirectory());
                if (file.isDirectory()) {
                    Log.e(TAG, "deleteFolder: " + file.getAbsolutePath());
                    // The recursion runs before file.delete because a subfolder can only be
                    // deleted once it is empty.
                    deleteFolder(file.getAbsolutePath());
                    boolean isfolderdeleted = file.delete();
                    Log.e(TAG, "deleteFolder: " + isfolderdeleted);
                } else {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * Opens a file by its extension. Images, video, audio and text go to in-app viewers, APK, PDF
     * and Word files go to outside apps through FileProvider, and unmatched extensions do nothing.
     */
    private void openFile(File file, String ext, Uri uri, File fileToGetDetails) {
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                ArrayList<String> ImagesList = new ArrayList<>();
                ImagesList.add(file.getAbsolutePath());
                Intent imageIntent = new Intent(activity, ViewImageActivity1.class);
                imageIntent.putExtra("image_uri", uri.toString());
                imageIntent.putExtra("imagePath", fileToGetDetails.getAbsolutePath());
                // The image viewer gets a one-element list, so only this file is in its set.
                imageIntent.putStringArrayListExtra("ImagesList", ImagesList);
                imageIntent.putExtra("original", file.getAbsolutePath());
                startActivity(imageIntent);
                break;
            case "apk":

                // The provider authority is the package name plus ".provider"; the read-permission
                // flag lets the installer read the content URI.
                Uri apkURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                apkIntent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Starts the installer only if some activity resolves, so a missing handler shows
                // a toast instead of throwing.
                if (apkIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(apkIntent);
                } else {
                    Toast.makeText(activity, "Error while installing APK", Toast.LENGTH_SHORT).show();
                }
                break;
            case "mp4":
            case "3gp":
            case "wmv":
                Intent videoIntent = new Intent(activity, PlayVideoActivity.class);
                videoIntent.putExtra("video_uri", uri.toString());
                startActivity(videoIntent);
                break;
            case "pdf":
                final PackageManager packageManager = activity.getPackageManager();
                Intent testIntent = new Intent(Intent.ACTION_VIEW);
                testIntent.setType("application/pdf");
                List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Availability is checked by MIME type alone, and the file must also be a regular
                // file before the viewer is launched.
                if (list.size() > 0 && file.isFile()) {
                    // To check wheather pdf type file available in device or not,
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(activity,
                            "com.file.explorer.manager.documents.apps.locker.provider", file),
                            "application/pdf");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity.getApplicationContext(), "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                }
                break;
            case "mp3":
            case "ogg":
            case "aac":
            case "wav":
                Intent audioIntent = new Intent(activity, PlayAudioActivity.class);
                audioIntent.putExtra("audio_uri", uri.toString());
                startActivity(audioIntent);
                break;

            case "doc":
            case "docx":
                Intent docIntent = new Intent(Intent.ACTION_VIEW);
                docIntent.setType("application/msword");
                docIntent.setDataAndType(FileProvider.getUriForFile(activity, "com.file.explorer.manager.documents.apps.locker.provider", fileToGetDetails), "application/msword");
                docIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResolveInfo info = null;
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(docIntent, 0);
                // prefer a viewer whose activity name contains "docs"
                for (ResolveInfo resolveInfo : resInfoList) {
                    // The loop does not break, so when several viewers match "docs" the last one
                    // in the resolver list wins.
                    if (resolveInfo.activityInfo.name.toLowerCase().contains("docs")) {
                        info = resolveInfo;
                    }
                }

                // With no match the intent stays implicit and the system picks the handler.
                if (info != null) {
                    docIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
                activity.startActivity(docIntent);
                break;
            case "txt":
            case "xml":
            case "html":
                Log.e(TAG, "openFile: text");
                Intent textIntent = new Intent(activity, TextFileViewActivity.class);
                textIntent.putExtra("filePath", fileToGetDetails.getAbsolutePath());
                textIntent.putExtra("fileName", fileToGetDetails.getName());
                activity.startActivity(textIntent);
                break;
        }
    }


    /**
     * Called by the adapter on selection changes. It adopts the adapter's list as
     * mSelectedFileList and shows the bottom bar when flag is true; when flag is false the bar is
     * left as it is.
     */
    @Override
    public void longclicklistener(boolean flag, int position, List<String> mSelectedFileList) {
        isFromLongClick = flag;
        this.position = position;
        this.mSelectedFileList = mSelectedFileList;
        if (isFromLongClick) {
            if (bottomLayout.isShown() == false) {
                bottomLayout.setVisibility(View.VISIBLE);

            }
            Log.e(TAG, "onCreate: " + position);
        }
        Log.e(TAG, "longclicklistener: flag" + flag);
        Log.e(TAG, "longclicklistener: isFromLongClick" + isFromLongClick);
        Log.e(TAG, "longclicklistener: mSelectedFileList" + mSelectedFileList);

    }

    /**
     * Leaves selection mode, then moves up one folder. Stack size 1 finishes the activity. Size 2
     * re-lists the root with the database filter. A larger stack lists the entry at size - 2
     * unfiltered. Example: [root, A, A/B] lists A and pops to [root, A].
     */
    @Override
    public void onBackPressed() {
        RecycleBinAdapter.cb_flag = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }

        // An empty stack skips navigation entirely and only hides the bottom bar.
        if (arrayListFilePaths.size() != 0) {
            if (arrayListFilePaths.size() == 1) {
                finish();
            }
            Log.e(TAG, "onBackPressed: arrayListPaths ==> " + arrayListFilePaths);
            if (arrayListFilePaths.size() == 2) {
                Log.e(TAG, "onBackPressed: == 2");
                if (iv_noMedia.isShown()) {
                    Log.e(TAG, "onBackPressed: no media shown");
                    rv_recycleBin.setVisibility(View.VISIBLE);
                    iv_noMedia.setVisibility(View.GONE);
                }
                filePathList.clear();
                getFilesList(Share.recylePath);
                adapter.notifyDataSetChanged();
            }

            if (arrayListFilePaths.size() > 2) {
                Log.e(TAG, "onBackPressed: > 2");
                if (iv_noMedia.isShown()) {
                    Log.e(TAG, "onBackPressed: no media shown");
                    rv_recycleBin.setVisibility(View.VISIBLE);
                    iv_noMedia.setVisibility(View.GONE);
                }
                filePathList.clear();
                getParentFolderFilesList(arrayListFilePaths.get(arrayListFilePaths.size() - 2));
                Log.e(TAG, "onBackPressed: arrayListFilePaths.get(i)" + arrayListFilePaths.get(arrayListFilePaths.size() - 2));
                Log.e(TAG, "onBackPressed: filePathList" + filePathList);
                adapter.notifyDataSetChanged();
            }

            // The pop comes after the re-list, because the parent lookup above reads the stack
            // before it shrinks.
            arrayListFilePaths.remove(arrayListFilePaths.size() - 1);

            Log.e(TAG, "onBackPressed: arrayListPaths 1 ==> " + arrayListFilePaths);
        }
        // The selection bar is hidden on every back press, whether or not the folder changed.
        if (bottomLayout.isShown()) {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
