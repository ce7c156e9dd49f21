package com.zalletec.ylm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.common.ANRequest;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's host in tests: starts the backend stand-in once and points the ylm.backend setting at it, starts the
 * activities the app asks for as Android would (a back stack, results, singleTask and CLEAR_TOP), and lets the main
 * looper and the network run until the screen settles.
 */
public final class Host {
    public static final String BACKEND;

    static {
        BACKEND = backend.Backend.start();
        System.setProperty("ylm.backend", BACKEND);
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }
    }

    private static final List<Entry> stack = new ArrayList<>();
    /** Intents the app sent outside itself (other apps, system screens), newest last. */
    public static final List<Intent> outside = new ArrayList<>();

    private Host() {
    }

    private static Application current;

    /** The app of the running test; a new test starts with no session, stack or stored settings. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        if (current != app) {
            current = app;
            // The previous test's screens end, so they no longer hear this test's events (EventBus outlives an app).
            for (int i = stack.size() - 1; i >= 0; i--) {
                try {
                    destroy(stack.get(i));
                } catch (RuntimeException ended) {
                    // its app is gone
                }
            }
            stack.clear();
            SPUtils.getInstance().clear();
            reset();
        }
        return app;
    }

    /** Starts the manifest's launcher activity with the given runtime permissions already granted. */
    public static Activity launch(String... grantedPermissions) {
        app();
        reset();
        shadowOf(app()).grantPermissions(grantedPermissions);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Answers the top activity's runtime permission request as a user who allows them all. */
    public static Activity grant() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return settle();
    }

    /** Starts an activity as the app would, then lets the screen settle and follows what it starts. */
    public static Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    public static Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app(), cls));
    }

    /** How many activities the back stack holds. */
    public static int depth() {
        return stack.size();
    }

    /** The activity on top of the back stack. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the main looper and waits for the network until nothing is left to do, following started and finished activities. */
    public static Activity settle() {
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            if (moved || busyWorkers() > 0) {
                quiet = 0;
            } else {
                quiet++;
            }
            sleep(moved ? 0 : 20);
        }
        return top();
    }

    /** Lets the app run until the condition holds (some work runs on threads of its own). */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out on " + top() + " " + texts() + " toast " + toast(), System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Re-creates the top activity from its saved state, as Android does after a rotation. */
    public static Activity recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        return settle();
    }

    /** Presses back on the top activity. */
    public static Activity back() {
        top().onBackPressed();
        return settle();
    }

    /** Clicks the visible view showing exactly this text, in the newest dialog first, then in the top activity. */
    public static void click(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts());
        }
        tap(view);
    }

    public static void click(int id) {
        tap(top().findViewById(id));
    }

    private static final java.util.Map<View, Long> lastTap = new java.util.WeakHashMap<>();

    /** A user taps a button again only after a moment (the app refuses taps within a second, UIUtils.canClick). */
    private static void tap(View view) {
        Long last = lastTap.get(view);
        if (last != null) {
            sleep(1100 - (System.currentTimeMillis() - last));
        }
        lastTap.put(view, System.currentTimeMillis());
        view.performClick();
        settle();
    }

    public static View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return view != null ? view : find(top().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (text.equals(textOf(view))) {
            return clickable(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (offPage(view, ((ViewGroup) view).getChildAt(i))) {
                    continue;
                }
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.isClickable() ? v : view;
    }

    /** The texts a user sees: the newest showing dialog's, then the top activity's. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        String text = textOf(view);
        if (text != null && !text.isEmpty()) {
            texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (offPage(view, ((ViewGroup) view).getChildAt(i))) {
                    continue;
                }
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Fails unless every one of the texts is shown. */
    public static void shows(String... texts) {
        org.junit.Assert.assertTrue(texts().toString(), texts().containsAll(List.of(texts)));
    }

    /** The text of the top activity's view with this id. */
    public static String text(int id) {
        return textOf(top().findViewById(id));
    }

    /** The title of the top activity's QMUI top bar. */
    public static String title() {
        return textOf(((com.qmuiteam.qmui.widget.QMUITopBarLayout) top().findViewById(R.id.topBar)).getTitleView());
    }

    /** The first shown view of this type, in the newest dialog first, then in the top activity. */
    public static <T extends View> T first(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        T view = dialog != null && dialog.isShowing() ? first(dialog.getWindow().getDecorView(), type) : null;
        return view != null ? view : first(top().getWindow().getDecorView(), type);
    }

    /** The first shown view of this type within this view, itself included. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = offPage(view, ((ViewGroup) view).getChildAt(i)) ? null : first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a view shows: a TextView's, or a QMUI top bar title's (QMUIQQFaceView is no TextView). */
    private static String textOf(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        return text == null ? null : text.toString();
    }

    /** A page of a ViewPager other than the one it shows. */
    private static boolean offPage(View parent, View child) {
        return parent instanceof ViewPager && child.getLeft() != parent.getScrollX();
    }

    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (ShadowToast.getTextOfLatestToast() == null && toast != null && toast.getView() != null) {
            // blankj ToastUtils shows its text in the toast's own view
            return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the app's own login screen, as a user does, and returns the main page. */
    public static Activity login(String phone, String password) {
        app();
        reset();
        SPUtils.getInstance().put("key_private", false);
        launch(PERMISSIONS);
        TextView phoneField = top().findViewById(R.id.et_phone_number);
        phoneField.setText(phone);
        ((TextView) top().findViewById(R.id.et_password)).setText(password);
        click("登录");
        return top();
    }

    public static BaseUserBean user() {
        return GlobalManager.getInstance().getYHBUser();
    }

    public static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

    /** Forgets the session and the back stack, as a fresh start of the app. */
    public static void reset() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        outside.clear();
        Config.TOKEN = "";
        com.zalletec.ylm.cps.app.Config.TOKEN = "";
        Config.tempJumpScheme = "";
        GlobalManager.getInstance().setYHBUser(null);
    }

    /** Opens what the app started, then closes what it finished, so a screen that starts another and finishes is not resumed between. */
    private static boolean follow() {
        boolean moved = false;
        // getNextStartedActivity hands out the newest first: follow them in the order the app started them
        List<Intent> started = new ArrayList<>();
        Intent newest;
        while ((newest = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(0, newest);
        }
        for (Intent next : started) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                outside.add(next);
            } else {
                open(next);
                moved = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                finish(entry);
                moved = true;
            }
        }
        return moved;
    }

    private static void open(Intent intent) {
        Class<? extends Activity> cls = activityClass(intent);
        boolean singleTask = info(cls).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().getClass() == cls && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                if (i == stack.size() - 1) {
                    entry.controller.pause().newIntent(intent).resume();
                    return;
                }
                while (stack.size() > i + 1) {
                    destroy(stack.remove(stack.size() - 1));
                }
                entry.controller.newIntent(intent).restart().resume();
                return;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null) {
            top.controller.pause();
        }
        Entry entry = new Entry(org.robolectric.Robolectric.buildActivity(cls, intent), top, intent);
        stack.add(entry);
        entry.controller.setup();
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.stop();
        }
    }

    private static void finish(Entry entry) {
        boolean wasTop = stack.get(stack.size() - 1) == entry;
        stack.remove(entry);
        Activity activity = entry.controller.get();
        if (entry.caller != null && stack.contains(entry.caller)) {
            try {
                shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without startActivityForResult
            }
        }
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.restart().resume();
        }
        destroy(entry);
    }

    private static void destroy(Entry entry) {
        Activity activity = entry.controller.get();
        if (activity.isDestroyed()) {
            return;
        }
        try {
            entry.controller.pause();
        } catch (RuntimeException alreadyPaused) {
            // not resumed
        }
        try {
            entry.controller.stop();
        } catch (RuntimeException alreadyStopped) {
            // not started
        }
        entry.controller.destroy();
        // its windows go with it, as on a device: a dialog it left showing (QMUI's dismiss skips a finishing activity) is no longer seen
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context context = dialog.getContext();
            while (context != activity && context instanceof android.content.ContextWrapper) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                dialog.hide();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityInfo info(Class<? extends Activity> cls) {
        try {
            return app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int busyWorkers() {
        try {
            Field field = ANRequest.class.getDeclaredField("WORKERS");
            field.setAccessible(true);
            ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(null);
            return (int) (workers.getTaskCount() - workers.getCompletedTaskCount());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
