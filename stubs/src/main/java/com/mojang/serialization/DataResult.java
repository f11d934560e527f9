// Stand-in for DataFixerUpper's data result: a value or an error message (no partial results).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    /**
     * The supplier is called at once here; DataFixerUpper's error keeps it and builds the message
     * only when asked.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message.get());
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return isError() ? Optional.empty() : Optional.ofNullable(result);
    }

    public Optional<String> error() {
        return Optional.ofNullable(error);
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(error);
        return result;
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(error);
        return result();
    }

    public <S> DataResult<S> map(Function<? super R, ? extends S> fn) {
        return isError() ? new DataResult<>(null, error) : success(fn.apply(result));
    }

    public <S> DataResult<S> flatMap(Function<? super R, DataResult<S>> fn) {
        return isError() ? new DataResult<>(null, error) : fn.apply(result);
    }
}
