/*
 * Builds a Monday 迎え route through the route screen, then checks the stored times before and after
 * 調整, and the 照会 view. route() renders each routeheadtbl row with its riders' times joined, so one
 * string compares week, pickup, code, count, start, end and body times. column() turns a table
 * column into strings for list comparison.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 5140 送迎ルート → 5141: a Monday pick-up route saved with its times, 調整 after a travel time, 照会 (5210). */
class Pickup5140Test {

	static List<String> column(JTable t, int col) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++) {
			out.add(String.valueOf(t.getValueAt(i, col)));
		}
		return out;
	}

	/**
	 * group_concat joins each head's body times into one comma list, such as 520,553, and the
	 * result is the rows' list form as text.
	 */
	static String route() throws Exception {
		return rows("SELECT h.week,h.pickup,h.code,h.cnt,h.stime,h.etime,group_concat(b.time) FROM routeheadtbl h"
				+ " JOIN routebodytbl b ON b.headid = h.id GROUP BY h.id").toString();
	}

	@Test
	void savesMondayRouteAdjustsAndShowsIt() throws Exception {
		freshDb();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int u1 = user("利用一", "あ");
		int u2 = user("利用二", "い");
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3");
		loadTime();

		JDialog d = open(() -> new Pickup5140(null, "送迎ルート(Pickup5140)", true), "Pickup5140");
		JTable week = tables(d).get(0);
		// Row 1 of the week table is Monday, which the saved head stores as week 2.
		press(week, 1, 0);
		JDialog r = dialog("Pickup5141");
		List<JTable> t = tables(r);
		JTable cars = t.get(0);
		JTable riders = t.get(1);
		JTable free = t.get(2);
		// 迎-１ is chosen; pick the car, then move both users onto it
		press(cars, 0, 0);
		waitFor("free users", () -> free.getRowCount() == 2);
		press(free, 0, 0);
		waitFor("first rider", () -> riders.getRowCount() == 1);
		press(free, 0, 0);
		waitFor("second rider", () -> riders.getRowCount() == 2);
		click(r, "更新");
		waitFor("route saved", () -> {
			try {
				return "2".equals(one("SELECT count(*) FROM routebodytbl"));
			} catch (Exception e) {
				return false;
			}
		});
		now(() -> { });
		// 提供時間: starts 08:30 (510); +loadtime 5, raised to the arrival 08:40 (520); +movement 30 +meetgetting 3; end +5 +3
		assertEquals("[[2, 11, " + (car * 100 + 11) + ", 2, 510, 561, 520,553]]", route());
		assertEquals(List.of(List.of(String.valueOf(u1)), List.of(String.valueOf(u2))),
				rows("SELECT userid FROM routebodytbl ORDER BY time"));

		// a travel time is entered later; 調整 recomputes the week
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", u1, u2);
		click(r, "調整");
		answer("はい");
		now(() -> { });
		// With a travel time of 12 in place of 30, the second rider moves to 520 + 12 + 3 = 535
		// and the end to 535 + 5 + 3 = 543, while the start and first rider stay at 510 and 520.
		assertEquals("[[2, 11, " + (car * 100 + 11) + ", 2, 510, 543, 520,535]]", route());

		// 照会 shows the route (5210)
		click(r, "照会");
		JDialog v = dialog("Pickup5210");
		JTable meet = tables(v).get(0);
		// Start, both riders and end as clock times: 510, 520, 535 and 543 minutes are 08:30,
		// 08:40, 08:55 and 09:03, and the start and end rows carry no name.
		assertEquals(List.of("08:30", "08:40", "08:55", "09:03"), column(meet, 2));
		assertEquals(List.of("", "利用一", "利用二", ""), column(meet, 3));
		assertEquals("１便", meet.getValueAt(0, 1));
		click(v, "戻る");
		waitFor("5210 closed", () -> !v.isShowing());

		click(r, "戻る");
		waitFor("5141 closed", () -> !r.isShowing());
		// Back on the week list, column 1 of the Monday row now carries ○, and column 2 is still
		// empty.
		waitFor("Monday marked", () -> "○".equals(week.getValueAt(1, 1)));
		assertEquals("", week.getValueAt(1, 2));
		click(d, "戻る");
		waitFor("5140 closed", () -> !d.isShowing());
	}
}
