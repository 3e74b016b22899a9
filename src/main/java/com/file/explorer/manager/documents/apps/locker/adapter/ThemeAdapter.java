/*
 * Shows one colored circle per entry in Share.themeList, colored from Share.themeColor at the same
 * index, and sizes each circle from the height of the LinearLayout passed in. Tapping a circle
 * starts a ThemeColorLoader for that theme name with its spaces removed, returns the name to the
 * calling Activity as a RESULT_OK result and finishes it. The context must therefore be an
 * Activity. Share.themeColor needs at least as many entries as Share.themeList, since the item
 * count comes from themeList but colors are read by the same position.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.ThemeColorLoader;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    private Context context;
    private int index;
    private static final String TAG = "ThemeAdapter";
    private LinearLayout lnr;

    public ThemeAdapter(Context context, int index, LinearLayout lnr) {
        this.context = context;
        this.index = index;
        this.lnr = lnr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_theme, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Shared by all rows and overwritten by each layout callback.
     */
    int height, width;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each bind registers a one-shot listener that removes itself on the first layout pass,
        // then makes the row a square of lnr's height divided by 6.17. For example, a 1234 px
        // layout gives 200 px sides. requestLayout only schedules a pass, so the sizes written
        // right after it are still applied.
        final ViewTreeObserver vto = lnr.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lnr.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = lnr.getHeight(); //height is ready
                holder.rel.requestLayout();
                holder.rel.getLayoutParams().height = (int) (height / 6.17);
                holder.rel.getLayoutParams().width = (int) (height / 6.17);
            }
        });

        // Holders are never recycled, so every row gets a fresh holder and its own layout
        // listener.
        holder.setIsRecyclable(false);

        Log.e(TAG, "onBindViewHolder: ---------->>>>>> " + Color.parseColor(Share.themeColor[position]));
        holder.iv_color_circle.setBackgroundColor(Color.parseColor(Share.themeColor[position]));
        holder.iv_color_circle.setBackgroundResource(R.drawable.custom_circle);
        // The resource set on the previous line replaces the plain color, and the color is applied
        // here instead. mutate gives this view its own copy of the circle drawable, so coloring it
        // does not tint other rows. The cast throws unless custom_circle resolves to a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.iv_color_circle.getBackground().getCurrent().mutate();
        drawable.setColor(Color.parseColor(Share.themeColor[position]));

        // The ring image also gets a mutated copy. Its stroke uses the theme color at the
        // round_view_theme dimension, truncated to whole pixels.
        GradientDrawable d = (GradientDrawable) holder.img.getDrawable().mutate();
        d.setStroke((int) context.getResources().getDimension(R.dimen.round_view_theme), Color.parseColor(Share.themeColor[position]));


        holder.iv_color_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader gets the name with all spaces removed, e.g. "Dark Blue" becomes
                // "DarkBlue", while the result extra keeps the name as listed.
                new ThemeColorLoader(Share.themeList[position].replace(" ", ""), context, "onlyColor").execute();
                Intent data = new Intent();
                data.putExtra("theme", Share.themeList[position]);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from themeList alone.
        return Share.themeList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_color_circle;
        ImageView iv_color_select;
        RelativeLayout rel;
        ImageView img;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_color_circle = itemView.findViewById(R.id.iv_color_circle);
            iv_color_select = itemView.findViewById(R.id.iv_color_select);
            rel = itemView.findViewById(R.id.rel);
            img = itemView.findViewById(R.id.img);

        }
    }
}
