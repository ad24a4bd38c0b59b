// Replacement in stubs/ for the outside class com.uppaal.engine.Result: an engine answer, either a
// value or the error that stopped it.
package com.uppaal.engine;

import java.util.function.Function;

public final class Result<T> {
    private final T value;
    private final EngineException error;

    private Result(T value, EngineException error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> fromResult(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> fromError(EngineException error) {
        return new Result<>(null, error);
    }

    public final boolean isOk() {
        return this.error == null;
    }

    public final boolean isError() {
        return this.error != null;
    }

    public final T getValue() {
        return this.value;
    }

    public final EngineException getError() {
        return this.error;
    }

    /** Applies f to a value; an error passes on unchanged. */
    public final <U> Result<U> map(Function<? super T, ? extends U> f) {
        return this.isOk() ? fromResult(f.apply(this.value)) : fromError(this.error);
    }

    /** Like map, for an f that answers with a Result of its own. */
    public final <U> Result<U> nestedMap(Function<? super T, Result<U>> f) {
        return this.isOk() ? f.apply(this.value) : fromError(this.error);
    }
}
