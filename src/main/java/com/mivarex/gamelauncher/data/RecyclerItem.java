/*
 * Base list item carrying a package name and three observable floats that bound views read for
 * pivot, mask alpha and Y rotation; update writes all three together.
 */
package com.mivarex.gamelauncher.data;

import androidx.databinding.ObservableFloat;

public class RecyclerItem {
    private String pkg;
    public ObservableFloat maskAlpha = new ObservableFloat(0);
    public ObservableFloat pivotX = new ObservableFloat(0);
    public ObservableFloat rotationY = new ObservableFloat(0);
    public int pos;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public ObservableFloat getMaskAlpha() {
        return maskAlpha;
    }

    public ObservableFloat getPivotX() {
        return pivotX;
    }

    public ObservableFloat getRotationY() {
        return rotationY;
    }

    /**
     * The arguments come in the order pivot X, mask alpha, rotation Y, which differs from the
     * field order.
     */
    public void update(float x, float alpha, float y) {
        pivotX.set(x);
        maskAlpha.set(alpha);
        rotationY.set(y);
    }

}
