/*
 * Stand-in for androidx.navigation.NavGraph. The real navigation library hosts only androidx
 * fragments, and this app's pages are Support Library fragments, so this small replacement is
 * compiled with the app. It holds what NavInflater reads from a navigation XML: the start
 * destination and, per destination id, the fragment class and its default arguments.
 */
package androidx.navigation;

import android.os.Bundle;
import android.util.SparseArray;

public class NavGraph {

    /**
     * One {@code <fragment>} of the graph.
     */
    static class Destination {
        final int id;
        final String className;
        final Bundle arguments = new Bundle();

        Destination(int id, String className) {
            this.id = id;
            this.className = className;
        }
    }

    private final int startDestination;
    private final SparseArray<Destination> nodes = new SparseArray<>();

    NavGraph(int startDestination) {
        this.startDestination = startDestination;
    }

    public int getStartDestination() {
        return startDestination;
    }

    void addDestination(Destination destination) {
        nodes.put(destination.id, destination);
    }

    Destination findNode(int id) {
        return nodes.get(id);
    }
}
