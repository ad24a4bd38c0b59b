// Replacement in stubs/ for the outside class com.uppaal.model.system.EmptyTranslator: turns a
// template's texts into a process's texts when no parameters are bound, i.e. leaves them as written.
package com.uppaal.model.system;

public class EmptyTranslator {
    public String translate(String text) {
        return text;
    }
}
