package com.norvatro.blazelauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Makes the grid of each home page and keeps their adapters, so that all of them can be redrawn.
 */
public class PageGrid {

	private final LauncherActivity launcher;
	private final SparseArray<FolderAdapter> adapters = new SparseArray<FolderAdapter>();

	public PageGrid(LauncherActivity launcher) {
		this.launcher = launcher;
	}

	View createPage(int page) {
		final ArrayList<AppInfo> items = launcher.pages.get(page);
		final GridView grid = new GridView(launcher);
		grid.setNumColumns(launcher.getResources().getInteger(R.integer.grid_columns));
		FolderAdapter adapter = new FolderAdapter(launcher, items);
		adapters.put(page, adapter);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo item = items.get(position);
				if (item.apps != null)
					new Folder(launcher, item);
				else if (!LauncherActivity.editMode)
					launch(item);
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				launcher.dragController.startDrag(view, items.get(position));
				return true;
			}
		});
		// Once a cell is laid out, its size is stored for the drag controller.
		grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				View cell = grid.getChildAt(0);
				if (cell == null || cell.getHeight() == 0)
					return;
				grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				launcher.dragController.cellWidth = cell.getWidth();
				launcher.dragController.cellHeight = cell.getHeight();
				launcher.prefs.edit()
						.putInt(launcher.getString(R.string.cell_width), cell.getWidth())
						.putInt(launcher.getString(R.string.cell_height), cell.getHeight())
						.apply();
			}
		});
		return grid;
	}

	void launch(AppInfo app) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(app.packageName, app.className));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.startActivity(intent);
	}

	public void refresh() {
		for (int i = 0; i < adapters.size(); i++)
			adapters.valueAt(i).notifyDataSetChanged();
	}

	public void exitEditMode() {
		LauncherActivity.editMode = false;
		refresh();
	}
}
