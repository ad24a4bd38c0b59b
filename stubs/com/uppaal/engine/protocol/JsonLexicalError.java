// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.JsonLexicalError: text
// that is no JSON token, or input that cannot be read. Unchecked: its callers declare no throws.
package com.uppaal.engine.protocol;

public class JsonLexicalError extends RuntimeException {
    public JsonLexicalError(String message, Throwable cause) {
        super(message, cause);
    }
}
