package transport;

/**
 * Where events are uploaded (backend and priority of an upload).
 */
public class TransportTarget {
}
