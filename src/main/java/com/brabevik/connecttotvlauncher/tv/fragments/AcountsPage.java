/*
 * Account picker page that shows the saved accounts in a scrolling list between the language menu
 * and an "another user" button. Remote keys move focus through selectPos: language menu, then the
 * list, then the button. The adapter gets first say on each key while the list has focus. Picking
 * an account calls back into loginAccount, which shows a wait dialog and starts LoginController;
 * success opens the TV page, and any error shows a message under the list. Up and down arrows
 * follow the visible range that MeasureRVHeightClass reports.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor.SelectEnum;
import com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.tv.adapters.AcountAdapter;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MeasureRVHeightClass;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;

import static com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat.PAGE_ACCOUNT;
import static com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat.PAGE_LOGIN;

public class AcountsPage extends AccountFragment implements AcountAdapter.AcountListner {
    public HoverTextView loginPage;
    private ImageView arrow_up,arrow_down;
    private TextView error_msg,add_user;
    TextView title;
    MeasureRVHeightClass recyclerView;
    AcountAdapter acountAdapter;
    @Override
    public int getCenterResID() {
        return R.layout.acounts_page;
    }


    // focus: -1 nothing, 0 language, 1 account list, 2 another-user button
    private int selectPos=-1;
    @Override
    public void dispatchEvent(SelectEnum selectEnum) {
        if(selectEnum.ordinal()==SelectEnum.BACK.ordinal()) dispatchBack();
        else selectView(selectEnum);
    }

    /**
     * The first key pressed while nothing has focus only focuses the language menu and is
     * otherwise ignored. From there, DOWN selects the list, and DOWN again once the adapter can
     * move no further reaches the button. At position 0, keys other than CENTER and DOWN do
     * nothing.
     */
    private void selectView(SelectEnum selectEnum) {
        if (selectPos == -1){
            language.scaleOn();
            selectPos=0;
        }else if(selectPos==0){
            if(selectEnum.ordinal()==SelectEnum.CENTER.ordinal()){
                language.clickLanguasge();
            }else if(selectEnum.ordinal()==SelectEnum.DOWN.ordinal()) {
                language.scaleOFF();
                selectPos=1;
                acountAdapter.dispatchEvent(SelectEnum.SELECT);
            }

        }else if(selectPos==1){
            // Moves inside the list take priority; focus leaves the list only on a key the adapter
            // cannot use.
            if(acountAdapter.isCanChange(selectEnum)){
                acountAdapter.dispatchEvent(selectEnum);
            }else if(selectEnum.ordinal()==SelectEnum.DOWN.ordinal()) {
               acountAdapter.dispatchEvent(SelectEnum.UNSELECT);
                selectPos=2;
                loginPage.stateSelect();
            }else if(selectEnum.ordinal()==SelectEnum.UP.ordinal()) {
                acountAdapter.dispatchEvent(SelectEnum.UNSELECT);
                selectPos=0;
                language.scaleOn();
            }

        }else if(selectPos==2){
            if(selectEnum.ordinal()==SelectEnum.CENTER.ordinal()) {
                appInterface.onClikePage(Stat.PAGE_LOGIN);
            }else if(selectEnum.ordinal()==SelectEnum.UP.ordinal()) {
                loginPage.stateNormal();
                selectPos=1;
                acountAdapter.dispatchEvent(SelectEnum.SELECT);
            }
        }
    }

    @Override
    public void confirmLangvich(MenuViewLanguage menuViewLanguage) {
        menuViewLanguage.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    /**
     * Called by the adapter when an account is chosen; any earlier error text is hidden before the
     * new attempt.
     */
    @Override
    public void loginAccount(Accounts accounts) {
        error_msg.setVisibility(View.GONE);
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
        LoginController.getInstance().start(new Succses() {
            @Override
            public void onSuccses() {
                appInterface.onClikePage(Stat.PAGE_TV);
            }

            @Override
            public void onError(Exception e) {
                appInterface.hideLoadedDialog();
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        error_msg.setVisibility(View.VISIBLE);
                        error_msg.setText(R.string.wrong_email_password_error);
                    }
                });

            }

            @Override
            public void onError(int resId) {
                appInterface.hideLoadedDialog();
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        error_msg.setVisibility(View.VISIBLE);
                        error_msg.setText(R.string.wrong_email_password_error);
                    }
                });
            }
        }, LoginController.getMapBody( accounts),getState());
    }

    @Override
    public void removeCallBack(int position) {
        // Below index 4 both arrows are hidden; for example, position 3 hides them, while position
        // 5 leaves them as they are.
        if(position<4){
                arrow_down.setVisibility(View.INVISIBLE);
                arrow_up.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getCenterLayout(View view) {
        loginPage=view.findViewById(R.id.login);
        loginPage.setOnClickListener(this) ;
        arrow_up=view.findViewById(R.id.arrow_up);
        arrow_down=view.findViewById(R.id.arrow_down);
        // The button height is 7% of the display height, so 1080 px gives 75 after the int cast
        // drops 75.6.
        configParams(loginPage,(int)(getAppInterface().getDisplaye().getHeightPixels()*0.07));
        recyclerView=view.findViewById(R.id.acounts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(appInterface.getAppContext(),LinearLayoutManager.VERTICAL,false));
        acountAdapter=new AcountAdapter(getAppInterface());
        acountAdapter.setAcountListner(this);
        acountAdapter.setRecyclerView(recyclerView,view);
        recyclerView.onStartDetect(new MeasureRVHeightClass.ShowPosition() {
            @Override
            public void onShow(int firstPos, int lastPos) {
                if(firstPos!=0) arrow_up.setVisibility(View.VISIBLE); else arrow_up.setVisibility(View.INVISIBLE);
                if(lastPos==acountAdapter.getItemCount()-1)arrow_down.setVisibility(View.INVISIBLE); else arrow_down.setVisibility(View.VISIBLE);

            }
        });
        // This is the state before the first onShow report; more than four accounts means some are
        // below the visible area.
        if(acountAdapter.getItemCount()>4) arrow_down.setVisibility(View.VISIBLE);
        title=view.findViewById(R.id.page_title);
        error_msg=view.findViewById(R.id.error_msg);
        add_user=view.findViewById(R.id.add_user);
        // Focus starts on the list, so the first key goes to the adapter instead of focusing the
        // language menu.
        if(appInterface.isSelected()) selectPos=1;

    }
    private void dispatchBack(){
        // Back goes to the login page only on the account page while the on-screen keyboard is
        // hidden; otherwise it is ignored.
        if(getState()==PAGE_ACCOUNT&&!appInterface.isShowKeybord()) appInterface.onClikePage(PAGE_LOGIN);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
       // recyclerView is assigned only in getCenterLayout, so it can still be null here.
       if(recyclerView!=null) recyclerView.onStopDetect();
    }

    @Override
    public void updateLanguage(Stat stat) {
        // The parent call relabels the language menu and company text first; the error is
        // rewritten only while shown so that a hidden error stays hidden.
        super.updateLanguage(stat);
        title.setText(appInterface.getAppContext().getResources().getString(R.string.select_account));
        loginPage.setText( appInterface.getAppContext().getResources().getString(R.string.another_user));
        if(error_msg.getVisibility()==View.VISIBLE)error_msg.setText(R.string.wrong_email_password_error);
        add_user.setText( appInterface.getAppContext().getResources().getString(R.string.add_new_user) );
        // Rebinds every row so the account items pick up the new language.
        acountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==loginPage.getId()) getAppInterface().onClikePage(PAGE_LOGIN);

    }


    /**
     * Changes only the height and keeps the constraints from the XML; the view's parameters must
     * already be ConstraintLayout.LayoutParams or the cast fails.
     */
    private void configParams(View view,int h){
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)view.getLayoutParams();
        layoutParams.height=h;
        view.setLayoutParams(layoutParams);
    }

}
