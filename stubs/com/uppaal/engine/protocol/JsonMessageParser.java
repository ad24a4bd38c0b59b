// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.JsonMessageParser: reads
// one JSON message into a view-model class, handing the work to Jackson.
package com.uppaal.engine.protocol;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class JsonMessageParser {
    private final Reader reader;

    public JsonMessageParser(Reader reader) {
        this.reader = reader;
    }

    public final <T> T visitObject(Class<T> type) {
        try {
            return new ObjectMapper().readValue(this.reader, type);
        } catch (JsonProcessingException e) {
            throw new ParseException(e.getOriginalMessage());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
