// Replacement in stubs/ for the outside class org.syntax.jedit.SyntaxStyle: the colour and font
// flags of one kind of token, as the theme sets them.
package org.syntax.jedit;

import java.awt.Color;

public class SyntaxStyle {
    // The text area draws no token colours, so nothing reads a style's settings.
    public SyntaxStyle(Color color, boolean italic, boolean bold) {
    }
}
