package br.com.ralratro.mobitsplaza;

import task.BaseTask;

/**
 * Task that holds an owner activity and an index.
 */
public final class IndexedHolderTask extends BaseTask {
    public final int index;
    public final BaseActivity owner;

    public IndexedHolderTask(final BaseActivity owner, final int index) {
        this.index = index;
        this.owner = owner;
    }
}
