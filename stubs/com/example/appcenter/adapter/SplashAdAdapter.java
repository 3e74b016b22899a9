// Stand-in for the maker's app-center ad library, which is not served here: lists the ads by name.
package com.example.appcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.appcenter.model.AdModel;

import java.util.ArrayList;

/**
 * The splash home's ad grid: one cell per ad, showing its name in a TextView made in code.
 */
public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AdModel> adList;

    public SplashAdAdapter(Context mContext, ArrayList<AdModel> adList) {
        this.mContext = mContext;
        this.adList = adList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(adList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
