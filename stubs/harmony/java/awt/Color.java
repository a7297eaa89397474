/*
 * Stand-in for the AWT colour class of the Android port of iText 2, which no registry serves.
 * It extends java.awt.Color, so iText 2.1.7's PdfPCell.setBackgroundColor takes it; it holds only
 * the constant the export screens use.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {
    public static final Color GRAY = new Color(128, 128, 128);

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
