/*
 * Listener that connect passes to ConnectionSession.start. When the start finishes, onFinished
 * gives the response and the session it was built for to handleSessionError, which queries the
 * session only on success.
 */
package net.p4p.arms.connection;

import f.c.o;

import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionResponse;

public final class StatusResultBinding implements ConnectionSession.SessionErrorListener {
    private final ConnectionSource source;
    private final ConnectionSession session;
    private final o emitter;

    public StatusResultBinding(ConnectionSource source, ConnectionSession session, o emitter) {
        this.source = source;
        this.session = session;
        this.emitter = emitter;
    }

    @Override
    public final void onFinished(SessionResponse response) {
        source.handleSessionError(session, emitter, response);
    }
}
