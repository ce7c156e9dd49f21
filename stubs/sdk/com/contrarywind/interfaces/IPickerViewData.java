// Stand-in for Android-PickerView's IPickerViewData (not served): an option item that names its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
