package com.belnono.getsauto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: opens the manifest's launcher activity under Robolectric, against the
 * stand-in server, and prints the screen. Not a test: the normal run leaves it out (-Dtest=LaunchApp).
 */
public class LaunchApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Opened " + activity.getClass().getName() + " (server " + System.getProperty("getsauto.api") + ")");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
