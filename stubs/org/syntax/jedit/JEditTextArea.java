// Replacement in stubs/ for the outside class org.syntax.jedit.JEditTextArea: a scrolled text
// component showing a document, its keys bound to an EditActionMap.
package org.syntax.jedit;


import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

public class JEditTextArea extends JScrollPane {
    private final TextAreaPainter painter;

    public JEditTextArea(TextAreaDefaults defaults) {
        this.painter = new TextAreaPainter(this, defaults);
        this.setViewportView(this.painter);
        // Bound on the component, so they come before the look and feel's own clipboard keys.
        InputMap keys = this.painter.getInputMap();
        keys.put(KeyStroke.getKeyStroke("ctrl C"), "clipboard-copy");
        keys.put(KeyStroke.getKeyStroke("ctrl INSERT"), "clipboard-copy");
        keys.put(KeyStroke.getKeyStroke("COPY"), "clipboard-copy");
        keys.put(KeyStroke.getKeyStroke("ctrl V"), "clipboard-paste");
        keys.put(KeyStroke.getKeyStroke("shift INSERT"), "clipboard-paste");
        keys.put(KeyStroke.getKeyStroke("PASTE"), "clipboard-paste");
        keys.put(KeyStroke.getKeyStroke("ctrl X"), "clipboard-cut");
        keys.put(KeyStroke.getKeyStroke("shift DELETE"), "clipboard-cut");
        keys.put(KeyStroke.getKeyStroke("CUT"), "clipboard-cut");
        keys.put(KeyStroke.getKeyStroke("ctrl A"), "select-all");
        this.setEditActionMap(new EditActionMap());
    }

    // A name the map lacks leaves its keys doing nothing.
    public final void setEditActionMap(EditActionMap actions) {
        actions.setParent(this.painter.getActionMap().getParent());
        this.painter.setActionMap(actions);
    }

    public final TextAreaPainter getPainter() {
        return this.painter;
    }

    public final void setText(String text) {
        this.painter.setText(text);
    }

    public final void setEditable(boolean editable) {
        this.painter.setEditable(editable);
    }

    public final int getLineStartOffset(int line) {
        try {
            return this.painter.getLineStartOffset(line);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(line);
        }
    }

    public final int getLineEndOffset(int line) {
        try {
            return this.painter.getLineEndOffset(line);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(line);
        }
    }

    // The x of an offset within a line, in the painter's coordinates.
    public final int offsetToX(int line, int offset) {
        try {
            return (int) this.painter.modelToView2D(this.getLineStartOffset(line) + offset).getX();
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(offset);
        }
    }
}
