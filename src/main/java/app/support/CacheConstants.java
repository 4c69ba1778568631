package app.support;

import java.util.HashMap;

public abstract class CacheConstants {

    /**
     * Always 0, since the field is final and set only in the static block.
     */
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // the map is created but never kept
        new HashMap<>();
    }
}
