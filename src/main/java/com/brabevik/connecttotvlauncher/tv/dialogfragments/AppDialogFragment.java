/*
 * Base class for TV popup dialogs that decides whether a dialog may be shown, records its tag
 * while it is up, and routes remote-control keys to subclass hooks. Each show path checks a static
 * isCreat flag that every instance of every subclass shares, the subclass's isApprovedToShow, and
 * the sleep-mode and saved-instance state from AppInterface. Showing registers the tag in
 * FragmentUtils, and dismiss or cancel clears the flag and removes the tag again. The inner
 * AppDialog resets the sleep timer on each key-up and maps the key to a SelectEnum for the green,
 * red, back or generic hooks. setAppInterface and setStat must be called before showing.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public abstract class AppDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String Tag = AppDialogFragment.class.getName();
    AppInterface appInterface;
    private ConnectToProcessor.Stat stat = null;
    /**
     * Static, so one open dialog of any subclass makes every checkAndShow variant refuse until a
     * dismiss, cancel or setFragment(false) clears it.
     */
    private static boolean isCreat = false;
    public boolean isCanceledOnTouchOutside = false;
    private boolean isShowAfterMode = true;
    public boolean isAfterSleepMode = false;
    /**
     * When false, the next key-up skips the hooks and goes to default dialog handling, after which
     * it is reset to true.
     */
    private boolean isActionDown = true;
    // this tag for hide and show fragment .
    private String frTag;

    public final boolean isShowAfterMode() {
        return isShowAfterMode;
    }

    public final void setShowAfterMode(boolean showAfterMode) {
        isShowAfterMode = showAfterMode;
    }

    /**
     * Writes the shared static flag, so it affects whether every AppDialogFragment instance may
     * show.
     */
    public final void setFragment(boolean isCreat) {
        AppDialogFragment.isCreat = isCreat;
    }

    /**
     * Cleans up after super.dismiss: closes the on-screen keyboard, clears the shared flag and
     * unregisters the tag so checkAndShowWithTag no longer matches it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Matched by case-insensitive simple name, so any class named LoadDialog leaves the
        // keyboard open.
        if (!getClass().getSimpleName().equalsIgnoreCase(LoadDialog.class.getSimpleName())) {
            KeyboardController.getInstance().closeKeyboard();
        }
        isCreat = false;
        if (frTag != null) {
            FragmentUtils.getInstance().removeTag(frTag);
            frTag = null;
        }
    }

    public final boolean isCreat() {
        return isCreat;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isCreat = false;
        if (frTag != null) {
            FragmentUtils.getInstance().removeTag(frTag);
            frTag = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        isCreat = false;
        if (frTag != null) {
            FragmentUtils.getInstance().removeTag(frTag);
            frTag = null;
        }
    }

    public final String getFrTag() {
        return frTag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If setStat was not called first, this only prints a stack trace and creation continues.
        checkState();
        setStyle(STYLE_NORMAL, R.style.PopupTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme id of 0 selects the Dialog constructor without a theme.
        int theme = getThemeResId();
        return (theme == 0) ? new AppDialog(getActivity()) : new AppDialog(getActivity(), theme);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is configured before the view is inflated, because requestWindowFeature must
        // run before the dialog's content is set, which DialogFragment does after this view is
        // returned.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cast holds because onCreateDialog always builds an AppDialog.
        setWindowTouch(((AppDialog) getDialog()).getWindow());
        changSleepModeTime();
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // from a parent.
        return inflater.inflate(getViewResurceId(), null, false);
    }

    private void setWindowTouch(Window window) {
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // KeyEvent.ACTION_UP has the same value as MotionEvent.ACTION_UP, so this fires
                // when a touch lifts, and returning false lets the touch continue to normal
                // handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    changSleepModeTime();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this as a click listener reset the sleep timer on each click,
        // and overrides should call super to keep that.
        changSleepModeTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // postView runs before super.onViewCreated, so subclasses bind their views first.
        postView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public final void checkAndShow(FragmentManager manager, String tag) {
        // appInterface is read right away, so it must be set before this call. The flag is set
        // before show so that a second call made before the fragment attaches is refused.
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "checkAndShow isSavedInstance : " +appInterface.isSavedInstance());
        if (!isCreat && isApprovedToShow() && !appInterface.isShowSleepMode() && !appInterface.isSavedInstance()) {
            isCreat = true;
            show(manager, tag);
        }
    }

    public final void checkAndShowUiThred(final FragmentManager manager, final String tag) {
        // The same checks are run again inside the main-thread callback, so they see the state at
        // the moment the callback runs, not at the moment of the call.
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "checkAndShowUiThred checkAndShow isSavedInstance : " +appInterface.isSavedInstance());
                if (!isCreat && isApprovedToShow() && !appInterface.isShowSleepMode() && !appInterface.isSavedInstance()) {
                    isCreat = true;
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "checkAndShowUi Thred checkAndShow isCreat : " +isCreat);
                    show(manager, tag);
                }
            }
        });
    }


    public final void dismissUiThred() {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                dismissInUi();
            }
        });
    }

    private void dismissInUi() {
        dismiss();
    }


    /**
     * Shows the dialog only if the tag is still in the FragmentUtils registry, that is, registered
     * by an earlier show and not yet removed by dismiss or cancel.
     */
    public final void checkAndShowWithTag(FragmentManager manager, String tag) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "checkAndShow isSavedInstance : " +appInterface.isSavedInstance());
        if (!isCreat && isApprovedToShow() && !appInterface.isShowSleepMode() && !appInterface.isSavedInstance()) {
            if (FragmentUtils.getInstance().hasTag(tag)) {
                isCreat = true;
                show(manager, tag);
            }

        }
    }


    /**
     * Reports the dialog's real visibility, unlike isDialogShowing, which only combines flags.
     */
    public final boolean isDialogConnectInFragment() {
        return getDialog() != null && getDialog().isShowing() && !isRemoving();
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        this.frTag = tag;
        FragmentUtils.getInstance().addTag(tag);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.frTag = tag;
        FragmentUtils.getInstance().addTag(tag);
    }

    /**
     * Unlike the FragmentManager overloads, this one does not check isSavedInstance.
     */
    public final void checkAndShow(FragmentTransaction manager, String tag) {
        if (!isCreat && isApprovedToShow() && !appInterface.isShowSleepMode()) {
            isCreat = true;
            show(manager, tag);
        }
    }

    public final boolean isDialogShowing() {
        // Built from the shared flag and current approval, so it can be true for a dialog of
        // another subclass that is the one actually open.
        return isCreat && isApprovedToShow() && !appInterface.isShowSleepMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Inner class, so its key handling reads and writes the outer fields stat, isActionDown and
     * isAfterSleepMode.
     */
    public class AppDialog extends Dialog {
        private final String Tag = AppDialog.class.getName();
        /**
         * Set by onKeyLongPress and cleared on the key-up that follows, so that key-up does not
         * also fire a short-press hook.
         */
        boolean isLong = false;

        public AppDialog(Context context) {
            super(context);
        }

        public AppDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        public void showDialog() {
            show();
        }

        @Override
        public void show() {
            super.show();
        }

        public void showDialogSleepMode() {
            isAfterSleepMode = true;
            show();
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                event.startTracking();
                return true;
            } else
                return super.onKeyUp(keyCode, event);
        }


        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                changSleepModeTime();
                // After a long press, or when isActionDown is false, the key-up goes to the
                // default handling and both flags are reset.
                if (!isLong && isActionDown) {
                    ConnectToProcessor.SelectEnum selectEnum = ConnectToProcessor.getEventDispatch(event);
                    if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.GREEN.ordinal())
                        onDispatchGreen();
                    else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RED.ordinal()) {
                        onDispatchRed();
                    } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
                        if (stat != null && (stat.ordinal() == ConnectToProcessor.Stat.AGE_LIMIT.ordinal() || stat.ordinal() == ConnectToProcessor.Stat.PARENTAL_UNLOCK.ordinal())) {
                            cancleDialog();
                        } else {
                            onDispatchBack();
                        }
                    } else
                        dispatchEvent(selectEnum, event);
                    return false;
                } else {
                    isLong = false;
                    isActionDown = true;
                    return super.dispatchKeyEvent(event);
                }
            } else return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            isLong = true;
            event.startTracking();
            changSleepModeTime();
            dispatchKeyEventLong(keyCode, event);
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // startTracking on key-down is what lets a held D-pad key produce onKeyLongPress.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                event.startTracking();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    public class Selector {
    }

    public interface Success {
        void onSuccess();

        void cancle();
    }

    /**
     * Always returns false, whatever onLongEvent returns.
     */
    public boolean dispatchKeyEventLong(int keyCode, KeyEvent event) {
        onLongEvent(ConnectToProcessor.getEventDispatch(event));
        return false;
    }

    public void showFragment() {
    }

    public abstract void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event);

    public abstract boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum);

    public abstract void postView(View view);

    /**
     * Gates every checkAndShow variant and isDialogShowing.
     */
    public abstract boolean isApprovedToShow();

    public abstract void onDispatchGreen();

    public abstract void onDispatchRed();

    public abstract void onDispatchBack();

    public abstract int getThemeResId();

    /**
     * Layout inflated by onCreateView.
     */
    public abstract int getViewResurceId();

    public ConnectToProcessor.Stat getStat() {
        return stat;
    }

    /**
     * Must be set before onCreate, which checks it. It also changes what the back key does in
     * AppDialog.
     */
    public void setStat(ConnectToProcessor.Stat stat) {
        this.stat = stat;
    }

    private void checkState() {
        // Throws and catches its own NullPointerException, so a missing stat only shows up as a
        // printed stack trace.
        if (stat == null)
            try {
                onError("Stat not be null");
            } catch (NullPointerException es) {
                es.printStackTrace();
            }
    }

    private void onError(String s) throws NullPointerException {
        throw new NullPointerException(s);
    }

    public AppInterface getAppInterface() {
        return appInterface;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    private void changSleepModeTime() {
        // Guarded so key and touch events before setAppInterface do nothing instead of failing.
        if (appInterface != null)
            appInterface.changSleepModeTime();
    }

    public void closeDialog() {
        // Does nothing while the shared flag is false. Otherwise it dismisses a visible dialog or
        // cancels a hidden one, and both paths clear the flag and the tag.
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "closeDialog isCreat  : "+isCreat);
        if(isCreat) {
            if (getDialog() != null) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "getDialog Yesssssss");
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "getDialog isShoving : "+getDialog().isShowing());
                if (getDialog().isShowing())
                    dismiss();
                else
                    getDialog().cancel();
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "getDialog closeDialog : "+"finish");
            } else {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass() , "getDialog Yesssssss");
            }
        }
    }


    public final Update getCallBack() {
        // The returned Update dismisses this dialog on any update, whatever the object is.
        return new Update() {
            @Override
            public void update(Object object) {
                dismiss();
            }
        };
    }

    /**
     * Passing false sends the next key-up to default dispatch instead of the hooks.
     */
    public final void setActionDown(boolean actionDown) {
        this.isActionDown = actionDown;
    }
    private void cancleDialog() {dismiss();}


}
