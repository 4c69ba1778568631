/*
 * Single-method interface; its holder reads the boolean answer through b().
 */
package task;

/**
 * One yes/no answer its holder asks for (b()); ActionCallback gives false for its search kind (3)
 * and true for every other kind.
 */
public interface TaskListener {
    boolean b();
}
