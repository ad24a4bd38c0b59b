// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.JsonToken: one token of
// JSON text.
package com.uppaal.engine.protocol;

public final class JsonToken {
    public final TokenKind kind;
    /** The decoded string, the Double of a number, the Boolean of true/false; null otherwise. */
    public final Object val;

    public JsonToken(TokenKind kind, Object val) {
        this.kind = kind;
        this.val = val;
    }
}
