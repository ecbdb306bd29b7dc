package app.graphics;

import android.graphics.Color;

// Utility helpers for working with color values.
public final class ColorUtils
{
    // A color value literal representing the absence of color.
    public static final int NONE;

    static {
        NONE = 0;
    }

    // Converts an XYZ color value to an RGB color value.
    public static int xyzToRgb(double x, double y, double z) {
        // Undo the linear scale factor from the input.
        x = x / 100.0;
        y = y / 100.0;
        z = z / 100.0;

        // Calculate the unscaled R, G, and B linear values.
        double r =  3.2406 * x + -1.5372 * y + -0.4986 * z;
        double g = -0.9689 * x +  1.8758 * y +  0.0415 * z;
        double b =  0.0557 * x + -0.2040 * y +  1.0570 * z;

        // Values are currently on linear scale, but should be stored
        // in memory with the generally-accepted sRGB gamma.
        r = r > 0.0031308
                // Gamma correction exists to translate linear values back to a curve.
                // Calculate the inverse to 1/2.4 to undo that correction.
                ? 1.055 * Math.pow(r, 1 / 2.4) - 0.055
                // Small values use a simpler formula.
                : 12.92 * r;
        g = g > 0.0031308
                // Gamma correction exists to translate linear values back to a curve.
                // Calculate the inverse to 1/2.4 to undo that correction.
                ? 1.055 * Math.pow(g, 1 / 2.4) - 0.055
                // Small values use a simpler formula.
                : 12.92 * g;
        b = b > 0.0031308
                // Gamma correction exists to translate linear values back to a curve.
                // Calculate the inverse to 1/2.4 to undo that correction.
                ? 1.055 * Math.pow(b, 1 / 2.4) - 0.055
                // Small values use a simpler formula.
                : 12.92 * b;

        // Calculate unsigned byte values for each channel.
        int ir = (int) Math.round(r * 255);
        int ig = (int) Math.round(g * 255);
        int ib = (int) Math.round(b * 255);
        // Out-of-gamut colors round outside 0 to 255, e.g. r = 1.2 gives 306, which becomes 255;
        // negative linear values stay negative through 12.92 * r and clamp to 0.
        ir = clampChannel(ir);
        ig = clampChannel(ig);
        ib = clampChannel(ib);

        // Return the color integer.
        return Color.rgb(ir, ig, ib);
    }

    // Blends two color values, sRGB color space.
    public static int blendColors(int c1, int c2) {
        // Read the alpha (or opacity) values for each input color.
        int a1 = Color.alpha(c1), a2 = Color.alpha(c2);

        // Calculate the alpha (or opacity) for the new color.
        // This is a simple formula to blend alpha without overflow.
        int ao = 255 - ((255 - a1) * (255 - a2)) / 255;
        // c1 is drawn over c2. For example, a1 = a2 = 128 gives ao = 255 - 127 * 127 / 255 = 192.
        int ro = blendChannel(Color.red(c1), a1, Color.red(c2), a2, ao);
        int go = blendChannel(Color.green(c1), a1, Color.green(c2), a2, ao);
        int bo = blendChannel(Color.blue(c1), a1, Color.blue(c2), a2, ao);
        return Color.argb(ao, ro, go, bo);
    }

    // Clamps a value for a color channel to the 0-255 range.
    public static int clampChannel(int channel) {
        if (channel < 0) channel = 0;
        else if (channel > 255) channel = 255;
        return channel;
    }

    // Blends two values of a color channel.
    public static int blendChannel(int c1, int a1, int c2, int a2, int ao) {
        // Prevent divide-by-zero in the equation without having to produce an exception.
        if (ao == 0) return 0;

        // ao is 0 only when both alphas are 0. Products stay below about 33 million, so int does
        // not overflow. Division truncates: c1 = 200, a1 = 128 over c2 = 0, a2 = 255 (ao = 255)
        // gives 100.
        return (255 * c1 * a1 + (255 - a1) * c2 * a2) / (255 * ao);
    }
}
