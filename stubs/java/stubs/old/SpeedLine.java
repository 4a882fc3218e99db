package stubs.old;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One broadband line on a stand-in speed-up server: its base and raised speeds for each kind of
 * speed-up (0 free, 1 upstream, 2 downstream), the minutes left for each, the bags that give the
 * up- and downstream minutes until they expire, and the speed-up that runs. Minutes run down by
 * the clock while a speed-up runs; it ends when its booked minutes or the line's minutes are used.
 */
public final class SpeedLine {
    /** Moves the stand-in servers' clock, as time passing would. */
    public static long clockOffsetMillis;

    public final String account;
    final String[] origin = {"20M", "2M", "20M"};
    final String[] target = {"50M", "8M", "50M"};
    final int[] minutes = {600, 120, 120};
    final long[] bagExpiry = {0, 0, 0};
    int activeType = -1;
    int activeOrigin = -1;
    long since;
    int booked;

    SpeedLine(String account) {
        this.account = account;
        bagExpiry[1] = bagExpiry[2] = now() + 30L * 24 * 3600 * 1000;
    }

    static long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    boolean hasBag(int type) {
        return type == 0 || bagExpiry[type] > now();
    }

    int used() {
        return (int) ((now() - since) / 60000);
    }

    /** Ends the running speed-up once its time is used. */
    synchronized void settle() {
        if (activeType >= 0 && (used() >= booked || used() >= minutes[activeType]))
            stop(activeType);
    }

    public synchronized int left(int type) {
        settle();
        if (!hasBag(type))
            return 0;
        return type == activeType ? minutes[type] - used() : minutes[type];
    }

    public synchronized int activeType() {
        settle();
        return activeType;
    }

    /** "success", or why the line can't be sped up: "already" (this kind runs), "busy" (another does), "short". */
    synchronized String start(int type, int from, int wanted) {
        settle();
        if (activeType == type)
            return "already";
        if (activeType >= 0)
            return "busy";
        if (wanted <= 0 || wanted > left(type))
            return "short";
        activeType = type;
        activeOrigin = from;
        since = now();
        booked = wanted;
        return "success";
    }

    /** "success", or "none" when this kind of speed-up isn't running. */
    synchronized String stop(int type) {
        if (activeType != type || type < 0)
            return "none";
        minutes[type] = Math.max(0, minutes[type] - Math.min(used(), booked));
        activeType = activeOrigin = -1;
        return "success";
    }
}
