/*
 * Shows one section per TimeLineModel: a bold, dark-gray date heading above a nested single-column
 * list. Each bind gives that inner list a new ImageFolderAdapter built from the model's child list
 * and the OnClickMore passed in at construction, so taps in every section go to the same handler.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.MyViewHolder> {

	ViewGroup mViewGroup;
	TimeLineModel model;
	List<String> timeList = new ArrayList<String>();
	List<File> imageFileList = new ArrayList<>();
	String TAG = "TimeLineAdapter";
	Context mContext;
	List<TimeLineModel> modelList = new ArrayList<>();
	ImageFolderAdapter.OnClickMore onClickMore;

	public TimeLineAdapter(Context mContext, List<TimeLineModel> modelList, ImageFolderAdapter.OnClickMore onClickMore) {
		this.mContext = mContext;
		this.modelList = modelList;
		this.onClickMore = onClickMore;
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_timeline_adapter, parent, false);
		MyViewHolder vhItem = new MyViewHolder(view);
		// Overwritten on every onCreateViewHolder call, so it holds the parent from the most
		// recent one.
		mViewGroup = parent;
		return vhItem;
	}

	@Override
	public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {
		// Concatenating with "" turns any date value into text, so a null date shows as "null".
		holder.tv_time.setText("" + modelList.get(i).getDate());

		holder.tv_time.setTextColor(Color.DKGRAY);
		holder.tv_time.setTypeface(Typeface.DEFAULT_BOLD);

		// The spacing is _2sdp converted to pixels and truncated to an int.
		Share.SpacesItemDecoration spacesItemDecoration = new Share.SpacesItemDecoration((int) mContext.getResources().getDimension(R.dimen._2sdp));
		// A reused holder's inner list already has its spacing.
		if (holder.rv_imageFolderName.getItemDecorationCount() == 0)
			holder.rv_imageFolderName.addItemDecoration(spacesItemDecoration);
		// A new inner adapter on each bind replaces whatever the reused holder showed before.
		holder.rv_imageFolderName.setAdapter(new ImageFolderAdapter(mContext, modelList.get(i).getTimeLineChildModelList(), onClickMore));

	}

	@Override
	public int getItemViewType(int position) {
		// Returns the default, so every row shares one view type and layout.
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return modelList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tv_time;
		RecyclerView rv_imageFolderName;

		public MyViewHolder(View view) {
			super(view);

			tv_time = view.findViewById(R.id.tv_time);
			rv_imageFolderName = view.findViewById(R.id.rv_imageFolderName);
			// One column makes the inner grid a vertical list. It is set here once per holder,
			// since holders are created once and bound many times.
			GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 1);
			rv_imageFolderName.setLayoutManager(mGridLayoutManager);
		}
	}
}
