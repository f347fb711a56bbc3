/*
 * Adapts a list of AppInfo to grid cells for both home pages and folders. The list is kept, not
 * copied, so changes to it show after notifyDataSetChanged.
 */
package com.norvatro.blazelauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

	private final Context context;
	private final List<AppInfo> items;

	public FolderAdapter(Context context, List<AppInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given; the cell layout's root must be a TextView for
		// the cast.
		TextView cell = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.cell, parent, false));
		AppInfo item = items.get(position);
		cell.setText(item.label);
		cell.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
		// Half opacity marks edit mode, a static flag shared by every grid.
		cell.setAlpha(LauncherActivity.editMode ? 0.5f : 1f);
		return cell;
	}
}
