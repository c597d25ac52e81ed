/*
 * QMListLoaderFragment stores each newly built adapter here through setAdapter.
 */
package com.dralatix.core.loader.helper;

/**
 * Holds the adapter a list loader fragment builds from its loaded data.
 */
public interface LoaderAdapterHelper<A, D> {

	A getAdapter();

	void setAdapter(A adapter);
}
