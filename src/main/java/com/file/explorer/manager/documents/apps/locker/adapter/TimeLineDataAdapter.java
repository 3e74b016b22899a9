/*
 * Shows at most four files as list rows, picks a row kind from each file's extension, and opens
 * the file in a matching viewer when its row is tapped. getItemViewType maps the extension to a
 * code from 0 to 6. onCreateViewHolder turns that code into one of two holder layouts, and
 * onBindViewHolder switches on the same code to fill the row and attach a click handler. Every
 * click first calls requestNewInterstitial on the FileExplorer singleton: on false the viewer
 * opens at once, and on true the open waits in an ad listener until the ad is closed. The size
 * fields and the extension field are scratch state that each bind or type query overwrites.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.file.explorer.manager.documents.apps.locker.FileExplorer;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.PlayAudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;
import com.file.explorer.manager.documents.apps.locker.activity.ViewImageActivity1;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as the base ViewHolder type and each
 * bind case casts them to the class that onCreateViewHolder built for the same type code.
 */
public class TimeLineDataAdapter extends RecyclerView.Adapter {

    /**
     * Row order follows this list, and each position indexes it directly. Click handlers keep the
     * position they were bound with and read the list again only when they run.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Used for drawables, Glide, the package manager, toasts and starting activities. Rows are
     * inflated from the parent's context instead.
     */
    public Context mContext;
    long fileSizeInBytes, fileSizeInKB, fileSizeInMB;  //Size of the bound file in bytes, KB and MB.
    String TAG = "TimeLineDataAdapter";
    /**
     * Written by each getItemViewType call and read only there. It holds the path text from the
     * last dot onward, dot included, such as ".mp3".
     */
    String strExtension;
    /**
     * Holds the icon of the APK row bound most recently. Each APK bind replaces it before the icon
     * is shown.
     */
    Drawable appIcon;
    /**
     * The complete path list, in list order, is handed to the image viewer as "ImagesList" so that
     * it can page beyond the tapped image.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * fileList is the caller's list, not a copy. imagePaths is a snapshot of its paths taken
     * here and is not refreshed if that list changes later.
     */
    public TimeLineDataAdapter(Context mContext, List<File> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
        // Paths are stored as absolute paths, the same form that getItemViewType and the image
        // click handler read.
        for (int i = 0; i < fileList.size(); i++) {
            String path = fileList.get(i).getAbsolutePath();
            imagePaths.add(path);
        }
    }

    /**
     * Inflates a layout for a type code from getItemViewType. Codes 0, 1, 4, 5 and 6 share the
     * icon, name and size row. Codes 2 and 3 share the single-image row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 through 6, so the null default is not reached through
        // this adapter's own type codes.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_audio, parent, false);
                return new AudioViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_audio, parent, false);
                return new AudioViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_timelineimages, parent, false);
                return new ImagesViewHolder(view);
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_timelineimages, parent, false);
                return new ImagesViewHolder(view);
            }
            case 4:
            case 5:
            case 6: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_audio, parent, false);
                return new AudioViewHolder(view);
            }
            default:
                return null;
        }
    }

    /**
     * Fills the row for one file and sets its tap action. The switch uses the holder's type, so
     * each cast matches the holder class that onCreateViewHolder chose for that code.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Every case logs, fills the row, and installs a click listener built the same way: open
        // now, or open later in onAdClosed.
        switch (holder.getItemViewType()) {
            case 0: {
                Log.e(TAG, "onBindViewHolder: audio");
                // Context.getDrawable(int) needs API 21. On older releases this branch sets no
                // icon and leaves the image view as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ((AudioViewHolder) holder).iv_audio.setImageDrawable(mContext.getDrawable(R.drawable.disc));
                // Each step uses integer division and rounds down. For example, 1,572,864 bytes
                // gives 1536 KB and then 1 MB. A file under 1,048,576 bytes shows its KB instead,
                // and a missing file has length 0.
                fileSizeInBytes = fileList.get(position).length(); //Finally, this is our file size
                fileSizeInKB = fileSizeInBytes / 1024; //Now we have our size as KB
                fileSizeInMB = fileSizeInKB / 1024; //And this will give us the size as MB

                ((AudioViewHolder) holder).tv_name.setText(fileList.get(position).getName());
                ((AudioViewHolder) holder).tv_size.setText(fileSizeInMB > 0 ? fileSizeInMB + "MB" : fileSizeInKB + "KB");

                ((AudioViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When requestNewInterstitial returns false, the player opens right away.
                        // When it returns true, the same open is moved into onAdClosed on the
                        // singleton's mInterstitialAd.
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            Uri uri = Uri.fromFile(fileList.get(position));
                            Intent intent = new Intent(mContext, PlayAudioActivity.class);
                            intent.putExtra("audio_uri", uri.toString());
                            mContext.startActivity(intent);
                        } else {
                            // The listener is attached to the shared interstitial object, so a
                            // later tap on any row replaces it before this one fires.
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // The listener is removed before the ad reference is set to
                                    // null, because after that the ad can no longer be reached
                                    // through the singleton. The ad request is cleared as well,
                                    // and LoadAds runs last.
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    // This repeats the immediate branch exactly, so the player
                                    // gets the same "audio_uri" extra whether or not an ad was
                                    // shown.
                                    Uri uri = Uri.fromFile(fileList.get(position));
                                    Intent intent = new Intent(mContext, PlayAudioActivity.class);
                                    intent.putExtra("audio_uri", uri.toString());
                                    mContext.startActivity(intent);

                                }

                                // Only the superclass is called here, so this listener opens the
                                // file in onAdClosed and nowhere else.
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
                });
                break;
            }
            case 1: {
                // APK rows show the package icon when the archive can be parsed, and they install
                // or view the archive on tap.
                Log.e(TAG, "onBindViewHolder: apk");
                // The icon is read from the row's own APK file.
                PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(fileList.get(position).getPath(), 0);
                // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
                // In that case the row shows the generic downloaded-app icon instead.
                if (packageInfo != null) {
                    // Both source paths are pointed at the archive file so that loadIcon resolves
                    // resources from this file rather than from an installed package.
                    packageInfo.applicationInfo.sourceDir = packageInfo.applicationInfo.publicSourceDir = fileList.get(position).getPath();
                    appIcon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
                    ((AudioViewHolder) holder).iv_audio.setImageDrawable(appIcon);
                } else {
                    ((AudioViewHolder) holder).iv_audio.setImageResource(R.drawable.ic_downloadedapp);
                }
                // These are the same integer steps as in the audio case, applied to the APK's
                // length.
                fileSizeInBytes = fileList.get(position).length(); //Finally, this is our file size
                fileSizeInKB = fileSizeInBytes / 1024; //Now we have our size as KB
                fileSizeInMB = fileSizeInKB / 1024; //And this will give us the size as MB

                ((AudioViewHolder) holder).tv_name.setText(fileList.get(position).getName());
                ((AudioViewHolder) holder).tv_size.setText(fileSizeInMB > 0 ? fileSizeInMB + "MB" : fileSizeInKB + "KB");
                ((AudioViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            // A new File is built from the stored path, so the URI refers to the
                            // same location as the row.
                            File file = new File(fileList.get(position).getPath());
                            // FileProvider gives a content URI whose authority is the app's
                            // package name plus ".provider". getUriForFile throws
                            // IllegalArgumentException if no configured provider path covers the
                            // file.
                            Uri uriFile = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The package-archive MIME type routes the view intent to an
                            // installer.
                            intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
                            // setFlags replaces all flags with read permission only, which lets
                            // the receiving app open the content URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    // These steps are the same as in the immediate branch and run
                                    // only after the ad has been closed.
                                    File file = new File(fileList.get(position).getPath());
                                    Uri uriFile = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(intent);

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
                });
                break;
            }
            case 2: {
                // Image rows show a Glide thumbnail in place of a name and size, and they open the
                // in-app image viewer.
                Log.e(TAG, "onBindViewHolder: images");

                // The placeholder shows until Glide finishes decoding, and it is the image that
                // remains if the load fails.
                RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                        .load(fileList.get(position))
                        .placeholder(R.drawable.img);

                // into() binds the request to this ImageView. When the view is reused, Glide
                // replaces any earlier request on it.
                thumbnailRequest.into(((ImagesViewHolder) holder).imageView);
                ((ImagesViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            Uri uri = Uri.fromFile(fileList.get(position));
                            Intent intent = new Intent(mContext, ViewImageActivity1.class);
                            intent.putExtra("image_uri", uri.toString());
                            // "imagePath" and "original" both carry the tapped file's absolute
                            // path, next to the file URI in "image_uri".
                            intent.putExtra("imagePath", fileList.get(position).getAbsolutePath());
                            // The whole snapshot is passed, not just the rows on screen. With ten
                            // files, four are shown but all ten paths are sent.
                            intent.putStringArrayListExtra("ImagesList", imagePaths);
                            intent.putExtra("original", fileList.get(position).getAbsolutePath());
                            mContext.startActivity(intent);
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    Uri uri = Uri.fromFile(fileList.get(position));
                                    Intent intent = new Intent(mContext, ViewImageActivity1.class);
                                    intent.putExtra("image_uri", uri.toString());
                                    intent.putExtra("imagePath", fileList.get(position).getAbsolutePath());
                                    // The ad-deferred branch sends the same four extras as the
                                    // immediate one.
                                    intent.putStringArrayListExtra("ImagesList", imagePaths);
                                    intent.putExtra("original", fileList.get(position).getAbsolutePath());
                                    mContext.startActivity(intent);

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
                });
                break;
            }
            case 3: {
                // Video rows reuse the image-row layout. Glide loads a still from the local video
                // file as the thumbnail.
                Log.e(TAG, "onBindViewHolder: videos");

                // Videos use the unsupported-file drawable as their placeholder, so that drawable
                // is also what stays shown if no frame can be decoded.
                RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                        .load(fileList.get(position))
                        .placeholder(R.drawable.ic_un_supported_file);

                thumbnailRequest.into(((ImagesViewHolder) holder).imageView);
                ((ImagesViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            Uri uri = Uri.fromFile(fileList.get(position));
                            Intent intent = new Intent(mContext, PlayVideoActivity.class);
                            // The player receives a file URI string under "video_uri".
                            intent.putExtra("video_uri", uri.toString());
                            mContext.startActivity(intent);
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    Uri uri = Uri.fromFile(fileList.get(position));
                                    Intent intent = new Intent(mContext, PlayVideoActivity.class);
                                    intent.putExtra("video_uri", uri.toString());
                                    mContext.startActivity(intent);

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
                });
                break;
            }
            case 4: {
                // PDF rows have an icon and a size, and they hand the file to an external PDF
                // viewer on tap.
                Log.e(TAG, "onBindViewHolder: pdf");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                    ((AudioViewHolder) holder).iv_audio.setImageDrawable(mContext.getDrawable(R.drawable.pdficon));
                fileSizeInBytes = fileList.get(position).length(); //Finally, this is our file size
                fileSizeInKB = fileSizeInBytes / 1024; //Now we have our size as KB
                fileSizeInMB = fileSizeInKB / 1024; //And this will give us the size as MB

                ((AudioViewHolder) holder).tv_name.setText(fileList.get(position).getName());
                ((AudioViewHolder) holder).tv_size.setText(fileSizeInMB > 0 ? fileSizeInMB + "MB" : fileSizeInKB + "KB");
                ((AudioViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            // The file comes from the list at tap time, using the position
                            // captured when the row was bound.
                            File file = fileList.get(position);
                            PackageManager manager = mContext.getPackageManager();
                            Intent open = new Intent(Intent.ACTION_VIEW);
                            open.setType("application/pdf");
                            // This probe intent has a type but no data. It only checks whether any
                            // activity accepts application/pdf before a real URI is built.
                            List<ResolveInfo> list = manager.queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY);

                            // The viewer opens only if at least one handler exists and the path is
                            // a regular file. A missing file or a directory shows the same "no
                            // app" toast as having no handler.
                            if (list.size() > 0 && file.isFile()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The provider authority here is written out in full rather than
                                // built from getPackageName() as in the APK case.
                                Uri uri = FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", file);
                                intent.setDataAndType(uri, "application/pdf");
                                // Read permission lets the external viewer open the content URI.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    // The ad-deferred branch runs the same handler probe and file
                                    // check before it opens anything.
                                    File file = fileList.get(position);
                                    PackageManager manager = mContext.getPackageManager();
                                    Intent open = new Intent(Intent.ACTION_VIEW);
                                    open.setType("application/pdf");
                                    List<ResolveInfo> list = manager.queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY);

                                    if (list.size() > 0 && file.isFile()) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri uri = FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", file);
                                        intent.setDataAndType(uri, "application/pdf");
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                                    }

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
                });

                break;
            }
            case 5: {
                // Text rows open the in-app text viewer, which is given both the path and the
                // display name.
                Log.e(TAG, "onBindViewHolder: text");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                    ((AudioViewHolder) holder).iv_audio.setImageDrawable(mContext.getDrawable(R.drawable.text));
                fileSizeInBytes = fileList.get(position).length(); //Finally, this is our file size
                fileSizeInKB = fileSizeInBytes / 1024; //Now we have our size as KB
                fileSizeInMB = fileSizeInKB / 1024; //And this will give us the size as MB

                ((AudioViewHolder) holder).tv_name.setText(fileList.get(position).getName());
                ((AudioViewHolder) holder).tv_size.setText(fileSizeInMB > 0 ? fileSizeInMB + "MB" : fileSizeInKB + "KB");
                ((AudioViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            File file = fileList.get(position);
                            // No external handler is queried here. Only a regular file is opened,
                            // and anything else gets the toast.
                            if (file.isFile()) {
                                Intent intent = new Intent(mContext, TextFileViewActivity.class);
                                // "filePath" uses getPath() and not the absolute path, so it keeps
                                // the form in which the File was created.
                                intent.putExtra("filePath", fileList.get(position).getPath());
                                intent.putExtra("fileName", fileList.get(position).getName());
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    File file = fileList.get(position);
                                    if (file.isFile()) {
                                        Intent intent = new Intent(mContext, TextFileViewActivity.class);
                                        intent.putExtra("filePath", fileList.get(position).getPath());
                                        intent.putExtra("fileName", fileList.get(position).getName());
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                                    }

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
                });
                break;
            }
            case 6: {
                // XML rows are handled exactly like text rows, with the same icon and the same
                // in-app viewer.
                Log.e(TAG, "onBindViewHolder: xml");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                    ((AudioViewHolder) holder).iv_audio.setImageDrawable(mContext.getDrawable(R.drawable.text));
                fileSizeInBytes = fileList.get(position).length(); //Finally, this is our file size
                fileSizeInKB = fileSizeInBytes / 1024; //Now we have our size as KB
                fileSizeInMB = fileSizeInKB / 1024; //And this will give us the size as MB

                ((AudioViewHolder) holder).tv_name.setText(fileList.get(position).getName());
                ((AudioViewHolder) holder).tv_size.setText(fileSizeInMB > 0 ? fileSizeInMB + "MB" : fileSizeInKB + "KB");
                ((AudioViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FileExplorer.getInstance().requestNewInterstitial()) {
                            File file = fileList.get(position);
                            // The same regular-file check as the text case decides between opening
                            // the viewer and showing the toast.
                            if (file.isFile()) {
                                Intent intent = new Intent(mContext, TextFileViewActivity.class);
                                intent.putExtra("filePath", fileList.get(position).getPath());
                                intent.putExtra("fileName", fileList.get(position).getName());
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                    FileExplorer.getInstance().mInterstitialAd = null;
                                    FileExplorer.getInstance().ins_adRequest = null;
                                    FileExplorer.getInstance().LoadAds();
                                    File file = fileList.get(position);
                                    if (file.isFile()) {
                                        Intent intent = new Intent(mContext, TextFileViewActivity.class);
                                        intent.putExtra("filePath", fileList.get(position).getPath());
                                        intent.putExtra("fileName", fileList.get(position).getName());
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                                    }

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
                });

                break;
            }
        }
    }

    /**
     * RecyclerView asks for positions only below this count, so binds and type queries never index
     * past the fourth file.
     */
    @Override
    public int getItemCount() {
        // At most four rows are shown. With ten files only the first four appear, while
        // imagePaths still holds all ten paths.
        if (fileList.size() > 4) {
            return 4;
        }
        return fileList.size();
    }

    /**
     * Maps the text after the last dot in the absolute path to a type code. The code decides both
     * the layout and the bind case.
     */
    @Override
    public int getItemViewType(int position) {
        // The extension keeps its dot, and the comparisons are case-sensitive, so ".MP3" does not
        // match ".mp3".
        strExtension = fileList.get(position).getAbsolutePath().substring(fileList.get(position).getAbsolutePath().lastIndexOf("."));
        // The initial 0 is always overwritten, because every chain branch, including the final
        // else, assigns type.
        int type = 0;
        if (strExtension.equals(".mp3") || strExtension.equals(".aac") || strExtension.equals(".wav") || strExtension.equals(".ogg")) {
            type = 0;
        } else if (strExtension.equals(".apk")) {
            // Code 1 means an APK row. It uses the icon layout, with the icon read from the
            // archive.
            type = 1;
        } else if (strExtension.equals("jpg") || strExtension.equals("jpeg") || strExtension.equals("png")) {
            type = 2;
        } else if (strExtension.equals(".mp4") || strExtension.equals(".mkv") || strExtension.equals(".avi") || strExtension.equals(".3gp") || strExtension.equals(".wmv")) {
            // Code 3 means a video row, drawn with the image layout and a Glide thumbnail.
            type = 3;
        } else if (strExtension.equals(".pdf")) {
            type = 4;
        } else if (strExtension.equals(".txt")) {
            type = 5;
        } else if (strExtension.equals(".xml")) {
            type = 6;
        } else {
            // Any extension not listed above falls through to code 2, so an unknown file is drawn
            // as an image row and opened in the image viewer.
            type = 2;
        }
        return type;
    }

    /**
     * Holder for rows with an icon, name and size, used for codes 0, 1, 4, 5 and 6. Its views are
     * looked up once here and reused on each bind.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_audio;
        TextView tv_name, tv_size;

        public AudioViewHolder(View itemView) {
            super(itemView);

            // These IDs must exist in row_item_audio, or the fields stay null and the first bind
            // that uses them throws.
            iv_audio = (ImageView) itemView.findViewById(R.id.iv_audio);
            tv_name = itemView.findViewById(R.id.tv_itemName);
            tv_size = itemView.findViewById(R.id.tv_itemSize);
        }
    }

    /**
     * Holder for codes 2 and 3, holding only the thumbnail view that Glide fills and that takes
     * the tap.
     */
    public class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            // Logs each new holder view, which happens only when RecyclerView inflates a row, not
            // on every bind.
            Log.e("ImagesViewHolder: ", "itemView ==> " + itemView);
            // The thumbnail ID must exist in row_item_timelineimages for the Glide load and the
            // click listener to work.
            imageView = (ImageView) itemView.findViewById(R.id.iv_images_timeLine);
        }
    }

}
