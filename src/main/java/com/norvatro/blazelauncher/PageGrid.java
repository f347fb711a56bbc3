/*
 * Builds the grid for each home page and keeps its adapter by page index, so refresh can redraw
 * every built page, as when edit mode ends. A click opens a folder, or launches an app unless in
 * edit mode. A long click records the cell size and hands the item to the drag controller.
 */
package com.norvatro.blazelauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class PageGrid {

	private final LauncherActivity launcher;
	private final SparseArray<FolderAdapter> adapters = new SparseArray<FolderAdapter>();

	public PageGrid(LauncherActivity launcher) {
		this.launcher = launcher;
	}

	View createPage(int page) {
		final ArrayList<AppInfo> items = launcher.pages.get(page);
		GridView grid = new GridView(launcher);
		grid.setNumColumns(LauncherActivity.gridColumns);
		FolderAdapter adapter = new FolderAdapter(launcher, items);
		// A rebuilt page replaces the adapter stored at its index.
		adapters.put(page, adapter);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener((parent, view, position, id) -> {
			AppInfo item = items.get(position);
			if (item.apps != null)
				new Folder(launcher, item);
			else if (!LauncherActivity.editMode)
				launch(item);
		});
		grid.setOnItemLongClickListener((parent, view, position, id) -> {
			// The grid is laid out by now: its cell size is stored for the drag controller.
			launcher.dragController.cellWidth = view.getWidth();
			launcher.dragController.cellHeight = view.getHeight();
			// Also saved to preferences under keys from string resources; apply writes them in the
			// background.
			launcher.prefs.edit().putInt(launcher.getString(R.string.cell_width), view.getWidth())
					.putInt(launcher.getString(R.string.cell_height), view.getHeight()).apply();
			launcher.dragController.startDrag(view, items.get(position));
			// True consumes the long click, so no item click follows.
			return true;
		});
		return grid;
	}

	void launch(AppInfo app) {
		// NEW_TASK starts the app in a task of its own.
		launcher.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(app.packageName, app.className))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
