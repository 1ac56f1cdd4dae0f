import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.After;
import org.junit.Test;

/** J21 event list: EventMacro on MEVENT1 shows the controller's events newest first, pages, goes to a date and deletes. */
public class EventListTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void eventsPageGoToStartOrDateAndAreDeleted() throws Exception {
		String seed = "var R200=Events1\neventlist 1 Events1\n";
		for (int i = 1; i <= 6; i++) {
			seed += "var E" + i + "=0\nevent 1 " + (10 + i) + " E" + i + " 1 1\n";
		}
		String today = AppState.formatDate(new Date(), true, AppState.dateFormat, AppState.dateLocale);
		String b = "MUSERACTION1=";
		project = AlarmListTest.alarmView(new StandInProject(), "EventMacro", "MEVENT1", "MEVENTLISTNAME1=ListName MGOTOEVTTS1=" + today, seed,
				AlarmListTest.button(0, b + "PGDN") + AlarmListTest.button(50, b + "PGUP") + AlarmListTest.button(100, b + "GOTOEVTDATE")
						+ AlarmListTest.button(150, b + "GOTORAMSTART") + AlarmListTest.button(200, b + "DELEVTSLIST"));
		StandInProject.waitUntil("the list is read", 10000, () -> project.logged("alarm2.exe?1&lbk&evt&0,3"));
		for (int i = 1; i <= 6; i++) {
			project.controller.setVar("E" + i, "1");
		}
		page("the newest events", -1, "6,5");
		assertEquals("1,1", AlarmListTest.shown(project, 4));
		page("the next page", 10, "4,3");
		assertTrue(project.logged("alarm2.exe?1&lbk&evt&4,3"));
		page("the last page", 10, "2,1");
		page("the page before", 60, "4,3");
		page("today's newest", 110, "6,5");
		page("the next page again", 10, "4,3");
		page("the start", 160, "6,5");
		project.controller.setVar("E1", "2");
		page("a new event", -1, "7,6");
		page("nothing", 210, "");
		assertTrue(project.logged("alarm2.exe?1&del&evt&list"));
	}

	/** Clicks the button at x (none for -1) and waits for the page of unique ids. */
	void page(String what, int x, String ids) throws Exception {
		if (x >= 0) {
			project.click(x, 10);
		}
		StandInProject.waitUntil(what, 10000, () -> AlarmListTest.shown(project, 1).equals(ids));
	}
}
