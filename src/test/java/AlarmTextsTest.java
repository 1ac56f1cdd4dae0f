import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * J18 alarm texts: from the controller (PDP TEXT, in AlarmListTest), from the HTML tags CSV file (AlarmsTxtFromCsv = 1,
 * keys <list name PPO>_<alarm id>) and from the ASV file (version 3), whose entries go into the same tags table.
 */
public class AlarmTextsTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void csvTagsGiveTheAlarmTexts() throws Exception {
		project = new StandInProject();
		project.file("tags.csv", "ListName_1;Kessel zu heiss\nListName_3;Tuer offen\n");
		project = AlarmListTest.alarmView(project, "AlarmingMacroExtSaia2", "MDEFON1", "MDEFONBASE1=ListName MDEFONVERSION1=2 MDEFONALARMSTXTFROMCSV1=1",
				AlarmListTest.FIVE, "", "IMASTERHTMLTAGSFILENAME", "tags.csv");
		StandInProject.waitUntil("the CSV texts are shown", 10000, () -> AlarmListTest.shown(project, 4).equals("Kessel zu heiss,ListName_2"));
	}

	/**
	 * Version 3: the texts and the help text of the selected row come from <AsvStartName>_.asv, read by its BOM: UTF-32LE
	 * (FF FE 00 00) for the active alarms on MDEFON, UTF-16LE (FF FE) for the history on MHISON (containers with no suffix).
	 */
	@Test
	public void asvFilesGiveTextsAndHelpTextOfSelectedRow() throws Exception {
		project = new StandInProject();
		project.file("tags.csv", "");
		asv("Alr_.asv", "UTF-32LE", 4, "#! alarm texts\n#TAGSTRINGS\n1;Overheat;Boiler overheated;Open the valve\n2;Pump;Pump failed;Call service\n");
		asv("His_.asv", "UTF-16LE", 2, "#TAGSTRINGS\n1;Heater\n2;Fan\u00e9\n");
		project = AlarmListTest.alarmView(project, "AlarmingMacroExtSaia2", "MDEFON",
				"MDEFONBASE=ListName MDEFONVERSION=3 MDEFONASVSTARTNAME=Alr MDEFONHELPTXTVIS=1 MHISONBASE=ListName MHISONVERSION=3 MHISONASVSTARTNAME=His",
				AlarmListTest.FIVE, "object IGraphicP 0 200 400 40\nprop macroClass=AlarmingMacroExtSaia2\nref variable CONTAINER:MHISON\n",
				"IMASTERHTMLTAGSFILENAME", "tags.csv");
		StandInProject.waitUntil("the ASV texts are shown", 10000, () -> AlarmListTest.shown(project, 4).equals("Overheat,Pump"));
		AlarmListTest.clickRow(project, 1);
		StandInProject.waitUntil("the help text is shown", 10000, () -> "Call service".equals(AppState.keyValueStore.get("MDEFONSELECTHELPTEXT")));
		IGraphicP history = (IGraphicP) project.painter(2);
		StandInProject.waitUntil("the history ASV texts are shown", 10000, () -> history.rows.size() == 2
				&& "Heater,Fan\u00e9".equals(((Vector) history.rows.get(0)).get(5) + "," + ((Vector) history.rows.get(1)).get(5)));
	}

	/** An ASV file in the charset with its BOM (FF FE, then zeros up to bomLength). */
	void asv(String name, String charset, int bomLength, String text) throws Exception {
		byte[] t = text.getBytes(Charset.forName(charset));
		byte[] b = new byte[t.length + bomLength];
		b[0] = (byte) 0xFF;
		b[1] = (byte) 0xFE;
		System.arraycopy(t, 0, b, bomLength, t.length);
		Files.write(new File(project.dir, name).toPath(), b);
	}
}
