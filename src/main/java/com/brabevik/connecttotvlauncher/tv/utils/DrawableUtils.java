package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Drawables built or loaded for views.
 */
public class DrawableUtils {

    /**
     * Loads a drawable resource with the context's theme.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A filled circle of the given colour, as wide as the shorter side of a height x width view
     * and centred in it. For example 40 x 60 gives a circle of diameter 40 inset 10 on the left and
     * right.
     */
    public static Drawable getCircleDrawable(int height, int width, int color) {
        int diameter = Math.min(height, width);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setSize(diameter, diameter);
        int insetHorizontal = (width - diameter) / 2;
        int insetVertical = (height - diameter) / 2;
        return new InsetDrawable(circle, insetHorizontal, insetVertical, insetHorizontal, insetVertical);
    }
}
