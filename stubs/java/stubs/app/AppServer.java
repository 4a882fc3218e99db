package stubs.app;

/**
 * Stand-in for the app's own servers: one instance of each API area and the static sites, each
 * holding its own state. start() routes them once; reset() gives every area fresh state (tests call
 * it to begin alike). Later areas (login, speed-up, ...) add a field, a line in reset() and in start().
 */
public final class AppServer {
    public static TermApi term;
    public static AdApi ad;
    public static UserApi user;
    public static MarkApi mark;
    public static RecommendApi recommend;
    public static MsgApi msg;
    public static SpdupApi spdup;
    public static StaticSite site;
    public static SpdtestApi spdtest;
    public static SpeedTimeApi speedTime;
    public static CheckinApi checkin;

    private AppServer() {
    }

    /** Gives every area fresh state and routes it on the app's hosts. */
    public static synchronized void reset() {
        term = new TermApi();
        ad = new AdApi();
        user = new UserApi();
        mark = new MarkApi();
        recommend = new RecommendApi();
        msg = new MsgApi();
        spdup = new SpdupApi();
        site = new StaticSite();
        spdtest = new SpdtestApi();
        speedTime = new SpeedTimeApi();
        checkin = new CheckinApi();
        term.route();
        ad.route();
        user.route();
        mark.route();
        recommend.route();
        msg.route();
        spdup.route();
        site.route();
        spdtest.route();
        speedTime.route();
        checkin.route();
    }

    public static synchronized void start() {
        if (term == null) {
            reset();
        }
    }
}
