/*
 * Shows a full-screen filter dialog with category and language rows read from Realm. The user
 * toggles rows by click or remote-control keys, and OK writes the changed selections back to
 * Realm. loadObjectShowDialog must run first, because it fills mListCategories, mListLanguages and
 * the pending flags boolCat and boolLang that postView and onClick depend on. A row's text color
 * is its selection state: filter_text_color means selected and white means not, and onClick reads
 * that color back to decide what a click does. Index 0 of each list acts as the catch-all choice
 * that excludes the others, and a Selector tracks the key-driven highlight across both lists and
 * the Cancel and OK buttons.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.LanguagesObject;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.objects.FilterViewTag;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.ScrollViewDIsableDispatch;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DialogFilters extends DispatchDialogFragment {


    public static final String Tag = "com.brabevik.connecttotvlauncher.tv.dialogfragments.DialogFilters";


    private ScrollViewDIsableDispatch scrollCategory;
    private LinearLayout serch_lay;
    private LinearLayout layoutLangvichs;
    private ScrollViewDIsableDispatch scrollLangvich;

    private DialogFiltersListner filtersListner;
    private HoverTextView cancle;
    private HoverTextView Ok;
    /**
     * Pending selection per category, keyed by list index 0..n-1. Clicks edit only this array, and
     * only OK copies it into the Realm objects, so Cancel leaves the stored flags as they were.
     */
    SparseBooleanArray boolCat;
    /**
     * Pending selection per language, keyed by the index in mListLanguages.
     */
    SparseBooleanArray boolLang;
    /**
     * Filled by loadObject. Index i here matches key i in boolCat and the tag index of the i-th
     * category row.
     */
    private List<CategoriesObject> mListCategories;
    private List<LanguagesObject> mListLanguages;
    private WaitTimer waitTimer;
    /**
     * Set to true by OK when either list had a differing flag, then passed to the listener.
     */
    boolean isChange = false;
    /**
     * Remote-control focus state. It stays null until startSelect or isSeleted creates it, and
     * dispatchEvent treats null as a cue to create the highlight rather than move it.
     */
    Selector selector = null;


    public void loadObjectShowDialog() {

        // New arrays on every call, so flags from an earlier showing are not mixed into this one.
        boolCat = new SparseBooleanArray();
        boolLang = new SparseBooleanArray();

        Realm realm = Realm.getDefaultInstance();

        // Calls loadObject directly when the default Realm is already inside a transaction, since
        // Realm transactions cannot be nested; otherwise wraps the call in executeTransaction.
        if (realm.isInTransaction())
            loadObject(realm);
        else
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    loadObject(realm);
                }
            });
    }

    private void loadObject(Realm realm) {
        mListCategories = realm.where(CategoriesObject.class).findAll();

        // append suits keys that arrive in increasing order. For example, three categories with
        // select true, false, false give boolCat {0:true, 1:false, 2:false}.
        for (int i = 0; i < mListCategories.size(); i++)
            boolCat.append(i, mListCategories.get(i).getSelect());


        mListLanguages = realm.where(LanguagesObject.class).findAll();

        for (int i = 0; i < mListLanguages.size(); i++)
            boolLang.append(i, mListLanguages.get(i).getSelect());

        // The dialog is shown only after both lists and both flag arrays are filled, because
        // postView builds its rows from them.
        checkAndShow(appInterface.getDialogFragmentManager(), DialogFilters.class.getSimpleName());
    }

    /**
     * Resets the stored filters to the catch-all state in a background transaction: the first
     * category and the first language are selected, and every other record is cleared.
     */
    public static void showAll() {

        final Realm asyncRealm = Realm.getDefaultInstance();
        asyncRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {


                RealmResults<CategoriesObject> categories = realm.where(CategoriesObject.class).findAll();

                if (categories != null)
                    if (categories.size() > 0)
                        for (int i = 0; i < categories.size(); i++)
                            if (i == 0)
                                categories.get(i).setSelect(true);
                            else
                                categories.get(i).setSelect(false);


                RealmResults<LanguagesObject> languages = realm.where(LanguagesObject.class).findAll();

                for (int i = 0; i < languages.size(); i++)
                    if (i == 0)
                        languages.get(i).setSelect(true);
                    else
                        languages.get(i).setSelect(false);

            }
        });
        asyncRealm.close();
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.search_filters_v1;
    }

    /**
     * Called after OK with true when any category or language flag was written.
     */
    public interface DialogFiltersListner {
        public void DialogFiltersListner(boolean isCHange);
    }

    public void setFiltersListner(DialogFiltersListner filtersListner) {
        this.filtersListner = filtersListner;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to full screen. This is done in onStart because the dialog's
        // window exists by then.
        Dialog dialog = getDialog();
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * here we fix the height of the textview
     * to its measured height
     */
    private void confirmHeigth(final View textView) {

        // The listener removes itself: setLayoutParams asks for another layout pass, which would
        // call it again without end.
        textView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // The cast holds because rows are added to LinearLayout parents (serch_lay
                        // or layoutLangvichs), which give their children LinearLayout params.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        params.height = textView.getMeasuredHeight();

                        textView.setLayoutParams(params);
                    }
                });


    }


    @Override
    public void postView(final View v) {
        cancle = v.findViewById(R.id.cancle);
        // The buttons and every filter row send their clicks to this class's onClick, which tells
        // them apart by id and tag.
        cancle.setOnClickListener(this);

        Ok = v.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        scrollCategory = v.findViewById(R.id.category_scroll_view);
        serch_lay = v.findViewById(R.id.serch_lay);
        layoutLangvichs = v.findViewById(R.id.search3);
        scrollLangvich = v.findViewById(R.id.langvich_scroll_view);


        final View search_title = v.findViewById(R.id.search_title);

        // Sizes the two lists once, after layout has run, because measured widths are 0 before the
        // first pass. The language scroll view takes the title's width and the category scroll
        // view takes the width of the ll view.
        search_title.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollLangvich.getLayoutParams();
                        params.width = search_title.getMeasuredWidth();
                        scrollLangvich.setLayoutParams(params);
                        // The listener is removed before the second resize, so the layout passes
                        // that setLayoutParams triggers do not call it again.
                        search_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        params = (LinearLayout.LayoutParams) scrollCategory.getLayoutParams();
                        params.width = v.findViewById(R.id.ll).getMeasuredWidth();
                        scrollCategory.setLayoutParams(params);

                    }
                });

        // The loop runs as many times as the longer list has entries. For example, 5 categories
        // and 3 languages give 5 passes, and the last two add only category rows.
        int stand = ((mListCategories.size() > mListLanguages.size()) ? mListCategories.size() : mListLanguages.size());

        for (int i = 0; i < stand; i++) {

            if (mListCategories.size() > i) {
                // Inflated without a parent; addView below attaches it.
                TextView textView = (TextView) LayoutInflater.
                        from(appInterface.getAppContext()).inflate(R.layout.text_scroll, null, false);

                textView.setText(mListCategories.get(i).getName(appInterface.getUserInfo().getLanguage()));
                // The tag holds the list index, which list the row belongs to, and the record id.
                // onClick uses the index as the key into boolCat or boolLang.
                textView.setTag(new FilterViewTag().setI(i).setCat(true).setId(mListCategories.get(i).getCategoryId()));
                textView.setOnClickListener(this);

                // The starting color mirrors the stored select flag. From here on the color is the
                // row's visible selection state, and onClick reads it back.
                if (mListCategories.get(i).getSelect())
                    textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                else
                    textView.setTextColor(Color.WHITE);

                serch_lay.addView(textView);

                // Called after addView, so the listener fires on a layout pass where the row
                // already has its parent.
                confirmHeigth(textView);

            }

            serch_lay.invalidate();

            if (mListLanguages.size() > i) {

                TextView textView = (TextView) LayoutInflater.
                        from(appInterface.getAppContext()).inflate(R.layout.text_scroll, null, false);

                textView.setText(mListLanguages.get(i).getName(appInterface.getUserInfo().getLanguage()));
                textView.setTag(new FilterViewTag().setI(i).setCat(false).setId(mListLanguages.get(i).getLanguageId()));

                textView.setOnClickListener(this);

                if (mListLanguages.get(i).getSelect())
                    textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                else
                    textView.setTextColor(Color.WHITE);

                layoutLangvichs.addView(textView);

                confirmHeigth(textView);
            }
        }


        // When appInterface.isSelected() is true, startSelect places the highlight on the first
        // category after 300 ms, without waiting for a key.
        if (appInterface.isSelected()) {
            waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    startSelect();
                }
            }, 300L);

            waitTimer.onStart();
        }
    }


    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum event, KeyEvent keyEvent) {
        // The parent may dismiss and forward channel up or down first; the handling below still
        // runs after that.
        super.dispatchEvent(event, keyEvent);


        // The first key after showing only creates the highlight. LEFT and UP step back one item
        // and RIGHT and DOWN step forward, while moves between the lists and the buttons are left
        // to long presses.
        if (selector != null) {

            if (event.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal() ||
                    event.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                selectView(-1, event);
            } else if (event.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal() ||
                    event.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                selectView(1, event);
            } else if (event.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal())
                onClick(selector.view);
            else if (event.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal())
                onClick(cancle);

        } else
            startSelect();

    }


    /**
     * Puts focus on the first category row. It expects at least one category row, because
     * getChildAt(0) is used directly.
     */
    private void startSelect() {
        selector = new Selector();
        selector.type = Selector.categorySelect;
        selector.pos = 0;
        selector.view = serch_lay.getChildAt(0);
        selector.view.setBackgroundResource(R.drawable.selected_search);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a pending timer so that startSelect does not run after the views are gone.
        if (waitTimer != null && waitTimer.isProcessing()) {
            waitTimer.onStop();
            waitTimer = null;
        }
    }


    @Override
    public boolean isApprovedToShow() {
        // The dialog may show only while the current page state is PAGE_TV.
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal();
    }


    /**
     * type says which area holds the highlight, and view is the highlighted view. pos is the index
     * within that area, where for the buttons 0 is Cancel and 1 is OK. catgPos and langPos
     * remember the last index in each list, so returning to a list restores it.
     */
    private class Selector extends AppDialogFragment.Selector {

        private static final int NONE = -1;
        private static final int categorySelect = 1;
        private static final int langvichSelect = 2;
        private static final int okSelect = 3;


        protected int type = 0;
        protected int pos = 0;
        protected View view = null;
        protected int catgPos = 0;
        protected int langPos = 0;

    }


    /**
     * The red key acts as a click on Cancel, the green key as a click on OK, and the back key
     * dismisses without a click.
     */
    @Override
    public void onDispatchRed() {
        onClick(cancle);
    }

    @Override
    public void onDispatchGreen() {
        onClick(Ok);
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Three cases: OK commits the pending flags, Cancel dismisses and drops them, and any
        // other view is a filter row.
        if (v.getId() == Ok.getId()) {


            // All writes share one transaction on the default Realm. Only indices whose stored
            // flag differs from the pending flag are written.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();


            if (isChange(true)) {


                List<Integer> list = new ArrayList<>();

                for (int i = 0; i < mListCategories.size(); i++) {

                    // boolCat.get returns false for a missing key, so an index with no entry reads
                    // as unselected.
                    if (mListCategories.get(i).getSelect() != boolCat.get(i)) {

                        list.add(mListCategories.get(i).getCategoryId());

                        mListCategories.get(i).setSelect(boolCat.get(i));
                    }
                }
                isChange = true;
            }


            if (isChange(false)) {

                List<Integer> list = new ArrayList<>();

                for (int i = 0; i < mListLanguages.size(); i++) {

                    if (mListLanguages.get(i).getSelect() != boolLang.get(i)) {


                        list.add(mListLanguages.get(i).getLanguageId());

                        mListLanguages.get(i).setSelect(boolLang.get(i));

                    }
                }
                isChange = true;
            }


            dismiss();

            realm.commitTransaction();
            realm.close();

            // setFiltersListner must be called before OK is pressed, because the listener is
            // called here without a null check.
            filtersListner.DialogFiltersListner(isChange);
        } else if (v.getId() == cancle.getId())
            dismiss();

        else {
            // Any other clicked view is a filter row, so the tag and TextView casts hold.
            FilterViewTag tag = (FilterViewTag) v.getTag();
            TextView textView = (TextView) v;

            // A white row means the click selects it.
            if (textView.getCurrentTextColor() == Color.WHITE) {
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));

                if (tag.isCat()) {

                    // The catch-all row is found by comparing display text with the first record's
                    // name, ignoring case, not by index. Choosing it whitens every row and clears
                    // the flags, then reset leaves only key 0 true.
                    if (textView.getText().toString().equalsIgnoreCase(mListCategories.get(0).getName(appInterface.getUserInfo().getLanguage()))) {
                        for (int i = 0; i < serch_lay.getChildCount(); i++) {

                            TextView tview = ((TextView) serch_lay.getChildAt(i));

                            tview.setTextColor(Color.WHITE);
                            boolCat.put(i, false);
                        }
                        boolCat = reset(boolCat);
                        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));

                    } else {

                        // If the catch-all row is lit, it is turned off and this index turned on.
                        // Otherwise this index is simply added to the current selection.
                        if (((TextView) serch_lay.getChildAt(0)).getCurrentTextColor() ==
                                ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null)) {
                            ((TextView) serch_lay.getChildAt(0)).setTextColor(Color.WHITE);
                            boolCat.put(0, false);
                            boolCat.put(tag.getI(), true);

                            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                        } else {
                            boolCat.put(tag.getI(), true);
                        }

                    }
                } else {

                    // The same catch-all handling for languages; reset alone already sets key 0
                    // true and the rest false.
                    if (textView.getText().toString().equalsIgnoreCase(mListLanguages.get(0).getName(appInterface.getUserInfo().getLanguage()))) {
                        for (int i = 0; i < layoutLangvichs.getChildCount(); i++) {

                            TextView tview = ((TextView) layoutLangvichs.getChildAt(i));

                            tview.setTextColor(Color.WHITE);

                        }
                        boolLang = reset(boolLang);
                        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                    } else {
                        if (((TextView) layoutLangvichs.getChildAt(0)).getCurrentTextColor() ==
                                ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null)) {
                            ((TextView) layoutLangvichs.getChildAt(0)).setTextColor(Color.WHITE);

                            // reset first clears the other languages, then key 0 is turned off and
                            // this index on. For example, with four languages and index 2 clicked,
                            // the flags become {0:false, 1:false, 2:true, 3:false}.
                            boolLang = reset(boolLang);
                            boolLang.put(0, false);
                            boolLang.put(tag.getI(), true);
                            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                        } else {

                            // If index 0 reaches this branch, the flags are reset and rows 1
                            // onward go back to white, leaving only key 0 true.
                            if (tag.getI() == 0) {
                                boolLang = reset(boolLang);
                                for (int i = 1; i < boolLang.size(); i++) {
                                    TextView tview = ((TextView) layoutLangvichs.getChildAt(i));

                                    tview.setTextColor(Color.WHITE);

                                }
                            }


                            boolLang.put(tag.getI(), true);

                        }
                    }

                }

            } else if (textView.getCurrentTextColor() == ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null)) {
                // A colored row means the click deselects it.
                textView.setTextColor(Color.WHITE);


                if (tag.isCat()) {
                    // The loop finds the key equal to the row index. For example, with only
                    // category 3 selected, clicking it sets key 3 false, isAllFalse then holds,
                    // and reset plus recoloring row 0 fall back to the catch-all.
                    for (int i = 0; i < boolCat.size(); i++) {
                        if (i == ((FilterViewTag) textView.getTag()).getI()) {

                            boolCat.put(tag.getI(), false);

                            if (isAllFalse(boolCat)) {
                                boolCat = reset(boolCat);
                                ((TextView) serch_lay.getChildAt(0)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                            }
                            break;
                        }
                    }

                } else {
                    // Languages use the same fallback: clearing the last selected language selects
                    // index 0 again.
                    for (int i = 0; i < boolLang.size(); i++) {
                        if (i == ((FilterViewTag) textView.getTag()).getI()) {

                            boolLang.put(tag.getI(), false);

                            if (isAllFalse(boolLang)) {
                                boolLang = reset(boolLang);
                                ((TextView) layoutLangvichs.getChildAt(0)).setTextColor(
                                        ResourcesCompat.getColor(getResources(), R.color.filter_text_color, null));
                            }

                            break;
                        }

                    }
                }
            }
        }
    }


    /**
     * Works in place and returns the same array. Positions 0..size-1 serve as keys, which matches
     * the contiguous keys from loadObject. Four entries become {0:true, 1:false, 2:false,
     * 3:false}, and an empty array is left as it is.
     */
    private SparseBooleanArray reset(SparseBooleanArray sparse) {

        for (int i = 0; i < sparse.size(); i++)
            if (i == 0)
                sparse.put(0, true);
            else
                sparse.put(i, false);

        return sparse;

    }


    /**
     * Reads keys 0..size-1. An empty array counts as all false.
     */
    private boolean isAllFalse(SparseBooleanArray sparse) {
        for (int i = 0; i < sparse.size(); i++)
            if (sparse.get(i))
                return false;

        return true;
    }


    /**
     * Returns true at the first index where the stored select flag differs from the pending flag.
     * OK uses it to skip a list that has nothing to write.
     */
    public boolean isChange(boolean isCat) {
        if (isCat) {

            for (int i = 0; i < mListCategories.size(); i++)
                if (mListCategories.get(i).getSelect() != boolCat.get(i))
                    return true;

        } else
            for (int i = 0; i < mListLanguages.size(); i++)
                if (mListLanguages.get(i).getSelect() != boolLang.get(i))
                    return true;

        return false;
    }

    private int getViewHeight(View v) {
        return v.getMeasuredHeight();
    }

    /**
     * flag is -1 or +1. The method moves the highlight within the current area and scrolls its
     * list; a step past either end is ignored.
     */
    private void selectView(int flag, ConnectToProcessor.SelectEnum event) {

        if (selector.type == Selector.categorySelect) {


            if ((selector.pos + flag < serch_lay.getChildCount()) &&
                    (selector.pos + flag) >= 0) {
                selector.view.setBackgroundColor(Color.TRANSPARENT);
                selector.view = serch_lay.getChildAt(selector.pos + flag);
                selector.view.setBackgroundResource(R.drawable.selected_search);
                selector.pos += flag;


                // Scroll rule, shown with 10 rows: a step landing on positions 2..8 scrolls by one
                // row height in the step's direction. Stepping up to 0 or 1 jumps to the top, and
                // stepping down to 9 jumps to the bottom.
                if ((selector.pos > 1 && (selector.pos + 1) < serch_lay.getChildCount()))
                    scrollCategory.scrollBy(0, flag * getViewHeight(selector.view));
                else if (flag < 0 && selector.pos < 2)
                    scrollCategory.fullScroll(ScrollView.FOCUS_UP);
                else if (flag > 0 && selector.pos > serch_lay.getChildCount() - 2)
                    scrollCategory.fullScroll(ScrollView.FOCUS_DOWN);
            }

        } else if (selector.type == Selector.langvichSelect) {


            if (layoutLangvichs.getChildCount() >
                    selector.langPos + flag &&
                    (selector.langPos + flag) >= 0) {


                selector.view.setBackgroundColor(Color.TRANSPARENT);

                selector.view = layoutLangvichs.getChildAt(selector.langPos + flag);

                selector.view.setBackgroundResource(R.drawable.selected_search);

                // langPos follows every step, so it is current whenever focus leaves the list; pos
                // mirrors it.
                selector.langPos += flag;
                selector.pos = selector.langPos;


                // The language list scrolls only when langPos is above 3 and at least two rows lie
                // below it, so with 10 rows only for positions 4..7.
                if (selector.langPos > 3 && (selector.langPos + 2) < layoutLangvichs.getChildCount())
                    scrollLangvich.scrollBy(0, flag * getViewHeight(selector.view));
            }
        } else if (selector.type == Selector.okSelect) {

            // The buttons react only to RIGHT from Cancel and LEFT from OK. UP and DOWN leave
            // button focus as it is.
            if (selector.pos == 0 && event.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
                selector.view = Ok;
                selector.pos = 1;
                cancle.stateNormal();
                Ok.stateSelect();


            } else if (selector.pos == 1 && event.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
                Ok.stateNormal();
                cancle.stateSelect();

                selector.view = cancle;
                selector.pos = 0;

            }


        }
    }


    /**
     * moves the selection between the category list,
     * the language list and the buttons on a long press
     */
    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum event) {


        // The first long press only creates the highlight on the first category.
        if (!isSeleted())
            return false;


        if (event.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal())
            onKeyLongPressLeft();
        else if (event.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal())
            onKeyLongPressRight();
        else if (event.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal())
            onKeyLongPressUp();
        else if (event.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal())
            onKeyLongPressDown();


        // The parent implementation returns false, so this method returns false.
        return super.onLongEvent(event);
    }


    /**
     * Starts the selection the same way startSelect does, and returns false when it had to create
     * the selector.
     */
    private boolean isSeleted() {
        if (selector == null) {
            selector = new Selector();
            selector.type = Selector.categorySelect;
            selector.pos = 0;
            selector.view = serch_lay.getChildAt(0);
            selector.view.setBackgroundResource(R.drawable.selected_search);

            return false;
        } else
            return true;

    }


    /**
     * A long LEFT moves from the language list back to the category list at the remembered
     * catgPos. From the category list or the buttons it does nothing.
     */
    private void onKeyLongPressLeft() {
        if (selector.type == Selector.NONE) {


            selector.type = Selector.categorySelect;
            selector.pos = selector.catgPos;
            selector.view = serch_lay.getChildAt(selector.pos);

            selector.view.setBackgroundResource(R.drawable.selected_search);

        } else if (selector.type == Selector.langvichSelect) {

            selector.view.setBackgroundColor(Color.TRANSPARENT);
            selector.type = Selector.categorySelect;
            selector.pos = selector.catgPos;
            selector.view = serch_lay.getChildAt(selector.pos);


            selector.view.setBackgroundResource(R.drawable.selected_search);

        }
    }


    /**
     * A long UP leaves the buttons after setting both to normal. From Cancel it goes to the
     * category list at catgPos, and from OK to the language list at langPos.
     */
    private void onKeyLongPressUp() {
        if (selector.type == Selector.okSelect) {

            Ok.stateNormal();
            cancle.stateNormal();
            if (selector.view.getId() == cancle.getId()) {

                selector.pos = selector.catgPos;
                selector.view = serch_lay.getChildAt(selector.pos);

                selector.view.setBackgroundResource(R.drawable.selected_search);

                selector.type = Selector.categorySelect;

            } else if (selector.view.getId() == Ok.getId()) {

                selector.pos = selector.langPos;
                selector.view = layoutLangvichs.getChildAt(selector.pos);

                selector.view.setBackgroundResource(R.drawable.selected_search);

                selector.type = Selector.langvichSelect;

            }


        }
    }


    private void onKeyLongPressDown() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "Selector.categorySelect : " + Selector.categorySelect);
        // A long DOWN from the category list goes to Cancel, saving catgPos, which selectView does
        // not keep up to date. From the language list it goes to OK and saves the position.
        if (selector.type == Selector.categorySelect) {


            selector.catgPos = selector.pos;
            selector.view.setBackgroundColor(Color.TRANSPARENT);

            selector.type = Selector.okSelect;

            selector.view = cancle;

            selector.pos = 0;

            Ok.stateNormal();
            cancle.stateSelect();


        } else if (selector.type == Selector.NONE) {

            selector.pos = selector.langPos;
            selector.view = layoutLangvichs.getChildAt(selector.pos);

            selector.view.setBackgroundResource(R.drawable.selected_search);

            selector.type = Selector.langvichSelect;
        } else if (selector.type == Selector.langvichSelect) {


            selector.type = Selector.okSelect;
            selector.view.setBackgroundColor(Color.TRANSPARENT);
            selector.langPos = selector.pos;

            selector.view = Ok;

            selector.pos = 1;

            Ok.stateSelect();

        }
    }


    private void onKeyLongPressRight() {
        // A long RIGHT moves from the category list to the language list at the remembered
        // langPos, saving catgPos first. Other areas ignore it.
        if (selector.type == Selector.categorySelect) {


            selector.catgPos = selector.pos;

            selector.view.setBackgroundColor(Color.TRANSPARENT);

            selector.type = Selector.langvichSelect;


            selector.pos = selector.langPos;

            selector.view = layoutLangvichs.getChildAt(selector.pos);


            selector.view.setBackgroundResource(R.drawable.selected_search);


        }
    }
}
