package unnamed;

import com.uppaal.model.core2.Element;

import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A dialog editing a property of one element. It hosts its actions: OK runs commit(), Enter in the
 * editor runs commit() and then the opener's chained action.
 */
public abstract class PropertyDialog extends JDialog {
  private static final ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

  protected final Element element;
  JPanel editorPanel;
  JButton okTextButton;
  JButton cancelTextButton;

  final ActionHost host = new ActionHost(e -> commit());
  // Public, because the layout binds them by name before the subclass constructor runs.
  public final Action okAction = new HostAction(this.host, bundle.getString("ed_ok"));
  public final Action enterAction = new ChainedAction(this.host, bundle.getString("ed_ok"));

  protected PropertyDialog(JFrame owner, Element element, String title, String layout) {
    super(owner, title, true);
    this.element = element;
    new CustomSwingEngine(this).renderInto(layout, this);
    this.cancelTextButton.addActionListener(e -> dispose());
    getRootPane().setDefaultButton(this.okTextButton);
  }

  /** The property's value as the editor shows it; empty when unset. */
  protected final String formatValue(String propertyName) {
    Object value = this.element.getPropertyValue(propertyName);
    return value == null ? "" : value.toString();
  }

  public abstract void commit();
}
