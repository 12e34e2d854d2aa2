/*
 * Stand-in for the bigkoo Android-PickerView library (com.bigkoo.pickerview), which no registry
 * here serves: only the members that RegisterActivity uses, written from its calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Hears the submit of an OptionsPickerView with the chosen position of each column.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
