/*
 * Builds the calculator result screen. At the top is a panel listing the input items and their
 * values. Below it a coloured result panel shows the rounded score, and when the result has a
 * scale there is also a banded bar with a marker arrow and a note, followed by the action buttons.
 * bindData stores the ResultModel and fills the threshold and colour lists. setupViews then places
 * every view with absolute frames derived from the views above it, so it depends on bindData's
 * fields. onResume colours the result panel and the overlay arrow by the score's band. Clicks run
 * the model's back or new action, or render the screen down to the note (or result panel) into a
 * bitmap for the model's share handler.
 */
package app.assessment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.telbelix.asdas_calculator.R;

import app.media.Badge;
import app.media.FramedView;
import app.model.AssessmentItem;
import app.model.CalculatorItem;
import app.model.ResultModel;
import app.state.AppState;
import strings.StringRes;
import theme.AppGlobals;

public final class CalculatorResultPage extends RtlPanel {

    @Override
    public final String getTitle()
    {
        // result is assigned only in bindData, so the title can only be read after data has been
        // bound.
        return StringRes.getString(result.titleRes);
    }

    public ResultModel result;

    /**
     * Upper bounds of the four score bands in ascending order. Index i lines up with barColors and
     * with the band label chosen in setupViews, and the last value is the full length of the bar.
     */
    public ArrayList<Double> thresholds;
    public ArrayList<Integer> barColors;
    /**
     * Height in pixels of the white strips drawn at the top and bottom of the result panel; the
     * marker arrow is positioned relative to the bottom strip.
     */
    public int gap;

    /**
     * Overlay copy of the marker arrow; onResume picks its image by score. It stays null when the
     * result has no scale.
     */
    public ImageView arrowView;
    public FramedView upperPanel, barPanel, lowerPanel;

    public Badge backButton, newButton, shareButton;
    public TextView noteView;

    /**
     * DecimalFormat rounds half-even, so with the pattern set in bindData 2.46 prints as "2.5" and
     * 2.0 as "2".
     */
    public DecimalFormat formatter;


    @Override
    public final void onViewClicked(View view)
    {
        super.onViewClicked(view);

        if (view == backButton)
            result.backAction.run();

        else if (view == newButton)
            result.newAction.run();

        else if (view == shareButton)
        {
            FramedView panel = contentPanel;
            // The captured image ends at the note when there is one, otherwise at the result
            // panel. The buttons are added after both, so they are left out of the image.
            View lastChild = noteView != null ? noteView : lowerPanel;
            Drawable bg = panel.getBackground();
            // White is applied only for the capture; the saved background is restored right after
            // drawing.
            panel.setBackgroundColor(Color.WHITE);


            // Children are walked in insertion order and the loop stops at lastChild, so h ends as
            // lastChild's bottom edge rather than the maximum bottom over all children.
            int h = 0;
            for (int i = 0; i < panel.getChildCount(); i++)
            {
                View child = panel.getChildAt(i);
                FrameLayout.LayoutParams childFrame = FramedView.FrameBounds.getFrameOf(child);
                h = childFrame.topMargin+childFrame.height;

                if (child == lastChild)
                    break;
            }
            // Lays the panel out at the captured height so that draw renders exactly that area at
            // the frame width.
            panel.layout(0, 0, panel.getLayoutParams().width, h);

            Bitmap bitmap = Bitmap.createBitmap(panel.getLayoutParams().width, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            panel.draw(canvas);
            panel.setBackground(bg);

            ResultModel.BitmapPayload payload = new ResultModel.BitmapPayload(bitmap);
            result.shareHandler.handle(payload, false);
        }
    }


    @Override
    public final void bindData(Object data)
    {
        super.bindData(data);

        // Any object other than a ResultModel makes this cast throw ClassCastException.
        result = (ResultModel) data;
        // The list is rebuilt on every bind, so binding repeatedly does not pile up entries.
        thresholds = new ArrayList<>();
        thresholds.add(1.3);
        thresholds.add(2.1);
        thresholds.add(3.5);
        thresholds.add(4.2);

        // Colour i belongs to the band that ends at thresholds[i]. Both the bar segments and
        // onResume rely on this alignment.
        barColors = new ArrayList<>();
        barColors.add(AppGlobals.inactiveColor);
        barColors.add(AppGlobals.moderateColor);
        barColors.add(AppGlobals.highColor);
        barColors.add(AppGlobals.veryHighColor);

        // The pattern keeps at least one integer digit and at most one fraction digit, using the
        // default locale's decimal separator.
        formatter = new DecimalFormat("#0.#", DecimalFormatSymbols.getInstance());
        gap = AppGlobals.dp(2);
    }


    @Override
    public final void setupViews()
    {
        super.setupViews();

        FramedView.FrameBounds layoutParams;
        FramedView.TextConfig tcfg;
        FramedView.ViewConfig vcfg;

        ArrayList<View> labels;

        int count, w;
        int indentLeft, indentTop, indentRight, indentBottom;


        // *** INPUT PANEL ***

        upperPanel = new FramedView(getContext());
        // The input panel starts at the top of the content panel with zero height; its height is
        // set once its rows are laid out.
        contentPanel.addView(upperPanel);
        upperPanel.setRect(0, 0, contentPanel.getBounds().width, 0);
        upperPanel.setBackgroundColor(AppGlobals.inputPanelColor);

        // Device type 1 gets a list layout with one row per item, and an image back button on the
        // left.
        if (AppState.deviceType == 1)
        {
            vcfg = new FramedView.ViewConfig();
            vcfg.style = Badge.BadgeStyle.image;
            vcfg.image = R.mipmap.ic_arrow_back_gray;
            backButton = addBadge(upperPanel, vcfg);

            // These two frame changes first shift the back badge right by one spacing, then grow
            // it by one spacing on every side.
            backButton.setFrame(backButton.getBounds().offset(AppGlobals.spacing, 0));
            backButton.setFrame(backButton.getFrame().inset(-AppGlobals.spacing, -AppGlobals.spacing));

            indentRight = indentLeft = AppGlobals.spacing;
            indentTop = indentBottom = AppGlobals.spacing;


            // Each item becomes a row: the value is right-aligned, and the name fills the space
            // between the back button and the value.
            for (CalculatorItem item : result.items)
            {
                indentTop += AppGlobals.spacing;

                tcfg = new FramedView.TextConfig();
                tcfg.text = item.value;
                tcfg.textSize = AppGlobals.textSizeNormal;
                tcfg.textColor = Color.BLACK;
                TextView valueView = FramedView.createTextView(getContext(), upperPanel, tcfg);
                layoutParams = FramedView.FrameBounds.getFrameOf(valueView);
                // w is the x offset that puts the value's right edge one indentRight in from the
                // panel's right edge.
                w = upperPanel.getBounds().width - indentLeft - indentRight - valueView.getLayoutParams().width;
                FramedView.FrameBounds.applyBounds(valueView, layoutParams.offset(w, indentTop));

                tcfg = new FramedView.TextConfig();
                tcfg.text = StringRes.getString(item.nameId);
                layoutParams = FramedView.FrameBounds.getFrameOf(valueView);
                // The name's width is the gap between the back button's right edge and the value's
                // left edge, minus both indents.
                w = layoutParams.leftMargin - (backButton.getFrame().leftMargin + backButton.getFrame().width) - indentRight - indentLeft;
                tcfg.bounds = new FramedView.FrameBounds(0, 0, w, 0);
                tcfg.textSize = AppGlobals.textSizeNormal;
                tcfg.textColor = Color.BLACK;
                TextView nameView = FramedView.createTextView(getContext(), upperPanel, tcfg);
                layoutParams = FramedView.FrameBounds.getFrameOf(nameView);
                int xOffset = backButton.getFrame().leftMargin+backButton.getFrame().width+AppGlobals.spacing;
                FramedView.FrameBounds.applyBounds(nameView, layoutParams.offset(xOffset, indentTop));

                // Both views are centred within the taller one's height. Example: heights 40 and
                // 30 give mh = 40, and the shorter view moves down by 5.
                int mh = Math.max(valueView.getLayoutParams().height, nameView.getLayoutParams().height);
                FramedView.FrameBounds.applyBounds(valueView, FramedView.FrameBounds.getFrameOf(valueView).offset(0, (mh-valueView.getLayoutParams().height)/2));
                FramedView.FrameBounds.applyBounds(nameView, FramedView.FrameBounds.getFrameOf(nameView).offset(0, (mh-nameView.getLayoutParams().height)/2));
                indentTop += mh;
            }

            FramedView.FrameBounds ub = upperPanel.getFrame();
            // The bottom indent is added twice below the last row.
            ub.height = indentTop + indentBottom * 2;
            upperPanel.setFrame(ub);

            // The back button can only be centred vertically now that the panel's final height is
            // known.
            backButton.moveCenterTo(backButton.getCenter().x, upperPanel.getBounds().getCenterY());
        }
        else
        {
            // Other device types get one column per item, with equal indents between columns and
            // at both ends.
            indentLeft = indentBottom = indentRight = indentTop =  AppGlobals.spacing * 2;

            // Example: width 1000, three items and an indent of 20 give columns (1000 - 4*20)/3 =
            // 306 px wide. The item count is a divisor here, so at least one item is required.
            w = (upperPanel.getBounds().width - (1+result.items.size()) * indentLeft) / result.items.size();
            labels = new ArrayList<>();
            int h = 0;

            for (CalculatorItem item : result.items)
            {
                tcfg = new FramedView.TextConfig();
                tcfg.text = StringRes.getString(item.nameId);
                tcfg.bounds = new FramedView.FrameBounds(0, 0, w, 0);
                tcfg.textSize = AppGlobals.textSizeMedium;
                tcfg.gravity = Gravity.CENTER;
                tcfg.textColor = Color.BLACK;
                TextView textView = FramedView.createTextView(getContext(), upperPanel, tcfg);
                labels.add(textView);
                // h becomes the tallest label's height; every label is aligned against it below.
                h = Math.max(h, textView.getLayoutParams().height);
            }

            int bottom = 0;
            for (count = 0; count < result.items.size(); count++)
            {
                TextView textView = (TextView) labels.get(count);

                int xPos = indentLeft + count * (indentLeft + w);
                int xc = xPos + w/2;
                // Putting the centre at indentTop + h - height/2 places each label's bottom at
                // indentTop + h, so labels of different heights line up at their bottoms.
                int yc = indentTop + h - textView.getLayoutParams().height/2;

                layoutParams = FramedView.FrameBounds.getFrameOf(textView);
                layoutParams.leftMargin = xc - layoutParams.width/2;
                layoutParams.topMargin = yc - layoutParams.height/2;
                textView.setLayoutParams(layoutParams);

                tcfg = new FramedView.TextConfig();
                tcfg.text = result.items.get(count).value;
                tcfg.bounds = new FramedView.FrameBounds(xPos, 0, w, 0);
                layoutParams = FramedView.FrameBounds.getFrameOf(textView);
                // Each value sits one spacing below its label and spans the same column width.
                tcfg.topMargin = layoutParams.topMargin + layoutParams.height + AppGlobals.spacing;
                tcfg.textSize = AppGlobals.textSizeLarge;
                tcfg.gravity = Gravity.CENTER;
                tcfg.textColor = Color.BLACK;
                layoutParams = FramedView.FrameBounds.getFrameOf(FramedView.createTextView(getContext(), upperPanel, tcfg));
                // bottom tracks the lowest value text and is used to size the panel.
                bottom = Math.max(bottom, layoutParams.topMargin + layoutParams.height);
            }

            FramedView.FrameBounds ub = upperPanel.getFrame();
            ub.height = bottom + indentBottom;
            upperPanel.setFrame(ub);
        }


        // *** RESULT PANEL ***

        indentTop = AppGlobals.spacing * (AppState.deviceType == 1 ? 3 : 5);

        lowerPanel = new FramedView(getContext());
        contentPanel.addView(lowerPanel);
        // The result panel starts directly below the input panel's final frame.
        lowerPanel.setRect(0, upperPanel.getFrame().topMargin+upperPanel.getFrame().height, contentPanel.getBounds().width, 0);
        lowerPanel.setBackgroundColor(AppGlobals.resultPanelColor);


        tcfg = new FramedView.TextConfig();
        tcfg.text = StringRes.getString(result.resultName);
        tcfg.topMargin = indentTop;
        tcfg.font = AppGlobals.regularFont;
        tcfg.textSize = AppState.deviceType == 1 ? AppGlobals.textSizeLarge : AppGlobals.textSizeLarger;
        tcfg.gravity = Gravity.CENTER;
        // Black at alpha 140 of 255 renders as translucent dark text on the band colour.
        tcfg.textColor = Color.argb(140, 0, 0, 0);
        TextView resultNameView = FramedView.createTextView(getContext(), lowerPanel, tcfg);


        tcfg = new FramedView.TextConfig();
        tcfg.text = formatter.format(result.score);
        layoutParams = FramedView.FrameBounds.getFrameOf(resultNameView);
        tcfg.topMargin = layoutParams.topMargin + layoutParams.height;
        tcfg.font = AppGlobals.boldFont;
        tcfg.textSize = AppState.deviceType == 1 ? AppGlobals.textSizeHuge : AppGlobals.textSizeGiant;
        tcfg.gravity = Gravity.CENTER;
        tcfg.textColor = Color.argb(140, 0, 0, 0);
        TextView scoreValueView = FramedView.createTextView(getContext(), lowerPanel, tcfg);

        // metrics.top is negative, so the first offset moves the score up by its height minus the
        // font's top extent, pulling it toward the name. The second offset then adds two spacings
        // back.
        Paint.FontMetrics metrics = scoreValueView.getPaint().getFontMetrics();
        FramedView.FrameBounds.applyBounds(
                scoreValueView, FramedView.FrameBounds.getFrameOf(scoreValueView).offset(0, -(int) metrics.top - scoreValueView.getLayoutParams().height));
        FramedView.FrameBounds.applyBounds(
                scoreValueView, FramedView.FrameBounds.getFrameOf(scoreValueView).offset(0, AppGlobals.spacing * 2));

        // Without a scale the panel takes the neutral colour in onResume, and the text is switched
        // to white.
        if (!result.hasScale)
        {
            resultNameView.setTextColor(Color.WHITE);
            scoreValueView.setTextColor(Color.WHITE);
        }

        FramedView.FrameBounds ub = lowerPanel.getFrame();
        layoutParams = FramedView.FrameBounds.getFrameOf(scoreValueView);
        // The panel ends indentTop below the score view, less the font descent, so the bottom gap
        // is measured closer to the digits' baseline.
        ub.height = (int) (layoutParams.topMargin + layoutParams.height + indentTop - metrics.descent);
        lowerPanel.setFrame(ub);


        FramedView gapPanel;
        // Two strips are made: pass 0 stays at the panel top, pass 1 is moved to the panel bottom.
        for (count = 0; count <= 1; count++)
        {
            gapPanel = new FramedView(getContext());
            lowerPanel.addView(gapPanel);
            gapPanel.setRect(0, 0, lowerPanel.getBounds().width, gap);
            gapPanel.setBackgroundColor(Color.WHITE);
            if (count == 1)
                gapPanel.setFrame(gapPanel.getFrame().offset(0, lowerPanel.getBounds().height-gapPanel.getFrame().height));
        }


        // *** BAR PANEL ***

        if (result.hasScale)
        {
            // maxPoint, the last threshold, is the value at the bar's right end.
            double maxPoint = thresholds.get(thresholds.size()-1);
            double previousPoint = 0;
            int pointColor, pointTextId;
            double pts;
            int xOffset = 0;

            barPanel = new FramedView(getContext());
            contentPanel.addView(barPanel);
            // The bar panel sits directly under the result panel and grows to fit its children
            // afterwards.
            barPanel.setRect(0, lowerPanel.getFrame().topMargin + lowerPanel.getFrame().height, contentPanel.getBounds().width, 0);


            int spx;
            for (int i = 0; i < thresholds.size(); i++)
            {
                pts = thresholds.get(i);

                // Band labels follow threshold order. bindData adds four thresholds, so the
                // default case is not reached with those values.
                switch (i)
                {
                    case 0: pointTextId = R.string.calculator_inactive; break;
                    case 1: pointTextId = R.string.calculator_moderate; break;
                    case 2: pointTextId = R.string.calculator_high; break;
                    case 3: pointTextId = R.string.calculator_very_high; break;
                    default: pointTextId = 0;
                }

                FramedView pointPanel = new FramedView(getContext());
                barPanel.addView(pointPanel);

                // Bar height is 47 dp on device type 1 and 72 dp otherwise.
                spx = (AppState.deviceType == 1) ? 47: 72;
                // Segment width is proportional to band length. Example on a 420 px bar: bands
                // ending at 1.3, 2.1, 3.5 and 4.2 give 130, 80, 140 and 70 px. The int cast
                // truncates, so the segments can add up to slightly less than the bar width.
                pointPanel.setRect(xOffset, 0,
                        (int) (barPanel.getBounds().width * (pts-previousPoint)/ maxPoint), AppGlobals.dp(spx));
                pointColor = barColors.get(i);
                pointPanel.setBackgroundColor(pointColor);

                tcfg = new FramedView.TextConfig();
                tcfg.text = StringRes.getString(pointTextId);
                tcfg.paddingH = AppGlobals.spacing/2;
                tcfg.font = AppGlobals.boldFont;
                tcfg.textSize = (AppState.deviceType == 1) ? AppGlobals.textSizeTiny : AppGlobals.textSizeMedium;
                tcfg.gravity = Gravity.CENTER;
                tcfg.textColor = Color.BLACK;
                TextView textView = FramedView.createTextView(getContext(), pointPanel, tcfg);
                FramedView.FrameBounds.setCenterOf(textView, pointPanel.getBounds().getCenter());

                // Every band except the last gets a boundary value label; the bar's right end gets
                // none.
                if (pts != maxPoint)
                {
                    tcfg = new FramedView.TextConfig();
                    tcfg.text = formatter.format(pts);
                    tcfg.font = AppGlobals.boldFont;
                    tcfg.textSize = (AppState.deviceType == 1) ? AppGlobals.textSizeSmall : AppGlobals.textSizeMedium;
                    tcfg.textColor = AppGlobals.noteTextColor;
                    View pointValueView = FramedView.createTextView(getContext(), barPanel, tcfg);

                    int x = pointPanel.getFrame().leftMargin + pointPanel.getFrame().width;
                    int y = pointPanel.getFrame().topMargin + pointPanel.getFrame().height;
                    // With this y, the label's top edge lands on the bar's bottom edge, and its
                    // centre lands on the boundary x.
                    y += pointValueView.getLayoutParams().height / 2;

                    layoutParams = FramedView.FrameBounds.getFrameOf(pointValueView);
                    layoutParams.leftMargin = x - layoutParams.width / 2;
                    layoutParams.topMargin = y - layoutParams.height / 2;
                    pointValueView.setLayoutParams(layoutParams);

                }

                previousPoint = pts;
                // The next segment starts where this one ends.
                xOffset = pointPanel.getFrame().leftMargin + pointPanel.getFrame().width;
            }

            // The bar panel grows to its lowest child, which includes the value labels hanging
            // below the bar.
            FramedView.FrameBounds bb = barPanel.getFrame();
            int h = bb.height;
            for (int i = 0; i < barPanel.getChildCount(); i++)
            {
                View child = barPanel.getChildAt(i);
                layoutParams = FramedView.FrameBounds.getFrameOf(child);
                h = Math.max(h, layoutParams.topMargin+layoutParams.height);
            }
            bb.height = h;
            barPanel.setFrame(bb);
        }


        // *** SHARED ITEMS ***

        View arrow = FramedView.createImageView(
                getContext(), contentPanel, AppState.deviceType == 1 ? R.mipmap.ic_arrow_gray : R.mipmap.ic_tablet_arrow_gray);

        // This arrow is centred horizontally, and its top edge sits on the result panel's top
        // edge.
        int xc = lowerPanel.getBounds().getCenterX();
        int yc = lowerPanel.getFrame().topMargin + arrow.getLayoutParams().height/2;
        layoutParams = FramedView.FrameBounds.getFrameOf(arrow);
        layoutParams.leftMargin = xc - layoutParams.width/2;
        layoutParams.topMargin = yc - layoutParams.height/2;
        arrow.setLayoutParams(layoutParams);


        if (result.hasScale)
        {
            double maxPoint = thresholds.get(thresholds.size()-1);
            // The marker is centred at bar width * score / 4.2. Example: a score of 2.1 on a 420
            // px bar gives x = 210. A score above 4.2 keeps it at the right end.
            double posRatio = Math.min(result.score/maxPoint, 1);

            // The marker's top edge is placed at the top of the bottom white strip.
            yc = lowerPanel.getFrame().topMargin + lowerPanel.getFrame().height - gap;
            // The bar starts at x = 0 in the content panel, so the bar width scaled by posRatio is
            // directly the marker's centre x.
            double x0 = barPanel.getBounds().width;
            View markerArrow = FramedView.createImageView(
                    getContext(), contentPanel, AppState.deviceType == 1 ? R.mipmap.ic_arrow_gray : R.mipmap.ic_tablet_arrow_gray);
            yc = yc + markerArrow.getLayoutParams().height/2;
            layoutParams = FramedView.FrameBounds.getFrameOf(markerArrow);
            layoutParams.leftMargin = (int)(x0 * posRatio) - layoutParams.width/2;
            layoutParams.topMargin = yc - layoutParams.height/2;
            markerArrow.setLayoutParams(layoutParams);

            // Separate arrow used for coloring.
            arrowView = new ImageView(getContext());
            contentPanel.addView(arrowView);
            // The overlay is added to rtlExempt, and it takes the marker's exact frame.
            rtlExempt.add(arrowView);
            FramedView.FrameBounds.applyBounds(arrowView, FramedView.FrameBounds.getFrameOf(markerArrow));
            // The overlay stays fully transparent until onResume sets its image and alpha 255.
            arrowView.setImageAlpha(0);



            // The note lists three fixed cut-offs formatted like the score, for example 1.1, 2 and
            // 0.9, each after its localized label.
            String note = String.format(Locale.getDefault(), "%s: ≥ %s\n%s: ≥ %s\n%s: ≥ %s",
                    StringRes.getString(R.string.calculator_improvement_important), formatter.format(1.1),
                    StringRes.getString(R.string.calculator_improvement_major), formatter.format(2.0),
                    StringRes.getString(R.string.calculator_worsening_important), formatter.format(0.9));

            tcfg = new FramedView.TextConfig();
            tcfg.text = note;
            // The note starts three spacings below the bar.
            tcfg.topMargin = barPanel.getFrame().topMargin + barPanel.getFrame().height + AppGlobals.spacing*3;
            tcfg.font = AppGlobals.boldFont;
            tcfg.textSize = (AppState.deviceType == 1) ? AppGlobals.textSizeSmall : AppGlobals.textSizeMedium;
            tcfg.gravity = Gravity.CENTER;
            tcfg.textColor = AppGlobals.noteTextColor;
            noteView = FramedView.createTextView(getContext(), contentPanel, tcfg);
        }


        vcfg = new FramedView.ViewConfig();
        vcfg.style = Badge.BadgeStyle.solid;
        vcfg.title = R.string.calculator_new;
        newButton = addBadge(contentPanel, vcfg);

        xc = contentPanel.getBounds().getCenterX();
        // The new button goes three spacings below the note, or below the result panel when there
        // is no note.
        layoutParams = FramedView.FrameBounds.getFrameOf(noteView != null ? noteView : lowerPanel);
        yc = layoutParams.topMargin + layoutParams.height;
        yc += AppGlobals.spacing*3;

        // Adding the badge's own centre y to yc makes yc its top edge.
        newButton.moveCenterTo(xc, yc + newButton.getBounds().getCenterY());

        if (result.shareHandler != null && result.shareHandler.isAvailable())
        {
            vcfg = new FramedView.ViewConfig();
            vcfg.style = Badge.BadgeStyle.solid;
            vcfg.title = R.string.calculator_share;
            shareButton = addBadge(contentPanel, vcfg);

            // If the share badge is wider, the new badge is widened equally on both sides to
            // match.
            if (shareButton.getFrame().width > newButton.getFrame().width)
                newButton.setFrame(newButton.getFrame().inset(-(shareButton.getFrame().width-newButton.getFrame().width)/2, 0));

            // The share badge copies the new badge's size, is centred horizontally, and sits one
            // spacing below it.
            w = (contentPanel.getBounds().width-newButton.getBounds().width)/2;
            int height = newButton.getFrame().topMargin+newButton.getFrame().height+AppGlobals.spacing;
            shareButton.setFrame(newButton.getBounds().offset(w, height));
        }

        // Device type 2 adds a text back button, and puts new and share side by side with equal
        // widths.
        if (AppState.deviceType == 2)
        {
            // Giving action buttons same dimensions.
            w = Math.max(newButton.getFrame().width, (shareButton != null ? shareButton : newButton).getFrame().width);

            vcfg = new FramedView.ViewConfig();
            vcfg.style = Badge.BadgeStyle.solidInverted;
            vcfg.title = R.string.back;
            backButton = addBadge(contentPanel, vcfg);

            // The back button is centred at width w, two spacings below the new button's row,
            // before share moves up beside it.
            int x0 = (contentPanel.getBounds().width-w)/2;
            int y0 = newButton.getFrame().topMargin + newButton.getFrame().height + AppGlobals.spacing * 2;
            backButton.setRect(x0, y0, w, backButton.getFrame().height);


            // Share sits left of centre and new sits right of centre, each one spacing from the
            // middle, on new's row; share takes the back button's height.
            if (shareButton != null)
            {
                shareButton.setRect(contentPanel.getBounds().width / 2 - w - AppGlobals.spacing,
                        newButton.getFrame().topMargin, w, backButton.getFrame().height);

                newButton.setRect(contentPanel.getBounds().width / 2 + AppGlobals.spacing,
                        newButton.getFrame().topMargin, w, newButton.getFrame().height);
            }
        }
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        if (result.hasScale)
        {
            int pointColor = barColors.get(barColors.size()-1);
            int arrowId = AppState.deviceType == 1 ? R.mipmap.ic_arrow_red : R.mipmap.ic_tablet_arrow_red;
            int c = 0;


            // c counts the thresholds the score has reached, and the first threshold above the
            // score picks the band. Example 2.5: it passes 1.3 and 2.1 and stops at 3.5 with c =
            // 2, giving the orange arrow and highColor. Scores from 3.5 up to 4.2 reach c = 3,
            // which keeps the red arrow and takes barColors[3]. Scores at or above 4.2 never
            // break, so they keep the same red arrow and last colour.
            for (double px : thresholds)
            {
                if (result.score < px)
                {
                    switch (c)
                    {
                        case 0:
                            arrowId = AppState.deviceType == 1 ? R.mipmap.ic_arrow_light_yellow : R.mipmap.ic_tablet_arrow_light_yellow; break;
                        case 1:
                            arrowId = AppState.deviceType == 1 ? R.mipmap.ic_arrow_yellow : R.mipmap.ic_tablet_arrow_yellow; break;
                        case 2:
                            arrowId = AppState.deviceType == 1 ? R.mipmap.ic_arrow_orange : R.mipmap.ic_tablet_arrow_orange; break;
                        default: break;
                    }
                    pointColor = barColors.get(c);
                    break;
                }
                c++;
            }

            // arrowView exists only when hasScale was true in setupViews, so this needs setupViews
            // to have run first.
            arrowView.setImageResource(arrowId);
            arrowView.setImageAlpha(255);
            lowerPanel.setBackgroundColor(pointColor);
        }
        else
            lowerPanel.setBackgroundColor(AppGlobals.neutralColor);

    }


    public CalculatorResultPage(AssessmentItem assessment, FramedView.FrameBounds frameBounds, Context context)
    {
        // The constructor only forwards to the base panel; data binding and layout happen later in
        // bindData and setupViews.
        super(assessment, frameBounds, context);
    }
}
