/*
 * Shows a PDF full screen with a custom scroll handle and a back button that closes the activity.
 * The document comes from the launching Intent, as either a File or raw bytes.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.base.BaseActivity;
import com.pelmevan.obm.obm_android.ui.widgets.CustomScrollHandle;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class FullScreenPDFActivity extends BaseActivity {

    PDFView pdfView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is only set when an Intent is present. Otherwise the activity finishes
        // without showing anything.
        if(getIntent() != null) {
            setContentView(R.layout.activity_full_screen_pdf);
            findViewById(R.id.btn_back).setOnClickListener(view -> {
                finish();
            });

            // The layout must be set first, because findViewById before setContentView finds
            // nothing.
            pdfView = (PDFView) findViewById(R.id.pdf);

            // A File under "pdfFile" takes precedence. Otherwise the PDF comes from the "pdf" byte
            // array. Either opens at "pdf_default_page", which defaults to page 0.
            if(getIntent().getExtras().get("pdfFile")!=null){
                // The extra arrives as a Serializable Object, so it is cast back to the File the
                // caller put in.
                File file = (File) getIntent().getExtras().get("pdfFile");
                pdfView.fromFile(file)
                        .scrollHandle(new CustomScrollHandle(this))
                        .defaultPage(getIntent().getIntExtra("pdf_default_page", 0))
                        .load();
            } else {
                byte[] pdf = getIntent().getByteArrayExtra("pdf");
                // This is the same start page as the file branch: page 0 unless the caller
                // supplied one.
                int defaultPage = getIntent().getIntExtra("pdf_default_page", 0);
                pdfView.fromBytes(pdf)
                        .scrollHandle(new CustomScrollHandle(this))
                        .defaultPage(defaultPage)
                        .load();
            }
        } else {
            // With no Intent there is nothing to display, so the screen closes at once.
            finish();
        }
    }
}
