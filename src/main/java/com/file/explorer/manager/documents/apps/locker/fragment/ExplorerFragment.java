package com.file.explorer.manager.documents.apps.locker.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.FileExplorer;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.RecycleBinActivity;
import com.file.explorer.manager.documents.apps.locker.adapter.RecycleBinAdapter;
import com.file.explorer.manager.documents.apps.locker.adapter.StorageFilesAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.database.DatabaseHelper;
import com.file.explorer.manager.documents.apps.locker.model.StorageFilesModel;
import com.google.android.gms.ads.AdListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Explorer tab: one folder of the storage at a time under its path, folders walked with taps
 * and Back, files opened, and a long-press selection that can be deleted or inspected. The folder
 * stack, the list and its views are static, because the main screen, the recycle bin, the text
 * editor and the apps list reach them through the class.
 */
public class ExplorerFragment extends Fragment implements StorageFilesAdapter.FileListener {
    private static final String TAG = "ExplorerFragment";

    // folders opened from the root down; the last one is shown
    public static ArrayList<String> arrayListFilePaths = new ArrayList<>();
    public static ArrayList<StorageFilesModel> internalStorageFilesModelArrayList = new ArrayList<>();
    public static StorageFilesAdapter internalStorageListAdapter;
    public static TextView lblFilePath;
    public static LinearLayout footer_layout_main;

    View view;
    RecyclerView rv_explorer;
    TextView btnDelete, btnDetails;

    public ExplorerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_explorer, container, false);
        lblFilePath = view.findViewById(R.id.explorerFrag_tv_path);
        footer_layout_main = view.findViewById(R.id.explorerFrag_ll_footer);
        rv_explorer = view.findViewById(R.id.explorerFrag_rv_files);
        btnDelete = view.findViewById(R.id.explorerFrag_btn_delete);
        btnDetails = view.findViewById(R.id.explorerFrag_btn_details);

        rv_explorer.setLayoutManager(new LinearLayoutManager(getActivity()));
        internalStorageListAdapter = new StorageFilesAdapter(getActivity(), internalStorageFilesModelArrayList, this);
        rv_explorer.setAdapter(internalStorageListAdapter);

        // A new explorer view starts at the storage root.
        gotoExplorer();

        btnDelete.setOnClickListener(v -> showDeleteDialog());
        btnDetails.setOnClickListener(v -> {
            ArrayList<StorageFilesModel> selectedFiles = getSelectedFiles();
            if (selectedFiles.size() == 1) {
                RecycleBinActivity.showFileDetails(getActivity(), selectedFiles.get(0).getFileName(), selectedFiles.get(0).getFilePath());
            } else {
                Toast.makeText(getActivity(), "Please select single file", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    /**
     * Appends the entries of the folder to the list without clearing it, so callers clear it
     * first. Hidden entries are left out unless "showHidden" is on. Folders come first, each group
     * sorted by name.
     */
    public void getFilesList(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (lhs, rhs) -> lhs.isDirectory() != rhs.isDirectory()
                ? (lhs.isDirectory() ? -1 : 1)
                : lhs.getName().compareToIgnoreCase(rhs.getName()));
        boolean showHidden = SharedPrefs.getBoolean(MainActivity.mActivity, "showHidden");
        for (File file : files) {
            if (file.isHidden() && !showHidden) {
                continue;
            }
            StorageFilesModel model = new StorageFilesModel();
            model.setSelected(false);
            model.setFilePath(file.getAbsolutePath());
            model.setFileName(file.getName());
            model.setIsDir(file.isDirectory());
            internalStorageFilesModelArrayList.add(model);
        }
    }

    public void gotoExplorer() {
        arrayListFilePaths.clear();
        arrayListFilePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        showFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public void gotoSDcard() {
        arrayListFilePaths.clear();
        arrayListFilePaths.add(Share.sdCardPath);
        showFolder(Share.sdCardPath);
    }

    /**
     * Opens the folder the timeline's "more" button names. The stack is rebuilt from the storage
     * root that holds it, so Back walks up its tree.
     */
    public void moreMethod(boolean isFromMore, String path) {
        Log.e(TAG, "moreMethod: " + isFromMore + " " + path);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Share.sdCardPath != null && path.startsWith(Share.sdCardPath)) {
            root = Share.sdCardPath;
        }
        arrayListFilePaths.clear();
        for (File folder = new File(path); folder != null && folder.getAbsolutePath().startsWith(root); folder = folder.getParentFile()) {
            arrayListFilePaths.add(0, folder.getAbsolutePath());
        }
        showFolder(path);
    }

    /**
     * Up one folder. At the root it only sets Share.isOnMainPath, which MainActivity reads to go
     * back to the home page.
     */
    public void backPressed() {
        if (arrayListFilePaths.size() <= 1) {
            Share.isOnMainPath = true;
        } else {
            arrayListFilePaths.remove(arrayListFilePaths.size() - 1);
            showFolder(arrayListFilePaths.get(arrayListFilePaths.size() - 1));
        }
    }

    /**
     * Creates an empty text file in the folder the explorer shows, named "New Text File.txt" or,
     * when that is taken, "New Text File (n).txt", and adds it to the list.
     */
    public File createNewTextFile() {
        String folder = arrayListFilePaths.size() > 0
                ? arrayListFilePaths.get(arrayListFilePaths.size() - 1)
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(folder, "New Text File.txt");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, "New Text File (" + i + ").txt");
        }
        try {
            if (file.createNewFile()) {
                StorageFilesModel model = new StorageFilesModel();
                model.setSelected(false);
                model.setFilePath(file.getAbsolutePath());
                model.setFileName(file.getName());
                model.setIsDir(false);
                internalStorageFilesModelArrayList.add(model);
                internalStorageListAdapter.notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Shows the folder: the path above the list, its entries in the list, no selection.
     */
    private void showFolder(String path) {
        footer_layout_main.setVisibility(View.GONE);
        lblFilePath.setText(path);
        internalStorageFilesModelArrayList.clear();
        getFilesList(path);
        internalStorageListAdapter.notifyDataSetChanged();
    }

    /**
     * While something is selected a tap toggles the row; otherwise it opens the folder, or the file
     * (after the interstitial, when one is shown).
     */
    @Override
    public void onFileClick(int position) {
        StorageFilesModel model = internalStorageFilesModelArrayList.get(position);
        if (footer_layout_main.getVisibility() == View.VISIBLE) {
            model.setSelected(!model.isSelected());
            internalStorageListAdapter.notifyItemChanged(position);
            if (getSelectedFiles().size() == 0) {
                footer_layout_main.setVisibility(View.GONE);
            }
            return;
        }
        File file = new File(model.getFilePath());
        if (file.isDirectory()) {
            arrayListFilePaths.add(file.getAbsolutePath());
            showFolder(file.getAbsolutePath());
        } else if (!FileExplorer.getInstance().requestNewInterstitial()) {
            openFile(file);
        } else {
            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                    FileExplorer.getInstance().mInterstitialAd = null;
                    FileExplorer.getInstance().ins_adRequest = null;
                    FileExplorer.getInstance().LoadAds();
                    openFile(file);
                }
            });
        }
    }

    @Override
    public void onFileLongClick(int position) {
        internalStorageFilesModelArrayList.get(position).setSelected(true);
        internalStorageListAdapter.notifyItemChanged(position);
        footer_layout_main.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the file the way the recycle bin list does, by its extension.
     */
    private void openFile(File file) {
        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        new RecycleBinAdapter(getActivity(), null, null, null).openFile(file, ext, Uri.fromFile(file), file);
    }

    private ArrayList<StorageFilesModel> getSelectedFiles() {
        ArrayList<StorageFilesModel> selectedFiles = new ArrayList<>();
        for (StorageFilesModel model : internalStorageFilesModelArrayList) {
            if (model.isSelected()) {
                selectedFiles.add(model);
            }
        }
        return selectedFiles;
    }

    private void clearSelection() {
        for (StorageFilesModel model : internalStorageFilesModelArrayList) {
            model.setSelected(false);
        }
        footer_layout_main.setVisibility(View.GONE);
        internalStorageListAdapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        ArrayList<StorageFilesModel> selectedFiles = getSelectedFiles();
        Dialog dialogDelete = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogDelete.setContentView(R.layout.custom_delete_file_dialog);
        TextView btn_cancel = dialogDelete.findViewById(R.id.dlt_btn_cancel);
        TextView btn_delete = dialogDelete.findViewById(R.id.dlt_btn_okay);
        TextView lblDeleteFiles = dialogDelete.findViewById(R.id.dlt_tv_delete_files);
        CheckBox cbDeleteFile = dialogDelete.findViewById(R.id.cb_finalDelete);

        if (selectedFiles.size() == 1) {
            lblDeleteFiles.setText("Are you sure you want to delete this file?");
        } else {
            lblDeleteFiles.setText("Are you sure you want to delete " + selectedFiles.size() + " selected files?");
        }
        btn_delete.setOnClickListener(v -> {
            deleteFiles(selectedFiles, cbDeleteFile.isChecked());
            dialogDelete.dismiss();
        });
        btn_cancel.setOnClickListener(v -> dialogDelete.dismiss());
        dialogDelete.show();
    }

    /**
     * Deletes for good, or moves each entry into the recycle bin under its whole original path
     * (what RecycleBinActivity restores from) and records it there. Entries that are gone leave
     * the list.
     */
    private void deleteFiles(ArrayList<StorageFilesModel> selectedFiles, boolean isFinalDelete) {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        for (StorageFilesModel model : selectedFiles) {
            File file = new File(model.getFilePath());
            boolean isDeleted;
            if (isFinalDelete) {
                isDeleted = HomeFragment.deleteDir(file);
            } else {
                File recycleFile = new File(Share.recylePath + file.getAbsolutePath());
                recycleFile.getParentFile().mkdirs();
                // A rename cannot leave its storage volume, e.g. from the SD card; the entry is
                // copied and then deleted instead.
                isDeleted = file.renameTo(recycleFile);
                if (!isDeleted) {
                    try {
                        if (file.isDirectory()) {
                            FileUtils.copyDirectory(file, recycleFile);
                        } else {
                            FileUtils.copyFile(file, recycleFile);
                        }
                        isDeleted = HomeFragment.deleteDir(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isDeleted) {
                    dbHelper.insertData(file.getAbsolutePath(), recycleFile.getAbsolutePath(), file.getName());
                }
            }
            if (isDeleted) {
                internalStorageFilesModelArrayList.remove(model);
            }
        }
        clearSelection();
    }
}
