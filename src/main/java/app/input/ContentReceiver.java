/*
 * Turns content committed by an input method into a ClipData with one URI item and hands it to the
 * view through ViewContentHelper.receiveContent. It returns true only when that call returns null,
 * and false when the permission request fails.
 */
package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import app.content.ReceivedContent;
import app.content.ViewContentHelper;

public final class ContentReceiver implements CommitListener {

	public final View view;

	public ContentReceiver(View view) {
		this.view = view;
	}

	public final boolean commitContent(CommittedContent committedContent, int flags, Bundle bundle) {
		// Flag 1 asks for read permission on the content URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				committedContent.impl.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}
			// The platform info is put into a copy of the extras, so the caller's Bundle is left
			// unchanged.
			InputContentInfo inputContentInfo = (InputContentInfo) committedContent.impl.getInfo();
			if (bundle == null) {
				bundle = new Bundle();
			} else {
				bundle = new Bundle(bundle);
			}
			bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
		}
		ClipData clipData = new ClipData(committedContent.impl.getDescription(), new ClipData.Item(committedContent.impl.getContentUri()));
		ReceivedContent.Builder builder;
		// From Android S on the platform builder is used; below it the compat builder is used,
		// both with the input method as source.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			builder = new ReceivedContent.PlatformBuilder(clipData, ContentInfo.SOURCE_INPUT_METHOD);
		} else {
			builder = new ReceivedContent.CompatBuilder(clipData, ContentInfo.SOURCE_INPUT_METHOD);
		}
		builder.setLinkUri(committedContent.impl.getLinkUri());
		builder.setExtras(bundle);
		return ViewContentHelper.receiveContent(view, builder.build()) == null;
	}
}
