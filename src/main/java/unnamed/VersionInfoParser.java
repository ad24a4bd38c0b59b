/*
 * Reads a single flat JSON object whose members all have string values into a new VersionInfo,
 * using the engine protocol's JsonLexer. Known keys fill matching fields and others are ignored.
 * Any unexpected token throws ParseException.
 */
package unnamed;

import com.uppaal.engine.protocol.JsonLexer;
import com.uppaal.engine.protocol.JsonToken;
import com.uppaal.engine.protocol.ParseException;
import com.uppaal.engine.protocol.TokenKind;

import java.io.InputStream;
import java.io.InputStreamReader;

final class VersionInfoParser {
    private JsonLexer lexer;
    /**
     * State set by each parse call, so one parser must not run two parses at once.
     */
    private VersionInfo info;

    VersionInfoParser() {
    }

    public final VersionInfo parse(InputStream stream) {
        this.info = new VersionInfo();
        this.lexer = new JsonLexer(new InputStreamReader(stream));
        this.parseObject();
        return this.info;
    }

    private void parseObject() {
        this.expect(TokenKind.START_OBJECT);
        // At least one member is required, so an empty object {} fails here.
        this.parseMember();

        boolean sawComma = false;
        do {
            // peek leaves the token in place, so only a comma is consumed before the next member.
            sawComma = this.lexer.peek().kind == TokenKind.COMMA;
            if (sawComma) {
                this.lexer.nextToken();
                this.parseMember();
            }
        } while (sawComma);
        // Tokens after the closing brace are never read.
        this.expect(TokenKind.END_OBJECT);
    }

    private void parseMember() {
        String key = this.parseString();
        this.expect(TokenKind.COLON);
        String value = this.parseString();
        // A repeated key overwrites the earlier value; with two "message" members, the last one is
        // kept.
        switch (key) {
            case "version":
                this.info.latestVersion = value;
                break;
            case "message":
                this.info.message = value;
                break;
            case "redirectVersion":
                this.info.redirectVersion = value;
                break;
            case "releaseDate":
                this.info.releaseDate = value;
        }
    }

    private String parseString() {
        // Numbers, booleans, null and nested values fail here, since every key and value must be a
        // string token.
        return (String) this.expect(TokenKind.VALUE_STRING);
    }

    private Object expect(TokenKind expected) {
        JsonToken token = lexer.nextToken();
        if (token.kind != expected) {
            throw new ParseException("Expected " + expected + " but got " + token.kind + " instead");
        } else {
            return token.val;
        }
    }

}
