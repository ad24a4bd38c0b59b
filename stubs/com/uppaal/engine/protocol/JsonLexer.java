// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.JsonLexer: splits JSON
// text (RFC 8259) into tokens, with one token of look-ahead.
package com.uppaal.engine.protocol;

import java.io.IOException;
import java.io.Reader;

public final class JsonLexer {
    private final Reader reader;
    private int next = -2; // -2: nothing read yet
    private JsonToken peeked;

    public JsonLexer(Reader reader) {
        this.reader = reader;
    }

    public final JsonToken peek() {
        if (this.peeked == null) {
            this.peeked = this.readToken();
        }
        return this.peeked;
    }

    public final JsonToken nextToken() {
        JsonToken token = this.peek();
        this.peeked = null;
        return token;
    }

    private int current() {
        if (this.next == -2) {
            this.advance();
        }
        return this.next;
    }

    private void advance() {
        try {
            this.next = this.reader.read();
        } catch (IOException e) {
            throw new JsonLexicalError("Cannot read JSON input", e);
        }
    }

    private JsonToken readToken() {
        while (this.current() == ' ' || this.next == '\t' || this.next == '\n' || this.next == '\r') {
            this.advance();
        }
        int c = this.current();
        switch (c) {
            case -1:
                return new JsonToken(TokenKind.END_OF_INPUT, null);
            case '{':
                return this.single(TokenKind.START_OBJECT);
            case '}':
                return this.single(TokenKind.END_OBJECT);
            case '[':
                return this.single(TokenKind.START_ARRAY);
            case ']':
                return this.single(TokenKind.END_ARRAY);
            case ',':
                return this.single(TokenKind.COMMA);
            case ':':
                return this.single(TokenKind.COLON);
            case '"':
                return new JsonToken(TokenKind.VALUE_STRING, this.readString());
            case 't':
                return this.word("true", TokenKind.VALUE_TRUE, Boolean.TRUE);
            case 'f':
                return this.word("false", TokenKind.VALUE_FALSE, Boolean.FALSE);
            case 'n':
                return this.word("null", TokenKind.VALUE_NULL, null);
            default:
                if (c == '-' || (c >= '0' && c <= '9')) {
                    return new JsonToken(TokenKind.VALUE_NUMBER, this.readNumber());
                }
                throw this.error("Unexpected character '" + (char) c + "'");
        }
    }

    private JsonToken single(TokenKind kind) {
        this.advance();
        return new JsonToken(kind, null);
    }

    private JsonToken word(String word, TokenKind kind, Object value) {
        for (int i = 0; i < word.length(); i++) {
            if (this.current() != word.charAt(i)) {
                throw this.error("Expected " + word);
            }
            this.advance();
        }
        return new JsonToken(kind, value);
    }

    private String readString() {
        StringBuilder text = new StringBuilder();
        this.advance();
        while (this.current() != '"') {
            int c = this.next;
            if (c == -1 || c < 0x20) {
                throw this.error("Unterminated string");
            }
            this.advance();
            if (c == '\\') {
                c = this.current();
                this.advance();
                switch (c) {
                    case '"': case '\\': case '/': break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u': c = this.readHex(); break;
                    default: throw this.error("Bad escape in string");
                }
            }
            text.append((char) c);
        }
        this.advance();
        return text.toString();
    }

    private int readHex() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int digit = Character.digit(this.current(), 16);
            if (digit < 0) {
                throw this.error("Bad \\u escape in string");
            }
            value = value * 16 + digit;
            this.advance();
        }
        return value;
    }

    private Double readNumber() {
        StringBuilder text = new StringBuilder();
        while (this.current() == '-' || this.next == '+' || this.next == '.' || this.next == 'e'
                || this.next == 'E' || (this.next >= '0' && this.next <= '9')) {
            text.append((char) this.next);
            this.advance();
        }
        // Java's grammar accepts what JSON forbids (leading zeros, "1."), so JSON's is checked.
        if (!text.toString().matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
            throw this.error("Bad number " + text);
        }
        return Double.valueOf(text.toString());
    }

    private JsonLexicalError error(String message) {
        return new JsonLexicalError(message, null);
    }
}
