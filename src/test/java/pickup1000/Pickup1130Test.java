/*
 * Tests 1130 and 1131 on runs seeded directly for today: a meet head for trip 11 with end time 540
 * and a send head for trip 21, each holding the same three users. In 1131 三郎 is marked as resting
 * today and 二郎 as 標準外. 更新 records the arrivals, drops 三郎's rows and adds his rest. Once every
 * arrival is in, 送り順設定 computes the send run's start, end and each drop-off time from the arrival,
 * the service, load and sending times, and the transfer. On a day without pickups it shows a
 * failure message.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 1130 迎え到着時間入力: a car's arrival times and 当日休み in 1131, then 送り順設定 (service mode Var). */
class Pickup1130Test {

	/**
	 * Sets the service, load and send-getting times that the drop-off times below are computed
	 * from.
	 */
	private static int user(String name, int serv, int load, int send) throws Exception {
		int id = testutil.Gui.user(name, name);
		exec("UPDATE usertbl SET servtime=?,loadtime=?,sendgetting=? WHERE id=?", serv, load, send, id);
		return id;
	}

	private static int head(int date, int car, int pickup, int etime) throws Exception {
		return exec("INSERT INTO pickupheadtbl (date,carid,pickup,etime) VALUES (?,?,?,?)", date, car, pickup, etime);
	}

	private static void body(int head, int user, int time) throws Exception {
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,?)", head, user, time);
	}

	@Test
	void arrivalTimesRestAndSendOrder() throws Exception {
		freshDb();
		loadTime();
		int date = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'1号車')");
		int u1 = user("一郎", 360, 5, 3);
		int u2 = user("二郎", 420, 4, 0);
		int u3 = user("三郎", 0, 0, 0);
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", u1, u2);
		// etime 540 is 09:00, the planned arrival shown in column 2.
		int h11 = head(date, car, 11, 540);
		int h21 = head(date, car, 21, 0);
		int[] users = {u1, u2, u3};
		for (int i = 0; i < 3; i++) {
			body(h11, users[i], 0);
			// The send bodies start in order 1, 2, 3.
			body(h21, users[i], i + 1);
		}

		JDialog d = open(() -> new Pickup1130(null, "送迎表(Pickup1130)", true), "Pickup1130");
		JTable t = tables(d).get(0);
		// Column 1 stays "" until every arrival is entered.
		assertEquals(List.of("1号車", "", "09:00"), List.of(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2)));
		assertFalse(button(d, "送り順設定").isEnabled());

		// 1131: 三郎 rests today, 二郎 is 標準外; the others keep the planned 09:00
		press(t, 0, 0);
		JDialog d2 = dialog("Pickup1131");
		List<JCheckBox> checks = all(d2, JCheckBox.class);
		click(checks.get(4));
		click(checks.get(3));
		click(d2, "更新");
		waitFor("1131 update", () -> find(d2, JLabel.class, l -> "更新しました。".equals(l.getText())) != null);
		// serv 1 marks 二郎 as 標準外, and 三郎 no longer has a row on either trip.
		assertEquals(List.of(List.of("11", String.valueOf(u1), "540", "0"), List.of("11", String.valueOf(u2), "540", "1"),
				List.of("21", String.valueOf(u1), "540", "0"), List.of("21", String.valueOf(u2), "540", "1")),
				rows("SELECT h.pickup,b.userid,b.atime,b.serv FROM pickupbodytbl b JOIN pickupheadtbl h ON h.id=b.headid"
						+ " ORDER BY h.pickup,b.userid"));
		// The rest is written as kind 3 on today's date with reason 当日休み.
		assertEquals(List.of(List.of(String.valueOf(u3), "3", String.valueOf(date), "当日休み")),
				rows("SELECT userid,kind,date,reason FROM canceltbl"));
		click(d2, "戻る");

		// every arrival is in: ○, and 送り順設定 sets the drop-off times and the order
		waitFor("○ mark", () -> "○".equals(t.getValueAt(0, 1)));
		assertTrue(button(d, "送り順設定").isEnabled());
		click(d, "送り順設定");
		waitFor("send update", () -> find(d, JLabel.class, l -> "更新しました。".equals(l.getText())) != null);
		// start: 一郎 arrives 540 + service 360 (二郎 is 標準外); 一郎 905, 二郎 905+12+3, end 920+4
		assertEquals(List.of("900", "924", "10"), rows("SELECT stime,etime,startorder FROM pickupheadtbl WHERE id=?", h21).get(0));
		assertEquals(List.of(List.of("905"), List.of("920")), rows("SELECT time FROM pickupbodytbl WHERE headid=? ORDER BY time", h21));

		// a day without pickups: the adjustment fails
		click(d, ">");
		waitFor("empty day", () -> t.getRowCount() == 0);
		click(d, "送り順設定");
		assertEquals("送迎表の送り時間の調整に失敗しました。", ok());
		click(d, "戻る");
	}
}
