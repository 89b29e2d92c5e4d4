package app.push;

import a.p.a.e;

/**
 * Passes the flag b of each incoming e to the callback as a Boolean.
 */
public final class BooleanConsumer<T> implements q.a.n.c {
    public final r.k.b.b callback;

    public BooleanConsumer(r.k.b.b callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // Any item that is not an e throws ClassCastException.
        if (((e) o).b) {
            this.callback.d(Boolean.TRUE);
        } else {
            this.callback.d(Boolean.FALSE);
        }
    }
}
