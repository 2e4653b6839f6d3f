// Stand-in for Respiration's NullFirebaseDataSnapshot (com.link184.respiration.repository): the
// error a repository sends when its node holds no data.
package com.link184.respiration.repository;

public class NullFirebaseDataSnapshot extends Throwable {

    public NullFirebaseDataSnapshot() {
        super("No data at this node");
    }
}
