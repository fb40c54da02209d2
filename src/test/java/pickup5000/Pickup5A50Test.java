package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5A50 休日設定: yearly days (5A5A, resttbl kind 1) and weekdays (5A5B, kind 2). */
class Pickup5A50Test {

	static String msg(Component tab) {
		return find(tab, JLabel.class, l -> Color.red.equals(l.getForeground())).getText();
	}

	static void day(Component tab, String mm, String dd) throws Exception {
		// The first two text fields of the tab are month and day.
		List<JTextField> md = all(tab, JTextField.class);
		type(md.get(0), mm);
		type(md.get(1), dd);
		click(tab, "登録");
		now(() -> { });
	}

	@Test
	void savesYearlyDaysAndWeekdays() throws Exception {
		freshDb();
		JDialog d = open(() -> new Pickup5A50(null, "休日設定(Pickup5A50)", true), "休日設定");
		JTabbedPane tp = find(d, JTabbedPane.class, t -> true);
		Component year = tp.getComponentAt(0);
		JTable table = find(year, JTable.class, t -> true);

		// a day that does not exist is refused
		day(year, "2", "30");
		// February 30 is checked against the calendar, not only against the 1 to 31 range.
		assertEquals("対象の月日が存在しません。", msg(year));
		assertEquals(0, table.getRowCount());
		// a day that is not a number is refused by the day check
		day(year, "1", "x");
		assertEquals("日は整数で入力してください。", msg(year));
		assertEquals(0, table.getRowCount());

		day(year, "12", "31");
		day(year, "5", "3");
		day(year, "1", "1");
		// Rows stay sorted, so 1/1 comes first whatever the order of entry.
		assertEquals("1", table.getValueAt(0, 0));
		// the 削除 column marks a row for deletion; 登録 (now 削除) removes it
		press(table, 1, 2);
		waitFor("delete mode", () -> find(year, AbstractButton.class, b -> "削除".equals(b.getText())) != null);
		click(year, "削除");
		waitFor("row removed", () -> table.getRowCount() == 2);
		click(year, "更新");
		waitFor("saved", () -> "更新しました。".equals(msg(year)));
		// Days are stored as month × 100 + day: 1/1 is 101 and 12/31 is 1231.
		assertEquals(List.of(List.of("101"), List.of("1231")), rows("SELECT date FROM resttbl WHERE kind=1 ORDER BY date"));
		// right after 更新 the month is checked too
		day(year, "13", "1");
		assertEquals("月は12以下で入力してください。", msg(year));

		now(() -> tp.setSelectedIndex(1));
		Component week = tp.getComponentAt(1);
		List<JCheckBox> days = all(week, JCheckBox.class);
		now(() -> {
			days.get(0).doClick();
			days.get(6).doClick();
		});
		click(week, "更新");
		waitFor("saved", () -> "更新しました。".equals(msg(week)));
		// Checkbox 0 is stored as week 1 and checkbox 6 as week 7.
		assertEquals(List.of(List.of("1"), List.of("7")), rows("SELECT week FROM resttbl WHERE kind=2 ORDER BY week"));
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}
}
