package net.p4p.arms.events;

/**
 * A connection session that finished with success.
 */
public class SessionSuccess {
}
