import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;

/** The start (README): the shipped sample project, its views written by TeqWriter, served by the stand-in controller. */
public class StartTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void sampleShowsControllerValuesAndWritesButtonValues() throws Exception {
		project = new StandInProject();
		File[] files = new File("stubs/sample").listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				Files.copy(files[i].toPath(), new File(project.dir, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		TeqWriter.main(new String[] {"stubs/sample/views", project.dir.getPath()});
		project.openPage("index.html");
		assertEquals("IMasterSaia5_15_03", project.applet.getClass().getName());
		// Main.teq: painter 2 shows Temperature (R100), the "Pump on" button at 220,150 writes 1 to Pump (F10)
		project.controller.setVar("R100", "42.5");
		StandInProject.waitUntil("the temperature is shown", 10000, () -> "42.5".equals(((TextFieldP) project.painter(2)).variable.getValue()));
		project.click(250, 160);
		StandInProject.waitUntil("the pump is switched on", 10000, () -> "1".equals(project.controller.getVar("F10")));
		assertTrue(project.logged("writeVal.exe?F10+1"));

		project.openPage("imaster.html");
		assertEquals("IMaster5_15_03", project.applet.getClass().getName());
		project.controller.setVar("R100", "17");
		StandInProject.waitUntil("the new temperature is shown", 10000, () -> "17".equals(((TextFieldP) project.painter(2)).variable.getValue()));
	}
}
