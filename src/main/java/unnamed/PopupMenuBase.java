package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for model elements: edit, delete and a colour choice, laid out by the given layout.
 */
public abstract class PopupMenuBase extends JPopupMenu {
  JMenuItem editItem;
  JMenuItem deleteItem;
  JMenu colorMenu;

  // Both handlers get the whole element list.
  PopupMenuBase(String layout, List elements, Consumer onEdit, Consumer onDelete) {
    new CustomSwingEngine(this).renderInto(layout, this);
    if (onEdit != null) {
      this.editItem.addActionListener(e -> onEdit.accept(elements));
    }
    this.deleteItem.addActionListener(e -> onDelete.accept(elements));
    // Each colour item's action command is the colour ("#rrggbb"); any other clears it.
    for (Component c : this.colorMenu.getMenuComponents()) {
      JMenuItem item = (JMenuItem) c;
      item.addActionListener(e -> {
        String code = item.getActionCommand();
        Color color = code.startsWith("#") ? Color.decode(code) : null;
        for (Object o : elements) {
          Element element = (Element) o;
          element.getCommandManager().execute(new SetPropertyCommand(element, "color", color));
        }
      });
    }
  }
}
