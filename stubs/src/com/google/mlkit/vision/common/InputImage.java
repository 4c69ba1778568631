// Stand-in for ML Kit (not served here): an image handed to a detector. The stand-in camera's
// frames carry the text of what was in front of the lens, which is what this keeps.
package com.google.mlkit.vision.common;

import androidx.camera.core.ImageProxy;

public final class InputImage {
    private final String scene;
    private final int rotationDegrees;

    private InputImage(String scene, int rotationDegrees) {
        this.scene = scene;
        this.rotationDegrees = rotationDegrees;
    }

    /** Image of one camera frame. */
    public static InputImage fromImageProxy(ImageProxy image) {
        // Keeps no pixels, unlike ML Kit, which wraps the frame's media image.
        return new InputImage(image.getScene(), image.getRotationDegrees());
    }

    public String getScene() {
        return scene;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
