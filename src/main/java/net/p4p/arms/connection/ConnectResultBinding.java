/*
 * Holds one ConnectionSource, emitter and ConnectionSession so that the result of a session query,
 * delivered through onResult, reaches handleConnectResult with that same emitter and session.
 * handleSessionError creates it as the listener for session.query.
 */
package net.p4p.arms.connection;

import f.c.o;

import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionResponse;
import net.p4p.arms.session.SessionSuccess;

public final class ConnectResultBinding implements ConnectionSession.SessionResultListener {
    private final ConnectionSource source;
    private final o emitter;
    private final ConnectionSession session;

    public ConnectResultBinding(ConnectionSource source, o emitter, ConnectionSession session) {
        this.source = source;
        this.emitter = emitter;
        this.session = session;
    }

    @Override
    public final void onResult(SessionResponse response, SessionSuccess sessionSuccess) {
        source.handleConnectResult(emitter, session, response, sessionSuccess);
    }
}
