/*
 * Stand-in for the JieCao video player library, which no registry serves: the members that the
 * app calls, on Android's own views. It plays nothing and never goes full screen.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when there is a video's address to set up. */
    public boolean setUp(String url, int screen, Object... objects) {
        return url != null && !url.isEmpty();
    }

    /** Leaves full screen if a player is in it: never here, so back is the screen's own. */
    public static boolean backPress() {
        return false;
    }

    /** Stops any playing video: none plays here. */
    public static void releaseAllVideos() {
    }
}
