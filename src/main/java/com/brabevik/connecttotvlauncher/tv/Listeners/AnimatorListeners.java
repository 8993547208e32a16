package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.animation.Animator;

/**
 * Animator listener that reports the start and the end of an animation to an AnimatorProcess,
 * together with the open flag given for that animation by setOpen.
 */
public class AnimatorListeners implements Animator.AnimatorListener {

    private AnimatorProcess animatorProcess;
    private boolean isOpen = false;

    public AnimatorListeners(AnimatorProcess animatorProcess) {
        this.animatorProcess = animatorProcess;
    }

    /**
     * Sets the flag passed to the next start and end callbacks
     * @param isOpen
     *            boolean
     * @return this listener, for ViewPropertyAnimator.setListener
     */
    public AnimatorListeners setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        animatorProcess.onStart(isOpen);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancelled animation also ends here, so onEnd runs once for every animation.
        animatorProcess.onEnd(isOpen);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public interface AnimatorProcess {
        void onStart(boolean open);

        void onEnd(boolean open);
    }
}
