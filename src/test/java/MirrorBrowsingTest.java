import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** J12 mirror browsing: BrowsingMode=MIRROR shows at start the view named by the MirrorPPOName PPO's value. */
public class MirrorBrowsingTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void startsOnViewNamedByMirrorPpo() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "ShownView;R200; ; ; ; \n").file("standin.txt", "var R200=Second.teq\n");
		project.view("Main.teq", "").view("Second.teq", "");
		project.open("IMasterSaia5_15_03", "BrowsingMode", "MIRROR", "MirrorPPOName", "ShownView");
		assertTrue(project.logged("OrderValues.exe?" + AppState.sessionId + "+dummy+200+R200"));
		assertEquals(AppState.pictureNrOf("Second.teq"), AppState.currentPicNr());
	}
}
