// Stand-in for Firebase transport (not served here): sends stored events and removes those sent; eventStore is a storage.EventStore.
package upload;

/**
 * This only holds the store, unlike the transport's Uploader, which also sends events.
 */
public final class Uploader {
    public final Object eventStore;

    public Uploader(Object eventStore) {
        this.eventStore = eventStore;
    }
}
