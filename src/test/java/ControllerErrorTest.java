import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** A controller error answer (404 on ReadFile.exe, read as "!") is logged once into the message box state. */
public class ControllerErrorTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	int errorLines() {
		int n = 0;
		for (int i = 0; i < project.applet.messageBoxLines.size(); i++) {
			n += AppState.commErrorState.equals(project.applet.messageBoxLines.get(i)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void errorAnswerIsLoggedOncePerOutage() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \n").file("standin.txt", "var R100=42\n");
		project.view("Main.teq", "object TextFieldP 20 20 120 30\nref variable PPO:Level\n").view("MessageBox.teq", "");
		project.open("IMasterSaia5_15_03", "MessageBox", "MessageBox.teq");
		StandInProject.waitUntil("the value is read", 10000, () -> "42".equals(AppState.ppoCache.get("R100")));
		assertEquals(0, AppState.pageState);

		project.controller.missingCgis.add("ReadFile.exe");
		StandInProject.waitUntil("the error is logged", 10000, () -> errorLines() == 1);
		int failed = project.controller.log.size();
		StandInProject.waitUntil("more polls fail", 10000, () -> project.controller.log.size() > failed + 3);
		assertEquals(1, errorLines());
		assertEquals(1, AppState.warningState);
		assertEquals(1, AppState.pageState);

		project.controller.missingCgis.clear();
		StandInProject.waitUntil("the answer is good again", 10000, () -> AppState.warningState == 0);
		project.controller.missingCgis.add("ReadFile.exe");
		StandInProject.waitUntil("a new outage is logged again", 10000, () -> errorLines() == 2);
	}

	@Test
	public void alarmTrendHostNotFoundIsAnErrorAnswer() throws Exception {
		project = new StandInProject();
		project.view("Main.teq", "");
		project.open();
		project.controller.missingCgis.add("alarm.exe");
		assertEquals('!', AppState.dataServ.findAlarmTrendHost().charAt(0));
		assertEquals("", AppState.dataServ.STDAlarmTrendHost);
	}
}
