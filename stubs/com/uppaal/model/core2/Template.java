// Replacement in stubs/ for the outside class com.uppaal.model.core2.Template: a timed automaton
// template (properties "name", "declaration", "parameter", "init" = the initial Location).
package com.uppaal.model.core2;

public final class Template extends AbstractTemplate {
}
