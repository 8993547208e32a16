/*
 * Base RecyclerView holder for an app tile: a logo, a check mark and a tinted copy of the logo
 * shown as a selection overlay. setDrawableRes puts the drawable on the logo and a recoloured copy
 * on the overlay, and addparams sizes both. As an Observer, update receives the selected position
 * and shows the overlay only on the holder whose pos, set through setPos, matches it. Taps go to
 * onClickItem with the adapter position. logo is never assigned in this class, so it must be
 * non-null before addparams or setDrawableRes is called.
 */
package com.brabevik.connecttotvlauncher.tv.widget.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;

import java.util.Observable;
import java.util.Observer;

public abstract class AppsHolder extends RecyclerView.ViewHolder implements Observer, View.OnClickListener {
    public ImageView logo;
    public TextView name;
    public ImageView check;
    private ImageView selectLogo;
    private Drawable drawableRes;
    private Context context;

    public AppsHolder(@NonNull View itemView,final Context context) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
        check = itemView.findViewById(R.id.cheick);
        check.setVisibility(View.INVISIBLE);
        // Half the intrinsic width of item_img_sel, used as a negative left margin so the check
        // mark sits half outside its slot. For example, a 40 px drawable gives a margin of -20.
        // The cast on the next line requires the check view's parent to be a RelativeLayout.
        int w = ContextCompat.getDrawable(context, R.drawable.item_img_sel).getIntrinsicWidth() / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) check.getLayoutParams();
        layoutParams.leftMargin = -w;
        check.setLayoutParams(layoutParams);
        selectLogo = itemView.findViewById(R.id.select_logo);


    }

    /**
     * Mirrors the overlay's visibility so that update changes the view only when the state
     * actually flips.
     */
    boolean isSelect = false;

    public void select() {
        isSelect = true;
        selectLogo.setVisibility(View.VISIBLE);
        selectLogo.bringToFront();
    }

    public void addparams(final int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        // Both the logo and the overlay get 70% of the given width as a square, truncated by the
        // int cast. For example, width 201 gives 140.7, which becomes 140.
        layoutParams.width = (int) (width * 0.7);
        layoutParams.height = (int) (width * 0.7);
        logo.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) selectLogo.getLayoutParams();
        layoutParams.width = (int) (width * 0.7);
        layoutParams.height = (int) (width * 0.7);
        selectLogo.setLayoutParams(layoutParams);
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap. The SRC_IN filter keeps each
     * pixel's alpha but replaces its colour with icon_selectid_color. The filter and callback are
     * then cleared on the input, because the same instance is also the logo background and must
     * stay untinted. Drawables without an intrinsic size report -1, which makes createBitmap
     * throw.
     */
    private Drawable transform(Drawable in) {

        final int w = in.getIntrinsicWidth();
        final int h = in.getIntrinsicHeight();
        final Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(out);
        in.setBounds(0, 0, w, h);
        in.setColorFilter(context.getResources().getColor(R.color.icon_selectid_color), PorterDuff.Mode.SRC_IN);
        in.draw(canvas);
        in.setColorFilter(null);
        in.setCallback(null);

        return new BitmapDrawable(context.getResources(), out);
    }


    public void unSelect() {
        isSelect = false;
        selectLogo.setVisibility(View.INVISIBLE);
    }

    public void setDrawableRes(Drawable drawableRes) {
        this.drawableRes = drawableRes;
        logo.setBackground(this.drawableRes);
        selectLogo.setBackground(transform(drawableRes));
    }

    /**
     * Starts at -1, so no broadcast adapter position (always 0 or more) matches until setPos is
     * called.
     */
    int pos = -1;

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void update(Observable observable, Object o) {
        // The notified object must be an Integer; null fails on unboxing. For example, if pos is
        // 2, a broadcast of 2 selects this holder and a broadcast of 5 unselects it.
        int p = (int) o;
        if (pos == p) {
            if (isSelect == false) {
                select();
            }

        } else {
            if (isSelect)
                unSelect();

        }
    }

    @Override
    public void onClick(View view) {
        onClickItem(getAdapterPosition());
    }


    public abstract void onClickItem(final int pos);

}
