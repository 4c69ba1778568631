// Stand-in for ML Kit (not served here): the barcode component: where scanners' tasks and executors come from.
package detection;

import registry.ExecutorProvider;

public final class BarcodeComponent {
    public final ScannerFactoryCache factory;
    public final ExecutorProvider executorProvider;

    public BarcodeComponent(ScannerFactoryCache factory, ExecutorProvider executorProvider) {
        this.factory = factory;
        this.executorProvider = executorProvider;
    }
}
