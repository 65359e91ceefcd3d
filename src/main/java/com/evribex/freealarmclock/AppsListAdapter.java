package com.evribex.freealarmclock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the installed-app picker: each row shows the app's label with its icon on the left.
 * Icons arrive later through setIcons; a row without an icon shows the label alone.
 */
public class AppsListAdapter extends BaseAdapter {

	private final Context context;
	private List<Apps> listItems = new ArrayList<>();
	private Map<String, Drawable> icons;

	public AppsListAdapter(Context context) {
		this.context = context;
	}

	public void setListItems(List<Apps> list) {
		listItems = list;
	}

	/** Keyed by package name; may be called off the main thread, the caller refreshes the list. */
	public void setIcons(Map<String, Drawable> icons) {
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			row.setCompoundDrawablePadding(16);
			row.setTextColor(0xFFFFFFFF);
		}
		Apps app = listItems.get(position);
		row.setText(app.getTitle());

		Drawable icon = (icons != null) ? icons.get(app.getPackageName()) : null;
		if (icon != null) {
			// Icons come in their launcher size; the row draws them 40 dp square.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			icon.setBounds(0, 0, size, size);
		}
		row.setCompoundDrawables(icon, null, null, null);
		return row;
	}
}
