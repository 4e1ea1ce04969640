/*
 * Declares two stream variants, with ordinals following declaration order.
 */
package com.player.protocol;

public enum StreamType {
	MOBILE_MP4_SMOOTH,
	MOBILE_MP4_HDV,
}
