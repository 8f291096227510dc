// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.model.IPickerViewData), which no
// registry serves: an options item that gives its own display text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
