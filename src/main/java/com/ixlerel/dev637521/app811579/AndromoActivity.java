/*
 * Gives both screens the same start-up order: the theme, then the platform's onCreate, then the
 * subclass's layout, then the banner hook, with refreshAds on every resume. Subclasses answer the
 * abstract questions that these steps and the ad code read: ads on or off, detail layout, title
 * and analytics name. AdLoader, for one, reads isAdsEnabled. PreferenceHelper reads boolean
 * switches from the default shared preferences.
 */
package com.ixlerel.dev637521.app811579;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of both screens: applies the theme, lays out the content and calls the ad hooks.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    protected abstract String getAnalyticsName();

    protected abstract boolean isDetailLayoutEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /**
     * Called from onCreate, so the subclasses find their views after super.onCreate.
     */
    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, because AppCompat builds the window decor
        // there from the current theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        // Runs after setContentLayout so that the hook can find the ad container among the
        // laid-out views.
        initAdBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    public int getThemeResId() {
        // A screen with the detail layout gets DetailOverrides_UnpinnedNoImage and every other
        // screen gets AppTheme; a subclass may override this choice, as ViewerTest shows for the
        // viewer.
        return isDetailLayoutEnabled() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void setTitleResource(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Hook for the screen's banner, called once the content is laid out.
     */
    public void initAdBanner() {
    }

    /**
     * Hook for reloading the screen's ads, called on every resume.
     */
    public void refreshAds() {
    }

    static class PreferenceHelper {

        /**
         * The boolean preference of that key in the default shared preferences, false when unset.
         */
        boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }
}
