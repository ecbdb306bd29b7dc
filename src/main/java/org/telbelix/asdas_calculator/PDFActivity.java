package org.telbelix.asdas_calculator;

import android.widget.FrameLayout;

import sources.PdfSource;

import pdf.PdfView;

import base.ContentActivity;

import theme.AppGlobals;

public class PDFActivity extends ContentActivity {
    // Embedded PDF viewer for full document rendering.
    public PdfView pdfView;

    // Initialize PDF view once during activity setup.
    @Override
    public final void setupContent() {
        super.setupContent();

        // Create the PdfView and add it to the content view group.
        pdfView = new PdfView(this);
        content.addView(pdfView);
        pdfView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pdfView.setBackgroundColor(AppGlobals.backgroundColor);
        pdfView.fullscreen = true;
    }

    // Release the PDF view when destroyed.
    @Override
    public final void onDestroy() {
        // Relies on setupContent having set pdfView; the view is released before super.onDestroy
        // runs.
        pdfView.release();

        super.onDestroy();
    }

    // Initialize PDF view content when made visible.
    @Override
    public final void onStart() {
        super.onStart();

        String pdfAssetName = getIntent().getStringExtra("pdf_asset_name");
        // Without a "pdf_asset_name" extra, nothing is loaded.
        if (pdfAssetName != null) {
            PdfSource source = new PdfSource(pdfAssetName);
            // Loader is an inner class, so it is bound to this pdfView.
            PdfView.Loader loader = pdfView.new Loader(source);
            // Renders at twice the display density, e.g. density 3.0 gives dpScale 6.0.
            loader.dpScale = AppGlobals.density * 2;
            loader.load();
        }
    }
}
