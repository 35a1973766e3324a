/*
 * Wraps View.postOnAnimation, which runs the runnable on the view's next animation frame, and
 * marks it with TargetApi(16).
 */
package cn.quaronor.business.pubimg.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    /**
     * TargetApi only quiets the lint check and adds no runtime guard, so call this only on API
     * level 16 or later.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
