/*
 * Holds an index, a category flag and an id for a view, with setters that return the same object
 * so a tag can be built in one chain such as new FilterViewTag().setI(2).setCat(true).setId(7).
 */
package com.brabevik.connecttotvlauncher.tv.objects;

public class FilterViewTag {
    private int index;
    private boolean isCat;
    private int id;

    public FilterViewTag setI(int i) {
        this.index = i;
        return this;
    }

    public FilterViewTag setCat(boolean cat) {
        isCat = cat;
        return this;
    }

    public FilterViewTag setId(int id) {
        this.id = id;
        return this;
    }

    public int getI() {
        return index;
    }

    public boolean isCat() {
        return isCat;
    }

    public int getId() {
        return id;
    }
}
