// Replacement in stubs/ for the outside class org.syntax.jedit.EditActionMap: the edit actions of
// a JEditTextArea by name, the clipboard ones included.
package org.syntax.jedit;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.DefaultEditorKit;

public class EditActionMap extends ActionMap {
    public EditActionMap() {
        DefaultEditorKit kit = new DefaultEditorKit();
        for (Action action : kit.getActions()) {
            String name = (String) action.getValue(Action.NAME);
            if (name.equals(DefaultEditorKit.copyAction)) {
                this.put("clipboard-copy", action);
            } else if (name.equals(DefaultEditorKit.pasteAction)) {
                this.put("clipboard-paste", action);
            } else if (name.equals(DefaultEditorKit.cutAction)) {
                this.put("clipboard-cut", action);
            } else if (name.equals(DefaultEditorKit.selectAllAction)) {
                this.put("select-all", action);
            }
        }
    }
}
