package com.privaro.xiaofang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import standin.StandInServer;

/**
 * Does the host's part for the app under Robolectric: starts the activities that the screens ask
 * for, finishes them with their results, runs the main looper while the stand-in server answers,
 * and finds, taps and fills views by their id names.
 */
public class Host {
    public StandInServer server;
    private final Deque<Screen> stack = new ArrayDeque<>();
    private int toastsSeen;
    /** The last intent that the app started for an activity outside it (a share chooser, say). */
    public Intent outside;

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public Host() throws IOException {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        server = StandInServer.startAsProxy();
    }

    /** Starts an activity of the manifest by its class name, its simple name, or the launcher when empty. */
    public Activity start(String name) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (!name.isEmpty()) {
            intent = null;
            for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    intent = new Intent().setComponent(new ComponentName(pkg, info.name));
                }
            }
        }
        if (intent == null) {
            throw new IllegalArgumentException("no activity " + (name.isEmpty() ? "launches the app" : "named " + name));
        }
        return start(intent);
    }

    public Activity start(Intent intent) throws Exception {
        launch(intent, -1);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Runs the main looper, in step with real time, for at least the 200 ms that a request takes to
     * reach the server, and then until the screens and the server are quiet
     * and nothing is due on the main thread within a second and a half; then lets 300 ms more pass,
     * so that work that background loopers delay (an image loader's batches) is delivered.
     */
    public void settle() throws Exception {
        long last = System.currentTimeMillis();
        long end = last + 15000;
        long earliest = last + 200;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            follow();
            Thread.sleep(20);
        } while (!(System.currentTimeMillis() >= earliest && server.quietFor(300) && quietLooper())
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        runDueBackgroundTasks();
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * Background loopers (an image loader's dispatcher, say) run what is posted to them, but a
     * delayed message waits for the clock, which only the main looper moves on: run what is due.
     */
    private static void runDueBackgroundTasks() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static boolean quietLooper() {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return shadowOf(Looper.getMainLooper()).isIdle() && (next == 0 || next - SystemClock.uptimeMillis() > 1500);
    }

    /** The n-th shown view (from 1) with this id name, in a showing dialog first. */
    public View view(String idName, int n) {
        return view(roots(), idName, n);
    }

    /** The n-th shown view (from 1) with this id name inside the given view. */
    public View view(View root, String idName, int n) {
        return view(List.of(root), idName, n);
    }

    private static View view(List<View> roots, String idName, int n) {
        List<View> found = new ArrayList<>();
        for (View root : roots) {
            collect(root, idName, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + idName + (n > 1 ? " #" + n : "") + " is shown");
        }
        return found.get(n - 1);
    }

    public void tap(String idName, int n) throws Exception {
        tap(view(idName, n));
    }

    /** A tap on the view; on a list row's view with no click listener of its own, the row's. */
    public void tap(View v) throws Exception {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!v.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    public void type(String idName, String text) throws Exception {
        ((EditText) view(idName, 1)).setText(text);
        settle();
    }

    /**
     * Drags a finger over the view by dy pixels, slowly and with a pause before lifting, as a
     * user pulls a list down (dy > 0, from its top) or pushes it up (dy < 0, from its bottom).
     */
    public void drag(String idName, int dy) throws Exception {
        drag(view(idName, 1), dy);
    }

    public void drag(View v, int dy) throws Exception {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = dy > 0 ? at[1] + 5 : at[1] + v.getHeight() - 5;
        long start = SystemClock.uptimeMillis();
        long t = start;
        root.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 30;
            root.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        t += 500;
        root.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    public void back() throws Exception {
        current().onBackPressed();
        settle();
    }

    /** The rows of a list view, without its header and footer views. */
    public int rows(View list) {
        ListView view = (ListView) list;
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Closes the current screen at once, before what is pending on the main thread runs. */
    public void close() throws Exception {
        current().finish();
        follow();
        settle();
    }

    /** Leaves the current screen for a while (the home button, another app) and comes back to it. */
    public void leaveAndReturn() throws Exception {
        stack.peek().controller.pause().stop().restart().resume();
        settle();
    }

    /** Recreates the current activity from its saved state, as a rotation does. */
    public void recreate() throws Exception {
        stack.peek().controller.recreate();
        settle();
    }

    /** The texts shown now: a dialog's first, an edit box as its id name and its text or hint. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            texts(root, texts);
        }
        return texts;
    }

    /** The latest toast, if one was shown since the last call. */
    public String newToast() {
        if (ShadowToast.shownToastCount() == toastsSeen) {
            return null;
        }
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    private void launch(Intent intent, int requestCode) {
        Activity parent = current();
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (parent != null) {
            stack.peek().controller.pause();
        }
        controller.setup();
        if (parent != null) {
            stack.peek().controller.stop();
        }
        stack.push(new Screen(controller, requestCode));
    }

    /** Starts what the top screen asked for; closes finished screens, handing their results back. */
    private void follow() {
        while (current() != null) {
            ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
            if (started == null) {
                break;
            }
            ComponentName component = started.intent.resolveActivity(current().getPackageManager());
            if (component != null && component.getPackageName().equals(current().getPackageName())) {
                launch(started.intent.setComponent(component), started.requestCode);
            } else {
                outside = started.intent;
                System.out.println("started outside the app: " + started.intent);
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity result = shadowOf(done.controller.get());
            done.controller.pause();
            Screen back = stack.peek();
            if (back != null && done.requestCode >= 0) {
                shadowOf(back.controller.get()).receiveResult(done.controller.getIntent(),
                        result.getResultCode(), result.getResultIntent());
            }
            if (back != null) {
                back.controller.restart().resume();
            }
            done.controller.stop().destroy();
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static void collect(View v, String idName, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() > 0 && idName.equals(name(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), idName, found);
            }
        }
    }

    private static void texts(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) v);
            if (web.wasDestroyCalled()) {
                return;
            }
            if (web.getLastLoadDataWithBaseURL() != null) {
                texts.add("web: " + Jsoup.parse(web.getLastLoadDataWithBaseURL().data).text());
            } else if (web.getLastLoadedUrl() != null) {
                texts.add("web: " + page(web.getLastLoadedUrl()));
            }
        } else if (v instanceof EditText) {
            EditText edit = (EditText) v;
            texts.add(name(v) + ": " + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")"));
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            texts.add(((TextView) v).getText().toString().replace("\n", " / "));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The text of a page that a WebView loads by URL, fetched as its renderer would. */
    private static String page(String url) {
        try {
            return Jsoup.connect(url).get().text();
        } catch (IOException e) {
            return url + " (" + e.getMessage() + ")";
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
