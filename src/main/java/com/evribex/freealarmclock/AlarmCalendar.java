/*
 * Shows a month grid of days, lets the user step between months with two arrow views, and returns
 * a tapped date that is not earlier than today to the calling activity. The outer month and year
 * fields (month 1 to 12) drive setGridCellAdapterToDate, which builds a fresh GridCellAdapter and
 * sets the title. The adapter's DisplayMonth encodes every grid cell as a "day-TAG-month-year"
 * string with a 0-based month, and getView turns each string into a coloured button. A tap stores
 * the date in the Task fields and raises ChooseDate. The next getView call checks that date
 * against today and either shows a toast and redraws the month, or sets result code 1 with the
 * date extras and leaves the screen.
 */
package com.evribex.freealarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class AlarmCalendar extends AppCompatActivity implements View.OnTouchListener {
    private Button currentMonth;
    private ImageView prevMonth;
    private ImageView nextMonth;
    private GridView calendarView;
    private GridCellAdapter Calendaradapter;
    private Calendar Mycalendar;
    /**
     * Displayed month, 1 to 12, not the 0-based Calendar.MONTH value; the arrow handlers wrap it
     * between 1 and 12 and adjust year.
     */
    private int month;
    private int year;
    /**
     * Set to 1 by a cell tap and read by the next getView call, which resets it to 0 before
     * checking the tapped date.
     */
    private int ChooseDate = 0;
    /**
     * Tapped date as text, with the month 0-based as stored in the cell strings; set in onClick
     * and parsed back to numbers in getView.
     */
    private String TaskDay;
    private String TaskMonth;
    private String TaskYear;
    /**
     * Localised month names, indexed 0 for January; the title code subtracts 1 from the 1-based
     * month number, while the result Intent indexes it with the 0-based TaskMonth directly.
     */
    private String[] MonthsInYear;

    private final String dateTemplate = "M yyyy";

    /**
     * Day-cell text size in pixels: the body text size from preferences scaled by 1.2, applied to
     * each cell in getView.
     */
    private float TxtSize2;
    /**
     * Last view touched, so the repeating runnable knows which direction to step.
     */
    private View myView;
    private final Handler repeatedHandler = new Handler();
    // Keeps stepping the month while a navigation arrow is held down
    private final Runnable newRunnable = new Runnable() {

        @Override
        public void run() {
            // Same wrap rule as ACTION_DOWN: from month 1 the back arrow goes to December of the
            // year before; from month 12 the forward arrow goes to January of the next year.
            if (myView == prevMonth) {
                if (month <= 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }

                setGridCellAdapterToDate(month, year);

            } else if (myView == nextMonth) {
                if (month > 11) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }

                setGridCellAdapterToDate(month, year);

            }
            // Posting itself again keeps the month stepping every 300 ms until onTouch removes the
            // callback on ACTION_UP or ACTION_CANCEL.
            repeatedHandler.postDelayed(newRunnable, 300);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is applied before super.onCreate and setContentView; any
        // exception while reading the preference is ignored and the window keeps its normal
        // decorations.
        try {
            boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
            if (FullScreenState) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_alarm);
        RelativeLayout RL = findViewById(R.id.CalendarPrincipal);
        RL.setBackgroundResource(android.R.color.background_dark);
        MonthsInYear = getResources().getStringArray(R.array.MonthsOFYear);

        TextView btnOk = findViewById(R.id.btnCalendarOk);
        TextView btnReturn = findViewById(R.id.btnCalendarBack);
        currentMonth = findViewById(R.id.currentMonth);
        LinearLayout bannerAds = findViewById(R.id.BannerAds);
        View view01 = findViewById(R.id.View01);
        TextView dim = findViewById(R.id.Dim);
        TextView lun = findViewById(R.id.Lun);
        TextView mar = findViewById(R.id.Mar);
        TextView mer = findViewById(R.id.Mer);
        TextView jeu = findViewById(R.id.Jeu);
        TextView ven = findViewById(R.id.Ven);
        TextView sam = findViewById(R.id.Sam);

        int lastTxtColorID;
        float textSizeID, titleSizeID;

        // The stored colour position indexes the TextColors array; getResourceId falls back to
        // R.color.TitlesColors when the entry at that index is not a resource.
        int textColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
        TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
        TextColorIds.recycle();
        int txtColors = getMyColor(this, lastTxtColorID);
        dim.setTextColor(txtColors);
        lun.setTextColor(txtColors);
        mar.setTextColor(txtColors);
        mer.setTextColor(txtColors);
        jeu.setTextColor(txtColors);
        ven.setTextColor(txtColors);
        sam.setTextColor(txtColors);

        // Default positions are 6 for titles and 3 for body text; each indexes the same TextSizes
        // array, with text_size6 and text_size5 as fallbacks.
        int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
        int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);

        TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
        int TextTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
        textSizeID = getResources().getDimension(TextTextSizeID);
        TxtSize2 = 1.2F * textSizeID;
        int TitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
        titleSizeID = getResources().getDimension(TitleTextSizeID);
        TextSizes.recycle();

        currentMonth.setTextSize(COMPLEX_UNIT_PX, titleSizeID);
        btnOk.setTextSize(COMPLEX_UNIT_PX, titleSizeID);
        btnReturn.setTextSize(COMPLEX_UNIT_PX, titleSizeID);
        // The OK button and its separator are hidden because tapping a valid day already returns
        // the result and closes the screen.
        btnOk.setVisibility(View.GONE);
        view01.setVisibility(View.GONE);

        dim.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        lun.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        mar.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        mer.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        jeu.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        ven.setTextSize(COMPLEX_UNIT_PX, textSizeID);
        sam.setTextSize(COMPLEX_UNIT_PX, textSizeID);

        try
        {
            bannerAds.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmCalendar.this.onBackPressed();
            }
        });

        Mycalendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is 0-based, so 1 is added to keep the field in the 1 to 12 range the
        // arrow handlers expect.
        month = Mycalendar.get(Calendar.MONTH) + 1;
        year = Mycalendar.get(Calendar.YEAR);

        prevMonth = findViewById(R.id.prevMonth);
        prevMonth.setOnTouchListener(this);

        // "M yyyy" in Locale.US gives a string such as "3 2024", with ASCII digits that
        // Integer.valueOf can parse; month 3 then picks MonthsInYear[2] for the title.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTemplate,
                Locale.US);

        // returns the formated date
        final String Datemonth = dateFormat.format(Mycalendar.getTime());
        final String[] CurentDate = Datemonth.split(" ");

        final int MonthNumber = Integer.valueOf(CurentDate[0]);
        String YearNumber = CurentDate[1];
        String CurMonth = MonthsInYear[MonthNumber - 1];
        String CurentDateDisplay = "" + CurMonth + " " + YearNumber;

        currentMonth.setText(CurentDateDisplay);

        nextMonth = findViewById(R.id.nextMonth);
        nextMonth.setOnTouchListener(this);

        calendarView = findViewById(R.id.calendar);

        // Initialised
        Calendaradapter = new GridCellAdapter(getApplicationContext(),
                this.month, this.year);
        Calendaradapter.notifyDataSetChanged();
        calendarView.setAdapter(Calendaradapter);
    }

    /**
     * Each call replaces the adapter instead of updating it, because GridCellAdapter fills its
     * list only once, in its constructor. The adapter is built before Mycalendar is moved, so its
     * February length comes from the year Mycalendar held before; a single arrow step only reaches
     * February or March from a month of the same year, so that year matches.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        Calendaradapter = new GridCellAdapter(getApplicationContext(), month,
                year);
        // Mycalendar takes a 0-based month, so month - 1; day 1 keeps the set valid for every
        // month.
        Mycalendar.set(year, month - 1, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTemplate,
                Locale.US);

        // returns the formated date

        final String[] CurentDate = dateFormat.format(Mycalendar.getTime()).split(" ");

        int MonthNumber = Integer.valueOf(CurentDate[0]);
        String YearNumber = CurentDate[1];
        String CurMonth = MonthsInYear[MonthNumber - 1];
        String CurentDateDisplay = CurMonth + " " + YearNumber;

        currentMonth.setText(CurentDateDisplay);
        Calendaradapter.notifyDataSetChanged();
        calendarView.setAdapter(Calendaradapter);
    }

    /**
     * Only the two arrow views register this listener. The first ACTION_DOWN steps once
     * immediately; holding the arrow then repeats through newRunnable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Recorded on every event so newRunnable steps in the direction of the arrow currently
        // held.
        myView = v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed state is set by hand because this listener consumes the event, so
                // the view's own press handling does not run.
                v.setPressed(true);
                if (v == prevMonth) {
                    if (month <= 1) {
                        month = 12;
                        year--;
                    } else {
                        month--;
                    }

                    setGridCellAdapterToDate(month, year);
                } else if (v == nextMonth) {
                    if (month > 11) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }

                    setGridCellAdapterToDate(month, year);
                }
                // The first repeat fires 300 ms after the press, so a short tap moves exactly one
                // month.
                repeatedHandler.postDelayed(newRunnable, 300);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch clears the pressed state and stops the repeat
                // chain.
                v.setPressed(false);
                repeatedHandler.removeCallbacks(newRunnable);
            default:
                break;
        }

        // Returning true consumes every event, so the arrows never receive click events.
        return true;
    }

    // Inner Class
    public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Added to the previous month's length to turn the count of leading cells into the first
         * visible day number.
         */
        private static final int DAY_OFFSET = 1;
        /**
         * Month lengths indexed 0 for January; the second array differs only in February, 29 days
         * in leap years.
         */
        final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31,30, 31};
        final int[] daysOfMonthBis = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31,30, 31};
        /**
         * One entry per grid cell, as "day-TAG-month-year" with a 0-based month, where TAG is
         * GREY, WHITE or CurDay. The selected cell gets a fifth part, "-SelDay".
         */
        private final List<String> list;
        private Button gridcell;
        private final Context _context;
        private int daysInMonth;
        /**
         * Today's date captured when the adapter is built, with a 0-based month, used to tag
         * today's cell as CurDay.
         */
        private int currentDayOfMonth;
        private int currentYear;
        private int currentMonth;

        /**
         * Records today first, because DisplayMonth compares every cell against it while filling
         * the list.
         */
        GridCellAdapter(Context context, int month, int year) {
            super();
            _context = context;
            this.list = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentYear(calendar.get(Calendar.YEAR));
            setCurrentMonth(calendar.get(Calendar.MONTH));

            // Print Month
            DisplayMonth(month, year);

        }

        /**
         * Leap-year test on Mycalendar's year, not on the displayed year passed to DisplayMonth:
         * 2024 and 2000 give the 29-day table, 1900 and 2023 give the 28-day one.
         */
        private int getNumberOfDaysOfMonth(int i) {

            if ((Mycalendar.get(Calendar.YEAR) % 400 != 0) && ((Mycalendar.get(Calendar.YEAR) % 4 != 0) || (Mycalendar.get(Calendar.YEAR) % 100 == 0))) {
                return daysOfMonth[i];
            } else {
                return daysOfMonthBis[i];
            }

        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Fills the list with the days of month mm (1-based) of year yy, led by the end of the
         * previous month and padded with the start of the next, so the grid has whole weeks that
         * start on Sunday.
         */
        private void DisplayMonth(int mm, int yy) {

            int trailingSpaces;
            int daysInPrevMonth;
            int prevMonth;
            int prevYear;
            int nextMonth;
            int nextYear;

            // This local shadows the field of the same name; it is the displayed month, 0-based,
            // while getCurrentMonth() returns today's month.
            int currentMonth = mm - 1;
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);


            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

            // December and January need a year change for their neighbours; every other month
            // keeps yy on both sides.
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
            } else if (currentMonth == 0) {
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;
            } else {
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            }

            // Number of cells to fill before the first day of the month
            // (DAY_OF_WEEK is 1 for Sunday).
            trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;
            int i;

            // Example: a month starting on Wednesday gives DAY_OF_WEEK 4, so 3 leading cells;
            // after a 30-day month they show 30 - 3 + 1 + i, that is 28, 29 and 30.
            for (i = 0; i < trailingSpaces; i++) {

                if (((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) == getCurrentDayOfMonth()
                        && prevMonth == getCurrentMonth()
                        && prevYear == getCurrentYear()) {
                    list.add(String.valueOf((daysInPrevMonth - trailingSpaces
                            + DAY_OFFSET) + i) + "-CurDay-" + prevMonth + "-" + prevYear);
                } else {
                    list.add(String.valueOf((daysInPrevMonth - trailingSpaces
                            + DAY_OFFSET) + i) + "-GREY-" + prevMonth + "-" + prevYear);
                }
            }

            // Days of the displayed month are WHITE, except today's date, which is tagged CurDay.
            for (i = 1; i <= daysInMonth; i++) {
                if (i == getCurrentDayOfMonth() && currentMonth == getCurrentMonth()
                        && yy == getCurrentYear()) {
                    list.add(String.valueOf(i) + "-CurDay-" + currentMonth + "-" + yy);
                } else {
                    list.add(String.valueOf(i) + "-WHITE-" + currentMonth + "-" + yy);
                }
            }

            // The bound list.size() % 7 is re-read after each add, so the loop pads to the next
            // multiple of 7. For example, 34 cells give remainder 6: one cell is added, the size
            // becomes 35, and the bound drops to 0. With 31 cells, 4 are added. Nothing is added
            // when the count is already a multiple of 7.
            for (i = 0; i < list.size() % 7; i++) {

                if (i + 1 == getCurrentDayOfMonth() && nextMonth == getCurrentMonth()
                        && nextYear == getCurrentYear()) {
                    list.add(String.valueOf(i + 1) + "-CurDay-"+ nextMonth + "-" + nextYear);
                } else {
                    list.add(String.valueOf(i + 1) + "-GREY-"  + nextMonth + "-" +nextYear);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Renders one cell string as a button. After a tap it also checks the tapped date, and
         * either finishes with a result or redraws the month.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Recycled rows are reused, so every colour and background is set again below instead
            // of kept from the previous cell.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.calendar_days, parent, false);
            }

            // Get a reference to the Day gridcell
            gridcell = row.findViewById(R.id.calendar_days);
            gridcell.setTextSize(COMPLEX_UNIT_PX, TxtSize2);
            gridcell.setOnClickListener(this);

            // Splitting on "-" gives 4 parts, or 5 when the cell is the selected one.
            String[] day_color = list.get(position).split("-");
            String theday = day_color[0];
            String thecolor = day_color[1];
            String themonth = day_color[2];
            String theyear = day_color[3];

            // Set the Day GridCell
            gridcell.setText(theday);
            // The tag uses spaces rather than hyphens; onClick splits it on spaces to recover the
            // date.
            gridcell.setTag(theday + " " + thecolor + " " + themonth + " "
                    + theyear);

            if (day_color[1].equals("GREY")) {
                gridcell.setTextColor(Color.LTGRAY);
            }
            if (day_color[1].equals("WHITE")) {
                gridcell.setTextColor(Color.WHITE);
            }
            // Today's cell keeps its own background unless it is also the selected cell, which the
            // next check handles.
            if (day_color[1].equals("CurDay")) {
                gridcell.setTextColor(Color.YELLOW);
                SetMyBackground2(gridcell,getMyDrawable(getResources(),AlarmCalendar.this,R.drawable.days_calendar_click3));
            }

            if (day_color.length == 5 && day_color[4].equals("SelDay")) {
                SetMyBackground2(gridcell,getMyDrawable(getResources(),AlarmCalendar.this,R.drawable.selected_day_calendar));
            } else {
                if (!(day_color[1].equals("CurDay"))) {
                    SetMyBackground2(gridcell,getMyDrawable(getResources(),AlarmCalendar.this,R.drawable.days_calendar_click2));
                }
            }
            // The check runs in whichever getView call comes first after the tap's
            // notifyDataSetChanged, so gridcell here is the row being drawn at that moment.
            if (ChooseDate == 1) {
                if (TaskMonth != null) {

                    // Cleared first so that the redraws below, and later getView calls, do not
                    // repeat the check or the exit.
                    ChooseDate = 0;
                    int TaskYearNum = Integer.valueOf(TaskYear);
                    int TaskMonthNum = Integer.valueOf(TaskMonth);
                    int TaskDayNum = Integer.valueOf(TaskDay);

                    //Check if the date is not an old date

                    final Calendar MyCalendar = Calendar.getInstance();
                    final int CurentYear = MyCalendar.get(Calendar.YEAR);
                    final int CurentMonth = MyCalendar.get(Calendar.MONTH);
                    final int CurentDay = MyCalendar.get(Calendar.DAY_OF_MONTH);

                    // TaskMonthNum and CurentMonth are both 0-based, so the three tests reject an
                    // earlier year, an earlier month of this year, or an earlier day of this
                    // month.
                    if (CurentYear > TaskYearNum) {
                        String NoDate = getString(R.string.CalendarNoDate);
                        String TaskDayStr = String.valueOf(CurentDay);
                        // Today's date is shown as dd-MM-yyyy, for example 5 March 2024 becomes
                        // "05-03-2024".
                        if (CurentDay < 10)
                            TaskDayStr = "0" + TaskDayStr;
                        String TaskMonthStr = String.valueOf(CurentMonth + 1);
                        if (CurentMonth + 1 < 10)
                            TaskMonthStr = "0" + TaskMonthStr;
                        Toast.makeText(AlarmCalendar.this, NoDate + " >= " + TaskDayStr + "-" + TaskMonthStr + "-" +
                                String.valueOf(CurentYear), Toast.LENGTH_LONG).show();
                        // Rebuilding the adapter drops the SelDay mark, so the rejected day no
                        // longer looks selected.
                        setGridCellAdapterToDate(month, year);

                    } else if (CurentYear == TaskYearNum && CurentMonth > TaskMonthNum) {
                        String NoDate = getString(R.string.CalendarNoDate);
                        String TaskDayStr = String.valueOf(CurentDay);
                        if (CurentDay < 10)
                            TaskDayStr = "0" + TaskDayStr;
                        String TaskMonthStr = String.valueOf(CurentMonth + 1);
                        if (CurentMonth + 1 < 10)
                            TaskMonthStr = "0" + TaskMonthStr;
                        Toast.makeText(AlarmCalendar.this, NoDate + " >= " + TaskDayStr + "-" + TaskMonthStr + "-" +
                                String.valueOf(CurentYear), Toast.LENGTH_LONG).show();
                        setGridCellAdapterToDate(month, year);

                    } else if (CurentYear == TaskYearNum && CurentMonth == TaskMonthNum && CurentDay > TaskDayNum) {
                        String NoDate = getString(R.string.CalendarNoDate);
                        String TaskDayStr = String.valueOf(CurentDay);
                        if (CurentDay < 10) {
                            TaskDayStr = "0" + TaskDayStr;
                        }
                        String TaskMonthStr = String.valueOf(CurentMonth + 1);
                        if (CurentMonth + 1 < 10)
                            TaskMonthStr = "0" + TaskMonthStr;
                        Toast.makeText(AlarmCalendar.this, NoDate + " >= " + TaskDayStr + "-" + TaskMonthStr + "-" +
                                String.valueOf(CurentYear), Toast.LENGTH_LONG).show();
                        setGridCellAdapterToDate(month, year);

                    } else {
                        SetMyBackground2(gridcell,getMyDrawable(getResources(),AlarmCalendar.this,R.drawable.selected_day_calendar));

                        // The time is set to midnight, and DAY_OF_WEEK is read back to give the
                        // caller 1 for Sunday through 7 for Saturday.
                        MyCalendar.set(TaskYearNum, TaskMonthNum, TaskDayNum, 0, 0, 0);
                        final int CalDayOfWeek = MyCalendar.get(Calendar.DAY_OF_WEEK);

                        Intent SelectedDate = new Intent();
                        SelectedDate.putExtra("Year",TaskYear);
                        // Year and Day are sent as strings, while MonthNum and DayOfWeekNum are
                        // ints; Month is the localised name of the 0-based month.
                        SelectedDate.putExtra("Month",MonthsInYear[TaskMonthNum]);
                        SelectedDate.putExtra("MonthNum",TaskMonthNum);
                        SelectedDate.putExtra("Day",TaskDay);
                        SelectedDate.putExtra("DayOfWeekNum",CalDayOfWeek);
                        // Result code 1 carries the chosen date; onBackPressed then closes the
                        // screen and delivers it.
                        AlarmCalendar.this.setResult(1, SelectedDate);
                        AlarmCalendar.this.onBackPressed();

                    }
                }
            }

            return row;
        }

        /**
         * Stores the tapped date for getView, moves the SelDay mark from the previous cell to the
         * tapped one, and triggers a redraw.
         */
        @Override
        public void onClick(View view) {
            String date_month_year = (String) view.getTag();
            String[] day_color = date_month_year.split(" ");
            String clickedday = day_color[0];
            String clickedcolor = day_color[1];
            String clickedmonth = day_color[2];
            String clickedtheyear = day_color[3];

            TaskYear = clickedtheyear;
            TaskMonth = clickedmonth;
            TaskDay = clickedday;
            ChooseDate = 1;

            String clickeditem = clickedday + "-" + clickedcolor + "-" + clickedmonth + "-" + clickedtheyear;
            String selecteditem = clickedday + "-" + clickedcolor + "-" + clickedmonth + "-" + clickedtheyear + "-SelDay";
            String ititday;
            String initcolor;
            String initmonth;
            String inityear;

            // Clear the previous selection, if any
            for (int i = 0; i < list.size(); i++) {

                // At most one entry has 5 parts, so the loop stops after stripping the first
                // selection it finds back to its 4-part form.
                String Item = list.get(i);
                String[] InitItem = Item.split("-");
                if (InitItem.length != 5) {
                    continue;
                } else {
                    ititday = InitItem[0];
                    initcolor = InitItem[1];
                    initmonth = InitItem[2];
                    inityear = InitItem[3];
                    String initdate = ititday + "-" + initcolor + "-" + initmonth + "-" + inityear;
                    list.set(i, initdate);
                    Calendaradapter.notifyDataSetChanged();
                    break;
                }
            }

            // The tapped cell's string is rebuilt from its tag, which matches the 4-part entry
            // even if it was just unselected above; only the first match is marked.
            for (int i = 0; i < list.size(); i++) {
                String Item = list.get(i);
                if (Item.contentEquals(clickeditem)) {
                    list.set(i, selecteditem);
                    Calendaradapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        int getCurrentYear() {
            return currentYear;
        }

        private void setCurrentYear(int currentYear) {
            this.currentYear = currentYear;
        }

        int getCurrentMonth() {
            return currentMonth;
        }

        private void setCurrentMonth(int currentMonth) {
            this.currentMonth = currentMonth;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * From API 23 the colour is read through the Context; earlier versions use the deprecated
     * Resources.getColor.
     */
    private int getMyColor(Context MyContext,int ColorId) {
        int MyColor;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            MyColor = MyContext.getColor(ColorId);
        } else {
            MyColor = getResources().getColor(ColorId);
        }
        return MyColor;
    }

    /**
     * From API 21 the drawable is loaded against the given context's theme; earlier versions use
     * the unthemed, deprecated overload.
     */
    private Drawable getMyDrawable(Resources res,Context context,int DrawableID) {
        Drawable MyBackground;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            MyBackground = res.getDrawable(DrawableID, context.getTheme());
        } else {
            @SuppressWarnings("deprecation")
            Drawable MyBackground2 = res.getDrawable(DrawableID);
            MyBackground = MyBackground2;
        }
        return MyBackground;
    }

    /**
     * View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
     */
    private void SetMyBackground2(Button MyButton,Drawable bgImg) {
        if (android.os.Build.VERSION.SDK_INT < 16) {
            MyButton.setBackgroundDrawable(bgImg);
        } else {
            MyButton.setBackground(bgImg);
        }
    }
}
