import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * J14 active alarms, J15 online history, J16 ack/delete/disable, J17 filter and sort: the alarm list macro hosted by an
 * IGraphicP of a view, against the stand-in's alarm list Alarms1; buttons write the command containers as a user does.
 */
public class AlarmListTest {
	StandInProject project;

	@After
	public void close() {
		if (project != null) {
			project.close();
		}
	}

	/** 5 alarms on, 2 a reply; alarm id: group prio text = 1: 1 3, 2: 2 2, 3: 1 1, 4: 2 1, 5: 1 2. */
	static final String FIVE = "alarmlist 0 Alarms1 blocksize=2\nvar F1=1\nvar F2=1\nvar F3=1\nvar F4=1\nvar F5=1\n"
			+ "alarm 0 1 F1 1 3 Boiler overheated\nalarm 0 2 F2 2 2 Pump failed\nalarm 0 3 F3 1 1 Door open\nalarm 0 4 F4 2 1 Fan stopped\nalarm 0 5 F5 1 2\n";

	@Test
	public void v2ListShowsRowsInStateColoursAndPages() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MDEFON", "MDEFONVERSION1=2 MDEFONCOLORMODE1=STATE MDEFONONNACKEDCOLOR1=255,0,0 "
				+ "MDEFONOFFNACKEDCOLOR1=0,128,0", FIVE, button(0, "MDEFONINFOW1=1"));
		StandInProject.waitUntil("page 0", 10000, () -> shown(project, 1).equals("1,2"));
		assertEquals("#sbc;255,0,0#,#sbc;255,0,0#", shown(project, 0));
		assertEquals("Boiler overheated,Pump failed", shown(project, 4));
		StandInProject.waitUntil("the last page is 2", 5000, () -> "2".equals(AppState.keyValueStore.get("MDEFONINFOZ1")));
		project.click(10, 10);
		StandInProject.waitUntil("page 1", 10000, () -> shown(project, 1).equals("3,4"));
		assertTrue(project.logged("alarm2.exe?0&lbk&def&2,2,"));
		project.controller.setVar("F3", "0");
		StandInProject.waitUntil("alarm 3 shows off", 10000, () -> shown(project, 0).equals("#sbc;0,128,0#,#sbc;255,0,0#"));
	}

	@Test
	public void v1ListShowsRowsAndPages() throws Exception {
		project = alarmView("AlarmListMacro", "MDEFON", "MDEFONVERSION1=1", FIVE, button(0, "MDEFONINFOW1=1"));
		StandInProject.waitUntil("page 0", 10000, () -> shown(project, 1).equals("1,2"));
		assertEquals("Boiler overheated,Pump failed", shown(project, 2));
		project.click(10, 10);
		StandInProject.waitUntil("page 1", 10000, () -> shown(project, 1).equals("3,4"));
		assertTrue(project.logged("alarm.exe?0&lbk&def&2,2,0,0"));
	}

	/** Paging edges: back from the last page reads the rows before its first id ([-]n); a page beyond the last is reset to 0. */
	@Test
	public void v2PagesBackAndResetsAPageBeyondTheLast() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MDEFON", "MDEFONVERSION1=2", FIVE,
				button(0, "MDEFONINFOW1=1") + button(50, "MDEFONINFOW1=2") + button(100, "MDEFONINFOW1=9"));
		StandInProject.waitUntil("page 0", 10000, () -> shown(project, 1).equals("1,2"));
		project.click(10, 10);
		StandInProject.waitUntil("page 1", 10000, () -> shown(project, 1).equals("3,4"));
		project.click(60, 10);
		StandInProject.waitUntil("page 2", 10000, () -> shown(project, 1).equals("5"));
		project.click(10, 10);
		StandInProject.waitUntil("page 1 again", 10000, () -> shown(project, 1).equals("3,4"));
		assertTrue(project.logged("alarm2.exe?0&lbk&def&5,-2,0,0,0,0"));
		project.click(110, 10);
		StandInProject.waitUntil("page 0 again", 10000, () -> shown(project, 1).equals("1,2") && "0".equals(AppState.keyValueStore.get("MDEFONINFOW1")));
	}

	/** The items are classified like the active alarms (state colours), newest first. */
	@Test
	public void v2HistoryShowsItemsInStateColoursAndPages() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MHISON", "MHISONVERSION1=2 MHISONCOLORMODE1=STATE MHISONONNACKEDCOLOR1=255,0,0 "
				+ "MHISONOFFNACKEDCOLOR1=0,128,0", FIVE, button(0, "MHISONSLOTE1=1"));
		StandInProject.waitUntil("the newest items", 10000, () -> shown(project, 1).equals("5,4"));
		StandInProject.waitUntil("the item count", 5000, () -> "5".equals(AppState.keyValueStore.get("MHISONSLOTG1")));
		project.controller.setVar("F3", "0");
		project.click(10, 10);
		StandInProject.waitUntil("page 1", 10000, () -> shown(project, 1).equals("3,2"));
		assertEquals("#sbc;0,128,0#,#sbc;255,0,0#", shown(project, 0));
		assertEquals("Door open,Fan stopped", shown(project, 5));
	}

	@Test
	public void v1HistoryItemIsAckedAndShowsItsState() throws Exception {
		project = alarmView("AlarmListMacro", "MHISON", "MHISONVERSION1=1 MHISONCOLORMODE1=STATE MHISONONNACKEDCOLOR1=255,0,0 "
				+ "MHISONONACKEDCOLOR1=0,0,255", FIVE, button(0, "MHISONSLOTI1=ACKALRSHISITEMS"));
		StandInProject.waitUntil("the newest items", 10000, () -> shown(project, 1).equals("5,4") && shown(project, 0).equals("#sbc;255,0,0#,#sbc;255,0,0#"));
		clickRow(project, 1);
		project.click(10, 10);
		StandInProject.waitUntil("item 4 is acked", 10000, () -> shown(project, 0).equals("#sbc;255,0,0#,#sbc;0,0,255#"));
		assertTrue(project.logged("alarm.exe?0&ack&his&item&4"));
		assertEquals("0", AppState.keyValueStore.get("MHISONSLOTI1"));
	}

	@Test
	public void v2SelectedRowsAreAckedAndDisabledAndTheListDeleted() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MDEFON", "MDEFONVERSION1=2", FIVE.replace("F4=1", "F4=0").replace("F5=1", "F5=0"),
				button(0, "MDEFONINFOA1=ACKALRSDEFTYPES") + button(50, "MDEFONINFOA1=DISABLEALRSDEFTYPES") + button(100, "MDEFONINFOA1=DELALRSDEFLIST"));
		StandInProject.waitUntil("the alarms", 10000, () -> shown(project, 7).equals("AlarmStateOnNacked,AlarmStateOnNacked"));
		clickRow(project, 1);
		project.click(10, 10);
		StandInProject.waitUntil("alarm 2 is acked", 10000, () -> shown(project, 7).equals("AlarmStateOnNacked,AlarmStateOnAcked"));
		assertTrue(project.logged("alarm2.exe?0&ack&def&type&2"));
		assertEquals("0", AppState.keyValueStore.get("MDEFONINFOA1"));
		clickRow(project, 0);
		project.click(60, 10);
		StandInProject.waitUntil("alarm 1 is disabled, so off", 10000, () -> shown(project, 7).startsWith("AlarmStateOffNacked,"));
		assertTrue(project.logged("alarm2.exe?0&dis&def&type&1"));
		project.click(110, 10);
		StandInProject.waitUntil("the list is deleted", 10000, () -> shown(project, 1).equals(""));
		assertTrue(project.logged("alarm2.exe?0&del&def&list&0,0"));
	}

	@Test
	public void v2SortAndFilterGoIntoTheRequests() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MDEFON", "MDEFONVERSION1=2", FIVE, button(0, "MDEFONSORTMODE1=2 MDEFONFILTERMODE1=7")
				+ button(50, "MDEFONGROUPCMP1=> MDEFONINFOQ1=1 MDEFONPRIOCMP1=< MDEFONINFOR1=3"));
		StandInProject.waitUntil("the alarms by id", 10000, () -> shown(project, 1).equals("1,2"));
		project.click(10, 10);
		StandInProject.waitUntil("the alarms by prio", 10000, () -> shown(project, 1).equals("3,4"));
		assertTrue(project.logged("alarm2.exe?0&lbk&def&0,2,2,7,0,0"));
		project.click(60, 10);
		StandInProject.waitUntil("group > 1 and prio < 3", 10000, () -> shown(project, 1).equals("4,2"));
		assertTrue(project.logged("alarm2.exe?0&lbk&def&0,2,2,7,>1,<3"));
	}

	/** Error path: the name PPO names no list (open answers -1): nothing is shown until it names one. */
	@Test
	public void v2ListOpensOnceTheNamePpoNamesAList() throws Exception {
		project = alarmView("AlarmingMacroExtSaia2", "MDEFON", "MDEFONVERSION1=2", "var R200=Nothing\n" + FIVE, "");
		StandInProject.waitUntil("the open is refused", 10000, () -> project.logged("alarm2.exe?open&Nothing"));
		project.controller.setVar("R200", "Alarms1");
		StandInProject.waitUntil("page 0", 10000, () -> shown(project, 1).equals("1,2"));
	}

	/** An error reply to cfg (v1 and v2) is a failure and leaves the configuration as it was. */
	@Test
	public void cfgErrorReplyIsAFailure() {
		AlarmListSaia2 list = new AlarmListSaia2();
		for (int v = 1; v <= 2; v++) {
			list.version = v;
			assertEquals(1, list.parseAlarmListCfg(v + ";Alarms1;1;0;0;5;1;200;5;" + (v == 2 ? "0;0;" : "") + "2"));
			assertEquals(-1, list.parseAlarmListCfg("-1"));
			assertTrue(list.cfgParseFailed);
			assertEquals("" + v, list.cfgVersion);
		}
	}

	/** The open reply's list number goes into the later requests without its line break. */
	@Test
	public void openReplyWithLineBreakGivesTheListNumber() {
		AlarmListSaia list = new AlarmListSaia();
		assertEquals(1, list.parseOpenResponse(" 3\r\n"));
		assertEquals("3", list.alarmListNr);
	}

	/** A record's state: none, on (also when its off time is older: on again), off; acked or not; its colour in STATE mode only. */
	@Test
	public void recordsAreClassifiedIntoTheFiveStates() {
		AlarmListSaia2 list = new AlarmListSaia2();
		list.colorMode = AlarmingMacroExt.COLOR_MODE_STATE;
		list.noStateColor = "1,1,1";
		list.onNackedColor = "2,2,2";
		list.onAckedColor = "3,3,3";
		list.offNackedColor = "4,4,4";
		list.offAckedColor = "5,5,5";
		long[][] records = { { 0, 0, 0 }, { 9, 0, 0 }, { 9, 5, 1 }, { 9, 12, 0 }, { 9, 12, 1 } };
		String states = "";
		for (long[] r : records) {
			AlarmHistRecord a = new AlarmHistRecord();
			a.timeOn.value = r[0];
			a.timeOff.value = r[1];
			a.ackState = (int) r[2];
			a.attach(list);
			states += a.stateText + " " + a.colorStr + ";";
		}
		assertEquals("AlarmStateNone 1,1,1;AlarmStateOnNacked 2,2,2;AlarmStateOnAcked 3,3,3;AlarmStateOffNacked 4,4,4;AlarmStateOffAcked 5,5,5;", states);
		list.colorMode = AlarmingMacroExt.COLOR_MODE_DEFAULT;
		AlarmDefItem d = new AlarmDefItem();
		d.attach(list);
		assertEquals(IMasterAlarm.DEFAULT_COLOR, d.colorStr);
	}

	static StandInProject alarmView(String macro, String list, String inits, String seed, String objects) throws Exception {
		return alarmView(new StandInProject(), macro, list + "1", list + "BASE1=ListName " + inits, seed, objects);
	}

	/**
	 * A view with the macro on the container variable (an IGraphicP of 2 lines at y 100), an EventP that writes the
	 * containers "NAME=value ..." of inits when the view is shown (…BASE = ListName, the PPO holding the list name, R200 =
	 * Alarms1 unless the seed says otherwise) and the objects; the page gets the params.
	 */
	static StandInProject alarmView(StandInProject p, String macro, String variable, String inits, String seed, String objects, String... params)
			throws Exception {
		p.file("INITPPO.tcr", "ListName;R200; ; ; ; \n").file("standin.txt", "var R200=Alarms1\n" + seed);
		p.view("Main.teq", "object EventP 390 290 1 1\n" + actions(4, inits) + "object IGraphicP 0 100 400 40\nprop macroClass=" + macro
				+ "\nref variable CONTAINER:" + variable + "\n" + objects);
		p.open("IMasterSaia5_15_03", params);
		return p;
	}

	/** A button at x, y 0 that writes the containers "NAME=value ..." on mouse down. */
	static String button(int x, String assigns) {
		return "object IButtonP " + x + " 0 40 20\n" + actions(0, assigns);
	}

	static String actions(int event, String assigns) {
		String s = "";
		for (String kv : assigns.split(" ")) {
			s += "action 0 " + event + " 2 CONTAINER:" + kv.replaceFirst("=", " TEXT:") + "\n";
		}
		return s;
	}

	/** Column c of the rows the list shows, joined by ",". */
	static String shown(StandInProject p, int c) {
		Vector rows = ((IGraphicP) p.painter(1)).rows;
		String s = "";
		for (int i = 0; i < rows.size(); i++) {
			s += (i > 0 ? "," : "") + ((Vector) rows.get(i)).get(c);
		}
		return s;
	}

	static void clickRow(StandInProject p, int i) {
		IGraphicP list = (IGraphicP) p.painter(1);
		p.click(10, 100 + list.headerHeight + i * list.lineHeight + list.lineHeight / 2);
	}
}
