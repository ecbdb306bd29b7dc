/*
 * Receives content committed by an input method, with its flags and extras.
 */
package app.input;

import android.os.Bundle;

/** Takes content that an IME commits; true when it was taken. */
public interface CommitListener {
    boolean commitContent(CommittedContent committedContent, int flags, Bundle extras);
}
