/*
 * Stand-in for the bigkoo Android-PickerView library (com.bigkoo.pickerview), which no registry
 * here serves: only the members that RegisterActivity uses, written from its calls.
 */
package com.bigkoo.pickerview.model;

/**
 * An option that supplies its own text for the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
