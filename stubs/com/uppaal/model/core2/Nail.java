// Replacement in stubs/ for the outside class com.uppaal.model.core2.Nail: a bend point of an edge
// (properties "x", "y"), a child of the edge.
package com.uppaal.model.core2;

public final class Nail extends Node {
}
