package com.dralatix.quickstart.activerecord;

/** An object a component can show details of. */
public interface QPObject {
}
