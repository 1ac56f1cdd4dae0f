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

	@Test
	public void pageWithoutViewNameShowsProjectView() throws Exception {
		// SpiderHTMLVersion 2 without TEQ0Name: the project's view, Test.teq (no init container) or Test0.teq
		project = new StandInProject();
		project.view("Test.teq", "object TextFieldP 20 20 120 30\n").view("Test0.teq", "object TextFieldP 20 20 120 30\n");
		String page = "<html><body><applet code=\"IMasterSaia5_15_03.class\" width=\"400\" height=\"300\">\n"
				+ "<param name=\"AppletName\" value=\"Test\"><param name=\"ProjectName\" value=\"Test\">\n"
				+ "<param name=\"SpiderHTMLVersion\" value=\"2\"><param name=\"Main\" value=\"0\">\n";
		project.file("one.html", page + "<param name=\"InitCoTEQName\" value=\"\"></applet></body></html>\n");
		project.file("two.html", page + "</applet></body></html>\n");
		project.openPage("one.html");
		assertTrue(project.painter(0) instanceof TextFieldP);
		project.openPage("two.html");
		assertTrue(project.painter(0) instanceof TextFieldP);
	}

	@Test
	public void initLoadedAgainKeepsViews() throws Exception {
		// when init ends without the ready flag, run() loads the init files again: the same views, the itq last
		project = new StandInProject();
		project.view("Main.teq", "");
		project.open();
		project.controller.log.clear();
		AppState.appReady = false;
		StandInProject.waitUntil("the files are loaded again", 10000, () -> AppState.appReady && project.logged("GET /INITCO.itq"));
		assertEquals(2, project.applet.teqViews.size());
	}
}
