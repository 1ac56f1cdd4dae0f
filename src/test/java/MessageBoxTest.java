import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** J11 message box: a logged error shows the WARNING button; clicking it opens the message box view with the messages. */
public class MessageBoxTest {
	StandInProject project = new StandInProject();

	public MessageBoxTest() throws Exception {
	}

	@After
	public void close() {
		project.close();
	}

	@Test
	public void warningButtonOpensMessageBox() throws Exception {
		project.view("Main.teq", "object IButtonP 100 100 80 30\n");
		project.view("Msg.teq", "object TextFieldP 10 10 300 100\nprop multiLine=true\nref variable CONTAINER:MessageBoxCO\n");
		// a view listed on the page that the server does not have: 404, logged
		project.open("IMasterSaia5_15_03", "MessageBox", "Msg.teq", "TEQ2Name", "Gone.teq", "LastFileIndex", "2");
		StandInProject.waitUntil("the warning button is up", 5000, () -> AppState.pageState == 1);
		project.click(10, 10);
		StandInProject.waitUntil("the message box view is shown", 5000, () -> AppState.currentPicNr() == AppState.pictureNrOf("Msg.teq"));
		assertTrue(AppState.keyValueStore.get("MessageBoxCO"), AppState.keyValueStore.get("MessageBoxCO").contains("Gone.teq"));
		assertEquals(0, AppState.pageState);
	}
}
