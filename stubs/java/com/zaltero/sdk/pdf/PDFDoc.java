/*
 * Stand-in for the PDF SDK's PDFDoc, which no registry serves. It opens the file or the bytes with
 * android.graphics.pdf.PdfRenderer, which gives page count, page sizes and rendering. PdfRenderer
 * opens no password-protected file, so the password is not used. Document objects (catalog, info)
 * and bookmarks are not read.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFDoc {
    private final byte[] buffer;
    private final String path;
    private PdfRenderer renderer;
    private boolean isProtected;

    public PDFDoc(byte[] buffer) {
        this.buffer = buffer;
        this.path = null;
    }

    public PDFDoc(String path) {
        this.buffer = null;
        this.path = path;
    }

    /** Opens the document at once; resume() then gives 2 (finished) or 0 (error). */
    public Progressive startLoad(byte[] password, boolean isCacheStream, Object pause) {
        try {
            open();
            return new Progressive(Progressive.e_Finished);
        } catch (PDFException e) {
            return new Progressive(Progressive.e_Error);
        }
    }

    /** 1 when the document opens without a password, 2 when it is protected, 0 when it does not open. */
    public int getPasswordType() {
        try {
            open();
            return 1;
        } catch (PDFException e) {
            return isProtected ? 2 : 0;
        }
    }

    public synchronized int getPageCount() {
        return open().getPageCount();
    }

    public PDFPage getPage(int index) {
        return new PDFPage(this, index);
    }

    public PDFDictionary getCatalog() {
        return null;
    }

    public PDFDictionary getInfo() {
        return null;
    }

    /** An empty bookmark: the outline is not read. */
    public Bookmark getRootBookmark() {
        return new Bookmark();
    }

    synchronized float[] getPageSize(int index) {
        PdfRenderer.Page page = openPage(index);
        try {
            return new float[] {page.getWidth(), page.getHeight()};
        } finally {
            page.close();
        }
    }

    synchronized void render(int index, Bitmap bitmap, Matrix transform) {
        PdfRenderer.Page page = openPage(index);
        try {
            page.render(bitmap, null, transform, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            page.close();
        }
    }

    private PdfRenderer.Page openPage(int index) {
        try {
            return open().openPage(index);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new PDFException(e.toString());
        }
    }

    private synchronized PdfRenderer open() {
        if (renderer == null) {
            if (path == null && buffer == null) {
                throw new PDFException("no file");
            }
            ParcelFileDescriptor fd = null;
            try {
                File file = path != null ? new File(path) : File.createTempFile("pdfdoc", ".pdf");
                if (path == null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(buffer);
                    }
                }
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                if (path == null) {
                    // the open descriptor keeps the data readable
                    file.delete();
                }
                renderer = new PdfRenderer(fd);
            } catch (IOException | SecurityException e) {
                isProtected = e instanceof SecurityException;
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new PDFException(e.toString());
            }
        }
        return renderer;
    }
}
