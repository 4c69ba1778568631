/*
 * Image view whose drawn content is clipped to a rounded outline, with the corner radius read as a
 * dimension from index 0 of its styled attributes.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.ralratro.mobitsplaza.AttributeIds;

import app.nav.RoundedOutlineProvider;

public class RoundedMaskImageView extends AppCompatImageView {
    public RoundedMaskImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.obtainStyledAttributes(attributeSet, AttributeIds.attrsThree);

        // Without the attribute the radius is 0.
        float radius = a.getDimension(0, 0.0f);

        RoundedOutlineProvider viewOutlineProvider = new RoundedOutlineProvider(radius);
        // Clipping must be enabled so the outline from the provider masks the drawn image.
        setClipToOutline(true);
        setOutlineProvider(viewOutlineProvider);

        a.recycle();
    }
}
