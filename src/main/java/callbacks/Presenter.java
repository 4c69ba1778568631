/*
 * Abstract binder that fixes a minimum and maximum size at construction; subclasses supply bind
 * for a BindTarget.
 */
package callbacks;

import bindings.BindTarget;

public abstract class Presenter {

    public Presenter(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public abstract void bind(BindTarget layoutId);

    public final int minSize;
    public final int maxSize;
}
