/*
 * Builds a white panel with an optional 44dp toolbar (bottom divider, centred title, menu badge)
 * above a scroll view whose single content panel holds the screen's views. setupViews reads
 * container and rtlExempt, which bindData assigns. initViews then mirrors the whole view tree for
 * right-to-left layouts and resizes the content panel to fit its visible children. The lifecycle
 * methods pass the container's bind, start, resume, pause and stop states to notifyCallback, and
 * onStart and onStop add and remove the panel from container.viewListeners. scrollOffset records a
 * height shrink and is cleared when the keyboard is hidden or the previous height returns.
 */
package app.assessment;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashSet;

import org.telbelix.asdas_calculator.MainActivity;
import org.telbelix.asdas_calculator.R;

import app.action.ActionHandler;
import app.model.AssessmentItem;
import app.model.Notifier;
import app.model.ObservableModel;
import theme.AppGlobals;
import app.media.Badge;
import app.media.FramedView;

public class RtlPanel extends FramedView implements ObservableModel.ViewListener, View.OnFocusChangeListener, Notifier.ResultListener<Object>, FramedView.ViewListener, TextWatcher {
    /**
     * Views whose text mirrorForRtl does not rewrite and whose images it does not flip; their
     * position is still mirrored.
     */
    public HashSet<View> rtlExempt;

    public FramedView toolbar;
    public Badge menuButton;

    public TextView titleView;

    public ScrollView scrollView;
    public FramedView contentPanel;

    public AssessmentItem container;

    /**
     * Holds the first positive value from onHeightShrink until hideKeyboard or onPreviousHeightDelta
     * resets it to zero.
     */
    public int scrollOffset;


    /**
     * Subclasses override this to give the toolbar a title; null leaves the toolbar without a
     * title view.
     */
    public String getTitle () {
        return null;
    }

    /**
     * Returning false skips the toolbar, so the scroll view keeps the panel's full bounds.
     */
    public boolean hasToolbar () {
        return true;
    }

    @Override
    public void setupViews () {
        super.setupViews();
        setBackgroundColor(Color.WHITE);
        if (hasToolbar()) {
            toolbar = new FramedView(getContext());
            addView(toolbar);
            toolbar.setFrame(new FrameBounds(0, 0, getBounds().width, AppGlobals.dp(44)));
            toolbar.setBackgroundColor(Color.WHITE);

            final FramedView toolbarBottomBorder = new FramedView(getContext());
            toolbar.addView(toolbarBottomBorder);
            // The divider fills the toolbar's last dividerWidth pixels; e.g. a toolbar 88 px high
            // with a 2 px divider puts it at y 86.
            toolbarBottomBorder.setRect(0, toolbar.getBounds().height - AppGlobals.dividerWidth
                    , toolbar.getBounds().width, AppGlobals.dividerWidth);
            toolbarBottomBorder.setBackgroundColor(AppGlobals.colorDivider);

            final String title = getTitle();
            if (title != null) {
                final TextConfig titleConfig = new TextConfig();
                titleConfig.text = title;
                titleConfig.bounds = toolbar.getBounds();
                titleConfig.font = AppGlobals.typeface;
                titleConfig.textSize = AppGlobals.titleSize;
                titleConfig.textColor = AppGlobals.colorText;
                // The title spans the whole toolbar, so CENTER gravity centres it across the full
                // width, and long titles end in an ellipsis.
                titleView = FramedView.createTextView(getContext(), toolbar, titleConfig);

                titleView.setGravity(Gravity.CENTER);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }

            final ActionHandler menuAction = container.actionHandler;
            // The menu badge exists only when the container has an action handler that reports
            // itself available; otherwise menuButton stays null.
            if (menuAction != null && menuAction.isAvailable()) {
                final ViewConfig config = new ViewConfig();
                config.style = Badge.BadgeStyle.image;
                config.image = R.mipmap.ic_menu;
                menuButton = addBadge(toolbar, config);
                rtlExempt.add(menuButton);

                // Centred vertically, with its left edge at twice spacing; e.g. spacing 8 and
                // width 24 give a centre x of 28.
                menuButton.setCenter(new Point(AppGlobals.spacing * 2 + (menuButton.getFrame().width / 2)
                        , toolbar.getBounds().height / 2));
                menuButton.setFrame(menuButton.getFrame().inset(-AppGlobals.spacing, -AppGlobals.spacing));
            }

        }

        // The scroll view starts below the toolbar; e.g. a panel 800 high with a toolbar at 0 of
        // height 88 gives a top of 88 and a height of 712.
        final FrameBounds panelBounds = getBounds();
        if (toolbar != null) {
            panelBounds.topMargin = toolbar.getFrame().topMargin
                                  + toolbar.getFrame().height;
            panelBounds.height -= panelBounds.topMargin;
        }
        scrollView = new ScrollView (getContext());
        // Index 0 puts the scroll view first in drawing order, so the toolbar is drawn over it.
        addView(scrollView, 0);
        scrollView.setLayoutParams(panelBounds);
        contentPanel = new FramedView(getContext());
        scrollView.addView(contentPanel);
        // The content panel starts at the panel's size; fitContentFrame resizes it once the
        // children are in place.
        contentPanel.setFrame(getBounds());
    }

    /**
     * Clears scrollOffset first, so it is reset even when nothing has focus. If a view has focus,
     * the soft keyboard is hidden and focus moves to this panel, taking it away from the focused
     * field.
     */
    public final void hideKeyboard () {
        final boolean adjustedScroll = scrollOffset > 0;
        if (adjustedScroll && scrollOffset != 0) {
            scrollOffset = 0;
        }
        final View v = MainActivity.instance.getCurrentFocus();
        if (v == null)
            return;
        InputMethodManager inputManager
                = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        setFocusable (true);
        setFocusableInTouchMode (true);
        requestFocus();
    }

    /**
     * The content frame always starts at the origin and reaches the furthest right and bottom
     * edges of the non-GONE children, so the scroll view scrolls over exactly that area; e.g.
     * children at (0,0,100,50) and (20,60,80,40) reach right 100 and bottom 100.
     */
    public final void fitContentFrame () {
        if (contentPanel == null)
            return;

        FrameBounds newBounds = FrameBounds.empty();
        for (int i = 0; i < contentPanel.getChildCount(); ++i) {
            final View child = contentPanel.getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            // grow the bounds to also cover this child
            final FrameBounds childBounds = FrameBounds.getFrameOf(child);
            final FrameBounds union = new FrameBounds();
            union.leftMargin = Math.min(childBounds.leftMargin, newBounds.leftMargin);
            union.topMargin = Math.min(childBounds.topMargin, newBounds.topMargin);
            union.width = Math.max(childBounds.leftMargin + childBounds.width
                    , newBounds.leftMargin + newBounds.width) - union.leftMargin;
            union.height = Math.max(childBounds.topMargin + childBounds.height
                    , newBounds.topMargin + newBounds.height) - union.topMargin;
            newBounds = union;
        }

        contentPanel.setFrame(new FrameBounds(0, 0, newBounds.leftMargin + newBounds.width
                , newBounds.topMargin + newBounds.height));
    }

    @Override
    public void initViews () {
        // Mirroring runs before fitting so the union is taken over the children's mirrored
        // positions.
        mirrorForRtl(this);
        fitContentFrame();
    }

    /**
     * Does nothing unless the app's layout direction is right-to-left; otherwise it handles this
     * view and then recurses through every descendant.
     */
    public final void mirrorForRtl (final View v) {
        int dir = AppGlobals.context.getResources().getConfiguration().getLayoutDirection();

        final boolean isRtl = dir == View.LAYOUT_DIRECTION_RTL;
        if (!isRtl)
            return;

        if (v.getParent() instanceof View) {
            FrameBounds viewBounds = FrameBounds.getFrameOf(v);
            // The view's left edge moves to the parent's width minus its right edge; e.g. parent
            // width 400, left 20 and width 100 give a new left of 280.
            viewBounds.leftMargin = ((View) v.getParent()).getLayoutParams().width - viewBounds.leftMargin - viewBounds.width;
            FrameBounds.applyBounds(v, viewBounds);
        }

        if (v instanceof TextView) {
            final TextView tv = (TextView) v;
            if (!rtlExempt.contains(tv) && tv.getText() != null) {
                Log.d("RtlPanel", tv.getText().toString());
                // mark the text as right-to-left and turn direction tags into Unicode marks
                tv.setText("{rtl}" + tv.getText().toString());
                tv.setText(tv.getText().toString().replace("{ltr}", "\u200e"));
                tv.setText(tv.getText().toString().replace("{rtl}", "\u200f"));
                Log.d("RtlPanel", tv.getText().toString());
            }
            // Text aligned to the left is switched to right alignment.
            if ((tv.getGravity() & Gravity.LEFT) == Gravity.LEFT)
                tv.setGravity(tv.getGravity() - Gravity.LEFT + Gravity.RIGHT);
        } else if (v instanceof ImageView && !rtlExempt.contains(v)) {
            // Images not in rtlExempt are flipped horizontally by a negative x scale.
            v.setScaleX(-1.0F);
        }


        // Each child is mirrored within its own parent's width, so nested layouts flip level by
        // level.
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); ++i) {
                mirrorForRtl(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onViewClicked (View v) {
        // Every click hides the keyboard first; only the menu button runs the container's action
        // handler.
        hideKeyboard();
        if (v == menuButton)
            container.actionHandler.run();
    }

    @Override
    public final void onHeightShrink (final int delta) {
        if (scrollOffset > 0)
            return;
        scrollOffset = delta;
    }

    @Override
    public final void onPreviousHeightDelta (final int delta) {
        if (scrollOffset == 0)
            return;
        scrollOffset = 0;
    }

    @Override
    public void onChanged (ObservableModel object, String name) {

    }

    public RtlPanel (AssessmentItem container, FrameBounds frameBounds, Context context) {
        super (context, frameBounds, container);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Registers as a listener at most once; onStop removes it again.
        notifyCallback(container.startState);
        if (titleView != null)
            titleView.setLayoutParams(toolbar.getBounds());

        if (!container.viewListeners.contains(this))
            container.viewListeners.add(this);
        refresh();
    }

    @Override
    public void onResume()
    {
        // The flag is set before the callback, so the resume state is reported with resumed
        // already true.
        resumed = true;
        notifyCallback(container.resumeState);
    }

    @Override public final void onFocusChange (View v, boolean hasFocus) {
        if (!hasFocus)
            return;

        if (v != null && v instanceof EditText == false)
            return;
    }

    @Override
    public final void onPause() {
        resumed = false;
        notifyCallback(container.pauseState);
        // The pause state is reported before the keyboard is hidden and scrollOffset cleared.
        hideKeyboard();
    }

    @Override
    public final void onStop()
    {
        started = false;

        // The panel stops receiving model changes before the stop state is reported.
        if (container.viewListeners.contains(this))
            container.viewListeners.remove(this);

        notifyCallback(container.stopState);
    }

    @Override
    public final void afterTextChanged (Editable s)
    {

    }

    @Override
    public final void onCleared ()
    {

    }

    @Override
    public void bindData (Object item) {
        // An item that is not an AssessmentItem throws ClassCastException. Each bind makes a new
        // rtlExempt, so exemptions from an earlier bind are dropped.
        container = (AssessmentItem) item;
        rtlExempt = new HashSet<>();

        notifyCallback(container.bindState);
    }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged (final CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void onReady ()
    {

    }

    public AssessmentItem getContainer () {
        return container;
    }

}
