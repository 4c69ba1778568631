/*
 * Holds one page fragment per instruction for either instructions activity, with kind recording
 * which of the two built it. Callers add pages with addFragmentAt, one per instruction index, then
 * call build so the pager refreshes. getCount and getItem read straight from the fragments list in
 * the order the pages were added. Kind 0 creates an InstructionFragment directly, and kind 1 gets
 * an InstrucoesFragment from the application's sdkClient.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.ralratro.mobitsplaza.InstrucoesActivity;
import br.com.ralratro.mobitsplaza.InstrucoesFragment;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

import java.util.ArrayList;

/**
 * Pager adapter holding one fragment per instruction, for either instructions screen.
 */
public final class InstructionPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Pager position n is the nth fragment added, which matches instruction n only if pages are
	 * added in index order.
	 */
	public final ArrayList fragments = new ArrayList();

	/**
	 * Cast back to the matching activity type in addFragmentAt to read its instrucoes list.
	 */
	public final androidx.appcompat.app.AppCompatActivity host;

	/** 0 for the zenvanex screen, 1 for the mobitsplaza screen. */
	public final int kind;

	public InstructionPagerAdapter(br.com.ralratro.zenvanex.InstrucoesActivity activity, FragmentManager fm) {
		super(fm);
		kind = 0;
		host = activity;
	}

	public InstructionPagerAdapter(InstrucoesActivity activity, FragmentManager fm) {
		super(fm);
		kind = 1;
		host = activity;
	}

	@Override
	public final int getCount() {
		// Both kinds return the list size.
		ArrayList arrayList = fragments;
		switch (kind) {
		case 0:
			return arrayList.size();
		default:
			return arrayList.size();
		}
	}

	@Override
	public final Fragment getItem(int position) {
		// Returns the stored fragment instead of creating one; an out-of-range position throws.
		return (Fragment) fragments.get(position);
	}

	/** Tells the pager that every page has been added. */
	public final void build() {
		notifyDataSetChanged();
	}

	public final void addFragmentAt(int position) {
		Fragment fragment;
		ArrayList arrayList;
		switch (kind) {
		case 0:
			fragment = new InstructionFragment();

			Bundle bundle2 = new Bundle();
			// The instruction at this position goes under instrucao, the key
			// InstructionFragment.onCreate reads.
			bundle2.putParcelable("instrucao", (Parcelable) ((br.com.ralratro.zenvanex.InstrucoesActivity) host).instrucoes.get(position));
			fragment.setArguments(bundle2);

			arrayList = fragments;
			arrayList.add(fragment);
			break;
		default:
			fragment = (InstrucoesFragment) RalratroPlazaApplication.sdkClient.resolveFragment(InstrucoesFragment.class);

			Bundle instruction = new Bundle();
			// Uses the key constant InstrucoesFragment defines for its argument.
			instruction.putParcelable(InstrucoesFragment.INSTRUCAO, (Parcelable) ((InstrucoesActivity) host).instrucoes.get(position));
			fragment.setArguments(instruction);

			arrayList = fragments;
			arrayList.add(fragment);
		}
	}
}
