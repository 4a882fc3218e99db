/*
 * Runs the app once from the command line. The saved state is copied into the app's data dir, the
 * manifest's permissions are granted, the chosen activity is started and the launcher runs for the
 * set time, with the app's exit caught. Afterwards the data dir is copied back; unless the app
 * exited, the top screen is saved as a PNG and its texts are printed, and the intents that left
 * the app are printed last.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The start command (README): mvn -B test -Dtest=Start [-Dactivity=<declared activity class>].
 * Starts the stand-in servers, lets the app (BaseApp) start its launcher activity, or the named
 * one, as Android would, with the manifest's runtime permissions granted, runs it for a while
 * (-Dseconds, default 15), then writes the screen to target/start.png and prints its texts. The
 * app's saved data (shared prefs, files) is kept in target/start-state from run to run, as a
 * phone keeps it: the first run shows the tutorial, later ones the splash and Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        stubs.Stubs.startAll();
        ExitGuard.install();
        Application app = RuntimeEnvironment.getApplication();
        Path state = new File("target/start-state").toPath();
        // Done before anything starts, so the app reads the previous run's preferences and files.
        copy(state, app.getDataDir().toPath());
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(pkg.requestedPermissions);

        String name = System.getProperty("activity", "");
        // With no activity property, the manifest's launcher intent is used. A name starting with
        // a dot gets the package name in front, so .HomeActivity names HomeActivity in the app's
        // package.
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        Launcher launcher = new Launcher();
        try {
            launcher.start(intent, -1);
            // The seconds property defaults to 15, which gives 15000 ms.
            launcher.run(Long.getLong("seconds", 15) * 1000);
        } catch (ExitGuard.ExitRequest e) {
            System.out.println("The app ended: " + e.getMessage());
        } finally {
            // Disarmed even when the run throws, so later exits, the test runner's among them, are
            // not stopped.
            ExitGuard.disarm();
        }
        // Copied back even when the app exited, so the next run starts where this one stopped.
        copy(app.getDataDir().toPath(), state);

        Activity screen = launcher.current();
        // No screenshot is taken once the app has exited or when nothing is on top.
        if (screen != null && ExitGuard.exitStatus() == null) {
            Bitmap shot = launcher.screenshot();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality of 100 is ignored.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getClass().getName() + " (target/start.png)");
            for (String text : launcher.texts()) {
                System.out.println("  " + text);
            }
        }
        for (Intent other : launcher.outside) {
            System.out.println("Opened outside the app: " + other);
        }
    }

    /** Copies the folder's tree over the other one (the app's data dir, or the saved state). */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
