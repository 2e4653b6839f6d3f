package common.rx.notification.errors;

/**
 * A load that finished without data.
 */
public class EmptyDataException extends Exception {
}
