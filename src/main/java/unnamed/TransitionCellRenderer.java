/*
 * Renders each entry of the simulator's transition choice list as a text field that takes the
 * list's colors, font and enabled state, and reuses the same component for every cell.
 */
package unnamed;

import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

final class TransitionCellRenderer extends JTextField implements ListCellRenderer {
  private final Border focusBorder = LineBorder.createGrayLineBorder();
  private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
  private SymbolicSimulator owner;

  TransitionCellRenderer(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // A gray line marks the focused cell, and the one-pixel empty border keeps unfocused cells the
    // same size.
    this.setBorder(cellHasFocus ? this.focusBorder : this.noFocusBorder);
    this.setText((String)value);
    Color foreground;
    if (isSelected) {
      this.setBackground(list.getSelectionBackground());
      foreground = list.getSelectionForeground();
    } else {
      // Unselected cells look up the transition by row index in the simulator's choice model, so
      // the list rows must line up with that model.
      SymbolicTransition transition = this.owner.choiceModel.getTransition(index);
      this.setBackground(list.getBackground());
      // transitions without a target are shown greyed out
      foreground = transition.getTarget() == null ? Color.gray : list.getForeground();
    }

    // Selected cells use the list's selection colors whatever their transition.
    this.setForeground(foreground);
    this.setEnabled(list.isEnabled());
    this.setFont(list.getFont());
    return this;
  }
}
