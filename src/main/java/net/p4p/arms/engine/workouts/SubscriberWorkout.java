/*
 * An empty abstract base that fixes SubscriberFirebase to workout subscribers.
 */
package net.p4p.arms.engine.workouts;

import com.link184.respiration.subscribers.SubscriberFirebase;

public abstract class SubscriberWorkout<T> extends SubscriberFirebase<T> {

}
