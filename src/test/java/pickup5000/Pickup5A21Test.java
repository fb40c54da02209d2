/*
 * Takes a car kind through the list screen and its edit dialog. It is added with a name, a
 * capacity, two kind boxes and the first escort option. After an empty name is refused it is
 * renamed, and it is kept while a live car refers to it. Once that car carries a deletion date, it
 * is soft-deleted. Each step checks both the dialog message and the CAR row in cntltbl.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.Gui.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5A20 車種情報 → 5A21: a car kind (cntltbl CAR) added, modified, refused for deletion while a car uses it, deleted. */
class Pickup5A21Test {

	@Test
	void carKindAddModifyDelete() throws Exception {
		freshDb();
		JDialog list = open(() -> new Pickup5A20(null, "車種情報(Pickup5A20)", true), "Pickup5A20");
		JTable t = tables(list).get(0);
		assertEquals(0, t.getRowCount());

		// add
		click(list, "新規");
		JDialog in = dialog("Pickup5A21");
		type(get(in, "txtcarname"), "ハイエース");
		type(get(in, "txtcnt"), "8");
		JCheckBox[] kind = get(in, "chkkind");
		JRadioButton[] escort = get(in, "rdoescort");
		now(() -> {
			kind[1].doClick();
			kind[4].doClick();
			escort[0].doClick();
		});
		click(in, "更新");
		now(() -> { });
		assertEquals("登録しました。", msg(in));
		List<String> row = rows("SELECT id,no,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,deldate"
				+ " FROM cntltbl WHERE code='CAR'").get(0);
		// The capacity 8 lands in intitem01, and exactly three of intitem02 to intitem07 are 1,
		// matching the three controls clicked. no starts at 0 and deldate is empty.
		assertEquals(List.of("0", "ハイエース", "8", "0", "1", "0", "0", "1", "1", ""), row.subList(1, 11));
		String id = row.get(0);
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 1);
		assertEquals("ハイエース", t.getValueAt(0, 0));
		// The list shows the ticked options as ○ in column 3 and 有 in column 7.
		assertEquals("○", t.getValueAt(0, 3));
		assertEquals("有", t.getValueAt(0, 7));

		// modify: an empty name is refused and nothing is written; then the capacity changes
		press(t, 0, 0);
		in = dialog("Pickup5A21");
		JTextField name = get(in, "txtcarname");
		assertEquals("ハイエース", name.getText());
		type(name, "");
		click(in, "更新");
		now(() -> { });
		assertEquals("車輌名が未入力です。", msg(in));
		assertEquals("ハイエース", one("SELECT stritem01 FROM cntltbl WHERE id=?", id));
		type(name, "キャラバン");
		type(get(in, "txtcnt"), "10");
		click(in, "更新");
		now(() -> { });
		// intitem06 still holding 1 shows that saving a new name and capacity keeps the earlier
		// ticks.
		assertEquals(List.of("キャラバン", "10", "1"), rows("SELECT stritem01,intitem01,intitem06 FROM cntltbl WHERE id=?", id).get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> "キャラバン".equals(t.getValueAt(0, 0)));

		// delete refused while a car of this kind is registered
		int car = exec("INSERT INTO carstbl (no,name,carkindid) VALUES (1,'１号車',?)", id);
		// Column 8 is the delete column; while a car still refers to the kind, the press only
		// shows a refusal and no edit dialog opens.
		press(t, 0, 8);
		assertEquals("車輌が登録されているため削除できません。", ok());
		now(() -> { });
		assertFalse(java.util.Arrays.stream(java.awt.Window.getWindows())
				.anyMatch(w -> w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().contains("Pickup5A21")));
		assertEquals("", one("SELECT deldate FROM cntltbl WHERE id=?", id));

		// once the car is deleted, the kind can go (soft delete)
		exec("UPDATE carstbl SET deldate='20240101' WHERE id=?", car);
		// A deldate on the car marks it as deleted, so it no longer blocks removing the kind.
		press(t, 0, 8);
		in = dialog("Pickup5A21");
		click(in, "更新");
		now(() -> { });
		assertEquals("削除しました。", msg(in));
		assertFalse(one("SELECT deldate FROM cntltbl WHERE id=?", id).isEmpty());
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 0);
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
	}
}
