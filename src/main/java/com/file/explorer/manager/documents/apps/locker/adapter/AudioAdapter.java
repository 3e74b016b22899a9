/*
 * Lists audio files by name with a per-row icon and opens the tapped item. Zip archives get a
 * confirmation dialog that extracts them into a fixed folder, and every other file starts
 * PlayAudioActivity. mAudioList holds file paths and mIconList holds drawable resource ids at the
 * same positions. Playback goes through the app-wide FileExplorer interstitial: when
 * requestNewInterstitial reports true, starting the player waits for the ad's close callback,
 * which also resets and reloads the shared ad.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.file.explorer.manager.documents.apps.locker.FileExplorer;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.PlayAudioActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

    Context mContext;
    List<String> mAudioList;
    List<Integer> mIconList;
    ViewGroup mViewGroup;
    private InterstitialAd interstitialAd;
    /**
     * Extraction target under external storage, computed once when the adapter is built.
     */
    String unzipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FXFileExplorer" + File.separator + "unzip";
    String TAG = "AudioAdapter";
    private boolean isInterstitialAdLoaded = false;

    public AudioAdapter(Context mContext, List<String> mAudioList, List<Integer> mIconList) {
        this.mContext = mContext;
        this.mAudioList = mAudioList;
        this.mIconList = mIconList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        mViewGroup = parent;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int pos) {
        final File file = new File(mAudioList.get(pos));
        // Text after the last dot, matched case-sensitively: 'mix.ZIP' does not take the
        // extraction path, and a name with no dot yields the whole name.
        final String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);

         // Loads the resource id at the same position, so mIconList must be at least as long as
         // mAudioList.
         Glide.with(mContext).load(mIconList.get(pos)).into(holder.iv_musicIcon);

        holder.tv_AudioName.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileExtension.equals("zip")) {
                    if (isInterstitialAdLoaded) {
                        interstitialAd.show();
                    } else {
                        // A translucent full-screen dialog asks for confirmation; nothing is
                        // extracted until Okay is pressed.
                        final Dialog extractZipDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                        extractZipDialog.setContentView(R.layout.custom_extract_zip_dialog);
                        final TextView lblOkay = (TextView) extractZipDialog.findViewById(R.id.btn_okay);
                        final TextView lblCancel = (TextView) extractZipDialog.findViewById(R.id.btn_cancel);
                        final TextView lblFileName = (TextView) extractZipDialog.findViewById(R.id.id_file_name);
                        lblFileName.setText("Are you sure you want to extract " + file.getName() + "?");
                        lblCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extractZipDialog.dismiss();
                                lblFileName.setText("");
                            }
                        });
                        lblOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extractZipDialog.dismiss();
                                File f = new File(unzipPath);
                                if (!f.exists()) {
                                    // mkdir creates only the last folder, so it succeeds only when
                                    // FXFileExplorer already exists under external storage.
                                    f.mkdir();
                                }
                                Log.e("onClick: ", "file.getAbsolutePath() ==> " + file.getAbsolutePath());
                                Log.e("onClick: ", "unzipFolder.getAbsolutePath() ==> " + f.getAbsolutePath());
                                // Extracts the archive into the unzip folder; the toast below is
                                // shown once unzip returns.
                                new ZipArchive().unzip(file.getAbsolutePath(), f.getAbsolutePath(), "");
                                Toast.makeText(mContext, "extracted at" + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            }
                        });
                        extractZipDialog.show();
                    }
                } else {
                    // requestNewInterstitial picks the path: false opens the player at once, and
                    // true hands the launch to the ad listener below.
                    if (!FileExplorer.getInstance().requestNewInterstitial()) {
                        Log.e(TAG, "openFile: ads not load");

                        Uri playFileUri = Uri.fromFile(new File(mAudioList.get(pos)));
                        Intent playIntent = new Intent(mContext, PlayAudioActivity.class);
                        playIntent.putExtra("audio_uri", playFileUri.toString());
                        mContext.startActivity(playIntent);

                    } else {
                        Log.e(TAG, "openFile: ads loaded");
                        FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // The listener is detached and the ad and request references are
                                // dropped before LoadAds. This lets the next tap work with a
                                // freshly loaded ad, and this listener is not called again.
                                FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                                FileExplorer.getInstance().mInterstitialAd = null;
                                FileExplorer.getInstance().ins_adRequest = null;
                                FileExplorer.getInstance().LoadAds();

                                // Playback starts only here after the ad closes; onAdFailedToLoad
                                // below just logs and opens nothing.
                                Uri playFileUri = Uri.fromFile(new File(mAudioList.get(pos)));
                                Intent playIntent = new Intent(mContext, PlayAudioActivity.class);
                                playIntent.putExtra("audio_uri", playFileUri.toString());
                                mContext.startActivity(playIntent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e(TAG, "openFile: onAdFailedToLoad");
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
    }

    @Override
    public int getItemCount() {
        return mAudioList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_AudioName;
        ImageView iv_musicIcon;

        /**
         * Both views are looked up once per holder and reused each time the row is rebound.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_AudioName = itemView.findViewById(R.id.tv_AudioName);
            iv_musicIcon = itemView.findViewById(R.id.iv_musicIcon);
        }
    }
}
