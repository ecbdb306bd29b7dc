/*
 * Holds process-wide static UI values. The palette and typefaces are constants. The context,
 * density and every size are set once by setup, which runs at the first layout. Until setup runs,
 * density is 1 and the sizes are 0.
 */
package theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/** The app's context, screen density, palette, sizes and typefaces; set once from the first layout. */
public final class AppGlobals {
    public static Context context;
    public static float density = 1;

    // Palette
    public static final int colorPrimary = 0xFF00897B;
    /**
     * All palette values are ARGB ints with full alpha.
     */
    public static final int colorSecondary = 0xFF00796B;
    public static final int colorTertiary = 0xFF26A69A;
    public static final int colorQuaternary = 0xFF00838F;
    public static final int colorQuinary = 0xFF0097A7;
    public static final int colorAccent = 0xFF37474F;
    public static final int accentColor = 0xFF00796B;
    public static final int colorPanel = Color.WHITE;
    public static final int colorText = 0xFF212121;
    public static final int colorPlaceholder = 0xFFBDBDBD;
    public static final int colorAlert = 0xFFD32F2F;
    public static final int colorNext = 0xFF43A047;
    public static final int colorDivider = 0xFFE0E0E0;
    public static final int colorBorder = 0xFF78909C;
    public static final int backgroundColor = 0xFFEEEEEE;
    public static final int inputPanelColor = 0xFFF5F5F5;
    public static final int resultPanelColor = 0xFFFAFAFA;
    public static final int neutralColor = 0xFF78909C;
    public static final int noteTextColor = 0xFF616161;
    public static final int inactiveColor = 0xFFFFF176;
    public static final int moderateColor = 0xFFFBC02D;
    public static final int highColor = 0xFFF57C00;
    public static final int veryHighColor = 0xFFD32F2F;

    // Typefaces
    public static final Typeface defaultTypeface = Typeface.DEFAULT;
    /**
     * Every typeface is a platform default; the tablet variants are the same as the phone ones.
     */
    public static final Typeface typeface = Typeface.DEFAULT;
    public static final Typeface titleTypeface = Typeface.DEFAULT_BOLD;
    public static final Typeface iconTypeface = Typeface.DEFAULT_BOLD;
    public static final Typeface regularFont = Typeface.DEFAULT;
    public static final Typeface boldFont = Typeface.DEFAULT_BOLD;
    public static final Typeface fontDisplay = Typeface.DEFAULT_BOLD;
    public static final Typeface fontDisplayTablet = Typeface.DEFAULT_BOLD;
    public static final Typeface fontKey = Typeface.DEFAULT;
    public static final Typeface fontKeyTablet = Typeface.DEFAULT;
    public static final Typeface fontTitle = Typeface.DEFAULT_BOLD;
    public static final Typeface fontTitleTablet = Typeface.DEFAULT_BOLD;
    public static final Typeface fontSubtitle = Typeface.DEFAULT;
    public static final Typeface fontSubtitleTablet = Typeface.DEFAULT;
    public static final Typeface fontDescription = Typeface.DEFAULT;
    public static final Typeface fontDescriptionTablet = Typeface.DEFAULT;

    // Sizes in pixels
    public static int spacing, gap, dividerWidth, strokeWidth, cornerRadius;
    /**
     * Text sizes are floats but hold whole pixels, because dp rounds them.
     */
    public static float defaultTextSize, titleSize, compactTitleSize, captionSize, bodySize, bigBodySize, optionTextSize;
    public static float textSizeTiny, textSizeSmall, textSizeNormal, textSizeMedium, textSizeLarge, textSizeLarger, textSizeHuge, textSizeGiant;

    /**
     * Converts dp to whole pixels. For example, at density 2.625, dp(8) = round(21.0) = 21, and
     * dp(16) = 42.
     */
    public static int dp(float value) {
        return Math.round(value * density);
    }

    public static void setup(Context appContext) {
        // The context is kept for StringRes, so setup must come before any string lookup through
        // it.
        context = appContext;
        // Density must be set before the sizes below, which all go through dp.
        density = appContext.getResources().getDisplayMetrics().density;
        spacing = dp(8);
        gap = dp(8);
        // The floor keeps lines visible on screens where dp(1) would round to 0.
        dividerWidth = Math.max(1, dp(1));
        strokeWidth = Math.max(1, dp(1));
        cornerRadius = dp(4);
        defaultTextSize = dp(16);
        titleSize = dp(18);
        compactTitleSize = dp(15);
        captionSize = dp(16);
        bodySize = dp(18);
        bigBodySize = dp(24);
        optionTextSize = dp(14);
        textSizeTiny = dp(11);
        textSizeSmall = dp(13);
        textSizeNormal = dp(16);
        textSizeMedium = dp(18);
        textSizeLarge = dp(22);
        textSizeLarger = dp(28);
        textSizeHuge = dp(64);
        textSizeGiant = dp(96);
    }
}
