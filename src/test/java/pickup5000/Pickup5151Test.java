/*
 * Takes one user's drink through add, modify and delete in the drink list and its edit dialog,
 * checking the on-screen message and the drinktbl value after each 更新. The list's kana button
 * narrows the two seeded users to one before the first press. Each 戻る must reload the list before
 * the next press, so every return is followed by a wait on the table's contents.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static testutil.Gui.*;


import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5150 ドリンク → 5151: a user's drink added, modified (an empty drink refused) and deleted. */
class Pickup5151Test {

	@Test
	void drinkAddModifyDelete() throws Exception {
		freshDb();
		user("青木", "アオキ");
		int kato = user("加藤", "カトウ");
		JDialog list = open(() -> new Pickup5150(null, "ドリンク(Pickup5150)", true), "Pickup5150");
		JTable t = tables(list).get(0);
		assertEquals(2, t.getRowCount());
		mouse(button(list, "カ"));
		// Only one of the two seeded users matches the カ button, so the filtered list holds a
		// single row.
		waitFor("kana filter", () -> t.getRowCount() == 1);
		assertEquals("加藤", t.getValueAt(0, 0));

		// add
		press(t, 0, 1);
		JDialog in = dialog("Pickup5151");
		type(get(in, "txtdrink"), "緑茶");
		click(in, "更新");
		now(() -> { });
		assertEquals("登録しました。", ((JLabel) get(in, "lblmsg")).getText());
		assertEquals("緑茶", one("SELECT drink FROM drinktbl WHERE userid=?", kato));
		click(in, "戻る");
		// After the reload both users show again, so from here on the row is found by name rather
		// than by index.
		waitFor("list reloaded", () -> t.getRowCount() == 2 && "緑茶".equals(t.getValueAt(row(t, "加藤"), 1)));

		// modify: an empty drink is refused and nothing is written, then a new one is saved
		press(t, row(t, "加藤"), 1);
		in = dialog("Pickup5151");
		JTextField drink = get(in, "txtdrink");
		assertEquals("緑茶", drink.getText());
		type(drink, "");
		click(in, "更新");
		now(() -> { });
		assertEquals("ドリンクが未入力です。", ((JLabel) get(in, "lblmsg")).getText());
		assertEquals("緑茶", one("SELECT drink FROM drinktbl WHERE userid=?", kato));
		type(drink, "麦茶");
		click(in, "更新");
		now(() -> { });
		assertEquals("麦茶", one("SELECT drink FROM drinktbl WHERE userid=?", kato));
		assertEquals("1", one("SELECT count(*) FROM drinktbl"));
		click(in, "戻る");
		waitFor("list reloaded", () -> "麦茶".equals(t.getValueAt(row(t, "加藤"), 1)));

		// delete from the third column
		press(t, row(t, "加藤"), 2);
		in = dialog("Pickup5151");
		// The third column opens the dialog for deletion, so this 更新 removes the stored drink
		// instead of saving text.
		click(in, "更新");
		now(() -> { });
		assertNull(one("SELECT drink FROM drinktbl WHERE userid=?", kato));
		click(in, "戻る");
		waitFor("list reloaded", () -> "".equals(t.getValueAt(row(t, "加藤"), 1)));
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
	}
}
