/*
 * Builds and runs a calculator page: a display panel with an optional option picker and delete
 * button, a grid keypad, and an info panel with the item's numbered title, subtitle and
 * description. bindData must run first because it stores the model and creates the view lists that
 * setupViews fills. On deviceType 2 the left side also stacks one panel per entry in model.pages.
 * Clicks are routed back to the model's actions by matching the sender against the stored views,
 * and model changes call refresh, which re-reads the model into visibility, enabled state and
 * display text.
 */
package app.assessment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.telbelix.asdas_calculator.R;

import app.model.AssessmentItem;
import app.model.CalculatorItem;
import app.model.ObservableModel;
import strings.StringRes;
import theme.AppGlobals;
import app.state.AppState;
import app.media.Badge;
import app.media.Badge.BadgeStyle;
import app.media.FramedView;
import app.media.FramedView.FrameBounds;
import app.media.FramedView.TextConfig;
import app.media.FramedView.ViewConfig;
import app.media.SegmentControl;

public final class CalculatorPage extends RtlPanel implements SegmentControl.SelectionListener {
	
	public CalculatorItem model;
	public FramedView topPanel;
	public SegmentControl optionPicker;
	public TextView displayText;
	public Badge deleteButton;
	public FramedView keypadPanel;
	/**
	 * One key view per entry in model.buttons, in the same order, so an index here is also an
	 * index into buttons.
	 */
	public ArrayList<FramedView> keyViews;
	/**
	 * Filled only in the deviceType 2 layout, one entry per entry in model.pages and in the same
	 * order, so a click's index picks the matching page.
	 */
	public ArrayList<FramedView> pageViews;
	public Badge backButton;
	
	public CalculatorPage(AssessmentItem item, FrameBounds frame, Context context)
	{
		super(item, frame, context);
	}
	
	@Override
	public final void bindData(Object data)
	{
		super.bindData(data);
		// The lists are recreated on every bind, so views from an earlier setupViews are not
		// reused here.
		this.model = (CalculatorItem) data;
		this.keyViews = new ArrayList<>();
		this.pageViews = new ArrayList<>();
	}
	
	@Override
	public final void setupViews()
	{
		super.setupViews();
		
		final Context context = this.getContext();
		
		// Top panel
		
		FramedView topPanel = new FramedView(context);
		this.addView(this.topPanel = topPanel);
		topPanel.setBackgroundColor(AppGlobals.colorPanel);
		
		// On deviceType 2 the display and keypad take 60% of the page width, for example 600 of
		// 1000; otherwise they take the full width. The height stays 0 until the contents are
		// measured.
		if (AppState.deviceType == 2) {
			int width = (int)(0.6 * (double)this.getBounds().width);
			topPanel.setRect(0, 0, width, 0);
		}
		else {
			topPanel.setRect(0, 0, this.getBounds().width, 0);
		}
		
		// Top panel: Option picker
		
		SegmentControl picker = null;
		int bottom = AppGlobals.spacing;
		
		// The picker needs both a selected option and at least one option; otherwise bottom stays
		// at one spacing and the display text starts there.
		if (this.model.selectedOption != null) {
			if (this.model.options.size() > 0) {
				this.optionPicker = picker = new SegmentControl(this.model.options.toArray(new Integer[0]), context);
				topPanel.addView(picker);
				
				picker.setRect(AppGlobals.spacing * 2, bottom, topPanel.getBounds().width - AppGlobals.spacing * 4, AppGlobals.dp(28));
				
				picker.setListener(this);
				bottom = picker.getFrame().topMargin + picker.getFrame().height + AppGlobals.spacing;
			}
		}
		
		// Top panel: Delete button
		
		Badge deleteButton = null;
		int x = AppGlobals.spacing * 2;
		
		// The delete action is asked with "0" and true, and the button is created only if it
		// answers true. It is pinned one spacing from the panel's right edge.
		if (this.model.deleteAction != null && this.model.deleteAction.handle("0", true)) {
			ViewConfig cfg = new ViewConfig();
			cfg.style = BadgeStyle.image;
			cfg.image = (AppState.deviceType == 1) ? R.mipmap.ic_delete : R.mipmap.ic_tablet_delete;
			
			this.deleteButton = deleteButton = this.addBadge(topPanel, cfg);
			deleteButton.setFrame(deleteButton.getBounds().offset(topPanel.getBounds().width - AppGlobals.spacing - deleteButton.getFrame().width, 0));
			
			// x becomes the display text's inset on both sides, which keeps the text centered. For
			// example, with spacing 8, a 40-wide button and a 400-wide panel, x is 56 and the text
			// is 288 wide.
			x = deleteButton.getFrame().width + AppGlobals.spacing * 2;
		}
		
		// Top panel: Display text
		
		TextConfig cfg = new TextConfig();
		// Placeholder only; refresh replaces it with the model value or "0".
		cfg.text = "MEASURE";
		cfg.font = (AppState.deviceType == 1) ? AppGlobals.fontDisplay : AppGlobals.fontDisplayTablet;
		cfg.gravity = Gravity.CENTER;
		
		TextView text = FramedView.createTextView(context, topPanel, cfg);
		this.displayText = text;
		
		FrameBounds.applyBounds(text, new FrameBounds(x, bottom, topPanel.getBounds().width - x * 2, text.getLayoutParams().height));
		
		if (deleteButton != null)
			deleteButton.moveCenterTo(deleteButton.getCenter().x, FrameBounds.getCenterOf(text).y);
		
		bottom = FrameBounds.getFrameOf(text).topMargin + FrameBounds.getFrameOf(text).height + AppGlobals.spacing;
		
		// Now that the picker and text are measured, the panel height is set to their stacked
		// bottom.
		topPanel.setRect(0, 0, topPanel.getFrame().width, bottom);
		
		// Keypad panel
		
		FramedView backdrop, keypadPanel = new FramedView(context);
		this.addView(this.keypadPanel = keypadPanel);
		
		if (AppState.deviceType == 2) {
			int width = topPanel.getFrame().width;
			int height = this.getBounds().height - topPanel.getFrame().height;
			// On deviceType 2 the keypad fills the height left under the toolbar and below the top
			// panel. The next line moves it to the bottom-right corner, under where the top panel
			// will sit.
			keypadPanel.setRect(0, 0, width, height - (toolbar.getFrame().topMargin + toolbar.getFrame().height));
			keypadPanel.setFrame(keypadPanel.getFrame().offset(this.getBounds().width - topPanel.getFrame().width, this.getBounds().height - keypadPanel.getFrame().height));
		}
		else {
			keypadPanel.setRect(0, 0, this.getBounds().width, AppGlobals.dp(239));
			keypadPanel.setFrame(keypadPanel.getFrame().offset(0, this.getBounds().height - keypadPanel.getFrame().height));
		}
		
		// Keypad panel: Key buttons
		
		int rows, columns;
		
		if (AppState.deviceType == 2) {
			columns = 3;
			rows = 4;
		}
		else {
			columns = 4;
			rows = 3;
		}
		
		// Integer division can leave a few pixels unused at the right and bottom of the panel.
		int cx = keypadPanel.getBounds().width / columns;
		int cy = keypadPanel.getBounds().height / rows;
		
		for (int i = 0; i < this.model.buttons.size(); i++) {
			final CalculatorItem.ButtonState state = this.model.buttons.get(i);
			
			FramedView key = new FramedView(this.getContext());
			keypadPanel.addView(key);
			this.keyViews.add(key);
			
			// Keys of type 3 are left out of RTL mirroring, so they keep their left-to-right
			// position.
			if (state.type == 3)
				this.rtlExempt.add(key);
			
			// Keys are laid out row-major. With 4 columns, button 5 lands at column 1, row 1.
			int ix = i % columns;
			int iy = i / columns;
			key.setRect(ix * cx, iy * cy, cx, cy);
			key.setOnClickListener(this);
			
			cfg = new TextConfig();
			cfg.text = state.label;
			cfg.textColor = AppGlobals.colorText;
			cfg.font =  (AppState.deviceType == 1) ? AppGlobals.fontKey : AppGlobals.fontKeyTablet;
			cfg.gravity = Gravity.CENTER;
			TextView keyLabel = FramedView.createTextView(this.getContext(), key, cfg);
			keyLabel.setLayoutParams(key.getBounds());
			
			switch (state.type) {
				case 1:
				case 2: {
					// Action keys get a colored backdrop and an icon
					backdrop = new FramedView(this.getContext());
					// Index 0 puts the colored backdrop behind every key already added, so the
					// key's label and icon stay visible on top.
					keypadPanel.addView(backdrop, 0);
					
					backdrop.setFrame(key.getFrame());
					backdrop.setBackgroundColor((state.type == 2) ? AppGlobals.colorNext : AppGlobals.colorPrimary);
					
					int imageRes;
					
					if (state.type == 2)
						imageRes = (AppState.deviceType == 1) ? R.mipmap.ic_arrow_next : R.mipmap.ic_tablet_arrow_next;
					else
						imageRes = (AppState.deviceType == 1) ? R.mipmap.ic_arrow_equal : R.mipmap.ic_tablet_arrow_equal;
					
					FrameBounds.setCenterOf(FramedView.createImageView(this.getContext(), key, imageRes), key.getBounds().getCenter());
					
					break;
				}
				
				case 0:
				case 3: {
					keyLabel.setTextColor(AppGlobals.colorPrimary);
					break;
				}
				
				default:
					break;
			}
		}
		
		// Keypad panel: Dividers
		
		for (int i = 0; i < 7; i++) {
			FramedView divider = new FramedView(this.getContext());
			keypadPanel.addView(divider);
			
			divider.setBackgroundColor(AppGlobals.colorDivider);
			
			if (i < 3) {
				divider.setRect((i + 1) * cx, 0, AppGlobals.dividerWidth, keypadPanel.getBounds().height);
			}
			else {
				divider.setRect(0, (i - 3) * cy, keypadPanel.getBounds().width, AppGlobals.dividerWidth);
			}
		}
		
		// Top panel
		
		topPanel.setFrame(topPanel.getBounds().offset(
			this.getBounds().width - topPanel.getFrame().width,
			keypadPanel.getFrame().topMargin - topPanel.getFrame().height));
		
		// Info panel
		
		this.scrollView.setBackgroundColor(AppGlobals.colorPrimary);
		
		// On deviceType 1 the info panel fills the full width down to the top panel. Otherwise it
		// takes the width left of the top panel, and its height is set further down once the
		// content is measured.
		if (AppState.deviceType == 1) {
			FrameBounds.applyBounds(scrollView, new FrameBounds(
				0,
				FrameBounds.getFrameOf(scrollView).topMargin,
				this.getBounds().width,
				topPanel.getFrame().topMargin - FrameBounds.getFrameOf(scrollView).topMargin));
		}
		else {	
			FrameBounds.applyBounds(scrollView, new FrameBounds(
				0,
				0,
				this.getBounds().width - topPanel.getFrame().width,
				0));
		}
		
		this.contentPanel.setFrame(FrameBounds.getBoundsOf(this.scrollView));
		
		// Back button
		
		Badge backButton = null;
		
		if (AppState.deviceType == 1) {
			ViewConfig backConfig = new ViewConfig();
			backConfig.style = BadgeStyle.image;
			backConfig.image = R.mipmap.ic_arrow_back;
			
			this.backButton = backButton = this.addBadge(this, backConfig);
			backButton.moveCenterTo(backButton.getBounds().getCenterX() + AppGlobals.spacing, FrameBounds.getCenterOf(this.scrollView).y);
			// A negative inset grows the button's frame by one spacing on each side, which
			// enlarges its tap area without moving its center.
			backButton.setFrame(backButton.getFrame().inset(-AppGlobals.spacing, -AppGlobals.spacing));
		}
		
		// Info panel: Content display
		
		int textInset = (backButton != null) ? backButton.getFrame().leftMargin + backButton.getFrame().width : AppGlobals.spacing * 3;
		
		TextView title = FramedView.createTextView(this.getContext(), contentPanel, new TextConfig() {{
			// The index is shown one-based and zero-padded in the root locale, so index 4 becomes
			// "05". deviceType 1 puts the name on the same line; otherwise it goes on the next
			// line.
			this.text = String.format(Locale.getDefault(), "%s%s%s", String.format(Locale.ROOT, "%02d", model.index + 1), (AppState.deviceType == 1) ? " " : "\n", StringRes.getString(model.nameId));
			this.paddingH = textInset;
			this.font =  (AppState.deviceType == 1) ? AppGlobals.fontTitle : AppGlobals.fontTitleTablet;
			this.gravity = Gravity.CENTER;
		}});
		
		TextView subtitleView = FramedView.createTextView(this.getContext(), contentPanel, new TextConfig() {{
			this.text = StringRes.getString(model.subtitleId);
			this.paddingH = textInset;
			// The subtitle and description each sit two spacings below the view above them.
			this.topMargin = FrameBounds.getFrameOf(title).topMargin + FrameBounds.getFrameOf(title).height + (AppGlobals.spacing * 2);
			this.textColor = AppGlobals.colorText;
			this.font =  (AppState.deviceType == 1) ? AppGlobals.fontSubtitle : AppGlobals.fontSubtitleTablet;
			this.gravity = Gravity.CENTER;
		}});
		
		TextView descriptionView = FramedView.createTextView(this.getContext(), contentPanel, new TextConfig() {{
			this.text = StringRes.getString(model.descriptionId);
			this.paddingH = textInset;
			this.topMargin = FrameBounds.getFrameOf(subtitleView).topMargin + FrameBounds.getFrameOf(subtitleView).height + (AppGlobals.spacing * 2);
			this.textColor = AppGlobals.colorText;
			this.font =  (AppState.deviceType == 1) ? AppGlobals.fontDescription : AppGlobals.fontDescriptionTablet;
			this.gravity = Gravity.CENTER;
		}});
		
		if (AppState.deviceType == 1) {
			int scrollHeight = this.scrollView.getLayoutParams().height;
			// The text block is centered vertically in the info panel, with at least two spacings
			// at the top. For example, a 300-high panel and a block ending at 200 give an offset
			// of 50.
			bottom = (scrollHeight - (FrameBounds.getFrameOf(descriptionView).topMargin + FrameBounds.getFrameOf(descriptionView).height)) / 2;
			
			if (bottom < AppGlobals.spacing * 2)
				bottom = AppGlobals.spacing * 2;
			
			for (TextView view : new TextView[] { title, subtitleView, descriptionView })
				FrameBounds.applyBounds(view, FrameBounds.getFrameOf(view).offset(0, bottom));
		}
		else {
			for (TextView view : new TextView[] { title, subtitleView, descriptionView })
				FrameBounds.applyBounds(view, FrameBounds.getFrameOf(view).offset(0, AppGlobals.spacing * 4));
			
			fitContentFrame();
			// The info panel is resized to its content height plus the title's top offset.
			FrameBounds.applyBounds(scrollView, new FrameBounds(0, FrameBounds.getFrameOf(scrollView).topMargin, scrollView.getLayoutParams().width, contentPanel.getBounds().height + FrameBounds.getFrameOf(title).topMargin));
			
			scrollView.setBackgroundColor(AppGlobals.colorBorder);
			
			// Info panel: Pages
			
			bottom = this.getBounds().height - (toolbar.getFrame().topMargin + toolbar.getFrame().height) - scrollView.getLayoutParams().height;
			int height = bottom / Math.max(1, this.model.pages.size() - 1);
			
			int y = toolbar.getFrame().topMargin + toolbar.getFrame().height;
			
			for (int i = 0; i < this.model.pages.size(); i++) {
				final CalculatorItem item = this.model.pages.get(i);
				
				if (item == this.model) {
					FrameBounds.applyBounds(scrollView, FrameBounds.getFrameOf(scrollView).offset(0, y));
					y = FrameBounds.getFrameOf(scrollView).topMargin + FrameBounds.getFrameOf(scrollView).height;
					
					// The current page gets a detached view that has no click listener, so it is
					// never a click sender. It only keeps pageViews indices aligned with
					// model.pages.
					pageViews.add(new FramedView(this.getContext()));
				}
				else {
					FramedView panel = new FramedView(this.getContext());
					this.addView(panel);
					pageViews.add(panel);
					
					panel.setRect(0, y, scrollView.getLayoutParams().width, height);
					panel.setBackgroundColor(AppGlobals.colorPrimary);
					
					TextView subtitle = FramedView.createTextView(this.getContext(), panel, new TextConfig() {{
						this.text = StringRes.getString(item.nameId);
						this.bounds = panel.getBounds();
						this.paddingH = AppGlobals.spacing;
						this.font = AppGlobals.fontSubtitleTablet;
						this.maxLines = -1;
						this.gravity = Gravity.CENTER;
					}});
					FrameBounds.setCenterOf(subtitle, panel.getBounds().getCenter());
					
					// A page is clickable only if pageAction, asked with true, accepts it.
					// Otherwise the page is shown dimmed at half opacity.
					if (this.model.pageAction != null && this.model.pageAction.handle(item, true))
						panel.setOnClickListener(this);
					else
						subtitle.setAlpha(0.5F);
					
					// A one-pixel rule is drawn along the top edge of each page panel except the
					// one at index 0.
					if (i > 0) {
						FramedView hr = new FramedView(this.getContext());
						this.addView(hr);
						hr.setRect(panel.getFrame().leftMargin, panel.getFrame().topMargin, panel.getFrame().width, AppGlobals.dp(1));
						hr.setBackgroundColor(AppGlobals.colorBorder);
					}
					
					y = panel.getFrame().topMargin + panel.getFrame().height;
				}
			}
		}
	}
	
	@Override
	public final void initViews()
	{
		// Mirroring runs after setupViews has placed everything, and it skips the views collected
		// in rtlExempt.
		this.mirrorForRtl(this);
		this.fitContentFrame();
		this.scrollView.setPadding(0, 0, 0, AppGlobals.spacing);
	}
	
	@Override
	public final String getTitle()
	{
		return StringRes.getString(this.model.titleRes);
	}
	
	/* Event Handlers */
	
	@Override
	public final void onViewClicked(View sender)
	{
		super.onViewClicked(sender);
		
		if (sender == backButton) {
			model.backAction.run();
		}
		else if (sender == deleteButton) {
			model.deleteAction.run();
		}
		else if (this.keyViews.contains(sender)) {
			// The index in keyViews is the index of the matching button, because both lists were
			// filled in the same loop.
			int i = this.keyViews.indexOf(sender);
			model.keyAction.handle(model.buttons.get(i), false);
		}
		else if (this.pageViews.contains(sender)) {
			int i = this.pageViews.indexOf(sender);
			// Only pages that got a click listener can reach this branch, and their index matches
			// model.pages.
			model.pageAction.handle(model.pages.get(i), false);
		}
	}
	
	@Override
	public final void onChanged(ObservableModel model, String key)
	{
		// Changes from other models, and keys other than "option" and "value", are ignored. Both
		// of these keys trigger a full refresh.
		if (model == this.model) {
			if (key.equals("option"))
				this.refresh();
			else if (key.equals("value"))
				this.refresh();
			
		}
	}
	
	/* Operations */
	
	@Override
	public final void refresh()
	{
		if (this.backButton != null)
			this.backButton.setVisibility((this.model.backAction != null && this.model.backAction.isAvailable()) ? View.VISIBLE : View.GONE);
		
		if (this.deleteButton != null)
			this.deleteButton.setVisibility((this.model.deleteAction != null && this.model.deleteAction.isAvailable()) ? View.VISIBLE : View.GONE);
		
		if (this.optionPicker != null)
			this.optionPicker.setOptionSelected(this.model.selectedOption);
		
		// With no value the display shows "0" in the placeholder color.
		this.displayText.setText((this.model.value != null) ? this.model.value : "0");
		this.displayText.setTextColor((this.model.value != null) ? AppGlobals.colorPrimary : AppGlobals.colorPlaceholder);
		
		for (int i = 0; i < this.model.buttons.size(); i++) {
			CalculatorItem.ButtonState state = this.model.buttons.get(i);
			
			FramedView key = this.keyViews.get(i);
			// Each key is enabled only by keyAction's answer when asked with true, and a disabled
			// key is faded to 30% opacity.
			key.setEnabled(this.model.keyAction != null && this.model.keyAction.handle(state, true));
			key.setAlpha(key.isEnabled() ? 1.0F : 0.3F);
			
			// While a value is shown, any disabled type 3 key turns the display text to the alert
			// color. This overrides the primary color set above.
			if (this.model.value == null || state.type != 3)
				continue;
			
			if (!key.isEnabled()) {
				this.displayText.setTextColor(AppGlobals.colorAlert);
			}
		}
	}
}
