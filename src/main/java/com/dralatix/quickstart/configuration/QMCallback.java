package com.dralatix.quickstart.configuration;

/** Callback handed to QPComponent.refresh(QMCallback). */
public interface QMCallback {
}
