/*
 * Backs up the database file pickup.sqlite from CommonArea.dtbsPath into CommonArea.savePath,
 * under a name built from the current date and time. The constructor shows a wait cursor and runs
 * copyDataBase. It then reads the failed flag to choose between the error message and the
 * completion message. Before copying, the user is either told the backup name or asked whether to
 * replace a backup of the same name.
 */
package pickup8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

public class Pickup8010 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;
	/**
	 * Set by copyDataBase when opening, reading or writing throws; the constructor reads it
	 * afterwards to pick its message.
	 */
	private boolean failed = false;

	// コンストラクタ
	public Pickup8010(JFrame f, String title, boolean model) {
		super(f, title, model);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		copyDataBase();

		if (failed) {
			String err = "データベースの退避に失敗しました。";
			JOptionPane.showMessageDialog(null, err, "エラー", JOptionPane.ERROR_MESSAGE);
		} else {
			String msg = "データベースの退避が終了しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// データベースの退避
	private void copyDataBase() {

		byte[] buf = new byte[1024];
		int size;

		// 現在日付・時刻
		Date date = new Date();
		// The name pattern is yyMMdd-HHmm.bak, so backups made within the same minute share a name
		// and trigger the replace prompt.
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd");
		String nowDate = fmt.format(date);

		date = new Date();
		fmt = new SimpleDateFormat("HHmm");
		String nowTime = fmt.format(date);

		// 退避先フォルダーの作成
		File file = new File(CommonArea.savePath);
		if (!file.exists()) {
			file.mkdir();
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;

		// ファイル名の作成
		String infile = CommonArea.dtbsPath + "/pickup.sqlite";
		String otfile = CommonArea.savePath + "/" + nowDate + "-" + nowTime + ".bak";
		String svfile = nowDate + "-" + nowTime + ".bak";

		String s = "";
		file = new File(otfile);
		if (file.exists()) {
			String crlf = System.getProperty("line.separator");
			s = svfile + "はすでに退避しています。" + crlf + "置き換えますか！";
			int rtn = JOptionPane.showConfirmDialog(null, s, "確認", JOptionPane.YES_NO_OPTION);
			// 1 is JOptionPane.NO_OPTION, so answering No returns before any file is opened.
			if (rtn == 1) {
				return;
			}
		} else {
			s = svfile + " で退避します。";
			JOptionPane.showMessageDialog(null, s, "確認", JOptionPane.INFORMATION_MESSAGE);
		}

		try {

			fis = new FileInputStream(infile);
			// Opening the output truncates any existing backup even if the read later fails;
			// errors are printed and an error message replaces the completion message.
			fos = new FileOutputStream(otfile);

			while (true) {
				// Copies in 1024-byte chunks. read returns -1 at end of file, and only the size
				// bytes actually read are written, so a 2500-byte file goes across as 1024, 1024
				// and 452 bytes.
				size = fis.read(buf, 0, buf.length);
				if (size == -1) {
					break;
				}
				fos.write(buf, 0, size);
			}

		} catch (FileNotFoundException e) {

			failed = true;
			e.printStackTrace();

		} catch (IOException e) {

			failed = true;
			e.printStackTrace();

		} finally {
			
			try {
				
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
		}
	}
}
