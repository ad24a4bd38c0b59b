// Replacement in stubs/ for the outside class org.syntax.jedit.TextAreaPainter: the component of a
// JEditTextArea that draws its text, the caret line and the custom highlights.
package org.syntax.jedit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class TextAreaPainter extends JTextArea {
    // Draws over one line after its text; a highlight hands on to the one it was chained to.
    public interface Highlight {
        void init(JEditTextArea textArea, Highlight next);

        // y lies leading plus maximum descent above the line's top.
        void paintHighlight(Graphics2D g, int line, float y);

        String getToolTipText(MouseEvent event);
    }

    private final JEditTextArea textArea;
    private Highlight highlights;
    private final Color lineHighlightColor;

    TextAreaPainter(JEditTextArea textArea, TextAreaDefaults defaults) {
        super(defaults.document, null, defaults.rows, 0);
        this.textArea = textArea;
        this.lineHighlightColor = defaults.lineHighlightColor;
        this.setCaretColor(defaults.caretColor);
        this.setSelectionColor(defaults.selectionColor);
        this.setFont(new Font(defaults.fontFamily, Font.PLAIN, this.getFont().getSize()));
        // The background is filled here, so the caret line can be drawn under the text.
        this.setOpaque(false);
        this.setToolTipText("");
    }

    public final void addCustomHighlight(Highlight highlight) {
        highlight.init(this.textArea, this.highlights);
        this.highlights = highlight;
    }

    public final FontMetrics getFontMetrics() {
        return this.getFontMetrics(this.getFont());
    }

    @Override
    public final String getToolTipText(MouseEvent event) {
        return this.highlights == null ? null : this.highlights.getToolTipText(event);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int height = this.getRowHeight();
        try {
            int caretLine = this.getLineOfOffset(this.getCaretPosition());
            g.setColor(this.lineHighlightColor);
            g.fillRect(0, this.getInsets().top + caretLine * height, this.getWidth(), height);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        super.paintComponent(g);
        if (this.highlights != null) {
            Rectangle clip = g.getClipBounds();
            FontMetrics fm = this.getFontMetrics();
            int top = this.getInsets().top;
            int first = Math.max(0, (clip.y - top) / height);
            int last = Math.min(this.getLineCount() - 1, (clip.y + clip.height - top) / height);
            for (int line = first; line <= last; ++line) {
                float y = top + line * height - fm.getLeading() - fm.getMaxDescent();
                this.highlights.paintHighlight((Graphics2D) g, line, y);
            }
        }
    }
}
