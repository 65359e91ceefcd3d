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

public class AddAlarmActivity extends AppCompatActivity {
    /**
     * TimeDialgDisplay is 1 while the custom time dialog is open and 0 otherwise.
     */
    private int AtTimeOrInTimeNum, AlarmMinute, ButtonsMiniBg,
            BtnChosenColor, TxtChosenColor, AlarmHour, LastBgID2, TimeDialgDisplay;


    private Typeface TextFont;
    private float TextSizeID;
    private TextView AlarmTimeHour, AlarmTimeMinutes, AmPmTxt, ButtonAmPM;
    private Spinner SpinnerHoursTime, SpinnerMinutesTime;
    private String mAmString, mPmString, StartAMorPM, Annuler, Ok;
    private boolean TimeFormat, ButtonsBackgroundCheck;



    /**
     * This click listener jumps a spinner to a fixed position. The number is a position in the
     * list, which matches the shown value only when the list starts at 00 and counts up by one.
     */
    private class MyTimeOnClickListener implements View.OnClickListener {
        private final Spinner spinnerTime;
        private final int myNumber;

        MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
            this.spinnerTime = MySpinner;
            this.myNumber = MyNumber;
        }

        public void onClick(View v) {
            spinnerTime.setSelection(myNumber, true);
        }
    }





    /**
     * Shows either the system time picker or the custom hour and minute dialog
     * and writes the chosen time back to the screen.
     */
    private void SetAlarmTime(boolean timePickerState) {

        if (timePickerState) {

            boolean TimeFormatState = TimeFormat;

            // When AtTimeOrInTimeNum is 1 the picker always uses 24-hour mode, even if the user
            // prefers 12-hour. Hours are then picked as 0 to 23 and no AM/PM is shown.
            if (TimeFormat == false && AtTimeOrInTimeNum == 1) {
                TimeFormatState = true;
            }

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.TimePickerDialogTheme,
                    new TimePickerDialog.OnTimeSetListener() {

                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            // In mode 1, a picked 00:00 becomes 00:01, so this mode never stores a
                            // zero time.
                            if (AtTimeOrInTimeNum == 1) {
                                if (hourOfDay == 0 && minute == 0) {
                                    minute = 1;
                                }
                            }

                            String MinAffich, HeuresAffich;

                            // This converts the picker's 24-hour value for display. For example,
                            // 15:05 shows as 03:05 PM, 12:xx as 12:xx PM, and 00:30 as 12:30 AM.
                            // The 0 to 12 step only runs when AtTimeOrInTimeNum is exactly 0.
                            if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                                if (hourOfDay >= 12) {
                                    StartAMorPM = mPmString;
                                    hourOfDay -= 12;
                                    if (hourOfDay == 0) {
                                        hourOfDay = 12;
                                    }
                                } else {
                                    StartAMorPM = mAmString;
                                }

                                if (TimeFormat == false && AtTimeOrInTimeNum == 0 && hourOfDay == 0) {
                                    hourOfDay = 12;
                                }

                                HeuresAffich = String.format(Locale.US, "%02d", hourOfDay);
                                MinAffich = String.format(Locale.US, "%02d", minute);

                                AmPmTxt.setText(StartAMorPM);

                            } else {
                                HeuresAffich = String.format(Locale.US, "%02d", hourOfDay);
                                MinAffich = String.format(Locale.US, "%02d", minute);
                            }


                            AlarmTimeHour.setText(HeuresAffich);

                            AlarmTimeMinutes.setText(MinAffich);

                        }
                    }, 0, 5, TimeFormatState);


            // These read back the time currently shown. The minutes text must have at least two
            // leading digits, and only those two are read. A shorter or non-numeric text throws
            // before any dialog opens.
            int SelectedHoursInt = Integer.valueOf(AlarmTimeHour.getText().toString());
            int SelectedMinInt = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

            // This reverses the 12-hour display so the picker gets a 24-hour value: 12 PM stays
            // 12, 3 PM becomes 15, and 12 AM becomes 0. StartAMorPM must be non-null on this path.
            if (TimeFormat == false && AtTimeOrInTimeNum == 0) {

                if (StartAMorPM.equals(mPmString)) {

                    if (SelectedHoursInt != 12) {
                        SelectedHoursInt += 12;
                    }

                } else {
                    if (SelectedHoursInt == 12) {
                        SelectedHoursInt = 0;
                    }
                }

            }

            // If this throws, the picker still opens, at its initial 0:05.
            try {
                timePickerDialog.updateTime(SelectedHoursInt, SelectedMinInt);
            } catch (Exception ignored) {
            }

            if (timePickerDialog != null) {
                timePickerDialog.show();
            }


        } else {

            // This flag stops a second custom dialog from stacking on one already open. Every way
            // out (OK, Cancel, back or outside touch) must set it back to 0, or the dialog can
            // never open again.
            if (TimeDialgDisplay == 0) {
                TimeDialgDisplay = 1;

                LayoutInflater factory = LayoutInflater.from(this);

                // The view is inflated without a parent because the dialog supplies its own
                // container through setView.
                final View addAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);

                LinearLayout timePickerLayout = (LinearLayout) addAlarmTimeDialog.findViewById(R.id.TimePickerMain);
                timePickerLayout.setBackgroundResource(LastBgID2);

                SpinnerHoursTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);

                SpinnerMinutesTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);

                ButtonAmPM = (TextView) addAlarmTimeDialog.findViewById(R.id.AmPmBtn);
                TextView ButtonHour00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures00TXT);
                TextView ButtonHour02 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures02TXT);
                TextView ButtonHour05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures05TXT);
                TextView ButtonHour08 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures08TXT);
                TextView ButtonHour07 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures07TXT);
                TextView ButtonHour15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures15TXT);
                TextView ButtonHour18 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures18TXT);
                TextView ButtonHour20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures20TXT);
                TextView ButtonHour04 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures04TXT);
                TextView ButtonHour06 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures06TXT);
                TextView ButtonHour09 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures09TXT);
                TextView ButtonHour22 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures22TXT);
                TextView ButtonMinutes00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
                TextView ButtonMinutes10 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
                TextView ButtonMinutes15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
                TextView ButtonMinutes20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
                TextView ButtonMinutes30 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
                TextView ButtonMinutes40 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
                TextView ButtonMinutes45 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
                TextView ButtonMinutes50 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes50TXT);
                TextView ButtonMinutes05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
                TextView ButtonMinutes25 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
                TextView ButtonMinutes35 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
                TextView ButtonMinutes55 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes55TXT);

                TextView TimeHoursTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
                TextView TimeMinutesTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);

				/*
                 *******************************
                 * BACKGROUND COLOR SIZE OF BUTTONS
                 *******************************
				 */

                if (ButtonsBackgroundCheck) {
                    ButtonAmPM.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour00.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour02.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour05.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour08.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour09.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour15.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour18.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour20.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour04.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour06.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour07.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour22.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes00.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes10.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes15.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes20.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes30.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes40.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes45.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes50.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes05.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes25.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes35.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes55.setBackgroundResource(ButtonsMiniBg);
                }

                ButtonAmPM.setTextColor(BtnChosenColor);
                ButtonHour00.setTextColor(BtnChosenColor);
                ButtonHour02.setTextColor(BtnChosenColor);
                ButtonHour05.setTextColor(BtnChosenColor);
                ButtonHour08.setTextColor(BtnChosenColor);
                ButtonHour09.setTextColor(BtnChosenColor);
                ButtonHour15.setTextColor(BtnChosenColor);
                ButtonHour18.setTextColor(BtnChosenColor);
                ButtonHour20.setTextColor(BtnChosenColor);
                ButtonHour04.setTextColor(BtnChosenColor);
                ButtonHour06.setTextColor(BtnChosenColor);
                ButtonHour07.setTextColor(BtnChosenColor);
                ButtonHour22.setTextColor(BtnChosenColor);
                ButtonMinutes00.setTextColor(BtnChosenColor);
                ButtonMinutes10.setTextColor(BtnChosenColor);
                ButtonMinutes15.setTextColor(BtnChosenColor);
                ButtonMinutes20.setTextColor(BtnChosenColor);
                ButtonMinutes30.setTextColor(BtnChosenColor);
                ButtonMinutes40.setTextColor(BtnChosenColor);
                ButtonMinutes45.setTextColor(BtnChosenColor);
                ButtonMinutes50.setTextColor(BtnChosenColor);
                ButtonMinutes05.setTextColor(BtnChosenColor);
                ButtonMinutes25.setTextColor(BtnChosenColor);
                ButtonMinutes35.setTextColor(BtnChosenColor);
                ButtonMinutes55.setTextColor(BtnChosenColor);

                TimeHoursTXT.setTextColor(TxtChosenColor);
                TimeMinutesTXT.setTextColor(TxtChosenColor);

                ButtonAmPM.setTypeface(TextFont);
                ButtonHour00.setTypeface(TextFont);
                ButtonHour02.setTypeface(TextFont);
                ButtonHour05.setTypeface(TextFont);
                ButtonHour08.setTypeface(TextFont);
                ButtonHour09.setTypeface(TextFont);
                ButtonHour15.setTypeface(TextFont);
                ButtonHour18.setTypeface(TextFont);
                ButtonHour20.setTypeface(TextFont);
                ButtonHour04.setTypeface(TextFont);
                ButtonHour06.setTypeface(TextFont);
                ButtonHour07.setTypeface(TextFont);
                ButtonHour22.setTypeface(TextFont);
                ButtonMinutes00.setTypeface(TextFont);
                ButtonMinutes10.setTypeface(TextFont);
                ButtonMinutes15.setTypeface(TextFont);
                ButtonMinutes20.setTypeface(TextFont);
                ButtonMinutes30.setTypeface(TextFont);
                ButtonMinutes40.setTypeface(TextFont);
                ButtonMinutes45.setTypeface(TextFont);
                ButtonMinutes50.setTypeface(TextFont);
                ButtonMinutes05.setTypeface(TextFont);
                ButtonMinutes25.setTypeface(TextFont);
                ButtonMinutes35.setTypeface(TextFont);
                ButtonMinutes55.setTypeface(TextFont);

                TimeHoursTXT.setTypeface(TextFont);
                TimeMinutesTXT.setTypeface(TextFont);

                // Sizes are given in raw pixels, so TextSizeID must already be in pixels and not
                // in sp.
                ButtonAmPM.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour02.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour08.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour09.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour18.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour04.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour06.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour07.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonHour22.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes10.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes30.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes40.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes45.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes50.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes25.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes35.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                ButtonMinutes55.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                TimeHoursTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                TimeMinutesTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                int IntaskH = Integer.valueOf(AlarmTimeHour.getText().toString());
                int IntaskMin = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

                AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);
                AddTimeDialog.setView(addAlarmTimeDialog);

                String TimeDialogTitle = getString(R.string.TimeDialogTitle);
                if (AtTimeOrInTimeNum == 1) {
                    TimeDialogTitle = getString(R.string.InTimeDialogTitle);
                }

                AddTimeDialog.setTitle(TimeDialogTitle);

                ButtonAmPM.setText(StartAMorPM);


                // In 12-hour mode the hour spinner position is the hour minus one, so a shown "07"
                // selects index 6 and "12" selects index 11. A shown hour of 0 also maps to index
                // 11, the same slot as 12.
                if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                    if (IntaskH == 0) {
                        IntaskH = 11;
                    } else {
                        IntaskH -= 1;
                    }

                    String[] array_spinner = getResources().getStringArray(R.array.AmPmHourSpinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_item, array_spinner);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    SpinnerHoursTime.setAdapter(adapter);


                    ButtonAmPM.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // Any label other than mAmString switches to AM, so the toggle always
                            // ends up on one of the two strings.
                            String AmPm = ButtonAmPM.getText().toString();

                            if (AmPm.equals(mAmString)) {
                                ButtonAmPM.setText(mPmString);
                            } else {
                                ButtonAmPM.setText(mAmString);
                            }

                        }
                    });


                    // In 12-hour mode the buttons are relabelled 01 to 12 no matter what their ids
                    // say. Each button's position below must match its label, which assumes
                    // AmPmHourSpinner lists "01" to "12" in that order.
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

                    // In 24-hour mode, and whenever AtTimeOrInTimeNum is 1, the layout's own hour
                    // list is kept and the position equals the hour. That list must therefore run
                    // 00 to 23 in order. The AM/PM button is hidden but still takes up its space.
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


                // The minute position equals the minute value, so the minute spinner must list 00
                // to 59 in order. The same assumption lets the current minute be used directly as
                // the initial selection further down.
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

                // Only the first child, the view the closed spinner shows, is restyled on each
                // selection. The try block covers the case where that child is absent or not a
                // TextView.
                SpinnerHoursTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                        } catch (Exception ignored) {
                        }

                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

                SpinnerMinutesTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                        } catch (Exception ignored) {
                        }

                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

                // The selection listeners are attached before these calls, so the initially
                // selected items get the custom colour, font and size too.
                SpinnerHoursTime.setSelection(IntaskH, true);

                SpinnerMinutesTime.setSelection(IntaskMin, true);


                AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;


                        // The selected spinner strings are parsed back to numbers. In 12-hour mode
                        // AlarmHour receives 1 to 12, not a 24-hour value, and the AM/PM part is
                        // kept separately in StartAMorPM.
                        String SelectedHours = (String) SpinnerHoursTime.getSelectedItem();
                        String SelectedMin = (String) SpinnerMinutesTime.getSelectedItem();
                        int SelectedHoursInt = Integer.valueOf(SelectedHours);
                        int SelectedMinInt = Integer.valueOf(SelectedMin);
                        AlarmHour = SelectedHoursInt;


                        // This is the same 00:00 to 00:01 rule as the picker path. SelectedMin is
                        // rebuilt as "0" + "1" = "01" so the display keeps two digits. AlarmMinute
                        // is assigned after this bump.
                        if (SelectedHoursInt == 0 && SelectedMinInt == 0 && AtTimeOrInTimeNum == 1) {
                            SelectedMinInt += 1;
                            SelectedMin = "0" + String.valueOf(SelectedMinInt);
                        }

                        AlarmMinute = SelectedMinInt;

                        AlarmTimeHour.setText(SelectedHours);

                        if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                            // AM/PM is taken from the toggle button's current label, not from the
                            // hour spinner.
                            StartAMorPM = ButtonAmPM.getText().toString();
                            AlarmTimeMinutes.setText(SelectedMin);
                            AmPmTxt.setText(StartAMorPM);

                        } else {
                            AlarmTimeMinutes.setText(SelectedMin);
                        }


                    }
                });


                // cancel() also fires the cancel listener below, so the flag is reset twice.
                // Resetting it twice does no harm.
                AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;
                        dialog.cancel();
                    }
                });

                // This covers the back key or an outside touch, which bypass both buttons.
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


}
