/*
 * Seeds one car, two users and a route carrying the first user on each of weekdays 2 and 3, then
 * opens the route screen for weekday 2. Pressing the free second user while no car is chosen must
 * raise the no-car message and leave the rider table empty. Confirming 削除 must leave only the
 * weekday-3 route with its single rider.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 5141: a user cannot be routed before a car is chosen; 削除 clears only the weekday's routes. */
class Pickup5141Test {

	@Test
	void refusesRiderWithoutCarAndDeletesOnlyTheWeekday() throws Exception {
		freshDb();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int u1 = user("利用一", "あ");
		user("利用二", "い");
		for (int week = 2; week <= 3; week++) {
			// The route code is the car id times 100 plus pickup 11, so a car id of 1 gives 111.
			int head = exec("INSERT INTO routeheadtbl (week,pickup,carid,code,cnt,stime,etime) VALUES (?,11,?,?,1,510,520)",
					week, car, car * 100 + 11);
			exec("INSERT INTO routebodytbl (headid,userid,time) VALUES (?,?,515)", head, u1);
		}
		loadTime();

		JDialog r = open(() -> new Pickup5141(null, "ルート入力(Pickup5141)", true, 2), "Pickup5141");
		JTable riders = tables(r).get(1);
		JTable free = tables(r).get(2);
		assertEquals("利用二", free.getValueAt(0, 1));
		press(free, 0, 0);
		assertEquals("車輛が選択されていません！！", ok());
		assertEquals(0, riders.getRowCount());

		click(r, "削除");
		assertEquals("設定週のルートデータを削除します。", answer("はい"));
		now(() -> { });
		assertEquals(List.of(List.of("3", "1")),
				rows("SELECT h.week, count(b.id) FROM routeheadtbl h JOIN routebodytbl b ON b.headid = h.id GROUP BY h.id"));
		assertEquals("1", one("SELECT count(*) FROM routebodytbl"));
		click(r, "戻る");
		waitFor("closed", () -> !r.isShowing());
	}
}
