// Stand-in for CameraX (not served here): capture-request options being put together; kind 0 starts empty.
package options;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest {
    public final int kind;
    public final Map<Object, Object> options = new HashMap<>();

    public ApiRequest(int kind) {
        this.kind = kind;
    }
}
