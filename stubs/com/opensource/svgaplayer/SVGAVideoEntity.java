// Stand-in for a parsed SVGA animation (com.opensource.svgaplayer.SVGAVideoEntity): the stand-in parser reads no
// content, so an entity has a fixed frame rate, frame count and one sprite.
package com.opensource.svgaplayer;

import java.util.Collections;
import java.util.List;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;
    private final List<SVGAVideoSpriteEntity> sprites = Collections.singletonList(new SVGAVideoSpriteEntity());
    private boolean antiAlias;

    SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public List<SVGAVideoSpriteEntity> getSprites() {
        return sprites;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }
}
