/*
 * Drives ConnectionSession through chains of binding callbacks and wraps each chain with n_2.a.
 * observeStatus wraps connect: a new session is started, handleSessionError queries it if the
 * start succeeded, and handleConnectResult passes the outcome to emitter.a before disposing the
 * session. fetchSession wraps OpenSessionAction; openSession keeps its session in a field,
 * retrySession launches it, and handleStatusResult passes the status on and disposes it.
 */
package net.p4p.arms.connection;

import android.content.Intent;

import f.c.n_2;
import f.c.o;

import java.util.Random;

import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionFailure;
import net.p4p.arms.session.SessionInfo;
import net.p4p.arms.session.SessionResponse;
import net.p4p.arms.session.SessionSuccess;
import net.p4p.arms.base.BaseActivity;

public class ConnectionSource {

    private ConnectionSession session;
    private BaseActivity activity;

    public ConnectionSource(BaseActivity activity) {
        this.activity = activity;
    }

    public n_2<SessionSuccess> observeStatus() {
        return n_2.a(new ConnectAction(this));
    }

    public n_2<SessionResponse> fetchSession(final String sessionKey, final boolean isUrl) {
        return n_2.a(new OpenSessionAction(this, sessionKey, isUrl));
    }

    public void connect(final o emitter) throws Exception {
        final ConnectionSession session = new ConnectionSession(activity);
        session.start(new StatusResultBinding(this, session, emitter));
    }

    public void handleConnectResult(final o emitter, final ConnectionSession session, final SessionResponse response, final SessionSuccess sessionSuccess) {
        if (response.isSuccess()) {
            emitter.a(sessionSuccess);
        } else if (response.getCode() != 6 && response.getCode() != -1003) {
            emitter.a(new SessionFailure(response));
        } else {
            emitter.a(new SessionSuccess());
        }
        disposeSession(session, emitter);
        emitter.onComplete();
    }

    public void handleStatusResult(final o emitter, final SessionResponse response, final SessionInfo info) {
        boolean r = response.isSuccess();
        if(r) {
            emitter.a(response);
            emitter.onComplete();
        } else {
            emitter.a(new SessionFailure(response));
        }
        disposeSession(session, emitter);
    }

    public void openSession(final String sessionKey, final boolean isUrl, final o emitter) throws Exception {
        session = new ConnectionSession(activity);
        session.start(new RetryBinding(this, sessionKey, isUrl, emitter));
    }

    public void retrySession(final String sessionKey, final boolean isUrl, final o emitter, final SessionResponse response) {
        if (response.isSuccess()) {
            try {
                // The request number lies in 0..9408, seeded from System.nanoTime().
                session.launch(activity, sessionKey, new Random(System.nanoTime()).nextInt(9409), isUrl, new ErrorResultBinding(this, emitter));
            }
            catch (ConnectionSession.SessionAbortException e) {
                emitter.a(e);
            }
        } else {
            emitter.a(new SessionFailure(response));
            disposeSession(session, emitter);
        }
    }

    /**
     * After a successful start the session is queried, and ConnectResultBinding carries the result
     * on. After a failed start a new SessionSuccess is passed first, and a SessionFailure follows
     * only if emitter.a() returns false.
     */
    public void handleSessionError(final ConnectionSession session, final o emitter, final SessionResponse response) {
        if (response.isSuccess()) {
            try {
                session.query(new ConnectResultBinding(this, emitter, session));
            } catch (ConnectionSession.SessionAbortException e) {
                emitter.a(e);
                disposeSession(session, emitter);
            }
        } else {
            emitter.a(new SessionSuccess());
            if (!emitter.a()) {
                emitter.a(new SessionFailure(response));
            }
        }
    }

    /**
     * A null session leads to no emitter call; otherwise onComplete follows dispose, and an abort
     * while disposing is printed and passed to emitter.a.
     */
    private void disposeSession(final ConnectionSession session, final o<?> emitter) {
        try {
            if (session != null) {
                session.dispose();
                emitter.onComplete();
            }
        } catch (ConnectionSession.SessionAbortException e) {
            e.printStackTrace();
            emitter.a(e);
        }
    }

    /**
     * Only the session stored by openSession is consulted, because connect keeps its session
     * local; before openSession runs this returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return session != null && session.handleActivityResult(requestCode, resultCode, data);
    }
}
