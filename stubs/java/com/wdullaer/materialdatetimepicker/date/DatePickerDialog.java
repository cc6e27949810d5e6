// Stand-in for the material date picker (a fork of com.wdullaer.materialdatetimepicker): a
// DialogFragment showing android.app.DatePickerDialog; the picked date goes to the listener with
// the month 1-12 and the caller's code.
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    /** Gets the picked date, month 1-12. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day, int code);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int code;

    /** month0 is 0-based, as Calendar.MONTH. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month0, int day, int code) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month0;
        dialog.day = day;
        dialog.code = code;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        listener.onDateSet(this, year, month + 1, dayOfMonth, code);
    }
}
