// Replacement in stubs/ for the outside class com.uppaal.model.core2.Element: a model element with
// named properties, a parent, listeners and the owning document's defaults.
package com.uppaal.model.core2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Element implements Cloneable {
    Element parent;
    /** Set by importInto; the prototype defaults come from here even before insertion. */
    Document document;
    private Map<String, Property> properties = new LinkedHashMap<>();
    private List<EventListener> listeners = new ArrayList<>();

    public Element getParent() {
        return this.parent;
    }

    public Document getDocument() {
        return this.document;
    }

    /** The nearest enclosing template, or null outside templates. */
    public AbstractTemplate getTemplate() {
        Element e = this;
        while (e != null && !(e instanceof AbstractTemplate)) {
            e = e.parent;
        }
        return (AbstractTemplate) e;
    }

    public CommandManager getCommandManager() {
        return this.document == null ? null : this.document.getCommandManager();
    }

    /** The element's own property, or null; defaults are not properties. */
    public Property getProperty(String name) {
        return this.properties.get(name);
    }

    public Collection<Property> getProperties() {
        return Collections.unmodifiableCollection(this.properties.values());
    }

    /** The own value, else the document prototype's default for the name. */
    public Object getPropertyValue(String name) {
        Property p = this.properties.get(name);
        if (p != null && p.getValue() != null) {
            return p.getValue();
        }
        return this.document == null ? null : this.document.getPrototype().getDefault(name);
    }

    /**
     * Keeps the Property object when it exists, so holders of it (search results) stay valid; a
     * null value falls back to the default.
     */
    public void setProperty(String name, Object value) {
        Property p = this.properties.get(name);
        if (p == null) {
            if (value == null) {
                return;
            }
            p = new Property(this, name);
            p.document = this.document;
            this.properties.put(name, p);
        }
        Object old = p.value;
        p.value = value;
        Property changed = p;
        fire(p, l -> l.propertyChanged(changed, name, old, value));
    }

    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove(listener);
    }

    // Tells the listeners of the element and of every ancestor; a listener may remove itself.
    static void fire(Element from, Consumer<EventListener> call) {
        for (Element e = from; e != null; e = e.parent) {
            for (EventListener l : e.listeners.toArray(new EventListener[0])) {
                call.accept(l);
            }
        }
    }

    /** Makes the element (and what it holds) use the defaults of the target's document. */
    public void importInto(Element target) {
        this.document = target instanceof Document ? (Document) target : target.document;
        for (Property p : this.properties.values()) {
            p.importInto(target);
        }
    }

    /** A detached copy with copies of the properties; listeners are not copied. */
    @Override
    public Element clone() {
        try {
            Element c = (Element) super.clone();
            c.parent = null;
            c.listeners = new ArrayList<>();
            c.properties = new LinkedHashMap<>();
            for (Property p : this.properties.values()) {
                Property q = (Property) p.clone();
                q.parent = c;
                c.properties.put(q.getName(), q);
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Points property values at the copies given, after a deep clone. */
    void remap(Map<Element, Element> copies) {
        for (Property p : this.properties.values()) {
            Element copy = copies.get(p.value);
            if (copy != null) {
                p.value = copy;
            }
        }
    }
}
