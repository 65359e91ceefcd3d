package com.evribex.freealarmclock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.feras.ecogallery.EcoGallery;

public class PreferencesActivity extends AppCompatActivity {

	private CheckedTextView LaunchAppCheck;
	private TextView AllAppsChoice;
	private TextView AlarmLaunchAppSel;

	/** Text colors taken from the theme */
	private int LastBtnTxtColorID;
	private int LastTxtColorID;

	/** Label of the cancel button */
	private String Annuler;

	/** TypedArrays used */
	private TypedArray BackgroundIds;
	private TypedArray TextSizes;

	/** Size of the background previews */
	private int width1;
	private int height;

	/** Used for Background */
	private int BgID;
	private int BgButtonsID;
	private int BgLength;

	private int TextFontPosition;
	private Typeface TextFont;
	private int TitleTextSizeID;
	private float TextSizeID;

	private Dialog ProgressDialog;
	private AppsListAdapter AppsAdapter;
	private String AppName;
	private String AppPackage;

	private int LastBgID2;

	private static class MyCancelOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/** Reapplies the theme when a message arrives */
	private class RestartHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning true marks the message as handled.
			SetMyTheme();
			return true;
		}

	}

	private class IncomingHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			ShowAppsList();
			return true;
		}

	}

	private class MyTimeOnClickListener implements View.OnClickListener {
		private final Spinner spinnerTime;
		private final int myNumber;

		MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
			spinnerTime = MySpinner;
			myNumber = MyNumber;
		}

		@Override
		public void onClick(View view) {
			// Passing true animates the spinner to the new selection.
			spinnerTime.setSelection(myNumber, true);
		}
	}

	private class LoadIconsTask extends AsyncTask<Apps, Void, Void> {

		@Override
		protected Void doInBackground(Apps... packs) {

			Map<String, Drawable> icons = new HashMap<>();
			PackageManager manager = getApplicationContext().getPackageManager();

			for (Apps pkg : packs) {
				String pkgName = pkg.getPackageName();
				Drawable ico = null;

				try {
					Intent i = manager.getLaunchIntentForPackage(pkgName);
					if (i != null) {
						ico = manager.getActivityIcon(i);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}

				// A null icon is stored when the package has no launch intent or is no longer
				// installed; a repeated package name overwrites the earlier entry.
				icons.put(pkg.getPackageName(), ico);

			}
			// The map is built off the main thread, but the list is only refreshed in
			// onPostExecute, which runs on the main thread.
			AppsAdapter.setIcons(icons);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			AppsAdapter.notifyDataSetChanged();
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private final Context context;

		ImageAdapter(Context context) {
			this.context = context;
			// Loaded once and shared with the activity field.
			if (BackgroundIds == null)
				BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		}

		@Override
		public int getCount() {
			return BackgroundIds.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);

			/** The position equal to the array length is left transparent */
			if (position == BgLength) {
				imageView.setImageResource(android.R.color.transparent);
			} else

			/** Positions 17 to 33 are loaded as scaled bitmaps, not as drawables */
			if (position > 16 && position < 34) {
				imageView.setImageBitmap(
						decodeSampledBitmapFromResource(getResources(), GetId(position), width1, height));
			} else {

				BgID = BackgroundIds.getResourceId(position, R.drawable.background_1);
				imageView.setImageResource(BgID);
			}

			imageView.setLayoutParams(new EcoGallery.LayoutParams(width1, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(android.R.drawable.picture_frame);

			return imageView;
		}
	}

	// Maps a gallery position to its background drawable, 0 if none
	private int GetId(int Position) {
		switch (Position) {
		case 17:
			return R.drawable.tab8;
		case 18:
			return R.drawable.tab9;
		case 19:
			return R.drawable.tab10;
		case 20:
			return R.drawable.tab11;
		case 21:
			return R.drawable.tab12;
		case 22:
			return R.drawable.tab13;
		case 23:
			return R.drawable.tab14;
		case 24:
			return R.drawable.tab15;
		case 25:
			return R.drawable.tab16;
		case 26:
			return R.drawable.tab17;
		case 27:
			return R.drawable.tab18;
		case 28:
			return R.drawable.tab19;
		case 29:
			return R.drawable.tab20;
		case 30:
			return R.drawable.tab21;
		case 31:
			return R.drawable.tab22;
		case 32:
			return R.drawable.tab23;
		case 33:
			return R.drawable.tab24;
		default:
			return 0;
		}
	}

	// Picks the smaller of the two rounded ratios as sample size
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 1080x1920 image for a 200x300 slot gives round(6.4)=6 and round(5.4)=5, so 5
		// is used; the decoder then rounds that down to a power of two, 4. Taking the smaller
		// ratio keeps the result at least as large as requested.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// Reads the bounds first, then decodes the bitmap scaled down to the requested size
	private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight without allocating pixels; the second
		// pass decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}


	private void FullScreenChange(boolean FullScreenChecked, boolean save) {
		// Return application to full screen or back to normal
		if (FullScreenChecked) {
			// Passing the flag as both value and mask changes only the fullscreen bit.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Both the state and the "FullScreenChanaged" marker are written only when saving is
		// requested.
		if (save) {
			// Save Fullscreen choice
			MySharedPreferences.writeBoolean(PreferencesActivity.this.getApplicationContext(),
					"FullScreenState", FullScreenChecked);
			MySharedPreferences.writeBoolean(PreferencesActivity.this.getApplicationContext(),
					"FullScreenChanaged", true);
		}
	}


	// Returns a color resource as a color value
	private int getMyColor(Context MyContext, int ColorId) {
		// if 6.0 or higher
		if (Build.VERSION.SDK_INT >= 23) {
			return MyContext.getColor(ColorId);
		} else {
			return (getResources()).getColor(ColorId);
		}
	}

	private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {
		// setBackground exists only from API 16.
		if (Build.VERSION.SDK_INT < 16) {
			MyLayout.setBackgroundDrawable(bgImg);
		} else {
			MyLayout.setBackground(bgImg);
		}
	}

	private int TimeDialgDisplayApps;

	private int AppRunChoice;


	private void ShowAppsList() {

		// Guard against opening a second list dialog; it is reset to 0 only in the cancel listener
		// and the cancel button, so every way of closing the dialog must go through cancel().
		if (TimeDialgDisplayApps == 0) {
			// Set before building the dialog so a repeated call returns at once.
			TimeDialgDisplayApps = 1;

			LayoutInflater factory = LayoutInflater.from(this);
			final View appsListDialog = factory.inflate(R.layout.apps_select_dialog, null);

			LinearLayout AppsMainLayout = (LinearLayout) appsListDialog.findViewById(R.id.AppsMainLayout);

			AppsMainLayout.setBackgroundResource(LastBgID2);

			final TextView AppsChoice = (TextView) appsListDialog.findViewById(R.id.AppsChoice);
			AllAppsChoice = (TextView) appsListDialog.findViewById(R.id.AllAppsChoice);
			ListView appsList = (ListView) appsListDialog.findViewById(R.id.Appslist);
			LaunchAppCheck = (CheckedTextView) appsListDialog.findViewById(R.id.LaunchAppCheck);

			final String[] RunAppChoiceArray = getResources().getStringArray(R.array.RunAppChoice);

			final String[] AllAppChoiceArray = getResources().getStringArray(R.array.AllAppChoice);

			// Read LaunchApp Choice
			boolean LaunchAppCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "LaunchAppCheck", false);

			LaunchAppCheck.setChecked(LaunchAppCheckState);

			// Read the last selected choices
			int LastAppChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAppChoice", 0);

			int LastAllAppChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAllAppChoice", 0);

			// Stored indices are used directly, so they must stay within the string arrays.
			AppsChoice.setText(RunAppChoiceArray[LastAppChoice]);
			AppsChoice.setSelected(true);
			AllAppsChoice.setText(AllAppChoiceArray[LastAllAppChoice]);
			AllAppsChoice.setSelected(true);

			// Set Text Color to the other options - from theme
			int BtnChosenColor = getMyColor(PreferencesActivity.this, LastBtnTxtColorID);

			AppsChoice.setTextColor(BtnChosenColor);
			AllAppsChoice.setTextColor(BtnChosenColor);
			int TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
			LaunchAppCheck.setTextColor(TxtChosenColor);

			TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);

			TextFont = GetFont(TextFontPosition);
			AppsChoice.setTypeface(TextFont);
			AllAppsChoice.setTypeface(TextFont);
			LaunchAppCheck.setTypeface(TextFont);

			// Set New Size
			// Read preference Text Sizes Key position
			int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
			int TitleTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size7);

			TextSizeID = getResources().getDimension(TitleTextSizeID);

			AppsChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			AllAppsChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			LaunchAppCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

			// set choices button background - if available in Theme
			// Read if Choices Buttons are in default color or use Theme color
			final boolean showAllApps = MySharedPreferences.readBoolean(getApplicationContext(), "AllAppsChoice", false);
			boolean ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);

			if (ButtonsBackgroundCheck) {
				AppsChoice.setBackgroundResource(BgButtonsID);
				AllAppsChoice.setBackgroundResource(BgButtonsID);
			}

			AppsChoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppRunChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAppChoice", 0);

					// Cycle through the three run choices
					if (AppRunChoice == 0) {
						AppsChoice.setText(RunAppChoiceArray[1]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 1);
					} else if (AppRunChoice == 1) {
						AppsChoice.setText(RunAppChoiceArray[2]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 2);
					} else {
						AppsChoice.setText(RunAppChoiceArray[0]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 0);
					}
				}
			});

			List<Apps> myApps = loadInstalledApps(showAllApps);
			AppsAdapter = new AppsListAdapter(getApplicationContext());
			AppsAdapter.setListItems(myApps);
			appsList.setAdapter(AppsAdapter);
			// Icons load in the background; items show without icons until the task finishes.
			new LoadIconsTask().execute(myApps.toArray(new Apps[0]));

			AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(this);
			TimeDialogVibrate.setView(appsListDialog);
			final String TimeDialogTitle = getString(R.string.LaunchAppList);
			TimeDialogVibrate.setTitle(TimeDialogTitle);

			TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					TimeDialgDisplayApps = 0;
					dialog.cancel();
				}
			});

			// Add listener in case user cancels the dialog
			TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					TimeDialgDisplayApps = 0;

					// A checked box with no stored package means no app was ever picked, so the
					// stored flag is turned off again; an empty name leaves the label unchanged.
					if (LaunchAppCheck.isChecked()) {

						AppName = MySharedPreferences.readString(getApplicationContext(), "SelectedApp", "");

						AppPackage = MySharedPreferences.readString(getApplicationContext(), "SelectedPack", null);

						if (AppPackage != null) {
							if (AppName.length() > 0) {
								AlarmLaunchAppSel.setText(AppName);
								AlarmLaunchAppSel.setSelected(true);
							}

						} else {
							MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
									false);
						}
					} else {
						AlarmLaunchAppSel.setText(TimeDialogTitle);
						AlarmLaunchAppSel.setSelected(true);
					}
				}
			});

			final Dialog alert = TimeDialogVibrate.create();
			alert.show();

			// Unchecking clears the selected application and closes the dialog
			LaunchAppCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (LaunchAppCheck.isChecked()) {
						LaunchAppCheck.setChecked(false);
						MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
								false);
						MySharedPreferences.writeString(getApplicationContext(), "SelectedApp", "");

						MySharedPreferences.writeString(getApplicationContext(), "SelectedPack",
								null);
						alert.cancel();
					} else {
						LaunchAppCheck.setChecked(true);
						MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
								true);

					}
				}
			});

			AllAppsChoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppRunChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAllAppChoice", 0);

					// Toggle between all apps and user apps, then reload the list
					if (AppRunChoice == 0) {
						AllAppsChoice.setText(AllAppChoiceArray[1]);
						AllAppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAllAppChoice", 1);
						MySharedPreferences.writeBoolean(getApplicationContext(), "AllAppsChoice", true);
						// Cancelling first runs the cancel listener, which clears
						// TimeDialgDisplayApps, so the dialog that GetAppsList reopens through
						// ShowAppsList is not blocked by the guard.
						alert.cancel();
						GetAppsList();
					} else {
						AllAppsChoice.setText(AllAppChoiceArray[0]);
						AllAppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAllAppChoice", 0);
						MySharedPreferences.writeBoolean(getApplicationContext(), "AllAppsChoice", false);
						alert.cancel();
						GetAppsList();
					}
				}
			});

			appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing an app stores its name and package, turns launching on and closes
					// the dialog through cancel, which updates the label.
					Apps app = (Apps) parent.getItemAtPosition(position);
					String SelectedApp = app.getTitle();

					LaunchAppCheck.setChecked(true);

					String SelectedPackage = app.getPackageName();

					MySharedPreferences.writeString(getApplicationContext(), "SelectedApp", SelectedApp);
					MySharedPreferences.writeString(getApplicationContext(), "SelectedPack",
							SelectedPackage);
					MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck", true);
					alert.cancel();

				}
			});

		}

	}

	private void GetAppsList() {

		// The progress dialog cannot be cancelled, so it stays until the posted runnable dismisses
		// it.
		ProgressDialog.setContentView(R.layout.loading_dialog);
		ProgressDialog.setCancelable(false);

		ProgressDialog.show();

		final Handler AppsHandler = new Handler(new IncomingHandlerCallback());

		Thread backgroundThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The work is posted straight back to the main thread; the message is handled
				// after this runnable, so the progress dialog is dismissed before ShowAppsList
				// runs.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						AppsHandler.sendEmptyMessage(0);

						try {
							// Any exception from dismissing the progress dialog is ignored.
							ProgressDialog.dismiss();

						} catch (Exception ex) {

						}
					}
				});
			}
		});

		backgroundThread.start();

	}

	private List<Apps> loadInstalledApps(boolean includeSysApps) {
		List<Apps> apps = new ArrayList<Apps>();

		PackageManager packageManager = getPackageManager();
		// Flags 0 request no extra package details; only the label and package name are used.
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo a = p.applicationInfo;
			// skip system apps if they shall not be included
			if (!includeSysApps && ((a.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
				continue;
			}
			Apps app = new Apps();
			app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());

			app.setPackageName(p.packageName);
			apps.add(app);
		}
		return apps;
	}

}
