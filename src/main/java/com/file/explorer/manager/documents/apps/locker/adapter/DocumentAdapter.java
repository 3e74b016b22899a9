/*
 * Lists document files by name with a type icon and opens a tapped file with a handler chosen by
 * extension. Binding works out the extension once and captures it, with the File, for the click.
 * The click either calls openFile at once or, when FileExplorer's requestNewInterstitial returns
 * true, waits for the shared interstitial to close. openFile sends text, log, XML and HTML files
 * to TextFileViewActivity and hands Word and PDF files to other apps through FileProvider content
 * URIs.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.FileExplorer;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {

    Context mContext;
    List<String> mDocList = new ArrayList<String>();
    ViewGroup mViewGroup;
    int selectedPosition;

    /**
     * The given list replaces the field's initial empty list and is read live, not copied.
     */
    public DocumentAdapter(Context mContext, List<String> mDocList) {
        this.mContext = mContext;
        this.mDocList = mDocList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_document, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        mViewGroup = parent;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final File docFile = new File(mDocList.get(position));
        holder.tv_DocName.setText(docFile.getName());
        // Matching is case-sensitive, so 'notes.TXT' gets the default icon. Extensions with no
        // openFile case, such as 'rtf', also show that icon, but tapping them does nothing.
        final String fileExtension = docFile.getName().substring(docFile.getName().lastIndexOf(".") + 1);

        switch (fileExtension) {
            case "doc":
            case "docx":
                holder.iv_Docs.setImageResource(R.drawable.ic_doc);
                break;
            case "pdf":
                holder.iv_Docs.setImageResource(R.drawable.pdficon);
                break;
            case "html":
                holder.iv_Docs.setImageResource(R.drawable.ic_html_file);
                break;
            case "xml":
                holder.iv_Docs.setImageResource(R.drawable.xml);
                break;
            case "log":
            case "txt":
                holder.iv_Docs.setImageResource(R.drawable.text);
                break;
            default:
                holder.iv_Docs.setImageResource(R.drawable.ic_text_file);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false opens the file immediately; true defers opening to onAdClosed below.
                if (!FileExplorer.getInstance().requestNewInterstitial()) {
                    openFile(fileExtension, docFile);
                } else {
                    FileExplorer.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Clears the listener and the shared ad references before LoadAds
                            // starts a new ad, then opens the file. If the ad fails to load
                            // instead, nothing is opened.
                            FileExplorer.getInstance().mInterstitialAd.setAdListener(null);
                            FileExplorer.getInstance().mInterstitialAd = null;
                            FileExplorer.getInstance().ins_adRequest = null;
                            FileExplorer.getInstance().LoadAds();
                            openFile(fileExtension, docFile);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * ext is the exact text from onBindViewHolder. Any value other than txt, log, doc, docx, xml,
     * html or pdf falls through the switch with no action.
     */
    private void openFile(String ext, File docFile) {
        switch (ext) {
            case "txt":
            case "log": {
                Intent intent = new Intent(mContext, TextFileViewActivity.class);
                intent.putExtra("filePath", docFile.getAbsolutePath());
                intent.putExtra("fileName", docFile.getName());
                mContext.startActivity(intent);

                Toast.makeText(mContext, "Text file" + docFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                break;
            }
            case "docx":
            case "doc": {
                // Both .doc and .docx are sent as application/msword. The content URI uses this
                // FileProvider authority, which must match a provider the app declares.
                final Intent officeIntent = new Intent(Intent.ACTION_VIEW);
                officeIntent.setType("application/msword");
                officeIntent.setDataAndType(FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", docFile), "application/msword");
                // setFlags replaces any earlier flags with the read grant, and NEW_TASK is then
                // added on top. The grant lets the receiving app read the content URI.
                officeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                officeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(officeIntent, 0);
                ResolveInfo bestMatch = null;
                // Keeps the last resolver whose activity class name contains 'docs', in any case.
                // If one is found, the intent becomes explicit for it; otherwise the system
                // chooses.
                for (ResolveInfo resolveInfo : resInfoList) {
                    if (resolveInfo.activityInfo.name.toLowerCase().contains("docs"))
                        bestMatch = resolveInfo;
                }
                if (bestMatch != null)
                    officeIntent.setClassName(bestMatch.activityInfo.packageName, bestMatch.activityInfo.name);

                try {
                    // If no app matches at all, ActivityNotFoundException is caught and reported
                    // as a toast.
                    mContext.startActivity(officeIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "xml":
            case "html": {
                Intent intent = new Intent(mContext, TextFileViewActivity.class);
                intent.putExtra("filePath", docFile.getAbsolutePath());
                intent.putExtra("fileName", docFile.getName());
                mContext.startActivity(intent);

                Toast.makeText(mContext, "Text file" + docFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                break;
            }
            case "pdf":

                PackageManager packageManager = mContext.getPackageManager();

                Intent testIntent = new Intent(Intent.ACTION_VIEW);
                testIntent.setType("application/pdf");

                // The query uses the type only, with MATCH_DEFAULT_ONLY, so it only tells whether
                // some default viewer accepts application/pdf; the path must also be a regular
                // file.
                List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0 && docFile.isFile()) {  // pdf exists and there is an app to handle it
                    final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    // Unlike the Word branch, no NEW_TASK flag is added, so mContext must be able
                    // to start an activity without it, as an Activity context can.
                    pdfIntent.setDataAndType(FileProvider.getUriForFile(mContext, "com.file.explorer.manager.documents.apps.locker.provider", docFile), "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Both outcomes are posted to MainActivity.mActivity's UI thread, so that
                    // static field must hold a live activity when a PDF is tapped.
                    MainActivity.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(pdfIntent);
                        }
                    });
                } else {
                    MainActivity.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext.getApplicationContext(), "There is no app to handle this type of file", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDocList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_DocName;
        ImageView iv_Docs;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_DocName = itemView.findViewById(R.id.tv_DocName);
            iv_Docs = itemView.findViewById(R.id.iv_docs);

        }

    }
}
