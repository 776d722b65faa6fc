// Stand-in for the com.ypy EventBus: nothing in the app registers, so unregister only reports the object.
package com.ypy.eventbus;

import android.util.Log;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void unregister(Object subscriber) {
		Log.w("EventBus", "Subscriber to unregister was not registered before: " + subscriber.getClass());
	}
}
