package app.maps;

/**
 * The user part of a ResultHolder.
 */
public final class UserInfo {
}
