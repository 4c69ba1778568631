// Stand-in for CameraX (not served here): capture-request options being put together; kind 0 starts empty.
package options;

public final class ApiRequest {
    public final int kind;

    public ApiRequest(int kind) {
        this.kind = kind;
    }
}
