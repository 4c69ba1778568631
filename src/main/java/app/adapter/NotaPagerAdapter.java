package app.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.y0_2;

import br.com.ralratro.mobitsplaza.NotaFragment;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of note fragments that batches add, attach and remove work into one transaction, committed
 * in b().
 */
public final class NotaPagerAdapter extends h2.a_2 {

    public final FragmentManager fragmentManager;
    /**
     * transacao is created lazily by a() or d() and is cleared after each commit.
     */
    public BackStackRecord transacao = null;
    public Fragment fragmentoAtual = null;
    public final List notas;

    public boolean transacaoExecutando;

    public NotaPagerAdapter(FragmentManager fragmentManager, ArrayList notas) {
        this.fragmentManager = fragmentManager;
        this.notas = notas;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (transacao == null) {
            transacao = new BackStackRecord(fragmentManager);
        }
        transacao.f(fragment);

        // Removing the current fragment drops the reference so later focus changes do not touch a
        // removed fragment.
        if (fragment.equals(fragmentoAtual)) {
            fragmentoAtual = null;
        }
    }

    @Override
    public void b() {
        if (transacao != null) {
            // The flag blocks a re-entrant commit while one is running. Either way the pending
            // transaction is dropped afterwards.
            if (!transacaoExecutando) {
                try {
                    transacaoExecutando = true;
                    // executa a transação imediatamente, sem pilha de retorno
                    if (transacao.i) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transacao.r.y(transacao, true);
                } finally {
                    transacaoExecutando = false;
                }
            }
            transacao = null;
        }
    }

    @Override
    public int c() {
        return notas.size();
    }

    @Override
    public Object d(ViewGroup container, int position) {
        if (transacao == null) {
            transacao = new BackStackRecord(this.fragmentManager);
        }

        Fragment fragment;
        final long itemId = position;

        // The tag combines the container id and position. An existing fragment is found again by
        // this tag and reattached instead of being created anew.
        String name = "android:switcher:" + container.getId() + ":" + itemId;

        fragment = fragmentManager.C(name);
        if (fragment != null) {
            BackStackRecord aux = transacao;
            aux.c(new y0_2(fragment, 7));
        } else {
            fragment = NotaFragment.newInstance((Nota) notas.get(position));
            transacao.g(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId, 1);
        }

        // Fragments that are not current start hidden from the menu and the user; i() later marks
        // the one in focus.
        if (fragment != fragmentoAtual) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean e(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void g(Parcelable parcelable, ClassLoader loader) {}

    /**
     * No state is saved, so notes are rebuilt from the list after a restore.
     */
    @Override
    public Parcelable h() {
        return null;
    }

    @Override
    public void i(Object object) {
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
    public void j(ViewGroup container) {
        // The fragment tags use the container id, so a container without an id (-1) is rejected.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
