/*
 * A LinearLayout that builds an icon and a label in code and arranges them in one of four layouts:
 * icon or text first, side by side or stacked. initView adds the two children only on its first
 * call, so the arrangement is fixed by that call and later calls are ignored. Callers fill in
 * content through getImageView and getTextView, which return null until initView has run.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;

public class MenuLayout extends LinearLayout {


    private ImageView imageView;
    private TextView textView;
    /**
     * Guards initView so the children are created and added only once.
     */
    private boolean isAddView=false;

    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(ViewType viewType){
        if(!isAddView){
            isAddView = true;
            initStateView(viewType);
        }
    }

    /**
     * Each case sets the orientation and gives both children WRAP_CONTENT params centred across
     * that orientation; only the child added second gets a margin, so the gap falls between them.
     */
    private void initStateView(ViewType viewType) {
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        // A null type falls back to image above text.
        if(viewType==null)
            viewType = ViewType.IMAGE_TEXT_VERTICAL;
        switch (viewType){
            // Icon left of text; this case takes its gap from page_item_margin_nav, while the
            // other three cases use menu_view_margin.
            case IMAGE_TEXT_HORIZONTAL:
                setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(imageParams);

                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textParams.gravity = Gravity.CENTER_VERTICAL;
                    textParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.page_item_margin_nav);
                    textView.setLayoutParams(textParams);

                    addView(imageView);
                    addView(textView);
                break;
            // Text left of icon: the params named for the image go on the TextView, and the icon
            // gets the left margin.
            case TEXT_IMAGE_HORIZONTAL:
                    setOrientation(LinearLayout.HORIZONTAL);
                     imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageParams.gravity = Gravity.CENTER_VERTICAL;
                    textView.setLayoutParams(imageParams);

                     textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textParams.gravity = Gravity.CENTER_VERTICAL;
                    textParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.menu_view_margin);
                    imageView.setLayoutParams(textParams);
                    addView(textView);
                    addView(imageView);
                break;
            // Icon above text; the label's own text is also centred so lines wrapped within it
            // stay centred.
            case IMAGE_TEXT_VERTICAL:
                    setOrientation(LinearLayout.VERTICAL);
                     imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                    imageView.setLayoutParams(imageParams);

                     textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textParams.gravity = Gravity.CENTER_HORIZONTAL;
                    textParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.menu_view_margin);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    addView(imageView);
                    addView(textView);
                break;
            // Text above icon; as in the horizontal case, the icon added second carries the top
            // margin.
            case TEXT_IMAGE_VERTICAL:
                setOrientation(LinearLayout.VERTICAL);
                 imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setLayoutParams(imageParams);

                 textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER_HORIZONTAL;
                textParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.menu_view_margin);
                imageView.setLayoutParams(textParams);
                addView(textView);
                addView(imageView);
                break;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * The first word names the child added first, so it sits at the left or on top.
     */
    public enum ViewType{
        IMAGE_TEXT_HORIZONTAL,TEXT_IMAGE_HORIZONTAL,IMAGE_TEXT_VERTICAL,TEXT_IMAGE_VERTICAL
    }

}
