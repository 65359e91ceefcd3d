package com.evribex.freealarmclock;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for creating an alarm. It styles its controls and lets the user pick a device playlist as
 * the ring source.
 */
public class AddAlarmActivity extends AppCompatActivity {

    private int selection;

    /**
     * Set to 1 while the playlist dialog is open so a second tap cannot open another one. Every
     * path that ends the dialog or aborts before showing it must put it back to 0, or the dialog
     * can never be opened again.
     */
    private int TimeDialgDisplayRepeatDays;

    /**
     * 1 means shuffle is on, 0 means off. It is written into AlarmRingPath when a playlist is
     * picked, so toggling it after the pick has no effect on that path.
     */
    private int isShuffle;
    private View AlarmRepeatDaysDialog;
    private ImageButton btnShuffle;
    private ArrayList<HashMap<String, String>> PlayListsArray;

    private Button AddAlarm, CancelAlarm;
    private TextView AlarmRingtoneSelection, AlarmAtOrInBtn, AlarmTimeHour, AlarmTimeMinutes, AlarmTimeSeparator, AlarmSelectLabel,
            AlarmSelectRepeatDays, AlarmRingStopMode, AlarmRingtoneType, AlarmSelectRingVolume, AlarmRingDurHour, AlarmRingDurMin,
            AlarmRingDurSec, AlarmVibrDurHour, AlarmVibrDurMin, AlarmVibrDurSec, AlarmRepeatNum, AlarmSnoozeD,
            AmPmTxt, AlarmModeSel, AlarmSelectTest, AlarmSelectDifficulty;

    private TextView AlarmRingDurHourTxt, AlarmRingDurMinTxt, AlarmRingDurSecTxt, AlarmVibrDurHourTxt, AlarmVibrDurMinTxt, AlarmVibrDurSecTxt;

    private int TtlChosenColor;

    private String Annuler, RingFromPlaylist, PlaylistStr, EmptyPlaylist, Tracks, Track, EveryDay, ShuffleOn, ShuffleOff;

    private String AlarmRingTitle;
    private String AlarmRingPath;

    private int BtnChosenColor;
    private String[] TextFontIds;
    private int LastBgID2;

    /**
     * Sizes are raw pixels. The time digits, the separator and the at/in button get 1.1 times the
     * title size, e.g. 40px gives 44px. The duration unit labels get 0.7 times the text size, e.g.
     * 20px gives 14px.
     */
    private void ChangeButtonsTextColor(Typeface textfont, Typeface clockfont, float TextSizeID, float TitleSizeID) {
        AlarmAtOrInBtn.setTextColor(this.BtnChosenColor);
        AlarmTimeHour.setTextColor(this.BtnChosenColor);
        AlarmTimeMinutes.setTextColor(this.BtnChosenColor);
        AmPmTxt.setTextColor(this.BtnChosenColor);
        AlarmTimeSeparator.setTextColor(this.BtnChosenColor);
        AlarmSelectLabel.setTextColor(this.BtnChosenColor);
        AlarmSelectLabel.setHintTextColor(this.BtnChosenColor);
        AlarmSelectRepeatDays.setTextColor(this.BtnChosenColor);
        AlarmSelectRepeatDays.setHintTextColor(this.BtnChosenColor);
        AlarmRingtoneType.setTextColor(this.BtnChosenColor);
        AlarmRingtoneSelection.setTextColor(this.BtnChosenColor);
        AlarmRingtoneSelection.setHintTextColor(this.BtnChosenColor);
        AlarmSelectRingVolume.setTextColor(this.BtnChosenColor);
        AlarmRingDurHour.setTextColor(this.BtnChosenColor);
        AlarmRingDurHourTxt.setTextColor(this.BtnChosenColor);
        AlarmRingDurMin.setTextColor(this.BtnChosenColor);
        AlarmRingDurMinTxt.setTextColor(this.BtnChosenColor);
        AlarmRingDurSec.setTextColor(this.BtnChosenColor);
        AlarmRingDurSecTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurHour.setTextColor(this.BtnChosenColor);
        AlarmVibrDurHourTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurMin.setTextColor(this.BtnChosenColor);
        AlarmVibrDurMinTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurSec.setTextColor(this.BtnChosenColor);
        AlarmVibrDurSecTxt.setTextColor(this.BtnChosenColor);
        AlarmRepeatNum.setTextColor(this.BtnChosenColor);
        AlarmSnoozeD.setTextColor(this.BtnChosenColor);
        AlarmRingStopMode.setTextColor(this.BtnChosenColor);
        AlarmSelectTest.setTextColor(this.BtnChosenColor);
        AlarmModeSel.setTextColor(this.BtnChosenColor);
        AlarmSelectDifficulty.setTextColor(this.BtnChosenColor);
        AlarmSelectDifficulty.setHintTextColor(this.BtnChosenColor);
        AddAlarm.setTextColor(this.BtnChosenColor);
        CancelAlarm.setTextColor(this.BtnChosenColor);
        AlarmAtOrInBtn.setTypeface(textfont);
        AlarmTimeHour.setTypeface(clockfont);
        AlarmTimeMinutes.setTypeface(clockfont);
        AmPmTxt.setTypeface(clockfont);
        AlarmTimeSeparator.setTypeface(clockfont);
        AlarmSelectLabel.setTypeface(textfont);
        AlarmSelectRepeatDays.setTypeface(textfont);
        AlarmRingtoneType.setTypeface(textfont);
        AlarmRingtoneSelection.setTypeface(textfont);
        AlarmSelectRingVolume.setTypeface(textfont);
        AlarmRingDurHour.setTypeface(textfont);
        AlarmRingDurHourTxt.setTypeface(textfont);
        AlarmRingDurMin.setTypeface(textfont);
        AlarmRingDurMinTxt.setTypeface(textfont);
        AlarmRingDurSec.setTypeface(textfont);
        AlarmRingDurSecTxt.setTypeface(textfont);
        AlarmVibrDurHour.setTypeface(textfont);
        AlarmVibrDurHourTxt.setTypeface(textfont);
        AlarmVibrDurMin.setTypeface(textfont);
        AlarmVibrDurMinTxt.setTypeface(textfont);
        AlarmVibrDurSec.setTypeface(textfont);
        AlarmVibrDurSecTxt.setTypeface(textfont);
        AlarmRepeatNum.setTypeface(textfont);
        AlarmSnoozeD.setTypeface(textfont);
        AlarmRingStopMode.setTypeface(textfont);
        AlarmSelectTest.setTypeface(textfont);
        AlarmModeSel.setTypeface(textfont);
        AlarmSelectDifficulty.setTypeface(textfont);
        AddAlarm.setTypeface(textfont);
        CancelAlarm.setTypeface(textfont);
        AlarmAtOrInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AmPmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmTimeSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRepeatDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneSelection.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRingDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRingDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRepeatNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSnoozeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingStopMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmModeSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AddAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
        CancelAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);

    }

    /**
     * 0 is the default face, 1 serif, 2 sans-serif and 3 monospace. Any higher value is used as an
     * index into TextFontIds, which then holds an asset file name.
     */
    private Typeface GetFont(int FontPosition) {
        Typeface titlefontTest;
        titlefontTest = Typeface.DEFAULT;//Default
        String typeFaceName;
        if (FontPosition != 0) {
            if (FontPosition == 1) {
                titlefontTest = Typeface.SERIF;
            } else if (FontPosition == 2) {
                titlefontTest = Typeface.SANS_SERIF;
            } else if (FontPosition == 3) {
                titlefontTest = Typeface.MONOSPACE;
            } else {
                // Custom fonts are loaded from the assets
                typeFaceName = TextFontIds[FontPosition];
                try {
                    titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
                } catch (Exception ex) {
                    // If the asset cannot be loaded, the font falls back to sans-serif instead of
                    // failing the caller.
                    titlefontTest = Typeface.SANS_SERIF;
                }
            }
        }
        return titlefontTest;
    }

    /**
     * modeposition 3 shows the shuffle controls on the LastBgID2 background. Any other mode hides
     * them. Mode 2 only changes the dialog title.
     */
    private void ShowPlaylists(int modeposition) {
        if (TimeDialgDisplayRepeatDays == 0) {
            TimeDialgDisplayRepeatDays = 1;
            //.......................Get playlist...............................
            if (PlayListsArray != null) {
                // getPlayList appends to this same list, so it is cleared first. Otherwise
                // reopening the dialog would list every playlist twice.
                PlayListsArray.clear();
            }
            try {
                PlayListsArray = getPlayList();
            } catch (SecurityException secEx) {
                Toast.makeText(getApplicationContext(), "Read External Storage Permission is required. Please check that all permissions are granted!", Toast.LENGTH_LONG).show();
                // The guard is released so the user can retry after granting the permission.
                TimeDialgDisplayRepeatDays = 0;
                return;
            }

            if (PlayListsArray.isEmpty()) {
                Toast.makeText(getApplicationContext(), "No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
                TimeDialgDisplayRepeatDays = 0;
                return;
            }
            ListAdapter TimePlaylistsAdapter = new SimpleAdapter(this,
                    PlayListsArray, R.layout.playlist_item, new String[]{"songTitle"}
                    , new int[]{R.id.songTitle});

            AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);

            LinearLayout repeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);

            if (modeposition == 3) {
                repeatDaysMainLayout.setBackgroundResource(LastBgID2);

                btnShuffle = (ImageButton) AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
                if (isShuffle == 1) {
                    btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
                }
                btnShuffle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isShuffle == 1) {
                            isShuffle = 0;
                            Toast.makeText(getApplicationContext(), ShuffleOff, Toast.LENGTH_SHORT).show();
                            btnShuffle.setImageResource(R.drawable.btn_shuffle);
                        } else {
                            isShuffle = 1;
                            Toast.makeText(getApplicationContext(), ShuffleOn, Toast.LENGTH_SHORT).show();
                            btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
                        }
                    }
                });
            } else {
                //hide the layout
                repeatDaysMainLayout.setVisibility(View.GONE);
            }
            android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(this);
            TimeDialog.setView(AlarmRepeatDaysDialog);
            if (modeposition == 2) {
                TimeDialog.setTitle(RingFromPlaylist);
            } else {
                TimeDialog.setTitle(PlaylistStr);
            }
            // The previously chosen index is preselected. The guard is reset before getPlayListID
            // runs.
            TimeDialog.setSingleChoiceItems(TimePlaylistsAdapter, selection,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            TimeDialgDisplayRepeatDays = 0;
                            getPlayListID(item);
                            selection = item;

                            dialog.cancel();

                        }
                    }
            );
            TimeDialog.setNegativeButton(
                    Annuler,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TimeDialgDisplayRepeatDays = 0;
                            dialog.cancel();
                        }
                    }
            );
            TimeDialog.setOnCancelListener(
                    new android.content.DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            TimeDialgDisplayRepeatDays = 0;
                        }
                    }
            );
            TimeDialog.create();
            TimeDialog.show();
        }
    }

    /**
     * Fills and returns the PlayListsArray field itself, sorted by name ignoring case. The dialog
     * position of each entry depends on this order.
     */
    private ArrayList<HashMap<String, String>> getPlayList() {
        //.......................Get playlist...............................

        String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};

        Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = this.getContentResolver().query(allsongsuri, proj, null, null, "name COLLATE NOCASE ASC;");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String playListName = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Playlists.NAME));
                        long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
                        String[] projection = {MediaStore.Audio.Playlists.Members.DATA};
                        // This query is only used to count the playlist's members for the label.
                        Cursor cursor2 = this.getContentResolver().query(uri, projection, null, null, null);
                        if (cursor2 != null) {
                            try {
                                int NmbRings = cursor2.getCount();
                                HashMap<String, String> song = new HashMap<>();
                                String track = Tracks;
                                // Counts of 0 and 1 both use the singular word. For example, 3
                                // members gives the name followed by "   (3 " + Tracks + ")".
                                if (NmbRings < 2) {
                                    track = Track;
                                }
                                song.put("songTitle", playListName + "   (" + String.valueOf(NmbRings) + " " + track + ")");
                                // This holds the playlist ID as text, not a file path.
                                song.put("songPath", String.valueOf(PlayListID));
                                // Adding each playlist to the list
                                PlayListsArray.add(song);
                            } finally {
                                cursor2.close();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Close the cursor
                cursor.close();
            }
        }
        // return playlist array
        return PlayListsArray;
    }

    /**
     * Re-queries the playlists with the same projection and sort order as getPlayList. This is
     * what lets the dialog position address the same row.
     */
    private void getPlayListID(int position) {
        //.......................Get playlist ID for playing later...............................
        String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = this.getContentResolver().query(allsongsuri, proj, null, null, "name COLLATE NOCASE ASC;");
        try {
            // 0 marks "nothing usable". It stays 0 when the query returns null, and it is forced
            // to 0 when the playlist has no members. In both cases the EmptyPlaylist toast is
            // shown and the current selection is kept.
            long PlayListID = 0;
            String PlayListName = "";
            if (cursor != null) {
                cursor.moveToPosition(position);
                PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                //checking for number of tracks.......................
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
                String[] projection = {MediaStore.Audio.Playlists.Members.DATA};
                Cursor cursor2 = this.getContentResolver().query(uri, projection, null, null, null);
                if (cursor2 != null) {
                    try {
                        int NmbRings = cursor2.getCount();
                        if (NmbRings == 0) {
                            PlayListID = 0;
                        }
                    } finally {
                        // Close the cursor
                        cursor2.close();
                    }
                }
            }
            if (PlayListID == 0) {
                Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
            } else {
                AlarmRingtoneSelection.setText(PlayListName);
                AlarmRingtoneSelection.setTextColor(TtlChosenColor);
                AlarmRingtoneSelection.setSelected(true);
                // The format is "<shuffle> <playlistId>". For example, "1 42" means shuffle is on
                // for playlist 42.
                AlarmRingPath = String.valueOf(isShuffle) + " " + String.valueOf(PlayListID);
                AlarmRingTitle = PlayListName;
            }
        } finally {
            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only an array of exactly 7 entries switches the label to EveryDay. Any other length leaves
     * the label unchanged. A null array is absorbed by the catch.
     */
    private void SetEveryDay(String[] AddingAlarmDaysAll) {
        try {
            if (AddingAlarmDaysAll.length == 7) {
                AlarmSelectRepeatDays.setText(EveryDay);
            }
        } catch (Exception ex) {
            //Nothing to do
        }
    }
}
