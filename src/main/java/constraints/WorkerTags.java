/*
 * Holds one log tag, built once by Logger.tagWithPrefix from a fixed name.
 */
package constraints;

import logging.Logger;

public abstract class WorkerTags {
    public static final String TAG;

    static {
        String tagWithPrefix = Logger.tagWithPrefix("ConstraintTrkngWrkr");
        TAG = tagWithPrefix;
    }
}
