/*
 * Drives a ViewPager with one NotaFragment per entry in notas. Fragments are tagged by container
 * id and position, so a page scrolled away is only detached and is reattached later instead of
 * rebuilt. startUpdate, then instantiateItem or destroyItem, then finishUpdate form one cycle that
 * shares the transacao field. setPrimaryItem keeps exactly one fragment, fragmentoAtual, marked
 * visible for menus and the user.
 */
package app.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import br.com.ralratro.mobitsplaza.NotaFragment;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of note fragments that batches add, attach and remove work into one transaction, committed
 * in finishUpdate().
 */
public final class NotaPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * transacao is created lazily by destroyItem() or instantiateItem() and is cleared after each
     * commit.
     */
    public FragmentTransaction transacao = null;
    /**
     * The fragment last passed to setPrimaryItem. It is cleared when that fragment is detached, so
     * a reattached one is marked visible again.
     */
    public Fragment fragmentoAtual = null;
    public final List notas;

    /**
     * Set only while finishUpdate is committing. A reentrant finishUpdate during the commit skips
     * committing and only clears transacao.
     */
    public boolean transacaoExecutando;

    public NotaPagerAdapter(FragmentManager fragmentManager, ArrayList notas) {
        this.fragmentManager = fragmentManager;
        this.notas = notas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (transacao == null) {
            transacao = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the FragmentManager under its tag, which lets
        // instantiateItem find it again for the same position.
        transacao.detach(fragment);

        if (fragment.equals(fragmentoAtual)) {
            fragmentoAtual = null;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transacao != null) {
            // commitNowAllowingStateLoss runs the batch synchronously. It does not throw if the
            // manager's state was already saved.
            if (!transacaoExecutando) {
                try {
                    transacaoExecutando = true;
                    // executa a transação imediatamente, sem pilha de retorno
                    transacao.commitNowAllowingStateLoss();
                } finally {
                    transacaoExecutando = false;
                }
            }
            transacao = null;
        }
    }

    @Override
    public int getCount() {
        return notas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transacao == null) {
            transacao = this.fragmentManager.beginTransaction();
        }

        Fragment fragment;
        final long itemId = position;

        // The tag depends only on the container id and the position. For example, container 7 at
        // position 2 gives "android:switcher:7:2". A page therefore keeps the fragment first
        // created for that position even if notas changes.
        String name = "android:switcher:" + container.getId() + ":" + itemId;

        fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transacao.attach(fragment);
        } else {
            fragment = NotaFragment.newInstance((Nota) notas.get(position));
            transacao.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
        }

        // Fragments that are not current start hidden from the menu and the user; setPrimaryItem()
        // later marks the one in focus.
        if (fragment != fragmentoAtual) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view belongs to a fragment when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * The previous primary fragment is hidden before the new one is shown, so the visibility flags
     * never mark two pages at once.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != fragmentoAtual) {
            if (fragmentoAtual != null) {
                fragmentoAtual.setMenuVisibility(false);
                fragmentoAtual.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            fragmentoAtual = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // -1 is the platform's value for a view without an id. The fragment tags and the add call
        // both depend on the container id, so a container without one is rejected here.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
