/*
 * Image button for the play control that shows one of three icon pairs, each a normal and a hover
 * drawable, according to a MediaControllState. The pairs come from the PlayeView styled attributes
 * at construction or from setIcons. Each state change passes the matching pair to
 * setBackgroundSelect.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;

/**
 * Play View Control help create Play Puse or replay view on MediaControll
 */
public class PlayeView extends HoverImageView {

    private int iconPlaye;
    private int iconPlayeHover;
    private int iconPause;
    private int iconPauseHover;
    private int iconRepet;
    private int iconRepetHover;

    /**
     * All constructors delegate down to the three-argument one, so every construction path reads
     * the XML attributes.
     */
    public PlayeView(Context context) {
        this(context, null);
    }

    public PlayeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parsAttr(attrs, defStyle);
    }


    /**
     * Only stores the ids; the shown icon changes on the next setStatView call.
     */
    public final void setIcons(int iconPlaye, int iconPlayeHover, int iconPause, int iconPauseHover, int iconRepet, int iconRepetHover) {
        this.iconPlaye = iconPlaye;
        this.iconPlayeHover = iconPlayeHover;
        this.iconPause = iconPause;
        this.iconPauseHover = iconPauseHover;
        this.iconRepet = iconRepet;
        this.iconRepetHover = iconRepetHover;
    }

    private void parsAttr(AttributeSet attrs, int defStyle) {
        // Attributes are read by index; when one is absent, getResourceId returns its second
        // argument instead.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PlayeView, defStyle, 0);

        if (ta != null) {
            iconPlaye = ta.getResourceId(3, 0);
            iconPlayeHover = ta.getResourceId(2, 0);
            iconPause = ta.getResourceId(1, 0xFF000000);
            iconPauseHover = ta.getResourceId(0, 0xFF000000);
            iconRepet = ta.getResourceId(5, 0xFF000000);
            iconRepetHover = ta.getResourceId(4, 0xFF000000);
            // recycle releases the TypedArray, so it has to come after all the reads.
            ta.recycle();
            // The button starts out with the play pair.
            setBackgroundSelect(iconPlaye, iconPlayeHover);
        }

    }

    public final void setStatView(MediaControllState state) {

        // Compares by ordinal: PAUSE and REPETE get their own pairs, and every other state,
        // including PLAYE, shows the play pair. A null state throws NullPointerException.
        if (state.ordinal() == MediaControllState.PAUSE.ordinal())
            setBackgroundSelect(iconPause, iconPauseHover);
        else if (state.ordinal() == MediaControllState.REPETE.ordinal())
            setBackgroundSelect(iconRepet, iconRepetHover);
        else
            setBackgroundSelect(iconPlaye, iconPlayeHover);
    }


}
