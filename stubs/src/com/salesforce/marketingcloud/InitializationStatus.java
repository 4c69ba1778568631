// Stand-in for Salesforce Marketing Cloud SDK (not served here): the outcome handed to InitializationListener.complete.
package com.salesforce.marketingcloud;

public final class InitializationStatus {
    public enum Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    private final Status status;

    public InitializationStatus(Status status) {
        this.status = status;
    }

    public Status status() {
        return status;
    }

    /**
     * These values are fixed whatever happened, unlike the SDK, which reports the errors found
     * during initialization.
     */
    public boolean locationsError() {
        return false;
    }

    public int playServicesStatus() {
        return 0;
    }

    public boolean messagingPermissionError() {
        return false;
    }

    public boolean sslProviderEnablementError() {
        return false;
    }

    public String playServicesMessage() {
        return null;
    }

    public Exception unrecoverableException() {
        return null;
    }

    @Override
    public String toString() {
        return "InitializationStatus{" + status + "}";
    }
}
