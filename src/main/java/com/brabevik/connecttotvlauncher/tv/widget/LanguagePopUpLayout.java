/*
 * A popup panel of three language rows (Armenian, English, Russian) where the user moves a
 * highlight with directional keys or the pointer and picks a language, which is reported through
 * OnSelectLanguage. init must run after the rows are inflated, because it finds them by id, fills
 * in their flag and label, and marks the language passed in. dispatch sends CENTER to confirmation
 * and every other value to changeSelect. selectPos tracks the highlighted row, while
 * curentSelectPos keeps the language marked at init. Confirming with no row highlighted, or
 * confirming the language already active, calls onClose instead of the listener.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.popupdialog.LanguagesPopUp;

public class LanguagePopUpLayout extends LinearLayout implements PopUpViewItem.PopUpViewItemAction {

    /**
     * The three rows, looked up and configured in init; every other method assumes init has run.
     */
    private PopUpViewItem hy,en,ru;
    /**
     * Background drawn behind a highlighted row; resource 0 clears it.
     */
    private int selectResId = R.drawable.border_lang_item;
    private LanguagesPopUp.OnClose onClose;

    OnSelectLanguage selectLanguage;
    /**
     * Set only by init, and left null when init receives a code it does not recognise.
     */
    private ConnectToProcessor.Stat curentSelectPos;

    public LanguagePopUpLayout(Context context) {
        super(context);
    }

    public LanguagePopUpLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguagePopUpLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClose(LanguagesPopUp.OnClose onClose) {
        this.onClose = onClose;
    }

    public void setSelectLanguage(OnSelectLanguage selectLanguage) {
        this.selectLanguage = selectLanguage;
    }

    /**
     * The SelectEnum values are compared by ordinal; only UP and DOWN have an effect in
     * changeSelect once a row is highlighted.
     */
    public void dispatch(ConnectToProcessor.SelectEnum select) {
        if(select.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){
            onDispatchEnter();
        }else {
            changeSelect(select);
        }
    }

    /**
     * Highlighted row: 0 Armenian, 1 English, 2 Russian, -1 none; init starts it at the current
     * language's row.
     */
    int selectPos=-1;

    /**
     * Maps selectPos to a Stat, e.g. current English (selectPos 1), DOWN moves to 2, CENTER yields
     * RUSSIAN, which differs, so the listener gets (RUSSIAN, "ru"); this branch does not close the
     * popup itself.
     */
    private void onDispatchEnter() {
        ConnectToProcessor.Stat selectCenter = curentSelectPos;
        if(selectPos==-1){
            onClose.onClose();
        }else {
            if(selectPos==0){
                selectCenter = ConnectToProcessor.Stat.ARMENIAN;
            }else if(selectPos==1){
                selectCenter = ConnectToProcessor.Stat.ENGLISH;
            }else if(selectPos==2){
                selectCenter = ConnectToProcessor.Stat.RUSSIAN;
            }
            if(selectCenter.ordinal() == curentSelectPos.ordinal()){
                onClose.onClose();
            }else {
                if(selectLanguage!=null){
                    selectLanguage.onSelectLanguage(selectCenter,getStateLang(selectCenter));
                }
            }
        }
    }


    /**
     * The first key press with nothing highlighted lights Armenian whatever the direction; after
     * that UP and DOWN move one row and stop at the ends (UP at 0 or DOWN at 2 does nothing); the
     * new row is lit before the old one is cleared.
     */
    private void changeSelect(ConnectToProcessor.SelectEnum select) {
        if(selectPos == -1){
            changeView(hy,true);
            selectPos=0;
        }else if(select.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()){
            if(selectPos==2){
                changeView(en,true);
                changeView(ru,false);
                selectPos = 1;
            }else if(selectPos==1){
                changeView(hy,true);
                changeView(en,false);
                selectPos = 0;
            }
        }else if(select.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()){
            if(selectPos==0){
                changeView(en,true);
                changeView(hy,false);
                selectPos = 1;
            }else if(selectPos==1){
                changeView(ru,true);
                changeView(en,false);
                selectPos = 2;
            }
        }
    }

    /**
     * Only the background changes; the row's select flag, which the hover handlers check, stays as
     * init left it.
     */
    private void changeView(PopUpViewItem popUpView, boolean is) {
        if(is){
            popUpView.setBackgroundResource(selectResId);
        }else {
            popUpView.setBackgroundResource(0);
        }
    }

    /**
     * Expects "hy", "en" or "ru"; a null code makes the String switch throw NullPointerException,
     * and any other code leaves no row marked and selectPos at -1.
     */
    public void init(String lan) {
        hy = findViewById(R.id.hy);
        hy.setPopUpType(PopUpViewItem.PopUpType.FLAG_VIEW);
        hy.setStatView(ConnectToProcessor.Stat.ARMENIAN);
        hy.getImageView().setBackgroundResource(R.drawable.flag_arm);
        hy.getTextView().setText(R.string.Armenian);
        hy.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.regular_text_size));
        hy.setItemAction(this);




        en = findViewById(R.id.en);
        en.setPopUpType(PopUpViewItem.PopUpType.FLAG_VIEW);
        en.setStatView(ConnectToProcessor.Stat.ENGLISH);
        en.getImageView().setBackgroundResource(R.drawable.flag_usa);
        en.getTextView().setText(R.string.English);
        en.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.regular_text_size));
        en.setItemAction(this);

       ru = findViewById(R.id.ru);
        ru.setPopUpType(PopUpViewItem.PopUpType.FLAG_VIEW);
        ru.setStatView(ConnectToProcessor.Stat.RUSSIAN);
        ru.getImageView().setBackgroundResource(R.drawable.flag_rus);
        ru.getTextView().setText(R.string.Russian);
        ru.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.regular_text_size));
        ru.setItemAction(this);

        ConnectToProcessor.Stat sel = null;
        switch (lan){
            case "hy":
                sel = ConnectToProcessor.Stat.ARMENIAN;
                break;
            case "en":
                sel = ConnectToProcessor.Stat.ENGLISH;
                break;
            case "ru":
                sel = ConnectToProcessor.Stat.RUSSIAN;
                break;
        }
        // The matching row is flagged as selected, so hover exit won't clear it, and is given the
        // highlight background.
        if(sel!=null)
        switch (sel){
            case ARMENIAN:
                curentSelectPos = ConnectToProcessor.Stat.ARMENIAN;
                hy.setSelect(true);
                hy.setBackgroundResource(selectResId);
                selectPos = 0;
                break;
            case ENGLISH:
                curentSelectPos = ConnectToProcessor.Stat.ENGLISH;
                en.setSelect(true);
                en.setBackgroundResource(selectResId);
                selectPos = 1;
                break;
            case RUSSIAN:
                curentSelectPos = ConnectToProcessor.Stat.RUSSIAN;
                ru.setSelect(true);
                ru.setBackgroundResource(selectResId);
                selectPos = 2;
                break;
        }
    }

    /**
     * A pointer click reports any row except the current language; unlike confirmation by key,
     * clicking the current language does nothing.
     */
    @Override
    public void onClickItem(View view, ConnectToProcessor.Stat viewStat) {
        if(curentSelectPos != viewStat && selectLanguage!=null)
            selectLanguage.onSelectLanguage(viewStat,getStateLang(viewStat));
    }

    /**
     * Reverse of the code mapping in init; any Stat other than the three languages returns null.
     */
    private String getStateLang(ConnectToProcessor.Stat viewStat) {
        if(viewStat == ConnectToProcessor.Stat.ARMENIAN){
            return "hy";
        } else if(viewStat == ConnectToProcessor.Stat.RUSSIAN){
            return "ru";
        } else if(viewStat == ConnectToProcessor.Stat.ENGLISH){
            return "en";
        }else {
            try {
                cerateExeption();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Hover lights rows that are not flagged as selected; onHoverExit below removes that light
     * again.
     */
    @Override
    public void onHoverMove(View view, ConnectToProcessor.Stat viewStat) {
        PopUpViewItem v = ((PopUpViewItem)view);
        if(!v.isSelect())
            v.setBackgroundResource(selectResId);
    }

    private void cerateExeption() throws Exception {
        new Exception("does not belong to languages ");
    }

    @Override
    public void onHoverExit(View view, ConnectToProcessor.Stat viewStat) {
        PopUpViewItem v = ((PopUpViewItem)view);
        if(!v.isSelect())
            v.setBackgroundResource(0);
    }

    /**
     * Receives the chosen Stat together with its two-letter code from getStateLang.
     */
    public interface OnSelectLanguage{
        void onSelectLanguage(ConnectToProcessor.Stat state,String langState);
    }

}
