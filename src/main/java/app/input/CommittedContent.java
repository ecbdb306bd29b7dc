package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

/**
 * Holds content committed by an IME. On API 25 and later it wraps the platform InputContentInfo;
 * below that it keeps the three values itself.
 */
public final class CommittedContent {
	public final ContentInfoSource impl;

	public static final class InputContentInfoApi25 implements ContentInfoSource {
		public final InputContentInfo info;

		/**
		 * Takes Object so callers do not refer to InputContentInfo directly.
		 */
		public InputContentInfoApi25(Object obj) {
			this.info = (InputContentInfo) obj;
		}

		public InputContentInfoApi25(Uri uri, ClipDescription clipDescription, Uri uri2) {
			this.info = new InputContentInfo(uri, clipDescription, uri2);
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final ClipDescription getDescription() {
			return this.info.getDescription();
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final void requestPermission() {
			this.info.requestPermission();
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Uri getLinkUri() {
			return this.info.getLinkUri();
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Object getInfo() {
			return this.info;
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Uri getContentUri() {
			return this.info.getContentUri();
		}
	}

	//Тип для обозначения того, что представляет объект, являющийся локальным клоном InputContentInfo.
	public interface ContentInfoSource {
		ClipDescription getDescription();

		Object getInfo();

		Uri getContentUri();

		void requestPermission();

		Uri getLinkUri();
	}

	/**
	 * Used below API 25. It grants no permission, and getInfo always returns null.
	 */
	public static final class LegacyContentInfo implements ContentInfoSource {
		public final Uri contentUri;
		public final ClipDescription description;
		public final Uri linkUri;

		public LegacyContentInfo(Uri uri, ClipDescription clipDescription, Uri uri2) {
			this.contentUri = uri;
			this.description = clipDescription;
			this.linkUri = uri2;
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final ClipDescription getDescription() {
			return this.description;
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final void requestPermission() {
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Uri getLinkUri() {
			return this.linkUri;
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Object getInfo() {
			return null;
		}

		@Override // app.input.CommittedContent.ContentInfoSource
		public final Uri getContentUri() {
			return this.contentUri;
		}
	}

	public CommittedContent(Uri uri, ClipDescription clipDescription, Uri uri2) {
		// The implementation is chosen by SDK level, so InputContentInfo is only created on API 25
		// or later.
		if (Build.VERSION.SDK_INT >= 25) {
			this.impl = new InputContentInfoApi25(uri, clipDescription, uri2);
		} else {
			this.impl = new LegacyContentInfo(uri, clipDescription, uri2);
		}
	}

	/**
	 * Uses the given source as it is, with no SDK check.
	 */
	public CommittedContent(ContentInfoSource contentInfoSource) {
		this.impl = contentInfoSource;
	}
}
