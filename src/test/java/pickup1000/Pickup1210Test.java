/*
 * Seeds tomorrow's meet run (trip 11, with driver and escort) and send run (trip 21, driver only),
 * then opens the read-only 1210 view from 1121 through 照会. Each table is compared cell by cell.
 * The head row holds the car, the trip, the start time and the staff names; one row per rider
 * follows in time order, and a final row holds the end time. The times are minutes from midnight:
 * 510 is 08:30, 540 is 09:00, 960 is 16:00 and 975 is 16:15.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 1121 照会 → 1210: the day's runs, read only, 迎え on the left and 送り on the right. */
class Pickup1210Test {

	/**
	 * Copies every cell into nested lists, so one assertEquals checks the whole table.
	 */
	private static List<List<Object>> cells(JTable t) {
		List<List<Object>> out = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			List<Object> row = new ArrayList<>();
			for (int c = 0; c < t.getColumnCount(); c++) {
				row.add(t.getValueAt(r, c));
			}
			out.add(row);
		}
		return out;
	}

	@Test
	void dayRunsAreShown() throws Exception {
		freshDb();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int driver = exec("INSERT INTO stafftbl (name1,name2,driver) VALUES ('運転','太郎',1)");
		int escort = exec("INSERT INTO stafftbl (name1,name2,escort) VALUES ('添乗','花子',1)");
		int a = user("青木", "ｱｵｷ");
		int b = user("井上", "ｲﾉｳｴ");
		exec("UPDATE usertbl SET address='本町1' WHERE id=?", a);
		exec("UPDATE usertbl SET address='本町2' WHERE id=?", b);
		int day = Integer.parseInt(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
		int meet = exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,cnt,stime,etime,code) VALUES (?,?,11,?,?,2,510,540,?)",
				day, car, driver, escort, car * 100 + 11);
		// b is inserted before a, yet 青木 (515) is listed before 井上 (520), so the riders are
		// ordered by time, not by insertion.
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,520)", meet, b);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,515)", meet, a);
		int send = exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,cnt,stime,etime,code) VALUES (?,?,21,?,1,960,975,?)",
				day, car, driver, car * 100 + 21);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,965)", send, a);
		loadTime();

		JDialog days = open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		press(tables(days).get(0), 0, 0);
		JDialog run = dialog("Pickup1121");
		click(run, "照会");
		JDialog view = dialog("Pickup1210");
		List<JTable> t = tables(view);

		assertEquals(List.of(
				List.of("１号車", "１便", "08:30", "", "", "運転太郎  添乗花子"),
				List.of("", "", "08:35", "青木", "介１", "本町1"),
				List.of("", "", "08:40", "井上", "介１", "本町2"),
				List.of("", "", "09:00", "", "", "")), cells(t.get(0)));
		// With no escort on the send run, the staff cell ends after the driver's name.
		assertEquals(List.of(
				List.of("１号車", "１便", "16:00", "", "", "運転太郎  "),
				List.of("", "", "16:05", "青木", "介１", "本町1"),
				List.of("", "", "16:15", "", "", "")), cells(t.get(1)));

		click(view, "戻る");
		waitFor("1210 closed", () -> !view.isShowing());
		click(run, "戻る");
		waitFor("1121 closed", () -> !run.isShowing());
		click(days, "戻る");
		waitFor("1120 closed", () -> !days.isShowing());
	}
}
