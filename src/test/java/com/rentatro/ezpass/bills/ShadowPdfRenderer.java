package com.rentatro.ezpass.bills;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test runner has no PDF engine (PdfRenderer is native on a device): this stand-in opens the
 * document the viewer hands it and reports no pages to draw, so the screen around it can run.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) {
    }

    @Implementation
    protected int getPageCount() {
        return 0;
    }

    @Implementation
    protected void close() {
    }
}
