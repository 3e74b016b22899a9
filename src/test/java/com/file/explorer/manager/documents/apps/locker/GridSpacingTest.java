/*
 * Checks getItemOffsets of GridSpacingItemDecoration on a three-column grid of six 100×100 items
 * with spacing 9, both with and without edges. The offsets helper lays the grid out through
 * Media.item so each position has an attached view. It then asks the decoration for that view's
 * Rect as left, top, right, bottom.
 */
package com.file.explorer.manager.documents.apps.locker;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.manager.documents.apps.locker.activity.RecentImagesActivity.GridSpacingItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The media grids' spacing: with the edges included every column has the spacing outside and
 * between; without, only between, starting from the second row.
 */
@RunWith(RobolectricTestRunner.class)
public class GridSpacingTest {

    @Test
    public void offsetsOfEdgeAndMiddleColumns() {
        RecyclerView grid = grid();
        GridSpacingItemDecoration withEdges = new GridSpacingItemDecoration(3, 9, true);
        // With edges, column c expects left 9 − 3c and right 3(c + 1). Top is 9 only in the first
        // row, and bottom is always 9, so position 5 (row 2, column 2) gets (3, 0, 9, 9).
        assertEquals(new Rect(9, 9, 3, 9), offsets(withEdges, grid, 0));
        assertEquals(new Rect(6, 9, 6, 9), offsets(withEdges, grid, 1));
        assertEquals(new Rect(3, 0, 9, 9), offsets(withEdges, grid, 5));

        GridSpacingItemDecoration inner = new GridSpacingItemDecoration(3, 9, false);
        // Without edges, column c expects left 3c and right 9 − 3(c + 1), so column 0 gets (0, 6).
        // Top is 9 only from the second row, and bottom is 0.
        assertEquals(new Rect(0, 0, 6, 0), offsets(inner, grid, 0));
        assertEquals(new Rect(3, 9, 3, 0), offsets(inner, grid, 4));
        assertEquals(new Rect(6, 9, 0, 0), offsets(inner, grid, 5));
    }

    private static Rect offsets(GridSpacingItemDecoration decoration, RecyclerView grid, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, Media.item(grid, position), grid, new RecyclerView.State());
        return rect;
    }

    private static RecyclerView grid() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        // The layout's three columns must match the decoration's span count of 3, or the column
        // math would not line up.
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Six items make two full rows of three.
                return 6;
            }
        });
        return grid;
    }
}
