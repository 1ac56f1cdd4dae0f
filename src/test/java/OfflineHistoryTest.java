import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** J19 offline history loaded on command, J20 its sort and CSV export: the macro on MHISOFF1, commands by buttons. */
public class OfflineHistoryTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	/** 20 alarms on one variable give 20 history items; the controller takes 100 ms a block of 2. */
	void open(String macro, String version, String buttons) throws Exception {
		String seed = "alarmlist 0 Alarms1 blocksize=2 delay=100\nvar F1=1\n";
		for (int i = 1; i <= 20; i++) {
			seed += "alarm 0 " + i + " F1 " + (i % 3) + " " + (i % 4) + " Alarm text " + i + "\n";
		}
		project = AlarmListTest.alarmView(macro, "MHISOFF", "MHISOFFVERSION1=" + version, seed,
				AlarmListTest.button(0, "MHISOFFSLOTU1=STARTLOADDATAS") + buttons);
		StandInProject.waitUntil("the list is open", 10000, () -> "0 / 20".equals(slot("P")));
	}

	static String slot(String c) {
		return AppState.keyValueStore.get("MHISOFFSLOT" + c + "1");
	}

	@Test
	public void loadStartsStopsAndShowsTheItems() throws Exception {
		open("AlarmingMacroExtSaia2", "2", AlarmListTest.button(50, "MHISOFFSLOTU1=STOPLOADINGDATAS"));
		project.click(10, 10);
		StandInProject.waitUntil("it loads", 5000, () -> "LOADINGDATAS".equals(slot("U")));
		project.click(60, 10);
		StandInProject.waitUntil("it stops", 5000, () -> "0".equals(slot("U")) && !slot("P").startsWith("0 "));
		assertFalse("20 / 20".equals(slot("P")));
		assertTrue(project.logged("alarm2.exe?0&lbk&his&0,2,0,0,0,0,0"));
		project.click(10, 10);
		StandInProject.waitUntil("all are loaded and shown", 10000, () -> "0".equals(slot("U")) && "20 / 20".equals(slot("P"))
				&& ((IGraphicP) project.painter(1)).rows.size() == 20);
		assertTrue(AlarmListTest.shown(project, 1).startsWith("20,19,18,"));
		assertTrue(project.logged("alarm2.exe?0&lbk&his&19,2,0,0,0,0,0"));
	}

	@Test
	public void v2ItemsAreSortedAndSavedToTheChosenFile() throws Exception {
		sortAndSave("AlarmingMacroExtSaia2", "2", "Item ID;Type ID;Alarm Descript;Time ON;Time OFF;Alarm State;Alarm Group;Alarm Prio",
				"1;20;Alarm text 20;[^;]+;;AlarmStateOnNacked;2;0");
	}

	@Test
	public void v1ItemsAreSortedAndSavedToTheChosenFile() throws Exception {
		sortAndSave("AlarmListMacro", "1", "Block Seq Nr;Item ID;Type ID;Alarm Descript;Time ON;Time OFF;Alarm State",
				"0;1;20;Alarm text 20;[^;]+;;AlarmStateOnNacked");
	}

	/**
	 * Loads, sorts by item id ascending (key -1) and saves: the file dialog proposes Alr_<yyyyMMdd_HHmmss>.csv; the
	 * user picks the project folder and closes it (as its OK does); the file is written there.
	 */
	void sortAndSave(String macroClass, String version, String header, String firstLine) throws Exception {
		open(macroClass, version, AlarmListTest.button(50, "MHISOFFSLOTX1=-1 MHISOFFSLOTW1=SORTHISSOFFALARMS")
				+ AlarmListTest.button(100, "MHISOFFSLOTT1=SAVEDATASTOFILE"));
		project.click(10, 10);
		StandInProject.waitUntil("all are loaded", 10000, () -> "0".equals(slot("U")) && "20 / 20".equals(slot("P")));
		project.click(60, 10);
		StandInProject.waitUntil("they are sorted by item id", 10000, () -> AlarmListTest.shown(project, 1).startsWith("1,2,3,"));
		assertEquals("0", slot("W"));
		project.click(110, 10);
		AlarmListMacroBase macro = (AlarmListMacroBase) ((IGraphicP) project.painter(1)).macro;
		StandInProject.waitUntil("the file dialog is shown", 5000, () -> macro.fileDialog != null && macro.fileDialog.isShowing());
		String name = macro.fileDialog.getFile();
		assertTrue(name, name.matches("Alr_[0-9]{8}_[0-9]{6}\\.csv"));
		macro.fileDialog.setDirectory(project.dir.getPath());
		macro.fileDialog.setVisible(false);
		File file = new File(project.dir, name);
		StandInProject.waitUntil("the file is written", 5000, () -> "0".equals(slot("T")) && lineCount(file) == 21);
		List lines = Files.readAllLines(file.toPath());
		assertEquals(21, lines.size());
		assertEquals(header, lines.get(0));
		assertTrue((String) lines.get(1), ((String) lines.get(1)).matches(firstLine));
	}

	/** The lines the file holds so far, 0 while it does not exist yet. */
	static int lineCount(File file) {
		try {
			return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
