/*
 * Has one method with no default body, so every implementer must handle completion itself.
 */
package com.tool.componentbase.media

/** Told by AudioPlayerManager when a clip has played to its end. */
interface AudioPlayListener {
    fun onPlayComplete()
}
