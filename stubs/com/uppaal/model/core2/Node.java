// Replacement in stubs/ for the outside class com.uppaal.model.core2.Node: an element in an ordered
// child list, holding children of its own.
package com.uppaal.model.core2;

import java.util.IdentityHashMap;
import java.util.Map;

public class Node extends Element {
    private Node first, last, next, prev;

    public final Node getFirst() {
        return this.first;
    }

    public final Node getLast() {
        return this.last;
    }

    public final Node getNext() {
        return this.next;
    }

    public final Node getPrevious() {
        return this.prev;
    }

    /** Inserts child after the given sibling (at the front when after is null). */
    public void insert(Node child, Node after) {
        if (child.document != this.document) {
            child.importInto(this);
        }
        child.parent = this;
        child.prev = after;
        child.next = after == null ? this.first : after.next;
        if (child.next == null) {
            this.last = child;
        } else {
            child.next.prev = child;
        }
        if (after == null) {
            this.first = child;
        } else {
            after.next = child;
        }
        fire(this, l -> l.afterInsertion(this, child));
    }

    public void remove(Node child) {
        fire(this, l -> l.beforeRemoval(this, child));
        if (child.prev == null) {
            this.first = child.next;
        } else {
            child.prev.next = child.next;
        }
        if (child.next == null) {
            this.last = child.prev;
        } else {
            child.next.prev = child.prev;
        }
        child.parent = null;
        child.next = child.prev = null;
    }

    @Override
    public void importInto(Element target) {
        super.importInto(target);
        for (Node n = this.first; n != null; n = n.next) {
            n.importInto(target);
        }
    }

    public void accept(AbstractVisitor visitor) {
        visitor.visitNode(this);
    }

    /**
     * A deep copy: the children are copied too, and references inside the copied subtree (edge
     * endpoints, the initial location) point at the copies.
     */
    @Override
    public Node clone() {
        Map<Element, Element> copies = new IdentityHashMap<>();
        Node c = deepClone(copies);
        c.remapAll(copies);
        return c;
    }

    /** Records original -> copy for every node, so references between them can be remapped. */
    final Node deepClone(Map<Element, Element> copies) {
        Node c = (Node) super.clone();
        copies.put(this, c);
        c.first = c.last = c.next = c.prev = null;
        for (Node n = this.first; n != null; n = n.next) {
            Node child = n.deepClone(copies);
            child.parent = c;
            child.prev = c.last;
            if (c.last == null) {
                c.first = child;
            } else {
                c.last.next = child;
            }
            c.last = child;
        }
        return c;
    }

    final void remapAll(Map<Element, Element> copies) {
        remap(copies);
        for (Node n = this.first; n != null; n = n.next) {
            n.remapAll(copies);
        }
    }
}
