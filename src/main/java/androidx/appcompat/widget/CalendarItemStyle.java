/*
 * Builds the look of one date-picker cell from a MaterialCalendarItem style resource. create reads
 * the style's insets, fill, text and stroke colors, stroke width and shape appearance from one
 * TypedArray, recycles it, and returns an immutable holder. Every attribute missing from the style
 * falls back to 0, except the colors, whose absence is handled by MaterialResources.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Look of one kind of date-picker cell (day, selected day, year, ...), read from a
 * MaterialCalendarItem style.
 */
public final class CalendarItemStyle {
    public final Rect insets;
    public final ColorStateList textColor;
    public final ColorStateList backgroundColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ShapeAppearanceModel itemShape;

    /**
     * The parameters start with backgroundColor and end with insets, not in field order. A call
     * that swaps the color arguments still compiles.
     */
    private CalendarItemStyle(ColorStateList backgroundColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeAppearanceModel itemShape, Rect insets) {
        this.insets = insets;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.itemShape = itemShape;
    }

    /**
     * Reads the cell look from the given style; a style id of 0 is refused.
     */
    public static CalendarItemStyle create(Context context, int itemStyleResId) {
        // A zero id is rejected before obtainStyledAttributes is called.
        if (itemStyleResId == 0) {
            throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
        }
        TypedArray styleableArray = context.obtainStyledAttributes(itemStyleResId, R.styleable.MaterialCalendarItem);
        // Each inset falls back to 0 px when the style does not set it.
        Rect insets = new Rect(
                styleableArray.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0),
                styleableArray.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0),
                styleableArray.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0),
                styleableArray.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0));
        ColorStateList backgroundColor = MaterialResources.getColorStateList(context, styleableArray, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = MaterialResources.getColorStateList(context, styleableArray, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = MaterialResources.getColorStateList(context, styleableArray, R.styleable.MaterialCalendarItem_itemStrokeColor);
        int strokeWidth = styleableArray.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        // Both shape ids default to 0, which leaves the model built without that style or overlay.
        int shapeAppearanceResId = styleableArray.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearance, 0);
        int shapeAppearanceOverlayResId = styleableArray.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0);
        ShapeAppearanceModel itemShape = ShapeAppearanceModel.builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId).build();
        // Recycling must come after the last read, because the TypedArray cannot be used after
        // recycle.
        styleableArray.recycle();
        return new CalendarItemStyle(backgroundColor, textColor, strokeColor, strokeWidth, itemShape, insets);
    }
}
