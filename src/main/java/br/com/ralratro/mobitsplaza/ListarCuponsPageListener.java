package br.com.ralratro.mobitsplaza;

/**
 * Keeps the campaign pager from moving past its last page.
 */
public final class ListarCuponsPageListener implements h2.g_2 {
    public final ListarCuponsActivity activity;

    public ListarCuponsPageListener(ListarCuponsActivity listarCuponsActivity) {
        this.activity = listarCuponsActivity;
    }

    @Override // h2.g_2
    public void a(int position, float offset, int offsetPixels) {
        ListarCuponsActivity listarCuponsActivity = this.activity;
        // Dragging beyond the last page snaps back to it.
        if (position == listarCuponsActivity.campanhasPagerAdapter.c() - 1 && offsetPixels > 0) {
            listarCuponsActivity.viewPager.setCurrentItem(position);
        }
    }

    @Override // h2.g_2
    public void b(int state) {
    }

    @Override // h2.g_2
    public void c(int position) {
        ListarCuponsActivity listarCuponsActivity = this.activity;
        // A selected position past the end is pulled back by one.
        if (position > listarCuponsActivity.campanhasPagerAdapter.c() - 1) {
            listarCuponsActivity.viewPager.setCurrentItem(position - 1);
        }
    }
}
