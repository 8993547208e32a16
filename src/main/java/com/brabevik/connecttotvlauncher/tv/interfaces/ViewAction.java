/*
 * Merges the click and generic-motion listeners into one type and adds no methods of its own.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import android.view.View;

public interface ViewAction extends View.OnClickListener, View.OnGenericMotionListener {

}
