/*
 * Shows the options as equal-width text segments inside a rounded accent outline, with accent
 * dividers between neighbours. The options array arrives as the FramedView data, so bindData
 * creates the lists and setupViews builds one TextView per option and a divider after each option
 * but the last. A tap goes through onViewClicked, which records the option, restyles through
 * refresh and forwards the choice; layoutOptions places the segments again whenever the size
 * changes.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.assessment.CalculatorPage;
import strings.StringRes;
import theme.AppGlobals;

/** A widget to pick a single value from a list of options. */
public final class SegmentControl
        extends FramedView {

    // Data
    public Integer options[];
    /**
     * Holds an option value, not an index; null means no segment is highlighted.
     */
    public Integer selectedOption;
    public SelectionListener listener;

    // Sub Views
    public ArrayList<TextView> optionViews;
    public ArrayList<FramedView> dividers;

    public interface SelectionListener {
    }

    @Override public final void refresh() {
        // All dividers are shown first so one hidden for an earlier selection reappears; divider i
        // sits between options i and i+1, and both dividers beside the selected option are hidden
        // so its filled background is not cut.
        for (FramedView divider : dividers)
            divider.setVisibility(VISIBLE);
        for (int i = 0; i < options.length; i++) {
            // Option values must be non-null for the equals below, and equal duplicates are all
            // highlighted.
            Integer option = options[i];
            TextView optionView = optionViews.get(i);
            FramedView leftDiv = (options.length > 0 && i > 0)? dividers.get(i-1) : null;
            FramedView rightDiv = (options.length > 0 && i < options.length-1)? dividers.get(i) : null;

            // Update selected background
            if (option.equals(selectedOption)) {
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(AppGlobals.cornerRadius);
                bg.setColor(AppGlobals.accentColor);
                optionView.setBackground(bg);
                optionView.setTextColor(Color.WHITE);
                if (leftDiv != null)
                    leftDiv.setVisibility(GONE);
                if (rightDiv != null)
                    rightDiv.setVisibility(GONE);
            } else {
                optionView.setBackgroundResource(android.R.color.transparent);
                optionView.setTextColor(AppGlobals.accentColor);
            }
        }
    }

    @Override public final void onBoundsChanged() {
        layoutOptions();
    }

    public final void layoutOptions() {
        // Options must be non-empty, since the width is divided by their count; integer division
        // leaves the remainder unused at the right, e.g. 301 px over 3 options gives three 100 px
        // segments.
        int segmentWidth = getBounds().width / options.length;
        for (int i = 0; i < optionViews.size(); i++) {
            FrameBounds segment = new FrameBounds(i * segmentWidth, 0, segmentWidth, getBounds().height);
            FrameBounds.applyBounds(optionViews.get(i), segment);
            // Each divider starts at the right edge of its segment and spans the full height.
            if (i < options.length-1)
                dividers.get(i).setRect(segment.leftMargin + segment.width, 0, AppGlobals.strokeWidth, getBounds().height);
        }
    }

    @Override public final void bindData(Object data) {
        options = (Integer[]) data;
        // Created here because setupViews runs inside the FramedView constructor, before any field
        // initializer of this class would run.
        optionViews = new ArrayList<TextView>();
        dividers = new ArrayList<FramedView>();
    }

    @Override public final void setupViews() {
        super.setupViews();

        // Create Frame
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(AppGlobals.cornerRadius);
        frame.setStroke(AppGlobals.dp(1.0F), AppGlobals.accentColor);
        setBackground(frame);

        // Create Options
        for (int i = 0; i < options.length; i++) {
            Context ctx = getContext();
            TextConfig tc = new TextConfig();
            tc.text = StringRes.getString(options[i]);
            tc.textSize = AppGlobals.optionTextSize;
            tc.gravity = Gravity.CENTER;
            // The measured width is replaced by layoutOptions, and this control as click listener
            // routes taps into onViewClicked.
            TextView optionView = createTextView(ctx, this, tc);
            optionViews.add(optionView);
            optionView.setOnClickListener(this);

            // Create Divider
            if (i < options.length-1) {
                FramedView divider = new FramedView(getContext());
                addView(divider);
                dividers.add(divider);
                divider.setBackgroundColor(AppGlobals.accentColor);
            }
        }

        layoutOptions();
        refresh();
    }

    @Override public final void onViewClicked(View v) {
        // Only option segments change the selection; other views are ignored.
        if (!optionViews.contains(v)) return;
        Integer option = options[optionViews.indexOf(v)];
        selectedOption = option;
        refresh();

        // Notify
        if (listener != null) {
            // The listener must be a CalculatorPage, because any other SelectionListener fails this
            // cast. Only that page's own optionPicker forwards the selection.
            CalculatorPage panel = (CalculatorPage) listener;
            if (this == panel.optionPicker)
                panel.model.selectionHandler.handle(selectedOption, false);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public Integer getOptionSelected() {
        return selectedOption;
    }

    public void setOptionSelected(Integer option) {
        // Unlike a tap, this does not notify the listener.
        selectedOption = option;
        refresh();
    }

    public SegmentControl(Integer[] options, Context context) {
        super(context, options);
    }
}
