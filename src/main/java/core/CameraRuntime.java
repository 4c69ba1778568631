package core;

/**
 * Camera runtime of the process; initState (guarded by initLock) is 1 until initialisation starts,
 * 2 while it runs and 3 once it is done.
 */
public final class CameraRuntime {
    public final Object initLock = new Object();
    public int initState = 1;
}
