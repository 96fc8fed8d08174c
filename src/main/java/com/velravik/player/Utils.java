package com.velravik.player;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velravik.player.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen sizes and layouts for the player.
 */
public class Utils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The long edge of the whole display, system bars included. In landscape it is the width the
     * player can take.
     */
    public static int getTotalHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (manager != null) {
            manager.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return Math.max(size.x, size.y);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The class of a source's items: that of its first item, or Object for an empty source.
     */
    public static Class getContentClass(List<?> source) {
        if (source == null || source.isEmpty() || source.get(0) == null) {
            return Object.class;
        }
        return source.get(0).getClass();
    }

    /**
     * Lays a channel matrix over a window of width x height: one cell per matrix entry, row by row,
     * each cell an equal share of the window. For [[1, 2], [3, 4]] over 800 x 600, channel 4 gets
     * (400, 300, 800, 600).
     */
    public static List<MultiChannel> multiGroup(int[][] matrix, int width, int height) {
        List<MultiChannel> cells = new ArrayList<>();
        if (matrix == null) {
            return cells;
        }
        int rows = matrix.length;
        for (int row = 0; row < rows; row++) {
            int columns = matrix[row].length;
            for (int column = 0; column < columns; column++) {
                Rect rect = new Rect(width * column / columns, height * row / rows,
                        width * (column + 1) / columns, height * (row + 1) / rows);
                cells.add(new MultiChannel(matrix[row][column], rect));
            }
        }
        return cells;
    }
}
