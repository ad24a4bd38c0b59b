// Replacement in stubs/ for the outside class org.syntax.jedit.SyntaxStyle: the colour and font
// flags of one kind of token, as the theme sets them.
package org.syntax.jedit;

import java.awt.Color;

public class SyntaxStyle {
    public final Color color;
    public final boolean italic;
    public final boolean bold;

    public SyntaxStyle(Color color, boolean italic, boolean bold) {
        this.color = color;
        this.italic = italic;
        this.bold = bold;
    }
}
