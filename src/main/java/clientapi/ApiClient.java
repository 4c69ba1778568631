package clientapi;

/**
 * A client of a Play services API that remote calls are made through.
 */
public interface ApiClient {
}
