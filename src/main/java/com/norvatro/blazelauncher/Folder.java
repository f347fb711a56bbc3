/*
 * Shows a folder's apps in a full-window grid over the activity, and registers itself as the drag
 * controller's open folder until close. The grid's adapter wraps folder.apps itself. In edit mode,
 * a click removes the app from that list, appends it to the last home page and redraws both.
 * Outside edit mode, a click launches the app.
 */
package com.norvatro.blazelauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

public class Folder {

	final GridView grid;
	private final View view;

	public Folder(final LauncherActivity launcher, final AppInfo folder) {
		view = launcher.getLayoutInflater().inflate(R.layout.folder, null);
		((TextView) view.findViewById(R.id.folder_name)).setText(folder.label);
		grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(new FolderAdapter(launcher, folder.apps));
		grid.setOnItemClickListener((parent, v, position, id) -> {
			if (LauncherActivity.editMode) {
				LauncherUtils.addToLastPage(launcher.pages, folder.apps.remove(position));
				((FolderAdapter) grid.getAdapter()).notifyDataSetChanged();
				launcher.refreshPages();
			} else {
				launcher.homeGrid.launch(folder.apps.get(position));
			}
		});
		launcher.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		launcher.dragController.openFolder = this;
	}

	public void startEditing() {
		LauncherActivity.editMode = true;
		((FolderAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public void stopEditing() {
		LauncherActivity.editMode = false;
		((FolderAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Detaches the view from the parent that addContentView gave it and clears the open-folder
	 * link.
	 */
	public void close(LauncherActivity launcher) {
		((ViewGroup) view.getParent()).removeView(view);
		launcher.dragController.openFolder = null;
	}
}
