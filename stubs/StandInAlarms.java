/*
 * STAND-IN, not part of the product: the alarm and event part of the stand-in Saia PCD controller
 * (StandInController). Placeholder until the alarm issue fills it.
 */
public class StandInAlarms {
	StandInController controller;

	public StandInAlarms(StandInController controller) {
		this.controller = controller;
	}

	/** A seed line of the project's standin.txt that belongs to this part, else false. */
	public boolean seed(String line) {
		return false;
	}

	/** The answer to cgi (alarm.exe, alarm2.exe) with its raw query, or null for 404. */
	public String answer(String cgi, String query) {
		return null;
	}

	/** The value of a special PPO this part serves (e.g. NT-Alarm2,<nr>,sta), or null. */
	public String readSpecial(String name) {
		return null;
	}
}
