package compat;

/**
 * Lock shared by context helpers that look things up once per process.
 */
public final class PermissionChecker {
    public static final Object lock = new Object();

    private PermissionChecker() {
    }
}
