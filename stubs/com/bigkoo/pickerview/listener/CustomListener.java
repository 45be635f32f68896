// Stand-in for Android-PickerView's custom-layout callback: given the inflated custom layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
