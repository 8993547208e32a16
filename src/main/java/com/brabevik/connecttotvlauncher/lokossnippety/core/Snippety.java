package com.brabevik.connecttotvlauncher.lokossnippety.core;

import com.brabevik.connecttotvlauncher.lokossnippety.span.TextIndentSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of spans for one piece of text, which Truss applies together.
 */
public class Snippety {

    private final List<Object> spans = new ArrayList<>();

    /**
     * Numbers the paragraph as an ordered list item: "number." is drawn leadWidth in from the
     * margin and the text starts gapWidth after that
     * @param leadWidth
     *            int, pixels
     * @param gapWidth
     *            int, pixels
     * @param number
     *            int
     * @return this Snippety
     */
    public Snippety number(int leadWidth, int gapWidth, int number) {
        spans.add(new TextIndentSpan(leadWidth, gapWidth, number + "."));
        return this;
    }

    List<Object> getSpans() {
        return spans;
    }
}
