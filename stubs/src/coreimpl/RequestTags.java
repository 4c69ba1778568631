// Stand-in for CameraX (not served here): the tags a capture request carries, read back from its capture result.
package coreimpl;

import java.util.HashMap;
import java.util.Map;

public final class RequestTags {
    private final Map<String, Integer> tags;

    public RequestTags(Map<String, Integer> tags) {
        this.tags = new HashMap<>(tags);
    }

    /** The tag stored under key, or null. */
    public Integer getTag(String key) {
        return this.tags.get(key);
    }
}
