/*
 * Restores the database by copying a user-chosen .bak file from CommonArea.savePath over
 * pickup.sqlite in CommonArea.dtbsPath. The constructor picks the file through SelectFile and runs
 * copyDataBase. It then reads the copyFailed flag, which copyDataBase sets on any I/O exception,
 * to show either the error message or the completion message.
 */
package pickup8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Pickup8020 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;
	private JDialog jDialog;
	private File fileName = null;
	private boolean copyFailed = false;
	
	// コンストラクタ
	public Pickup8020(JFrame f, String title, boolean model) {
		super(f, title, model);
		
		String path = CommonArea.savePath;
		
		SelectFile selectFile = new SelectFile();
		
		fileName = null;
		// A null result means nothing was chosen, and the constructor then ends with no copy and
		// no message.
		fileName = selectFile.openFile(jDialog, path, "bak");
		if (fileName == null) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		copyDataBase();
		if (copyFailed) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(null, "データベースの復元に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
			return;
		}

		String msg = "データベースの復元が終了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// The program exits after a successful restore.
		System.exit(0);
	}

	// データベースの復元
	private void copyDataBase() {

		byte[] buf = new byte[1024];
		int size;

		FileInputStream fis = null;
		FileOutputStream fos = null;

		// ファイル名の作成
		String infile = fileName.toString();
		String otfile = CommonArea.dtbsPath + "/pickup.sqlite";

		try {

			fis = new FileInputStream(infile);
			// Opening the output truncates the live database file before any byte has been read
			// from the backup.
			fos = new FileOutputStream(otfile);

			while (true) {
				size = fis.read(buf, 0, buf.length);
				if (size == -1) {
					break;
				}
				fos.write(buf, 0, size);
			}

		} catch (FileNotFoundException e) {

			copyFailed = true;
			e.printStackTrace();

		} catch (IOException e) {

			copyFailed = true;
			e.printStackTrace();

		} finally {
			
			// Each stream is closed in its own try, so a failure while closing the input still
			// lets the output be closed.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
