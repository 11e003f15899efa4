/*
 * Stand-in for the JieCao video player library, which no registry serves: the members that the
 * app calls, on Android's own views. It keeps the video that was set up; it plays nothing and
 * never goes full screen.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    private static JCVideoPlayer current;
    protected String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the video's address; false when there is none. */
    public boolean setUp(String url, int screen, Object... objects) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        current = this;
        return true;
    }

    /** Leaves full screen if a player is in it: never here, so back is the screen's own. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.url = null;
            current = null;
        }
    }
}
