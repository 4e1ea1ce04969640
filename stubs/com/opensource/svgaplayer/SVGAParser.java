// Stand-in for the SVGA animation parser (com.opensource.svgaplayer.SVGAParser). It parses nothing: an asset that
// exists yields an entity of 15 frames a second and 2000 frames, reported on the main thread; a missing asset reports
// an error, as the parser does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    static final int FPS = 15;
    static final int FRAMES = 2000;
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String assetName, final ParseCompletion callback, boolean cacheOnly) {
        boolean found;
        try (InputStream in = context.getAssets().open(assetName)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean exists = found;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (exists) {
                callback.onComplete(new SVGAVideoEntity(FPS, FRAMES));
            } else {
                callback.onError();
            }
        });
    }
}
