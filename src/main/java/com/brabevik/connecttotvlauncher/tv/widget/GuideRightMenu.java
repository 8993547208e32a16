/*
 * A slide-in side panel for the guide screen that holds a search field and a column of action
 * buttons, moved in and out horizontally by animating its own translationX. init must run after
 * the child views exist: it looks them up, gives the result text view and a SearchBarViewState
 * callback to a GuideMenuController, and on the first layout slides the panel shut so only a strip
 * as wide as the menu icon stays on screen. Clicks and remote keys both end in
 * startOpenCloseAnimation, whose AnimLisner flips isOpen when a slide ends and, after a closing
 * slide, runs the action of the chosen button. D-pad position among the rows is tracked in a
 * Selector object that is rebuilt at each opening slide.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.StateConnection;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AccessEventProcess;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.interfaces.GuideListners;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;

@Deprecated
public class GuideRightMenu  extends RelativeLayout implements View.OnClickListener{

    private static final String Tag = GuideRightMenu.class.getName();
    private LayoutParams lp;
    /**
     * Measured width of the whole panel, taken at first layout; animStart - animEnd is the
     * translationX of the closed panel.
     */
    private int animStart;
    /**
     * Intrinsic width of the menu icon drawable, the part of the panel left visible when closed.
     * Example: a 400 px panel with an 80 px icon closes at translationX 320, so 80 px stay
     * showing.
     */
    private int animEnd;
    
    private HoverImageView menyu;
    private DrawableClickEditText search_chanale;
     
    private HoverTextView filters;
    private HoverTextView chengeDate;
    private HoverTextView main_manyu;
    private HoverTextView home;
    private HoverTextView parental_control;
    private HoverTextView apk_version;
    private TextView result_dialog;
    
    /**
     * Starts true so that the startup slide, which flips the flag at its end, leaves the panel
     * closed.
     */
    private boolean isOpen=true;
    private boolean startupAnimPlayed=false;
    
    private Selector selector=null;
    private AnimatorSet openCloseAnimation;
    /**
     * Set when a button or the menu icon closes the panel; onAnimationEnd then keeps the search
     * text and selector instead of clearing them, and resets the flag.
     */
    private boolean isClike=false;
    
    AccessEventProcess eventProcess;
    
    GuideMenuController menuController;
    private Update update;
    /**
     * Holds the menu icon's selected state while the panel is open, so that closing through the
     * icon can restore that selection.
     */
    private boolean isHover=false;
    private AppInterface appInterface;
    public GuideRightMenu(Context context) {
        super(context);
    }

    public GuideRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return isOpen;
    }
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
    

    public void setGuideListners(GuideListners guideListners){
        menuController.setGuideListners(guideListners);
    }
    public void setUpdate(Update update) {
        this.update = update;
    }
    
    /**
     * Re-reads each label from resources, for example after a locale change; it needs init to have
     * run, since the views are found there. The version row's text is not touched.
     */
    public void updateViewsLanguage() {
        search_chanale.setHint( getResources().getString(R.string.right_edit_hin));
        filters.setText(getResources().getString(R.string.Filters));
        chengeDate.setText(getResources().getString(R.string.Change_date));
        main_manyu.setText( getResources().getString(R.string.Menyu));
        home.setText(getResources().getString(R.string.Home_menu));
        parental_control.setText(getResources().getString(R.string.Parental_Control));
        result_dialog.setText(getResources().getString(R.string.three_characters));
        
       
    }
    
    public void setEventProcess(AccessEventProcess eventProcess) {
        this.eventProcess = eventProcess;
    }
    public GuideMenuController  getGuideMenuController(){
        return menuController;
    }
    
    /**
     * Must be called once the layout's children exist and before setGuideListners,
     * setFullScreenDispatch or any click, because the controller and the view fields are created
     * here.
     */
    public void init(AppInterface appInterface){
        this.appInterface = appInterface; 
        menuController = new GuideMenuController(appInterface);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.menu_icon);
        animEnd=drawable.getIntrinsicWidth();

        ViewTreeObserver vto = getViewTreeObserver();
        // The listener is never removed, but the startupAnimPlayed flag lets only the first layout
        // pass act; by then getMeasuredWidth returns the real width, which it would not at init
        // time.
        vto.addOnGlobalLayoutListener ( new ViewTreeObserver.OnGlobalLayoutListener() {
            
           @Override
           public void onGlobalLayout() {
               if(!startupAnimPlayed){
                   startupAnimPlayed = true;
                   findViewById( R.id.right_menyu );
                   animStart = getMeasuredWidth();
                   // Zero duration makes the startup close instant; isOpen is still true, so the
                   // end callback sets it false and empties the search field.
                   startOpenCloseAnimation( null,0, 0, animStart-animEnd );
              }
          }
        });
        
        
        menyu=(HoverImageView) findViewById( R.id.menyu );
        menyu.setOnClickListener( this );

        search_chanale=(DrawableClickEditText) findViewById( R.id.search_chanale );
        search_chanale.setFocusableInTouchMode( true );
        
        filters=(HoverTextView) findViewById( R.id.filters );
        filters.setOnClickListener( this );
        
        chengeDate=(HoverTextView) findViewById( R.id.change_date  );
        chengeDate.setOnClickListener( this );

        
        main_manyu=(HoverTextView)findViewById( R.id.main_menyu  );
        main_manyu.setOnClickListener( this );
        
        home=(HoverTextView)findViewById( R.id.home  );
        home.setOnClickListener( this );
        
        parental_control=(HoverTextView)findViewById( R.id.parental_control  );
        parental_control.setOnClickListener( this );
        
        apk_version=(HoverTextView)findViewById( R.id.apk_version  );
        apk_version.setOnClickListener( this );
        
        result_dialog = findViewById( R.id.result_dialog  );
        
        menuController.setResult_dialog( result_dialog );
        // Non-zero app types hide the home and version rows; DispatchKeyEvent skips positions 4
        // and 6 under the same condition.
        if (appInterface.getAppType() != 0) {
            findViewById( R.id.home_layout ).setVisibility( View.GONE );
            findViewById( R.id.apk_version_layout ).setVisibility( View.GONE );
        }
        
        
        // Lets the controller read and set the open flag and ask for a toggle; each toggle it asks
        // for goes through onClick(menyu), so it faces the same access and network checks as a
        // real click.
        menuController.setSearchBarStat(new GuideMenuController.SearchBarViewState() {
            @Override
            public void setViewOpen(boolean open) {
                setOpen(open);
            }

            @Override
            public boolean isViewOpen() {
                return isOpen();
            }

            @Override
            public void animatedView(boolean isAnimated) {
                // The argument is ignored: each call toggles the panel.
                GuideRightMenu.this.onClick( menyu );
            }

            @Override
            public boolean useDispatchKeyEvent(KeyEvent event) {
                return GuideRightMenu.this.DispatchKeyEvent( event );
            }

            @Override
            public void clearSelected() {
                // Only ever closes; a closed panel is left as it is.
                if (isOpen()) {
                    GuideRightMenu.this.onClick( menyu );
                }
            }

            @Override
            public void selectByDefult() {

            }

            @Override
            public void selectAndOpenSearchBar() {

                GuideRightMenu.this.onClick( menyu );
            }
        });
        

       
    }
    

    
    public boolean isDispatchMenu(){
        return menuController.isDispatchMenu();
    }
    
    public boolean isOpenSearchDialog(){
        return menuController.isOpenSearchDialog();
    }
    
    public void showFilterDialog(){
        menuController.showFilterDialog();
    }

    public void setFullScreenDispatch(FullScreenDispatch fullScreenDispatch) {
        menuController.setFullScreenDispatch(fullScreenDispatch);
    }
    
    

    @Override
    public void onClick(View v) {
        // setEventProcess must have been called first; while the processor reports no access,
        // every click is dropped.
        if(!eventProcess.isAccessProcessing()){
            return;
        }
        if(v.getId() == menyu.getId() ){
            // The icon opens or closes the panel only while a network is active.
            if(isInternet()){
                if(isOpen()){
                    // Puts back the icon selection that was saved when the panel opened.
                    if (isHover) {
                        menyu.stateSelect();
                        isHover = false;
                    }
                    // Marks this as a deliberate close so the search text survives it.
                    isClike=true;
                    startOpenCloseAnimation( null,500, 0, animStart-animEnd );
                    KeyboardController.getInstance().closeKeyboard();
                }else{
                    // Before opening, the icon's current selection is saved and the icon is shown
                    // as normal, and the update listener, if one is set, is given 0.
                    isHover= new Boolean(menyu.isSelect());
                    menyu.stateNormal();
                    if (update != null) update.update( 0 );
                    startOpenCloseAnimation( null,500, 0, 0 );
                }
            }
        }else if(v.getId() == filters.getId()){
            KeyboardController.getInstance().closeKeyboard();

            if (appInterface.isLoading()) return;
            isClike=true;
            startOpenCloseAnimation( filters,500, 0, animStart-animEnd );  
        }else if(v.getId() == chengeDate.getId()){
            KeyboardController.getInstance().closeKeyboard();

            if (appInterface.isLoading()) return;
            isClike=true;
            startOpenCloseAnimation( chengeDate,500, 0, animStart-animEnd );
        }else if(v.getId() == main_manyu.getId()){
            KeyboardController.getInstance().closeKeyboard();

            isClike=true;
            startOpenCloseAnimation( main_manyu,500, 0, animStart-animEnd );  
        }else if(v.getId() == home.getId() ){
            KeyboardController.getInstance().closeKeyboard();
            
            isClike=true;
            startOpenCloseAnimation( home,500, 0, animStart-animEnd );  
        }else if(v.getId() == parental_control.getId() ){
            KeyboardController.getInstance().closeKeyboard();
            isClike=true;
            startOpenCloseAnimation( parental_control,500, 0, animStart-animEnd );  
        }else if(v.getId() == apk_version.getId() ){
            KeyboardController.getInstance().closeKeyboard();
            isClike=true;
            startOpenCloseAnimation( apk_version,500, 0, animStart-animEnd );  
        }
    }
  
    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public  boolean isInternet(){
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnectedOrConnecting(); 
        }else{
            return false; 
        }
    }
    
    /**
     * Animates translationX of the whole panel from 'from' to 'to': a 'to' of 0 means open,
     * animStart - animEnd means closed. The view, if any, goes to the listener for its action
     * after a close.
     */
    private synchronized void startOpenCloseAnimation(View view,long durationTime,int from ,int to ){
        // A slide still running is left to finish: a second one would flip isOpen again at its end.
        if (openCloseAnimation != null && openCloseAnimation.isRunning()) return;
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept so that the next call can tell whether this slide is still running.
        openCloseAnimation = animatorSet;
        ObjectAnimator animator= ObjectAnimator.ofFloat( this,"translationX",new float[]{from, to} );
        animatorSet.setDuration( durationTime );
        animatorSet.addListener( new AnimLisner(view) );
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    
    public void clikeSerch(){
        // When closed, this opens the panel and puts focus on the search field; when open, it
        // launches the search dialog.
        if(!isOpen()){               
            // The opening slide's start callback also builds a new Selector on the search row.
            startOpenCloseAnimation( null,500 , 0, 0 );
            search_chanale.setActivated( true );
            search_chanale.setBackgroundResource( R.drawable.search_menu_select );
            search_chanale.requestFocus();
            KeyboardController.getInstance().closeKeyboard();
        }else{
            menuController.clickSerch();
        }
    }
    
    
    public HoverImageView getMenyu() {
        return menyu;
    }
    
    /**
     * Acts only on the search row (position 0) and needs an existing selector; it moves isLeft
     * from true to false and gives the field focus, while toRigthLong below does the reverse and
     * clears focus.
     */
    public void toLeftLong(){
        if(selector.selectPos==0 && selector.isLeft){
            selector.isLeft=false;    
            search_chanale.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.lupe, 0 );
            search_chanale.requestFocus();
            search_chanale.setBackgroundResource( R.drawable.search_menu_select );
        }
    }
    public void toRigthLong(){
        if(selector.selectPos==0 && !selector.isLeft){
            selector.isLeft=true;
            search_chanale.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.lupe_selected, 0 );
            search_chanale.clearFocus();
            search_chanale.setBackgroundResource( R.drawable.search_menu_normal );
        }
    }
    
    /**
     * The controller sees each key first and consumes it by returning true. Without a selector,
     * any key but Enter creates one on the filters row and highlights it by background, and Enter
     * goes to onClick(menyu). With a selector, keys move or act on it, and the method returns
     * false even when it acted.
     */
    public boolean DispatchKeyEvent(KeyEvent event) {        
        if (menuController.doToDispatchEvent(event)) return true;
        
        if (selector != null) {
            // On the search row isLeft chooses between asking KeyboardController to show the
            // keyboard for the field and the search action; on other rows the selected view is
            // clicked, which closes the panel and then runs its action.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// center
                if (selector.selectPos == 0) {
                    if (selector.isLeft) {// key board
                        KeyboardController.getInstance()
                                .showKeyboard( search_chanale );
                    } else {
                        clikeSerch();
                    }
                } else {
                    onClick( selector.view );
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down walks the rows in the order search 0, filters 1, parental control 2, change
                // date 3, version 4, main menu 5, home 6, setting the old row normal and selecting
                // the new one. Example: with a non-zero app type, down from 3 lands on 5, and down
                // from 5 stays there.
                if (selector.selectPos == 0) {

                    selector.selectPos = 1;
                    selector.view = filters;
                    search_chanale.clearFocus();
                    search_chanale.setBackgroundResource( R.drawable.search_menu_normal );
                    search_chanale.setCompoundDrawablesWithIntrinsicBounds( 0,
                            0, R.drawable.lupe, 0 );
                    filters.stateSelect();
                    selector.isLeft = true;
                } else if (selector.selectPos == 1) {
                    filters.stateNormal();
                    selector.selectPos = 2;
                    selector.view = parental_control;
                    parental_control.stateSelect();
                } else if (selector.selectPos == 2) {
                    parental_control.stateNormal();
                    selector.selectPos = 3;
                    selector.view = chengeDate;
                    chengeDate.stateSelect();
                } else if (selector.selectPos == 3) {
                    chengeDate.stateNormal();
                    if (appInterface.getAppType() == 0) {
                        selector.selectPos = 4;
                        selector.view = apk_version;
                        apk_version.stateSelect();
                    } else {
                        selector.selectPos = 5;
                        selector.view = main_manyu;
                        main_manyu.stateSelect();
                    }

                } else if (selector.selectPos == 4) {
                    apk_version.stateNormal();
                    selector.selectPos = 5;
                    selector.view = main_manyu;
                    main_manyu.stateSelect();
                } else if (selector.selectPos == 5) {
                    if (appInterface.getAppType() == 0) {
                        main_manyu.stateNormal();
                        selector.selectPos = 6;
                        selector.view = home;
                        home.stateSelect();
                    }

                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up walks the same order in reverse; from 5 a non-zero app type jumps to 3, and
                // at position 0, the top, up does nothing.
                if (selector.selectPos == 6) {
                    home.stateNormal();
                    selector.selectPos = 5;
                    selector.view = main_manyu;
                    main_manyu.stateSelect();
                } else if (selector.selectPos == 5) {
                    if (appInterface.getAppType() == 0) {
                        main_manyu.stateNormal();
                        selector.selectPos = 4;
                        selector.view = apk_version;
                        apk_version.stateSelect();
                    } else {
                        main_manyu.stateNormal();
                        selector.selectPos = 3;
                        selector.view = chengeDate;
                        chengeDate.stateSelect();
                    }
                } else if (selector.selectPos == 4) {
                    apk_version.stateNormal();
                    selector.selectPos = 3;
                    selector.view = chengeDate;
                    chengeDate.stateSelect();
                } else if (selector.selectPos == 3) {
                    chengeDate.stateNormal();
                    selector.selectPos = 2;
                    selector.view = parental_control;
                    parental_control.stateSelect();
                } else if (selector.selectPos == 2) {
                    parental_control.stateNormal();
                    selector.selectPos = 1;
                    selector.view = filters;
                    filters.stateSelect();
                } else if (selector.selectPos == 1) {
                    filters.stateNormal();
                    // Back on the search row the field gets focus again; isLeft keeps its last
                    // value.
                    search_chanale.requestFocus();
                    search_chanale.setBackgroundResource( R.drawable.search_menu_select );
                    selector.selectPos = 0;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back first lets the controller reshow a hidden search dialog; only if it does
                // not is an open panel closed.
                if (!menuController.showSearchDialogFromHide()) {
                    if(isOpen()){
                        onClick( menyu );
                        return false;
                    }                        
                } 
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {// left
                // Left and right matter only on the search row, where they move isLeft and swap
                // the magnifier icon.
                if (selector.selectPos == 0) {
                    if (!selector.isLeft) {
                        selector.isLeft = true;
                        search_chanale.setCompoundDrawablesRelativeWithIntrinsicBounds( 0, 0, R.drawable.lupe, 0 );
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {// right
                if (selector.selectPos == 0) {
                    if (selector.isLeft) {
                        selector.isLeft = false;
                        search_chanale.setCompoundDrawablesRelativeWithIntrinsicBounds( 0, 0,R.drawable.lupe_selected, 0 );
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Menu toggles the panel just as a click on the icon would.
                onClick( menyu );
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_F8 ){
                clikeSerch();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F10 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT) {
                menuController.clickMenu();
            }   else if (event.getKeyCode() == KeyEvent.KEYCODE_F12 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE || event.getKeyCode() == KeyEvent.KEYCODE_FOCUS) {
                        menuController.clickB();
            }else {
                return false;
            }
            return false;
        } else {
            if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                selector = new Selector();
                selector.view = filters;
                // Highlights by background rather than stateSelect; the next closing slide's start
                // callback resets every button background to normal.
                selector.view.setBackgroundResource( R.drawable.button_select );
                return true;
            } else {
                if (event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
                    onClick( menyu );
                }
                return true;
            }
        }
    }

    
    /**
     * Listener for one slide; view is the button whose action should follow a close, or null for a
     * plain open or close.
     */
    public class AnimLisner implements Animator.AnimatorListener{
        View view;
        
        
        public AnimLisner(View view) {
            this.view=view;
        }
        
        @Override
        public void onAnimationStart(Animator animation) {
            // isOpen still holds the state from before this slide, so false here means the panel
            // is opening: a fresh selector starts on the search row with isLeft true and focus in
            // the field.
            if(!isOpen()){

                selector = new Selector();
                selector.selectPos = 0;
                search_chanale.requestFocus();
                search_chanale.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.lupe, 0 );
                search_chanale.setBackgroundResource( R.drawable.search_menu_select );
                selector.isLeft=true;  
            }else{
                // Closing: clears any background highlight set by the selector-less key path.
                filters.setBackgroundResource( R.drawable.button_normal );
                chengeDate.setBackgroundResource( R.drawable.button_normal );
                main_manyu.setBackgroundResource( R.drawable.button_normal );
                home.setBackgroundResource( R.drawable.button_normal );
                parental_control.setBackgroundResource( R.drawable.button_normal );
                apk_version.setBackgroundResource( R.drawable.button_normal );

            }
        }
        
        
        
        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag changes only here, after the slide has finished; a close also empties and
            // hides the result text.
            if(isOpen()){   
                setOpen( false );
                result_dialog.setText( "" );
                result_dialog.setVisibility(View.GONE);
                // A close not started by a click, such as the startup slide, also resets the
                // search field and drops the selector, so the next key starts selection afresh.
                if (!isClike) {
                    search_chanale.setText( "" );
                    search_chanale.clearFocus();
                    search_chanale.setBackgroundResource( R.drawable.search_menu_normal );
                    selector = null;
                } else {
                    isClike = false;
                }
                // The chosen button's action runs only after the panel has slid shut.
                if (view != null) onClickAnim(view);
            }else{
                setOpen( true );
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        /**
         * Filters, date change, main menu and parental control run only when the connection state
         * equals the CONNECTION_FINISH ordinal and otherwise do nothing; home and version run
         * regardless.
         */
        public void onClickAnim(View v){
            if(v.getId() == filters.getId() ){
                if (appInterface.getConnectionInfo().getStateConnection() != StateConnection.CONNECTION_FINISH.ordinal())
                    return;

                menuController.showFilterDialog();
            }else if(v.getId() == chengeDate.getId() ){
                if (appInterface.getConnectionInfo().getStateConnection() != StateConnection.CONNECTION_FINISH.ordinal())
                    return;
                menuController.showChangeDate();
            }else if(v.getId() == main_manyu.getId() ){
                if (appInterface.getConnectionInfo().getStateConnection() != StateConnection.CONNECTION_FINISH.ordinal())
                    return;
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
            }else if(v.getId() == home.getId()){
                menuController.clickHome();
            }else if(v.getId() == parental_control.getId() ){
                if (appInterface.getConnectionInfo().getStateConnection() != StateConnection.CONNECTION_FINISH.ordinal())
                    return;
                menuController.gotToParentalControll();
            }else if(v.getId() == apk_version.getId() ){
                menuController.showApkVersion();
            }
        }
        
    }

    /**
     * Current D-pad position: selectPos numbers the rows as in DispatchKeyEvent, view is the row
     * clicked on Enter, and isLeft picks the keyboard (true) or the search action (false) on the
     * search row. A new one starts on row 1.
     */
    private class Selector{
        private int selectPos=1;
        private View view;
        private boolean isLeft=true;
    }
}
