/*
 * Every screen extends this base. Subclasses supply the layout, the gate and whether Up is shown,
 * and call setUpActivity from onCreate. Each lifecycle step from onCreate to onDestroy is passed
 * on to FallbackManager after the framework's own handling, so the ad networks follow whichever
 * screen is in front.
 */
package com.mivorio.dev337735.app648418;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets up the content and the action bar, closes a screen whose
 * feature gate is shut, and hands the lifecycle on to FallbackManager.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * The base answers false; a screen overrides this to answer true.
     */
    protected boolean isMainActivity() {
        return false;
    }

    public abstract String[] getActivityClasses();

    /** The screen's gate: a screen that is not enabled closes as it opens. */
    protected abstract boolean isFeatureEnabled();

    protected abstract void setContentLayout();

    /**
     * Off by default. A screen that answers true gets the Up arrow in setUpActivity and Up
     * handling in onOptionsItemSelected, and needs a parent activity declared in the manifest for
     * getParentActivityIntent to name.
     */
    protected boolean hasUpNavigation() {
        return false;
    }

    /** Called by each screen right after super.onCreate, before it looks up its views. */
    protected final void setUpActivity() {
        // The content is set before the action bar is fetched and before a shut gate finishes the
        // screen. finish only marks the screen to close, so the caller's remaining onCreate code
        // still runs.
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, as under a theme that has none, Up is skipped even when
        // hasUpNavigation is true.
        if (actionBar != null && hasUpNavigation()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Also requires hasUpNavigation, so a screen without Up leaves the home item to the
        // superclass. FLAG_ACTIVITY_CLEAR_TOP reuses a parent already in the task by removing the
        // screens above it instead of stacking a new copy.
        if (item.getItemId() == android.R.id.home && hasUpNavigation()) {
            // Back to the parent screen named in the manifest, closing this one.
            startActivity(NavUtils.getParentActivityIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            // True marks the item handled, so the framework does nothing more with it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each hook runs after the framework's call, so FallbackManager sees the screen already
        // created, started, resumed, paused, stopped or destroyed.
        FallbackManager.onCreateHook();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FallbackManager.notifyStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FallbackManager.notifyResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FallbackManager.notifyPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FallbackManager.onStopHook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FallbackManager.onDestroyHook();
    }
}
