/*
 * Owns two loggers, one at WARN and one at ERROR priority, for callers to report through.
 */
package measurement;

import android.util.Log;

/**
 * The loggers a database helper reports through: warnings and errors.
 */
public class MeasurementComponent {

    public final MeasurementLogger warningLogger = new MeasurementLogger(Log.WARN);
    public final MeasurementLogger errorLogger = new MeasurementLogger(Log.ERROR);
}
