/*
 * Builds a fixed set of six integer codes once, in the static initializer, keeping insertion
 * order. It also declares a shared, initially empty map from integer to boolean callback, and each
 * instance pairs one code with one callback.
 */
package app.login.ui;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class ErrorCodeRegistry {

    public static final ErrorCodeRegistry INSTANCE = null;
    public static final Map<Integer, Function1<Boolean, Unit>> callbacks = new LinkedHashMap<>();
    public static final Set<Integer> errorCodes;

    public final int code;
    public final Function1<Boolean, Unit> callback;

    static {
        Integer[] integers = {40001, 40002, 40003, 40004, 40005, 40006};
        // mapCapacity sizes the set for six entries, so filling it does not trigger a rehash.
        LinkedHashSet<Integer> set = new LinkedHashSet<>(MapsKt.mapCapacity(6));
        ArraysKt.toCollection(integers, set);
        errorCodes = set;
    }

    public ErrorCodeRegistry(int code, Function1<? super Boolean, Unit> callback) {
        this.code = code;
        this.callback = (Function1<Boolean, Unit>) callback;
    }
}
