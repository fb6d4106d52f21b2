/*
 * Dialog for choosing a number from two NumberPickers: an integer part and an optional decimal
 * part separated by a point view. The constructor builds the dialog and pickers at once. Callers
 * set the displayed values, then call pick with an initial text and a callback. The OK button
 * parses the selected texts as ints and passes both to the callback.
 */
package cn.com.galvetix.zzsj.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import cn.com.galvetix.zzsj.R;

import org.cc.android.util.StringUtils;

public class NumberPickerWidget {

    private Context context;
    private Dialog dialog;
    private NumberPicker integerPicker;
    private NumberPicker decimalPicker;
    private NumberPickerCallback callback;
    private View pointView;

    public NumberPickerWidget(Context context) {
        this.context = context;
        dialog = makeDialog();
    }

    public void setDialogTitle(String title) {
        dialog.setTitle(title);
    }

    public void setIntegerDisplayValues(String[] displayedValues) {
        // Dropping the max to 0 first keeps the old range from exceeding a shorter new array while
        // it is swapped in. The selection then starts in the middle, for example index 2 for five
        // values.
        integerPicker.setMaxValue(0);
        integerPicker.setDisplayedValues(displayedValues);
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(displayedValues.length - 1);
        integerPicker.setValue(displayedValues.length / 2);
    }

    public void setDecimalDisplayValues(String[] displayedValues) {
        // Null or empty hides the decimal picker and the point and clears their values, so OK
        // later fails to index them, catches the exception and reports a decimal of 0.
        if (displayedValues == null || displayedValues.length < 1) {
            decimalPicker.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
            decimalPicker.setDisplayedValues(null);
        } else {
            decimalPicker.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.VISIBLE);
            decimalPicker.setMaxValue(0);
            decimalPicker.setDisplayedValues(displayedValues);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(displayedValues.length - 1);
            decimalPicker.setValue(displayedValues.length / 2);
        }
    }

    public void pick(String value, NumberPickerCallback callback) {
        if (StringUtils.isNotEmpty(value)) {
            // Everything except digits and dots is stripped, so "12.5kg" becomes "12.5" and splits
            // into "12" and "5". Each part selects the picker entry with equal text; a part with
            // no match leaves its picker where it was.
            value = value.replaceAll("[^0-9\\.]{1,}", "");
            String[] values = value.split("\\.");

            // Failures such as unset displayed values, or the empty split that "." produces, are
            // swallowed so the dialog still opens.
            try {
                for (int i = 0; i < integerPicker.getDisplayedValues().length; i++) {
                    if (values[0].equals(integerPicker.getDisplayedValues()[i])) {
                        integerPicker.setValue(i);
                        break;
                    }
                }
            } catch (Exception ignore) {
            }

            try {
                if (values.length > 1) {
                    for (int i = 0; i < decimalPicker.getDisplayedValues().length; i++) {
                        if (values[1].equals(decimalPicker.getDisplayedValues()[i])) {
                            decimalPicker.setValue(i);
                            break;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        // Replaces any callback from an earlier pick.
        this.callback = callback;
        dialog.show();
    }

    private Dialog makeDialog() {
        View view = View.inflate(context, R.layout.widget_number_picker, null);
        integerPicker = (NumberPicker) view.findViewById(R.id.integerPicker);
        decimalPicker = (NumberPicker) view.findViewById(R.id.decimalPicker);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so values
        // change by scrolling, not by typing.
        integerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        decimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pointView = view.findViewById(R.id.pointView);
        return new AlertDialog.Builder(context)
                .setTitle("数字选择")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOkButtonClick();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void onOkButtonClick() {
        int integerValue = 0;
        int decimalValue = 0;
        try {
            int index = integerPicker.getValue();
            // Displayed text is parsed as an int, so "05" gives 5. Text that is not a number logs
            // the exception and leaves 0.
            integerValue = Integer.valueOf(integerPicker.getDisplayedValues()[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int index = decimalPicker.getValue();
            decimalValue = Integer.valueOf(decimalPicker.getDisplayedValues()[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onNumberPicked(integerValue, decimalValue);
        }
    }

    public interface NumberPickerCallback {
        public void onNumberPicked(int integerValue, int decimalValue);
    }
}
