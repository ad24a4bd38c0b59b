// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.LicenseMissingException:
// the engine refused a request for want of a licence.
package com.uppaal.engine.protocol;

import com.uppaal.engine.EngineException;

public class LicenseMissingException extends EngineException {
    public LicenseMissingException(String message) {
        super(message);
    }
}
