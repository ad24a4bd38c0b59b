// Replacement in stubs/ for the outside enum com.uppaal.engine.protocol.TokenKind: the kinds of
// JSON token JsonLexer gives.
package com.uppaal.engine.protocol;

public enum TokenKind {
    START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, COMMA, COLON,
    VALUE_STRING, VALUE_NUMBER, VALUE_TRUE, VALUE_FALSE, VALUE_NULL, END_OF_INPUT
}
