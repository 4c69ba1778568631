/*
 * Single-method receiver of a FontResult, whether it is a success or a failure.
 */
package handlers;

import fonts.FontResult;

/**
 * Receives the outcome of a font load from fonts.ResultDispatcher.
 */
public interface FontCallback {
    void onResult(FontResult result);
}
