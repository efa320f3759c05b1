/*
 * Serves a fixed set of pages to a FragmentPagerAdapter. Whenever the shown page changes, it asks
 * the WrapContentHeightViewPager to size itself to that page's view. Pages are appended with
 * addFrag before the pager uses the adapter, and each title shares its fragment's index.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.WrapContentHeightViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fragments in lists and returns the same instance from getItem, so the activity can
 * read input values straight from the pages.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * These are parallel lists: index i in each belongs to the same page, so addFrag must always
	 * add to both.
	 */
	private final List<Fragment> mFragmentList = new ArrayList<>();
	private final List<String> mFragmentTitleList = new ArrayList<>();

	public ViewPagerAdapter(FragmentManager manager) {
		super(manager);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	/**
	 * Pages are only appended and never removed, so a position keeps referring to the same page.
	 */
	public void addFrag(Fragment fragment, String title) {
		mFragmentList.add(fragment);
		mFragmentTitleList.add(title);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mFragmentTitleList.get(position);
	}

	/**
	 * Position of the last page the pager was measured for. -1 forces a measure on the
	 * first call.
	 */
	private int mCurrentPosition = -1;

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// mCurrentPosition changes only after a measure. A page whose view is not ready
		// yet is retried on the next call. The container must be a
		// WrapContentHeightViewPager, since it is cast.
		if (position != mCurrentPosition) {
			Fragment fragment = (Fragment) object;
			WrapContentHeightViewPager pager = (WrapContentHeightViewPager) container;
			if (fragment != null && fragment.getView() != null) {
				mCurrentPosition = position;
				pager.measureCurrentView(fragment.getView());
			}
		}
	}
}
