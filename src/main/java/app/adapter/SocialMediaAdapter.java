/*
 * Lists social media entries, each row showing an icon resource and a title taken from a
 * ListarMidiasSociaisActivity.MidiaSocial. Rows are reused through a SocialMediaHolder stored as
 * the view tag, and the items list is kept by reference.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.ListarMidiasSociaisActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import base.ContextAdapter;

import java.util.ArrayList;

/**
 * Classe responsável pela exibição das mídias sociais.
 *
 */
public final class SocialMediaAdapter extends ContextAdapter {
    public final LayoutInflater inflater;
	public final ArrayList items;
    public SocialMediaAdapter(androidx.fragment.app.FragmentActivity activity, ArrayList items) {
        super(activity);
        this.items = items;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        SocialMediaHolder holder;
        if (view == null || view.getTag() == null) {
            view = this.inflater.inflate(R.layout.lista_midias_sociais_celula, null);
            holder = new SocialMediaHolder(view);
            view.setTag(holder);
        } else {
        	holder = (SocialMediaHolder)view.getTag();
        }

        // Every element of items must be a MidiaSocial, or this cast throws ClassCastException.
        ListarMidiasSociaisActivity.MidiaSocial midiaSocial = (ListarMidiasSociaisActivity.MidiaSocial)getItem(i);
        
        // iconId is used as a drawable resource id, so the icon comes from the app's own resources
        // and is set at once.
        holder.photo.setImageResource(midiaSocial.iconId);
        holder.name.setText(midiaSocial.title);

        return view;
    }
}
