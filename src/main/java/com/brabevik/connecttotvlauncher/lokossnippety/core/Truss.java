package com.brabevik.connecttotvlauncher.lokossnippety.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text on a SpannableStringBuilder: each appended piece gets its spans, and build
 * returns the text.
 */
public class Truss {

    private static final String NEW_LINE = "\n";
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Appends a line with the given span, or with every span of a Snippety
     * @param str
     *            String
     * @param span
     *            a span or a Snippety
     * @param isNewLine
     *            whether a new line follows the text; false leaves the text without a trailing
     *            new line, e.g. for a single item shown in its own TextView
     * @return this Truss
     */
    public Truss appendln(String str, Object span, boolean isNewLine) {
        int start = builder.length();
        builder.append(str);
        if (isNewLine) {
            builder.append(NEW_LINE);
        }
        if (span instanceof Snippety) {
            for (Object s : ((Snippety) span).getSpans()) {
                setSpan(s, start);
            }
        } else {
            setSpan(span, start);
        }
        return this;
    }

    private void setSpan(Object span, int start) {
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public CharSequence build() {
        return builder;
    }
}
