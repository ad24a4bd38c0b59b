// Replacement in stubs/ for the outside class com.uppaal.model.core2.AbstractVisitor: visits the
// model tree; each visit falls back to the one of the more general kind.
package com.uppaal.model.core2;

public abstract class AbstractVisitor {
    /** Carries a checked exception out of a visit; Document.acceptSafe unwraps it. */
    public static final class Failure extends RuntimeException {
        public Failure(Exception cause) {
            super(cause);
        }
    }

    public void visitElement(Element element) {
    }

    public void visitNode(Node node) {
        visitElement(node);
    }

    public void visitDocument(Document document) {
        visitNode(document);
    }

    public void visitTemplate(AbstractTemplate template) {
        visitNode(template);
    }

    public void visitLocation(AbstractLocation location) {
        visitNode(location);
    }

    public void visitEdge(Edge edge) {
        visitNode(edge);
    }
}
