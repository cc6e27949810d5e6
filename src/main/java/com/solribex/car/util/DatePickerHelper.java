/*
 * Opens a date picker preset from a date string or from today, and passes the listener and
 * minOrMax unchanged to DatePickerDialog.newInstance.
 */
package com.solribex.car.util;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
    public static void showDatePickerFromString(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener callBack, String time, int minOrMax) {
        Calendar c = Calendar.getInstance();
        // A null or empty time keeps today's date. Otherwise replace swaps every occurrence of the
        // fifth character, so "2016-05-03" becomes "2016/05/03" before the Date(String) parse.
        if(!TextUtils.isEmpty(time)){
            // Replace the date separator at index 4 with '/' so Date can parse it
            c.setTime(new Date(time.replace(time.substring(4, 5), "/")));
        }
        // Calendar.MONTH is zero-based and is passed through as is.
        DatePickerHelper.showDatePicker(fragmentManager, callBack, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), minOrMax);
    }

    public static void showDatePicker(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener callBack, int year, int month, int day, int minOrMax){
        DatePickerDialog dpd = DatePickerDialog.newInstance(callBack, year, month, day, minOrMax);
        dpd.show(fragmentManager, "Datepickerdialog");
    }

}
