/*
 * Builds HomeActivity, prints its title and the text or hint of each visible text view, walking
 * the tree depth-first, and writes a screenshot to target/screen.png through
 * HomeActivityTest.screenshot.
 */
package com.selmebex.bill.generator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmebex.bill.generator.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the app; not a *Test: run with  mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Asserts nothing; its output is only there to be read.
     */
    @Test
    public void launch() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("Title: " + a.getTitle());
        print(a.getWindow().getDecorView());
        System.out.println("Screenshot: " + HomeActivityTest.screenshot(a.getWindow().getDecorView(),
                new File("target/screen.png")).getAbsolutePath());
    }

    /**
     * An invisible view ends the walk for its whole subtree. An empty text view prints its hint
     * after a [hint] tag.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : "[hint] " + t.getHint();
            System.out.println(v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
