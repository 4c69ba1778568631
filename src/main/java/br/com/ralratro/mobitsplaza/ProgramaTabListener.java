package br.com.ralratro.mobitsplaza;

import tabs.OnTabSelectedListener;
import tabs.Tab;

/**
 * Syncs the pager with the selected tab.
 */
public final class ProgramaTabListener implements OnTabSelectedListener {

    public final ProgramaDeFidelidadeActivity activity;
    public final ProgramaPagerAdapter adapter;

    public ProgramaTabListener(ProgramaDeFidelidadeActivity activity, ProgramaPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onTabSelected(Tab tab) {
        activity.viewPager.setCurrentItem(tab.position);

        // Every tagged tab except "MEUS_DADOS" also passes its position to adapter.a.c. Untagged
        // tabs skip this call.
        if(tab.tag != null && !tab.tag.equals("MEUS_DADOS")) {
            int position = tab.position;
            adapter.a.c(position);
        }
    }

    @Override
    public void onTabUnselected() {

    }

    @Override
    public void onTabReselected() {

    }
}
