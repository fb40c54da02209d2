/*
 * Walks the staff list and its input dialog through add, modify, refused and accepted delete, and
 * the renumbering on close, checking stafftbl after each save. The list shows only rows with an
 * empty deldate, in seq order. So 上田 (2.5) is row 0, the added 佐藤 (3.0) becomes row 1 and 木村 (5)
 * row 2, and cells are pressed by these positions. Deletion is refused while a pickupheadtbl row
 * dated today or later names the member as driver or escort. It goes through once that date is in
 * the past.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5120 スタッフ → 5121: a staff member added, modified, refused for deletion while on a pickup from today on, deleted; 戻る renumbers seq. */
class Pickup5121Test {

	/**
	 * Formats a date as yyyyMMdd, the form used here for pickupheadtbl.date.
	 */
	private static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	@Test
	void staffAddModifyDeleteRenumber() throws Exception {
		freshDb();
		int kimura = exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver) VALUES (5,'木村','一郎','キムラ','イチロウ',5,1)");
		exec("INSERT INTO stafftbl (seq,name1,kana1,deldate) VALUES (1,'退職','タイショク','20240101')");
		int ueda = exec("INSERT INTO stafftbl (seq,name1,kana1,workgroup,escort) VALUES (2.5,'上田','ウエダ',2,1)");
		JDialog list = open(() -> new Pickup5120(null, "スタッフ(Pickup5120)", true), "Pickup5120");
		JTable t = tables(list).get(0);
		assertEquals(2, t.getRowCount());
		// 上田 has workgroup 2, shown as 介護職; column 4 is blank for a non-driver, and column 5 marks
		// the escort flag with ○.
		assertEquals(List.of("2.5", "上田", "ウエダ", "介護職", "", "○"),
				List.of(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2), t.getValueAt(0, 3), t.getValueAt(0, 4), t.getValueAt(0, 5)));

		// add
		click(list, "新規");
		JDialog in = dialog("Pickup5121");
		type(get(in, "txtseq"), "3.0");
		type(get(in, "txtname1"), "佐藤");
		type(get(in, "txtname2"), "花子");
		type(get(in, "txtkana1"), "サトウ");
		type(get(in, "txtkana2"), "ハナコ");
		JRadioButton[] kind = get(in, "rdokind");
		JCheckBox driver = get(in, "chkdriver");
		now(() -> {
			// The third radio button, kind[2], is stored as workgroup 3, as the assertion below
			// shows.
			kind[2].doClick();
			driver.doClick();
		});
		save(in);
		assertEquals("登録しました。", msg(in));
		List<String> row = rows("SELECT id,seq,name1,name2,kana1,kana2,workgroup,driver,escort,deldate FROM stafftbl WHERE name1='佐藤'").get(0);
		// seq keeps the typed text 3.0. The driver tick stores driver 1, escort stays 0, and an
		// active row has an empty deldate.
		assertEquals(List.of("3.0", "佐藤", "花子", "サトウ", "ハナコ", "3", "1", "0", ""), row.subList(1, 10));
		String sato = row.get(0);
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 3 && "佐藤花子".equals(t.getValueAt(1, 1)));

		// modify: an empty name or a negative 表示順 is refused and nothing is written; then the escort box is ticked
		press(t, 1, 1);
		in = dialog("Pickup5121");
		JTextField name1 = get(in, "txtname1");
		assertEquals("佐藤", name1.getText());
		type(name1, "");
		save(in);
		assertEquals("氏名が未入力です。", msg(in));
		assertEquals("佐藤", one("SELECT name1 FROM stafftbl WHERE id=?", sato));
		type(name1, "佐藤");
		JTextField seq = get(in, "txtseq");
		// A negative integer part in 表示順 is refused before any write, so the stored 3.0 must
		// survive.
		type(seq, "-1");
		save(in);
		assertEquals("表示順は整数部0以上で入力。", msg(in));
		assertEquals("3.0", one("SELECT seq FROM stafftbl WHERE id=?", sato));
		type(seq, "3.0");
		JCheckBox escort = get(in, "chkescort");
		now(escort::doClick);
		save(in);
		assertEquals("更新しました。", msg(in));
		// After the escort tick, driver and escort both read 1 and workgroup is unchanged.
		assertEquals(List.of("3", "1", "1", ""), rows("SELECT workgroup,driver,escort,deldate FROM stafftbl WHERE id=?", sato).get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> "○".equals(t.getValueAt(1, 5)));

		// delete refused while the staff member drives or escorts a pickup from today on
		int pickup = exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid) VALUES (?,1,11,?,?)",
				ymd(LocalDate.now()), kimura, ueda);
		// Row 0 is 上田, the escort, and row 2 is 木村, the driver. Column 6 is the delete cell, and
		// here each press only brings up the refusal message.
		press(t, 0, 6);
		assertEquals("送迎データが登録されているため削除できません。", ok());
		press(t, 2, 6);
		assertEquals("送迎データが登録されているため削除できません。", ok());
		now(() -> { });
		assertEquals("2", one("SELECT count(*) FROM stafftbl WHERE deldate='' AND id IN (?,?)", kimura, ueda));

		// a past pickup does not hold the staff member: soft delete
		exec("UPDATE pickupheadtbl SET date=? WHERE id=?", ymd(LocalDate.now().minusDays(1)), pickup);
		// With the run moved to yesterday, neither member is held any longer. Only 上田 is deleted,
		// so 木村 stays active for the renumbering check.
		press(t, 0, 6);
		in = dialog("Pickup5121");
		assertEquals("上田", ((JTextField) get(in, "txtname1")).getText());
		save(in);
		assertEquals("削除しました。", msg(in));
		assertFalse(one("SELECT deldate FROM stafftbl WHERE id=?", ueda).isEmpty());
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 2);

		// 戻る renumbers the active staff 1, 2 in seq order; deleted rows keep theirs
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
		// Renumbering hands out 1.0, 2.0 in seq order: 佐藤 at 3.0 becomes 1.0 and 木村 at 5 becomes
		// 2.0, while the deleted 上田 keeps 2.5.
		assertEquals(List.of(List.of(sato, "1.0"), List.of(String.valueOf(kimura), "2.0")),
				rows("SELECT id,seq FROM stafftbl WHERE deldate='' ORDER BY seq"));
		assertEquals("2.5", one("SELECT seq FROM stafftbl WHERE id=?", ueda));
	}
}
