/*
 * Edits the second of the two message rows through the 5B11 dialog. A font size above 16 is
 * refused with nothing stored, a valid size saves a message2 row, and pressing the fifth column of
 * the same row deletes it. The helpers wait on the red status label, open the edit dialog from a
 * cell and close a dialog, so every step waits for the screen before the database is read.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static testutil.Gui.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5B10 翌週利用メッセージ → 5B11: the header and footer texts in cntltbl message1 / message2. */
class Pickup5B10Test {

	static void waitMsg(JDialog d, String text) throws Exception {
		waitFor(text, () -> text.equals(find(d, JLabel.class, l -> Color.red.equals(l.getForeground())).getText()));
	}

	/** Presses a cell of 5B10's list and returns the 5B11 dialog it opens. */
	static JDialog edit(JTable list, int row, int col) throws Exception {
		press(list, row, col);
		return dialog("Pickup5B11");
	}

	static void back(JDialog d) throws Exception {
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}

	@Test
	void addsAndDeletesFooterMessages() throws Exception {
		freshDb();
		JDialog d = open(() -> new Pickup5B10(null, "翌週利用メッセージ(Pickup5B10)", true), "Pickup5B10");
		JTable list = tables(d).get(0);
		assertEquals(2, list.getRowCount());

		JDialog m = edit(list, 1, 1);
		List<JTextField> f = all(m, JTextField.class);
		type(f.get(1), "来週の予定です");
		type(f.get(3), "送迎時間は目安です");
		// a font size over 16 is refused
		type(f.get(2), "20");
		click(m, "更新");
		waitMsg(m, "フォントサイズは16以下で入力してください。");
		assertEquals("0", one("SELECT count(*) FROM cntltbl WHERE code LIKE 'message%'"));
		type(f.get(2), "14");
		click(m, "更新");
		waitMsg(m, "登録しました。");
		back(m);
		// The typed texts fill stritem01 and stritem02 and the typed size 14 lands in intitem02,
		// while intitem01 holds 12 without being set here.
		assertEquals(List.of(List.of("message2", "来週の予定です", "送迎時間は目安です", "", "12", "14")),
				rows("SELECT code,stritem01,stritem02,stritem03,intitem01,intitem02 FROM cntltbl WHERE code LIKE 'message%'"));
		waitFor("list shows it", () -> "来週の予定です".equals(list.getValueAt(1, 1)));

		// the 削除 column deletes the row
		m = edit(list, 1, 4);
		click(m, "更新");
		waitMsg(m, "削除しました。");
		back(m);
		assertNull(one("SELECT id FROM cntltbl WHERE code='message2'"));
		waitFor("list cleared", () -> "".equals(list.getValueAt(1, 1)));
		back(d);
	}
}
