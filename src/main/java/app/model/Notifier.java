/*
 * Is an ArrayList that only adds a nested interface for cleared and ready callbacks.
 */
package app.model;

import java.util.ArrayList;

/** A list of views, with the callbacks a panel takes when such a list is cleared or ready. */
public final class Notifier<T> extends ArrayList<T> {
    public interface ResultListener<T> {
        void onCleared();

        void onReady();
    }
}
