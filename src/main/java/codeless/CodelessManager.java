package codeless;

import java.util.UUID;

/**
 * Codeless event setup: the id of this device's codeless session, made on first use and kept for
 * the rest of the run.
 */
public final class CodelessManager {
    private static String deviceSessionId;

    private CodelessManager() {
    }

    public static synchronized String getCurrentDeviceSessionId() {
        if (deviceSessionId == null) {
            deviceSessionId = UUID.randomUUID().toString();
        }
        return deviceSessionId;
    }
}
