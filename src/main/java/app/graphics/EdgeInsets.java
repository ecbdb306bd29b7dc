package app.graphics;

import android.graphics.Insets;
import android.graphics.Rect;

// Immutable set of edge insets, mirroring Android's Insets.
public final class EdgeInsets {
    public final int left, top, right, bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // A reference to an empty set of insets.
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    // Gets a EdgeInsets instance with the provided values.
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // The OR is 0 only when all four values are 0, so those calls share EMPTY; equals compares
        // fields, so identity is never required.
        return (left | top | right | bottom) == 0 ? EMPTY
            : new EdgeInsets(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so this getClass test matches an instanceof test.
        if (o == null || getClass() != o.getClass()) return false;

        EdgeInsets insets = (EdgeInsets) o;
        return bottom == insets.bottom && left == insets.left
            && right == insets.right && top == insets.top;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal insets hash alike.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{" +
            "left=" + left +
            ", top=" + top +
            ", right=" + right +
            ", bottom=" + bottom +
            '}';
    }

    // Gets an EdgeInsets instance from a Rect object.
    public static EdgeInsets fromRect(Rect rect) {
        // Rect fields are copied one to one, so an all-zero Rect yields EMPTY.
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    // Gets an Android Insets object from this object.
    public final Insets toInsets() {
        // android.graphics.Insets requires API level 29 or higher.
        return Insets.of(left, top, right, bottom);
    }
}
