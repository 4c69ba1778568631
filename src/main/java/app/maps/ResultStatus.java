package app.maps;

/**
 * The status part of a ResultHolder.
 */
public final class ResultStatus {
}
