package com.elmetec.candyletter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the app as its host does: the server replacement up, then the manifest's launcher activity. */
class App {

    static StartActivity launch() throws Exception {
        StubServer.start();
        // Drops the Letter that an earlier test left in the static field, so each launch starts
        // fresh.
        Letter.letter = null;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher the manifest declares; the cast below fails unless it is
        // StartActivity.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        return (StartActivity) Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Opens MainActivity the way the Start button does, with the storage permissions granted. */
    static MainActivity openMain() throws Exception {
        StartActivity start = launch();
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        start.Start.performClick();
        // Robolectric only records the intent Start fired, so it is replayed into a new
        // MainActivity here.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper, as time passes for real, until done holds or 10 s are up. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s cap; a timeout returns quietly, so callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep lets background work such as image loads and AsyncTasks progress between
            // looper runs.
            Thread.sleep(50);
        }
    }
}
