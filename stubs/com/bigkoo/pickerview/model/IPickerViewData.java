/*
 * Stands in for Android-PickerView's picker item interface (com.bigkoo.pickerview.model.IPickerViewData): an option
 * in a picker supplies the text the picker shows for it.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
