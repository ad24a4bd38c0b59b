// Replacement in stubs/ for the outside class org.syntax.jedit.TextAreaDefaults: the settings a
// JEditTextArea starts with, among them the document it shows.
package org.syntax.jedit;

import java.awt.Color;

import javax.swing.text.PlainDocument;

public class TextAreaDefaults {
    public PlainDocument document = new PlainDocument();
    public Color caretColor = Color.black;
    public Color selectionColor = new Color(0xCCCCFF);
    public Color lineHighlightColor = new Color(0xE0E0E0);
    // Indexed by token kind; index 0 is plain text.
    public SyntaxStyle[] styles = new SyntaxStyle[11];
    public int rows = 25;
    public String fontFamily = "Monospaced";

    // A fresh set each call, so one area's changes do not reach another's.
    public static TextAreaDefaults getDefaults() {
        return new TextAreaDefaults();
    }
}
