package compat;

/**
 * Camera manager compat handle that a kind-2 SessionHelper keeps next to its camera device.
 */
public class CameraCompat {
}
