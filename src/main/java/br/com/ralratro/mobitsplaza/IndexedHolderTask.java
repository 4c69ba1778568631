package br.com.ralratro.mobitsplaza;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

/**
 * Task that holds an owner activity and an index.
 */
public final class IndexedHolderTask extends AccessTokenTracker {
    public final int index;
    public final BaseActivity owner;

    public IndexedHolderTask(final BaseActivity owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * The screens act on the login callback, not on token changes, so a change needs no work here.
     */
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
    }
}
