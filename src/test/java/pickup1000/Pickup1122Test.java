package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 1121 ﾙｰﾄ複写 → 1122: the weekday's route master becomes the day's pickups, times recomputed; a second copy is refused. */
class Pickup1122Test {

	/** A route head with its riders as Pickup5141 saves them (week 1 = Sunday). */
	private static void route(int week, int trip, int car, int stime, int etime, int... users) throws Exception {
		// code is car * 100 + trip, e.g. 111 for car 1, trip 11. The riders get stime + i, so
		// their order follows the arguments.
		int head = exec("INSERT INTO RouteHeadtbl (week,pickup,carid,code,cnt,inpflg,stime,etime) VALUES (?,?,?,?,?,0,?,?)",
				week, trip, car, car * 100 + trip, users.length, stime, etime);
		for (int i = 0; i < users.length; i++) {
			exec("INSERT INTO RouteBodytbl (headid,userid,time,ptime) VALUES (?,?,?,0)", head, users[i], stime + i);
		}
	}

	@Test
	void routeIsCopiedIntoTheDay() throws Exception {
		freshDb();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int a = user("青木", "ｱｵｷ", 1, 1, 1, 1, 1, 1, 1);
		int b = user("井上", "ｲﾉｳｴ", 1, 1, 1, 1, 1, 1, 1);
		int c = user("上田", "ｳｴﾀﾞ", 1, 1, 1, 1, 1, 1, 1);
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3, servtime=360 WHERE id=?", a);
		exec("UPDATE usertbl SET servtime=360 WHERE id=?", b);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		int day = Integer.parseInt(tomorrow.format(DateTimeFormatter.BASIC_ISO_DATE));
		// getValue runs from Monday 1 to Sunday 7. Applying % 7 + 1 gives Sunday 1 … Saturday 7,
		// so a Wednesday (3) becomes 4.
		int week = tomorrow.getDayOfWeek().getValue() % 7 + 1;
		route(week, 11, car, 480, 500, a, c, b);
		route(week, 21, car, 900, 930, b);
		// The next weekday's route is not to be copied, or c would appear.
		route(week % 7 + 1, 11, car, 480, 500, c);
		// c is absent that day (kind 3), so the copy leaves c out
		exec("INSERT INTO canceltbl (userid,kind,date) VALUES (?,3,?)", c, day);
		loadTime();

		JDialog days = open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		press(tables(days).get(0), 0, 0);
		JDialog run = dialog("Pickup1121");
		JTable cars = tables(run).get(0);
		click(run, "ﾙｰﾄ複写");
		assertEquals("送迎ルートから送迎表を作成しますか。", answer("はい"));
		waitFor("the copied run shown", () -> "2".equals(cell(cars, 0, 3)));

		// 迎-１ from 08:30: a at the arrival 08:40, then the default movement 30 and a's meeting 3; 送-１ from b's morning end + 6 hours
		assertEquals(List.of(List.of("11", String.valueOf(car), "2", "510", "553", String.valueOf(car * 100 + 11)),
				List.of("21", String.valueOf(car), "1", "913", "913", String.valueOf(car * 100 + 21))),
				rows("SELECT pickup,carid,cnt,stime,etime,code FROM pickupheadtbl WHERE date=? ORDER BY pickup", day));
		assertEquals(List.of(List.of("11", String.valueOf(a), "520"), List.of("11", String.valueOf(b), "553"),
				List.of("21", String.valueOf(b), "913")),
				rows("SELECT h.pickup,b.userid,b.time FROM pickupbodytbl b JOIN pickupheadtbl h ON h.id=b.headid ORDER BY h.pickup,b.time"));

		// A second copy is refused, and the rows stay at 3.
		click(run, "ﾙｰﾄ複写");
		assertEquals("送迎データ作成済みです。", ok());
		assertEquals(3, rows("SELECT id FROM pickupbodytbl").size());
		click(run, "戻る");
		waitFor("1121 closed", () -> !run.isShowing());
		click(days, "戻る");
		waitFor("1120 closed", () -> !days.isShowing());
	}
}
