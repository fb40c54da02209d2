/*
 * Appends one time-stamped line to a per-day file named pickup plus yyyyMMdd plus .log, in
 * CommonArea.logPath or, when that is null, userPath/logName. The folder is created when missing,
 * and an IOException is only printed.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/****************************************************
 * ログ出力
 *
 * folderLOG に日毎の .log ファイルを作り、時刻付きで１行追記する。
 ***************************************************/
public class LogWrite {

	//------------------------------------------------------------------------------------------------------------------

	public void logWrite(String strLog) {
		// logPath is set by Brivonia after the first LogWrite is created, so it is read here.
		String path = CommonArea.logPath;
		if (path == null) {
			path = CommonArea.userPath + "/" + CommonArea.logName;
		}
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// One Date feeds both the file name and the stamp, so a line written at midnight lands in
		// the file of the day its stamp shows.
		Date date = new Date();
		String filename = path + "/pickup" + new SimpleDateFormat("yyyyMMdd").format(date) + ".log";
		// Opened in append mode and closed after each line by the try block.
		try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename, true), StandardCharsets.UTF_8))) {
			pw.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date) + " " + strLog);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
