/*
 * Links a TabLayout to the loyalty activity's ViewPager2: selecting a tab moves the pager to that
 * tab's position and, for some tabs, asks the adapter to rebind that page. Unselect and reselect
 * do nothing.
 */
package br.com.ralratro.mobitsplaza;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public final class ProgramaTabListener implements TabLayout.OnTabSelectedListener {

    public final ProgramaDeFidelidadeActivity activity;
    public final ProgramaPagerAdapter adapter;

    public ProgramaTabListener(ProgramaDeFidelidadeActivity activity, ProgramaPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Tab position is used directly as page index, so tabs must be in the same order as the
        // adapter's items.
        activity.viewPager.setCurrentItem(tab.getPosition());

        // Every tagged tab except "MEUS_DADOS" also has its page rebound. Untagged tabs skip this
        // call.
        if(tab.getTag() != null && !tab.getTag().equals("MEUS_DADOS")) {
            int position = tab.getPosition();
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}
