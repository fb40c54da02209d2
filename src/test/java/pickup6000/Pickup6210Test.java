/*
 * Imports a Shift-JIS stafftbl CSV through the import screen after choosing the source folder and
 * the database file with the file chooser. With 全テーブル selected the run fails, leaving the old row
 * and the file in place. Picking stafftbl alone replaces the table with the CSV's row and removes
 * the file.
 */
package pickup6000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 6210 ＣＳＶデータ取込: the chosen table of the chosen database is replaced by its CSV from the chosen folder. */
class Pickup6210Test {

	@Test
	void importsChosenTable() throws Exception {
		freshDb();
		exec("INSERT INTO stafftbl (seq,name1) VALUES (1,'旧人')");
		File in = Files.createDirectories(dir.resolve("csvin")).toFile();
		File csv = new File(in, "stafftbl.csv");
		// The quoted text fields and a seq written as 2.0 show that quotes are stripped and the
		// number is kept as written.
		Files.write(csv.toPath(), ("id,seq,name1,name2,kana1,kana2,workgroup,driver,escort,adddate,uptdate,deldate\n"
				+ "7,2.0,\"佐藤\",\"花子\",\"サトウ\",\"ハナコ\",2,1,0,\"20240101\",\"\",\"\"\n").getBytes(Charset.forName("Shift-JIS")));

		JDialog dlg = open(() -> new Pickup6210(null, "ＣＳＶデータ取込(Pickup6210)", true), "Pickup6210");
		click(dlg, "入力元フォルダ");
		choose(in);
		click(dlg, "データベース");
		choose(dir.resolve("folderDB/pickup.sqlite").toFile());
		now(() -> { });
		// 全テーブル stops at the first missing CSV: nothing is imported and the files stay
		click(dlg, "移　入");
		now(() -> { });
		assertEquals("「全テーブル」の移入に失敗しました。", msg(dlg));
		assertEquals("旧人", one("SELECT group_concat(name1) FROM stafftbl"));
		assertTrue(csv.exists());
		@SuppressWarnings("unchecked")
		JComboBox<String> tables = find(dlg, JComboBox.class, c -> true);
		now(() -> tables.setSelectedItem("stafftbl"));
		click(dlg, "移　入");
		// The successful import ends with a reminder about the master trip settings, which ok()
		// answers before the table is read.
		assertEquals("マスタの便指定を確認してください。", ok());

		assertEquals(List.of(List.of("7", "2.0", "佐藤", "花子", "サトウ", "ハナコ", "2", "1", "0", "20240101")),
				rows("SELECT id,seq,name1,name2,kana1,kana2,workgroup,driver,escort,adddate FROM stafftbl"));
		assertFalse(csv.exists());
		click(dlg, "終　了");
	}
}
