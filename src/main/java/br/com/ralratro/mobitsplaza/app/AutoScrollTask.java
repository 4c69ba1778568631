package br.com.ralratro.mobitsplaza.app;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r0_2;

import java.util.TimerTask;

/**
 * Timer task that scrolls the banner carousel one item forward and wraps back to the first after
 * the last.
 */
public final class AutoScrollTask extends TimerTask {

	public final DestaquesDinamicaFragment fragment;
	public final LinearLayoutManager layoutManager;

	public AutoScrollTask(DestaquesDinamicaFragment destaquesFragment, LinearLayoutManager layoutManager) {
		this.fragment = destaquesFragment;
		this.layoutManager = layoutManager;
	}

	@Override
	public final void run() {
		LinearLayoutManager layoutManager = this.layoutManager;
		int lastVisiblePosition = -1;
		// The last visible item's view, or null when none is laid out, which then gives position
		// -1.
		View lastVisibleView = layoutManager.a1(layoutManager.H()-1, lastVisiblePosition, true, false);
		int lastVisibleItem = lastVisibleView == null ? lastVisiblePosition : r0_2.O(lastVisibleView);
		// While the last visible item is not the adapter's final one, scroll to the next position;
		// with nothing visible, -1 + 1 targets position 0.
		if (lastVisibleItem < fragment.bannerAdapter.a()-1) {
			RecyclerView recyclerView = fragment.recyclerViewBanner;
			// The position is looked up again, so it may differ from lastVisibleItem if the layout
			// changed in between.
			View view = layoutManager.a1(layoutManager.H() - 1, -1, true, false);
			int lastPosition = view != null ? r0_2.O(view) : lastVisiblePosition;
			layoutManager.K0(recyclerView, lastPosition + 1);
			return;
		}
		layoutManager.K0(fragment.recyclerViewBanner, 0);
	}
}
