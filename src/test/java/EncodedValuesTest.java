import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import org.junit.After;
import org.junit.Test;

/** Encode=on: PPO names and values travel Base64 (order, read result, write). */
public class EncodedValuesTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	static String b64(String s) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes());
	}

	@Test
	public void namesAndValuesAreBase64() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \n").file("standin.txt", "var R100=4 2\n");
		project.view("Main.teq", "object TextFieldP 20 20 120 30\nref variable PPO:Level\n");
		project.open("IMasterSaia5_15_03", "Encode", "on");
		StandInProject.waitUntil("the value is read and decoded", 10000, () -> "4 2".equals(AppState.ppoCache.get("R100")));
		assertTrue(project.logged("OrderValues.exe?" + AppState.sessionId + "+dummy+200+" + b64("R100")));
		((TextFieldP) project.painter(0)).variable.setValue("a b");
		assertTrue(project.logged("writeVal.exe?" + b64("R100") + "+" + b64("a b")));
		assertEquals("a b", project.controller.getVar("R100"));
	}
}
