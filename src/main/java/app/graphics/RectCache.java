package app.graphics;

import android.graphics.Rect;

import android.util.Pair;

// Holds a per-thread cache of Rect pairs.
public final class RectCache {
    // The per-thread pair of Rect objects.
    public static final ThreadLocal<Pair<Rect, Rect>> rectPairCache = new ThreadLocal<>();
}
