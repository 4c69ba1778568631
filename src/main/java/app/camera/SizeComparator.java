/*
 * Comparator for android.util.Size values; every kind, 0 or any other, orders by pixel area.
 */
package app.camera;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes, picked by kind. Kind 0: by area, smallest first.
 */
public final class SizeComparator implements Comparator<Size> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Size first, Size second) {
        switch (this.kind) {
            case 0:
            default:
                // Areas are computed as long so that neither the products nor their difference
                // overflow int. For example, 640x480 (307200) against 1280x720 (921600) gives -1.
                return Long.signum((long) first.getWidth() * first.getHeight() - (long) second.getWidth() * second.getHeight());
        }
    }
}
