/*
 * Holds static app-wide values; deviceType is set at the first layout and orientation starts at 0.
 */
package app.state;

/** The device kind (1 phone, 2 tablet) and the requested orientation (2 landscape). */
public final class AppState {
    public static int deviceType = 1;
    public static int orientation;
}
