package stubs.gateway;

/**
 * Stand-in for the payment service behind the plugin mall's orders: it answers unpaid, unless a test's own call
 * to {@link #setPaid} says the user paid.
 */
public final class Billing {

    private static volatile boolean paid;

    private Billing() {
    }

    /** Only tests call this. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid(String orderCode) {
        return paid;
    }
}
