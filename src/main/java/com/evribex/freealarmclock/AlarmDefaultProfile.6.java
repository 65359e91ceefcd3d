package com.evribex.freealarmclock;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.Locale;

public class AlarmDefaultProfile extends AppCompatActivity {
    // BACKGROUNDS
    private int ButtonsMiniBg;
    private int LastBgID2;

    // TEXT SIZE AND COLOR
    private float TextSizeID;
    private int TxtChosenColor;

    // TYPEFACE
    private Typeface TextFont;

    // AM PM TEXT
    private String StartAMorPM;
    private String mAmString;
    private String mPmString;
    private boolean TimeFormat;

    // THE 2 SPINNERS
    private Spinner SpinnerHoursTime;
    private Spinner SpinnerMinutesTime;

    // THE TIME DIALOG TEXTVIEW
    private TextView TimeHoursTXT;
    private TextView TimeMinutesTXT;
    private TextView ButtonAmPM;
    private TextView ButtonHour00;
    private TextView ButtonHour02;
    private TextView ButtonHour04;
    private TextView ButtonHour05;
    private TextView ButtonHour06;
    private TextView ButtonHour07;
    private TextView ButtonHour08;
    private TextView ButtonHour09;
    private TextView ButtonHour15;
    private TextView ButtonHour18;
    private TextView ButtonHour20;
    private TextView ButtonHour22;
    private TextView ButtonMinutes00;
    private TextView ButtonMinutes05;
    private TextView ButtonMinutes10;
    private TextView ButtonMinutes15;
    private TextView ButtonMinutes20;
    private TextView ButtonMinutes25;
    private TextView ButtonMinutes30;
    private TextView ButtonMinutes35;
    private TextView ButtonMinutes40;
    private TextView ButtonMinutes45;
    private TextView ButtonMinutes50;
    private TextView ButtonMinutes55;
    private TextView AmPmTxt;

    private int TimeDialgDisplay;

    // THE PERMISSION CHECK DIALOG
    private AlertDialog PermissionAlert;
    private String Annuler;

    // THE DEFAULT PROFILE TXT
    private TextView AlarmTimeHour;
    private TextView AlarmTimeMinutes;

    //  THE ALARM  TIME NUM
    private int AtTimeOrInTimeNum;
    private String Ok;

    /**
     * Shows a two-button prompt whose positive button runs okListener, while the negative button
     * only closes it. The dialog is kept in PermissionAlert.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder PermissionDialog = new AlertDialog.Builder(this);

        String Activate = getString(R.string.Activate);

        PermissionDialog.setMessage(message).setPositiveButton(Activate, okListener)
                .setNegativeButton(Annuler, null);
        PermissionAlert = PermissionDialog.create();
        PermissionAlert.show();
    }


    /**
     * Opens one of two time editors prefilled from AlarmTimeHour and AlarmTimeMinutes. True shows
     * the platform TimePickerDialog and false shows the spinner dialog. Both write the chosen time
     * back to those two views, and to AmPmTxt in 12-hour mode.
     */
    private void SetAlarmTime(boolean timePickerState) {
        if (timePickerState) {
            final TimePickerDialog timePickerDialog;
            boolean TimeFormatState = TimeFormat;

            // When AtTimeOrInTimeNum is 1 the picker is always 24-hour, even if TimeFormat is
            // false, and the result is shown without AM/PM.
            if (!TimeFormat && AtTimeOrInTimeNum == 1) {
                TimeFormatState = true;
            }
            timePickerDialog = new TimePickerDialog(this, R.style.TimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    int hours = hourOfDay;
                    int minutes = minute;
                    String StartHour;
                    String StartMin;
                    // With AtTimeOrInTimeNum 1 a picked 00:00 is stored as 00:01, so that mode
                    // never yields a zero time.
                    if (AtTimeOrInTimeNum == 1 && hours == 0 && minutes == 0)
                        minutes = 1;

                    // 12 HOUR FORMAT
                    if ((!TimeFormat && AtTimeOrInTimeNum != 1)) {
                        // Hours 12 to 23 are PM: 13 becomes 01, and 12 drops to 0 and is shown as
                        // 12. Hours 0 to 11 are AM.
                        if (hours >= 12) {
                            StartAMorPM = mPmString;
                            hours -= 12;
                            if (hours == 0)
                                hours = 12;
                        } else
                            StartAMorPM = mAmString;

                        // Midnight shows as 12 AM only when AtTimeOrInTimeNum is 0; otherwise hour
                        // 0 stays 00.
                        if (!TimeFormat && AtTimeOrInTimeNum == 0 && hours == 0) {
                            hours = 12;
                        }

                        StartHour = String.format(Locale.US, "%02d", hours);
                        StartMin = String.format(Locale.US, "%02d", minutes);

                        AmPmTxt.setText(StartAMorPM);
                    } else {
                        StartHour = String.format(Locale.US, "%02d", hours);
                        StartMin = String.format(Locale.US, "%02d", minutes);
                    }

                    AlarmTimeHour.setText(StartHour);
                    AlarmTimeMinutes.setText(StartMin);

                }
            }, 0, 5, TimeFormatState);
            // The shown text must parse: the hour must be a number and the minutes must start with
            // two digits. Otherwise substring or Integer.valueOf throws before the picker opens.
            int SelectedHoursInt = Integer.valueOf(AlarmTimeHour.getText().toString());
            int SelectedMinInt = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

            // CONVERT 12 HOUR TIME TO 24 HOUR TIME
            if (!TimeFormat && AtTimeOrInTimeNum != 1) {
                if (StartAMorPM.equals(mPmString)) {
                    if (SelectedHoursInt != 12)
                        SelectedHoursInt += 12;
                } else {
                    if (SelectedHoursInt == 12)
                        SelectedHoursInt = 0;

                }
            }
            // Replaces the constructor's 0:05; if this fails the picker opens at 0:05.
            try {
                timePickerDialog.updateTime(SelectedHoursInt, SelectedMinInt);
            } catch (Exception ignored) {
            }

            if (timePickerDialog != null)
                timePickerDialog.show();

        } else {
            // DIALOG CLICKED ONLY ONCE
            if (TimeDialgDisplay == 0) {
                TimeDialgDisplay = 1;
                LayoutInflater factory = LayoutInflater.from(this);

                final View addAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);

                LinearLayout timePickerLayout = (LinearLayout) addAlarmTimeDialog.findViewById(R.id.TimePickerMain);

                timePickerLayout.setBackgroundResource(LastBgID2);
                SpinnerHoursTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
                SpinnerMinutesTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);


                ButtonAmPM = (TextView) addAlarmTimeDialog.findViewById(R.id.AmPmBtn);

                ButtonHour00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures00TXT);
                ButtonHour02 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures02TXT);
                ButtonHour05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures05TXT);
                ButtonHour08 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures08TXT);
                ButtonHour09 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures09TXT);
                ButtonHour15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures15TXT);
                ButtonHour18 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures18TXT);
                ButtonHour20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures20TXT);

                ButtonHour04 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures04TXT);
                ButtonHour06 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures06TXT);
                ButtonHour07 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures07TXT);
                ButtonHour22 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures22TXT);


                ButtonMinutes00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
                ButtonMinutes10 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
                ButtonMinutes15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
                ButtonMinutes20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
                ButtonMinutes30 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
                ButtonMinutes40 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
                ButtonMinutes45 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
                ButtonMinutes50 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes50TXT);

                ButtonMinutes05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
                ButtonMinutes25 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
                ButtonMinutes35 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
                ButtonMinutes55 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes55TXT);

                // SET THE UP HOUR AND MINUTES BUTTONS BGS
                SetPickerButtonsBg(ButtonsMiniBg);


                TimeHoursTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
                TimeMinutesTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);

                SetPickerTextBtnsColors();

                // Same rule as the picker path: the hour text and the first two minute characters
                // must be digits.
                int IntaskH = Integer.valueOf(AlarmTimeHour.getText().toString());
                int IntaskMin = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

                AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);

                AddTimeDialog.setView(addAlarmTimeDialog);


                String TimeDialogTitle = getString(R.string.TimeDialogTitle);
                if (AtTimeOrInTimeNum == 1)
                    TimeDialogTitle = getString(R.string.InTimeDialogTitle);

                AddTimeDialog.setTitle(TimeDialogTitle);

                // Set in both modes; in 24-hour mode the button is then hidden.
                ButtonAmPM.setText(StartAMorPM);

                // In 12-hour mode the hour spinner gets the AmPmHourSpinner items, where the index
                // is the hour minus 1. For example "07" selects 6, and both "00" and "12" select
                // 11.
                if (!TimeFormat && AtTimeOrInTimeNum != 1) {

                    // SPINNER ITEMS START AT 01
                    if (IntaskH == 0)
                        IntaskH = 11;
                    else
                        IntaskH -= 1;

                    String[] names = getResources().getStringArray(R.array.AmPmHourSpinner);

                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),
                            R.layout.spinner_item,
                            names);

                    // The adapter must be set before setSelection below, so IntaskH indexes these
                    // items rather than the layout's own.
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    SpinnerHoursTime.setAdapter(adapter);

                    ButtonAmPM.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flips between the two strings; any text other than mAmString becomes
                            // AM.
                            String AmPm = ButtonAmPM.getText().toString();
                            if (AmPm.equals(mAmString)) {
                                ButtonAmPM.setText(mPmString);
                            } else {
                                ButtonAmPM.setText(mAmString);
                            }
                        }
                    });

                    // The buttons keep their 24-hour field names but are relabelled 01 to 12 here.
                    // Each one selects position label minus 1 below.
                    ButtonHour00.setText("01");
                    ButtonHour02.setText("02");
                    ButtonHour04.setText("03");
                    ButtonHour05.setText("04");
                    ButtonHour06.setText("05");
                    ButtonHour07.setText("06");
                    ButtonHour08.setText("07");
                    ButtonHour09.setText("08");
                    ButtonHour15.setText("09");
                    ButtonHour18.setText("10");
                    ButtonHour20.setText("11");
                    ButtonHour22.setText("12");

                    ButtonHour15.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 8));
                    ButtonHour18.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 9));
                    ButtonHour20.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 10));
                    ButtonHour22.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 11));

                    ButtonHour00.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 0));
                    ButtonHour02.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 1));
                    ButtonHour04.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 2));
                    ButtonHour05.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 3));
                    ButtonHour06.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 4));
                    ButtonHour07.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 5));
                    ButtonHour08.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 6));
                    ButtonHour09.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 7));


                } else {
                    // In 24-hour mode each button's position equals its hour, so the hour
                    // spinner's entries must run from 00 upward in order.
                    ButtonAmPM.setVisibility(View.INVISIBLE);

                    ButtonHour00.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 0));
                    ButtonHour02.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 2));
                    ButtonHour05.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 5));
                    ButtonHour08.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 8));
                    ButtonHour07.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 7));
                    ButtonHour15.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 15));
                    ButtonHour18.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 18));
                    ButtonHour20.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 20));
                    ButtonHour04.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 4));
                    ButtonHour06.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 6));
                    ButtonHour09.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 9));
                    ButtonHour22.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 22));

                }

                // Positions equal minute values, as does IntaskMin below, so the minutes spinner
                // must list every minute from 00 in order.
                ButtonMinutes00.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 0));
                ButtonMinutes10.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 10));
                ButtonMinutes15.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 15));
                ButtonMinutes20.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 20));
                ButtonMinutes30.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 30));
                ButtonMinutes40.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 40));
                ButtonMinutes45.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 45));
                ButtonMinutes50.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 50));

                ButtonMinutes05.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 5));
                ButtonMinutes25.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 25));
                ButtonMinutes35.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 35));
                ButtonMinutes55.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 55));

                SpinnerHoursTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                        // Styles the view showing the selected item. Exceptions such as a missing
                        // child are swallowed, which leaves the default look.
                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });

                SpinnerMinutesTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });


                // Runs after the adapter and listeners are in place, so the index refers to the
                // final items.
                SpinnerHoursTime.setSelection(IntaskH, true);
                SpinnerMinutesTime.setSelection(IntaskMin, true);

                AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the single-dialog flag before anything that could fail.
                        TimeDialgDisplay = 0;
                        String SelectedHours = (String) SpinnerHoursTime.getSelectedItem();
                        String SelectedMin = (String) SpinnerMinutesTime.getSelectedItem();

                        int SelectedHoursInt = Integer.valueOf(SelectedHours);
                        int SelectedMinInt = Integer.valueOf(SelectedMin);

                        // Same rule as the picker: with AtTimeOrInTimeNum 1, 00:00 is saved as
                        // 00:01, written as "01".
                        if (SelectedHoursInt == 0 && SelectedMinInt == 0 && AtTimeOrInTimeNum == 1) {
                            SelectedMinInt += 1;
                            SelectedMin = "0" + String.valueOf(SelectedMinInt);
                        }

                        // The hour is saved as the spinner item text, e.g. "07". In 12-hour mode
                        // AM/PM comes from the toggle button, not from the hour.
                        AlarmTimeHour.setText(SelectedHours);

                        if (!TimeFormat && AtTimeOrInTimeNum != 1) {

                            StartAMorPM = ButtonAmPM.getText().toString();

                            AlarmTimeMinutes.setText(SelectedMin);
                            AmPmTxt.setText(StartAMorPM);
                        } else {
                            AlarmTimeMinutes.setText(SelectedMin);

                        }


                    }
                });


                AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;
                        dialog.cancel();
                    }
                });


                AddTimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TimeDialgDisplay = 0;
                    }
                });


                AddTimeDialog.create();

                AddTimeDialog.show();
            }


        }
    }


    /**
     * Moves a spinner to a fixed position on click. The number is an item index, which equals the
     * hour or minute only where the items start at 00.
     */
    private class MyTimeOnClickListener implements View.OnClickListener {

        private final Spinner spinnerTime;
        private final int myNumber;

        MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
            spinnerTime = MySpinner;
            myNumber = MyNumber;
        }

        @Override
        public void onClick(View view) {
            spinnerTime.setSelection(myNumber, true);
        }
    }

}
