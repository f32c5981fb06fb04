/*
 * Contract for progress views that show a current value against a settable maximum.
 */
package com.prirevel.tourist.view.dialog.lib;

public interface Determinate {

    void setProgress(int progress);

    void setMax(int max);
}
