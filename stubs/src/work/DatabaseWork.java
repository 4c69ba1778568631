// Stand-in for Firebase transport (not served here): work run inside one database transaction; its result is handed back.
package work;

public interface DatabaseWork {
    Object execute();
}
