/*
 * Animation listener that forwards start and end events to empty hooks meant for overriding,
 * passing them the id and open flag stored beforehand. When isVideo is true the start is ignored
 * and only endAnim(id) runs; otherwise startAnim(id, open) and endAnim(id, open) run.
 */
package com.brabevik.connecttotvlauncher.mediaview.listener;

import android.view.animation.Animation;

public class MediaControlAnimationListner implements Animation.AnimationListener {
    boolean open;
    int id;
    boolean isVideo;

    public MediaControlAnimationListner(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Call before the animation starts so the hooks receive these values.
     */
    public void setAnimStartVaryable(int id ,boolean open){
        this.id = id;
        this.open = open;
    }
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(!isVideo) {
            startAnim(id,open);
        }
    }

    protected void startAnim(int id,boolean open) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(isVideo){
            endAnim(id);
        } else {
            endAnim(id,open);
        }
    }
    protected void endAnim(int id,boolean open){
    }

    protected void endAnim(int id){
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
