/*
 * Stand-in for androidx.navigation.NavInflater. The real navigation library hosts only androidx
 * fragments, and this app's pages are Support Library fragments, so this small replacement is
 * compiled with the app. It reads the navigation graph (res/xml/nav_graf.xml, as R.navigation.nav_graf): the root <navigation app:startDestination>,
 * its <fragment android:id android:name> children and their <argument android:name app:argType
 * android:defaultValue> elements.
 */
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.brabevik.connecttotvlauncher.R;

import org.xmlpull.v1.XmlPullParser;

public class NavInflater {

    // Attribute arrays for obtainAttributes must be in ascending id order: android attrs
    // (0x0101....) before the app's (0x7f......).
    private static final int[] NAVIGATION_ATTRS = {R.attr.startDestination};
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id};
    private static final int[] ARGUMENT_ATTRS = {android.R.attr.name, android.R.attr.defaultValue, R.attr.argType};

    private final Context context;

    public NavInflater(Context context) {
        this.context = context;
    }

    public NavGraph inflate(int graphResId) {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(graphResId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        NavGraph graph = null;
        NavGraph.Destination destination = null;
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("navigation".equals(tag)) {
                    TypedArray a = res.obtainAttributes(attrs, NAVIGATION_ATTRS);
                    graph = new NavGraph(a.getResourceId(0, 0));
                    a.recycle();
                } else if ("fragment".equals(tag) && graph != null) {
                    TypedArray a = res.obtainAttributes(attrs, FRAGMENT_ATTRS);
                    String className = a.getString(0);
                    // A name starting with '.' is relative to the app package.
                    if (className != null && className.startsWith(".")) {
                        className = context.getPackageName() + className;
                    }
                    destination = new NavGraph.Destination(a.getResourceId(1, 0), className);
                    a.recycle();
                    graph.addDestination(destination);
                } else if ("argument".equals(tag) && destination != null) {
                    TypedArray a = res.obtainAttributes(attrs, ARGUMENT_ATTRS);
                    String name = a.getString(0);
                    if ("integer".equals(a.getString(2))) {
                        destination.arguments.putInt(name, a.getInt(1, 0));
                    } else {
                        destination.arguments.putString(name, a.getString(1));
                    }
                    a.recycle();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read navigation graph " + res.getResourceName(graphResId), e);
        } finally {
            parser.close();
        }
        if (graph == null) {
            throw new RuntimeException("No <navigation> in " + res.getResourceName(graphResId));
        }
        return graph;
    }
}
