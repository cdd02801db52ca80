// Stand-in for the libharu native PDF binding: the native library is absent, so no document is created; only the members this app calls.
package org.libharu;

public final class PdfDocument {

    private PdfDocument() {
    }

    /** Answers null, as when the native library cannot be loaded. */
    public static PdfDocument createPdf() {
        return null;
    }

    public void setCompressionMode(int mode) {
    }

    public PdfPage addPage() {
        return null;
    }

    public boolean saveToFile(String fileName) {
        return false;
    }

    public void close() {
    }
}
