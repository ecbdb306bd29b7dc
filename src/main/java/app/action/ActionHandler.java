/*
 * Exposes a model action through one method that either tests availability or performs it, and the
 * two defaults call it with no argument.
 */
package app.action;

/** An action of a model; with test set it only answers whether the action is available now. */
public interface ActionHandler {
    boolean handle(Object arg, boolean test);

    default boolean isAvailable() {
        return handle(null, true);
    }

    default boolean run() {
        return handle(null, false);
    }
}
