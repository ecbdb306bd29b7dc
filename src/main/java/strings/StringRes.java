/*
 * Needs AppGlobals.setup to have run first; until then the context is null.
 */
package strings;

import theme.AppGlobals;

/** Looks up the app's strings by resource id. */
public final class StringRes {
    public static String getString(int id) {
        return AppGlobals.context.getString(id);
    }
}
