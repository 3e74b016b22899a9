package com.file.explorer.manager.documents.apps.locker.fragment;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts files of a given age on the phone's storage and reads a timeline list as it shows: each
 * age label with the headers of its folder-and-type groups, each group's first file, its more button.
 */
public final class TimelineRows {

    public static final long HOUR = 3600000L;
    public static final long DAY = 24 * HOUR;

    private TimelineRows() {
    }

    public static File put(String path, long age) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        FileUtils.writeStringToFile(file, path, StandardCharsets.UTF_8);
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /** Lays the list out in full and gives one line per label: "label: header; header". */
    public static List<String> shown(RecyclerView timeline) {
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 1080, 50000);
        List<String> rows = new ArrayList<>();
        for (int label = 0; label < timeline.getAdapter().getItemCount(); label++) {
            View row = timeline.findViewHolderForAdapterPosition(label).itemView;
            StringBuilder line = new StringBuilder(((TextView) row.findViewById(R.id.tv_time)).getText());
            RecyclerView groups = row.findViewById(R.id.rv_imageFolderName);
            for (int group = 0; group < groups.getAdapter().getItemCount(); group++) {
                line.append(group == 0 ? ": " : "; ").append(((TextView) group(timeline, label, group)
                        .findViewById(R.id.tv_imageFoldername)).getText());
            }
            rows.add(line.toString());
        }
        return rows;
    }

    public static View group(RecyclerView timeline, int label, int group) {
        RecyclerView groups = timeline.findViewHolderForAdapterPosition(label).itemView.findViewById(R.id.rv_imageFolderName);
        return groups.findViewHolderForAdapterPosition(group).itemView;
    }

    /** The view a tap opens the label's first file with (the thumbnail for images and videos). */
    public static View firstFile(RecyclerView timeline, int label) {
        RecyclerView files = group(timeline, label, 0).findViewById(R.id.rv_timeLineImage);
        View item = files.findViewHolderForAdapterPosition(0).itemView;
        View thumbnail = item.findViewById(R.id.iv_images_timeLine);
        return thumbnail != null ? thumbnail : item;
    }
}
