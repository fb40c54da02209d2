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
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** 6110 ＣＳＶデータ作成: the chosen table of the chosen database is written as a Shift-JIS CSV into the chosen folder. */
class Pickup6110Test {

	@Test
	void exportsChosenTable() throws Exception {
		freshDb();
		int id = user("山田", "ヤマダ");
		// a quote in a text is doubled, a NULL text is written empty
		exec("UPDATE usertbl SET name2=NULL, kana2='ﾀﾛｳ\"' WHERE id=?", id);
		// The output folder exists before the screen opens, so the chooser can pick it.
		File out = Files.createDirectories(dir.resolve("folderCSV")).toFile();

		JDialog dlg = open(() -> new Pickup6110(null, "ＣＳＶデータ作成(Pickup6110)", true), "Pickup6110");
		click(dlg, "データベース");
		choose(dir.resolve("folderDB/pickup.sqlite").toFile());
		click(dlg, "出力先フォルダ");
		choose(out);
		now(() -> { });
		@SuppressWarnings("unchecked")
		JComboBox<String> tables = find(dlg, JComboBox.class, c -> true);
		// The combo lists the chosen database's tables, six for the schema freshDb creates.
		assertEquals(6, tables.getItemCount());
		now(() -> tables.setSelectedItem("usertbl"));
		click(dlg, "作　成");
		now(() -> { });

		assertEquals("「usertbl」を移出しました。", find(dlg, JLabel.class, l -> l.getText().startsWith("「")).getText());
		// Only the selected table is written, so no other table's file appears.
		assertFalse(new File(out, "stafftbl.csv").exists());
		List<String> lines = Files.readAllLines(new File(out, "usertbl.csv").toPath(), Charset.forName("Shift-JIS"));
		// One header line plus one line for the single user.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("id,name1,name2,kana1,kana2,usestart,useend,"), lines.get(0));
		// Texts are quoted and numbers are not: the NULL name2 becomes "", and ﾀﾛｳ" becomes
		// "ﾀﾛｳ""".
		assertTrue(lines.get(1).startsWith(id + ",\"山田\",\"\",\"ヤマダ\",\"ﾀﾛｳ\"\"\",20200101,0,"), lines.get(1));
		click(dlg, "終　了");
	}
}
