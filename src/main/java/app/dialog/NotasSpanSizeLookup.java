/*
 * Tells a GridLayoutManager how many columns each NotasActivity list item spans, using the
 * activity adapter's view type: type 0 fills one span and type 1 fills two.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.ralratro.zenvanex.NotasActivity;

/**
 * Span size lookup that returns the span size according to the adapter's view type
 */
public final class NotasSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final NotasActivity activity;

    public NotasSpanSizeLookup(@NonNull final NotasActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(final int position) {
        final int SPAN_NOTA = 1;
        final int SPAN_ERRO = -1;
        // The adapter is read on every call, so it must be set on the activity before the grid
        // lays out.
        switch (activity.adapter.getItemViewType(position)) {
            case 0:
                return SPAN_NOTA;
            case 1:
                return 2;
            default:
                return SPAN_ERRO;
        }
    }
}
