/*
 * Carries the session key and flag from openSession until the started session finishes. onFinished
 * then calls retrySession with them and the response. The field named forceRefresh holds the value
 * passed as isUrl.
 */
package net.p4p.arms.connection;

import f.c.o;

import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionResponse;

public final class RetryBinding implements ConnectionSession.SessionErrorListener {
    private final ConnectionSource source;
    private final String key;
    private final boolean forceRefresh;
    private final o emitter;

    public RetryBinding(ConnectionSource source, String key, boolean forceRefresh, o emitter) {
        this.source = source;
        this.key = key;
        this.forceRefresh = forceRefresh;
        this.emitter = emitter;
    }

    @Override
    public final void onFinished(SessionResponse response) {
        source.retrySession(key, forceRefresh, emitter, response);
    }
}
