/*
 * Collects observers and delivers each notification to all of them on the main thread.
 * notifyObservers may therefore be called from any thread, and it returns before any observer
 * runs.
 */
package com.dralatix.qmactivity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifications between fragments (QMFragment.mObservable, shared by all of them): observers
 * are called on the main thread.
 */
public class QMObservable {

	public interface QMObserver {
		void onNotify(int what, Object data);
	}

	/**
	 * Copy-on-write, so an onNotify may add or delete observers while the loop walks its snapshot;
	 * addIfAbsent keeps each observer in the list once.
	 */
	private final CopyOnWriteArrayList<QMObserver> mObservers = new CopyOnWriteArrayList<QMObserver>();

	public void addObserver(QMObserver observer) {
		mObservers.addIfAbsent(observer);
	}

	public void deleteObserver(QMObserver observer) {
		mObservers.remove(observer);
	}

	public void notifyObservers(final int what, final Object data) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (QMObserver observer : mObservers) observer.onNotify(what, data);
		});
	}
}
