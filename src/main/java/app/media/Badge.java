/*
 * Builds a small styled marker view whose look is fixed by the BadgeStyle passed through the
 * FramedView constructor. bindData stores the style, then setupViews creates a centred TextView
 * label, an ImageView icon or neither, and ends with refresh, which dims a disabled badge to 30%
 * alpha. setTitle and setImage size the badge to their content, and setFrame keeps the label or
 * icon fitted inside the badge.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import app.state.AppState;
import theme.AppGlobals;

public final class Badge extends FramedView {

    /**
     * Assigned by bindData and setupViews while the FramedView constructor is still running, so
     * this field and the two below must keep having no initializers, or Java would reset them to
     * null afterwards.
     */
    public BadgeStyle style;
    public TextView label;
    public ImageView icon;

    public enum BadgeStyle {
        empty,
        solid,
        solidInverted,
        image
    }

    public Badge(BadgeStyle style, Context context) {
        super(context, null, style);
    }

    @Override public final void bindData(Object data) {
        style = (BadgeStyle) data;
    }

    @Override public final void refresh() { // adjusts the view's alpha channel according to the enabled state
        float alpha = isEnabled() ? 1.0f : 0.3f;
        setAlpha(alpha);
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        // Setup Style
        switch (style) {
            case empty:
                // do nothing
                break;

            case solid:
            case solidInverted: {
                // Setup Badge View
                setBackgroundColor(AppGlobals.accentColor);

                // Create Label
                addView(label = new TextView(getContext()));
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.WHITE);
                label.setTypeface(AppGlobals.titleTypeface);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppState.deviceType == 1 ? AppGlobals.compactTitleSize : AppGlobals.titleSize);

                // Inverted
                if (style == BadgeStyle.solidInverted) {
                    // The inverted look replaces the accent fill set above with a rounded frame
                    // stroked in the accent colour, so the text takes the accent colour instead of
                    // white.
                    label.setTextColor(AppGlobals.accentColor);
                    GradientDrawable frame = new GradientDrawable();
                    frame.setCornerRadius(AppGlobals.cornerRadius);
                    frame.setStroke(AppGlobals.strokeWidth, AppGlobals.accentColor);
                    setBackground(frame);
                }
            } break;

            case image: {
                // Create Image
                addView(icon = new ImageView(getContext()));
                icon.setScaleType(ImageView.ScaleType.CENTER);
            } break;
        }

        // Refresh visual configuration
        refresh();
    }

    @Override public void setEnabled(boolean v) { // refreshes the enabled state
        super.setEnabled(v);
        refresh();
    }

    @Override public void setFrame(FrameBounds frame) {
        super.setFrame(frame);
        // Runs after super.setFrame so getBounds already has the new size; e.g. a 100-wide badge
        // with spacing 8 gets a label at x 8, 84 wide, while the icon fills the whole badge.
        if (label != null) label.setLayoutParams(getBounds().inset(AppGlobals.spacing, 0));
        if (icon != null) icon.setLayoutParams(getBounds());
    }

    public void setImage(int res) {
        // Only usable for the image style, where icon exists; the badge is resized to the bitmap's
        // pixel size at origin 0,0, dropping any earlier position.
        BitmapDrawable img = (BitmapDrawable) getContext().getResources().getDrawable(res);

        icon.setImageDrawable(img);
        setRect(0, 0, img.getBitmap().getWidth(), img.getBitmap().getHeight());
    }

    public void setTitle(int strId) {
        label.setText(strId);

        // Measures with an effectively unbounded width, then frames the badge around the label
        // grown by 2*spacing per side horizontally and spacing vertically; e.g. a 60x20 label with
        // spacing 8 gives a 92x36 frame at (-16,-8), and setFrame then widens the label to 76.
        FrameBounds bounds = new FrameBounds(new Point(0, 0), measureView(label, 999999));
        FrameBounds.applyBounds(label, bounds);
        setFrame(FrameBounds.getBoundsOf(label).inset(-2 * AppGlobals.spacing, -AppGlobals.spacing));
    }
}
