/*
 * Builds the home item. Its list holds the calculator's first page and four information entries,
 * and notifier routes the user's choice to a new screen or onto the stack.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import org.telbelix.asdas_calculator.R;

import app.action.ActionHandler;
import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

/** The home grid: the calculator's first page, the information texts and the PDF guide. */
public final class AssessmentModel extends AssessmentItem {
    public final List<AssessmentItem> items = new ArrayList<>();
    /** Takes the chosen item: a calculator page is pushed, an information entry opens its screen. */
    public final ActionHandler notifier;

    public AssessmentModel(NavigationStack stack, ActivityHost host) {
        // Only the first of the five pages is listed here; it reaches the others through the page
        // list it shares with them.
        items.add(CalculatorItem.createPages(stack, host).get(0));
        items.add(new InfoItem(R.string.information_about_title, R.string.information_about, null));
        items.add(new InfoItem(R.string.information_states_title, R.string.information_states, null));
        items.add(new InfoItem(R.string.information_improvement_title, R.string.information_improvement, null));
        // An information res of 0 plus an asset name makes this entry open the PDF screen instead
        // of a text.
        items.add(new InfoItem(R.string.information_guide_title, 0, "asdas_guide.pdf"));
        notifier = (arg, test) -> {
            if (test)
                return true;
            // Any other argument must be an AssessmentItem or the cast throws; it is pushed on top
            // of the stack.
            if (arg instanceof InfoItem)
                host.open((InfoItem) arg);
            else
                stack.items.add((AssessmentItem) arg);
            return true;
        };
    }
}
