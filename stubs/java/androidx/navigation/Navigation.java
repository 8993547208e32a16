/*
 * Stand-in for androidx.navigation.Navigation. The real navigation library hosts only androidx
 * fragments, and this app's pages are Support Library fragments, so this small replacement is
 * compiled with the app. Only the members the app calls.
 */
package androidx.navigation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import androidx.navigation.fragment.NavHostFragment;

public final class Navigation {

    private Navigation() {
    }

    /**
     * The NavController of the NavHostFragment that the activity's layout declares under viewId.
     */
    public static NavController findNavController(Activity activity, int viewId) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(viewId);
        if (!(fragment instanceof NavHostFragment)) {
            throw new IllegalStateException("Activity " + activity + " does not have a NavController set on " + viewId);
        }
        return ((NavHostFragment) fragment).getNavController();
    }
}
