package net.p4p.arms.engine.utils.cache;

/**
 * A fault of the file cache, reported to the crash log.
 */
public class FileCacheException extends Exception {

    public FileCacheException(String message) {
        super(message);
    }
}
