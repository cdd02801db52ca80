// Stand-in for the android-pdfwriter library: a small PDF 1.4 writer with only the members this app calls.
package crl.android.pdfwriter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds an A4 (595 x 842 pt) document in memory. The first page exists from construction and
 * newPage starts another. Coordinates are PDF user space, with the origin at the bottom left.
 * asString returns the file with one char per byte, to be written as ISO-8859-1.
 */
public class PDFWriter {

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;

    /** Font dictionaries, e.g. "/Type /Font /Subtype /Type1 /BaseFont /Helvetica"; named /F1, /F2... */
    private final List<String> fonts = new ArrayList<>();
    /** Image XObject objects, complete with stream; named /Im1, /Im2... */
    private final List<String> images = new ArrayList<>();
    private final List<Page> pages = new ArrayList<>();
    private Page page;
    private int font = -1;

    public PDFWriter() {
        newPage();
    }

    public void newPage() {
        page = new Page();
        pages.add(page);
    }

    /** Selects a standard font, e.g. setFont("Type1", "Helvetica"), for the texts added after it. */
    public void setFont(String subtype, String baseFont) {
        String dict = "/Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont
                + " /Encoding /WinAnsiEncoding";
        font = fonts.indexOf(dict);
        if (font < 0) {
            fonts.add(dict);
            font = fonts.size() - 1;
        }
    }

    /** Draws text with its baseline starting at (x, y), in the current font (Helvetica if none). */
    public void addText(int x, int y, int size, String text) {
        if (font < 0) {
            setFont("Type1", "Helvetica");
        }
        page.fonts.add(font);
        page.content.append("BT /F").append(font + 1).append(' ').append(size).append(" Tf ")
                .append(x).append(' ').append(y).append(" Td (").append(escape(text))
                .append(") Tj ET\n");
    }

    /** Draws the bitmap's pixels, as RGB without alpha, into the box with lower-left corner (x, y). */
    public void addImage(int x, int y, int width, int height, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) (pixels[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
            rgb[3 * i + 2] = (byte) pixels[i];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(rgb);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] data = out.toByteArray();
        images.add("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length "
                + data.length + " >>\nstream\n" + new String(data, StandardCharsets.ISO_8859_1)
                + "\nendstream");
        int image = images.size() - 1;
        page.images.add(image);
        page.content.append("q ").append(width).append(" 0 0 ").append(height).append(' ')
                .append(x).append(' ').append(y).append(" cm /Im").append(image + 1)
                .append(" Do Q\n");
    }

    /**
     * Objects: 1 catalog, 2 page tree, then the fonts, the images, and for each page its page
     * object followed by its content stream.
     */
    public String asString() {
        int firstFont = 3;
        int firstImage = firstFont + fonts.size();
        int firstPage = firstImage + images.size();

        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(firstPage + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        for (String dict : fonts) {
            objects.add("<< " + dict + " >>");
        }
        objects.addAll(images);
        for (int i = 0; i < pages.size(); i++) {
            Page p = pages.get(i);
            StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC]");
            if (!p.fonts.isEmpty()) {
                resources.append(" /Font <<");
                for (int f : p.fonts) {
                    resources.append(" /F").append(f + 1).append(' ').append(firstFont + f).append(" 0 R");
                }
                resources.append(" >>");
            }
            if (!p.images.isEmpty()) {
                resources.append(" /XObject <<");
                for (int im : p.images) {
                    resources.append(" /Im").append(im + 1).append(' ').append(firstImage + im).append(" 0 R");
                }
                resources.append(" >>");
            }
            resources.append(" >>");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                    + "] /Resources " + resources + " /Contents " + (firstPage + 2 * i + 1) + " 0 R >>");
            objects.add("<< /Length " + p.content.length() + " >>\nstream\n" + p.content + "endstream");
        }

        // Every char is below 256, so a char offset is a byte offset.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    /** Escapes \, ( and ) for a PDF literal string; chars outside Latin-1 become '?'. */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\');
            }
            sb.append(c < 256 ? c : '?');
        }
        return sb.toString();
    }

    private static final class Page {
        final StringBuilder content = new StringBuilder();
        final Set<Integer> fonts = new LinkedHashSet<>();
        final Set<Integer> images = new LinkedHashSet<>();
    }
}
