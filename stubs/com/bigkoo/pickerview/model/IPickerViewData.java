/*
 * Stands in for Android-PickerView's picker item interface (IPickerViewData; obfuscated name a_2 in the app's
 * imports): an option in a picker supplies the text the picker shows for it.
 */
package com.bigkoo.pickerview.f;

public interface a_2 {
    String getPickerViewText();
}
