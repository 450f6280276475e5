/*
 * Reads the position a screen was opened at from its launching intent, the extra that the grid's
 * tap and ViewerTest.viewerIntent both put there.
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;
import android.content.Context;

final class IndexHelper {

    private IndexHelper() {
    }

    /**
     * The "index_position" extra of the activity's intent, -1 when there is none.
     */
    static int getInitialIndex(Context context) {
        // Only an activity has an intent to read; any other context, such as the application, also
        // gives -1.
        return context instanceof Activity
                ? ((Activity) context).getIntent().getIntExtra("index_position", -1) : -1;
    }
}
