// Replacement in stubs/ for the outside class
// com.uppaal.engine.protocol.viewmodel.ConcreteTraceViewModel: a concrete trace file: the initial
// state and the steps from it.
package com.uppaal.engine.protocol.viewmodel;

import java.util.List;

public final class ConcreteTraceViewModel {
    public ConcreteStateViewModel init;
    public List<ConcreteTraceNode> transitions;
}
