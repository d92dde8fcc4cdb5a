// Stand-in for tsongkha SpinnerDatePicker (not served here): a dialog around the spinner
// DatePicker; OK hands the picked date to the OnDateSetListener, Cancel to the cancel listener.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        /** monthOfYear is 0-based. */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateCancelListener {
        void onCancelled(DatePicker view);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final OnDateCancelListener onCancel;
    private final boolean isTitleShown;
    private final DateFormat titleFormat = DateFormat.getDateInstance(DateFormat.LONG);

    DatePickerDialog(Context context, int theme, int spinnerTheme, OnDateSetListener callback,
                     OnDateCancelListener onCancel, Calendar defaultDate, Calendar minDate, Calendar maxDate,
                     boolean isDayShown, boolean isTitleShown) {
        super(context, theme);
        this.callback = callback;
        this.onCancel = onCancel;
        this.isTitleShown = isTitleShown;

        datePicker = new DatePicker(getContext(), spinnerTheme);
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH));
        datePicker.setDayViewShown(isDayShown);
        datePicker.setListener((view, year, monthOfYear, dayOfMonth) -> updateTitle());
        setView(datePicker);

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        setOnCancelListener(dialog -> {
            if (this.onCancel != null) {
                this.onCancel.onCancelled(datePicker);
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        if (isTitleShown) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            setTitle(titleFormat.format(c.getTime()));
        } else {
            setTitle(" ");
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
        updateTitle();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (callback != null) {
                datePicker.clearFocus();
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }
}
