package com.dralatix.quickstart.configuration;

/** Header passed to the activities' getMenuItemIsVisible(int, QMHeader). */
public class QMHeader {
}
