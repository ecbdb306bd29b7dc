/*
 * Stores the data passed to bindData as the NavigationStack that subclasses read through the scene
 * field.
 */
package app.ads;

import android.content.Context;

import app.media.FramedView;
import app.navigation.NavigationStack;

public abstract class BaseLayer extends FramedView {
	public NavigationStack scene;

	public BaseLayer(Context ctx, FrameBounds bounds, NavigationStack data) {
		super(ctx, bounds, data);
	}

	@Override
	public void bindData(Object data) {
		scene = (NavigationStack) data;
	}
}
