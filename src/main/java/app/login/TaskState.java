/*
 * Mutable pairing of an integer state with a PackageVisibilityCheck task.
 */
package app.login;

public final class TaskState {

    public int state;

    public PackageVisibilityCheck task;
}
