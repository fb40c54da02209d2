/*
 * Drives the car list and its edit dialog against carstbl. A car is added with a kind chosen by
 * name from two seeded CAR rows, then edited after two required-field refusals. Deletion is
 * refused while a live route or a pickup dated today refers to the car. Once the route is marked
 * deleted and the pickup moved to yesterday, the car is soft-deleted.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5A30 車輌情報 → 5A31: a car added, modified, refused for deletion while in use, deleted. */
class Pickup5A31Test {

	@Test
	void carAddModifyDelete() throws Exception {
		freshDb();
		exec("INSERT INTO cntltbl (code,name,stritem01,intitem01) VALUES ('CAR','車種情報','ハイエース',8)");
		// Only the second kind's id is kept, and choosing its name in the combo must store this
		// id, not the first row's.
		int kind = exec("INSERT INTO cntltbl (code,name,stritem01,intitem01) VALUES ('CAR','車種情報','キャラバン',10)");
		JDialog list = open(() -> new Pickup5A30(null, "車輌情報(Pickup5A30)", true), "Pickup5A30");
		JTable t = tables(list).get(0);
		assertEquals(0, t.getRowCount());

		// add
		click(list, "新規");
		JDialog in = dialog("Pickup5A31");
		type(get(in, "txtno"), "1");
		type(get(in, "txtname"), "１号車");
		type(get(in, "txtmark"), "１号");
		type(get(in, "txtnumber"), "品川500あ1234");
		type(get(in, "txtyy"), "2026");
		type(get(in, "txtmm"), "3");
		type(get(in, "txtdd"), "31");
		JComboBox<?> cmb = get(in, "cmbkind");
		now(() -> cmb.setSelectedItem("キャラバン"));
		save(in);
		assertEquals("登録しました。", msg(in));
		List<String> row = rows("SELECT id,no,name,mark,number,inspection,carkindid,deldate FROM carstbl").get(0);
		// The three date boxes are stored as one yyyymmdd inspection value, with the single-digit
		// month padded to two digits.
		assertEquals(List.of("1", "１号車", "１号", "品川500あ1234", "20260331", String.valueOf(kind), ""), row.subList(1, 8));
		String id = row.get(0);
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 1);
		assertEquals("１号車", t.getValueAt(0, 1));
		// The list shows that stored value split back into year, month and day with Japanese unit
		// characters.
		assertEquals("2026年03月31日", t.getValueAt(0, 4));

		// modify: an empty 号車 and an empty name are refused with their messages, nothing written
		press(t, 0, 1);
		in = dialog("Pickup5A31");
		JTextField no = get(in, "txtno");
		JTextField name = get(in, "txtname");
		assertEquals("１号車", name.getText());
		assertEquals("キャラバン", ((JComboBox<?>) get(in, "cmbkind")).getSelectedItem());
		type(no, "");
		save(in);
		assertEquals("号車が未入力です。", msg(in));
		type(no, "2");
		type(name, "");
		save(in);
		assertEquals("車両名称が未入力です。", msg(in));
		assertEquals(List.of("1", "１号車"), rows("SELECT no,name FROM carstbl WHERE id=?", id).get(0));
		type(name, "２号車");
		save(in);
		assertEquals("更新しました。", msg(in));
		// The inspection value and kind id are not edited here and keep their stored values
		// through the update.
		assertEquals(List.of("2", "２号車", "20260331", String.valueOf(kind)),
				rows("SELECT no,name,inspection,carkindid FROM carstbl WHERE id=?", id).get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> "２号車".equals(t.getValueAt(0, 1)));

		// delete refused while a route or a pickup from today on uses the car
		int route = exec("INSERT INTO routeheadtbl (week,pickup,carid) VALUES (2,11,?)", id);
		// Column 5 is the delete column; each blocking record is tried alone: first the route,
		// then, once it is marked deleted, a pickup dated today.
		press(t, 0, 5);
		assertEquals("送迎ルートが登録されているため削除できません。", ok());
		exec("UPDATE routeheadtbl SET deldate='20240101' WHERE id=?", route);
		// BASIC_ISO_DATE yields the same yyyymmdd form used for the other stored dates.
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		int pickup = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,?,11)", today, id);
		press(t, 0, 5);
		assertEquals("送迎データが登録されているため削除できません。", ok());
		now(() -> { });
		assertEquals("", one("SELECT deldate FROM carstbl WHERE id=?", id));

		// a past pickup does not hold the car: soft delete
		exec("UPDATE pickupheadtbl SET date=? WHERE id=?",
				LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), pickup);
		press(t, 0, 5);
		in = dialog("Pickup5A31");
		save(in);
		assertEquals("削除しました。", msg(in));
		assertFalse(one("SELECT deldate FROM carstbl WHERE id=?", id).isEmpty());
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 0);
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
	}
}
