/*
 * Computes the score once, in the constructor, from the values of the five calculator pages. The
 * fifth page's option chooses between the ESR and CRP formulas. Its handlers undo or restart the
 * calculation through the first page's show and share an image of the result through ActivityHost.
 */
package app.model;

import android.graphics.Bitmap;

import java.util.List;

import org.telbelix.asdas_calculator.R;

import app.action.ActionHandler;
import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

/** The score computed from the calculator's five answers, with CRP or ESR as the last page chose. */
public final class ResultModel extends AssessmentItem {
    public static final class BitmapPayload {
        public final Bitmap bitmap;

        public BitmapPayload(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public final int resultName;
    public final double score;
    public final boolean hasScale = true;
    public final List<CalculatorItem> items;
    public final ActionHandler backAction, newAction, shareHandler;

    public ResultModel(List<CalculatorItem> pages, NavigationStack stack, ActivityHost host) {
        items = pages;
        titleRes = R.string.calculator_title;
        // Every page must hold a valid number here; a null value throws while parsing.
        double[] v = new double[pages.size()];
        for (int i = 0; i < v.length; i++)
            v[i] = Double.parseDouble(pages.get(i).value);
        if (pages.get(4).selectedOption == R.string.calculator_esr) {
            resultName = R.string.calculator_asdas_esr;
            // Example: answers of 5, 5, 5, 5 and an ESR of 25 give 0.395 + 0.345 + 0.565 + 0.43 +
            // 0.293 × 5 = 3.2.
            score = 0.079 * v[0] + 0.069 * v[1] + 0.113 * v[2] + 0.086 * v[3] + 0.293 * Math.sqrt(v[4]);
        } else {
            resultName = R.string.calculator_asdas_crp;
            // The natural log of CRP + 1 is used, with CRP values below 2 counted as 2. For
            // example, a CRP of 0.5 adds 0.579 × ln 3 ≈ 0.636.
            score = 0.121 * v[0] + 0.058 * v[1] + 0.110 * v[2] + 0.073 * v[3] + 0.579 * Math.log(Math.max(v[4], 2) + 1);
        }

        backAction = handler = (arg, test) -> {
            if (!test)
                stack.items.remove(this);
            return true;
        };
        newAction = (arg, test) -> {
            if (!test) {
                // Clears every answer, then leaves home and page 0 on the stack, which also
                // removes this result.
                for (CalculatorItem page : pages)
                    page.setValue(null);
                pages.get(0).show(1);
            }
            return true;
        };
        // The argument must be a BitmapPayload; the result is false when the image could not be
        // written.
        shareHandler = (arg, test) -> test || host.share(((BitmapPayload) arg).bitmap);
        actionHandler = (arg, test) -> {
            if (!test)
                pages.get(0).show(0);
            return true;
        };
    }
}
