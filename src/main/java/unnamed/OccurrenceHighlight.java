/*
 * Text-area highlight that paints a box behind each search occurrence overlapping the painted
 * line, then hands the line to an optional delegate highlight. init must be called before
 * painting, because paintHighlight reads the text area. When occurrences is null, only the
 * delegate runs. Occurrence offsets are compared directly against the line's start and end
 * offsets.
 */
package unnamed;

import com.uppaal.model.core2.ThemeColor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.List;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaPainter.Highlight;

/**
 * Draws the desired occurrence highlights on the given lines
 */
public final class OccurrenceHighlight implements Highlight {
  JEditTextArea textArea;

  private Highlight delegate;

  List<Occurrence> occurrences;

  public final void init(JEditTextArea textArea, Highlight delegate) {
    this.textArea = textArea;
    this.delegate = delegate;
  }

  @Override
  public final void paintHighlight(Graphics2D g, int line, float y) {
    float lineY = y;
    if (occurrences != null) {
      int lineStart = textArea.getLineStartOffset(line);
      int lineEnd = textArea.getLineEndOffset(line);

      FontMetrics fm = textArea.getPainter().getFontMetrics();
      int height = fm.getHeight();
      // Moves the box top down by the leading and maximum descent; lineY keeps the original y for
      // the delegate.
      y += fm.getLeading() + fm.getMaxDescent();

      g.setPaint(ThemeColor.getFindTextHighlightCol());
      for (Occurrence o : occurrences) {
        // An occurrence overlaps when it ends at or after the line start and starts before the
        // line end. Example: on a line spanning 10..20, an occurrence at 18..25 gets s=8 and is
        // filled from there to the right edge, because it ends past the line.
        if (o.end >= lineStart && o.start < lineEnd) {
          int s = Math.max(lineStart, o.start) - lineStart;
          int e = Math.min(lineEnd, o.end) - lineStart;

          int sx = textArea.offsetToX(line, s);
          int ex = textArea.offsetToX(line, e);

          // Occurrence continues past this line:
          // highlight until the right edge of the text area
          if (o.end >= lineEnd) {
            g.fillRect(sx, (int) y, textArea.getWidth() - sx, height);
          } else {
            g.fillRect(sx, (int) y, ex - sx, height);
          }
        }
      }
    }

    // The delegate paints after the boxes and receives the line's own y.
    if (delegate != null) {
      delegate.paintHighlight(g, line, lineY);
    }
  }

  @Override
  public final String getToolTipText(MouseEvent evt) {
    return null;
  }
}
