package com.evribex.freealarmclock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

public class AlarmDefaultProfile extends AppCompatActivity{

	/**
	 * This is 0 or 1. It forms the first part of AlarmRingPath when a playlist is chosen.
	 */
	private int isShuffle = 0;

	private TextView AlarmAtOrInBtn, AlarmTimeHour, AlarmTimeMinutes, AmPmTxt, AlarmTimeSeparator,
    AlarmSelectLabel, AlarmSelectRepeatDays, AlarmRingtoneType, AlarmRingtoneSelection,
    AlarmSelectRingVolume, AlarmRepeatNum, AlarmSnoozeD, AlarmRingStopMode, AlarmSelectDifficulty,
    AlarmRingDurHour, AlarmRingDurHourTxt, AlarmRingDurMin, AlarmRingDurMinTxt, AlarmRingDurSec,
    AlarmRingDurSecTxt, AlarmVibrDurHour, AlarmVibrDurHourTxt, AlarmVibrDurMin, AlarmVibrDurMinTxt,
    AlarmVibrDurSec, AlarmVibrDurSecTxt, AlarmModeSel;

	private String[] AlarmRingTypeArray;

	private String[] TextFontIds;

	private String RingFromPlaylist, PlaylistStr, Annuler, ShuffleOn, ShuffleOff, EmptyPlaylist,
    Tracks, Track;

	private int RingTypePosition;

	/**
	 * This is reset to 0 when the storage permission is denied.
	 */
	private int TimeDialgDisplayRingType = 0;

	private int TimeDialgDisplayRepeatDays = 0;

	private View AlarmRepeatDaysDialog;
	private ImageButton btnShuffle;
	private AlertDialog PermissionAlert;

	private int LastBgID2, TtlChosenColor, BtnChosenColor;

	private String AlarmRingTitle, AlarmRingPath;

	private ArrayList<HashMap<String, String>> PlayListsArray;

	private int selection = 0; // for the construction of the dialog playlist

	//***************************************************************************************************************************

	// Applies the chosen colors, fonts and text sizes to the alarm views


	private void ChangeButtonsTextColor (Typeface textfont, Typeface clockfont, float TextSizeID, float TitleSizeID) {

        AlarmAtOrInBtn.setTextColor(BtnChosenColor);
        AlarmTimeHour.setTextColor(BtnChosenColor);
        AlarmTimeMinutes.setTextColor(BtnChosenColor);
        AmPmTxt.setTextColor(BtnChosenColor);
        AlarmTimeSeparator.setTextColor(BtnChosenColor);

        AlarmSelectLabel.setTextColor(BtnChosenColor);
        AlarmSelectLabel.setHintTextColor(BtnChosenColor);
        AlarmSelectRepeatDays.setTextColor(BtnChosenColor);
        AlarmSelectRepeatDays.setHintTextColor(BtnChosenColor);
        AlarmRingtoneType.setTextColor(BtnChosenColor);
        AlarmRingtoneSelection.setTextColor(BtnChosenColor);
        AlarmRingtoneSelection.setHintTextColor(BtnChosenColor);
        AlarmSelectRingVolume.setTextColor(BtnChosenColor);

        AlarmRepeatNum.setTextColor(BtnChosenColor);
        AlarmSnoozeD.setTextColor(BtnChosenColor);
        AlarmRingStopMode.setTextColor(BtnChosenColor);
        AlarmSelectDifficulty.setTextColor(BtnChosenColor);
        AlarmSelectDifficulty.setHintTextColor(BtnChosenColor);

        AlarmRingDurHour.setTextColor(BtnChosenColor);
        AlarmRingDurHourTxt.setTextColor(BtnChosenColor);
        AlarmRingDurMin.setTextColor(BtnChosenColor);
        AlarmRingDurMinTxt.setTextColor(BtnChosenColor);
        AlarmRingDurSec.setTextColor(BtnChosenColor);
        AlarmRingDurSecTxt.setTextColor(BtnChosenColor);

        AlarmVibrDurHour.setTextColor(BtnChosenColor);
        AlarmVibrDurHourTxt.setTextColor(BtnChosenColor);
        AlarmVibrDurMin.setTextColor(BtnChosenColor);
        AlarmVibrDurMinTxt.setTextColor(BtnChosenColor);
        AlarmVibrDurSec.setTextColor(BtnChosenColor);
        AlarmVibrDurSecTxt.setTextColor(BtnChosenColor);

        AlarmModeSel.setTextColor(BtnChosenColor);

        // Change the fonts:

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
        AlarmRepeatNum.setTypeface(textfont);
        AlarmSnoozeD.setTypeface(textfont);
        AlarmRingStopMode.setTypeface(textfont);
        AlarmSelectDifficulty.setTypeface(textfont);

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

        AlarmModeSel.setTypeface(textfont);

        // Change the font size:

        AlarmAtOrInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        AlarmTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        AlarmTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        AmPmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmTimeSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);


        AlarmSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRepeatDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneSelection.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRepeatNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSnoozeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingStopMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmRingDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmVibrDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmModeSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        // The hour, minute and second unit labels use 0.7 × the text size, so 20 px becomes 14 px.
        AlarmRingDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmRingDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmRingDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);

        AlarmVibrDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmVibrDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmVibrDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);

	}

	//***************************************************************************************************************************

	private Typeface GetFont (int FontPosition) {

		Typeface titlefontTest = Typeface.DEFAULT;

		// Choose the font

		if (FontPosition == 0) {
			titlefontTest = Typeface.DEFAULT;
		} else if (FontPosition == 1) {
			titlefontTest = Typeface.SERIF;
		} else if (FontPosition == 2) {
			titlefontTest = Typeface.SANS_SERIF;
		} else if (FontPosition == 3) {
			titlefontTest = Typeface.MONOSPACE;
		} else {
			// Take the asset font name for this position from the font array
			String typeFaceName = TextFontIds[FontPosition];
			try {
				// Try to get the font from assets
				titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
			} catch (Exception e) {
				// If the asset font cannot be loaded, the view falls back to SANS_SERIF instead of
				// failing.
				titlefontTest = Typeface.SANS_SERIF;
			}

		}

		return titlefontTest;
	}

	//***************************************************************************************************************************
	// Function that shows the playlists in a dialog box:

	private void ShowPlaylists(int modeposition) {

		// TimeDialgDisplayRepeatDays acts as a re-entry guard so repeated taps open only one
		// playlist dialog. Every path that ends without a dialog, and every way the dialog closes,
		// must set it back to 0, or the dialog can never be opened again.
		if (TimeDialgDisplayRepeatDays == 0) {

			TimeDialgDisplayRepeatDays = 1;

			// getPlayList appends into this same list and returns it, so it is emptied first to
			// keep playlists from being listed twice after the dialog is reopened.
			if (PlayListsArray != null) {
				PlayListsArray.clear();
			}

			try {
				PlayListsArray = getPlayList();
			} catch (SecurityException e) {
				Toast.makeText(getApplicationContext(), "Read External Storage Permission is required. Please check that all permissions are granted!", Toast.LENGTH_LONG).show();
				TimeDialgDisplayRepeatDays = 0;
				return;
			}
			if (PlayListsArray.isEmpty()) {

				Toast.makeText(getApplicationContext(),"No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
				TimeDialgDisplayRepeatDays = 0;

			} else {

				ListAdapter s_adapter = new SimpleAdapter(this, PlayListsArray,R.layout.playlist_item,
						new String[] { "songTitle" }, new int[] { R.id.songTitle });

				AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);

				LinearLayout repeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);

				// Only mode 3 shows the shuffle control and its background. Other modes hide the
				// whole layout.
				if (modeposition == 3) {

					repeatDaysMainLayout.setBackgroundResource(LastBgID2);

					btnShuffle = (ImageButton) AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
					if (isShuffle == 1) {
						btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
					}

					// Toggling only changes isShuffle. The stored AlarmRingPath is rebuilt only
					// when a playlist is picked again, so toggling after a pick has no lasting
					// effect until then.
					btnShuffle.setOnClickListener(new View.OnClickListener() {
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
						}});

				}
				else {
					repeatDaysMainLayout.setVisibility(LinearLayout.GONE);
				}
				android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(this);
				TimeDialog.setView(AlarmRepeatDaysDialog);
				if (modeposition == 2) {
					TimeDialog.setTitle(RingFromPlaylist);
				} else {
					TimeDialog.setTitle(PlaylistStr);
				}

				// selection preselects the item last chosen in this activity. It is a position in
				// the name-sorted list, not a playlist ID.
				TimeDialog.setSingleChoiceItems(s_adapter, selection, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {

						// Picking an item closes the dialog without going through the negative
						// button, so the guard is reset here as well.
						TimeDialgDisplayRepeatDays = 0;
						getPlayListID(item);
						selection = item;
						dialog.cancel();

					}
				});


				TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						TimeDialgDisplayRepeatDays = 0;
						dialog.cancel();
					}

				});

				TimeDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						TimeDialgDisplayRepeatDays = 0;
					}

				});

				TimeDialog.create();
				TimeDialog.show();

			}

		}
	}

	//***************************************************************************************************************************

	private ArrayList<HashMap<String, String>> getPlayList() {

		Cursor cursor = null;
		String[] allCursorColumns = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		try {

			// The sort order must stay identical to the query in getPlayListID. That method maps
			// the clicked position back to a playlist by re-running this query, so a different
			// order would select the wrong playlist.
			cursor = getContentResolver().query(allsongsuri, allCursorColumns, null, null, "name COLLATE NOCASE ASC;");

			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {

						String playListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
						long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
						Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
						// Only the row count of this member query is used. DATA is requested just
						// to keep the projection small.
						Cursor countCursor = getContentResolver().query(membersUri, new String[]{ MediaStore.Audio.Playlists.Members.DATA }, null, null, null);

						if (countCursor != null) {
							try {
								int NmbRings = countCursor.getCount();
								HashMap<String, String> song = new HashMap<String, String>();
								String track = Tracks;
								// Counts of 0 and 1 use the singular Track string, so a playlist
								// with 3 members shows "(3 " + Tracks + ")".
								if (NmbRings < 2) {
									track = Track;
								}
								song.put("songTitle", playListName + "   (" + String.valueOf(NmbRings) + " " + track + ")");
								song.put("songPath", String.valueOf(PlayListID));

								// Rows are added to the field itself, and the same list object is
								// returned.
								PlayListsArray.add(song);
							} finally {
								if (countCursor != null) {countCursor.close();}
							}

						}

					} while (cursor.moveToNext());
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return PlayListsArray;

	}

	//***************************************************************************************************************************
	// Selects the playlist at the given position as the alarm ringtone, unless it has no tracks

	private void getPlayListID(int position) {

		Cursor cursor = null;
		long PlayListID = 0;
		String PlayListName ="";
		String[] allCursorColumns = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = getContentResolver();


		try {
			// The query is re-run and indexed by the dialog position. This works only while it
			// matches getPlayList's query and sort and the playlists have not changed since the
			// dialog was built.
			cursor = resolver.query(allsongsuri, allCursorColumns, null, null, "name COLLATE NOCASE ASC;");
			if (cursor != null) {
				cursor.moveToPosition(position);

				PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
				PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));

				Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
				Cursor countCursor = resolver.query(membersUri, new String[]{ MediaStore.Audio.Playlists.Members.DATA }, null, null, null);
				if (countCursor != null) {
					try {
						int NmbRings = countCursor.getCount();
						// An ID of 0 doubles as the "nothing usable" marker, so an empty playlist
						// is rejected below the same way as a missing one.
						if (NmbRings == 0) {
							PlayListID = 0;
						}
					} finally {
						if (countCursor != null) {countCursor.close();}
					}

				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (PlayListID == 0) {
			Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
		}  else {
			AlarmRingtoneSelection.setText(PlayListName);
			AlarmRingtoneSelection.setTextColor(TtlChosenColor);
			AlarmRingtoneSelection.setSelected(true);
			// The stored path is the shuffle flag (0 or 1), a space, then the playlist ID. For
			// example, shuffle on with ID 42 gives "1 42".
			AlarmRingPath = String.valueOf(isShuffle) + ' ' + String.valueOf(PlayListID);
			AlarmRingTitle = PlayListName;
			// We write the changes to the shared preferences

			MySharedPreferences.writeString(this, "AlarmRingTitle", AlarmRingTitle);
			MySharedPreferences.writeString(this, "AlarmRingPath", AlarmRingPath);

		}

	}

	//***************************************************************************************************************************

	@Override
	public void onBackPressed() {
		// Preferences are written before super.onBackPressed() finishes the activity.
		SaveAlarmPreferences();
		super.onBackPressed();
		// The transition is overridden after finishing so that these animations replace the
		// default exit animation.
		overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
	}

	//***************************************************************************************************************************

	@SuppressWarnings("deprecation")
	private int getMyColor(Context MyContext, int ColorId) {

		// Context.getColor exists only from API 23. Older versions use the deprecated Resources
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return MyContext.getColor(ColorId);
		} else {
			return getResources().getColor(ColorId);
		}

	}

	//***************************************************************************************************************************

	@SuppressWarnings("deprecation")
	private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

		// View.setBackground exists only from API 16.
		if (Build.VERSION.SDK_INT < 16) {
			MyLayout.setBackgroundDrawable(bgImg);
		} else {
			MyLayout.setBackground(bgImg);
		}

	}

	//***************************************************************************************************************************

	private boolean CheckStoragePermission(String Permission, int RequestPermission) {

		// Below API 23, permissions are granted at install time, so there is nothing to check.
		if (Build.VERSION.SDK_INT >= 23) {

			final int hasStoragePermission = checkSelfPermission(Permission);

			if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) { // means that we don't have the permission

				// When no rationale should be shown, the settings screen is offered through a
				// dialog, and the request below is still made.
				if (!(shouldShowRequestPermissionRationale(Permission))) { // We must manually go to settings to provide the permission
					String PermissionsWarn = getString(R.string.PermissionsWarn);
					showMessageOKCancel(PermissionsWarn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
							myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
							myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(myAppSettings,RequestPermission);
						}
					});
				}

				// This returns false while the request is pending. The outcome arrives later in
				// onRequestPermissionsResult, so callers must not proceed on false.
				requestPermissions(new String[] { Permission }, RequestPermission);
				return false;

			} else {
				return true;
			}

		} else {
			return true;
		}

	}

	//***************************************************************************************************************************

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			// 8849 is the request code whose result this activity handles itself. Any other code
			// goes to the superclass.
			case 8849: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// Cancelling PermissionAlert may fail, and any such failure is ignored.
					try{PermissionAlert.cancel();} catch (Exception ignored){}
				} else {
					try{
						// On denial, the ring type falls back to position 0, and the stored title
						// and path are cleared so no value that needs storage access is kept.
						TimeDialgDisplayRingType = 0;

						int AlarmRingTypeSelPosition = 0;
						String AlarmRingTypeSelected = AlarmRingTypeArray[0];

						RingTypePosition = AlarmRingTypeSelPosition;
						AlarmRingtoneType.setText(AlarmRingTypeSelected);
						AlarmRingtoneType.setSelected(true);
						MySharedPreferences.writeInteger(this, "AlarmRingTypePos", RingTypePosition);
						AlarmRingTitle = null;
						AlarmRingPath = null;
						MySharedPreferences.writeString(this, "AlarmRingTitle", AlarmRingTitle);
						MySharedPreferences.writeString(this, "AlarmRingPath", AlarmRingPath);
						AlarmRingtoneSelection.setText("");
						AlarmRingtoneSelection.setTextColor(BtnChosenColor);
						AlarmRingtoneSelection.setSelected(true);
					} catch (Exception ignored){}
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//***************************************************************************************************************************

}
