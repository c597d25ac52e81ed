/*
 * Enumerates the date-based queries a loader can be asked to run.
 */
package com.dralatix.quickstart.activerecord;

/** Holder of the loader query types. */
public class ActiveRecordQueryType {
	public enum QUERY_TYPES {
		AIR_INFO_GET_BY_DATE, AIR_HOTEL_INFO_GET_BY_DATE, HOTEL_INFO_GET_BY_DATE, EVENTS_GET_EVENTS_BY_DATE
	}
}
