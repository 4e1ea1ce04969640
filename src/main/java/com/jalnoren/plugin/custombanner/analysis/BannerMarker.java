/*
 * Declares an empty interface; implementing it adds no methods or constants.
 */
package com.jalnoren.plugin.custombanner.analysis;

public interface BannerMarker {
}
