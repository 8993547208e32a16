/*
 * Stand-in for androidx.navigation.NavController. The real navigation library hosts only androidx
 * fragments, and this app's pages are Support Library fragments, so this small replacement is
 * compiled with the app. navigate(id) replaces the host's child fragment with the destination's
 * fragment and its default arguments; the app keeps its own page stack, so no back stack is kept.
 */
package androidx.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class NavController {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private NavGraph graph;

    /**
     * fragmentManager and containerId are where the host shows its destinations.
     */
    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public NavInflater getNavInflater() {
        return new NavInflater(context);
    }

    public void setGraph(NavGraph graph) {
        this.graph = graph;
    }

    public void navigate(int resId) {
        NavGraph.Destination destination = graph == null ? null : graph.findNode(resId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + context.getResources().getResourceName(resId)
                    + " is unknown to this NavController");
        }
        // Each fragment gets its own copy of the graph's defaults.
        Fragment fragment = Fragment.instantiate(context, destination.className, new Bundle(destination.arguments));
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
