/*
 * Popup menu for a list of elements; the base class routes the edit and delete items to the given
 * callbacks.
 */
package unnamed;

import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Consumer;

/**
 * Popup menu with edit and delete items for the given elements.
 */
@Widgets(fieldNames = {
    "editItem", "deleteItem", "colorMenu"
})
public final class ItemPopupMenu extends PopupMenuBase {

  public ItemPopupMenu(List elements, ResourceBundle rb, String prefix,
                       Consumer onEdit, Consumer onDelete) {
    super("xml/GenericPopupMenu.xml", elements, onEdit, onDelete);
    // Without an edit callback the edit item is hidden. Otherwise the item's label from the
    // layout, with the prefix added, serves as a key into the bundle.
    if (onEdit == null) {
      editItem.setVisible(false);
    } else {
      editItem.setText(rb.getString(prefix + editItem.getText()));
    }
    deleteItem.setText(rb.getString(prefix + deleteItem.getText()));
  }

  public ItemPopupMenu(List elements, Consumer onEdit, Consumer onDelete) {
    // This form uses another layout and keeps the labels that layout gives.
    super("xml/EdgePopupMenu.xml", elements, onEdit, onDelete);
  }
}
