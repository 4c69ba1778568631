/*
 * Shows a list of social networks and opens the one the user picks. onCreate builds the
 * MidiaSocial list from string and drawable resources. It passes the list as a parcelable list
 * under "midias_sociais" to a ListarMidiasSociaisFragment placed in the midias_sociais_lista_frag
 * container. The fragment calls back onMidiaSocialSelecionada, which matches the item's title
 * against the same string resources to choose the trackingHelper action.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import analytics.AnalyticsTracker;

public class ListarMidiasSociaisActivity extends BaseActivity implements OnMidiaSocialSelecionadaListener {

	public ArrayList<MidiaSocial> midias;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_midias_sociais);
		getSupportActionBar().show();
		
		midias = new ArrayList<MidiaSocial>();
		// Titles come from the same string resources that onMidiaSocialSelecionada compares
		// against, so a new network needs an entry both here and in that method.
		midias.add(new MidiaSocial(getString(R.string.social_facebook), R.drawable.ico_facebook));
		midias.add(new MidiaSocial(getString(R.string.social_twitter), R.drawable.ico_twitter));
		midias.add(new MidiaSocial(getString(R.string.social_instagram), R.drawable.ico_instagram));
		midias.add(new MidiaSocial(getString(R.string.social_pinterest), R.drawable.ico_pinterest));
		
		Fragment fragment = new ListarMidiasSociaisFragment();
		Bundle arguments = new Bundle();
		// The key must match the one ListarMidiasSociaisFragment reads in its onCreate.
		arguments.putParcelableArrayList("midias_sociais", midias);
		fragment.setArguments(arguments);
		
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.midias_sociais_lista_frag, fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.registrarTela(this, getApplication().getString(R.string.ga_social));
	}

	@Override
	public void onMidiaSocialSelecionada(MidiaSocial midiaSocial) {
		// The action is chosen by a case-insensitive title comparison, not by list position. A
		// title that matches none of the four resources does nothing.
		if (midiaSocial.title.equalsIgnoreCase(getResources().getString(R.string.social_facebook))) {
			trackingHelper.openFacebook();
		} else if (midiaSocial.title.equalsIgnoreCase(getResources().getString(R.string.social_twitter))) {
			trackingHelper.openTwitter();
		} else if (midiaSocial.title.equalsIgnoreCase(getResources().getString(R.string.social_instagram))) {
			trackingHelper.openInstagram();
		} else if (midiaSocial.title.equalsIgnoreCase(getResources().getString(R.string.social_pinterest))) {
			// Pinterest has no dedicated helper method, so its URL string resource is opened in
			// the browser.
			trackingHelper.openInBrowser(trackingHelper.activity.getResources().getString(R.string.pinterest_url));
		}
	}
	
	// Nested classes
	
	public static class MidiaSocial implements Parcelable {
		
		/**
		 * Display label, which is also the key used to choose the action on selection.
		 */
		public String title;
		/**
		 * Drawable resource id for the item's icon.
		 */
		public int iconId;
		
		public MidiaSocial(String title, int ico) {
			this.title = title;
			this.iconId = ico;
		}

		// Parcelable

		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			// Fields are written as title then iconId, and the Parcel constructor reads them back
			// in that same order, so the two must change together.
			dest.writeString(title);
			dest.writeInt(iconId);
		}

		/**
		 * Parcelable requires a public static CREATOR field to rebuild instances, for example when
		 * the fragment reads its argument list.
		 */
		public static final Parcelable.Creator<MidiaSocial> CREATOR = new MidiaSocialCreator();
		public MidiaSocial(Parcel in) {
			title = in.readString();
			iconId = in.readInt();
		}
	}
}
