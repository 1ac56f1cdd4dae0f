import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** J1 open the HMI, J2 live values: the main view shows the controller's values and follows them. */
public class OpenHmiTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void mainViewShowsAndFollowsControllerValue() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \n").file("standin.txt", "var R100=42\n");
		project.view("Main.teq", "object TextFieldP 20 20 120 30\nref variable PPO:Level\n");
		project.open();
		StandInProject.waitUntil("the value is read", 10000, () -> "42".equals(AppState.ppoCache.get("R100")));
		assertTrue(project.logged("GetSrvInfo.exe"));
		assertTrue(project.logged("OrderValues.exe"));
		project.controller.setVar("R100", "7");
		StandInProject.waitUntil("the new value is read", 10000, () -> "7".equals(AppState.ppoCache.get("R100")));
		TextFieldP field = (TextFieldP) project.painter(0);
		assertEquals("7", field.variable.getValue());
	}
}
