/*
 * Models the five calculator pages. They share one page list and one navigation stack, so any page
 * can rebuild the stack with show. Each page holds the typed value as a string and checks it
 * against max with isValid, and its handlers use those checks both to enable buttons (test set)
 * and to act. On the last page the equal key pushes a ResultModel, which reads every page's value.
 * Changes to value and option reach views through notifyChanged with the keys "value" and
 * "option".
 */
package app.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.telbelix.asdas_calculator.R;

import app.action.ActionHandler;
import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

/** One question page of the calculator, with its keypad and the actions that move between pages. */
public final class CalculatorItem extends AssessmentItem {
    /**
     * One keypad key; a null label marks the final key, whose text comes from its type.
     */
    public static final class ButtonState {
        public final String label;
        /** 0 decimal point, 1 equal, 2 next, 3 digit. */
        public final int type;

        public ButtonState(String label, int type) {
            this.label = label;
            this.type = type;
        }
    }

    /**
     * Index is the page's position in the shared list, 0 to 4.
     */
    public final int index, nameId, subtitleId, descriptionId;
    public final List<Integer> options = new ArrayList<>();
    /**
     * Null on pages without options, which makes max return 10.
     */
    public Integer selectedOption;
    /**
     * The typed text, null when empty; it only ever holds text that isValid accepted.
     */
    public String value;
    public final List<ButtonState> buttons = new ArrayList<>();
    public final List<CalculatorItem> pages;
    public ActionHandler keyAction, deleteAction, backAction, pageAction, selectionHandler;

    private final NavigationStack stack;

    /** The five pages; the last asks CRP or ESR and ends with the equal key. */
    public static List<CalculatorItem> createPages(NavigationStack stack, ActivityHost host) {
        List<CalculatorItem> pages = new ArrayList<>();
        new CalculatorItem(pages, stack, host, R.string.calculator_back_pain, R.string.calculator_back_pain_subtitle, R.string.calculator_back_pain_description);
        new CalculatorItem(pages, stack, host, R.string.calculator_morning_stiffness, R.string.calculator_morning_stiffness_subtitle, R.string.calculator_morning_stiffness_description);
        new CalculatorItem(pages, stack, host, R.string.calculator_patient_global, R.string.calculator_patient_global_subtitle, R.string.calculator_patient_global_description);
        new CalculatorItem(pages, stack, host, R.string.calculator_peripheral, R.string.calculator_peripheral_subtitle, R.string.calculator_peripheral_description);
        new CalculatorItem(pages, stack, host, R.string.calculator_crp_esr, R.string.calculator_crp_esr_subtitle, R.string.calculator_crp_esr_description,
                R.string.calculator_crp, R.string.calculator_esr);
        return pages;
    }

    /**
     * Index is read before the page adds itself, so the pages get 0, 1, 2 and so on in creation
     * order.
     */
    private CalculatorItem(List<CalculatorItem> pages, NavigationStack stack, ActivityHost host, int nameId, int subtitleId, int descriptionId, Integer... options) {
        this.pages = pages;
        this.stack = stack;
        this.index = pages.size();
        this.nameId = nameId;
        this.subtitleId = subtitleId;
        this.descriptionId = descriptionId;
        this.titleRes = R.string.calculator_title;
        this.options.addAll(Arrays.asList(options));
        if (options.length > 0)
            selectedOption = options[0];
        pages.add(this);

        for (String digit : new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" })
            buttons.add(new ButtonState(digit, 3));
        buttons.add(new ButtonState(".", 0));
        buttons.add(new ButtonState("0", 3));
        // Only a page with options (the last one) ends with the equal key; the others get next.
        buttons.add(new ButtonState(null, options.length > 0 ? 1 : 2));

        keyAction = (arg, test) -> {
            ButtonState key = (ButtonState) arg;
            // The final key is enabled only once the value is valid, and it acts only then.
            if (key.type == 1 || key.type == 2) {
                if (test || !isValid(value))
                    return isValid(value);
                // From page 0, show(2) leaves home, page 0 and page 1, so the next page comes on
                // top.
                if (key.type == 2)
                    show(index + 2);
                else
                    stack.items.add(new ResultModel(pages, stack, host));
                return true;
            }
            // The key's text is appended and the result is accepted only if it is still valid. For
            // example, with a max of 10, "1" then "0" gives "10", but another "0" would give 100
            // and is refused. A second "." fails to parse and is refused too.
            String next = (value == null ? "" : value) + key.label;
            if (test || !isValid(next))
                return isValid(next);
            setValue(next);
            return true;
        };
        // An argument asks about a value the page could hold, so the button is made even while empty.
        deleteAction = (arg, test) -> {
            if (test || value == null)
                return arg != null || value != null;
            // Drops the last character: "12" becomes "1", and "1" becomes null rather than an
            // empty string.
            setValue(value.length() > 1 ? value.substring(0, value.length() - 1) : null);
            return true;
        };
        backAction = handler = (arg, test) -> {
            // show(index) keeps home and the pages below this one, which removes this page from
            // the stack.
            if (!test)
                show(index);
            return true;
        };
        pageAction = (arg, test) -> {
            CalculatorItem page = (CalculatorItem) arg;
            if (test || !isOpen(page))
                return isOpen(page);
            // page.index + 1 items above home puts the chosen page on top.
            show(page.index + 1);
            return true;
        };
        selectionHandler = (arg, test) -> {
            if (!test) {
                // The argument must be one of the option string ids; notifying "option" lets views
                // update the range shown.
                selectedOption = (Integer) arg;
                notifyChanged("option");
            }
            return true;
        };
        actionHandler = (arg, test) -> {
            if (!test)
                show(0);
            return true;
        };
    }

    /** The highest value the page takes: 10 for the questions, and per unit for CRP or ESR. */
    public double max() {
        if (selectedOption == null)
            return 10;
        // Any option other than ESR, that is CRP, allows up to 300.
        return selectedOption == R.string.calculator_esr ? 150 : 300;
    }

    /** Whether the text is a number in the page's range. */
    public boolean isValid(String text) {
        if (text == null)
            return false;
        try {
            // Text such as "7." parses as 7.0 and is valid, while "." alone throws and is
            // rejected.
            double number = Double.parseDouble(text);
            // Negative values are rejected, and the upper bound depends on the selected option.
            return number >= 0 && number <= max();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setValue(String value) {
        this.value = value;
        notifyChanged("value");
    }

    /** An answered page, or the first unanswered one, can be opened from the page list. */
    private boolean isOpen(CalculatorItem page) {
        // The first page without a valid value is the boundary. For example, if pages 0 and 1 are
        // answered and page 2 is empty, pages 0, 1 and 2 are open but 3 and 4 are not.
        for (CalculatorItem other : pages)
            if (!other.isValid(other.value))
                return page.isValid(page.value) || page == other;
        // When every page is answered, all of them are open.
        return true;
    }

    /** Leaves the home item and the first count pages on the stack. */
    public void show(int count) {
        // Assumes the stack holds home at 0 and page i at i + 1. Removing from the top also
        // removes a ResultModel above the pages. For example, show(3) from [home, p0] appends p1
        // and then p2.
        ItemList<AssessmentItem> items = stack.items;
        while (items.size() > count + 1)
            items.remove(items.peek());
        while (items.size() < count + 1)
            items.add(pages.get(items.size() - 1));
    }
}
