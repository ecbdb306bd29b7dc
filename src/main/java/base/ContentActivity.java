/*
 * Is an activity whose content is one FrameLayout, created in onCreate.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** An activity whose window holds one full-size frame, built once by setupContent. */
public class ContentActivity extends Activity {
    public FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    /**
     * Runs after super.onCreate; a subclass that overrides it replaces what content holds.
     */
    public void setupContent() {
        content = new FrameLayout(this);
        setContentView(content);
    }
}
