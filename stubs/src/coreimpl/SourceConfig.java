// Stand-in for CameraX (not served here): a configuration whose options can be walked; each option goes to the visitor given.
package coreimpl;

public interface SourceConfig {
    void visitOptions(Object visitor);
}
