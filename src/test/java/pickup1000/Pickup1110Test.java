/*
 * Drives the 1110, 1111 and 1112 screens against a fresh database. The test filters the user list
 * with a kana button and opens 山田's entries. It adds an extra day on next month's first Saturday,
 * moves that same row to the second Saturday, then deletes it, checking canceltbl and each
 * screen's list after every step. The static helpers ymd, q, month, day and saturday are imported
 * statically by the other calendar tests. day expects the calendar to be showing the month of the
 * day it is given, so month must move there first.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

/** 1110 利用追加・振替・休み: kana filter → 1111 the user's entries → 1112 add, modify, delete an extra day. */
class Pickup1110Test {

	static String ymd(LocalDate d) {
		// BASIC_ISO_DATE gives yyyyMMdd, so 6 May 2026 becomes "20260506", the form the canceltbl
		// date columns are compared against.
		return d.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** The rows of a query, for wait conditions. */
	static List<List<String>> q(String sql, Object... args) {
		try {
			return rows(sql, args);
		} catch (Exception e) {
			// rows throws a checked exception, so it is rethrown unchecked to let the query sit
			// inside a wait-condition lambda.
			throw new IllegalStateException(e);
		}
	}

	/** Moves a calendar screen from the month shown to the month m with its < and > buttons. */
	static void month(JDialog d, YearMonth from, YearMonth m) throws Exception {
		// n is signed: from May 2026 to February 2026 it is -3, so "<" is pressed three times, and
		// a positive n presses ">".
		long n = ChronoUnit.MONTHS.between(from, m);
		for (long i = 0; i < Math.abs(n); i++) {
			click(d, n > 0 ? ">" : "<");
		}
		now(() -> { });
	}

	/** Presses the calendar cell of a day of the month shown (the 42 cells, Sunday first). */
	static void day(JDialog d, LocalDate day) throws Exception {
		// The 42 day cells are told apart from the other text fields only by their width of 49.
		List<JTextField> cells = all(d, JTextField.class).stream().filter(f -> f.getWidth() == 49).toList();
		assertEquals(42, cells.size());
		// getValue() % 7 turns Sunday's 7 into 0, giving the column of the 1st. For a month
		// starting on a Wednesday (3), the 10th is cell 3 + 9 = 12, which is row 1, column 5
		// (Friday).
		mouse(cells.get(day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1));
	}

	static LocalDate saturday(YearMonth m, int nth) {
		LocalDate d = m.atDay(1);
		// Value 6 is Saturday; the loop walks forward from the 1st at most six days.
		while (d.getDayOfWeek().getValue() != 6) {
			d = d.plusDays(1);
		}
		return d.plusWeeks(nth - 1);
	}

	@Test
	void addModifyDeleteExtraDay() throws Exception {
		freshDb();
		user("佐藤", "サトウ");
		int id = user("山田", "ヤマダ");
		JDialog list = open(() -> new Pickup1110(null, "利用追加・振替・休み(Pickup1110)", true), "Pickup1110");
		JTable users = tables(list).get(0);
		assertEquals(2, users.getRowCount());
		// Only 山田 has a reading starting with ヤ, so the 2 rows drop to 1.
		mouse(find(list, JToggleButton.class, b -> "ヤ".equals(b.getText())));
		assertEquals(1, users.getRowCount());
		assertEquals("山田 ", users.getValueAt(0, 0));

		// 1111 → 追加 → 1112: a Saturday of next month (not a day of use) is added
		press(users, 0, 0);
		JDialog entries = dialog("Pickup1111");
		click(entries, "追加");
		JDialog add = dialog("Pickup1112");
		YearMonth next = YearMonth.now().plusMonths(1);
		month(add, YearMonth.now(), next);
		day(add, saturday(next, 1));
		click(add, "更新");
		// The row count is awaited before the row is read, so the assertion does not run ahead of
		// the save.
		waitFor("added row", () -> q("SELECT id FROM canceltbl").size() == 1);
		// An added day is stored as kind 1, with both date and datefrom holding the chosen
		// Saturday.
		assertEquals(List.of(List.of(String.valueOf(id), "1", ymd(saturday(next, 1)), ymd(saturday(next, 1)))),
				rows("SELECT userid,kind,date,datefrom FROM canceltbl"));
		click(add, "戻る");
		JTable list1111 = tables(entries).get(0);
		waitFor("1111 list", () -> list1111.getRowCount() == 1);
		assertEquals("追加", list1111.getValueAt(0, 0));
		click(entries, "戻る");
		// Column 2 of the 1110 list reads 有 while the user has an entry, and goes back to "" after
		// the delete at the end.
		waitFor("1110 追加 column", () -> "有".equals(users.getValueAt(0, 2)));

		// modify: the same row moves to the second Saturday
		String cancelId = one("SELECT id FROM canceltbl");
		press(users, 0, 0);
		entries = dialog("Pickup1111");
		JTable rows1111 = tables(entries).get(0);
		// On the 1111 list, column 1 opens the entry for modification and column 2 opens it for
		// deletion.
		press(rows1111, 0, 1);
		JDialog mdy = dialog("Pickup1112");
		month(mdy, YearMonth.now(), next);
		day(mdy, saturday(next, 2));
		click(mdy, "更新");
		waitFor("modified row", () -> q("SELECT date FROM canceltbl WHERE id=?", cancelId).toString().contains(ymd(saturday(next, 2))));
		click(mdy, "戻る");

		// delete
		waitFor("1111 list", () -> rows1111.getRowCount() == 1);
		press(rows1111, 0, 2);
		JDialog del = dialog("Pickup1112");
		click(del, "更新");
		waitFor("deleted row", () -> q("SELECT id FROM canceltbl").isEmpty());
		click(del, "戻る");
		waitFor("1111 list empty", () -> rows1111.getRowCount() == 0);
		click(entries, "戻る");
		waitFor("1110 追加 column", () -> "".equals(users.getValueAt(0, 2)));
		click(list, "戻る");
		assertTrue(rows("SELECT id FROM canceltbl").isEmpty());
	}
}
