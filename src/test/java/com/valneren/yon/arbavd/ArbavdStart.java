package com.valneren.yon.arbavd;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Looping;
import testsupport.Screen;

/**
 * The start command of arbavd (see README): starts the content server stand-in, launches the app's
 * SplashActivity, runs until the home screen is up, expands the top quote, prints what the home
 * screen shows and saves a screenshot (target/screenshots).
 * Not part of the normal test run (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1300dp")
public class ArbavdStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the home chapters", () -> Screen.texts(screen).size() > 20);
        // The top quote section starts collapsed: its title row expands it.
        ((View) Screen.withText(screen, "Top Quote").getParent()).performClick();
        Looping.settle(1000);
        System.out.println("arbavd home screen, content server at " + server.baseUrl() + ":");
        for (String text : Screen.texts(screen)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File png = Screen.screenshot(screen, "arbavd-home");
        System.out.println("screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 1000);
    }
}
