package app.push;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Passes the granted flag of each incoming Permission to the callback as a Boolean.
 */
public final class BooleanConsumer<T> implements Consumer {
    public final Function1 callback;

    public BooleanConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // Any item that is not a Permission throws ClassCastException.
        if (((Permission) o).granted) {
            this.callback.invoke(Boolean.TRUE);
        } else {
            this.callback.invoke(Boolean.FALSE);
        }
    }
}
