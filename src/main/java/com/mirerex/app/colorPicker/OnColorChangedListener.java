/*
 * Callback contract that delivers a newly chosen colour as one packed int.
 */
package com.mirerex.app.colorPicker;

public interface OnColorChangedListener { 
    void onColorChanged(int color);
}
