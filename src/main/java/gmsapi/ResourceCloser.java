/*
 * Failure hook that receives the cause so the resource can be released.
 */
package gmsapi;

/**
 * Closes a resource when the work that used it fails.
 */
public interface ResourceCloser {
    void closeOnFailure(Throwable cause);
}
