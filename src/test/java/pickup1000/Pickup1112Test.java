package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static pickup1000.Pickup1110Test.*;
import static testutil.Gui.*;

import java.awt.Color;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.DatePicker;

/** 1112 利用日追加: the refusal of a past day, and its calendar's (and DatePicker's) holidays and rest days. */
class Pickup1112Test {

	/** The 42 day labels of a calendar screen (after the seven weekday labels of the same size). */
	static JLabel label(JDialog d, LocalDate day) {
		// The seven weekday labels share the 49 by 19 size, and the day labels come after them.
		// The last 42 are the days, indexed as in day().
		List<JLabel> l = all(d, JLabel.class).stream().filter(c -> c.getWidth() == 49 && c.getHeight() == 19).toList();
		return l.get(l.size() - 42 + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
	}

	static JTextField cell(JDialog d, LocalDate day) {
		List<JTextField> cells = all(d, JTextField.class).stream().filter(f -> f.getWidth() == 49).toList();
		return cells.get(day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
	}

	@Test
	void refusesPastDayShowsHolidaysAndRestDays() throws Exception {
		freshDb();
		int id = user("山田", "ヤマダ");
		YearMonth next = YearMonth.now().plusMonths(1);
		LocalDate monday = next.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
		// A yearly rest day is stored as month * 100 + day, so 3 November becomes 1103.
		exec("INSERT INTO resttbl (kind,date,week) VALUES (1,?,0)", monday.getMonthValue() * 100 + monday.getDayOfMonth());
		// Kind 2 is a weekly rest day. Its week counts Sunday as 1, so 7 is Saturday.
		exec("INSERT INTO resttbl (kind,date,week) VALUES (2,0,7)");
		// The days of use, Sunday first: Monday to Friday.
		JDialog d = open(() -> new Pickup1112((JDialog) null, "利用日追加(Pickup1112)", true, "add", 0, id,
				new int[] {0, 1, 1, 1, 1, 1, 0}), "Pickup1112");
		JLabel msg = find(d, JLabel.class, l -> l.getWidth() == 300);
		JTextField date = find(d, JTextField.class, f -> f.getWidth() == 159);

		// a day before today is refused
		YearMonth prev = YearMonth.now().minusMonths(1);
		month(d, YearMonth.now(), prev);
		// Any day of the previous month is before today, so the refusal does not depend on the
		// date the test runs.
		day(d, prev.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY)));
		click(d, "更新");
		now(() -> { });
		assertEquals("当日より前の追加は指定できません。", msg.getText());

		// national holidays: red with their name, incl. a substitute holiday and a 国民の休日
		month(d, prev, YearMonth.of(2026, 5));
		assertEquals("振替休日", label(d, LocalDate.of(2026, 5, 6)).getToolTipText());
		assertEquals("こどもの日", label(d, LocalDate.of(2026, 5, 5)).getToolTipText());
		assertEquals(Color.RED, label(d, LocalDate.of(2026, 5, 6)).getForeground());
		assertNull(label(d, LocalDate.of(2026, 5, 7)).getToolTipText());
		month(d, YearMonth.of(2026, 5), YearMonth.of(2026, 9));
		assertEquals("国民の休日", label(d, LocalDate.of(2026, 9, 22)).getToolTipText());
		assertEquals("敬老の日", label(d, LocalDate.of(2026, 9, 21)).getToolTipText());

		// rest days (yearly date, weekday) carry no use mark and cannot be picked
		month(d, YearMonth.of(2026, 9), next);
		assertEquals("", cell(d, monday).getText());
		assertEquals("○", cell(d, monday.plusWeeks(1)).getText());
		String picked = date.getText();
		day(d, monday.plusDays(5));
		// A click on a rest day leaves the date field as it was.
		day(d, monday);
		assertEquals(picked, date.getText());
		// The Sunday is neither a day of use nor a rest day, so it is accepted as an added day
		// (kind 1).
		day(d, monday.plusDays(6));
		click(d, "更新");
		now(() -> { });
		assertEquals("登録しました。", msg.getText());
		assertEquals(List.of(List.of(ymd(monday.plusDays(6)), "1")), rows("SELECT date,kind FROM canceltbl WHERE userid=?", id));
		click(d, "戻る");
	}

	@Test
	void datePickerShowsHolidaysOfTheMonthShown() throws Exception {
		freshDb();
		JDialog d = open(() -> new DatePicker(null, "開始日付", true, 2027, 1, 15), "開始日付");
		// The picker's day cells are the text fields 39 high. The list is read once, and the same
		// fields show the next month after ">".
		List<JTextField> cells = all(d, JTextField.class).stream().filter(f -> f.getHeight() == 39).toList();
		// January 2027 starts on a Friday: cell 5 is 元日, cell 15 the second Monday
		assertEquals("1", cells.get(5).getText());
		assertEquals("元日", cells.get(5).getToolTipText());
		assertEquals("成人の日", cells.get(15).getToolTipText());
		click(d, ">");
		now(() -> { });
		// February 2027 starts on a Monday: cell 5 is the 5th, no holiday
		assertEquals("5", cells.get(5).getText());
		assertNull(cells.get(5).getToolTipText());
		assertEquals("建国記念の日", cells.get(11).getToolTipText());
		mouse(cells.get(11));
		waitFor("picker closed", () -> !d.isShowing());
		// After the click, the picker leaves its choice in static fields.
		assertEquals(List.of(true, 2027, 2, 11), List.of(DatePicker.swDate, DatePicker.savyy, DatePicker.savmm, DatePicker.savdd));
	}
}
