/*
 * Starts the app the way a launcher does and follows the chain of screens until one stays quiet,
 * then reports what that last screen shows. start resolves the manifest's MAIN/LAUNCHER activity
 * and builds it. nextStarted then idles the main looper until that screen starts another activity,
 * whose intent is built in turn. When five seconds pass without a new screen, collectTexts gathers
 * the visible texts depth-first and picture renders the decor view to target/app-start.png.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, on Robolectric, against the replacement server that BackendTestRunner starts:
 * the manifest's MAIN/LAUNCHER activity, then each screen that a screen starts. Prints the screen reached and its
 * texts, and writes a picture of it. Run by README's start command (mvn -B test -Dtest=AppStart), not by mvn -B test.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved activity is taken; get(0) throws if the manifest declares no launcher
        // activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Setting the class name gives the intent a component whose class name Class.forName can
        // load in the loop.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = null;
        // screen is replaced before nextStarted reads it, so each round waits on the newest
        // screen; the loop ends when nextStarted returns null.
        for (Intent next = launch; next != null; next = nextStarted(screen)) {
            // Building with the started intent hands its extras to the new screen, as a real start
            // would.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("started " + screen.getClass().getName());
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen reached: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.print("texts shown:\n" + texts);
        System.out.println("picture: " + picture(root));
    }

    /** Runs the main looper until the screen starts another one, or for 5 s of quiet. */
    private static Intent nextStarted(Activity screen) throws InterruptedException {
        // The deadline is 5000 ms; with a 50 ms sleep per round that is at most about 100 polls.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents without a component cannot be built into an activity here, so they are
            // skipped and polling continues.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped with its whole subtree, so only what the user would see
        // is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String picture(View root) throws IOException {
        DisplayMetrics display = root.getResources().getDisplayMetrics();
        // Drawing needs a measured and laid-out view; measuring exactly at the display size also
        // makes it match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "app-start.png").getAbsoluteFile();
        // mkdirs creates the target directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
