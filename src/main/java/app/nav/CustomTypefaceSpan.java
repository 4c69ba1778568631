/*
 * Span that swaps in a typeface loaded from the app's assets once, when the span is built;
 * createFromAsset throws when the path names no font asset.
 */
package app.nav;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import br.com.ralratro.mobitsplaza.BaseActivity;

/**
 * Span that draws a side-menu title in the font named by fonte_menu_lateral (an asset path).
 */
public final class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(BaseActivity activity, String font) {
        this.typeface = Typeface.createFromAsset(activity.getAssets(), font);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Setting the same typeface for measuring keeps text width and line height in step with
        // what is drawn.
        paint.setTypeface(typeface);
    }
}
