/*
 * Holds the last adapter given to setAdapter. It is null until the first call, and the type D only
 * matches the interface.
 */
package com.dralatix.core.loader.helper;

/**
 * Adapter holder for array-loaded lists.
 */
public class ArrayLoaderHelperImpl<A, D> implements LoaderAdapterHelper<A, D> {

	private A mAdapter;

	@Override
	public A getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(A adapter) {
		mAdapter = adapter;
	}
}
