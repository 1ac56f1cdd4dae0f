import static org.junit.Assert.assertEquals;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** The file dialog jobs: J8 upload a file to the controller, J9 export values to a local file. */
public class LocalFileTest {
	StandInProject project = new StandInProject();
	File local = Files.createTempDirectory("local").toFile();

	public LocalFileTest() throws Exception {
	}

	@After
	public void close() {
		project.close();
	}

	/** Clicks at x, y (the modal file dialog blocks the clicking thread) and picks the file in the dialog as a user does. */
	void clickAndPick(int x, int y, File file) throws Exception {
		Thread clicker = new Thread(() -> project.click(x, y));
		clicker.start();
		FileDialog[] found = new FileDialog[1];
		StandInProject.waitUntil("the file dialog opens", 5000, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof FileDialog && w.isShowing()) {
					found[0] = (FileDialog) w;
				}
			}
			return found[0] != null;
		});
		found[0].setDirectory(file.getParent());
		found[0].setFile(file.getName());
		found[0].setVisible(false);
		clicker.join(5000);
	}

	@Test
	public void fileIsUploaded() throws Exception {
		File data = new File(local, "recipe.txt");
		Files.write(data.toPath(), "flour 500".getBytes());
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 0 0 5 - -\n");
		project.open();
		clickAndPick(20, 20, data);
		File stored = new File(project.dir, "uploads/recipe.txt");
		StandInProject.waitUntil("the file is stored", 5000, () -> stored.exists());
		assertEquals("flour 500", new String(Files.readAllBytes(stored.toPath())));
	}

	@Test
	public void valuesAreExportedToLocalFile() throws Exception {
		File export = new File(local, "export.csv");
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \n").file("standin.txt", "var R100=42\n");
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 0 1 24 CONTAINER:Path -\n"
				+ "action 0 1 22 CONTAINER:Path TEXT:level;\naction 0 1 23 CONTAINER:Path PPO:Level\n"
				+ "object IButtonP 10 50 80 30\naction 0 1 22 TEXT:" + local + "/no/such/dir/x.csv TEXT:1\n");
		project.open();
		StandInProject.waitUntil("the value is read", 5000, () -> "42".equals(AppState.ppoCache.get("R100")));
		clickAndPick(20, 20, export);
		StandInProject.waitUntil("the file is written", 5000, () -> "1".equals(AppState.keyValueStore.get("_APPENDSTATUS")));
		assertEquals("level;42", new String(Files.readAllBytes(export.toPath())));
		assertEquals(export.getPath(), AppState.keyValueStore.get("Path"));
		assertEquals("1", AppState.keyValueStore.get("_WRITESTATUS"));
		project.click(20, 60);
		assertEquals("-1", AppState.keyValueStore.get("_WRITESTATUS"));
	}
}
