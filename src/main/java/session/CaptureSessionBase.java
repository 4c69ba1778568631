package session;

/**
 * A capture session being opened over a set of surfaces.
 */
public class CaptureSessionBase {
}
