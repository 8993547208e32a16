package com.brabevik.connecttotvlauncher.tv.utils;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ByReting;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DialogFilters;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.SearchDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockChanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows, hides and removes the dialogs of the activity through its support FragmentManager, by
 * the tag each dialog was shown with. AppDialogFragment registers its tag here when it is shown
 * and removes it when it is dismissed.
 */
public class FragmentUtils {

    private static FragmentUtils fragmentUtils = null;

    /**
     * Tags of the dialogs the guide page opens: info ("secondClass" is InfoFull, "VideoInfo" is
     * BeforePlayInfo), recording, parental, buy, date, filter and search dialogs, and the rating
     * dialogs the search results open ("ShowBlock", "DialogRating").
     */
    private static final String[] GUIDE_DIALOG_TAGS = new String[]{
            GuideRecord.class.getSimpleName(), UnlockChanel.class.getSimpleName(),
            BuyChannel.class.getSimpleName(), ByReting.class.getSimpleName(),
            ChengeDate.class.getSimpleName(), DialogFilters.class.getSimpleName(),
            SearchDialog.class.getSimpleName(), "secondClass", "VideoInfo", "parentalMenu",
            "ShowBlock", "DialogRating"};

    private FragmentActivity activity;
    /**
     * Tags of the dialogs shown and not yet dismissed, the most recent last.
     */
    private List<String> tags;
    /**
     * Dialogs hidden by hideAllDialogs, in the order they were hidden; showLastDialog brings them
     * back.
     */
    private List<DialogFragment> hiddenDialogs;

    private FragmentUtils(FragmentActivity activity) {
        this.activity = activity;
        tags = new ArrayList<>();
        hiddenDialogs = new ArrayList<>();
    }

    /**
     * Replaces the shared instance, so a recreated activity starts with an empty tag list.
     */
    public static FragmentUtils newInstance(FragmentActivity activity) {
        fragmentUtils = new FragmentUtils(activity);
        return fragmentUtils;
    }

    public static FragmentUtils getInstance() {
        return fragmentUtils;
    }

    public void addTag(String tag) {
        // A tag shown again moves to the end, so the list stays in showing order.
        tags.remove(tag);
        tags.add(tag);
    }

    public void removeTag(String tag) {
        tags.remove(tag);
    }

    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    private FragmentManager getManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * True while a fragment with this tag is added to the activity's manager and not being
     * removed.
     */
    public boolean isFragmentDialogExists(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    /**
     * Dismisses the dialog shown with this tag through its own dismiss, so the dialog's cleanup
     * runs. Nothing happens when no dialog has the tag.
     */
    public void dismissDialog(String tag) {
        Fragment fragment = getManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment && fragment.isAdded()) {
            dismiss((DialogFragment) fragment);
        }
    }

    /**
     * Removes the fragment with this tag from the manager at once, shown or hidden, and forgets
     * the tag.
     */
    public void destroyTagFragment(String tag) {
        FragmentManager manager = getManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "destroyTagFragment tag : " + tag);
            hiddenDialogs.remove(fragment);
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Removing by transaction skips dismiss(), so the shared open flag is cleared here.
            if (fragment instanceof AppDialogFragment) {
                ((AppDialogFragment) fragment).setFragment(false);
            }
        }
        removeTag(tag);
    }

    /**
     * Dismisses every dialog fragment of the activity.
     */
    public void dismissAllDialogs() {
        hiddenDialogs.clear();
        for (DialogFragment dialogFragment : getDialogFragments()) {
            dismiss(dialogFragment);
        }
    }

    /**
     * Hides the window of every showing dialog without removing its fragment.
     */
    public void hideAllDialogs() {
        for (DialogFragment dialogFragment : getDialogFragments()) {
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
                hiddenDialogs.remove(dialogFragment);
                hiddenDialogs.add(dialogFragment);
            }
        }
    }

    /**
     * Shows again the dialogs hidden by hideAllDialogs that are still added, in the order they
     * were hidden, so the top one ends on top. With isSleepMode the dialogs are marked as shown
     * after sleep mode.
     */
    public void showLastDialog(boolean isSleepMode) {
        List<DialogFragment> dialogs = new ArrayList<>(hiddenDialogs);
        hiddenDialogs.clear();
        for (DialogFragment dialogFragment : dialogs) {
            Dialog dialog = dialogFragment.getDialog();
            if (dialogFragment.isAdded() && !dialogFragment.isRemoving() && dialog != null && !dialog.isShowing()) {
                if (dialog instanceof AppDialogFragment.AppDialog) {
                    if (isSleepMode)
                        ((AppDialogFragment.AppDialog) dialog).showDialogSleepMode();
                    else
                        ((AppDialogFragment.AppDialog) dialog).showDialog();
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Removes the guide page's dialogs that are open.
     */
    public void checkAndRemoveGuideDialog() {
        for (String tag : GUIDE_DIALOG_TAGS) {
            if (getManager().findFragmentByTag(tag) != null) {
                destroyTagFragment(tag);
            }
        }
    }

    private List<DialogFragment> getDialogFragments() {
        List<DialogFragment> dialogs = new ArrayList<>();
        // A copy, because dismissing changes the manager's list.
        for (Fragment fragment : new ArrayList<>(getManager().getFragments())) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                dialogs.add((DialogFragment) fragment);
            }
        }
        return dialogs;
    }

    private void dismiss(DialogFragment dialogFragment) {
        // After onSaveInstanceState a plain dismiss would throw.
        if (getManager().isStateSaved()) {
            dialogFragment.dismissAllowingStateLoss();
        } else {
            dialogFragment.dismiss();
        }
    }
}
