// Replacement in stubs/ for the outside class com.uppaal.model.core2.CommandManager: runs commands
// and keeps the undo history of a document.
package com.uppaal.model.core2;

import java.util.ArrayDeque;
import java.util.Deque;

public final class CommandManager {
    private final Deque<Command> undoStack = new ArrayDeque<>();

    public final void execute(Command command) {
        command.execute();
        this.undoStack.push(command);
    }

    // Nothing to take back does nothing.
    public final void undo() {
        Command command = this.undoStack.poll();
        if (command != null) {
            command.undo();
        }
    }
}
