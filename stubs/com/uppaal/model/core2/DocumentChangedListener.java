// Replacement in stubs/ for the outside class com.uppaal.model.core2.DocumentChangedListener: a text
// DocumentListener funnelling every kind of change to documentChanged.
package com.uppaal.model.core2;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentChangedListener implements DocumentListener {
    public abstract void documentChanged(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        documentChanged(e);
    }
}
