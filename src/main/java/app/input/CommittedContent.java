/*
 * Holds content that an input method commits, behind the ContentInfoSource interface, so callers
 * read its URIs and description on any API level. From API 25 on, the first constructor delegates
 * to a platform InputContentInfo; below that, LegacyContentInfo only stores the three values. The
 * second constructor wraps a source built elsewhere.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class CommittedContent {
	public final ContentInfoSource impl;

	/**
	 * Forwards every call to a platform InputContentInfo, either handed in as an Object and cast,
	 * or built from the three values.
	 */
	public static final class InputContentInfoApi25 implements ContentInfoSource {
		public final InputContentInfo info;

		public InputContentInfoApi25(Object obj) {
			this.info = (InputContentInfo) obj;
		}

		public InputContentInfoApi25(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
			this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
		}

		@Override
		public final ClipDescription getDescription() {
			return this.info.getDescription();
		}

		@Override
		public final void requestPermission() {
			this.info.requestPermission();
		}

		@Override
		public final Uri getLinkUri() {
			return this.info.getLinkUri();
		}

		@Override
		public final Object getInfo() {
			return this.info;
		}

		@Override
		public final Uri getContentUri() {
			return this.info.getContentUri();
		}
	}

	// The interface of an object that stands locally for an InputContentInfo.
	public interface ContentInfoSource {
		ClipDescription getDescription();

		Object getInfo();

		Uri getContentUri();

		void requestPermission();

		Uri getLinkUri();
	}

	/**
	 * Below API 25 there is no platform object: getInfo returns null and requestPermission does
	 * nothing.
	 */
	public static final class LegacyContentInfo implements ContentInfoSource {
		public final Uri contentUri;
		public final ClipDescription description;
		public final Uri linkUri;

		public LegacyContentInfo(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
			this.contentUri = contentUri;
			this.description = clipDescription;
			this.linkUri = linkUri;
		}

		@Override
		public final ClipDescription getDescription() {
			return this.description;
		}

		@Override
		public final void requestPermission() {
		}

		@Override
		public final Uri getLinkUri() {
			return this.linkUri;
		}

		@Override
		public final Object getInfo() {
			return null;
		}

		@Override
		public final Uri getContentUri() {
			return this.contentUri;
		}
	}

	public CommittedContent(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			this.impl = new InputContentInfoApi25(contentUri, clipDescription, linkUri);
		} else {
			this.impl = new LegacyContentInfo(contentUri, clipDescription, linkUri);
		}
	}

	public CommittedContent(ContentInfoSource contentInfoSource) {
		this.impl = contentInfoSource;
	}
}
