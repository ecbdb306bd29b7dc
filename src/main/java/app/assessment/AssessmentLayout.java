/*
 * Builds the assessment start screen: a logo with title and subtitle at the top, then one tappable
 * colored cell per model item, each with a label and an optional icon. bindData has to run before
 * setupViews, because setupViews reads model and fills cellViews. onViewClicked then uses
 * cellViews to turn a tapped cell back into its item by index. Phones (deviceType 1) get a
 * two-column grid of square cells, and other devices get hand-placed positions for item indices 0
 * to 9. Every position is set by reading a view's frame and writing adjusted bounds back.
 */
package app.assessment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.telbelix.asdas_calculator.R;

import theme.AppGlobals;
import app.state.AppState;
import app.media.FramedView;
import app.media.FramedView.FrameBounds;
import app.media.FramedView.Point;
import app.media.FramedView.Size;
import app.media.FramedView.TextConfig;
import app.model.AssessmentItem;
import app.model.AssessmentModel;
import app.model.CalculatorItem;
import app.model.InfoItem;
import app.model.Notifier;
import strings.StringRes;

public final class AssessmentLayout extends RtlPanel
{
	// Stored data

	public AssessmentModel model;

	/**
	 * Holds the cells in the same order as model.items, so a cell's index is its item's index;
	 * bindData replaces it with a fresh, empty instance.
	 */
	public Notifier<View> cellViews;

	// Icons

	public Integer iconFor( final AssessmentItem item )
	{
		// Phones (deviceType 1) get the phone mipmaps and any other device type the tablet ones;
		// an item that is neither a calculator nor an info item gets null, which both callers
		// treat as no icon.
		if ( item instanceof CalculatorItem )
			return AppState.deviceType == 1 ? R.mipmap.ic_caluclator : R.mipmap.ic_tablet_caluclator;

		else if ( item instanceof InfoItem )
			return AppState.deviceType == 1 ? R.mipmap.ic_info : R.mipmap.ic_tablet_info;

		else
			return null;
	}

	// User interaction

	@Override
	public void onViewClicked( final View view )
	{
		super.onViewClicked( view );

		// Only taps on item cells reach the model's notifier; indexOf lines up with model.items
		// because cells are added in item order during setupViews.
		if ( cellViews.contains( view ) )
		{
			final int index = cellViews.indexOf( view );
			final AssessmentItem item = model.items.get( index );
			model.notifier.handle( item, false );
		}
	}

	// Data binding

	@Override
	public void bindData( final Object data )
	{
		super.bindData( data );

		// The cast throws ClassCastException if data is not an AssessmentModel.
		model = (AssessmentModel)data;
		// A new, empty list, so cells from an earlier setup cannot be matched to the new model's
		// items.
		cellViews = new Notifier<>();
	}

	// View setup

	@Override
	public void setupViews()
	{
		super.setupViews();

		// Logo and title

		final View logoView = FramedView.createImageView( getContext(), contentPanel, R.mipmap.logo );
		// The header views are added to rtlExempt, as are the tablet icons; phone cells and their
		// labels are not.
		rtlExempt.add( logoView );
		final FrameBounds logoBounds = FrameBounds.getBoundsOf( logoView );
		FrameBounds.applyBounds( logoView, logoBounds.offset( AppGlobals.gap * 2, AppGlobals.gap ) );

		final TextConfig titleConfig = new TextConfig();
		titleConfig.text = "Assessment of SpondyloArthritis";
		titleConfig.font = AppGlobals.typeface;
		titleConfig.textSize = AppGlobals.titleSize;
		titleConfig.textColor = AppGlobals.colorPrimary;
		final View titleView = FramedView.createTextView( getContext(), contentPanel, titleConfig );
		rtlExempt.add( titleView );
		final FrameLayout.LayoutParams logoFrame = FrameBounds.getFrameOf( logoView );
		// This is the title's center x. For a logo at left 40, width 100, a gap of 10 and a title
		// width of 200, it is 40 + 100 + 10 + 100 = 250, so the title's leftMargin becomes 150,
		// one gap right of the logo, with its vertical center level with the logo's.
		final int titleX = logoFrame.leftMargin + logoFrame.width + AppGlobals.gap + titleView.getLayoutParams().width / 2;
		final int titleY = FrameBounds.getCenterOf( logoView ).y;
		final FrameLayout.LayoutParams titleFrame = FrameBounds.getFrameOf( titleView );
		titleFrame.leftMargin = titleX - titleFrame.width / 2;
		titleFrame.topMargin = titleY - titleFrame.height / 2;
		titleView.setLayoutParams( titleFrame );

		final TextConfig subTitleConfig = new TextConfig();
		subTitleConfig.text = "international Society";
		subTitleConfig.font = AppGlobals.typeface;
		subTitleConfig.textSize = AppGlobals.titleSize;
		subTitleConfig.textColor = AppGlobals.colorAccent;
		final View subTitleView = FramedView.createTextView( getContext(), contentPanel, subTitleConfig );
		rtlExempt.add( subTitleView );
		final FrameBounds subTitleBounds = FrameBounds.getBoundsOf( subTitleView );
		// The subtitle starts half a gap past the title's right edge and shares the title's top.
		final int subTitleX = FrameBounds.getFrameOf( titleView ).leftMargin + FrameBounds.getFrameOf( titleView ).width + AppGlobals.gap / 2;
		FrameBounds.applyBounds( subTitleView, subTitleBounds.offset( subTitleX, FrameBounds.getFrameOf( titleView ).topMargin ) );

		// Move the subtitle below the title when it does not fit beside it
		final FrameLayout.LayoutParams subTitleFrame = FrameBounds.getFrameOf( subTitleView );
		// If the subtitle would run past the panel's right edge, it moves to the title's left
		// edge, directly under the title's bottom.
		if ( subTitleFrame.leftMargin + subTitleFrame.width > contentPanel.getBounds().width )
		{
			final FrameBounds newBounds = FrameBounds.getBoundsOf( subTitleView );
			final int finalX = FrameBounds.getFrameOf( titleView ).leftMargin;
			final FrameLayout.LayoutParams finalFrame = FrameBounds.getFrameOf( titleView );
			final int finalY = finalFrame.topMargin + finalFrame.height;
			FrameBounds.applyBounds( subTitleView, newBounds.offset( finalX, finalY ) );
		}

		// Main items
		int topY = Math.max( logoFrame.topMargin + logoFrame.height, FrameBounds.getFrameOf( subTitleView ).topMargin + FrameBounds.getFrameOf( subTitleView ).height ) + AppGlobals.gap;
		// topY is one gap below whichever of the logo and the subtitle reaches lower, so the cells
		// start under the whole header.
		if ( AppState.deviceType == 1 )
		{
			for ( int i = 0; i < model.items.size(); i++ )
			{
				final AssessmentItem item = model.items.get( i );

				// Phone cells are squares half the panel width on a side, two per row.
				final int cellHeight = contentPanel.getBounds().width / 2;
				final int cellWidth = contentPanel.getBounds().width / 2;
				// A last item at an even index, which happens with an odd item count, is alone in
				// its row and spans the full width; with 5 items, i = 4 does so on the third row.
				final int spanWidth = ( i == model.items.size() - 1 && ( i % 2 ) == 0 ) ?
					contentPanel.getBounds().width :
					cellWidth;

				final FramedView cellView = new FramedView( getContext() );
				contentPanel.addView( cellView );
				cellViews.add( cellView );
				// For example, i = 3 gives column 1 and row 1, so x = cellWidth and y = topY +
				// cellHeight.
				cellView.setRect( ( i % 2 ) * cellWidth, ( i / 2 ) * cellHeight + topY, spanWidth, cellHeight );
				cellView.setOnClickListener( this );

				if ( item instanceof InfoItem )
					cellView.setBackgroundColor( AppGlobals.colorAccent );

				else
				{
					// Non-info cells cycle through five colors by index, so item 5 reuses item 0's
					// color; info items are always the accent color.
					switch ( i % 5 )
					{
						case 0:
							cellView.setBackgroundColor( AppGlobals.colorPrimary );
							break;
						case 1:
							cellView.setBackgroundColor( AppGlobals.colorSecondary );
							break;
						case 2:
							cellView.setBackgroundColor( AppGlobals.colorQuaternary );
							break;
						case 3:
							cellView.setBackgroundColor( AppGlobals.colorTertiary );
							break;
						case 4:
							cellView.setBackgroundColor( AppGlobals.colorQuinary );
							break;
					}
				}

				final TextConfig textConfig = new TextConfig();
				textConfig.text = StringRes.getString( item.titleRes );
				textConfig.bounds = cellView.getBounds();
				textConfig.paddingH = AppGlobals.gap * 2;
				textConfig.textSize = AppGlobals.captionSize;
				final View textView = FramedView.createTextView( getContext(), cellView, textConfig );
				final FrameBounds titleBounds = FrameBounds.getBoundsOf( textView );
				// The y value is the cell height minus 1.5 gaps minus the label height; a cell 300
				// high with a gap of 10 and a label 40 high gives 245.
				FrameBounds.applyBounds( textView, titleBounds.offset( 0, cellView.getBounds().height - (int)( 1.5 * AppGlobals.gap ) - textView.getLayoutParams().height ) );

				final Integer icon = iconFor( item );
				if ( icon != null )
				{
					final View iconView = FramedView.createImageView( getContext(), cellView, icon );
					final FrameBounds iconBounds = FrameBounds.getBoundsOf( iconView );
					// The icon sits two gaps in from the cell's right edge and 1.5 gaps below its
					// top.
					FrameBounds.applyBounds( iconView, iconBounds.offset( cellView.getBounds().width - AppGlobals.gap * 2 - iconView.getLayoutParams().width, (int)( 1.5 * AppGlobals.gap ) ) );
				}
			}
		}
		else
		{
			// Three columns, and three rows filling the height below topY, rounded up so no strip
			// is left over; a height of 1000 with topY 100 gives rows of 300.
			final int cellHeight = (int) Math.ceil( ( contentPanel.getBounds().height - topY ) / 3. );
			final int cellWidth = (int) Math.ceil( contentPanel.getBounds().width  / 3. );
			for ( int i = 0; i < model.items.size(); i++ )
			{
				final AssessmentItem item = model.items.get( i );

				final FramedView cell = new FramedView( getContext() );
				contentPanel.addView( cell );
				cellViews.add( cell );
				cell.setOnClickListener( this );

				// Items 0 to 2 stack in column 0, and item 2 is pinned to the panel bottom. Items
				// 3 and 4 fill the top of columns 1 and 2. Items 5 to 7 split the middle row into
				// three cells two thirds of a column wide; with cellWidth 300 they start at 300,
				// 500 and 700. Items 8 and 9 fill the bottom row. An index above 9 gets no
				// position or color.
				switch ( i )
				{
					case 0:
						cell.setRect( 0, topY, cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorPrimary );
						break;
					case 1:
						cell.setRect( 0, topY + cellHeight, cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorSecondary );
						break;
					case 2:
						cell.setRect( 0, contentPanel.getBounds().height - cellHeight, cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorTertiary );
						break;
					case 3:
						cell.setRect( cellWidth, topY, cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorAccent );
						break;
					case 4:
						cell.setRect( cellWidth * 2, topY, cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorSecondary );
						break;
					case 5:
						cell.setRect( cellWidth, topY + cellHeight, cellWidth * 2 / 3, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorTertiary );
						break;
					case 6:
						cell.setRect( cellWidth + cellWidth * 2 / 3, topY + cellHeight, cellWidth * 2 / 3, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorQuaternary );
						break;
					case 7:
						cell.setRect( cellWidth * 4 / 3 + cellWidth, topY + cellHeight, cellWidth * 2 / 3, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorQuinary );
						break;
					case 8:
						cell.setRect( cellWidth, topY + ( cellHeight * 2 ), cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorQuinary );
						break;
					case 9:
						cell.setRect( cellWidth * 2, topY + ( cellHeight * 2 ), cellWidth, cellHeight );
						cell.setBackgroundColor( AppGlobals.colorAccent );
						break;
				}

				// Calculator and info items get twice the padding, which is used for both the
				// label's side padding and the icon's offset.
				int padding = AppGlobals.gap * 2;
				if ( item instanceof CalculatorItem || item instanceof InfoItem )
					padding = AppGlobals.gap * 4;

				float textSize = AppGlobals.bodySize;
				if ( item instanceof CalculatorItem )
					textSize = AppGlobals.bigBodySize;

				final TextConfig textConfig = new TextConfig();
				textConfig.text = StringRes.getString( item.titleRes );
				textConfig.bounds = cell.getBounds();
				textConfig.paddingH = padding;
				textConfig.font = AppGlobals.iconTypeface;
				textConfig.textSize = textSize;
				final View textView = FramedView.createTextView( getContext(), cell, textConfig );
				final FrameBounds titleBounds = FrameBounds.getBoundsOf( textView );
				FrameBounds.applyBounds( textView, titleBounds.offset( 0, cell.getBounds().height - (int)( 1.5 * AppGlobals.gap ) - textView.getLayoutParams().height ) );

				final Integer iconRes = iconFor( item );
				if ( iconRes != null )
				{
					final View iconView = FramedView.createImageView( getContext(), cell, iconRes );
					rtlExempt.add( iconView );
					final FrameBounds iconBounds = FrameBounds.getBoundsOf( iconView );
					// The icon goes at the top-left, padding in from the left and three quarters
					// of padding down from the top.
					FrameBounds.applyBounds( iconView, iconBounds.offset( padding, (int)( .75 * padding ) ) );

					// Shrink the icon so that it stays clear of the label
					final FrameLayout.LayoutParams iconFrame = FrameBounds.getFrameOf( iconView );
					// If the icon's bottom comes within padding of the label's top, both sides
					// shrink by the same factor. Take a label top of 200, padding 40, icon top 30
					// and icon height 180: the bottom is 210, past 160, so the scalar is (200 - 40
					// - 30) / 180 ≈ 0.72 and the icon becomes about 130 high.
					if ( iconFrame.topMargin + iconFrame.height > FrameBounds.getFrameOf( textView ).topMargin - padding )
					{
						final float scalar = ( FrameBounds.getFrameOf( textView ).topMargin - padding  - FrameBounds.getFrameOf( iconView ).topMargin ) / (float)( iconView.getLayoutParams().height );

						final FrameBounds scaledBounds = new FrameBounds( new Point( FrameBounds.getFrameOf( iconView ).leftMargin, FrameBounds.getFrameOf( iconView ).topMargin ), new Size( (int) ( iconView.getLayoutParams().width * scalar ), (int) ( iconView.getLayoutParams().height * scalar ) ) );

						FrameBounds.applyBounds( iconView, scaledBounds );
					}
				}
			}
		}
	}

	// Lifecycle

	public AssessmentLayout( final AssessmentItem item, final FrameBounds requestedBounds, final Context context )
	{
		super( item, requestedBounds, context );
	}
	@Override
	public boolean hasToolbar()
	{
		// This screen shows no toolbar.
		return false;
	}
}
