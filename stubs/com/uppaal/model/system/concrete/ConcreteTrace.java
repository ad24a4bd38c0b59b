// Replacement in stubs/ for the outside class com.uppaal.model.system.concrete.ConcreteTrace: the
// elements of a concrete trace; the first holds only the initial state.
package com.uppaal.model.system.concrete;

import com.uppaal.engine.ConcreteTraceElement;

import java.util.ArrayList;

public final class ConcreteTrace extends ArrayList<ConcreteTraceElement> {
}
