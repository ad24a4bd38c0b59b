// Replacement in stubs/ for the outside interface com.uppaal.model.core2.Command: an undoable change
// of the model, run through a CommandManager.
package com.uppaal.model.core2;

public interface Command {
    void execute();

    void undo();

    /** The element the change is reported on. */
    Element getModifiedElement();
}
