/*
 * Feeds user CSVs through the import screen and its result dialog. A valid file in 新規 mode leaves
 * only the CSV's user and converts its text fields into usertbl codes. A file with a bad sex value
 * and a short line, in 追加 mode, is reported line by line and leaves the table unchanged.
 */
package pickup6000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 6220 利用者データ取込 → 6221: the CSV's users go into usertbl; one bad line saves nothing. */
class Pickup6220Test {

	static final String HEAD = "姓,名,カナ姓,カナ名,...\n(header 2)\n";

	static File csv(String name, String text, String charset) throws Exception {
		File f = dir.resolve(name).toFile();
		Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
		return f;
	}

	/** The import's result screen (titled without the program id). */
	static JDialog result(String title) throws Exception {
		// A one-element array lets the lambda hand back the dialog it finds, because locals
		// captured by a lambda must be effectively final.
		JDialog[] d = new JDialog[1];
		waitFor("result", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					d[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		return d[0];
	}

	/**
	 * Set by run so that each test can close the import screen after dismissing the result dialog.
	 */
	private static JDialog main;

	/** Opens 6220, picks the file with 参照, chooses the mode and starts; returns the final message. */
	private static String run(File file, String mode) throws Exception {
		JDialog dlg = main = open(() -> new Pickup6220(null, "利用者データ取込(Pickup6220)", true), "Pickup6220");
		click(dlg, "参　照");
		choose(file);
		now(() -> button(dlg, mode).setSelected(true));
		click(dlg, "開　始");
		assertEquals("利用者データを取り込みします。！", answer("はい"));
		return ok();
	}

	@Test
	void importsUsersAsNew() throws Exception {
		freshDb();
		user("旧人", "キュウジン");
		File f = csv("user.csv", HEAD + "山田,太郎,ヤマダ,タロウ,20240401,,男性,19400101,123-4567,札幌市,北1条1-1,,011-123-4567,,要,,車椅子,朝は遅め,"
				+ "要介護１,09:30,,利用,,利用,,利用,,２便,10,3,5\n", "UTF-8");

		assertEquals("取込が完了しました。", run(f, "新規"));
		JDialog res = result("利用者データ取込");
		assertEquals("input = 3    output = 1", find(res, JLabel.class, l -> l.getText().startsWith("input")).getText());
		// Only one row remains, so 新規 removed the existing user. 09:30 becomes 9×60+30 = 570
		// minutes in servtime, 男性 becomes sex 1, and ２便 becomes pickupcnt 2.
		assertEquals(List.of(List.of("山田", "タロウ", "20240401", "1", "19400101", "1", "車椅子", "朝は遅め", "3", "570", "0", "1", "1", "1", "2", "10", "3", "5")),
				rows("SELECT name1,kana2,usestart,sex,birthday,telneed,remark,memo,level,servtime,tue,mon,wed,fri,pickupcnt,loadtime,"
						+ "meetgetting,sendgetting FROM usertbl"));
		click(res, "確　認");
		click(main, "戻　る");
		waitFor("closed", () -> !main.isShowing());
	}

	@Test
	void badLineSavesNothing() throws Exception {
		freshDb();
		user("旧人", "キュウジン");
		JDialog dlg = open(() -> new Pickup6220(null, "利用者データ取込(Pickup6220)", true), "Pickup6220");
		click(dlg, "開　始");
		// Starting with no file chosen only puts a prompt on the screen; this dialog is then
		// closed so that run opens a fresh one.
		waitFor("message", () -> find(dlg, JLabel.class, l -> "ファイル名を入力".equals(l.getText())) != null);
		click(dlg, "戻　る");
		waitFor("closed", () -> !dlg.isShowing());

		String ok = "山田,太郎,ヤマダ,タロウ,20240401,,男性,19400101,,札幌市,北1条1-1,,011-123-4567,,,,,,要介護１,09:30,,利用,,,,,,１便,10,3,5\n";
		File f = csv("user.csv", HEAD + ok + ok.replace("男性", "不明") + "山田,太郎\n", "UTF-8");
		assertEquals("エラーがありました。データの内容を見直してください。", run(f, "追加"));
		JDialog res = result("利用者データ取込");
		JTable errors = tables(res).get(0);
		assertEquals(2, errors.getRowCount());
		assertEquals("4", errors.getValueAt(0, 0));
		assertEquals("性別指定エラー", errors.getValueAt(0, 1));
		assertEquals("5", errors.getValueAt(1, 0));
		assertEquals("データ項目数　エラー", errors.getValueAt(1, 1));
		assertEquals("旧人", one("SELECT group_concat(name1) FROM usertbl"));
		click(res, "確　認");
		click(main, "戻　る");
		waitFor("closed", () -> !main.isShowing());
	}
}
