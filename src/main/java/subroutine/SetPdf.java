/*
 * Builds a PDF file path inside a folder, creating the folder when missing; the name is the report
 * title, an underscore, then either a yyyymmdd date or given weekday text.
 */
package subroutine;

import java.io.File;

/****************************************************
 * ＰＤＦファイル名編集
 *
 * 出力フォルダを作り、帳票名と日付（または曜日）からファイルのフルパスを返す。
 ***************************************************/
public class SetPdf {

	//------------------------------------------------------------------------------------------------------------------

	// 帳票名_yyyymmdd.pdf
	public String createPdf(String lnkfolder, String lnktitle, int lnkyy, int lnkmm, int lnkdd) {
		// Zero padding turns 2024, 5, 3 into "20240503", so the file ends in title_20240503.pdf.
		return createPdf(lnkfolder, lnktitle, String.format("%04d%02d%02d", lnkyy, lnkmm, lnkdd));
	}

	//------------------------------------------------------------------------------------------------------------------

	// 帳票名_曜日.pdf
	public String createPdf(String lnkfolder, String lnktitle, String lnkweekname) {
		File folder = new File(lnkfolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, lnktitle + "_" + lnkweekname + ".pdf").getPath();
	}
}
