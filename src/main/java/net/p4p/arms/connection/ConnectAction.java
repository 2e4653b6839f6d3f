/*
 * Implements p by handing the emitter given to a straight to ConnectionSource.connect.
 */
package net.p4p.arms.connection;

import f.c.o;
import f.c.p;

public final class ConnectAction implements p {
    private final ConnectionSource source;

    public ConnectAction(ConnectionSource source) {
        this.source = source;
    }

    @Override
    public final void a(o emitter) throws Exception {
        source.connect(emitter);
    }
}
