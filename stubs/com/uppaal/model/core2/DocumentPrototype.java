// Replacement in stubs/ for the outside class com.uppaal.model.core2.DocumentPrototype: the property
// defaults elements of a document fall back to.
package com.uppaal.model.core2;

import java.util.HashMap;
import java.util.Map;

public class DocumentPrototype {
    private final Map<String, Object> defaults = new HashMap<>();

    public final Object getDefault(String name) {
        return this.defaults.get(name);
    }

    public final void setDefault(String name, Object value) {
        this.defaults.put(name, value);
    }
}
