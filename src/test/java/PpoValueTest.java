import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The value path of J1/J2 through ServerFileClient: order (in parts), read, show with the INITPPO format, write. */
public class PpoValueTest {
	static StandInProject project;

	@BeforeClass
	public static void open() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "Level;R100;0;{MaxLevel};0.0;m\nMaxLevel;R101; ; ; ; \nPump;R102; ; ; ; \n");
		project.file("standin.txt", "var R100=42\nvar R101=90\nvar R102=1\n");
		project.view("Main.teq", "object TextFieldP 20 20 120 30\nref variable PPO:Level\n"
				+ "object TextFieldP 20 60 120 30\nref variable PPO:Pump\n"
				+ "object TextFieldP 20 100 120 30\nref variable CONTAINER:Setpoint\n");
		// at most 8 characters of names a part: R100, R101 and R102 take two OrderValues parts
		project.open("IMasterSaia5_15_03", "cgiOrderListMaxSize", "8");
	}

	@AfterClass
	public static void close() {
		project.close();
	}

	@Test
	public void ordersInPartsReadsEveryPartAndFormats() throws Exception {
		// R101 is ordered only as the {MaxLevel} limit of Level; one of the three names goes to part _1
		StandInProject.waitUntil("all values are read", 10000, () -> "42".equals(AppState.ppoCache.get("R100"))
				&& "90".equals(AppState.ppoCache.get("R101")) && AppState.ppoCache.containsKey("R102"));
		assertTrue(project.logged("OrderValues.exe?" + AppState.sessionId + "_1+dummy+200+"));
		assertTrue(project.logged("ReadFile.exe?" + AppState.sessionId + "_1"));
		ConfigConstants level = ((TextFieldP) project.painter(0)).variable;
		assertEquals("42.0", level.format(level.getValue()));
	}

	@Test
	public void writesPpoToControllerAndContainerToStore() throws Exception {
		ConfigConstants pump = ((TextFieldP) project.painter(1)).variable;
		pump.setValue("on off");
		assertTrue(project.logged("writeVal.exe?R102+on+off"));
		assertEquals("on off", project.controller.getVar("R102"));
		StandInProject.waitUntil("the written value is read back", 10000, () -> "on off".equals(pump.getValue()));

		ConfigConstants setpoint = ((TextFieldP) project.painter(2)).variable;
		setpoint.setValue("7");
		assertEquals("7", AppState.keyValueStore.get("Setpoint"));
		assertEquals("7", setpoint.getValue());
		assertFalse(project.logged("Setpoint"));
	}
}
