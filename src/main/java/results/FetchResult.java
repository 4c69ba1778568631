/*
 * Immutable pair of a status code and the fetched object, both set in the constructor.
 */
package results;

/**
 * Outcome of a font fetch: status 0 with the typeface in value, or a failure status.
 */
public final class FetchResult {
    public final int status;
    public final Object value;

    /**
     * Takes the value first and the status second, the reverse of the field order.
     */
    public FetchResult(Object value, int status) {
        this.value = value;
        this.status = status;
    }
}
