import java.util.Properties;

/** A redundant server pair that takes the ordering over; no parameter configures one, so it stays inactive. */
public class RedundancyServer {
	/** verbosity; above 1 the GetSrvInfo answers are printed too */
	public static int debugLevel = 0;

	protected static boolean active = false;

	public static boolean isActive() {
		return active;
	}

	/** Ordering while the pair is active: there is no partner host, so the order is only reported. */
	public static void orderProperties(String key, int period, Properties ppos) {
		System.out.println("RedundancyServer.orderProperties(" + key + ", " + period + ") no redundant server for " + ppos.size() + " ppos");
	}
}
