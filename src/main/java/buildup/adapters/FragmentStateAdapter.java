/*
 * Pages come from two parallel lists that addFragment fills. Position n shows fragments[n] with
 * the title titles[n], and the page count is the size of the fragment list.
 */
package buildup.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Like {@link FragmentAdapter}, but pages out of sight give up their fragment and keep only its
 * saved state.
 */
public class FragmentStateAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentStateAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Adds to both lists together so their indexes stay matched. Unlike FragmentAdapter, there is
     * no overload without a title, although a null title is still stored.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
