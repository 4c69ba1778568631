/*
 * ActivityResult callback that, whatever the result code or data, asks the hosting activity to
 * rebuild its options menu. Case 15 shares the default branch, so every kind does the same thing.
 */
package callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

/**
 * Result of a screen a fragment opened, picked by kind. Kind 15: a parking lookup screen gets
 * back from the payment screen; a card may have been saved or deleted there, so its options menu
 * (with "delete card") is rebuilt.
 */
public final class FragmentResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Fragment fragment;

    public FragmentResultCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 15:
            default:
                // requireActivity throws when the fragment is not attached. The isAdded check
                // skips the refresh when the result arrives after the fragment was removed.
                if (fragment.isAdded()) {
                    fragment.requireActivity().invalidateOptionsMenu();
                }
                break;
        }
    }
}
