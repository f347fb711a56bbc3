/*
 * Feeds the home pager one fragment per page. Each PageFragment asks the launcher's PageGrid for
 * the grid of the page index it was given.
 */
package com.norvatro.blazelauncher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PagesAdapter extends FragmentStatePagerAdapter {

	private int pageCount;

	public PagesAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		// With POSITION_NONE below, this rebuilds every page, not only the count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		PageFragment page = new PageFragment();
		Bundle args = new Bundle();
		// The index goes in the arguments, which the fragment keeps when it is recreated from
		// saved state.
		args.putInt("page", position);
		page.setArguments(args);
		return page;
	}

	// Every page is rebuilt when the pages change.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The host must be a LauncherActivity for this cast.
			return ((LauncherActivity) getActivity()).homeGrid.createPage(getArguments().getInt("page"));
		}
	}
}
