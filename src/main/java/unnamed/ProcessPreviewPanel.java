/*
 * Paints the process background colour and a corner-to-corner diagonal in the process foreground
 * colour, ending on the last pixel.
 */
package unnamed;

import com.uppaal.model.core2.CommonConstants;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Graphics;

import javax.swing.JComponent;

public final class ProcessPreviewPanel extends JComponent {
    @Override
    protected final void paintComponent(final Graphics g) {
        g.setColor(ThemeColor.getProcBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(CommonConstants.PROCESS_FOREGROUND_COL);
        g.drawLine(0, 0, this.getWidth() - 1, this.getHeight() - 1);
    }
}
