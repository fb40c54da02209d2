/*
 * Checks the deletion of canceltbl rows. Both dates are picked through their calendar pickers, and
 * the table then lists the users who have rows in that range. Deleting with 休み ticked removes only
 * kind 3 rows inside the range. Ticking 追加 as well then removes the kind 1 row. Kind 2 rows, and
 * rows just outside either end of the range, stay.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 8220 利用追加・振替・休み削除: canceltbl kinds 1 and 3 in the chosen date range are deleted. */
class Pickup8220Test {

	/**
	 * A left button press at (5,5) with one click is sent straight to the component, since the
	 * date fields and the calendar day cells react to a press.
	 */
	private static void pressMouse(JComponent c) {
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
	}

	/** Opens the DatePicker of a date field and presses a day of the month it shows. */
	private static void pick(JTextField field, String title, int day) throws Exception {
		// Pressing the field opens the picker dialog found by its title. The day cell is the
		// visible text field whose text is the day number.
		pressMouse(field);
		JDialog cal = dialog(title);
		pressMouse(find(cal, JTextField.class, t -> t.isVisible() && t.getText().equals(String.valueOf(day))));
		waitFor("date picked", () -> !cal.isShowing());
	}

	/**
	 * This returns the date as a yyyyMMdd number, as canceltbl stores it; for example, 2024-01-05
	 * becomes 20240105.
	 */
	private static int ymd(LocalDate d) {
		return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	@Test
	void deletesExtraDaysAndAbsencesInRange() throws Exception {
		freshDb();
		// the range opens on today two years ago .. today one year ago; the picked days stay in those months
		LocalDate from = LocalDate.now().minusYears(2).withDayOfMonth(10);
		LocalDate to = LocalDate.now().minusYears(1).withDayOfMonth(20);
		int a = user("青木", "アオキ");
		int b = user("馬場", "ババ");
		String sql = "INSERT INTO canceltbl (userid,kind,date) VALUES (?,?,?)";
		// Inside the range: a's kind 1 on from, a's kind 3 on to, a's kind 2 and b's kind 3. The
		// kind 1 row the day before and the kind 3 row the day after lie outside the range.
		int add = exec(sql, a, 1, ymd(from));
		exec(sql, a, 3, ymd(to));
		int addBefore = exec(sql, a, 1, ymd(from.minusDays(1)));
		int offAfter = exec(sql, a, 3, ymd(to.plusDays(1)));
		int transfer = exec(sql, a, 2, ymd(from.plusDays(1)));
		exec(sql, b, 3, ymd(from.plusDays(2)));

		JDialog dlg = open(() -> new Pickup8220(null, "利用追加・振替・休み削除(Pickup8220)", true), "Pickup8220");
		List<JTextField> dates = all(dlg, JTextField.class);
		pick(dates.get(0), "開始日付", 10);
		pick(dates.get(1), "終了日付", 20);
		JTable list = tables(dlg).get(0);
		// There is one row per user with data in the range: 青木 and 馬場.
		assertEquals(2, list.getRowCount());
		assertEquals("有", list.getValueAt(0, 2));
		assertEquals("有", list.getValueAt(1, 3));

		// 休み only: the extra day stays
		String ids = "SELECT group_concat(id) FROM (SELECT id FROM canceltbl ORDER BY id)";
		// With only 休み ticked, the kind 3 rows of a on to and of b inside the range are deleted.
		// The remaining ids are add, addBefore, offAfter and transfer.
		click(find(dlg, JCheckBox.class, c -> c.getText().equals("休み")));
		click(dlg, "削除");
		now(() -> { });
		// The status label is found by its position (y 555).
		assertEquals("削除しました。", find(dlg, JLabel.class, l -> l.getBounds().y == 555).getText());
		assertEquals(add + "," + addBefore + "," + offAfter + "," + transfer, one(ids));

		click(find(dlg, JCheckBox.class, c -> c.getText().equals("追加")));
		click(dlg, "削除");
		now(() -> { });
		// Ticking 追加 also removes the kind 1 row on from. The kind 1 row before the range and the
		// kind 2 row stay.
		assertEquals(addBefore + "," + offAfter + "," + transfer, one(ids));
		click(dlg, "戻る");
	}
}
