package org.telbelix.asdas_calculator;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import base.ContentActivity;

import strings.StringRes;

import theme.AppGlobals;

/**
 * Shows a string resource inside the bundled HTML template, in a full-size WebView.
 */
public class InformationActivity extends ContentActivity {
    // Embedded WebView for full HTML rendering.
    public WebView mWebView;

    // Initialize WebView once during activity setup.
    @Override
    public final void setupContent() {
        super.setupContent();

        // Create the WebView and add it to the content view group.
        mWebView = new WebView(this);
        content.addView(mWebView);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Launch external links in a browser intent, and keep this view on the information.
                if (url != null && url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception exc) {
                        // A failed launch, such as when no app handles the link, is logged instead
                        // of thrown.
                        exc.printStackTrace();
                    }
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    // Stop WebView activity when paused.
    @Override
    public final void onPause() {
        super.onPause();

        mWebView.stopLoading();
    }

    // Initialize WebView content when made visible.
    @Override
    public final void onStart() {
        // Content is built and loaded again on every start, not once per creation.
        super.onStart();

        // Load content for the info type provided by the intent launcher.
        var key = getIntent().getIntExtra("information_strings_key", 0);
        // 0 is the default when the extra is missing, so nothing loads; negative keys are ignored
        // too.
        if (key > 0) {
            // The {ltr} and {rtl} markers become the invisible LRM and RLM direction-mark
            // entities.
            var text = StringRes.getString(key).replace("{ltr}", "&lrm;").replace("{rtl}", "&rlm;");

            // Read HTML template bundled with the app.
            var builder = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("information.html"), "UTF-8"));
                var line = "";
                // readLine drops line terminators, so template lines are joined with no newline
                // between them.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException exc) {
                // On a read error the template may be partial or empty, and loading still goes on
                // with what was read.
                exc.printStackTrace();
            } finally {
               if (reader != null) {
                   try {
                       reader.close();
                   } catch (IOException exc) {
                       exc.printStackTrace();
                   }
               }
            }

            // Inject layout direction and content into the HTML template.
            var html = builder.toString();
            if (html != null) {
                final var config = AppGlobals.context.getResources().getConfiguration();
                // Any layout direction other than RTL is treated as LTR.
                final var isLtr = config.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL;
                html = html.replace("{direction}", isLtr ? "ltr" : "rtl");
                // {direction} is replaced first, so that marker inside the string text is left as
                // is; the text goes in as raw HTML.
                html = html.replace("{content}", text);
                final var htmlBytes = html.getBytes();
                // Base64 keeps loadData from treating characters such as '#' or '%' in the HTML as
                // URL syntax.
                final var encodedHtml = Base64.encodeToString(htmlBytes, Base64.NO_PADDING);
                mWebView.loadData(encodedHtml, "text/html", "base64");
            }
        }
    }
}
