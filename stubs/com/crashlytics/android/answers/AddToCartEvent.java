// Stand-in for Answers' AddToCartEvent (com.crashlytics.android.answers).
package com.crashlytics.android.answers;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
}
