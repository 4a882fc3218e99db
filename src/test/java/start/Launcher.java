/*
 * Keeps a stack of Robolectric activity controllers, top last, with each one's request code at the
 * same index in a second list. start pushes an activity or brings one back, close pops one and
 * hands its result down, and step ties them to the app: it advances the main looper, opens what
 * the app asked to start, closes what it finished and sleeps so network threads progress. runUntil
 * and run repeat step; texts, dialog and screenshot read what the top screen shows.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone's part for the app under Robolectric: opens the activities the app starts (a
 * singleTask one is brought back with onNewIntent), closes the ones it finishes (handing a result to
 * the one below), and lets the main looper's clock run with real time while replies arrive from
 * the network threads. System.exit of the app ends the run (ExitGuard).
 */
public final class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Parallel to stack, index for index; -1 marks an activity started without asking for a
     * result.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for screens outside the app (an installer, a share sheet): a phone would open another app. */
    public final List<Intent> outside = new ArrayList<>();

    public Launcher() {
        // the phone's IMEI, which the app reads as its device id once the user let it read the phone's state
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000012345678");
    }

    /** Starts the activity this intent names (or resolves to), as the system would. */
    public Activity start(Intent intent, int requestCode) {
        try {
            ComponentName cn = intent.getComponent() != null ? intent.getComponent()
                    : intent.resolveActivity(app.getPackageManager());
            // Nothing resolving at all, or an activity of another package, is recorded in outside
            // instead of opened.
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
                return null;
            }
            ActivityInfo info = app.getPackageManager().getActivityInfo(cn, 0);
            // A singleTask activity already in the stack is reused: each activity above it closes,
            // top first, then it gets the intent through pause, newIntent and resume. With [Home,
            // A, B] and Home singleTask, B closes and hands A its result, A closes and Home comes
            // back, then Home takes the intent; the request code given here is not recorded.
            for (int i = 0; i < stack.size(); i++) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().getClass().getName().equals(cn.getClassName())
                        && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    while (stack.size() > i + 1) {
                        close(stack.size() - 1);
                    }
                    c.pause().newIntent(intent).resume();
                    return c.get();
                }
            }
            if (!stack.isEmpty()) {
                // The old top pauses and stops before the new one is built, as on a device.
                top().pause().stop();
            }
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Pushed before setup, so current() already returns the new activity while it is being
            // created.
            stack.add(c);
            requestCodes.add(requestCode);
            c.setup();
            return c.get();
        } catch (Exception e) {
            throw new IllegalStateException("can't start " + intent, e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * Only closing the top hands a result down and brings back the one below; closing a lower
     * activity resumes nothing.
     */
    private void close(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity gone = c.get();
        c.pause().stop().destroy();
        if (index == stack.size() && !stack.isEmpty()) {
            Activity below = top().get();
            if (requestCode >= 0) {
                // Robolectric matches the result to the pending request by the intent the closed
                // activity was started with.
                shadowOf(below).receiveResult(gone.getIntent(), shadowOf(gone).getResultCode(),
                        shadowOf(gone).getResultIntent());
            }
            top().restart().start().resume();
        }
    }

    /** Closes every screen, top first, as the system does when the task goes. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            requestCodes.remove(requestCodes.size() - 1);
            c.pause().stop().destroy();
        }
    }

    /** One step: 20 ms of the app's clock and of real time; started activities open, finished ones close. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowActivity.IntentForResult next;
        // Both queues of started intents are consumed together so they stay in step. A plain
        // startActivity shows up here with request code -1, so its later close hands back no
        // result. current() is read on each pass, so an activity started while another one is set
        // up opens in the same step.
        while (!stack.isEmpty() && (next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            shadowOf(current()).getNextStartedActivity();
            start(next.intent, next.requestCode);
        }
        // Scanned from the top down, so closing index i leaves the lower indices still to visit
        // unchanged, and a finishing top hands its result down before the one below is looked at.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
            }
        }
        try {
            // Real time passes as well, so replies from network threads can arrive between steps.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs until the condition holds or the time is up; says whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /**
     * With a condition that never holds, this steps until the time is up.
     */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /**
     * Opens once the app's Volley request whose URL holds this text has had its answer posted to the main thread:
     * waited for without running the looper, the answer is handled at the next step before what the clock brings
     * later (a countdown thread's SystemClock.sleep and an animation's frames move the clock at once here).
     */
    public static CountDownLatch answered(RequestQueue queue, String urlPart) {
        // The listener is never removed from the queue. The first matching request opens the
        // latch, and later ones change nothing because a count at zero stays zero.
        CountDownLatch latch = new CountDownLatch(1);
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().contains(urlPart)) {
                latch.countDown();
            }
        });
        return latch;
    }

    /** The dialog on top of the screen, if one shows. */
    public Dialog dialog() {
        // Only the latest dialog is looked at; once it is dismissed this gives null, even while an
        // older dialog still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The screen as the user sees it: the top activity's window, and a showing dialog over it. */
    public Bitmap screenshot() {
        View decor = current().getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, which a window not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // Dims the whole screen with a half-transparent black, then centres the dialog: a
            // 720-pixel-wide bitmap and a 600-pixel-wide dialog put it 60 pixels from the left.
            canvas.drawColor(0x88000000);
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        return bitmap;
    }

    /** The texts the user can see, top to bottom of the view tree, dialog last. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or wholly off-screen view is skipped together with all its children. Typed text
        // counts and hints do not, since only getText is read.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
