/*
 * Moves the dragged app across the home pages during a drag. startDrag turns on edit mode and
 * starts the system drag with the item as local state. Each drag-location event then goes to
 * onDragLocation. Near a screen edge it turns the pager. Otherwise it puts the item back in the
 * cell under the pointer, moves overflow onto later pages and redraws. The cell size, edges and
 * page count it reads are fields set from outside.
 */
package com.norvatro.blazelauncher;

import android.view.DragEvent;
import android.view.View;

import java.util.ArrayList;

public class DragController {

	private final LauncherActivity launcher;
	int cellWidth, cellHeight;
	public boolean dragPaused;
	public int pageCount;
	public float leftScrollEdge, rightScrollEdge;
	public Folder openFolder;
	private AppInfo dragged;

	public DragController(LauncherActivity launcher, int cellWidth, int cellHeight) {
		this.launcher = launcher;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	void startDrag(View cell, AppInfo item) {
		LauncherActivity.editMode = true;
		dragged = item;
		launcher.homeGrid.refresh();
		cell.startDrag(null, new View.DragShadowBuilder(cell), item, 0);
	}

	public void onDragLocation(DragEvent event) {
		float x = event.getX(), y = event.getY();
		int current = launcher.viewPager.getCurrentItem();
		if (x < leftScrollEdge || x > rightScrollEdge) {
			int next = x < leftScrollEdge ? current - 1 : current + 1;
			if (next >= 0 && next < pageCount) {
				launcher.viewPager.setCurrentItem(next);
				// One hover turns one page.
				dragPaused = true;
				launcher.viewPager.postDelayed(() -> dragPaused = false, 1000);
			}
			return;
		}

		ArrayList<ArrayList<AppInfo>> pages = launcher.pages;
		ArrayList<AppInfo> page = pages.get(current);
		// With four columns and 100 by 120 cells, x 350 and y 130 give row 1, column 3, so cell 7.
		int cell = (int) (y / cellHeight) * LauncherActivity.gridColumns + (int) (x / cellWidth);
		int index = page.indexOf(dragged);
		if (index >= 0 && Math.min(cell, page.size() - 1) == index)
			return;
		for (ArrayList<AppInfo> p : pages)
			p.remove(dragged);
		// Clamped, so a cell past the last item appends the item.
		page.add(Math.min(cell, page.size()), dragged);

		// A full page hands its last item to the front of the next one.
		for (int i = 0; i < pages.size(); i++) {
			ArrayList<AppInfo> p = pages.get(i);
			if (p.size() > LauncherActivity.cellsPerScreen) {
				if (i == pages.size() - 1)
					pages.add(new ArrayList<AppInfo>());
				pages.get(i + 1).add(0, p.remove(p.size() - 1));
			}
		}
		// Empty pages are dropped; one page always stays.
		while (pages.size() > 1 && pages.remove(new ArrayList<AppInfo>()))
			;
		launcher.refreshPages();
	}
}
