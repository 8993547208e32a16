/*
 * Static view helpers: the height of the system navigation bar, a box placed just below a view,
 * and a version-code check.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;

public class ViewUtils {


    /**
     * Looks up the framework's navigation_bar_height dimen by name and returns 0 when the lookup
     * yields no id.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Returns {x, y, width, height}. y is the view's screen top plus 110% of its height, so the
     * box starts just below the view. height is four times chanels_name_heigth. Returns null for a
     * null view or when getLocationOnScreen throws NullPointerException.
     */
    public static int[] locateView(View v, boolean isNavigationBar) {

        int result[] = new int[4];
        int[] loc = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(loc);
        } catch (java.lang.NullPointerException e) {
            return null;
        }


        result[0] = loc[0];
        result[1] = loc[1] + (int) (v.getHeight() * 1.1);

        result[2] = v.getMeasuredWidth();
        result[3] = (int) (v.getContext().getResources()
                .getDimension(R.dimen.chanels_name_heigth) * 4);
        return result;
    }

    public static boolean isAddNavigationBar(int versionCode) {
        return versionCode == 2;
    }
}
