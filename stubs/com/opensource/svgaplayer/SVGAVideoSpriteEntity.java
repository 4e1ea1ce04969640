// Stand-in for one sprite of an SVGA animation (com.opensource.svgaplayer.SVGAVideoSpriteEntity). The renderer
// stand-in draws nothing, so a sprite only remembers which frames the code asked it to hold ready.
package com.opensource.svgaplayer;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class SVGAVideoSpriteEntity {
    private final Set<Integer> readyFrames = new TreeSet<>();

    /** Holds these frames ready, dropping the others. */
    public void initFramesContent(Integer[] frames) {
        readyFrames.clear();
        readyFrames.addAll(Arrays.asList(frames));
    }

    /** Holds these frames ready as well, keeping those already held. */
    public void unremoveOldFrameInitFramesContent(Integer[] frames) {
        readyFrames.addAll(Arrays.asList(frames));
    }

    public Set<Integer> getReadyFrames() {
        return readyFrames;
    }
}
