// Replacement in stubs/ for the outside class com.uppaal.model.core2.CommandManager: runs commands
// and keeps the undo and redo history of a document.
package com.uppaal.model.core2;

import java.util.ArrayDeque;
import java.util.Deque;

public final class CommandManager {
    private final Deque<Command> undoStack = new ArrayDeque<>();
    private final Deque<Command> redoStack = new ArrayDeque<>();

    /** A new change makes the undone ones unreachable, so redo starts over. */
    public final void execute(Command command) {
        command.execute();
        this.undoStack.push(command);
        this.redoStack.clear();
    }

    public final boolean canUndo() {
        return !this.undoStack.isEmpty();
    }

    public final boolean canRedo() {
        return !this.redoStack.isEmpty();
    }

    public final void undo() {
        Command c = this.undoStack.pop();
        c.undo();
        this.redoStack.push(c);
    }

    public final void redo() {
        Command c = this.redoStack.pop();
        c.execute();
        this.undoStack.push(c);
    }
}
