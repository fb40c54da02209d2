package pickup8000;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

/**
 * Dialog that runs the bundled sqlite3 to vacuum and reindex the database.
 */
public class Pickup8030 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;

	// コンストラクタ
	public Pickup8030(JFrame f, String title, boolean model) {
		super(f, title, model);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		compDataBase();

		String msg = "データベースの圧縮が終了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// データベースの圧縮
	private void compDataBase() {
		
		// sqlite のパス名の設定
		String wkProg = "";
		// osName needs at least three characters or substring throws. An unmatched OS leaves
		// wkProg empty, so no program can be started and the exec fails.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			wkProg = CommonArea.userPath + "/sqlite/Windows/sqlite3";
		}
		if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			wkProg = CommonArea.userPath + "/sqlite/Mac/sqlite3";
		}
		if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			wkProg = CommonArea.userPath + "/sqlite/Linux/sqlite3";
		}
		
		String wkDtbs = CommonArea.dtbsPath + "/pickup.sqlite";
		
	    Runtime runtime = Runtime.getRuntime();

		String[] cmd1 = { wkProg, wkDtbs, "vacuum;" };
		String[] cmd2 = { wkProg, wkDtbs, "reindex;" };
		
		try {
			// Each command is waited for, so vacuum and reindex don't overlap and the completion
			// message follows both. Exec failures are ignored.
			runtime.exec(cmd1).waitFor();
			runtime.exec(cmd2).waitFor();
		} catch (IOException | InterruptedException e) {
		}
	}
}
