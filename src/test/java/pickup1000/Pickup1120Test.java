/*
 * Builds one morning run through 1120 and 1121 and checks the head and body rows it saves, then
 * deletes them. The setup gives a car a kind through cntltbl and adds a driver and three users.
 * User a gets a load time of 5 and a meeting time of 3, and a transfer of 12 is set from a to b.
 * The riders are boarded, reordered and given a driver before 更新. 削除 then clears both tables and
 * removes the mark on 1120.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 1120 送迎表入力 → 1121: one car's 迎-１ run, riders put on, off and in order, a driver; 更新 writes it, 削除 removes it. */
class Pickup1120Test {

	private static boolean none(String sql) {
		try {
			return rows(sql).isEmpty();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void dayRunIsSavedWithTimesAndDeleted() throws Exception {
		freshDb();
		// exec returns the new row's id, which links the car to this kind.
		int kind = exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02) VALUES ('CAR',1,'車種','普通',4,1)");
		int car = exec("INSERT INTO carstbl (no,name,carkindid) VALUES (1,'１号車',?)", kind);
		int driver = exec("INSERT INTO stafftbl (seq,name1,name2,kana1,workgroup,driver) VALUES (1,'運転','太郎','ｳﾝﾃﾝ',1,1)");
		int a = user("青木", "ｱｵｷ", 1, 1, 1, 1, 1, 1, 1);
		int b = user("井上", "ｲﾉｳｴ", 1, 1, 1, 1, 1, 1, 1);
		user("上田", "ｳｴﾀﾞ", 1, 1, 1, 1, 1, 1, 1);
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3 WHERE id=?", a);
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", a, b);
		loadTime();
		// day is tomorrow as yyyyMMdd, the date the saved head row must carry.
		int day = Integer.parseInt(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));

		JDialog week = open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		JTable days = tables(week).get(0);
		press(days, 0, 0);
		JDialog run = dialog("Pickup1121");
		List<JTable> t = tables(run);
		JTable cars = t.get(0);
		JTable riders = t.get(2);
		JTable waiting = t.get(3);
		press(cars, 0, 0);
		waitFor("three users waiting", () -> waiting.getRowCount() == 3);
		// on board c, b, a; c back off (移動 >), a up (↑)
		press(waiting, 2, 0);
		press(waiting, 1, 0);
		press(waiting, 0, 0);
		waitFor("three users on the run", () -> riders.getRowCount() == 3);
		// Riders are c, b, a: column 9 sends c back, leaving b, a, and column 7 on row 1 lifts a,
		// giving a, b.
		press(riders, 0, 9);
		press(riders, 1, 7);
		waitFor("a and b on the run", () -> "青木".equals(cell(riders, 0, 1)) && cell(riders, 2, 1) == null);
		assertEquals("井上", riders.getValueAt(1, 1));
		assertEquals("上田", waiting.getValueAt(0, 1));
		press(cars, 0, 1);
		JDialog pick = dialog("運転者検索");
		// Row 1 of the driver search is the driver whose name is then shown as "運転 太郎".
		press(tables(pick).get(0), 1, 0);
		waitFor("driver chosen", () -> "運転 太郎".equals(cell(cars, 0, 1)));
		click(run, "更新");
		waitFor("pickup rows", () -> !none("SELECT id FROM pickupbodytbl"));

		// the head: car, trip, driver, count; times from 迎-１ 08:30, a's load 5 raised to the arrival 08:40, transfer 12 and a's meeting 3
		assertEquals(List.of(List.of(String.valueOf(day), String.valueOf(car), "11", String.valueOf(driver), "2", "510", "535",
				String.valueOf(car * 100 + 11))),
				rows("SELECT date,carid,pickup,driverid,cnt,stime,etime,code FROM pickupheadtbl"));
		// 08:30 is 510 minutes. a's 510 + 5 = 515 is raised to the arrival 520, and b follows at
		// 520 + 12 + 3 = 535, which is also the head's etime.
		assertEquals(List.of(List.of(String.valueOf(a), "520"), List.of(String.valueOf(b), "535")),
				rows("SELECT userid,time FROM pickupbodytbl ORDER BY time"));

		click(run, "戻る");
		// Column 1 of the 1120 day row is marked ○ once the day has a saved run.
		waitFor("the day marked", () -> "○".equals(cell(days, 0, 1)));
		assertEquals("", days.getValueAt(0, 2));

		press(days, 0, 0);
		JDialog again = dialog("Pickup1121");
		click(again, "削除");
		assertEquals("設定日付の送迎データを削除します。", answer("はい"));
		// The UNION ALL covers both tables, so the wait ends only when neither has a row.
		waitFor("pickup rows deleted", () -> none("SELECT id FROM pickupheadtbl UNION ALL SELECT id FROM pickupbodytbl"));
		click(again, "戻る");
		waitFor("the mark gone", () -> "".equals(cell(days, 0, 1)));
		click(week, "戻る");
	}
}
