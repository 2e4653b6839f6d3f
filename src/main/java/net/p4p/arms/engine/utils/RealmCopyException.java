package net.p4p.arms.engine.utils;

import java.io.IOException;

/**
 * Reported when the bundled database could not be copied.
 */
public class RealmCopyException extends Exception {

    public RealmCopyException(IOException cause) {
        super(cause);
    }
}
