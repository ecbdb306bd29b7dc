/*
 * Declares seven void event hooks and one boolean isReady query for implementers.
 */
package app.listener;

// Callbacks for view events.
public interface ViewCallbacks {
    void onLoad();
    void onShow();
    void onHide();
    void onRefresh();
    void onClear();
    boolean isReady();
    void onPrint();
    void onClose();
}
