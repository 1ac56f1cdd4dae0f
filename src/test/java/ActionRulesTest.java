import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The rules the button jobs rest on: conditions (operators, numeric or text compare, kinds) and DISABLE ACTIONS ON CONDITION. */
public class ActionRulesTest {
	StandInProject project = new StandInProject();

	public ActionRulesTest() throws Exception {
	}

	@After
	public void close() {
		project.close();
	}

	static final String[][] CASES = { // op, left, right: action i writes C<i>=1 when its condition holds
			{"=", "10", "10.0"}, {"=", "abc", "abc"}, {"=", "a", "b"}, {"!=", "1", "1.00"}, {"<", "9", "10"}, {"<", "abc", "abd"},
			{">", "2", "10"}, {"<=", "5", "5"}, {">=", "4", "5"}, {"=", "CONTAINER:Mode", "2"}, {"!=", "CONTAINER:Mode", "2"}};

	@Test
	public void conditionsDecideWhichActionsRun() throws Exception {
		StringBuilder view = new StringBuilder("object IButtonP 10 10 80 30\naction 0 1 2 CONTAINER:Mode TEXT:2\n");
		for (int i = 0; i < CASES.length; i++) {
			String left = CASES[i][1].startsWith("CONTAINER:") ? CASES[i][1] : "TEXT:" + CASES[i][1];
			view.append("action 2 1 2 CONTAINER:C" + i + " TEXT:1 cond " + CASES[i][0] + " " + left + " TEXT:" + CASES[i][2] + "\n");
		}
		view.append("action 1 1 2 CONTAINER:Body TEXT:1 body TEXT:x\naction 2 1 2 CONTAINER:Always TEXT:1\n");
		project.view("Main.teq", view.toString());
		project.open();
		project.click(20, 20);
		StandInProject.waitUntil("the actions ran", 5000, () -> AppState.keyValueStore.get("Always").equals("1"));
		String ran = "";
		for (int i = 0; i < CASES.length; i++) {
			ran += AppState.keyValueStore.get("C" + i).equals("1") ? "1" : "0";
		}
		assertEquals("11001101010", ran);
		assertEquals("1", AppState.keyValueStore.get("Body"));
	}

	@Test
	public void disableActionsOnCondition() throws Exception {
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 2 3 15 - - cond = CONTAINER:Lock TEXT:1\naction 0 1 14 CONTAINER:Hits TEXT:1\n"
				+ "object IButtonP 10 50 80 30\naction 2 3 20 - - cond = CONTAINER:Lock TEXT:1\naction 0 1 14 CONTAINER:Hits TEXT:10\n"
				+ "object IButtonP 100 10 80 30\naction 0 1 2 CONTAINER:Lock TEXT:1\n");
		project.open();
		AppState.keyValueStore.set("Hits", "0");
		project.click(20, 20);
		project.click(20, 60);
		assertEquals("11", AppState.keyValueStore.get("Hits"));
		project.click(110, 20);
		project.click(20, 20);
		project.click(20, 60);
		assertEquals("11", AppState.keyValueStore.get("Hits"));
	}
}
