package net.p4p.arms.cache;

import e.j.a.a_2;
import e.j.a.i_2;

/**
 * Abstract Callback handler that filters all events and don't require their implementation.
 * Only the handlers for error and completion tasks are passed through.
 */
public abstract class DownloadCallbackAdapter extends i_2 {

    @Override
    protected void a(a_2 task) throws Throwable {
        super.a(task);
    }

    /**
     * Empty bodies drop these events, so they never reach subclasses.
     */
    @Override
    protected void a(a_2 cause, int state, int currentOffset) {

    }

    /**
     * Everything not emptied here keeps the inherited behaviour.
     */
    @Override
    protected void a(a_2 task, String etag, boolean isFromBeginning, int blockCount, int currentOffset) {
        super.a(task, etag, isFromBeginning, blockCount, currentOffset);
    }

    @Override
    protected void a(a_2 task, Throwable e, int currentOffset, int totalLength) {
        super.a(task, e, currentOffset, totalLength);
    }

    @Override
    protected boolean a() {
        return super.a();
    }

    @Override
    protected void b(a_2 task, int state, int currentOffset) {

    }

    @Override
    protected void c(a_2 task) {
        super.c(task);
    }

    @Override
    protected void c(a_2 cause, int state, int currentOffset) {

    }

    @Override
    protected void d(a_2 task) {

    }
}
