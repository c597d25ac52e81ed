/*
 * Each with() call makes a new logger whose tag is the caller's simple class name; key() returns a
 * copy with the key added.
 */
package com.dralatix.core.tools.log;

import android.util.Log;

/** Logger over android.util.Log, tagged with the caller's class (and an optional key). */
public class QL {

	public enum LOG_KEY { RPC }

	private final String tag;

	private QL(String tag) {
		this.tag = tag;
	}

	/** A logger tagged with the class of that object. */
	public static QL with(Object caller) {
		String name = caller == null ? "QL" : caller.getClass().getName();
		// For example, "com.a.HomeActivity" becomes "HomeActivity". A null caller gives the tag
		// "QL".
		return new QL(name.substring(name.lastIndexOf('.') + 1));
	}

	/** The same logger with the key added to its tag. */
	public QL key(LOG_KEY key) {
		// The original logger is unchanged. For example, tag "Foo" with RPC becomes "Foo/RPC".
		return new QL(tag + "/" + key.name());
	}

	public void i(String message) {
		Log.i(tag, message);
	}

	public void e(String message) {
		Log.e(tag, message);
	}

	public void e(String message, Exception e) {
		Log.e(tag, message, e);
	}
}
