/*
 * Holds the string values used for centre and left alignment.
 */
package com.jalnoren.plugin.startupview.common

object AlignConstants {
    const val alignCenter = "CENTER"
    const val alignLeft = "LEFT"
}
