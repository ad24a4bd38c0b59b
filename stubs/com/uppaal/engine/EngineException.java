// Replacement in stubs/ for the outside class com.uppaal.engine.EngineException: a request the
// engine could not answer.
package com.uppaal.engine;

public class EngineException extends Exception {
    public EngineException(String message) {
        super(message);
    }
}
