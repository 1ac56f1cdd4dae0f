/*
 * STAND-IN, not part of the product: the trend part of the stand-in Saia PCD controller
 * (StandInController). Placeholder until the trend issue fills it.
 */
public class StandInTrends {
	StandInController controller;

	public StandInTrends(StandInController controller) {
		this.controller = controller;
	}

	/** A seed line of the project's standin.txt that belongs to this part, else false. */
	public boolean seed(String line) {
		return false;
	}

	/** The answer to cgi (trend.exe) with its raw query, or null for 404. */
	public String answer(String cgi, String query) {
		return null;
	}

	/** The value of a special PPO this part serves, or null. */
	public String readSpecial(String name) {
		return null;
	}
}
