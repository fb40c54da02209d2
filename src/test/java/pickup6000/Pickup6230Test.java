/*
 * Checks that the staff data import, in 新規 mode, replaces every earlier stafftbl row with the rows
 * of a chosen CSV. The test drives the import dialog the way a user would: choose the file, pick
 * the mode, start, confirm, and close the result window. It then reads stafftbl back and compares
 * it with the expected rows.
 */
package pickup6000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.io.File;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 6230 スタッフデータ取込 → 6231: the CSV's staff go into stafftbl (新規 replaces the earlier rows). */
class Pickup6230Test {

	@Test
	void importsStaffAsNew() throws Exception {
		freshDb();
		// This earlier row must be gone after the import, which shows that 新規 replaces the table
		// rather than adding to it.
		exec("INSERT INTO stafftbl (seq,name1,kana1) VALUES (1,'旧人','キュウジン')");
		// The second data line quotes every field, so the import has to strip the quotes the same
		// way it handles the plain first line.
		File f = Pickup6220Test.csv("staff.csv", Pickup6220Test.HEAD + "3,佐藤,花子,サトウ,ハナコ,介護職,可,\n"
				+ "\"4\",\"鈴木\",\"一郎\",\"スズキ\",\"イチロウ\",\"運転手\",\"不可\",\"可\"\n", "UTF-8");

		JDialog dlg = open(() -> new Pickup6230(null, "スタッフデータ取込(Pickup6230)", true), "Pickup6230");
		click(dlg, "参　照");
		choose(f);
		now(() -> button(dlg, "新規").setSelected(true));
		click(dlg, "開　始");
		answer("はい");
		assertEquals("取込が完了しました。", ok());
		click(Pickup6220Test.result("スタッフデータ取込"), "確　認");
		// Seq comes back as a real ("3.0"). In the first row 介護職 becomes workgroup 2 and 可 becomes
		// driver 1. In the second row 運転手 becomes 5, 不可 becomes driver 0, and 可 becomes escort 1.
		assertEquals(List.of(List.of("3.0", "佐藤", "花子", "サトウ", "ハナコ", "2", "1", "0"), List.of("4.0", "鈴木", "一郎", "スズキ", "イチロウ", "5", "0", "1")),
				rows("SELECT seq,name1,name2,kana1,kana2,workgroup,driver,escort FROM stafftbl ORDER BY seq"));
		click(dlg, "戻　る");
	}
}
