package com.brabevik.connecttotvlauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.tv.ProviderInstallerActivity;
import com.brabevik.connecttotvlauncher.tv.smsverification.AppSignatureHashHelper;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the stand-in backend, the installed apps, the media
 * sources, and the user's steps (keys, text, waits, page dumps, screenshots, SMS).
 */
public class Host {

    public final BackendServer server;
    public ActivityController<ProviderInstallerActivity> controller;
    public ProviderInstallerActivity activity;

    public Host() {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        server = BackendServer.start();
        server.reset();
        // A new host is a new process: the app's shared user and connection records go.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.brabevik.connecttotvlauncher.tv.objects.UserInfo.class, "userInfo", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo.class, "connInfo", null);
        // A device's app is always signed; the SMS Retriever hash is made from the signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // The stand-in's streams play through the MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(source, "dataSource")).contains(".example/")
                ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
    }

    /** Installs a launchable app on the host. */
    public Host installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(packageName, packageName + ".Main"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
        // The system announces the new package.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, packageName);
        return this;
    }

    /** Removes an installed app, as the system does: the package manager forgets it, then PACKAGE_REMOVED. */
    public Host removeApp(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), packageName);
        return packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, packageName).waitMs(300);
    }

    /** Starts the launcher as the home screen, or as a plain launcher. */
    public Host launch(boolean home) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(home ? Intent.CATEGORY_HOME : Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(ProviderInstallerActivity.class, intent).setup();
        activity = controller.get();
        // The system hands a newly registered receiver the last connectivity broadcast.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return waitMs(500);
    }

    public Host waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    public Host key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        // Keys go to the top window that takes focus (a dialog over the activity), as on a device.
        View target = topWindow();
        // Each key passes the focused view's pre-IME stage; a shown soft keyboard takes BACK and hides.
        InputMethodManager ime = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean imeBack = code == KeyEvent.KEYCODE_BACK && shadowOf(ime).isSoftInputVisible();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            if (!target.dispatchKeyEventPreIme(event) && !imeBack) {
                target.dispatchKeyEvent(event);
            }
        }
        if (imeBack) {
            ime.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        return waitMs(100);
    }

    public Host text(String words) {
        View focus = focused();
        if (focus instanceof EditText) {
            // Typed on the soft keyboard, which stays shown until BACK.
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
            ((EditText) focus).setText(words);
            ((EditText) focus).setSelection(words.length());
            // Words are typed on the shown soft keyboard, whichever call the app made to show it.
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
        }
        return waitMs(100);
    }

    public Host sms(String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        activity.sendBroadcast(intent);
        return waitMs(200);
    }

    /** The focused view of the top window that holds focus. */
    public View focused() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View focus = roots.get(i).findFocus();
            if (focus != null) {
                return focus;
            }
        }
        return activity.getCurrentFocus();
    }

    public ConnectToProcessor.Stat stat() {
        return activity.getCurrentPageState();
    }

    /** The texts shown in every visible window, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    public String page() {
        String page = "page " + stat() + "\n  " + String.join("\n  ", texts());
        System.out.println(page);
        return page;
    }

    public File shot(String name) {
        List<View> roots = windows();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            int save = canvas.save();
            if (root != decor) {
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("shot " + file);
        return file;
    }

    /** Runs one step line of a steps file. */
    public void step(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "key": key(arg); break;
            case "text": text(arg); break;
            case "wait": waitMs(Long.parseLong(arg)); break;
            case "page": page(); break;
            case "shot": shot(arg); break;
            // The stand-in's SMS, as it printed it: its last sign-up code and the app's hash.
            case "sms": sms(arg.equals("printed activation") ? "<#> Your activation code is " + server.lastActivationCode() + " "
                    + new AppSignatureHashHelper(activity).getAppSignatures().get(0) : arg); break;
            case "broadcast": broadcast(arg); break;
            case "network": network(arg.equals("up")); break;
            case "services": services(); break;
            case "longkey": longKey(arg); break;
            case "install": installApp(arg.split(" ", 2)[0], arg.split(" ", 2)[1]).waitMs(300); break;
            case "remove": removeApp(arg); break;
            case "screen": screen(arg.equals("on")); break;
            case "idle": idle(Long.parseLong(arg)); break;
            case "elsewhere": elsewhere(arg); break;
            // The stand-in's side: its token lifetime, the code it printed (typed as the user reads it), its request log.
            case "tokens": server.setAccessTokenLifetime(Long.parseLong(arg)); break;
            case "printed": text("activation".equals(arg) ? server.lastActivationCode() : server.lastResetCode()); break;
            case "requests": requests(); break;
            case "started": System.out.println("started " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); break;
            case "ime": ime(arg); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private int requestsShown;

    /** Prints the requests the stand-in has had since the last call. */
    private void requests() {
        List<String> log = server.requestLog();
        log.subList(requestsShown, log.size()).forEach(request -> System.out.println("request " + request));
        requestsShown = log.size();
    }

    @SuppressWarnings("unchecked")
    List<View> windows() {
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : (List<View>) views.get(instance)) {
                if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
                    shown.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return shown;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Sends a system broadcast, as the system would: "ACTION key=value ...". */
    public Host broadcast(String line) {
        String[] parts = line.trim().split(" ");
        Intent intent = new Intent(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            String[] extra = parts[i].split("=", 2);
            intent.putExtra(extra[0], extra[1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return waitMs(300);
    }

    /** Takes the network down or brings it back (Robolectric's default mobile link), then tells the receivers. */
    public Host network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                up ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                up ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setActiveNetworkInfo(up ? mobile : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return waitMs(500);
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /**
     * Runs the services the app has started, as the system would: one instance each, created once,
     * listed as running and bindable, and given every start command.
     */
    @SuppressWarnings("unchecked")
    public Host services() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
                app.setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
                List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
                for (String each : services.keySet()) {
                    android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
                    info.service = new ComponentName(RuntimeEnvironment.getApplication(), each);
                    running.add(info);
                }
                shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
        return waitMs(300);
    }

    /** The user leaves the launcher and comes back to it: the activity stops and starts again. */
    public Host comeBack() {
        controller.pause().stop().restart().start().resume();
        return waitMs(300);
    }

    /** The screen goes off (SCREEN_OFF, the activity pauses and stops) or on (SCREEN_ON, it starts and resumes), as on a device. */
    public Host screen(boolean on) {
        broadcast(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF);
        if (on) {
            controller.restart().start().resume();
        } else {
            controller.pause().stop();
        }
        return waitMs(300);
    }

    /**
     * No key for that many minutes: the main looper's clock moves on and the system's TIME_TICK comes
     * each minute. The sleep view times the idle on the wall clock, which Robolectric leaves to the
     * JVM in the app's code, so its last key moves back a minute each minute.
     */
    public Host idle(long minutes) {
        SleepMode sleep = activity.findViewById(com.brabevik.connecttotvlauncher.R.id.sleep_mode);
        for (long i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            org.robolectric.util.ReflectionHelpers.setField(sleep, "lastClike", (long) org.robolectric.util.ReflectionHelpers.getField(sleep, "lastClike") - 60000L);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        return waitMs(300);
    }

    /** Another device of the signed-in user asks the stand-in "unfavorite 1", "block 3", "unblock 3 PIN"... */
    public Host elsewhere(String request) {
        try {
            System.out.println("elsewhere " + server.elsewhere(activity.getUserInfo().getId(), request));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Holds a key: its press, the repeat the system flags as a long press, and its release. */
    public Host longKey(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        View target = topWindow();
        target.dispatchKeyEvent(down);
        target.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1, KeyEvent.FLAG_LONG_PRESS));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return waitMs(100);
    }

    /**
     * Sends a package broadcast (PACKAGE_ADDED, PACKAGE_REMOVED, MY_PACKAGE_REPLACED...) as the
     * system does, to each manifest receiver whose filter takes it. Robolectric registers manifest
     * receivers with their actions alone (no data scheme), so an implicit intent carrying
     * "package:" data would reach none: each receiver the package manager resolves gets it by name.
     * packageName null: no data (MY_PACKAGE_REPLACED goes to this app alone).
     */
    public Host packageBroadcast(String action, String packageName) {
        Intent intent = packageName == null ? new Intent(action) : new Intent(action, Uri.fromParts("package", packageName, null));
        Context context = RuntimeEnvironment.getApplication();
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            context.sendBroadcast(new Intent(intent).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
        }
        return this;
    }

    /** Runs the main looper until the condition holds or maxMs pass; background requests take their time. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            waitMs(50);
        }
        return condition.getAsBoolean();
    }

    /** The soft keyboard's action key (go, search, send, next, done) on the focused field, as the input method sends it. */
    public Host ime(String action) {
        View focus = focused();
        if (focus instanceof TextView) {
            ((TextView) focus).onEditorAction(java.util.Arrays.asList("", "", "go", "search", "send", "next", "done").indexOf(action));
        }
        return waitMs(100);
    }

    /** The top window that takes focus (a dialog over the activity), as key() finds it. */
    private View topWindow() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams params = roots.get(i).getLayoutParams();
            if (params instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** The URI the app's player was last given, and whether it plays. */
    public String playing() {
        Object view = activity.findViewById(com.brabevik.connecttotvlauncher.R.id.video_view);
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(view, "mMediaPlayer");
        Object uri = org.robolectric.util.ReflectionHelpers.getField(view, "mUri");
        return (player != null && player.isPlaying() ? "playing " : "stopped ") + uri;
    }

    /** The PIN field of the dialog on top, if one shows it. */
    public EditText pinField() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View field = roots.get(i).findViewById(com.brabevik.connecttotvlauncher.R.id.password_unlock);
            if (field != null && field.isShown()) {
                return (EditText) field;
            }
        }
        return null;
    }

    /** Types the PIN into the PIN field and presses the keyboard's Done (it opens, then confirms). */
    public Host pin(String pin) {
        EditText field = pinField();
        field.setText(pin);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitMs(200);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        return waitMs(1500);
    }
}
