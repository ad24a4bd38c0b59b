package unnamed;

import com.uppaal.gui.Main;

import javax.swing.Icon;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

/**
 * Turns a layout's icon attribute, an icon file name, into the theme's icon at the font scale.
 */
public final class IconConverter implements Converter {
    @Override
    public final Object convert(Class type, Attribute attribute, Localizer localizer) {
        int size = Math.round(16 * Main.mainOptions.fontScale);
        return IconLoader.getIcon(attribute.getValue(), size, size);
    }

    @Override
    public final Class convertsTo() {
        return Icon.class;
    }
}
