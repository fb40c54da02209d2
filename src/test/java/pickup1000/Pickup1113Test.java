/*
 * Covers the 1113 rest screen. The first test enters a two-week absence through 1111 and checks
 * that one kind 3 canceltbl row is written per scheduled weekday that is no rest day, all carrying
 * the range and the reason. It then narrows the range, which replaces those rows, and deletes the
 * lot. The second test opens 1113 directly and walks through its refusals in turn: no start date,
 * a past range, a range without a day of use, and a half-width reason. No row may be written by
 * any refusal. Calendar helpers come from Pickup1110Test.
 */
package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pickup1000.Pickup1110Test.*;
import static testutil.Gui.*;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 1113 利用日休み: one kind 3 row per scheduled day that is no rest day; modify, delete; its refusals, a missing start date among them. */
class Pickup1113Test {

	/**
	 * Use flags passed to Pickup1113; with the two ends zero, a Saturday-to-Sunday range has no
	 * day of use in the refusal test.
	 */
	static final int[] WEEK = {0, 1, 1, 1, 1, 1, 0};

	static List<String> dates(String sql, Object... args) throws Exception {
		List<String> out = new ArrayList<>();
		// Keeps only the first column of each row, so results compare directly with lists of ymd
		// strings.
		rows(sql, args).forEach(r -> out.add(r.get(0)));
		return out;
	}

	static String jp(LocalDate d) {
		// The 1111 list shows a range in this form, e.g. 4 May 2026 becomes "2026年05月04日".
		return String.format("%04d年%02d月%02d日", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
	}

	@Test
	void absenceRangeSkipsRestDaysModifyDelete() throws Exception {
		freshDb();
		int id = user("山田", "ヤマダ");
		YearMonth next = YearMonth.now().plusMonths(1);
		LocalDate mon = next.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
		// A kind 2 row with week 4 is the weekly rest that removes both Wednesdays from the
		// expected dates.
		exec("INSERT INTO resttbl (kind,date,week) VALUES (2,0,4)");
		// A yearly rest is keyed by month * 100 + day, so 6 October would be 1006; here it is the
		// Tuesday after mon.
		exec("INSERT INTO resttbl (kind,date,week) VALUES (1,?,0)", mon.plusDays(1).getMonthValue() * 100 + mon.plusDays(1).getDayOfMonth());
		JDialog entries = open(() -> new Pickup1111(null, "利用追加・休み(Pickup1111)", true, id), "Pickup1111");
		click(entries, "休み");
		JDialog add = dialog("利用日休み");
		month(add, YearMonth.now(), next);
		// The first day pressed sets the start and the second sets the end.
		day(add, mon);
		day(add, mon.plusDays(11));
		type(find(add, JTextField.class, f -> f.getWidth() == 149), "通院");
		click(add, "更新");
		JLabel msg = find(add, JLabel.class, l -> l.getWidth() == 300);
		waitFor("登録しました。", () -> "登録しました。".equals(msg.getText()));
		// Mon..Fri of two weeks, less both Wednesdays (weekly rest day) and the Tuesday (yearly rest day)
		List<String> want = new ArrayList<>();
		for (LocalDate d = mon; !d.isAfter(mon.plusDays(11)); d = d.plusDays(1)) {
			// Ten weekdays from mon to mon+11, less two Wednesdays and the Tuesday, leave the 7
			// asserted next.
			if (d.getDayOfWeek().getValue() <= 5 && d.getDayOfWeek() != DayOfWeek.WEDNESDAY && !d.equals(mon.plusDays(1))) {
				want.add(ymd(d));
			}
		}
		assertEquals(7, want.size());
		assertEquals(want, dates("SELECT date FROM canceltbl WHERE userid=? AND kind=3 AND datefrom=? AND dateto=? AND reason='通院'"
				+ " ORDER BY date", id, ymd(mon), ymd(mon.plusDays(11))));
		// No rows are written besides the seven of the range.
		assertEquals(7, rows("SELECT id FROM canceltbl").size());
		click(add, "戻る");
		JTable t = tables(entries).get(0);
		waitFor("1111 list", () -> t.getRowCount() == 1);
		assertEquals("休み", t.getValueAt(0, 0));
		// The 1111 list holds one row for the whole range, not one per day.
		assertEquals(jp(mon) + "から" + jp(mon.plusDays(11)), t.getValueAt(0, 1));

		// modify: the old rows give way to the new range
		press(t, 0, 0);
		JDialog mdy = dialog("利用日休み");
		month(mdy, YearMonth.now(), next);
		// The new range is the Monday and Tuesday of the second week; neither is a rest day, so
		// both get a row.
		day(mdy, mon.plusDays(7));
		day(mdy, mon.plusDays(8));
		click(mdy, "更新");
		JLabel msg2 = find(mdy, JLabel.class, l -> l.getWidth() == 300);
		waitFor("更新しました。", () -> "更新しました。".equals(msg2.getText()));
		assertEquals(List.of(ymd(mon.plusDays(7)), ymd(mon.plusDays(8))),
				dates("SELECT date FROM canceltbl WHERE kind=3 AND datefrom=? AND reason='通院' ORDER BY date", ymd(mon.plusDays(7))));
		// The total of 2 shows the seven old rows were removed, not kept beside the new ones.
		assertEquals(2, rows("SELECT id FROM canceltbl").size());
		click(mdy, "戻る");

		// delete: every row of the range
		waitFor("1111 list", () -> String.valueOf(t.getValueAt(0, 1)).startsWith(jp(mon.plusDays(7))));
		press(t, 0, 2);
		JDialog del = dialog("利用日休み");
		click(del, "更新");
		waitFor("deleted", () -> q("SELECT id FROM canceltbl").isEmpty());
		click(del, "戻る");
		waitFor("1111 list empty", () -> t.getRowCount() == 0);
		click(entries, "戻る");
	}

	@Test
	void refusesPastRangeRangeWithoutUseDayAndHalfWidthReason() throws Exception {
		freshDb();
		int id = user("山田", "ヤマダ");
		JDialog d = open(() -> new Pickup1113(null, "利用日休み(Pickup1113)", true, "add", 0, id, WEEK), "利用日休み");
		JLabel msg = find(d, JLabel.class, l -> l.getWidth() == 300);
		YearMonth prev = YearMonth.now().minusMonths(1);
		YearMonth next = YearMonth.now().plusMonths(1);
		LocalDate pmon = prev.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
		LocalDate sat = next.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.SATURDAY));
		LocalDate mon = sat.plusDays(2);

		// the end date alone: the start date is asked for
		mouse(find(d, JTextField.class, f -> f.getX() == 210 && f.getY() == 50));
		// The last day of the current month is never before today, so only the missing start is
		// refused.
		day(d, YearMonth.now().atEndOfMonth());
		click(d, "更新");
		now(() -> { });
		assertEquals("開始日を指定してください。", msg.getText());

		// Monday and Tuesday of last month are both before today.
		month(d, YearMonth.now(), prev);
		day(d, pmon);
		day(d, pmon.plusDays(1));
		click(d, "更新");
		now(() -> { });
		assertEquals("当日より前の休みは指定できません。", msg.getText());

		// Next month's first Saturday and Sunday are both zero in WEEK.
		month(d, prev, next);
		day(d, sat);
		day(d, sat.plusDays(1));
		click(d, "更新");
		now(() -> { });
		assertEquals("指定した期間には利用日がありません。", msg.getText());

		// mon is sat + 2, so Monday to Tuesday holds days of use and only the reason "abc" is left
		// to refuse.
		day(d, mon);
		day(d, mon.plusDays(1));
		type(find(d, JTextField.class, f -> f.getWidth() == 149), "abc");
		click(d, "更新");
		now(() -> { });
		assertEquals("理由は全角で入力してください。", msg.getText());
		assertTrue(rows("SELECT id FROM canceltbl").isEmpty());
		click(d, "戻る");
	}
}
