/*
 * Stand-in for MPAndroidChart's chart description, which no registry serves here. The stand-in
 * chart draws no description; this only keeps whether it is enabled.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
