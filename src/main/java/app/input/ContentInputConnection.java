/*
 * Wraps an InputConnection so committed content goes first to the callback; only when the callback
 * returns false does the call reach the wrapped connection.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
	public final CommitListener callback;

	public ContentInputConnection(InputConnection inputConnection, CommitListener callback) {
		super(inputConnection, false);
		this.callback = callback;
	}

	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
		CommittedContent committedContent = null;
		// The callback receives null when the info is null or the API level is below 25.
		if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			committedContent = new CommittedContent(new CommittedContent.InputContentInfoApi25(inputContentInfo));
		}
		if (this.callback.commitContent(committedContent, flags, bundle)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, bundle);
	}
}
