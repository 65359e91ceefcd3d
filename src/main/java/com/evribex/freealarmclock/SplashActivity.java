/*
 * Shows a themed splash screen and then opens AlarmsActivity. onCreate first runs a one-time
 * settings migration guarded by the "Updated" preference. It then applies the window flags,
 * background, title colour and font from MySharedPreferences. Finally it either leaves at once or
 * starts the title and company animations and posts a delayed STOPSPLASH message. Three paths lead
 * on to AlarmsActivity: that timer message, a screen touch and onBackPressed. They share the
 * skipNumb field, so only the first one starts the activity. UpdateParams and AddjustTextSize
 * serve only the migration.
 */
package com.evribex.freealarmclock;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Message code of the timer that ends the splash.
	 */
	private static final int STOPSPLASH = 0;
	/**
	 * Filled from TextFontArray only when a non-default title font is chosen; GetFont indexes it
	 * by that same font position.
	 */
	private String[] TextFontIds;
	private Handler splashHandler;
	private boolean StartAnimCheckState;
	/**
	 * 0 until AlarmsActivity has been launched from this activity, then 1.
	 */
	private int skipNumb = 0;

	/**
	 * Applies the one-time settings update, window options and theme, then either shows the
	 * animated splash or goes straight to AlarmsActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Defaults to 3, so if reading the stored value throws, the migration is skipped rather
		// than run.
		int update = 3;
		try {
			update = MySharedPreferences.readInteger(getApplicationContext(),
					"Updated", 0);
		} catch (Exception e) {

		}

		// Stored values below 3 run UpdateParams. The marker 3 is written only after UpdateParams
		// succeeds, so a throwing UpdateParams is retried on the next launch.
		if (update < 3) {

			try {

				UpdateParams();

				MySharedPreferences.writeInteger(getApplicationContext(),
						"Updated", 3);
			} catch (Exception e) {
			}
		}

		Window window = getWindow();
		// Only a top-level window, one with no container, gets the no-title feature. The request
		// has to come before setContentView.
		if (window.getContainer() == null) {

			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		try {

			boolean FullScreenState = MySharedPreferences.readBoolean(
					getApplicationContext(), "FullScreenState", false);
			if (FullScreenState) {
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception e) {

		}

		super.onCreate(savedInstanceState);

		try {

			setContentView(R.layout.splashscreen);
		} catch (Throwable e) {

			// If the layout cannot be inflated, skips straight to AlarmsActivity.
			onBackPressed();
		}

		// --------BackGround Color-------------------------------------------
		TypedArray BackgroundIds = getResources().obtainTypedArray(
				R.array.BackgroundColor);
		RelativeLayout prefSplashLayout = (RelativeLayout) findViewById(R.id.LayoutSplash);

		boolean soundMute = MySharedPreferences.readBoolean(
				getApplicationContext(), "SoundMute", false);

		ImageView myHeader = (ImageView) findViewById(R.id.MyHeader);
		if (!soundMute) {

			myHeader.setVisibility(View.VISIBLE);
		}
		// - SHOW Background------------------

		int bgNumber = MySharedPreferences.readInteger(this, "BackGround", 10);
		// bgNumber defaults to 10 when nothing is stored and is compared with this last index of
		// BackgroundColor.
		int BackgroundIdsNb = BackgroundIds.length() - 1;

		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(getApplicationContext());

		// le dernier fond correspond au fond d'ecran du systeme
		if (bgNumber == BackgroundIdsNb && myWallpaperManager != null) {
			// Recycled before the wallpaper is fetched because only the entry count was needed. A
			// wallpaper failure leaves the layout's own background in place.
			BackgroundIds.recycle();

			try {
				Drawable BgImg = myWallpaperManager.getDrawable();
				SetMyBackground(prefSplashLayout, BgImg);

			} catch (Throwable e) {

			}
		} else {
			// The resource ID is read before recycle because a recycled TypedArray must not be
			// used. An entry with no resource falls back to background_1.
			int lastBgID = BackgroundIds.getResourceId(bgNumber,
					R.drawable.background_1);
			BackgroundIds.recycle();

			prefSplashLayout.setBackgroundResource(lastBgID);

		}

		AnimationSet motion = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.splash_anim);
		AnimationSet motion2 = (AnimationSet) AnimationUtils.loadAnimation(
				this, R.anim.splash_anim2);
		boolean toolBarShow = MySharedPreferences.readBoolean(
				getApplicationContext(), "ToolBarShow", true);

		// With the toolbar hidden, the title uses splash_anim1 instead; motion2 for the company
		// layout stays the same.
		if (!toolBarShow) {

			motion = (AnimationSet) AnimationUtils.loadAnimation(this,
					R.anim.splash_anim1);

		}
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.Titles);
		LinearLayout companyLayout = (LinearLayout) findViewById(R.id.CompanyLayout);

		// TITLE COLOR AND FONT

		TypedArray TextColorIds = getResources().obtainTypedArray(
				R.array.TextColors);
		int titlesColorPosition = MySharedPreferences.readInteger(
				getApplicationContext(), "TitlesColor", 34);
		// The colour position defaults to 34, and R.color.TitlesColors is used when that entry
		// holds no resource.
		int lastTitlesColorID = TextColorIds.getResourceId(
				titlesColorPosition, R.color.TitlesColors);
		TextColorIds.recycle();

		TextView subTitle = (TextView) findViewById(R.id.SubTitle);
		subTitle.setTextColor(getMyColor(this, lastTitlesColorID));

		int titlesFontPosition = MySharedPreferences.readInteger(
				getApplicationContext(), "TitlesFont", 0);

		// Position 0 keeps the layout's font and leaves TextFontIds null. GetFont does not read
		// the array for positions 1 to 3.
		if (titlesFontPosition != 0) {

			TextFontIds = getResources().getStringArray(R.array.TextFontArray);

			Typeface titlesFont = GetFont(titlesFontPosition);

			subTitle.setTypeface(titlesFont);
		}

		// Only colour positions 1 and 3 get a 2 px glow in TitlesColors around the subtitle.
		if (titlesColorPosition == 1 || titlesColorPosition == 3) {
			subTitle.setShadowLayer(2, 0, 0,
					getMyColor(this, R.color.TitlesColors));
		}

		StartAnimCheckState = MySharedPreferences.readBoolean(
				getApplicationContext(), "StartAnimCheckState", false);

		// When StartAnimCheckState is set, the animations and timer are skipped and AlarmsActivity
		// opens at once, without the fade transition.
		if (StartAnimCheckState) {

			onBackPressed();

		} else {

			titleLayout.clearAnimation();
			titleLayout.startAnimation(motion);

			companyLayout.clearAnimation();
			companyLayout.startAnimation(motion2);

			// affiche le splash screen pendant la duree de l'animation
			Long SplashDuration = motion.getDuration() + 10L;

			Message msg = new Message();

			msg.what = STOPSPLASH;

			splashHandler = new Handler(new IncomingHandlerCallback());

			splashHandler.sendMessageDelayed(msg, SplashDuration);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch that reaches the activity skips the splash through the same guarded path as
		// the back key.
		onBackPressed();

		return super.onTouchEvent(event);

	}

	/**
	 * Positions 1 to 3 map to built-in families; 4 and above name an asset font stored at that
	 * index of TextFontArray.
	 */
	private Typeface GetFont(int FontPosition) {

		Typeface titlefontTest = Typeface.DEFAULT;

		if (FontPosition != 0) {

			if (FontPosition == 1) {

				titlefontTest = Typeface.SERIF;

			} else if (FontPosition == 2) {

				titlefontTest = Typeface.SANS_SERIF;

			} else if (FontPosition == 3) {

				titlefontTest = Typeface.MONOSPACE;
			} else {

				String typeFaceName = TextFontIds[FontPosition];
				try {

					titlefontTest = Typeface.createFromAsset(
							getApplicationContext().getAssets(), typeFaceName);

				} catch (Exception e) {

					// font non existante >> remplace par sans serif
					titlefontTest = Typeface.SANS_SERIF;
				}
			}
		}
		return titlefontTest;
	}

	/** Handles Incoming Messages */
	private class IncomingHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case STOPSPLASH: {

				// Marks the launch, so a touch or back press that arrives after the timer does not
				// start AlarmsActivity again.
				skipNumb = 1;

				// lance l'activite principale
				Intent intent = new Intent(SplashActivity.this,
						AlarmsActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();

				overridePendingTransition(R.anim.fadein, R.anim.fadeout);

				break;
			}
			}
			// Every message is reported as handled, including codes other than STOPSPLASH.
			return true;
		}
	}

	/**
	 * Replaces the default back behaviour: back never just closes the splash but always moves on
	 * to AlarmsActivity.
	 */
	@Override
	public void onBackPressed() {

		// skipNumb lets only the first of a touch, a back press or the timer launch AlarmsActivity.
		if (skipNumb == 0) {

			skipNumb = 1;

			if (splashHandler != null) {
				// Drops the pending timer message so it cannot start AlarmsActivity a second time.
				splashHandler.removeCallbacksAndMessages(null);
			}

			// lance l'activite principale
			Intent intent = new Intent(SplashActivity.this, AlarmsActivity.class);
			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();

			// Re-read because onBackPressed can be reached from the layout failure path before
			// onCreate has loaded the field. When it is set, no fade is applied.
			StartAnimCheckState = MySharedPreferences
					.readBoolean(getApplicationContext(), "StartAnimCheckState",
							false);

			if (!StartAnimCheckState) {

				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	}

	// update
	private void UpdateParams() {

		// Writes fixed new defaults for the appearance settings, overwriting whatever values were
		// stored before.
		MySharedPreferences.writeInteger(getApplicationContext(),
				"TitlesColor", 20);

		MySharedPreferences.writeInteger(getApplicationContext(), "BackGround",
				13);
		MySharedPreferences.writeBoolean(getApplicationContext(),
				"ButtonsBackgroundCheck", false);

		MySharedPreferences.writeInteger(getApplicationContext(),
				"TitlesFont", 1);

		MySharedPreferences.writeInteger(getApplicationContext(), "ButtonsBg",
				2);

		// Below API 11 both background options are forced on, overriding the false just written
		// for ButtonsBackgroundCheck.
		if (Build.VERSION.SDK_INT < 11) {

			MySharedPreferences.writeBoolean(getApplicationContext(),
					"ApplyBGdState", true);

			MySharedPreferences.writeBoolean(getApplicationContext(),
					"ButtonsBackgroundCheck", true);

		}
		MySharedPreferences.writeInteger(getApplicationContext(),
				"ClockChoice", 6);

		// Both sizes shift by the same screen factor; for example, factor 1 gives TitlesSize 7 and
		// TextSize 4.
		int Correct = AddjustTextSize();
		MySharedPreferences.writeInteger(getApplicationContext(), "TitlesSize",
				Correct + 6);

		MySharedPreferences.writeInteger(getApplicationContext(), "TextSize",
				Correct + 3);

	}

	private int AddjustTextSize() {
		int dmSize;

		Resources Ress = getApplicationContext().getResources();
		int CorrectFactor = 0;

		DisplayMetrics dm = Ress.getDisplayMetrics();
		int dmW = dm.widthPixels;
		int dmH = dm.heightPixels;

		// Keeps the shorter side, so the orientation at launch does not change the result.
		if (dmW > dmH)
			dmW = dmH;
		// Converts to dp with truncation; for example, 1080 px at density 3.0 gives 360.
		dmSize = (int) (dmW / dm.density);

		// Below 360 dp the factor is -1, and from 360 to 380 it is 0. Each of 380, 480, 580 and
		// 680 exceeded adds 1, and above 880 adds 2 more. So 411 dp gives 1 and 1000 dp gives 6,
		// while a size of 0 returns 0.
		if (dmSize != 0) {

			if (dmSize < 360)
				CorrectFactor--;

			if (dmSize > 380)
				CorrectFactor++;

			if (dmSize > 480)
				CorrectFactor++;

			if (dmSize > 580)
				CorrectFactor++;

			if (dmSize > 680)
				CorrectFactor++;

			if (dmSize > 880) {
				CorrectFactor++;
				CorrectFactor++;
			}

			dmSize = CorrectFactor;

		}
		return dmSize;
	}

	private int getMyColor(Context MyContext, int ColorId) {

		// Context.getColor exists from API 23; older levels use the deprecated Resources.getColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			return MyContext.getColor(ColorId);

		} else {
			return getResources().getColor(ColorId);

		}
	}

	private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

		// setBackground exists only from API 16, so older levels use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			MyLayout.setBackgroundDrawable(bgImg);

		} else {
			MyLayout.setBackground(bgImg);
		}
	}

}
