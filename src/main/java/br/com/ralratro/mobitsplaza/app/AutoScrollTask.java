package br.com.ralratro.mobitsplaza.app;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
		// The Timer fires on its own thread; the carousel is read and scrolled on the main thread.
		fragment.recyclerViewBanner.post(new Runnable() {
			@Override
			public void run() {
				LinearLayoutManager layoutManager = AutoScrollTask.this.layoutManager;
				// The last completely visible item's position, or -1 when none is laid out.
				int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
				// While the last visible item is not the adapter's final one, scroll to the next position;
				// with nothing visible, -1 + 1 targets position 0.
				if (lastVisibleItem < fragment.bannerAdapter.getItemCount()-1) {
					RecyclerView recyclerView = fragment.recyclerViewBanner;
					// The position is looked up again; on the main thread no layout runs in between, so it
					// equals lastVisibleItem.
					int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					layoutManager.smoothScrollToPosition(recyclerView, null, lastPosition + 1);
					return;
				}
				layoutManager.smoothScrollToPosition(fragment.recyclerViewBanner, null, 0);
			}
		});
	}
}
