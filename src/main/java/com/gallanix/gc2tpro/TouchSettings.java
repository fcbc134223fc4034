/*
 * Plain holder with no methods; its fields start at 0 and false.
 */
package com.gallanix.gc2tpro;

/**
 * State of one profile row in the service: the moving point of a swipe and whether its key is
 * held.
 */
public final class TouchSettings {
	int offsetX;
	int offsetY;
	boolean visible;
}
