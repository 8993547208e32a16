/*
 * Stand-in for androidx.navigation.fragment.NavHostFragment. The real one extends
 * androidx.fragment.app.Fragment and can host only androidx fragments, while this app's pages are
 * Support Library fragments, so this small replacement is compiled with the app. Declared in a
 * layout with app:navGraph and app:defaultNavHost, it reads the graph, shows its start destination
 * and holds the NavController that shows the others in its place.
 */
package androidx.navigation.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import com.brabevik.connecttotvlauncher.R;

public class NavHostFragment extends Fragment {

    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavHostFragment);
        graphId = a.getResourceId(R.styleable.NavHostFragment_navGraph, 0);
        defaultNavHost = a.getBoolean(R.styleable.NavHostFragment_defaultNavHost, false);
        a.recycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // As the default host, this fragment gets the system back key before its activity.
        if (defaultNavHost) {
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        NavGraph graph = navController.getNavInflater().inflate(graphId);
        navController.setGraph(graph);
        // After a restore the child fragment manager brings back the page itself.
        if (savedInstanceState == null) {
            navController.navigate(graph.getStartDestination());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The destinations go into this view, found by the fragment's id.
        frameLayout.setId(getId());
        return frameLayout;
    }

    public NavController getNavController() {
        return navController;
    }
}
