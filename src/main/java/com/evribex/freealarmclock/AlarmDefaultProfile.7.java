package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Locale;

/**
 * Dialog and helpers for editing the default ring and vibration durations, which are kept in
 * milliseconds and shown as two-digit h/min/s.
 */
public class AlarmDefaultProfile extends AppCompatActivity {


    private TextView AlarmSelectRepeatDays;
    private TextView AlarmRingDurHour;
    private TextView AlarmRingDurMin;
    private TextView AlarmRingDurSec;
    private TextView AlarmVibrDurHour;
    private TextView AlarmVibrDurMin;
    private TextView AlarmVibrDurSec;

    private int AlarmDurationNum;
    private int AlarmVibDurationNum;

    private int LastBgID2;

    private int TimeDialgDisplay;

    private String EveryDay;


    //Special duration setting, dialog box

    private void QuickTimerTime(Activity context, int Type) {

        // Only one duration dialog at a time; onCancel clears the flag, and every save path closes
        // the dialog through cancel(), so the flag is cleared there too.
        if (TimeDialgDisplay == 0) {
            TimeDialgDisplay = 1;
            LayoutInflater factory = LayoutInflater.from(context);
            final View LightDialog = factory.inflate(R.layout.timer_quick_pick, null);
            LinearLayout TimerTimePick = (LinearLayout) LightDialog.findViewById(R.id.TimerTimePick);

            TimerTimePick.setBackgroundResource(LastBgID2);
            final EditText TimerHours = (EditText) LightDialog.findViewById(R.id.TimerHours);
            final EditText TimerMin = (EditText) LightDialog.findViewById(R.id.TimerMin);
            final EditText TimerSec = (EditText) LightDialog.findViewById(R.id.TimerSec);

            ImageButton PrevEdit = (ImageButton) LightDialog.findViewById(R.id.PrevEdit);
            ImageButton NextEdit = (ImageButton) LightDialog.findViewById(R.id.NextEdit);
            ImageButton SaveBtn = (ImageButton) LightDialog.findViewById(R.id.SaveBtn);

            TimerHours.setNextFocusDownId(TimerMin.getId());
            TimerMin.setNextFocusDownId(TimerSec.getId());

            // Start on the minutes field and keep the keyboard open while the dialog is shown.
            if (TimerMin.requestFocus()) {
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }


            AlertDialog.Builder DialogDurationSet = new AlertDialog.Builder(context);
            DialogDurationSet.setView(LightDialog);

            String TimeDialogTitle = getString(R.string.AlarmRingDuration);

            if (Type == 2) {
                TimeDialogTitle = getString(R.string.AlarmVibrDuration);
            }
            DialogDurationSet.setTitle(TimeDialogTitle);
            DialogDurationSet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TimeDialgDisplay = 0;
                    // The keyboard is forced visible when the dialog opens, so it is hidden again
                    // on close.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            final AlertDialog alertD = DialogDurationSet.create();

            final int finalType2 = Type;
            TimerHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                    String Thr = TimerHours.getText().toString();
                    // Hours have no range check and only move focus once two digits are typed, so
                    // the hours part is 00 to 99.
                    if (Thr.length() == 2) {
                        TimerMin.requestFocus();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            TimerMin.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {


                    String Thr = TimerMin.getText().toString();
                    if (Thr.length() == 2) {
                        // The first minute digit must be below 6, keeping minutes in 00 to 59. For
                        // example, typing "7" then "5" gives "75", which is cut back to "7" so the
                        // user can fix the second digit.
                        int H = Integer.valueOf(Thr.substring(0, 1));
                        if (H < 6) {
                            TimerSec.requestFocus();
                        } else {
                            // Clearing first makes this watcher run again on "" and then on the
                            // single digit. Neither has length 2, so the re-entry stops there.
                            TimerMin.setText("");
                            TimerMin.setText(String.valueOf(H));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
            TimerSec.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String Thr = TimerSec.getText().toString();
                    if (Thr.length() == 2) {
                        // Same 0 to 5 first-digit rule as minutes. A valid two-digit seconds entry
                        // saves and closes at once, with no button press needed.
                        int H = Integer.valueOf(Thr.substring(0, 1));
                        if (H < 6) {
                            SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                            try {
                                alertD.cancel();
                            } catch (Exception ignored) {
                            }
                        } else {
                            TimerSec.setText("");
                            TimerSec.setText(String.valueOf(H));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            TimerSec.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Enter on the seconds field saves and closes, reacting only on key down so
                    // one press saves once.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        TimeDialgDisplay = 0;
                        SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                        try {
                            alertD.cancel();
                        } catch (Exception ignored) {
                        }

                        return true;
                    }
                    return false;
                }
            });

            SaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                    try {
                        alertD.cancel();
                    } catch (Exception ignored) {
                    }
                }
            });

            PrevEdit.setOnClickListener(new MyOnClickListenerPrevEdit(finalType2, TimerSec, TimerMin, TimerHours));
            // Moves focus hours to minutes to seconds. When seconds already has focus it acts as
            // save.
            NextEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimerSec.isFocused()) {
                        if (TimerHours.isFocused()) {
                            TimerMin.requestFocus();
                        } else {
                            TimerSec.requestFocus();
                        }
                    } else {
                        SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                        try {
                            alertD.cancel();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            alertD.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            alertD.show();
        }
    }

    /**
     * An empty field counts as 0. If all three are 0, nothing is shown or stored and the previous
     * duration stays.
     */
    private void SaveDurationTime(EditText TimerHours, EditText TimerMin, EditText TimerSec, int Type) {
        String Hour = TimerHours.getText().toString();
        String Minute = TimerMin.getText().toString();
        String Second = TimerSec.getText().toString();
        int NHour = 0;
        int NMinute = 0;
        int NSecond = 0;

        if (Hour.length() > 0) {
            NHour = Integer.valueOf(Hour);
        }
        if (Minute.length() > 0) {
            NMinute = Integer.valueOf(Minute);
        }
        if (Second.length() > 0) {
            NSecond = Integer.valueOf(Second);
        }
        if ((NHour != 0) || (NMinute != 0) || (NSecond != 0)) {


            SetAlarmTimeValues(NHour, NMinute, NSecond, Type, 1);
        }
    }

    /**
     * Type 1 updates the ring duration fields and Type 2 the vibration fields. Only Kind 1 also
     * stores the value in the field and in preferences.
     */
    private void SetAlarmTimeValues(int NHour, int NMinute, int NSecond, int Type, int Kind) {
        String TimerHr = String.format(Locale.US, "%02d", NHour);
        String TimerMn = String.format(Locale.US, "%02d", NMinute);
        String TimerSc = String.format(Locale.US, "%02d", NSecond);

        // Stored in milliseconds. For example, 1 h 2 min 3 s is 3723 s, or 3723000 ms. The largest
        // dialog input, 99:59:59, is 359999000 ms and still fits in an int.
        int RingDuration = (3600 * NHour) + (60 * NMinute) + NSecond;
        RingDuration = RingDuration * 1000;

        if (Type == 1) {
            AlarmRingDurHour.setText(TimerHr);
            AlarmRingDurMin.setText(TimerMn);
            AlarmRingDurSec.setText(TimerSc);
            if (Kind == 1) {
                AlarmDurationNum = RingDuration;
                MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingDurationPosition", AlarmDurationNum);
            }

        } else if (Type == 2) {
            AlarmVibrDurHour.setText(TimerHr);
            AlarmVibrDurMin.setText(TimerMn);
            AlarmVibrDurSec.setText(TimerSc);
            if (Kind == 1) {
                AlarmVibDurationNum = RingDuration;
                MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingVibrateDuraPosition", AlarmVibDurationNum);
            }
        }
    }
    //Acquiring the duration of the processing sound only

    private void SetAlarmRingtoneDuration(Uri RingUri) {

        MediaPlayer freeMediaPlayer = new MediaPlayer();


        try {
            freeMediaPlayer.setDataSource(getApplicationContext(), RingUri);
            freeMediaPlayer.setOnPreparedListener(new MyOnPreparedListener());
            freeMediaPlayer.prepareAsync();
        } catch (Throwable ignored) {

        }

    }

    /**
     * Splits a millisecond duration back into h/min/s and drops any part below a second. For
     * example, 3723000 ms is 3723 s, which gives 1 h, then 123 s left gives 2 min, then 3 s.
     */
    private void SetAlarmTimeValues(int RingDurationAlarm, int type, int Kind) {
        int totalSeconds = RingDurationAlarm / 1000;
        int RingDurAlarmH = totalSeconds / 3600;
        int RingDurationMinteMod = totalSeconds % 3600;
        int RingDurAlarmMin = RingDurationMinteMod / 60;
        int RingDurSec = totalSeconds % 60;

        SetAlarmTimeValues(RingDurAlarmH, RingDurAlarmMin, RingDurSec, type, Kind);
    }

    private void SetEveryDay(String[] AddingAlarmDaysAll) {
        try {
            // Only a selection of all seven days is shown as the every-day label. Any other count
            // leaves the text unchanged.
            if (AddingAlarmDaysAll.length == 7) {

                AlarmSelectRepeatDays.setText(EveryDay);

            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Jumps the spinner to a fixed position. The true argument animates the change.
     */
    private class MyTimeOnClickListener implements View.OnClickListener {
        private final int myNumber;
        private final Spinner spinnerTime;

        MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {

            spinnerTime = MySpinner;
            myNumber = MyNumber;
        }

        @Override
        public void onClick(View view) {
            spinnerTime.setSelection(myNumber, true);
        }
    }

    /**
     * Same minutes rule as the inline watcher: two digits with a first digit of 0 to 5 move to
     * seconds, otherwise the field is cut back to its first digit.
     */
    private static class MyTextWatcher2 implements TextWatcher {
        private final EditText timerMin;
        private final EditText timerSec;

        MyTextWatcher2(EditText timerMin, EditText timerSec) {

            this.timerMin = timerMin;
            this.timerSec = timerSec;
        }

        @Override
        public void afterTextChanged(Editable s) {

            String Thr = timerMin.getText().toString();
            if (Thr.length() == 2) {
                int H = Integer.valueOf(Thr.substring(0, 1));
                if (H < 6) {
                    timerSec.requestFocus();
                } else {
                    timerMin.setText("");
                    timerMin.setText(String.valueOf(H));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    /**
     * Same hours rule as the inline watcher: focus moves to minutes once two digits are typed.
     */
    private static class MyTextWatcher implements TextWatcher {
        private final EditText timerHours;
        private final EditText timerMin;

        MyTextWatcher(EditText timerHours, EditText timerMin) {

            this.timerHours = timerHours;
            this.timerMin = timerMin;
        }

        @Override
        public void afterTextChanged(Editable s) {

            String Thr = timerHours.getText().toString();
            if (Thr.length() == 2) {
                timerMin.requestFocus();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    private static class MyOnClickListenerPrevEdit implements View.OnClickListener {
        private final int type;
        private final EditText timerSec;
        private final EditText timerMin;
        private final EditText timerHours;

        MyOnClickListenerPrevEdit(int type, EditText timerSec, EditText timerMin, EditText timerHours) {

            this.type = type;
            this.timerSec = timerSec;
            this.timerMin = timerMin;
            this.timerHours = timerHours;
        }

        /**
         * Type 1 only steps back from seconds to minutes. Any other type can also step back to
         * hours, from either minutes or seconds.
         */
        @Override
        public void onClick(View v) {
            if (type == 1) {
                if (timerSec.isFocused()) {
                    timerMin.requestFocus();
                }
            } else {
                if (!timerHours.isFocused()) {
                    if (timerSec.isFocused()) {
                        timerMin.requestFocus();
                    } else {
                        timerHours.requestFocus();
                    }
                }
            }
        }
    }

    private class MyOnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {

            try {
                AlarmDurationNum = (5 * 60 * 1000);
                // getDuration() is in milliseconds, which matches what the overload below expects.
                // It overwrites the 5-minute value assigned just before it.
                AlarmDurationNum = (mediaPlayer.getDuration());
                SetAlarmTimeValues(AlarmDurationNum, 1, 1);
                if (mediaPlayer != null) {
                    // This player exists only to read the duration, so it is released once the
                    // value is taken.
                    mediaPlayer.release();
                }

            } catch (Throwable ignored) {

            }
        }
    }
}
