/*
 * Carries content offered to a view in one shape on every API level. PlatformBuilder builds and
 * wraps a platform ContentInfo, while CompatBuilder holds the values itself and passes them to the
 * package-private constructor. Code that creates content only picks a builder, sets the optional
 * link and extras, and calls build. The fields are always read from the object itself, so readers
 * get the same values either way. On API 31 and later, info also gives ViewContentHelper the
 * platform object to hand to the view.
 */
package app.content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Content offered to a view: a clip, its source, flags, link and extras. On API 31 and later it
 * wraps the platform ContentInfo; below that it keeps the values itself.
 */
public final class ReceivedContent {
    public final ContentInfo info;
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    /**
     * Copies every value out of the platform object once, so later reads never go back to it.
     */
    public ReceivedContent(ContentInfo info) {
        this.info = info;
        this.clip = info.getClip();
        this.source = info.getSource();
        this.linkUri = info.getLinkUri();
        this.extras = info.getExtras();
    }

    /**
     * Leaves info null, so content made this way carries its values only in the fields.
     */
    ReceivedContent(ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.info = null;
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }

    public interface Builder {
        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        ReceivedContent build();
    }

    /** Builds over android.view.ContentInfo; API 31 and later. */
    public static final class PlatformBuilder implements Builder {
        public final ContentInfo.Builder builder;

        public PlatformBuilder(ClipData clip, int source) {
            builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }

        @Override
        public void setExtras(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public ReceivedContent build() {
            // The platform builder checks the values, and the result is wrapped with its fields
            // copied.
            return new ReceivedContent(builder.build());
        }
    }

    /** Keeps the values itself, below API 31. */
    public static final class CompatBuilder implements Builder {
        public final ClipData clip;
        public final int source;
        public Uri linkUri;
        public Bundle extras;

        public CompatBuilder(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public ReceivedContent build() {
            return new ReceivedContent(clip, source, linkUri, extras);
        }
    }
}
