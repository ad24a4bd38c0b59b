// Replacement in stubs/ for the outside class com.uppaal.model.core2.SetPropertyCommand: sets one
// property of an element; undo restores the earlier value.
package com.uppaal.model.core2;

public class SetPropertyCommand implements Command {
    private final Element element;
    private final String name;
    private final Object value;
    private Object oldValue;

    public SetPropertyCommand(Element element, String name, Object value) {
        this.element = element;
        this.name = name;
        this.value = value;
    }

    @Override
    public void execute() {
        Property p = this.element.getProperty(this.name);
        this.oldValue = p == null ? null : p.getValue();
        this.element.setProperty(this.name, this.value);
    }

    @Override
    public void undo() {
        this.element.setProperty(this.name, this.oldValue);
    }

    @Override
    public Element getModifiedElement() {
        return this.element;
    }
}
