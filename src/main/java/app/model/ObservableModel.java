/*
 * Is the base for models whose views register to be told of each changed key.
 */
package app.model;

import java.util.ArrayList;

/** A model that tells its views of changes to one of its keys. */
public class ObservableModel {
    public interface ViewListener {
        void onChanged(ObservableModel model, String key);
    }

    public final ArrayList<ViewListener> viewListeners = new ArrayList<>();

    public final void notifyChanged(String key) {
        // Iterates over a copy, so a listener may detach itself inside onChanged.
        for (ViewListener listener : new ArrayList<>(viewListeners))
            listener.onChanged(this, key);
    }
}
