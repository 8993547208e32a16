/*
 * Shows a language picker at a caller-given screen point. The caller sets the selection callback
 * and the `loc_int` position before the view is built. `onCreateView` then anchors the window at
 * that point, and `postView` fills the layout with the user's current language and links its close
 * callback to `dismiss`. YELLOW, red and back keys close the popup, and every other key goes to
 * the layout.
 */
package com.brabevik.connecttotvlauncher.tv.popupdialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.widget.LanguagePopUpLayout;

public class LanguagesPopUp extends AppDialogFragment {

    LanguagePopUpLayout languagePopUp;
    LanguagePopUpLayout.OnSelectLanguage selectLanguage;

    /**
     * Besides storing the callback, this also turns on the inherited `isCanceledOnTouchOutside`
     * flag, so setting a callback changes how the dialog closes.
     */
    public void setSelectLanguage(LanguagePopUpLayout.OnSelectLanguage selectLanguage) {
        this.selectLanguage = selectLanguage;
        isCanceledOnTouchOutside = true;
    }

    int[] loc_int;

    /**
     * This must be set before `onCreateView`, with x at index 0 and y at index 1 in pixels. A null
     * or one-element array fails when the window is positioned.
     */
    public void setLoc_int(int[] loc_int) {
        this.loc_int = loc_int;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.language_popup_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = ((AppDialog) getDialog()).getWindow();
        // With TOP|LEFT gravity, `params.x` and `params.y` are offsets from the top-left corner.
        // For example, `{120, 40}` places the popup 120 px right and 40 px down.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = loc_int[0];
        params.y = loc_int[1];
        window.setAttributes(params);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        languagePopUp = (LanguagePopUpLayout) view;
        // `init` runs before the callback is attached, so marking the current language cannot
        // trigger a selection.
        languagePopUp.init(getAppInterface().getUserInfo().getLanguage());
        languagePopUp.setSelectLanguage(selectLanguage);
        languagePopUp.setOnClose(new LanguagesPopUp.OnClose() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

    }

    @Override
    public boolean isApprovedToShow() {
        return true;
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        // Only YELLOW is handled here. Every other key, including ones the layout may ignore, is
        // passed to `languagePopUp`, which is assigned only in `postView`.
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.YELLOW.ordinal()) {
            dismiss();
        } else {
            languagePopUp.dispatch(selectEnum);
        }
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public void onDispatchRed() {
        dismiss();
    }

    @Override
    public void onDispatchGreen() {

    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }


    /**
     * The layout calls this to ask the popup to close; `postView` supplies an implementation that
     * dismisses.
     */
    public interface OnClose {
        void onClose();
    }

}
