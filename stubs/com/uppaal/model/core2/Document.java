// Replacement in stubs/ for the outside class com.uppaal.model.core2.Document: the root of a model,
// its children are the templates; properties "declaration" and "system".
package com.uppaal.model.core2;

import java.util.ArrayList;
import java.util.List;

public final class Document extends Node {
    private final DocumentPrototype prototype;
    private final CommandManager commandManager = new CommandManager();
    private final List<Trajectory> trajectories = new ArrayList<>();

    // The defaults are only read once set, so documents share them. The throws clause stays for
    // the callers that catch it.
    public Document(DocumentPrototype prototype) throws CloneNotSupportedException {
        this.prototype = prototype;
        this.document = this;
    }

    public final DocumentPrototype getPrototype() {
        return this.prototype;
    }

    @Override
    public final CommandManager getCommandManager() {
        return this.commandManager;
    }

    public final List<Trajectory> getTrajectoryList() {
        return this.trajectories;
    }

    @Override
    public final void accept(AbstractVisitor visitor) {
        visitor.visitDocument(this);
    }

    /** Visits the document; a checked exception a visitor had to wrap comes out unwrapped. */
    public final void acceptSafe(AbstractVisitor visitor) throws Exception {
        try {
            accept(visitor);
        } catch (AbstractVisitor.Failure f) {
            throw (Exception) f.getCause();
        }
    }
}
