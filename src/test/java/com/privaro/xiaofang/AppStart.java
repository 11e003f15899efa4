package com.privaro.xiaofang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The start: launches the app (or the activity named by -Dactivity) under Robolectric against
 * the stand-in server, then takes a user's actions from standard input, one a line:
 * tap ID [n], type ID TEXT, drag ID DY, back, shot FILE.png. After each it prints the screen.
 * Run by ./start; not named like a test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.start(System.getProperty("activity", ""));
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (host.current() != null && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        host.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "drag":
                        host.drag(words[1], Integer.parseInt(words[2]));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "shot":
                        shot(host.current(), words[1]);
                        break;
                    case "":
                        continue;
                    default:
                        System.out.println("actions: tap ID [n] | type ID TEXT | drag ID DY | back | shot FILE.png");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            print(host);
        }
    }

    private static void print(Host host) {
        Activity activity = host.current();
        System.out.println("== " + (activity == null ? "(closed)" : activity.getClass().getSimpleName()));
        for (String text : host.texts()) {
            System.out.println("   " + text);
        }
        String toast = host.newToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
