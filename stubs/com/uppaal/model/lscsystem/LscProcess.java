// Replacement in stubs/ for the outside class com.uppaal.model.lscsystem.LscProcess: a scenario
// (message chart) template taking part in a system.
package com.uppaal.model.lscsystem;

import com.uppaal.model.core2.lsc.LscTemplate;
import com.uppaal.model.system.EmptyTranslator;

public final class LscProcess {
    private final String name;
    private final LscTemplate template;

    public LscProcess(String name, LscTemplate template) {
        this.name = name;
        this.template = template;
    }

    public final String getName() {
        return this.name;
    }

    public final LscTemplate getTemplate() {
        return this.template;
    }

    /** Scenario templates are shown unparameterised, so their texts stay as written. */
    public final EmptyTranslator getTranslator() {
        return new EmptyTranslator();
    }
}
