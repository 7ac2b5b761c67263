// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (library not served by any
// reachable registry). A plain RelativeLayout: its Configurator reads the document bytes and
// load() counts the pages and sets up the scroll handle. No renderer can be had, so it draws no
// pages; the page count comes from the page objects found in the file (objects kept inside
// compressed object streams are not seen).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    /** A page object's type entry; "/Type /Pages" (the page tree) does not match. */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private ScrollHandle scrollHandle;
    private boolean swipeVertical = true;
    private int pageCount;
    private int currentPage;
    private int spacingPx;
    private float positionOffset;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> {
            try (InputStream in = stream) {
                return readAll(in);
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> {
            try (InputStream in = new FileInputStream(file)) {
                return readAll(in);
            }
        });
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> bytes);
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** No page is laid out, so there is nothing longer than the view: the document always fits. */
    public boolean documentFitsView() {
        return true;
    }

    /** Nothing scrolls here, so there is no fling to stop. */
    public void stopFling() {
    }

    /** Moves to a position given as a fraction (0..1) of the document, moving the handle too if asked. */
    public void setPositionOffset(float progress, boolean moveHandle) {
        positionOffset = progress;
        if (moveHandle && scrollHandle != null) {
            scrollHandle.setScroll(progress);
        }
    }

    private void load(byte[] document, ScrollHandle handle, int defaultPage, int spacing) {
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
        }
        pageCount = countPages(document);
        currentPage = defaultPage;
        spacingPx = Util.getDP(getContext(), spacing);
        positionOffset = 0f;
        scrollHandle = handle;
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
    }

    private static int countPages(byte[] document) {
        Matcher matcher = PAGE_OBJECT.matcher(new String(document, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private interface DocumentSource {
        byte[] read() throws IOException;
    }

    /** Collects the options for one document; load() reads it and shows it in the view. */
    public class Configurator {

        private final DocumentSource source;
        private ScrollHandle scrollHandle;
        private int defaultPage = 0;
        private int spacing = 0;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            byte[] document;
            try {
                document = source.read();
            } catch (IOException e) {
                // No error listener is set anywhere, so a document that can't be read is logged.
                Log.e(TAG, "load pdf error", e);
                return;
            }
            PDFView.this.load(document, scrollHandle, defaultPage, spacing);
        }
    }
}
