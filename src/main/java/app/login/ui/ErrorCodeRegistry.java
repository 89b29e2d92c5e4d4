package app.login.ui;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds an error code with a callback taking a Boolean; codes 40001 to 40006 are kept in insertion
 * order.
 */
public final class ErrorCodeRegistry {

    public static final ErrorCodeRegistry INSTANCE = null;
    public static final Map<Integer, r.k.b.b<Boolean, r.i>> callbacks = new LinkedHashMap<>();
    public static final Set<Integer> errorCodes;

    public final int code;
    public final r.k.b.b<Boolean, r.i> callback;

    static {
        Integer[] integers = {40001, 40002, 40003, 40004, 40005, 40006};
        // The set is created with a capacity derived from the six codes, then filled from the
        // array.
        LinkedHashSet<Integer> set = new LinkedHashSet<>(q.a.q.a_2.m(6));
        q.a.q.a_2.r(integers, set);
        errorCodes = set;
    }

    public ErrorCodeRegistry(int i, r.k.b.b<? super Boolean, r.i> bVar) {
        this.code = i;
        this.callback = (r.k.b.b<Boolean, r.i>) bVar;
    }
}
