/*
 * Shows a list of file paths as rows with a type icon, the file name and a checkbox, and tracks
 * which rows the user selects. A long press on any row turns on selection mode through the static
 * cb_flag, puts only that row in checkedPositions and rebinds everything. After that, taps and
 * checkbox changes keep selectedFiles (absolute paths) and checkedPositions in step and report
 * each change to RecycleListener, while every tap also reaches OnClickMore. openFile starts a
 * viewer chosen by a file's extension, and getFilesList appends a folder's children to fileList.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.PlayAudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;
import com.file.explorer.manager.documents.apps.locker.activity.ViewImageActivity1;
import com.file.explorer.manager.documents.apps.locker.common.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so each holder arrives as RecyclerView.ViewHolder and is
 * cast to MyViewHolder before its views are used.
 */
public class RecycleBinAdapter extends RecyclerView.Adapter {

	/**
	 * Static, so selection mode is shared by every instance of this adapter and carries over to
	 * new ones; in this class it is only ever set to true. When true, each bound row shows its
	 * checkbox.
	 */
	public static boolean cb_flag;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so getFilesList also grows the
	 * caller's list. Each new adapter also resets the static arrayListFilePaths to the single
	 * entry Share.recylePath.
	 */
	public RecycleBinAdapter(Context mContext, List<String> fileList, RecycleListener mRecycleListener, OnClickMore onClickMore) {
		this.fileList = fileList;
		this.mContext = mContext;
		this.mRecycleListener = mRecycleListener;
		this.onClickMore = onClickMore;
		arrayListFilePaths.clear();
		arrayListFilePaths.add(Share.recylePath);
	}

	private OnClickMore onClickMore;

	/**
	 * Called on every row tap, after any checkbox toggle, with the tapped view and the position
	 * captured when the row was bound.
	 */
	public interface OnClickMore {
		void listner(View view, int position);
	}

	Context mContext;
	String TAG = "RecycleBinAdapter";
	List<String> fileList;
	/**
	 * Absolute paths of the checked rows in the order they were checked. The listener receives
	 * this same list object, so it sees later changes.
	 */
	List<String> selectedFiles = new ArrayList<>();
	private RecycleListener mRecycleListener;

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_recyclebin, parent, false);
		return new MyViewHolder(view);

	}

	/**
	 * Adapter positions of the checked rows; onBindViewHolder reads it to restore each checkbox
	 * while selection mode is on.
	 */
	public ArrayList<Integer> checkedPositions = new ArrayList<>();

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

		Log.e("onBindViewHolder: ", "RecycleBinAdapter position => " + position);

		File file = new File(fileList.get(position));
		// Text after the last dot, e.g. "photo.tar.gz" gives "gz". With no dot, lastIndexOf is -1
		// and the whole name becomes the extension, so the row falls to the final branch.
		// Comparisons are case-sensitive, so "JPG" also reaches the final branch.
		String fileExtn = file.getName().substring(file.getName().lastIndexOf(".") + 1);

		// Directories are tested first, so a folder named like "a.jpg" still gets the folder icon.
		if (new File(fileList.get(position)).isDirectory()) {
			Glide.with(mContext).load(R.drawable.ic_folder).placeholder(R.drawable.ic_un_supported_file).into(((MyViewHolder) viewHolder).iv_file);
		} else if (fileExtn.equals("jpeg") || fileExtn.equals("png") || fileExtn.equals("jpg") || fileExtn.equals("gif")) {
			Glide.with(mContext).load(fileList.get(position)).placeholder(R.drawable.img).into(((MyViewHolder) viewHolder).iv_file);

		} else if (fileExtn.equals("pdf")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.pdficon);

		} else if (fileExtn.equals("mp3") || fileExtn.equals("ogg")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.disc);
		} else if (fileExtn.equals("txt")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.text);
		} else if (fileExtn.equals("zip") || fileExtn.equals("rar")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.ic_zip_folder);
		} else if (fileExtn.equals("html")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.ic_html_file);
		} else if (fileExtn.equals("xml")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.xml);
		} else if (fileExtn.equals("apk")) {
			// Reads the archive's package name with getPackageArchiveInfo, then asks for the icon
			// of an installed app with that name. If the archive cannot be parsed or no such app
			// is installed, drawable stays null and the generic app icon is shown.
			Drawable drawable = null;
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(fileList.get(position), 0);
			if (info != null) {
				try {
					drawable = mContext.getPackageManager()
							.getApplicationIcon(info.packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (drawable != null) {
				((MyViewHolder) viewHolder).iv_file.setImageDrawable(drawable);
			} else {
				((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.ic_downloadedapp);
			}
		} else if (fileExtn.equals("mp4") || fileExtn.equals("3gp") || fileExtn.equals("wmv") || fileExtn.equals("avi")) {
			// Glide is handed the video path directly; the placeholder shows until it produces an
			// image.
			Glide.with(mContext).load(fileList.get(position)).placeholder(R.drawable.video_player).into(((MyViewHolder) viewHolder).iv_file);
		} else if (fileExtn.equals("doc") || fileExtn.equals("docx")) {
			((MyViewHolder) viewHolder).iv_file.setImageResource(R.drawable.ic_doc);
		} else {
			// Any other extension, including a dotless name, is still handed to Glide, with the
			// unsupported-file icon as placeholder.
			Glide.with(mContext).load(fileList.get(position)).placeholder(R.drawable.ic_un_supported_file).into(((MyViewHolder) viewHolder).iv_file);
		}

		((MyViewHolder) viewHolder).tv_fileName.setText(new File(fileList.get(position)).getName());


		// Visibility follows the static cb_flag only when a row is bound, so changing the flag
		// needs a rebind such as notifyDataSetChanged to show or hide the boxes.
		if (cb_flag) {
			((MyViewHolder) viewHolder).checkBox.setVisibility(View.VISIBLE);
		} else {
			((MyViewHolder) viewHolder).checkBox.setVisibility(View.GONE);
		}

		((MyViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isShown is true only when the box and all its parents are visible. Outside
				// selection mode a tap just reports the click. Inside it, the tap toggles the box,
				// which runs onCheckedChanged before OnClickMore is called.
				if (((MyViewHolder) viewHolder).checkBox.isShown()) {
					if (((MyViewHolder) viewHolder).checkBox.isChecked()) {
						((MyViewHolder) viewHolder).checkBox.setChecked(false);
					} else {
						((MyViewHolder) viewHolder).checkBox.setChecked(true);
					}
				}
				// position is the value captured when this row was bound, not looked up at click
				// time.
				onClickMore.listner(view, position);
			}
		});

		((MyViewHolder) viewHolder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Paths are stored as absolute paths, so removal must compare absolute paths too.
				// checkedPositions follows every check and uncheck, so a rebind restores what the user chose.
				if (b) {
					Log.e(TAG, "onCheckedChanged: checked" + new File(fileList.get(position)).getName());
					// A rebind that restores a checked row checks it again, so a path is added once.
					if (!selectedFiles.contains(new File(fileList.get(position)).getAbsolutePath()))
						selectedFiles.add(new File(fileList.get(position)).getAbsolutePath());
					if (!checkedPositions.contains(position))
						checkedPositions.add(position);
					Log.e(TAG, "onCheckedChanged: selectedFiles" + selectedFiles.toString());
					// Both the check and uncheck branches pass true as the flag, so the listener
					// learns the new selection from the selectedFiles list itself.
					mRecycleListener.longclicklistener(true, position, selectedFiles);
				} else {
					Log.e(TAG, "onCheckedChanged: unchecked" + new File(fileList.get(position)).getName());
					for (int i = 0; i < selectedFiles.size(); i++) {
						if (selectedFiles.get(i).equals(new File(fileList.get(position)).getAbsolutePath())) {
							selectedFiles.remove(i);
						}
					}
					// Casting to Integer selects remove(Object), which removes the value;
					// remove(int) would remove by index instead.
					checkedPositions.remove((Integer) position);
					Log.e(TAG, "onCheckedChanged: selectedFiles" + selectedFiles.toString());
					mRecycleListener.longclicklistener(true, position, selectedFiles);
				}
			}
		});
		// These setChecked calls run after the listener above is attached. Restoring the state
		// therefore also fires onCheckedChanged, which updates selectedFiles and calls the
		// listener. Outside selection mode the checkbox is left as it is.
		if (cb_flag) {
			// CompoundButton fires its listener only when the state actually changes. For example,
			// after a long press on row 3, checkedPositions is [3]: a recycled unchecked box bound
			// to row 3 flips to checked and adds row 3's path, while an already unchecked box
			// bound to row 5 fires nothing.
			if (checkedPositions.contains(position)) {
				((MyViewHolder) viewHolder).checkBox.setChecked(true);
			} else
				((MyViewHolder) viewHolder).checkBox.setChecked(false);
		}
		((MyViewHolder) viewHolder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The listener gets the selection as it was before this row is added. Selection
				// mode starts with only this row in checkedPositions. notifyDataSetChanged rebinds every row,
				// which shows the checkboxes and checks this one through the checkedPositions block.
				mRecycleListener.longclicklistener(true, position, selectedFiles);
				cb_flag = true;
				checkedPositions.clear();
				checkedPositions.add(position);
				notifyDataSetChanged();
				// Returning true consumes the long press, so the click listener does not also run
				// for it.
				return true;
			}
		});
	}

	public interface RecycleListener {
		void longclicklistener(boolean flag, int position, List<String> selectedFiles);
	}

	/**
	 * Starts a viewer chosen by the extension, which must be lower case and match a case below;
	 * any other extension does nothing. The arguments are used differently per case: images use
	 * all three, video and audio only uri, apk and pdf only file, doc and text only localFile. uri
	 * must be non-null for images, video and audio, since toString is called on it.
	 */
	public void openFile(File file, String extension, Uri uri, File localFile) {
		List<ResolveInfo> resInfoList;
		switch (extension) {
			case "png":
			case "jpg":
			case "jpeg":
			case "gif":
				// The image viewer gets a list holding just this one image.
				ArrayList<String> listOfAllImages = new ArrayList<String>();
				listOfAllImages.add(file.getAbsolutePath());

				Intent i = new Intent(mContext, ViewImageActivity1.class);
				i.putExtra("image_uri", uri.toString());
				i.putExtra("imagePath", localFile.getAbsolutePath());
				i.putStringArrayListExtra("ImagesList", listOfAllImages);
				i.putExtra("original", file.getAbsolutePath());

				mContext.startActivity(i);
				break;
			case "apk":
				// The authority is the package name plus ".provider". FileProvider throws
				// IllegalArgumentException if the file lies outside the paths that provider is
				// configured to share.
				Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				// The read grant lets the receiving app open the content URI without storage
				// permission of its own.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mContext.startActivity(intent);
				break;
			case "mp4":
			case "3gp":
			case "wmv":
				Intent i1 = new Intent(mContext, PlayVideoActivity.class);
				i1.putExtra("video_uri", uri.toString());
				mContext.startActivity(i1);
				break;
			case "pdf":
				PackageManager packageManager = mContext.getPackageManager();
				Intent testIntent = new Intent(Intent.ACTION_VIEW);
				testIntent.setType("application/pdf");
				// The probe intent has a type but no data, so it only checks that some PDF viewer
				// exists. The real intent starts only when one does and the path is a regular
				// file; otherwise a toast appears and nothing starts.
				if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0 && file.isFile()) {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					Uri uri1 = FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", file);
					intent1.setDataAndType(uri1, "application/pdf");
					intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mContext.startActivity(intent1);
				} else {
					Toast.makeText(mContext.getApplicationContext(), "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
				}
				break;
			case "mp3":
			case "ogg":
			case "aac":
			case "wav":
				Intent audioIntent = new Intent(mContext, PlayAudioActivity.class);
				audioIntent.putExtra("audio_uri", uri.toString());
				mContext.startActivity(audioIntent);
				break;
			case "doc":
			case "docx":
				// Uses localFile here, not file.
				File doc = new File(localFile.getAbsolutePath());
				Intent newDoc = new Intent(Intent.ACTION_VIEW);
				newDoc.setType("application/msword");
				Uri uri1 = FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", doc);
				newDoc.setDataAndType(uri1, "application/msword");
				newDoc.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Added after setFlags, because setFlags replaces every flag set before it.
				newDoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				resInfoList = mContext.getPackageManager().queryIntentActivities(newDoc, 0);
				ResolveInfo goodChoice = null;
				// Prefer a viewer whose activity name mentions "docs"
				for (ResolveInfo resolveInfo : resInfoList) {
					String activityName = resolveInfo.activityInfo.name;
					// The loop does not stop at a match, so when several names contain "docs" the
					// last one in the query result wins. With no match the intent stays implicit
					// and the system chooses.
					if (activityName.toLowerCase().contains("docs")) {
						goodChoice = resolveInfo;
					}
				}
				if (goodChoice != null) {
					newDoc.setClassName(goodChoice.activityInfo.packageName, goodChoice.activityInfo.name);
				}
				try {
					// Only this case catches ActivityNotFoundException and turns it into a toast.
					mContext.startActivity(newDoc);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
				}
				break;
			case "txt":
			case "xml":
			case "html":
				Log.e(TAG, "openFile: text");
				Intent intent1 = new Intent(mContext, TextFileViewActivity.class);
				intent1.putExtra("filePath", localFile.getAbsolutePath());
				intent1.putExtra("fileName", localFile.getName());
				mContext.startActivity(intent1);
				break;
		}

	}

	@Override
	public int getItemCount() {
		return fileList.size();
	}

	/**
	 * Appends and never clears: each call adds the absolute paths of filePath's direct children,
	 * so calling twice lists them twice. listFiles returns null when the path is not a readable
	 * directory, and then nothing is added. The order is whatever listFiles gives, and the adapter
	 * is not notified, so the caller refreshes the view.
	 */
	public void getFilesList(String filePath) {

		Log.e("getFilesList: ", "filePath ==> " + filePath);
		File[] children = new File(filePath).listFiles();
		Log.e(TAG, "getFilesList: " + children);

		if (children != null) {
			Log.e(TAG, "getFilesList: not null");
			for (File child : children) {
				fileList.add(child.getAbsolutePath());
				Log.e(TAG, "getFilesList: fileList" + fileList);
			}
		}

	}

	/**
	 * Looks up the row's three views once per inflated row, so binding does not search the tree
	 * again.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tv_fileName;
		ImageView iv_file;
		public CheckBox checkBox;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_fileName = itemView.findViewById(R.id.row_item_recyclebin_tv_fileName);
			iv_file = itemView.findViewById(R.id.row_item_recyclebin_iv_file);
			checkBox = itemView.findViewById(R.id.row_item_recyclebin_checkbox);
		}
	}

	/**
	 * Static, so shared by every adapter instance; each constructor call resets it.
	 */
	public static ArrayList<String> arrayListFilePaths = new ArrayList<String>();
}
