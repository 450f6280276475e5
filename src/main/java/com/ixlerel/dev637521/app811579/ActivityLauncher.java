/*
 * Starts another screen by handing the intent, unchanged, to the given activity's startActivity.
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    private ActivityLauncher() {
    }

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
