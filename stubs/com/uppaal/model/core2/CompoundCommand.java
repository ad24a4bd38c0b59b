// Replacement in stubs/ for the outside class com.uppaal.model.core2.CompoundCommand: several
// commands done and undone as one.
package com.uppaal.model.core2;

public final class CompoundCommand implements Command {
    private final Command[] commands;

    public CompoundCommand(Command[] commands) {
        this.commands = commands;
    }

    @Override
    public final void execute() {
        for (Command c : this.commands) {
            c.execute();
        }
    }

    /** In reverse order, so a later part never undoes onto an earlier part's result. */
    @Override
    public final void undo() {
        for (int i = this.commands.length - 1; i >= 0; i--) {
            this.commands[i].undo();
        }
    }

    @Override
    public final Element getModifiedElement() {
        return this.commands.length == 0 ? null : this.commands[0].getModifiedElement();
    }
}
