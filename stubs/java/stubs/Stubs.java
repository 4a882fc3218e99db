package stubs;

/**
 * Starts every stand-in server in-process (for the tests and the start command): each stand-in service
 * registers its routes here, then the ports that the code's URLs name are opened on this machine.
 */
public final class Stubs {

    private static boolean started;

    private Stubs() {
    }

    public static synchronized void startAll() {
        if (started) {
            return;
        }
        stubs.app.AppServer.start();
        stubs.old.HomeServer.register();
        stubs.old.PortalServer.register();
        stubs.old.PhoneServer.register();
        stubs.old.RegionalServer.register();
        stubs.old.SpeedServer.register();
        stubs.gateway.GatewayServer.start();
        stubs.gateway.PlugMallServer.start();
        StubServer.listen(80, false);
        StubServer.listen(443, true);
        stubs.sdk.Platform.get().start("127.0.0.1");
        stubs.sdk.Gateway.get().listen();
        started = true;
    }

    /** Starts the stand-ins if need be and gives each fresh state, so that a test begins alike whatever ran
     * before (the older versions' servers keep theirs: their tests count from what they find). */
    public static synchronized void reset() {
        startAll();
        stubs.app.AppServer.reset();
        stubs.gateway.GatewayServer.reset();
        stubs.gateway.PlugMallServer.reset();
        stubs.gateway.Billing.setPaid(false);
        stubs.sdk.Platform.get().reset();
        stubs.sdk.Gateway.get().reset();
    }
}
