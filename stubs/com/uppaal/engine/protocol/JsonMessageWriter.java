// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.JsonMessageWriter: writes a
// view-model object as JSON, handing the work to Jackson.
package com.uppaal.engine.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

public final class JsonMessageWriter {
    private final Writer writer;

    public JsonMessageWriter(Writer writer) {
        this.writer = writer;
    }

    public final void visit(Object message) {
        try {
            // The caller flushes and owns the stream, so Jackson must not close it.
            new ObjectMapper().configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false).writeValue(this.writer, message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void flush() {
        try {
            this.writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
