/*
 * Single-method callback that is handed a Result when one becomes available.
 */
package callbacks;

import results.Result;

public interface ResultListener {
    void onResult(Result result);
}
