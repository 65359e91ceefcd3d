/*
 * Creates and upgrades one SQLite database with three tables (alarms, timers and widget timers)
 * and inserts rows into them. onCreate builds all three tables for a fresh install. onUpgrade
 * brings an older database to the same shape by adding the AlarmMode column and creating both
 * timer tables. Each add method opens a writable connection, copies one model object's fields into
 * ContentValues keyed by the column-name constants, inserts one row and closes the connection. The
 * CREATE strings, the ALTER and the inserts all use the same constants, so renaming a column means
 * changing one constant.
 */
package com.evribex.freealarmclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Alarms Table
    static final String TABLE_ALARMS = "Alarms";
    /**
     * Column names of the Alarms table. In onCreate, Aid is the INTEGER PRIMARY KEY and AlarmMode
     * is an INTEGER defaulting to 0. Every other column is declared TEXT, so SQLite's type
     * affinity stores numbers written to them as text.
     */
    private static final String AlarmID = "Aid";
    private static final String AlarmLabel = "AlarmLabel";
    private static final String AlarmHour = "AlarmHour";
    private static final String AlarmMinute = "AlarmMinute";
    private static final String AlarmType = "AlarmType";
    private static final String AlarmDays = "AlarmDays";
    private static final String AlarmDaysNum = "AlarmDaysNum";
    private static final String AlarmState = "AlarmState";
    private static final String AlarmVolume = "AlarmVolume";
    private static final String AlarmPrgressVolCheck = "AlarmPrgressVolCheck";
    private static final String AlarmDuration = "AlarmDuration";
    private static final String AlarmRepteatNumb = "AlarmRepteatNumb";
    private static final String AlarmSnoozeTime = "AlarmSnoozeTime";
    private static final String AlarmStopMode = "AlarmStopMode";
    private static final String AlarmSoundPath = "AlarmSoundPath";
    private static final String AlarmSoundName = "AlarmSoundName";
    private static final String AlarmVibrateCheck = "AlarmVibrateCheck";
    private static final String AlarmVibDuration = "AlarmVibDuration";
    private static final String AtTimeOrInTime = "AtTimeOrInTime";
    private static final String AlarmCalcDifficulty = "AlarmCalcDifficulty";
    private static final String AlarmMode = "AlarmMode";

    // The Alarms columns that a backup must hold to be restored. AlarmMode is left out: onUpgrade
    // adds it to a backup from an older version.
    static final String[] MILL_COLUMN_KEYS = { AlarmID, AlarmLabel, AlarmHour, AlarmMinute, AlarmType,
            AlarmDays, AlarmDaysNum, AlarmState, AlarmVolume, AlarmPrgressVolCheck, AlarmDuration,
            AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode, AlarmSoundPath, AlarmSoundName,
            AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty };



    // Timers Table
    static final String TABLE_TIMERS = "Timers";
    /**
     * Column names of the Timers table. onCreate declares the run flag, both durations, the four
     * *Check columns and the repeat count as INTEGER. The title, time, ring name, ring path and
     * ring volume are declared TEXT.
     */
    private static final String TimerID = "Tmid";
    private static final String TimerTitle = "TimerTitle";
    private static final String TimerRun = "TimerRun";
    private static final String TimerTime = "TimerTime";
    private static final String TimerRingName = "TimerRingName";
    private static final String TimerRingPath = "TimerRingPath";
    private static final String TimerRingDuration = "TimerRingDuration";
    private static final String TimerVibrDuration = "TimerVibrDuration";
    private static final String TimerRingVolume = "TimerRingVolume";

    private static final String TimerSoundCheck = "TimerSoundCheck";
    private static final String TimerVibrateCheck = "TimerVibrateCheck";
    private static final String TimerNotifCheck = "TimerNotifCheck";
    private static final String TimerRestartCheck = "TimerRestartCheck";
    private static final String TimerRepeatNum = "TimerRepeatNum";


    // Timers Widget Table
    static final String TABLE_TIMERS_WIDGETS = "TimersWidgets";
    /**
     * Column names of the TimersWidgets table. They match the Timers columns one for one with the
     * same SQL types, plus the two extra columns below.
     */
    private static final String TimerWidgetID = "TWidmid";
    private static final String TimerWidgetTitle = "TimerWidgetTitle";
    private static final String TimerWidgetRun = "TimerWidgetRun";
    private static final String TimerWidgetTime = "TimerWidgetTime";
    private static final String TimerWidgetRingName = "TimerWidgetRingName";
    private static final String TimerWidgetRingPath = "TimerWidgetRingPath";
    private static final String TimerWidgetRingDuration = "TimerWidgetRingDuration";
    private static final String TimerWidgetVibrDuration = "TimerWidgetVibrDuration";
    private static final String TimerWidgetRingVolume = "TimerWidgetRingVolume";

    private static final String TimerWidgetSoundCheck = "TimerWidgetSoundCheck";
    private static final String TimerWidgetVibrateCheck = "TimerWidgetVibrateCheck";
    private static final String TimerWidgetNotifCheck = "TimerWidgetNotifCheck";
    private static final String TimerWidgetRestartCheck = "TimerWidgetRestartCheck";
    private static final String TimerWidgetRepeatNum = "TimerWidgetRepeatNum";

    /**
     * Only the widget table has these two INTEGER columns. addWidgetTimer fills them from
     * getTimerWidgetColor and getTimerWidgetAppID.
     */
    private static final String TimerWidgetColor = "TimerWidgetColor";
    private static final String TimerWidgetAppID = "TimerWidgetAppID";


    //Database Global
    private static final int DATABASE_VERSION = 4;
    /**
     * Raising the version number above makes SQLiteOpenHelper call onUpgrade on an existing
     * database. A database created at the current version goes through onCreate only, which
     * already builds the newest schema.
     */
    private static final String DATABASE_NAME = "milleniumfreealarm.db";

    /**
     * Nothing is opened here. SQLiteOpenHelper creates or upgrades the file on the first
     * getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called once, when the database file does not yet exist. Each CREATE runs in its own try, so
     * a failure in one table still lets the next be attempted; the error itself is dropped without
     * a log.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Aid is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid. An insert
        // that leaves it out, as addAlarm does, gets an id assigned by SQLite.
        String CREATE_TABLE_ALARMS = "CREATE TABLE " + TABLE_ALARMS + "(" + AlarmID + " INTEGER PRIMARY KEY,"
                + AlarmLabel + " TEXT," + AlarmHour + " TEXT," + AlarmMinute + " TEXT," + AlarmType + " TEXT,"
                + AlarmDays + " TEXT," + AlarmDaysNum + " TEXT," + AlarmState + " TEXT," + AlarmVolume + " TEXT,"
                + AlarmPrgressVolCheck + " TEXT," + AlarmDuration + " TEXT," + AlarmRepteatNumb + " TEXT," + AlarmSnoozeTime + " TEXT,"
                + AlarmStopMode + " TEXT," + AlarmSoundPath + " TEXT," + AlarmSoundName + " TEXT,"
                + AlarmVibrateCheck + " TEXT," + AlarmVibDuration + " TEXT," + AtTimeOrInTime + " TEXT,"
                + AlarmCalcDifficulty + " TEXT," + AlarmMode + " INTEGER DEFAULT 0" + ")";


        // TimerRepeatNum defaults to 0, so a row inserted without that key reads back 0 rather
        // than null.
        String CREATE_TABLE_TIMERS = "CREATE TABLE " + TABLE_TIMERS + "(" + TimerID + " INTEGER PRIMARY KEY,"
                + TimerTitle + " TEXT," + TimerRun + " INTEGER," + TimerTime + " TEXT," + TimerRingName + " TEXT,"
                + TimerRingPath + " TEXT," + TimerRingDuration + " INTEGER," + TimerVibrDuration + " INTEGER,"
                + TimerRingVolume + " TEXT,"+  TimerSoundCheck + " INTEGER," + TimerVibrateCheck + " INTEGER," + TimerNotifCheck + " INTEGER,"
                + TimerRestartCheck + " INTEGER,"+ TimerRepeatNum  + " INTEGER DEFAULT 0" +")";


        // TWidmid is likewise a rowid alias, filled in by SQLite because addWidgetTimer leaves it
        // out.
        String CREATE_TABLE_WIDGET_TIMERS = "CREATE TABLE " + TABLE_TIMERS_WIDGETS + "(" + TimerWidgetID + " INTEGER PRIMARY KEY,"
                + TimerWidgetTitle + " TEXT," + TimerWidgetRun + " INTEGER," + TimerWidgetTime + " TEXT," + TimerWidgetRingName + " TEXT,"
                + TimerWidgetRingPath + " TEXT," + TimerWidgetRingDuration + " INTEGER," + TimerWidgetVibrDuration + " INTEGER,"
                + TimerWidgetRingVolume + " TEXT,"+  TimerWidgetSoundCheck + " INTEGER," + TimerWidgetVibrateCheck + " INTEGER," + TimerWidgetNotifCheck + " INTEGER,"
                + TimerWidgetRestartCheck + " INTEGER,"+ TimerWidgetRepeatNum  + " INTEGER DEFAULT 0," + TimerWidgetColor + " INTEGER," + TimerWidgetAppID + " INTEGER" +")";



        try {
            db.execSQL(CREATE_TABLE_ALARMS);
        } catch (Exception e) {
        }

        try {
            db.execSQL(CREATE_TABLE_TIMERS);
        } catch (Exception e) {
        }

        try {
            db.execSQL(CREATE_TABLE_WIDGET_TIMERS);
        } catch (Exception e) {
        }




    }


    /**
     * Does not branch on oldVersion: every upgrade runs all three steps, and a step whose result
     * is already in place fails and is ignored. Example: for a database that already has AlarmMode
     * and Timers but lacks TimersWidgets, the ALTER fails on the duplicate column and the Timers
     * CREATE fails. Only the TimersWidgets CREATE takes effect.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this test
        // holds on every call made through the helper.
        if (oldVersion < newVersion){

            try{
                // ADD COLUMN gives every existing alarm the DEFAULT, so old rows read AlarmMode 0.
                // If the column already exists, SQLite rejects the statement and the catch below
                // drops the error.
                String alterTab1 = "ALTER TABLE " + TABLE_ALARMS + " ADD COLUMN " + AlarmMode + " INTEGER DEFAULT 0" ;
                db.execSQL(alterTab1);
            }catch (Exception e){

            }

            // Both CREATEs share one try. The Timers CREATE has its own inner try, so an existing
            // Timers table does not stop TimersWidgets from being created.
            try{

                // These strings repeat the ones in onCreate. A change to either table's columns
                // must be made in both places, or upgraded and freshly created databases will
                // differ.
                String CREATE_TABLE_TIMERS = "CREATE TABLE " + TABLE_TIMERS + "(" + TimerID + " INTEGER PRIMARY KEY,"
                        + TimerTitle + " TEXT," + TimerRun + " INTEGER," + TimerTime + " TEXT," + TimerRingName + " TEXT,"
                        + TimerRingPath + " TEXT," + TimerRingDuration + " INTEGER," + TimerVibrDuration + " INTEGER,"
                        + TimerRingVolume + " TEXT,"+  TimerSoundCheck + " INTEGER," + TimerVibrateCheck + " INTEGER," + TimerNotifCheck + " INTEGER,"
                        + TimerRestartCheck + " INTEGER,"+ TimerRepeatNum  + " INTEGER DEFAULT 0" +")";


                String CREATE_TABLE_WIDGET_TIMERS = "CREATE TABLE " + TABLE_TIMERS_WIDGETS + "(" + TimerWidgetID + " INTEGER PRIMARY KEY,"
                        + TimerWidgetTitle + " TEXT," + TimerWidgetRun + " INTEGER," + TimerWidgetTime + " TEXT," + TimerWidgetRingName + " TEXT,"
                        + TimerWidgetRingPath + " TEXT," + TimerWidgetRingDuration + " INTEGER," + TimerWidgetVibrDuration + " INTEGER,"
                        + TimerWidgetRingVolume + " TEXT,"+  TimerWidgetSoundCheck + " INTEGER," + TimerWidgetVibrateCheck + " INTEGER," + TimerWidgetNotifCheck + " INTEGER,"
                        + TimerWidgetRestartCheck + " INTEGER,"+ TimerWidgetRepeatNum  + " INTEGER DEFAULT 0," + TimerWidgetColor + " INTEGER," + TimerWidgetAppID + " INTEGER" +")";


                // A failing Timers CREATE is caught here, so TimersWidgets is still attempted.
                try {
                    db.execSQL(CREATE_TABLE_TIMERS);
                } catch (Exception e) {
                }
                // An error here, such as the table already existing, is caught by the outer try
                // and skipped silently.
                db.execSQL(CREATE_TABLE_WIDGET_TIMERS);
            }catch(Exception e){

            }

        }

    }




    // Adding new alarm
    void addAlarm(Alarm MyAlarm) {
        // On first use this may create or upgrade the database, running onCreate or onUpgrade
        // before it returns.
        SQLiteDatabase db = this.getWritableDatabase();

        // Every Alarms column except Aid is filled, so SQLite assigns the id.
        ContentValues NewAlarm = new ContentValues();

        NewAlarm.put(AlarmLabel, MyAlarm.getAlarmLabel());
        NewAlarm.put(AlarmHour, MyAlarm.getAlarmHour());
        NewAlarm.put(AlarmMinute, MyAlarm.getAlarmMinute());
        NewAlarm.put(AlarmType, MyAlarm.getAlarmType());
        NewAlarm.put(AlarmDays, MyAlarm.getAlarmDays());
        NewAlarm.put(AlarmDaysNum, MyAlarm.getAlarmDaysNum());
        NewAlarm.put(AlarmState, MyAlarm.getAlarmState());
        NewAlarm.put(AlarmVolume, MyAlarm.getAlarmVolume());
        NewAlarm.put(AlarmPrgressVolCheck, MyAlarm.getAlarmPrgressVolCheck());
        NewAlarm.put(AlarmDuration, MyAlarm.getAlarmDuration());
        NewAlarm.put(AlarmRepteatNumb, MyAlarm.getAlarmRepteatNumb());
        NewAlarm.put(AlarmSnoozeTime, MyAlarm.getAlarmSnoozeTime());
        NewAlarm.put(AlarmStopMode, MyAlarm.getAlarmStopMode());
        NewAlarm.put(AlarmSoundPath, MyAlarm.getAlarmSoundPath());
        NewAlarm.put(AlarmSoundName, MyAlarm.getAlarmSoundName());
        NewAlarm.put(AlarmVibrateCheck, MyAlarm.getAlarmVibrateCheck());
        NewAlarm.put(AlarmVibDuration, MyAlarm.getAlarmVibDuration());
        NewAlarm.put(AtTimeOrInTime, MyAlarm.getAtTimeOrInTime());
        NewAlarm.put(AlarmCalcDifficulty, MyAlarm.getAlarmCalcDifficulty());
        // Without this key, the row would take the column default of 0.
        NewAlarm.put(AlarmMode, MyAlarm.getAlarmMode());

        // Inserting Row

        db.insert(TABLE_ALARMS, null, NewAlarm);
        // Closing after each insert means every add call reopens the connection through
        // getWritableDatabase.
        db.close(); // Closing database connection
    }



    // Adding new timer
    void addTimer(TimerClass timerClass) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Timer rows likewise leave out Tmid, so SQLite numbers them.
        ContentValues NewTimer = new ContentValues();

        NewTimer.put(TimerTitle, timerClass.getTimerTitle());
        NewTimer.put(TimerRun, timerClass.getTimerRun());
        NewTimer.put(TimerTime, timerClass.getTimerTime());
        NewTimer.put(TimerRingName, timerClass.getTimerRingName());
        NewTimer.put(TimerRingPath, timerClass.getTimerRingPath());
        NewTimer.put(TimerRingDuration, timerClass.getTimerRingDuration());
        NewTimer.put(TimerVibrDuration, timerClass.getTimerVibrDuration());

        NewTimer.put(TimerRingVolume, timerClass.getTimerRingVolume());

        NewTimer.put(TimerSoundCheck, timerClass.getTimerSoundCheck());
        NewTimer.put(TimerVibrateCheck, timerClass.getTimerVibrateCheck());
        NewTimer.put(TimerNotifCheck, timerClass.getTimerNotifCheck());
        NewTimer.put(TimerRestartCheck, timerClass.getTimerRestartCheck());
        NewTimer.put(TimerRepeatNum, timerClass.getTimerRepeatNum());

        // Inserting Row

        db.insert(TABLE_TIMERS, null, NewTimer);
        db.close(); // Closing database connection
    }


    // Adding new widget timer
    void addWidgetTimer(TimerWidgetClass timerWidgetClass) {
        // Writes to TimersWidgets, not Timers. The widget object's getters carry the Timer names,
        // but each value goes into the matching TimerWidget column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues NewWidgetTimer = new ContentValues();

        NewWidgetTimer.put(TimerWidgetTitle, timerWidgetClass.getTimerTitle());
        NewWidgetTimer.put(TimerWidgetRun, timerWidgetClass.getTimerRun());
        NewWidgetTimer.put(TimerWidgetTime, timerWidgetClass.getTimerTime());
        NewWidgetTimer.put(TimerWidgetRingName, timerWidgetClass.getTimerRingName());
        NewWidgetTimer.put(TimerWidgetRingPath, timerWidgetClass.getTimerRingPath());
        NewWidgetTimer.put(TimerWidgetRingDuration, timerWidgetClass.getTimerRingDuration());
        NewWidgetTimer.put(TimerWidgetVibrDuration, timerWidgetClass.getTimerVibrDuration());

        NewWidgetTimer.put(TimerWidgetRingVolume, timerWidgetClass.getTimerRingVolume());

        NewWidgetTimer.put(TimerWidgetSoundCheck, timerWidgetClass.getTimerSoundCheck());
        NewWidgetTimer.put(TimerWidgetVibrateCheck, timerWidgetClass.getTimerVibrateCheck());
        NewWidgetTimer.put(TimerWidgetNotifCheck, timerWidgetClass.getTimerNotifCheck());
        NewWidgetTimer.put(TimerWidgetRestartCheck, timerWidgetClass.getTimerRestartCheck());
        NewWidgetTimer.put(TimerWidgetRepeatNum, timerWidgetClass.getTimerRepeatNum());

        NewWidgetTimer.put(TimerWidgetColor, timerWidgetClass.getTimerWidgetColor());
        NewWidgetTimer.put(TimerWidgetAppID, timerWidgetClass.getTimerWidgetAppID());


        db.insert(TABLE_TIMERS_WIDGETS, null, NewWidgetTimer);
        db.close(); // Closing database connection
    }

}
