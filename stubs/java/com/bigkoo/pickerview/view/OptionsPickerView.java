// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which no
// registry serves: a plain dialog whose custom view is a row of three linked platform NumberPickers
// (choosing in one refills the ones after it); its "确定" button reports the three indexes to
// OnOptionsSelectListener.onOptionsSelect. An item shows getPickerViewText() when it is an
// IPickerViewData, else its toString().
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final AlertDialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int submitColor;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, int textColorCenter,
                             int contentTextSize, int submitColor) {
        this.submitColor = submitColor;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            final int next = i + 1;
            wheels[i] = new NumberPicker(context);
            // Colour and size reach the wheels only from API 29, where NumberPicker gained
            // setTextColor and setTextSize; the library's own wheel view applies them on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (textColorCenter != 0) {
                    wheels[i].setTextColor(textColorCenter);
                }
                if (contentTextSize > 0) {
                    wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                            context.getResources().getDisplayMetrics()));
                }
            }
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(next);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), null);
                    }
                })
                .create();
    }

    /**
     * The library accepts null second and third lists and hides those wheels; here refill reads
     * all three lists, so a null one throws NullPointerException.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refill(0);
    }

    public void show() {
        dialog.show();
        if (submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        }
    }

    /**
     * Fills wheel from (and the ones after it) with the items under the current choices, first
     * item selected.
     */
    private void refill(int from) {
        for (int i = from; i < wheels.length; i++) {
            List<T> items = i == 0 ? options1Items
                    : i == 1 ? options2Items.get(wheels[0].getValue())
                    : options3Items.get(wheels[0].getValue()).get(wheels[1].getValue());
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                T item = items.get(j);
                texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(texts.length - 1);
            wheels[i].setDisplayedValues(texts);
            wheels[i].setValue(0);
        }
    }
}
