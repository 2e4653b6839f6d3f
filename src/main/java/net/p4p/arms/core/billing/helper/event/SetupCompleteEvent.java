package net.p4p.arms.core.billing.helper.event;

/**
 * Sent when the billing setup has finished.
 */
public class SetupCompleteEvent {
}
