/*
 * Implements a TV-style number input: a collapsed field (containerNumbers) that expands into a
 * keypad panel (containerFullNumbers) holding ten digit cells and a backspace button. One id,
 * selectedView, records which keypad cell is highlighted; a digit cell is highlighted by showing
 * its first child, the backspace by swapping its drawable. Touch clicks and D-pad events both end
 * in onClick, which either opens the keypad or reports the chosen cell to the NumberEntered
 * listener. init must run after the child views exist, since it looks them up, registers listeners
 * and sets the starting closed state.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;

public class TVBoxlayoutNumberPicker extends LinearLayout implements View.OnClickListener {

    /**
     * Keypad panel; whether it is VISIBLE is the open or closed state that every check in this
     * class reads. It stays null until init runs.
     */
    public LinearLayout containerFullNumbers;
    /**
     * Collapsed field; clicking it opens the keypad, and its background shows whether the field
     * itself is highlighted.
     */
    public LinearLayout containerNumbers;
    public LinearLayout tv_bottom_bar_container;
    private Update update;


    private ImageView img_bottom_bar_favorite, img_bottom_bar_block;
    /**
     * Id of the highlighted keypad cell, always one of the ten digit containers or imgBackspace;
     * it is reset to the first digit cell whenever the keypad opens.
     */
    private int selectedView = R.id.containerInputNumber1;
    /**
     * Receives each keypad press: the digit from the cell's tag, or -1 for backspace. It must be
     * set before a cell is pressed while the keypad is open.
     */
    NumberEntered entered;


    public TVBoxlayoutNumberPicker(Context context) {
        super(context);
    }

    public TVBoxlayoutNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVBoxlayoutNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Optional listener; it is only told, with the value 4, when the keypad opens.
     */
    public void setUpdate(Update update) {
        this.update = update;
    }


    @Override
    public void onClick(View v) {

        // The field itself only opens the keypad; when the keypad is already open, clicking it
        // does nothing.
        if (v.getId() == R.id.containerNumbers) {
            // Opening needs GONE exactly, so a panel left INVISIBLE would not reopen here.
            if (containerFullNumbers.getVisibility() == GONE) {
                containerFullNumbers.setVisibility(VISIBLE);
                // selectedView is reset before clearing, so the changeSelection(0) inside
                // clearAllSelectedNumber hides the first cell's marker, and the statement after it
                // shows that marker again as the starting highlight.
                selectedView = R.id.containerInputNumber1;
                if (update != null) {
                    update.update(4);
                }
                clearAllSelectedNumber();
                ((ViewGroup) findViewById(R.id.containerInputNumber1)).getChildAt(0)
                        .setVisibility(VISIBLE);


            }
        } else {
            // A cell clicked while the keypad is closed just opens it, through the branch above,
            // and enters nothing.
            if (!isOpenNumber()) {
                onClick(containerNumbers);
            } else {
                // The clicked cell also becomes the highlighted one, so later D-pad moves start
                // from it.
                if (v.getId() == R.id.imgBackspace) {
                    changeSelection(v.getId());
                    entered.numberEntered(-1);
                } else {
                    changeSelection(v.getId());
                    // Cell tags are digit strings; for example a cell tagged "7" reports 7.
                    entered.numberEntered(Integer.parseInt((String) v.getTag()));
                }
            }
        }

    }

    /**
     * Wires listeners and closes the keypad; call it once after the layout's children are
     * inflated, since other methods read the containerFullNumbers and containerNumbers fields set
     * here.
     */
    public void init() {
        initBottomViews();
    }


    public void setNumberEntered(NumberEntered entered) {
        this.entered = entered;
    }

    public interface NumberEntered {
        void numberEntered(int value);
    }


    /**
     * Moves the highlight. An id of 0 only removes the current highlight and leaves selectedView
     * unchanged; passing the current id does nothing. For example, with cell 3 highlighted,
     * changeSelection(containerInputNumber4) hides cell 3's marker, stores cell 4 and shows its
     * marker.
     */
    private void changeSelection(int id) {
        if (id == 0) {
            unSelectView(selectedView);
        } else {
            if (selectedView != id) {
                unSelectView(selectedView);
                selectedView = id;
                selectView(selectedView);
            }
        }
    }

    /**
     * The backspace has no marker child, so it is drawn unselected by its plain icon, while digit
     * cells hide their first child; selectView below mirrors this.
     */
    private void unSelectView(int viewId) {
        if (viewId == R.id.imgBackspace) {
            ((ImageView) findViewById(R.id.imgBackspace)).setImageResource(
                    R.drawable.ic_backspace);
        } else {
            ((ViewGroup) findViewById(viewId)).getChildAt(0).setVisibility(INVISIBLE);
        }

    }

    private void selectView(int viewId) {
        if (viewId == R.id.imgBackspace) {
            ((ImageView) findViewById(R.id.imgBackspace)).setImageResource(
                    R.drawable.ic_backspace_selected);
        } else {
            ((ViewGroup) findViewById(viewId)).getChildAt(0).setVisibility(VISIBLE);
        }
    }


    private void initBottomViews() {

        findViewById(R.id.containerInputNumber1).setOnClickListener(this);
        findViewById(R.id.containerInputNumber2).setOnClickListener(this);
        findViewById(R.id.containerInputNumber3).setOnClickListener(this);
        findViewById(R.id.containerInputNumber4).setOnClickListener(this);
        findViewById(R.id.containerInputNumber5).setOnClickListener(this);
        findViewById(R.id.containerInputNumber6).setOnClickListener(this);
        findViewById(R.id.containerInputNumber7).setOnClickListener(this);
        findViewById(R.id.containerInputNumber8).setOnClickListener(this);
        findViewById(R.id.containerInputNumber9).setOnClickListener(this);
        findViewById(R.id.containerInputNumber0).setOnClickListener(this);
        findViewById(R.id.imgBackspace).setOnClickListener(this);

        containerFullNumbers = findViewById(R.id.containerFullNumbers);
        containerNumbers = findViewById(R.id.containerNumbers);
        containerNumbers.setOnClickListener(this);


        // Leaves the keypad hidden and the field unhighlighted as the starting state.
        closeInputNumberWithoutSelecting();
    }


    /**
     * Hides the keypad and draws the collapsed field unselected; closeInputNumber does the same
     * but draws it selected.
     */
    public void closeInputNumberWithoutSelecting() {
        if (containerFullNumbers.getVisibility() == View.VISIBLE) {
            clearAllSelectedNumber();
            containerFullNumbers.setVisibility(View.GONE);
        }
        unSelectInputNumber();
    }

    /**
     * Only VISIBLE counts as open; GONE and INVISIBLE both count as closed.
     */
    public boolean isOpenNumber() {
        return containerFullNumbers.getVisibility() == View.VISIBLE;
    }

    public void closeInputNumber() {
        if (containerFullNumbers.getVisibility() == View.VISIBLE) {
            clearAllSelectedNumber();
            containerFullNumbers.setVisibility(View.GONE);
        }
        selectInputNumber();
    }

    /**
     * Also hides the keypad if it is open, so it can be called on its own.
     */
    public void unSelectInputNumber() {
        if (containerFullNumbers.getVisibility() == View.VISIBLE) {
            clearAllSelectedNumber();
            containerFullNumbers.setVisibility(View.GONE);
        }
        containerNumbers.setBackground(getContext().getResources().getDrawable(R.drawable.number_input_background));
    }

    public void selectInputNumber() {
        containerNumbers.setBackground(getContext().getResources().getDrawable(R.drawable.number_input_background_selected));
    }


    /**
     * Removes highlighting from the keypad cells and restores the plain backspace icon;
     * selectedView keeps its value.
     */
    private void clearAllSelectedNumber() {

        changeSelection(0);
        findViewById(R.id.imgInputNumber0).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber1).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber2).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber3).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber4).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber5).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber6).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber0).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber0).setVisibility(INVISIBLE);
        findViewById(R.id.imgInputNumber0).setVisibility(INVISIBLE);


        (((ImageView) findViewById(R.id.imgBackspace))).setImageResource(R.drawable.ic_backspace);
    }

    /**
     * Left and right only move the highlight while the keypad is open. Enter or D-pad center acts
     * in both states: when the keypad is closed, the click on the highlighted cell opens it
     * instead of entering a digit. Only the key code is read.
     */
    public void manageDispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (containerFullNumbers.getVisibility() == View.VISIBLE) {
                manageDispatchKeyEvent(true);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (containerFullNumbers.getVisibility() == View.VISIBLE) {
                manageDispatchKeyEvent(false);
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                onEnterClicked();
            }

        }
    }

    /**
     * Walks the fixed order 1, 2, ... 9, 0, backspace; left steps back, right steps forward, and
     * neither end wraps, so left on 1 or right on backspace changes nothing. For example, right
     * from 9 highlights 0, and right again highlights the backspace.
     */
    private void manageDispatchKeyEvent(boolean left) {


        if (selectedView == R.id.containerInputNumber1) {
            if (!left) {
                changeSelection(R.id.containerInputNumber2);
            }
        } else if (selectedView == R.id.containerInputNumber2) {
            if (left) {
                changeSelection(R.id.containerInputNumber1);
            } else {
                changeSelection(R.id.containerInputNumber3);
            }

        } else if (selectedView == R.id.containerInputNumber3) {
            if (left) {
                changeSelection(R.id.containerInputNumber2);
            } else {
                changeSelection(R.id.containerInputNumber4);
            }

        } else if (selectedView == R.id.containerInputNumber4) {
            if (left) {
                changeSelection(R.id.containerInputNumber3);
            } else {
                changeSelection(R.id.containerInputNumber5);
            }

        } else if (selectedView == R.id.containerInputNumber5) {
            if (left) {
                changeSelection(R.id.containerInputNumber4);
            } else {
                changeSelection(R.id.containerInputNumber6);
            }

        } else if (selectedView == R.id.containerInputNumber6) {
            if (left) {
                changeSelection(R.id.containerInputNumber5);
            } else {
                changeSelection(R.id.containerInputNumber7);
            }

        } else if (selectedView == R.id.containerInputNumber7) {
            if (left) {
                changeSelection(R.id.containerInputNumber6);
            } else {
                changeSelection(R.id.containerInputNumber8);
            }

        } else if (selectedView == R.id.containerInputNumber8) {
            if (left) {
                changeSelection(R.id.containerInputNumber7);
            } else {
                changeSelection(R.id.containerInputNumber9);
            }

        } else if (selectedView == R.id.containerInputNumber9) {
            if (left) {
                changeSelection(R.id.containerInputNumber8);
            } else {
                changeSelection(R.id.containerInputNumber0);
            }

        } else if (selectedView == R.id.containerInputNumber0) {
            if (left) {
                changeSelection(R.id.containerInputNumber9);
            } else {
                changeSelection(R.id.imgBackspace);
            }

        } else if (selectedView == R.id.imgBackspace) {
            if (left) {
                changeSelection(R.id.containerInputNumber0);
            }

        }
    }

    /**
     * Acts as a click on whichever cell is highlighted, so the same branches in onClick handle
     * both touch and remote input.
     */
    public void onEnterClicked() {
        onClick(findViewById(selectedView));
    }
}
