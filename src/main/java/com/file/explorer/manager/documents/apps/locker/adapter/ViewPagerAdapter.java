/*
 * Builds one full-size ImageView per path when the pager asks for that position, and removes it
 * when the pager drops the page. Each page's key object is the view itself, so the identity test
 * in isViewFromObject matches pages to their views.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The image pages of ViewImageActivity1: one ImageView per image path, scaled to fit.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> imagesList;

    public ViewPagerAdapter(Context context, ArrayList<String> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the view it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT makes the image fill the pager page, and FIT_CENTER scales it to fit
        // without cropping.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // No placeholder is set, so the page stays blank until Glide finishes loading.
        Glide.with(context).load(new File(imagesList.get(position))).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes pages the pager no longer keeps, such as pages beyond its offscreen limit.
        container.removeView((View) object);
    }
}
