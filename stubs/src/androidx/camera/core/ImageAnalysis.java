// Stand-in for CameraX (not served here): hands each camera frame to the analyzer set on it.
// The device side: frames come in through deliverFrame (what the camera is pointed at), and each
// analysis bound to a camera receives them on its executor.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /** Analyses currently bound to a camera. */
    private static final List<ImageAnalysis> BOUND = new ArrayList<ImageAnalysis>();

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    /** Called by the camera provider when the analysis is bound to the camera. */
    public static void bind(ImageAnalysis analysis) {
        synchronized (BOUND) {
            if (!BOUND.contains(analysis)) {
                BOUND.add(analysis);
            }
        }
    }

    public static void unbind(ImageAnalysis analysis) {
        synchronized (BOUND) {
            BOUND.remove(analysis);
        }
    }

    /**
     * The camera takes a frame of the given scene (e.g. the text of a QR code held up to it); every
     * bound analysis with an analyzer gets it. Returns how many analyzers received the frame.
     */
    public static int deliverFrame(String scene) {
        List<ImageAnalysis> targets;
        synchronized (BOUND) {
            targets = new ArrayList<ImageAnalysis>(BOUND);
        }
        int count = 0;
        for (ImageAnalysis analysis : targets) {
            final Analyzer a = analysis.analyzer;
            Executor e = analysis.executor;
            if (a == null || e == null) {
                continue;
            }
            final ImageProxy frame = new ImageProxy(scene, 0);
            // Each frame goes to each analyzer even while it is still busy, unlike CameraX under
            // STRATEGY_KEEP_ONLY_LATEST, which drops frames until the analyzer closes the last
            // one.
            e.execute(new Runnable() {
                @Override
                public void run() {
                    a.analyze(frame);
                }
            });
            count++;
        }
        return count;
    }

    public static final class Builder {
        /**
         * The strategy is ignored here; in CameraX the built analysis keeps it.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
