// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.ParseException: JSON
// tokens in an order the reader does not accept. Unchecked: its callers declare no throws.
package com.uppaal.engine.protocol;

public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }
}
