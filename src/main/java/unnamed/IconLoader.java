package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the theme's icons at a given size.
 */
public final class IconLoader {
    private IconLoader() {
    }

    // An icon the theme lacks is a blank one of the asked size, so layouts keep their shape.
    public static ImageIcon getIcon(String name, int width, int height) {
        URL url = ThemeManager.getIconResource(name);
        if (url == null) {
            return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }
}
