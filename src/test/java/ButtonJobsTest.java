import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Buttons of a view as a user clicks them: J3 go to a view, J4 set/toggle/step/compute, J7 call a CGI, J10 action helpers. */
public class ButtonJobsTest {
	StandInProject project = new StandInProject();

	public ButtonJobsTest() throws Exception {
	}

	@After
	public void close() {
		project.close();
	}

	@Test
	public void buttonGoesToOtherView() throws Exception {
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \nSpeed;R200; ; ; ; \n").file("standin.txt", "var R200=9\n");
		project.view("Main.teq", "object TextFieldP 100 10 80 30\nref variable PPO:Level\n"
				+ "object IButtonP 10 10 80 30\nref normalValue LABEL:Next\naction 0 1 2 TEQ_FILE: TEQ_SOURCE:Second\n");
		project.view("Second.teq", "object TextFieldP 10 10 80 30\nref variable PPO:Speed\n");
		project.open("IMasterSaia5_15_03", "OrderPerView", "on");
		StandInProject.waitUntil("the main view's PPO is read", 5000, () -> AppState.ppoCache.get("R100") != null);
		assertFalse(project.logged("+R200"));
		project.click(20, 20);
		StandInProject.waitUntil("the second view is shown", 5000, () -> AppState.currentPicNr() == 1);
		StandInProject.waitUntil("its PPO is ordered and read", 5000, () -> project.logged("+R200") && "9".equals(AppState.ppoCache.get("R200")));
		StandInProject.waitUntil("its field is drawn", 5000, () -> ((MPainter) project.painter(0)).ownerComponent == project.applet);
	}

	@Test
	public void buttonSetsTogglesStepsAndComputes() throws Exception {
		project.file("INITPPO.tcr", "Setpoint;R300; ; ; ; \nLamp;F10; ; ; ; \n").file("standin.txt", "var F10=0\n");
		project.view("Main.teq", "object IButtonP 10 10 80 30\n"
				+ "action 0 1 2 PPO:Setpoint TEXT:55\n"
				+ "action 0 1 19 - PPO:Lamp\n"
				+ "action 0 1 2 CONTAINER:Count TEXT:10\n"
				+ "action 0 1 14 CONTAINER:Count TEXT:5\n"
				+ "action 0 1 2 CONTAINER:Text TEXT:abcab\n"
				+ "action 0 1 16 CONTAINER:Text TEXT:xy\n"
				+ "action 0 1 17 CONTAINER:Text TEXT:b\n"
				+ "action 0 1 2 CONTAINER:Lines TEXT:one\\ntwo\\nthree\n"
				+ "action 0 1 18 CONTAINER:Lines TEXT:1\n"
				+ "action 0 1 21 CONTAINER:Sum TEXT:+ info CONTAINER:Count info TEXT:0.5\n");
		project.open();
		project.click(20, 20);
		StandInProject.waitUntil("the PPOs are written", 5000, () -> project.logged("writeVal.exe?R300+55") && project.logged("writeVal.exe?F10+1"));
		assertEquals("15", AppState.keyValueStore.get("Count"));
		assertEquals("acaxy", AppState.keyValueStore.get("Text"));
		assertEquals("one\\nthree\\n", AppState.keyValueStore.get("Lines"));
		assertEquals("15.5", AppState.keyValueStore.get("Sum"));
	}

	@Test
	public void buttonCallsServerCgi() throws Exception {
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 0 1 2 CGI: \"TEXT:cgi-bin/Pump.exe?start 2\"\n");
		project.open();
		project.click(20, 20);
		StandInProject.waitUntil("the CGI is called", 5000, () -> project.logged("GET /cgi-bin/Pump.exe?start%202"));
	}

	/** A project class called by CALL EXTERN CLASS: writes its first info with "!" to the destination. */
	public static class Ext implements RuntimeMouseActionExt {
		public void execute(ConfigConstants destination, InfoSourceList infos) {
			destination.setValue(infos.getEntry(0).getValue() + "!");
		}
	}

	@Test
	public void actionHelpers() throws Exception {
		project.view("Main.teq", "object IButtonP 30 40 80 20\n"
				+ "action 0 1 11 - -\n"
				+ "action 0 1 32 CONTAINER:X -\naction 0 1 33 CONTAINER:Y -\naction 0 1 34 CONTAINER:W -\naction 0 1 35 CONTAINER:H -\n"
				+ "action 0 1 27 CONTAINER:Ext TEXT:ButtonJobsTest$Ext info TEXT:hi\n"
				+ "action 0 1 26 - TEXT:8\n"
				+ "action 0 1 2 CONTAINER:Skipped TEXT:1\n"
				+ "action 0 1 2 CONTAINER:Done TEXT:1\n");
		project.open();
		project.click(40, 50);
		StandInProject.waitUntil("the actions ran", 5000, () -> AppState.keyValueStore.get("Done").equals("1"));
		assertEquals("30 40 80 20", AppState.keyValueStore.get("X") + " " + AppState.keyValueStore.get("Y") + " "
				+ AppState.keyValueStore.get("W") + " " + AppState.keyValueStore.get("H"));
		assertEquals("hi!", AppState.keyValueStore.get("Ext"));
		assertEquals("", AppState.keyValueStore.get("Skipped"));
	}
}
