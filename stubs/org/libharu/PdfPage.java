// Stand-in for the libharu native PDF binding: the native library is absent, so no document is created; only the members this app calls.
package org.libharu;

public final class PdfPage {

    public enum Size { A4 }

    public enum Direction { PORTRAIT }

    public enum TextAlign { LEFT, RIGHT }

    private PdfPage() {
    }

    public void setSize(Size size, Direction direction) {
    }

    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public void setFontSize(float size) {
    }

    public float getTextWidth(String text) {
        return 0;
    }

    public int measureText(String text, float width, boolean wordWrap) {
        return 0;
    }

    public void beginText() {
    }

    public void endText() {
    }

    public void textOut(float x, float y, String text) {
    }

    public void moveToNextLine() {
    }

    /** Answers how many chars of text were placed: none. */
    public int textRect(float left, float top, float right, float bottom, String text, TextAlign align) {
        return 0;
    }

    public void linkifyTextRect(float left, float top, float right, float bottom, String url) {
    }

    public void drawPngImage(byte[] png, float x, float y, float width, float height) {
    }

    public void drawJpegImage(byte[] jpeg, float x, float y, float width, float height) {
    }
}
