/*
 * Sets one arrival time for a whole trip in 1131 through the time picker and checks it reaches
 * every user of that day. Head 11 ends at 540, shown as 09:00. Pressing "+" once raises the hour
 * to 10, and 設定 copies 10:00 to all three user fields: two on trip 11 and one on trip 21. 更新 then
 * stores 600 (10 × 60) in every body row, and 1130 shows 10:00 for the car.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 1131: a trip's time set once (時間 of the trip, TimePicker) becomes every user's arrival on that day's trips. */
class Pickup1131Test {

	@Test
	void tripTimeSetsEveryArrival() throws Exception {
		freshDb();
		loadTime();
		int date = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'1号車')");
		int u1 = user("一郎", "いちろう");
		int u2 = user("二郎", "じろう");
		int h11 = exec("INSERT INTO pickupheadtbl (date,carid,pickup,etime) VALUES (?,?,11,540)", date, car);
		int h21 = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,?,21)", date, car);
		exec("INSERT INTO pickupbodytbl (headid,userid) VALUES (?,?),(?,?),(?,?)", h11, u1, h11, u2, h21, u2);

		JDialog d = open(() -> new Pickup1130(null, "送迎表(Pickup1130)", true), "Pickup1130");
		JTable t = tables(d).get(0);
		press(t, 0, 0);
		JDialog d2 = dialog("Pickup1131");
		JTextField trip = find(d2, JTextField.class, f -> f.getX() == 70);
		assertEquals("09:00", trip.getText());
		// The press is sent through later, so the modal picker it opens does not block the test
		// thread.
		later(() -> trip.dispatchEvent(new MouseEvent(trip, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
		JDialog picker = dialog("迎え時間");
		click(picker, "+");
		waitFor("10 o'clock", () -> find(picker, JTextField.class, f -> "10".equals(f.getText())) != null);
		click(picker, "設　定");
		// Three fields: u1 and u2 on trip 11, and u2 on trip 21.
		waitFor("copied to each user", () -> all(d2, JTextField.class).stream().filter(f -> "10:00".equals(f.getText())).count() == 3);
		click(d2, "更新");
		// 更新 being disabled after the save is the sign to wait for.
		waitFor("update", () -> !button(d2, "更新").isEnabled());
		assertEquals(List.of(List.of("600"), List.of("600"), List.of("600")), rows("SELECT atime FROM pickupbodytbl"));
		click(d2, "戻る");
		waitFor("entered time shown", () -> "10:00".equals(t.getValueAt(0, 2)));
		click(d, "戻る");
	}
}
