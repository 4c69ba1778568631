package clientservice;

import clientapi.BaseClient;

/**
 * API client whose service is a ServiceBinder.
 */
public final class ServiceClient extends BaseClient {
    public ServiceClient(ServiceBinder service) {
        super(service);
    }
}
