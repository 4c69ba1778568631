/*
 * Feeds a ViewPager2 with fragments taken straight from a list the caller supplies, so the page
 * count is always the list size.
 */
package br.com.ralratro.mobitsplaza;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class ProgramaPagerAdapter extends FragmentStateAdapter {

    /**
     * Kept as given, not copied; entries must be Fragment instances, and later changes to the list
     * show up in getItemCount.
     */
    public final List items;

    public ProgramaPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List arrayList) {
        super(fragmentManager, lifecycle);
        items = arrayList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each page is the fragment the activity put at that position of items.
     */
    @Override
    public Fragment createFragment(int position) {
        return (Fragment) items.get(position);
    }
}
