/*
 * Contract for progress views without a known amount, exposing only animation speed.
 */
package com.prirevel.tourist.view.dialog.lib;

public interface Indeterminate {

    void setAnimationSpeed(float speed);
}
