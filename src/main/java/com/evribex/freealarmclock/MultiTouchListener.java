/*
 * Turns a view into a drag handle on the alarm screen: pressing it reveals and bounces the target
 * controls held by AlarmDisplay, moving it drags the view with the finger, and releasing it
 * checks, in a fixed order, whether the view's centre lies inside a pixel box around each target's
 * centre, then calls the matching AlarmDisplay action. The grip offset stored on press and the
 * half sizes stored on release are the only state carried between touch events. When ReturnToInit
 * is set, the extra targets are hidden again according to ShowEditAlarm and ShowDismissAlarm and
 * the view is moved back to a resting spot.
 */
package com.evribex.freealarmclock;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;

public class MultiTouchListener implements View.OnTouchListener {

	/**
	 * Offset from the finger's raw screen position to the view's position at ACTION_DOWN; MOVE and
	 * UP subtract it so the view keeps the same grip point. For example raw x 300 with view x 250
	 * gives dx 50, so a finger at raw x 400 puts the view at x 350.
	 */
	private float dx;
	private float dy;
	private final AlarmDisplay alarmActivity;
	/**
	 * Half the view's width and height, set on ACTION_UP and reused by ACTION_CANCEL; both stay 0
	 * until the first UP.
	 */
	private int ViewW;
	private int ViewH;

	MultiTouchListener(AlarmDisplay alarmDisplay) {
		alarmActivity = alarmDisplay;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int ScreenWidth, ScreenHeight;

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// Alpha is given in percent, so 90 becomes 0.9 on API 11 and later.
			SetMyAlpha(view, 90);

			startAnims(view, alarmActivity.bounceAnimSet);

			float mPrevX = event.getRawX();
			float mPrevY = event.getRawY();

			dx = mPrevX - view.getX();
			dy = mPrevY - view.getY();

			// Show Snooze Btn and the Weather condition
			if (alarmActivity.AlarmRepteatNumb != 0) {
				// Snooze targets appear only when AlarmRepteatNumb is non-zero, the same test the
				// snooze branch applies on release.
				alarmActivity.CustomSnooze.setVisibility(View.VISIBLE);
				alarmActivity.btnAlarmSnooze.setVisibility(View.VISIBLE);
			}
			alarmActivity.WeatherIcon.setVisibility(View.VISIBLE);
			alarmActivity.btnAlarmEdit.setVisibility(View.VISIBLE);

			alarmActivity.WeatherTown.setVisibility(View.VISIBLE);
			alarmActivity.btnAlarmCancel.setVisibility(View.VISIBLE);
			// Targets are shown but disabled and unclickable while dragging; UP and CANCEL both
			// re-enable them.
			alarmActivity.btnAlarmCancel.setEnabled(false);
			alarmActivity.btnAlarmCancel.setClickable(false);
			alarmActivity.btnAlarmSnooze.setEnabled(false);
			alarmActivity.btnAlarmSnooze.setClickable(false);
			alarmActivity.btnAlarmEdit.setEnabled(false);
			alarmActivity.btnAlarmEdit.setClickable(false);
			break;

		case MotionEvent.ACTION_MOVE:

			float currX = event.getRawX();
			float currY = event.getRawY();

			view.setX(currX - dx);
			view.setY(currY - dy);
			break;

		case MotionEvent.ACTION_UP:
			SetMyAlpha(view, 30);

			clearAnims(view, alarmActivity.bounceAnimSet);

			ViewW = view.getWidth() / 2;
			ViewH = view.getHeight() / 2;

			int cancelBtnW = alarmActivity.btnAlarmCancel.getWidth() / 2;
			int cancelBtnH = alarmActivity.btnAlarmCancel.getHeight() / 2;

			int snoozeBtnW = alarmActivity.btnAlarmSnooze.getWidth() / 2;
			int snoozeBtnH = alarmActivity.btnAlarmSnooze.getHeight() / 2;

			int weathBtnW = alarmActivity.WeatherIcon.getWidth() / 2;
			int weathBtnH = alarmActivity.WeatherIcon.getHeight() / 2;

			int custSnzBtnW = alarmActivity.CustomSnooze.getWidth() / 2;
			int custSnzBtnH = alarmActivity.CustomSnooze.getHeight() / 2;

			int editBtnW = alarmActivity.btnAlarmEdit.getWidth() / 2;
			int editBtnH = alarmActivity.btnAlarmEdit.getHeight() / 2;

			// The final raw position is applied before measuring, so the hit test uses where the
			// finger was lifted.
			currX = event.getRawX();
			currY = event.getRawY();

			view.setX(currX - dx);
			view.setY(currY - dy);

			int[] location = new int[2];
			int[] location1 = new int[2];
			int[] location2 = new int[2];
			int[] location3 = new int[2];
			int[] location4 = new int[2];
			int[] location5 = new int[2];

			// Each call fills the top-left corner in screen coordinates; adding the halved sizes
			// below gives centres, so all comparisons are in screen pixels.
			view.getLocationOnScreen(location);
			alarmActivity.btnAlarmCancel.getLocationOnScreen(location1);
			alarmActivity.btnAlarmSnooze.getLocationOnScreen(location2);
			alarmActivity.WeatherIcon.getLocationOnScreen(location3);
			alarmActivity.CustomSnooze.getLocationOnScreen(location4);
			alarmActivity.btnAlarmEdit.getLocationOnScreen(location5);

			int x = location[0];
			int y = location[1];

			int x1 = location1[0];
			int y1 = location1[1];

			int x2 = location2[0];
			int y2 = location2[1];

			int x3 = location3[0];
			int y3 = location3[1];

			int x4 = location4[0];
			int y4 = location4[1];

			int x5 = location5[0];
			int y5 = location5[1];

			int viewCenterX = x + ViewW;
			int viewCenterY = y + ViewH;

			int CancelBtnCenterX = x1 + cancelBtnW;
			int CancelBtnCenterY = y1 + cancelBtnH;

			int SnoozeBtnCenterX = x2 + snoozeBtnW;
			int SnoozeBtnCenterY = y2 + snoozeBtnH;

			int WeathBtnCenterX = x3 + weathBtnW;
			int WeathBtnCenterY = y3 + weathBtnH;

			int CustSnzBtnCenterX = x4 + custSnzBtnW;
			int CustSnzBtnCenterY = y4 + custSnzBtnH;

			int EditBtnCenterX = x5 + editBtnW;
			int EditBtnCenterY = y5 + editBtnH;

			// Distances are taken per axis and a hit needs both under the threshold, so each
			// target zone is a square box, not a circle.
			int DiffCancelX = Math.abs(viewCenterX - CancelBtnCenterX);
			int DiffCancelY = Math.abs(viewCenterY - CancelBtnCenterY);

			int DiffSnzX = Math.abs(viewCenterX - SnoozeBtnCenterX);
			int DiffSnzY = Math.abs(viewCenterY - SnoozeBtnCenterY);

			int DiffWeathX = Math.abs(viewCenterX - WeathBtnCenterX);
			int DiffWeathY = Math.abs(viewCenterY - WeathBtnCenterY);

			int DiffCustSnzX = Math.abs(viewCenterX - CustSnzBtnCenterX);
			int DiffCustSnzY = Math.abs(viewCenterY - CustSnzBtnCenterY);

			int DiffEditX = Math.abs(viewCenterX - EditBtnCenterX);
			int DiffEditY = Math.abs(viewCenterY - EditBtnCenterY);
			
			Boolean ReturnToInit = false;

			// The first hit wins, checked as cancel, snooze, weather, custom snooze, edit; cancel,
			// snooze and edit use 150 px, weather and custom snooze 140 px. For example a centre
			// 100 px right of and 120 px below the cancel centre triggers cancel even if it also
			// lies inside the snooze box.
			if ((DiffCancelX < 150) && (DiffCancelY < 150)) {
				// Cancel on
				alarmActivity.CancelingAlarm(0);
			}
			else
				if ((DiffSnzX < 150) && (DiffSnzY < 150)) {
					// Snooze on
					if (alarmActivity.AlarmRepteatNumb != 0) {
						// set the snooze with the default value 
						if (alarmActivity.ApplyPbToSnooze) {
							// With ApplyPbToSnooze set, snooze goes through CancelingAlarm(1);
							// otherwise AlarmSnoozed receives -1.
							alarmActivity.CancelingAlarm(1);
						}
						else {
							alarmActivity.AlarmSnoozed(-1);
						}
					}
					else {
						// Dropping on snooze while AlarmRepteatNumb is 0 only resets the view.
						ReturnToInit = true;
					}
				}
				else if ((DiffWeathX < 140) && (DiffWeathY < 140)) {
					// Weather on
					alarmActivity.SetWeatherInformation(true);
					// Weather shows its information and resets the view rather than ending the
					// drag on an alarm action.
					ReturnToInit = true;
				}
				else
					if ((DiffCustSnzX < 140) && (DiffCustSnzY < 140)) {
						// Custom Snooze on
						if (alarmActivity.AlarmRepteatNumb != 0) {
							alarmActivity.LongClickDuration(alarmActivity);
						}
						// The view is reset whether or not the duration dialog was opened.
						ReturnToInit = true;
					}
					else
						if ((DiffEditX < 150) && (DiffEditY < 150)) {
							alarmActivity.CancelingAlarm(2);
						}
						else {
						    ReturnToInit = true;
						}

			if (ReturnToInit) {
				alarmActivity.CustomSnooze.setVisibility(View.GONE);
				alarmActivity.WeatherIcon.setVisibility(View.GONE);
				alarmActivity.WeatherTown.setVisibility(View.GONE);
				if (!alarmActivity.ShowEditAlarm) {
					alarmActivity.btnAlarmEdit.setVisibility(View.GONE);
				}
				if (!alarmActivity.ShowDismissAlarm) {
					alarmActivity.btnAlarmCancel.setVisibility(View.GONE);
					alarmActivity.btnAlarmSnooze.setVisibility(View.GONE);
				}
				ScreenWidth = alarmActivity.getWidth(alarmActivity);
				view.setX((ScreenWidth / 2) - ViewW);
				// Centres the view horizontally and puts it one view height above y2, the snooze
				// button's on-screen top.
				view.setY(y2 - (ViewH * 2));
			}

			// Runs after every release, whichever branch was taken, undoing the disabling done on
			// ACTION_DOWN.
			alarmActivity.btnAlarmCancel.setEnabled(true);
			alarmActivity.btnAlarmCancel.setClickable(true);
			alarmActivity.btnAlarmSnooze.setEnabled(true);
			alarmActivity.btnAlarmSnooze.setClickable(true);
			alarmActivity.btnAlarmEdit.setEnabled(true);
			alarmActivity.btnAlarmEdit.setClickable(true);

			break;

		case MotionEvent.ACTION_CANCEL:
			alarmActivity.btnAlarmCancel.setEnabled(true);
			alarmActivity.btnAlarmCancel.setClickable(true);
			alarmActivity.btnAlarmSnooze.setEnabled(true);
			alarmActivity.btnAlarmSnooze.setClickable(true);
			alarmActivity.btnAlarmEdit.setEnabled(true);
			alarmActivity.btnAlarmEdit.setClickable(true);
			alarmActivity.CustomSnooze.setVisibility(View.GONE);
			alarmActivity.WeatherIcon.setVisibility(View.GONE);
			alarmActivity.WeatherTown.setVisibility(View.GONE);
			if (!alarmActivity.ShowEditAlarm) {
				alarmActivity.btnAlarmEdit.setVisibility(View.GONE);
			}
			if (!alarmActivity.ShowDismissAlarm) {
				alarmActivity.btnAlarmCancel.setVisibility(View.GONE);
				alarmActivity.btnAlarmSnooze.setVisibility(View.GONE);
			}
			ScreenWidth = alarmActivity.getWidth(alarmActivity);
			ScreenHeight = alarmActivity.getHeight(alarmActivity);
			// Unlike UP, CANCEL centres the view on both axes of the screen.
			view.setX((ScreenWidth / 2) - ViewW);
			view.setY((ScreenHeight / 2) - ViewH);

			break;

		}

		// Consuming every event keeps MOVE and UP coming to this listener after DOWN.
		return true;
	}

	/**
	 * Moves the bounce from the dragged view onto the five targets while a drag is in progress.
	 */
	private void startAnims(View view, AnimationSet bounceAnimSet) {
		// Start Animations on the target buttons
		view.clearAnimation();
		alarmActivity.btnAlarmCancel.startAnimation(bounceAnimSet);
		alarmActivity.btnAlarmSnooze.startAnimation(bounceAnimSet);
		alarmActivity.CustomSnooze.startAnimation(bounceAnimSet);
		alarmActivity.WeatherIcon.startAnimation(bounceAnimSet);
		alarmActivity.btnAlarmEdit.startAnimation(bounceAnimSet);
	}

	/**
	 * Reverses startAnims: stops the targets bouncing and gives the bounce back to the dragged
	 * view.
	 */
	private void clearAnims(View view, AnimationSet bounceAnimSet) {
		// Clear Animations
		alarmActivity.btnAlarmCancel.clearAnimation();
		alarmActivity.btnAlarmSnooze.clearAnimation();
		alarmActivity.CustomSnooze.clearAnimation();
		alarmActivity.WeatherIcon.clearAnimation();
		alarmActivity.btnAlarmEdit.clearAnimation();
		view.startAnimation(bounceAnimSet);
	}

	/**
	 * Alpha is a percentage; from API 11 it is scaled to the 0 to 1 range that View.setAlpha
	 * takes.
	 */
	private void SetMyAlpha(View view, int Alpha) {
		if (android.os.Build.VERSION.SDK_INT < 11) {
			view.setAlpha(Alpha);
		} else {
			view.setAlpha(Alpha / 100f);
		}

	}
}
