/*
 * Covers the travel-time list and its input dialog. A user pair is chosen through the 利用者照会
 * picker, saved with a minute count, filtered by kana, modified and soft-deleted, and transfertbl
 * is checked after each save. The input refuses the same user on both sides, an empty time, and a
 * pair already stored. The pick helper opens the picker from a user field and chooses a row by
 * kana prefix.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.Gui.*;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5130 移動時間 → 5131: travel time between two users picked in UserSelect; added, modified, deleted. */
class Pickup5131Test {

	/** Presses a user field and picks the user of that kana name in UserSelect. */
	private static void pick(JDialog d, String field, String kana) throws Exception {
		// Pressing the user field is what opens the picker. Column 1 of its table is matched by
		// prefix rather than equality.
		mouse(get(d, field));
		JTable t = tables(dialog("利用者照会")).get(0);
		for (int i = 0; i < t.getRowCount(); i++) {
			if (t.getValueAt(i, 1).toString().startsWith(kana)) {
				press(t, i, 0);
				// The picker closing is the sign that the choice was taken, so the caller can go
				// on with the input dialog.
				waitFor("user picked", () -> !t.isShowing());
				return;
			}
		}
		// Reached only when no row's column 1 starts with the given kana.
		throw new AssertionError("no user " + kana);
	}

	@Test
	void travelTimeAddModifyDelete() throws Exception {
		freshDb();
		int aoki = user("青木", "アオキ");
		int kato = user("加藤", "カトウ");
		exec("UPDATE usertbl SET address='本町1-1' WHERE id=?", aoki);
		JDialog list = open(() -> new Pickup5130(null, "移動時間(Pickup5130)", true), "Pickup5130");
		JTable t = tables(list).get(0);
		assertEquals(0, t.getRowCount());

		// add: the same user twice, then an empty time, are refused
		click(list, "新規");
		JDialog in = dialog("Pickup5131");
		pick(in, "txtuser1", "アオキ");
		pick(in, "txtuser2", "アオキ");
		save(in);
		assertEquals("同一利用者が選択されています。", msg(in));
		pick(in, "txtuser2", "カトウ");
		save(in);
		assertEquals("移動時間が未入力です。", msg(in));
		assertEquals("0", one("SELECT count(*) FROM transfertbl"));
		type(get(in, "txttime"), "15");
		save(in);
		assertEquals("登録しました。", msg(in));
		List<String> row = rows("SELECT id,user1id,user2id,direction,transfer,deldate FROM transfertbl").get(0);
		// The pair is stored in the order the fields were filled, 青木 as user1 and 加藤 as user2,
		// with direction 1 and 15 minutes.
		assertEquals(List.of(String.valueOf(aoki), String.valueOf(kato), "1", "15", ""), row.subList(1, 6));
		String id = row.get(0);
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 1);
		// The list shows the first user's name and address in columns 0 and 1, the second user in
		// column 3 and the minutes in column 5.
		assertEquals(List.of("青木", "本町1-1", "加藤", "15"),
				List.of(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 3), t.getValueAt(0, 5)));

		// the kana filter goes by the first user
		mouse(button(list, "カ"));
		// 青木 is the first user, so カ hides the row even though 加藤 is the second.
		waitFor("kana filter", () -> t.getRowCount() == 0);
		mouse(button(list, "ア"));
		waitFor("kana filter", () -> t.getRowCount() == 1);

		// the same pair again is refused
		click(list, "新規");
		in = dialog("Pickup5131");
		pick(in, "txtuser1", "アオキ");
		pick(in, "txtuser2", "カトウ");
		type(get(in, "txttime"), "10");
		save(in);
		assertEquals("既に登録済みです。", msg(in));
		assertEquals("1", one("SELECT count(*) FROM transfertbl"));
		// A final copy of in is needed because the lambda below cannot capture a variable that is
		// reassigned.
		JDialog refused = in;
		click(in, "戻る");
		waitFor("input closed", () -> !refused.isShowing());

		// modify
		press(t, 0, 0);
		in = dialog("Pickup5131");
		JTextField time = get(in, "txttime");
		assertEquals("15", time.getText());
		type(time, "20");
		save(in);
		assertEquals("更新しました。", msg(in));
		// Modify rewrites the same id, so the time changes to 20 and deldate stays empty.
		assertEquals(List.of("20", ""), rows("SELECT transfer,deldate FROM transfertbl WHERE id=?", id).get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> "20".equals(t.getValueAt(0, 5)));

		// delete (soft)
		press(t, 0, 6);
		in = dialog("Pickup5131");
		save(in);
		assertEquals("削除しました。", msg(in));
		assertFalse(one("SELECT deldate FROM transfertbl WHERE id=?", id).isEmpty());
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 0);
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
	}
}
