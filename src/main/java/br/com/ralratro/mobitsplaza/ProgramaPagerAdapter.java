package br.com.ralratro.mobitsplaza;

import java.util.ArrayList;

/**
 * The page count equals the size of items. The list is shared, not copied, so later changes to it
 * change the count.
 */
public final class ProgramaPagerAdapter extends androidx.viewpager2.adapter.f_2 {

    public final ArrayList items;

    public ProgramaPagerAdapter(androidx.fragment.app.r0_2 fragmentManager, androidx.lifecycle.o_2 lifecycle, ArrayList arrayList) {
        super(fragmentManager, lifecycle);
        items = arrayList;
    }

    @Override
    public int a() {
        return items.size();
    }
}
