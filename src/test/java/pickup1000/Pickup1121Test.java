package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 1121 指定: a start time set by hand with the TimePicker is kept through 更新; clearing 指定 gives the set times back. */
class Pickup1121Test {

	/** The run's inpflg,stime,etime, or "" before it is saved. */
	private static String head() {
		try {
			// The first head row is joined with commas, e.g. "1,540,553".
			return rows("SELECT inpflg,stime,etime FROM pickupheadtbl").stream().map(r -> String.join(",", r)).findFirst().orElse("");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void startTimeByHand() throws Exception {
		freshDb();
		exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int a = user("青木", "ｱｵｷ", 1, 1, 1, 1, 1, 1, 1);
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3 WHERE id=?", a);
		loadTime();

		JDialog days = open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		press(tables(days).get(0), 0, 0);
		JDialog run = dialog("Pickup1121");
		List<JTable> t = tables(run);
		JTable cars = t.get(0);
		JTable riders = t.get(2);
		press(cars, 0, 0);
		press(t.get(3), 0, 0);
		waitFor("a on the run", () -> riders.getRowCount() == 1);
		JTextField start = find(run, JTextField.class, f -> f.getX() == 490 && f.getY() == 90);
		JTextField end = find(run, JTextField.class, f -> f.getX() == 490 && f.getY() == 340);
		assertEquals("08:30", start.getText());

		click(run, "指定");
		// The press is posted rather than run directly, so the test thread stays free to drive the
		// picker it opens.
		later(() -> start.dispatchEvent(new MouseEvent(start, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JDialog picker = dialog("出発");
		List<JTextField> hm = all(picker, JTextField.class);
		type(hm.get(0), "09");
		type(hm.get(1), "00");
		click(picker, "設　定");
		waitFor("start 09:00", () -> "09:00".equals(start.getText()));
		// a rides 5 minutes after the start, at 545. The end, 09:13 (553), is 8 minutes after a.
		assertEquals("09:05", riders.getValueAt(0, 0));
		assertEquals("09:13", end.getText());
		click(run, "更新");
		waitFor("saved", () -> !head().isEmpty());
		// inpflg 1 marks a start set by hand, and 540 is 09:00.
		assertEquals("1,540,553", head());
		assertEquals("545", one("SELECT time FROM pickupbodytbl"));

		// clearing 指定: the run starts at 迎-１ 08:30 again, a is proposed at the arrival time 08:40
		press(cars, 0, 0);
		// Reloading the run brings the saved hand flag back as a selected 指定.
		waitFor("the run reloaded", () -> riders.getRowCount() == 1 && button(run, "指定").isSelected());
		click(run, "指定");
		waitFor("times proposed again", () -> "08:30".equals(start.getText()) && "08:48".equals(end.getText()));
		assertEquals("08:40", riders.getValueAt(0, 0));
		click(run, "更新");
		// Clearing 指定 saves inpflg 0, with times counted from 510 again.
		waitFor("saved again", () -> head().startsWith("0,"));
		assertEquals("0,510,528", head());
		assertEquals("520", one("SELECT time FROM pickupbodytbl"));

		click(run, "戻る");
		waitFor("1121 closed", () -> !run.isShowing());
		click(days, "戻る");
		waitFor("1120 closed", () -> !days.isShowing());
	}

	/** The time adjustment needs the day's 迎え runs: a 送り run alone is refused, its message stays and nothing is saved. */
	@Test
	void sendRunWithoutMeetRunIsNotSaved() throws Exception {
		freshDb();
		exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		user("青木", "ｱｵｷ", 1, 1, 1, 1, 1, 1, 1);
		loadTime();

		JDialog days = open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		press(tables(days).get(0), 0, 0);
		JDialog run = dialog("Pickup1121");
		List<JTable> t = tables(run);
		// The 送-１ run is picked before the car, so the riders are loaded for a 送り run.
		mouse(button(run, "送-１"));
		press(t.get(0), 0, 0);
		waitFor("a waiting", () -> t.get(3).getRowCount() == 1);
		press(t.get(3), 0, 0);
		// the rider's time is looked up twice, each time without the day's 迎え run
		assertEquals("迎えのデータがありません！！", ok());
		assertEquals("迎えのデータがありません！！", ok());
		waitFor("a on the run", () -> t.get(2).getRowCount() == 1);
		save(run);
		assertEquals("時間の調整に失敗しました。", msg(run));
		assertEquals("0", one("SELECT count(*) FROM pickupheadtbl"));
		assertEquals("0", one("SELECT count(*) FROM pickupbodytbl"));
		now(() -> run.dispose());
		now(() -> days.dispose());
	}
}
