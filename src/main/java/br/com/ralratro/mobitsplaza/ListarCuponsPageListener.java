/*
 * Keeps the campaign pager on its real pages, snapping back whenever it scrolls or selects beyond
 * the adapter's last index.
 */
package br.com.ralratro.mobitsplaza;

import androidx.viewpager.widget.ViewPager;

public final class ListarCuponsPageListener implements ViewPager.OnPageChangeListener {
    public final ListarCuponsActivity activity;

    public ListarCuponsPageListener(ListarCuponsActivity listarCuponsActivity) {
        this.activity = listarCuponsActivity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        ListarCuponsActivity listarCuponsActivity = this.activity;
        // With 3 campaigns, a scroll reported from page 2 with a positive pixel offset is pulled
        // back to page 2, so the user cannot drag past the end.
        if (position == listarCuponsActivity.campanhasPagerAdapter.getCount() - 1 && offsetPixels > 0) {
            listarCuponsActivity.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        ListarCuponsActivity listarCuponsActivity = this.activity;
        // With 3 campaigns, selecting index 3 moves to index 2.
        if (position > listarCuponsActivity.campanhasPagerAdapter.getCount() - 1) {
            listarCuponsActivity.viewPager.setCurrentItem(position - 1);
        }
    }
}
