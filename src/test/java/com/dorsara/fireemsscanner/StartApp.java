/*
 * Drives the app's home screen under Robolectric, with no device, and dumps its visible texts to
 * standard output by walking the decor view tree depth first.
 */
package com.dorsara.fireemsscanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (the README's start command): does the host's part, launches MainActivity as the
 * launcher does, and prints the texts that the home screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.start();
        // setup() runs create, start and resume and makes the window visible, which isShown needs
        // in order to report true.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + home.getString(R.string.app_name) + " ==");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so texts inside hidden groups are still visited but
        // never printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
