/*
 * Turns a pair of views into a +/- counter over a long value, reporting each change through a
 * listener. A tap steps once. A long press sets a direction flag and posts a repeater on the
 * handler, which steps again and reposts itself while the flag stays set, shortening its interval
 * as it goes. Releasing or cancelling the touch clears the flag and restores the starting
 * interval. Instances come only from the Builder. The constructor binds both views and reports the
 * start number once through each callback.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class CounterHandler {

	/** handler allowing counting */
	final Handler handler = new Handler();

	/** boundary */
	private long minRange = -1;

	/** boundary */
	private long maxRange = -1;

	/** default value for number */
	private long number = 0;

	/** default counting increment value for number */
	private long step = 1;

	/**
	 * Current repeat interval in ms; it shrinks during a long press and is reset from initialDelay
	 * on release.
	 */
	private int delay = 50;
	private int minDelay = 10;
	private int initialDelay = 50;

	/** refresh callback after increase or decrease */
	private CounterListener listener;

	private View incrementView;
	private View decrementView;
	private boolean cycle = false;

	/** is incrementing or decrementing */
	private boolean incrementing = false;
	private boolean decrementing = false;

	/**
	 * Both views must be set on the builder, because binding calls methods on them directly.
	 */
	private CounterHandler(Builder builder) {
		this.incrementView = builder.incrementView;
		this.decrementView = builder.decrementView;
		this.minRange = builder.minRange;
		this.maxRange = builder.maxRange;
		this.number = builder.number;
		this.step = builder.step;
		this.delay = builder.delay;
		this.cycle = builder.cycle;
		this.listener = builder.listener;

		// Keeps the configured delay so a release can restore it after the repeater has shortened
		// it.
		initialDelay = delay;

		bindDecrementView();
		bindIncrementView();

		// init counters
		if(listener != null) {
			// Both callbacks fire with the start number, so each side can show the initial value.
			listener.onIncrement(incrementView, number);
			listener.onDecrement(decrementView, number);
		}
	}

	private void bindIncrementView() {
		incrementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increment();
			}
		});
		incrementView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				incrementing = true;
				// The first repeated step comes one delay after the long press is recognised.
				handler.postDelayed(repeater, delay);
				return false;
			}
		});
		incrementView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release or a cancelled gesture ends repeating. The repeater sees the cleared
				// flag on its next run.
				if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && incrementing) {
					incrementing = false;
					delay = initialDelay;
				}
				// Returning false leaves the event to the view, so click and long-click detection
				// still run.
				return false;
			}
		});
	}

	private void bindDecrementView() {
		decrementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decrement();
			}
		});
		decrementView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				decrementing = true;
				handler.postDelayed(repeater, delay);
				return false;
			}
		});
		decrementView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && decrementing) {
					decrementing = false;
					delay = initialDelay;
				}
				return false;
			}
		});
	}

	/**
	 * Each run steps once and cuts the interval by 10 ms while it is above minDelay. For example,
	 * starting at 50, the steps come at 50, then 40, 30, 20, 10 and 10 ms apart. When neither flag
	 * is set, it returns without reposting, which ends the loop.
	 */
	private Runnable repeater = new Runnable() {
		public void run() {
			if (incrementing) {
				increment();

				if (delay > minDelay) {
					delay -= 10;
				}
			} else if (decrementing) {
				decrement();

				if (delay > minDelay) {
					delay -= 10;
				}
			} else {
				return;
			}
			handler.postDelayed(this, delay);
		}
	};

	/** decreases number by step, wrapping to maxRange when cycling */
	private void decrement() {

		long value = number;

		// A minRange of -1 means no lower bound, so -1 cannot itself be used as a bound. For
		// example, with min 0, max 5, step 1 and number 0, cycling wraps to 5. Without cycling the
		// value stays at 0 and no callback fires. With no maxRange, the wrap goes to 0.
		if (minRange != -1 && value - step < minRange) {
			if (cycle) value = maxRange == -1 ? 0 : maxRange;
		}
		else value -= step;

		// The stored number changes only when the value actually moved and a listener is set.
		if (value != number && listener != null) {
			number = value;
			listener.onDecrement(decrementView, number);
		}
	}

	/** increases number by step, wrapping to minRange when cycling */
	private void increment() {

		long value = number;

		// Values are not clamped to the bound. For example, with max 10, step 3 and number 9, the
		// next step of 12 is rejected, so the number stays at 9, or wraps to minRange (or to 0)
		// when cycling.
		if (maxRange != -1 && value + step > maxRange) {
			if (cycle) value = minRange == -1 ? 0 : minRange;
		}
		else value += step;

		if (value != number && listener != null) {
			number = value;
			listener.onIncrement(incrementView, number);
		}
	}

	/**
	 * The defaults match the handler's own field defaults. minDelay cannot be set here.
	 */
	public static final class Builder {
		private View incrementView;
		private View decrementView;
		private long minRange = -1;
		private long maxRange = -1;
		private long number = 0;
		private long step = 1;
		private boolean cycle;
		private int delay = 50;
		private CounterListener listener;

		public Builder() {
		}

		public CounterHandler build() {
			return new CounterHandler(this);
		}

		public Builder counterDelay(int val) {
			delay = val;
			return this;
		}

		public Builder counterStep(long val) {
			step = val;
			return this;
		}

		public Builder decrementalView(View val) {
			decrementView = val;
			return this;
		}

		public Builder incrementalView(View val) {
			incrementView = val;
			return this;
		}

		public Builder isCycle(boolean val) {
			cycle = val;
			return this;
		}

		public Builder listener(CounterListener val) {
			listener = val;
			return this;
		}

		public Builder maxRange(long val) {
			maxRange = val;
			return this;
		}

		public Builder minRange(long val) {
			minRange = val;
			return this;
		}

		public Builder startNumber(long val) {
			number = val;
			return this;
		}
	}

	/**
	 * Each callback receives the view that was pressed and the new number.
	 */
	public interface CounterListener {
		void onDecrement(View view, long number);
		void onIncrement(View view, long number);
	}
}
