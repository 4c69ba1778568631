/*
 * Flattens a two-level structure of groups and their children into one list for an adapter-backed
 * list widget. Each group takes one header row, followed by one row per child. Subclasses supply
 * the counts and views per group and child. The final methods translate every flat position with
 * resolveFlatPosition, which walks the groups from the start on each call. Headers use view type 0
 * and children view type 1.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import base.ContextAdapter;
import util.PosicaoItem;

public abstract class SectionedAdapter extends ContextAdapter {

    public abstract int getGroupCount();
    public abstract int getChildCount(int groupPosition);
    public abstract Object getChild(int groupPosition, int childPosition);
    public abstract View getChildView(int groupPosition, int childPosition, View convertView);
    public abstract void onGroupDataChanged();
    public abstract View getGroupView(int groupPosition, View convertView);

    protected SectionedAdapter() {
        super(null);
    }

    protected SectionedAdapter(Context context) {
        super(context);
    }

    // filho == -1 indica o cabeçalho do grupo
    @Override
    public final boolean isEnabled(int position) {
        // Header rows are disabled and child rows are enabled. Positions past the end fall back to
        // the base adapter's answer.
        PosicaoItem pos = resolveFlatPosition(position);
        return pos != null ? pos.filho != -1 : super.isEnabled(position);
    }

    @Override
    public final int getCount() {
        // Each group counts as one header plus its children. For example, child counts [2, 0, 3]
        // give 3 + 5 = 8 rows.
        int groupCount = getGroupCount();
        int flatPosition = 0;
        for (int i = 0; i < groupCount; ++i) {
            flatPosition++;
            flatPosition += getChildCount(i);
        }
        return flatPosition;
    }

    @Override
    public final Object getItem(int position) {
        PosicaoItem pos = resolveFlatPosition(position);
        // Header rows have no item, so the result is null for them and for positions out of range.
        return (pos != null && pos.filho != -1) ?
                getChild(pos.grupo, pos.filho) :
                null;
    }

    public final long getItemId(int position) {
        PosicaoItem pos = resolveFlatPosition(position);
        if (pos != null && pos.filho != -1) {
            onGroupDataChanged();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 for a header, 1 for a child and -1 for a position that resolves to nothing.
        // This matches the two types reported by getViewTypeCount.
        PosicaoItem pos = resolveFlatPosition(position);

        if (pos == null) {
            return -1;
        }

        return (pos.filho == -1) ?
                0 :
                (pos.filho != -1) ?
                        1 :
                        -1;
    }

    @Override
    public final int getViewTypeCount() {
        // Two types let the list recycle header views only into headers and child views only into
        // children.
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PosicaoItem pos = resolveFlatPosition(position);

        if (pos == null) {
            return null;
        }

        return (pos.filho == -1) ?
                getGroupView(pos.grupo, convertView) :
                (pos.filho != -1) ?
                        getChildView(pos.grupo, pos.filho, convertView) :
                        null;
    }

    /**
     * Maps a flat position to its group, and to its child index when it is a child row. For
     * example, with child counts [2, 1]: 0 is header 0, 1 is (0,0), 2 is (0,1), 3 is header 1 and
     * 4 is (1,0).
     */
    public final PosicaoItem resolveFlatPosition(int flatPosition) {
        // getCount itself loops over every group, so each lookup costs two passes over the groups.
        if (flatPosition >= getCount()) {
            return null;
        }

        int groupCount = getGroupCount();
        int currentFlatPosition = 0;

        for (int i = 0; i < groupCount; ++i) {
            if (flatPosition == currentFlatPosition) {
                return new PosicaoItem(i);
            }

            currentFlatPosition++;

            int childCount = getChildCount(i);
            // Only a group whose child range contains the target is walked child by child. Any
            // other group is skipped in a single step.
            if (flatPosition < currentFlatPosition + childCount) {
                int j = 0;
                while (j < childCount) {
                    if (flatPosition == currentFlatPosition) {
                        return new PosicaoItem(i, j);
                    }

                    j++;
                    currentFlatPosition++;
                }
            } else {
                currentFlatPosition += childCount;
            }
        }

        return null;
    }
}
