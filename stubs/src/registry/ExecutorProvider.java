// Stand-in for ML Kit (not served here): supplies the executor a detector runs on when its options name none.
package registry;

import java.util.function.Supplier;

public final class ExecutorProvider {
    public final Supplier supplier;

    public ExecutorProvider(Supplier supplier) {
        this.supplier = supplier;
    }
}
