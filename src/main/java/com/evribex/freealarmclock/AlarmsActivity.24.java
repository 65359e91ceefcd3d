package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Fields for the stopwatch lap list and a list adapter that builds each lap
 * row, styling its text with the user's chosen colors, fonts and sizes.
 */
public class AlarmsActivity extends Activity implements AdListener {

	private TextView StopWatchTime;

	ArrayList<HashMap<String, Object>> LapsArrayList;

	LayoutInflater StopWatchinflater;

	Context context;
	int TextColorPosition;
	int TitlesColorPosition;
	float TitleSizeID;
	int LastTxtColorID;
	int LastTitlesColorID;

	Animation StopWatchAnim;

	Typeface TextFont;

	Typeface TimerFont;

	TypedArray TextColorIds;

	/**
	 * Lap-list adapter. Each row shows a map's LapTime, LapNumber and StopWatchTime values, styled
	 * from the text and title color preferences.
	 */
	public class StopWatchCustomAdapter extends

	ArrayAdapter<HashMap<String, Object>> {
		public StopWatchCustomAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> AllTasks) {

			super(context, textViewResourceId, AllTasks);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Colors, fonts, sizes and shadows are applied only when a row is first inflated.
			// Recycled rows keep the styling they got then.
			if (convertView == null) {
				// ok we are creating our view for the first time...
				// we have to declare the layout of each row
				convertView = StopWatchinflater.inflate(
						R.layout.stopwatchlistitems, null);

				// view holder is created to fasten things up :)
				StopWatchHolder = new StopWatchHolder();

				StopWatchHolder.LapTime = (TextView) convertView
						.findViewById(R.id.LapTime);

				StopWatchHolder.LapNumber = (TextView) convertView
						.findViewById(R.id.LapNumber);

				StopWatchHolder.StopWatchTime = (TextView) convertView
						.findViewById(R.id.StopWatchTime);

				StopWatchHolder.StopWatchLayout = (LinearLayout) convertView
						.findViewById(R.id.StopWatchItemsLayout);

				TextColorPosition = MySharedPreferences.readInteger(context,
						"TextColor", 0);

				// Both preferences are indexes into TextColorIds; 0 and 34 are the values used
				// when nothing is stored.
				TitlesColorPosition = MySharedPreferences.readInteger(context,
						"TitlesColor", 34);

				// An index with no resource in TextColorIds falls back to R.color.TitlesColors.
				LastTxtColorID = TextColorIds.getResourceId(TextColorPosition,
						R.color.TitlesColors);

				LastTitlesColorID = TextColorIds.getResourceId(
						TitlesColorPosition, R.color.TitlesColors);

				StopWatchHolder.LapTime.setTextColor(getResources().getColor(
						LastTxtColorID));

				StopWatchHolder.StopWatchTime.setTextColor(getResources()
						.getColor(LastTitlesColorID));

				StopWatchHolder.LapNumber.setTextColor(getResources().getColor(
						LastTxtColorID));

				StopWatchHolder.LapTime.setTypeface(TimerFont);

				StopWatchHolder.StopWatchTime.setTypeface(TimerFont);

				StopWatchHolder.LapNumber.setTypeface(TextFont);

				// Sizes are in pixels, 10% above TitleSizeID; for example, 20px becomes 22px.
				StopWatchHolder.LapTime.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				StopWatchHolder.StopWatchTime.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				StopWatchHolder.LapNumber.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				// Only color positions 1 and 3 get a 1px shadow in TitlesColors.
				if (TextColorPosition == 1 || TextColorPosition == 3) {
					StopWatchHolder.LapTime.setShadowLayer(1, 0, 0,
							getResources().getColor(R.color.TitlesColors));
					StopWatchHolder.StopWatchTime
							.setShadowLayer(1, 0, 0, getResources().getColor(
									R.color.TitlesColors));
					StopWatchHolder.LapNumber
							.setShadowLayer(1, 0, 0, getResources().getColor(
									R.color.TitlesColors));
				}
				// the holder object will be attached to the view (the row)
				convertView.setTag(StopWatchHolder);
				// The parent has no children only while the first row is built, so only that row
				// animates.
				int count = parent.getChildCount();
				if (count == 0)// so that it only get applied to the first row
								// only not for those which are been created on
								// the fly
					convertView.startAnimation(StopWatchAnim);

			} else {
				// re-use stored view holder
				StopWatchHolder = (StopWatchHolder) convertView.getTag();
			}

			// Every map needs non-null LapTime, LapNumber and StopWatchTime values, or toString
			// throws NullPointerException.
			StopWatchHolder.LapTime.setText(LapsArrayList.get(position).get(
					"LapTime").toString());

			StopWatchHolder.LapNumber.setText(LapsArrayList.get(position).get(
					"LapNumber").toString());

			StopWatchHolder.StopWatchTime.setText(LapsArrayList.get(position)
					.get("StopWatchTime").toString());

			return convertView;

		}

		/**
		 * This one holder field is overwritten on every getView call and is valid only within that
		 * call.
		 */
		StopWatchHolder StopWatchHolder;

		public class StopWatchHolder// Lap data holder for
									// performance
		{
			TextView LapTime;
			TextView LapNumber;
			TextView StopWatchTime;

			LinearLayout StopWatchLayout;
		}
	}
}
