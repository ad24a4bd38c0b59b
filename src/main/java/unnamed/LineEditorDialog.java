/*
 * Single-line dialog that edits one named property of an element through the element's template
 * command manager. The constructor fills the field from the current value, fixes the size and
 * centers the dialog on its owner. commit applies a set-property command and disposes the dialog.
 */
package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.SetPropertyCommand;

import javax.swing.JFrame;
import javax.swing.JTextField;

@Widgets(fieldNames = {
    "editorPanel",
    "textField",
    "okTextButton", "cancelTextButton"
})
public final class LineEditorDialog extends PropertyDialog {
  private JTextField textField;
  private String propertyName;

  public LineEditorDialog(JFrame owner, Element element,
                          String title, String propertyName) {
    super(owner, element, title, "xml/LineEditor.xml");
    this.propertyName = propertyName;
    this.textField.setText(formatValue(propertyName));
    setResizable(false);
    pack();
    setLocationRelativeTo(owner);
  }

  @Override
  public final void commit() {
    // Trimming makes whitespace-only input count as empty.
    String text = textField.getText().trim();
    SetPropertyCommand c;
    if (text == null || text.length() == 0) {
      // Empty input clears the property
      c = new SetPropertyCommand(element, propertyName, null);
    } else {
      c = new SetPropertyCommand(element, propertyName, text);
    }
    element.getTemplate().getCommandManager().execute(c);
    dispose();
  }
}
