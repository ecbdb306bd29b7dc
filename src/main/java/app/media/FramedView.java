/*
 * Provides the base view for the interface: a FrameLayout whose origin and size live in
 * FrameBounds layout params, plus static factories for badges, image views and text views that
 * size themselves by measuring content. The constructor runs setFrame, bindData, setupViews and
 * initViews in that order, then sets laidOut and calls onBoundsChanged, and subclasses hook in by
 * overriding those methods. After construction, setFrame calls onBoundsChanged when the size
 * changes, so subclasses relayout there. Clicks on the view, or on views it listens to, pass
 * through onClick into onViewClicked.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.action.ActionHandler;
import theme.AppGlobals;

/** A virtual base class for interface views. */
public class FramedView extends FrameLayout
        implements View.OnClickListener {

    public interface ViewListener {
        
    }

    // Public State
    public ViewListener customViewListener;
    /**
     * laidOut stays false until the constructor finishes, which keeps setFrame from calling
     * onBoundsChanged before setupViews has built the subviews; started and resumed change only in
     * the lifecycle methods below.
     */
    public boolean resumed, laidOut, started;

    // Structs
    public static final class Point {
        public Point(int x, int y) { this.x = x; this.y = y; }
        public int x, y;

        @Override public final boolean equals(Object rhs) {
            if (!(rhs instanceof Point)) return false;
            return ((Point) rhs).x == x && ((Point) rhs).y == y;
        }
    }
    public static final class Size {
        public Size(int width, int height) { this.width = width; this.height = height; }
        public int width, height;

        @Override public final boolean equals(Object rhs) {
            if (!(rhs instanceof Size)) return false;
            return ((Size) rhs).width == width && ((Size) rhs).height == height;
        }
    }
    /**
     * Stores a rectangle as FrameLayout layout params: leftMargin and topMargin hold the origin
     * relative to the parent, width and height hold the size.
     */
    public static final class FrameBounds extends LayoutParams {
        public FrameBounds() { this(FrameBounds.empty()); }
        public FrameBounds(Point position, Size size) {
            super(size.width, size.height);
            leftMargin = position.x;
            topMargin = position.y;
        }
        public FrameBounds(int x, int y, int w, int h) { this(new Point(x, y), new Size(w, h)); }
        public FrameBounds(FrameBounds rhs) { this(rhs.leftMargin, rhs.topMargin, rhs.width, rhs.height); }
        public static FrameBounds empty() {
            return new FrameBounds(0, 0, 0, 0);
        }
        public int getCenterX() { return leftMargin + width/2; }
        public int getCenterY() { return topMargin + height/2; }
        public Point getCenter() { return new Point(getCenterX(), getCenterY()); }
        public FrameBounds offset(int xOffset, int yOffset) { return new FrameBounds(leftMargin+xOffset, topMargin+yOffset, width, height); }
        /**
         * Shrinks by the offsets on every side and returns a new object; e.g. inset(8, 0) on
         * (0,0,100,40) gives (8,0,84,40), and negative offsets grow the rectangle.
         */
        public FrameBounds inset(int xOffset, int yOffset) { return new FrameBounds(leftMargin+xOffset, topMargin+yOffset, width-xOffset*2, height-yOffset*2); }

        /**
         * Gives the view's size with the origin forced to 0,0, i.e. the rectangle in the view's
         * own coordinates, or an empty rectangle when no layout params are set yet.
         */
        public static FrameBounds getBoundsOf(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            return (params == null)? empty() : new FrameBounds(0, 0, params.width, params.height);
        }
        /**
         * Unlike getBoundsOf, this keeps the position, read from margins when the params carry
         * them; the view must already have layout params.
         */
        public static FrameBounds getFrameOf(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            FrameBounds result = FrameBounds.empty();
            result.width = params.width;
            result.height = params.height;
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) params;
                result.leftMargin = margins.leftMargin;
                result.topMargin = margins.topMargin;
            }
            return result;
        }
        public static Point getCenterOf(View view) {
            if (view == null) return null;
            if (!(view.getLayoutParams() instanceof MarginLayoutParams)) return null;

            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            return new Point(params.leftMargin + params.width/2, params.topMargin + params.height/2);
        }
        public static void setCenterOf(View view, Point point) {
            FrameBounds frame = FrameBounds.getFrameOf(view);
            // Keeps the size and moves the origin so the centre lands on point; integer halving
            // means a 5-wide view centred at x 10 gets leftMargin 8.
            frame.leftMargin = point.x - frame.width/2;
            frame.topMargin = point.y - frame.height/2;
            view.setLayoutParams(frame);
        }
        public static void applyBounds(View view, FrameBounds bounds) {
            // FramedViews go through setFrame so they also get the minimum size and the
            // onBoundsChanged callback; other views just receive the params.
            if (view instanceof FramedView) {
                FramedView frameView = (FramedView) view;
                frameView.setFrame(bounds);
            } else {
                view.setLayoutParams(bounds);
            }
        }

        @Override public final boolean equals(Object rhs) {
            if (!(rhs instanceof FrameBounds)) return false;
            return (leftMargin == ((FrameBounds) rhs).leftMargin &&
                    topMargin == ((FrameBounds) rhs).topMargin &&
                    width == ((FrameBounds) rhs).width &&
                    height == ((FrameBounds) rhs).height);
        }
    }
    public static final class ViewConfig {
        public Badge.BadgeStyle style;
        public Integer title, image;
    }
    /**
     * Null fields are defaults that createTextView fills in and writes back into this object, so a
     * reused config keeps those defaults.
     */
    public static class TextConfig {
        public String text = null;
        public FrameBounds bounds = null;
        public Typeface font = null;
        public Float textSize = null;
        public Integer gravity = null, textColor = null;
        public int paddingH, topMargin;
        // -1 leaves the TextView its default number of lines.
        public int maxLines = -1;
    }

    // Static Constructors
    public static Badge createBadge(Context context, ViewGroup parent, ViewConfig config) {
        if (config.style == null)
            config.style = Badge.BadgeStyle.solid;

        // Create Base View
        Badge badge = new Badge(config.style, context);
        if (parent != null)
            parent.addView(badge);

        // Configure Style
        switch (config.style) {
            case solid: case solidInverted: // Text-Based
                if (config.title != null) {
                    // With a parent, this needs the parent's layout params; setTitle then replaces
                    // this frame with one fitted to the measured title.
                    int titleWidth = (parent == null)? 0 : parent.getLayoutParams().width - AppGlobals.spacing*2;
                    badge.setRect(AppGlobals.spacing, 0, titleWidth, badge.getFrame().height);
                    badge.setTitle(config.title);
                }
                break;

            case image: // Image-Based
                if (config.image != null)
                    badge.setImage(config.image);
                break;

            case empty: // Empty
                if (parent != null)
                    badge.setRect(0, 0, parent.getLayoutParams().width, parent.getLayoutParams().height);
                break;
        }

        return badge;
    }
    public static ImageView createImageView(Context context, ViewGroup parent, int resId) {
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(resId);
        ImageView imageView = new ImageView(context);
        if (parent != null)
            parent.addView(imageView);
        // Sized to the bitmap's pixel dimensions at origin 0,0; the resource has to be a
        // BitmapDrawable for the cast above.
        imageView.setLayoutParams(new FrameBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight()));
        imageView.setImageDrawable(drawable);

        return imageView;
    }
    public static TextView createTextView(Context context, ViewGroup parent, TextConfig config) {
        if (config.bounds == null) config.bounds = FrameBounds.empty();
        if (config.font == null) config.font = AppGlobals.defaultTypeface;
        if (config.textSize == null) config.textSize = AppGlobals.defaultTextSize;
        if (config.gravity == null) config.gravity = Gravity.LEFT;
        if (config.textColor == null) config.textColor = Color.WHITE;

        // Layout Logic
        FrameBounds bounds = new FrameBounds(config.bounds);
        // A zero width lets the text use the parent's width, or 99999 when there is no parent size
        // to read.
        if (bounds.width == 0)
            bounds.width = (parent == null || parent.getLayoutParams() == null)? 99999 : parent.getLayoutParams().width;
        // Padding narrows the box on both sides, e.g. width 200 with paddingH 10 gives leftMargin
        // +10 and width 180; topMargin comes from config, replacing the one in bounds.
        bounds.leftMargin += config.paddingH;
        bounds.width -= config.paddingH * 2;
        bounds.topMargin = config.topMargin;

        // Configure TextView
        TextView textView = new TextView(context);
        if (parent != null)
            parent.addView(textView);
        textView.setTypeface(config.font);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
        textView.setGravity(config.gravity);
        textView.setTextColor(config.textColor);

        // Configure Text
        LayoutParams result = new FrameBounds(bounds);
        if (config.text != null) {
            textView.setText(config.text);
            // Measuring with the padded width as an upper bound wraps long text and shrinks the
            // frame to the text; with centred gravity and a parent, the frame is then re-centred
            // on the padded box, e.g. a box at 10 and 180 wide with 60-wide text gives leftMargin
            // 70.
            Size size = measureView(textView, result.width);
            result.width = size.width;
            result.height = size.height;
        }

        // Center horizontally within the bounds
        if (parent != null && (config.gravity == Gravity.CENTER || config.gravity == Gravity.CENTER_HORIZONTAL))
            result.leftMargin = bounds.getCenterX() - result.width/2;
        textView.setLayoutParams(result);

        textView.setClickable(false);
        return textView;
    }

    // View Accessors
    private ViewGroup getParentView() {
        // Returns null when detached or when the parent is not a ViewGroup, which makes
        // bringToFront and removeFromParent do nothing in those cases.
        if (getParent() == null)
            return null;
        else if (!(getParent() instanceof ViewGroup))
            return null;
        else
            return (ViewGroup) getParent();
    }

    // Creates a badge in the given parent that reports its clicks to this view
    public final Badge addBadge(ViewGroup parent, ViewConfig config) {
        Badge badge = createBadge(getContext(), parent, config);
        // setOnClickListener also marks the badge clickable, and onClick hands its taps to this
        // view's onViewClicked.
        badge.setOnClickListener(this);
        return badge;
    }

    // Collects the given view and its descendants (except this view) that are of the given type
    public final <T extends View> void collectViews(Class<T> type, View view, ArrayList<T> result) {
        // Pre-order depth-first walk that appends to result without clearing it; only this exact
        // view is skipped, so its children are still visited.
        if (view != this && type.isInstance(view))
            result.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectViews(type, group.getChildAt(i), result);
        }
    }

    // View Lifetime
    public FramedView() {
        this(null, FrameBounds.empty(), null);
    }
    public FramedView(Context context) {
        this(context, FrameBounds.empty(), null);
    }
    public FramedView(Context context, Object data) {
        // Passes a null frame, so setFrame returns at once and the view has no layout params until
        // some are applied later.
        this(context, null, data);
    }
    public FramedView(Context context, FrameBounds frame, Object data) {
        // Subclass overrides of bindData, setupViews, initViews and onBoundsChanged run inside
        // this constructor, before the subclass's own field initializers, so subclasses set up
        // state in bindData and leave those fields without initializers.
        super(context);
        setFrame(frame);

        // Reset State
        bindData(data);
        setupViews();
        initViews();

        // State Callback
        laidOut = true;
        // Called once here regardless of size, since setFrame skipped the callback while laidOut
        // was false.
        onBoundsChanged();
    }

    // Layout Persistence
    public FrameBounds getFrame() { return FrameBounds.getFrameOf(this); }
    public FrameBounds getBounds() { return FrameBounds.getBoundsOf(this); }
    public static Size measureView(View view, int width) {
        // A positive width caps the measured width (AT_MOST) so text can wrap; zero or less leaves
        // it unconstrained, and height is always unconstrained.
        int wmSpec = MeasureSpec.makeMeasureSpec(width, (width > 0)? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int hmSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(wmSpec, hmSpec);
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    public Point getCenter() {
        return getFrame().getCenter();
    }

    // Layout Modification
    public final void moveCenterTo(int x, int y) {
        FrameBounds frame = FrameBounds.getFrameOf(this);
        // Keeps the current size; e.g. a 40x20 view centred at (100,50) gets origin (80,40).
        setRect(x - frame.width/2, y - frame.height/2, frame.width, frame.height);
    }
    @Override public final void bringToFront() {
        if (getParentView() == null)
            return;
        getParentView().bringChildToFront(this);
    }
    public final void removeFromParent() {
        if (getParentView() == null)
            return;
        getParentView().removeView(this);
    }
    public void onStart() {
        started = true;
        refresh();
    }
    public void onStop() {
        started = false;
    }

    public void onResume() { resumed = true; }
    public void onPause() { resumed = false; }

    // Data Construction
    public void bindData(Object data) { }
    public void setupViews() {
        setClipChildren(true);
        setClickable(false);
    }
    public void initViews() { }

    // Data Refresh
    public void refresh() { }
    public void onViewClicked(View view) { }
    /**
     * Final so every click reaching this listener, from the view itself or from children given it
     * as listener, ends in the overridable onViewClicked.
     */
    @Override public final void onClick(View view) { onViewClicked(view); }
    
    // Data Callback
    public final void notifyCallback(ActionHandler callback) { if (callback != null) callback.handle(false, false); }
    public void onBoundsChanged() { }
    public void onHeightShrink(int delta) { }
    public void onPreviousHeightDelta(int delta) { }

    // Setter Overrides
    public final void setRect(int x, int y, int w, int h) {
        setFrame(new FrameBounds(x, y, w, h));
    }
    public void setFrame(FrameBounds frame) {
        if (frame == null) return;
        // Compares against the previous params, which read as an empty rectangle before any were
        // set, so the first non-zero frame counts as a size change.
        FrameBounds lastBounds = FrameBounds.getBoundsOf(this);
        boolean sizeChanged = lastBounds.width != frame.width || lastBounds.height != frame.height;

        // Base Implementation
        setLayoutParams(frame);
        setMinimumHeight(frame.height);
        setMinimumWidth(frame.width);

        // State Callback
        if (laidOut && sizeChanged) {
            // Moves that keep the size do not call this, and nothing fires before the constructor
            // sets laidOut.
            onBoundsChanged();
        }
    }
    @Override public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Clickability follows the listener, so passing null makes the view ignore taps again.
        setClickable(listener != null);
    }
    public void setCustomViewListener(ViewListener listener) {
        customViewListener = listener;
    }
    public void setCenter(Point point) {
        moveCenterTo(point.x, point.y);
    }
}
