/*
 * Is an observable list: every successful add or remove is reported to each registered listener.
 */
package app.model;

import java.util.ArrayList;

/** The navigation stack's list; its listeners are told of each item added and removed. */
public final class ItemList<T> {
    public interface Listener<T> {
        void onItemAdded(T item);

        void onItemRemoved(T item);
    }

    public final ArrayList<Listener<T>> listeners = new ArrayList<>();
    private final ArrayList<T> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Returns null on an empty list rather than throwing.
     */
    public T peek() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public void add(T item) {
        items.add(item);
        // Listeners are iterated over a copy, so a listener may register or unregister others
        // while being notified.
        for (Listener<T> listener : new ArrayList<>(listeners))
            listener.onItemAdded(item);
    }

    public void remove(T item) {
        // Removing an item that is not present changes nothing and notifies nobody.
        if (!items.remove(item))
            return;
        for (Listener<T> listener : new ArrayList<>(listeners))
            listener.onItemRemoved(item);
    }
}
