/*
 * Forwards a session status from onStatus to ConnectionSource.handleStatusResult with the stored
 * emitter. retrySession hands it to session.launch, so it receives the outcome of a launched
 * session.
 */
package net.p4p.arms.connection;

import f.c.o;

import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionInfo;
import net.p4p.arms.session.SessionResponse;

public final class ErrorResultBinding implements ConnectionSession.SessionStatusListener {

    private final ConnectionSource source;
    private final o emitter;

    public ErrorResultBinding(ConnectionSource source, o emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public final void onStatus(SessionResponse response, SessionInfo info) {
        source.handleStatusResult(emitter, response, info);
    }
}
