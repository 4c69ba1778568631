/*
 * Feeds a sectioned search list in which each SearchGroup becomes a section: its header shows the
 * group title and its rows show the group's StoreRecord items. The counts and the child lookup
 * index directly into the groups list, so group index i and child index j must be in range of that
 * list and of group i's items.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.data.SearchGroup;
import app.data.StoreRecord;

import java.util.ArrayList;
import java.util.List;

public final class BuscaAdapter extends SectionedAdapter {
    
    public final LayoutInflater inflater;
    public final List<SearchGroup> groups;

    /**
     * Metodo construtor
     */
    public BuscaAdapter(Context context, ArrayList<SearchGroup> searchGroup) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.groups = searchGroup;
    }

    @Override
    public final View getGroupView(int i, View view) {
        TextView text = (TextView) view;
        
        // A passed header view is reused as it is, and the section layout is inflated only when
        // the view is null.
        if (text == null) {
            text = (TextView) inflater.inflate(R.layout.lista_secao, null);
        }
        
        text.setText(((SearchGroup) groups.get(i)).title);
        
        return text;
    }
    
    @Override
    public final View getChildView(int i, int j, View view) {
        
        BuscaHolder holder;

        // A recycled row is reused only when it carries a tag; otherwise a fresh row is inflated
        // and its holder is stored in the tag for later binds.
        if (view != null && view.getTag() != null) {
            holder = (BuscaHolder) view.getTag();
        } else {
            view = (View) inflater.inflate(R.layout.lista_busca_celula, null);
            holder = new BuscaHolder(view);
            view.setTag(holder);
        }

        StoreRecord record = (StoreRecord) ((SearchGroup) groups.get(i)).items.get(j);

        holder.title.setText(record.description);
        
        // The subtitle is hidden when the name is the literal text null in any letter case, e.g.
        // NULL or Null; any other name, even an empty one, is shown.
        if (!record.name.equalsIgnoreCase("null")) {
            holder.subtitle.setText(record.name);
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        
        return view;
    }

    @Override
    public final int getChildCount(int row) {
        return groups.get(row).items.size();
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final void onGroupDataChanged() {
    }
    
    @Override
    public final Object getChild(int i, int j) {
        return groups.get(i).items.get(j);
    }
}
