/*
 * Holds the program's shared settings and state as public static fields, so every class reads and
 * writes one single copy: folder names, folder paths, the login id, the current place, service and
 * plan year-month, a program stack with its parameters, save lists and scheduling time values.
 * userPath and crlf are read from system properties when the class loads; the other paths start
 * null and hold a value only once something assigns them. Three private 24-entry tables are
 * reached only through chkPass1, chkPass2 and chkPass3, which use identical comparison logic
 * against different tables.
 */
package subroutine;

import java.util.ArrayList;

/****************************************************
 * 共通域定義
 *
 ***************************************************/
public class CommonArea {
	// ＯＳ名
	public static String osName = null;
	// 暗号化キー
	public static final String key = "bdca42316789wxyz";
	// 最大年月日
	public static final String maxymd = "32051203";
	// ログインユーザ
	public static String loginid = null;
	// ユーザフォルダパス
	public static String userPath = System.getProperty("user.dir");
	// DBフォルダパス
	public static String dtbsPath = null;
	// DBフォルダ名
	public static final String dtbsFold = "folderDB";
	// DBファイル名
	public static final String dtbsName = "pickup.sqlite";
	// PDFフォルダパス
	public static String pdfPath = null;
	// PDFフォルダ名
	public static final String pdfName = "folderPDF";
	// EXCELフォルダパス
	public static String excelPath = null;
	// EXCELフォルダ名
	public static final String excelName = "folderEXCEL";
	// LOGフォルダパス
	public static String logPath = null;
	// LOGフォルダ名
	public static final String logName = "folderLOG";
	// CSVフォルダパス
	public static String csvPath = null;
	// CSVフォルダ名
	public static final String csvName = "folderCSV";
	// SAVEフォルダパス
	public static String savePath = null;
	// SAVEフォルダ名
	public static final String saveName = "folderSAVE";
	// 改行コード
	public static String crlf = System.getProperty("line.separator");

	// 選択場所
	public static String place = "";
	// 選択サービス
	public static String service = "";
	// 選択計画年月
	public static int planyymm = 0;

	// プログラム階層
	public static int stackCnt = 0;
	// 呼出プログラム情報
	public static ArrayList<String> stackProg = new ArrayList<String>();
	// 呼出プログラムパラメータ情報
	public static ArrayList<String> stackPara = new ArrayList<String>();
	// 送り出し保存ファイル 保存名
	public static ArrayList<String> savname = new ArrayList<String>();
	// 送り出し保存ファイル 継続ピックアップチェック
	public static ArrayList<Integer> savpickup = new ArrayList<Integer>();

	// サービス種別
	public static int servkbn = 0;

	// 営業所→現場平均移動時間
	public static int movement = 0;
	// 指定時刻 営業所発始時刻
	public static int ftime = 0;

	// 営業所発 余裕時間
	public static int chktime11 = 0;
	/**
	 * The time settings come in groups of a chk value and a time value, with an extra idle value
	 * in the 12, 13, 21, 22 and 23 groups; all start at zero and, being public static, any class
	 * can change them.
	 */
	public static int time11 = 0;

	public static int chktime12 = 0;
	public static int time12 = 0;
	public static int idle12 = 0;

	public static int chktime13 = 0;
	public static int time13 = 0;
	public static int idle13 = 0;

	public static int chktime20 = 0;
	public static int time20 = 0;

	public static int chktime21 = 0;
	public static int time21 = 0;
	public static int idle21 = 0;

	public static int chktime22 = 0;
	public static int time22 = 0;
	public static int idle22 = 0;

	public static int chktime23 = 0;
	public static int time23 = 0;
	public static int idle23 = 0;

	// パスワード
	private static String[] strPass1 = { "zeQkc-7ehL3-51yMk", "ee2Tu-51yMk-oxYjc", "Ae3U6-oxYjc-tZ27W", "yeE5i-tZ27W-7ehL3"
			, "9eTdb-isUm1-4PeQL", "5ecP2-4PeQL-1Af3B", "Yekz8-1Af3B-maUwZ", "5e2Ts-maUwZ-isUm1", "2eHey-xPwk9-Y24Jq",
			"ieaec-Y24Jq-24HwP", "neua8-24HwP-GhwzU", "Ueq83-GhwzU-xPwk9", "zoQkc-7ehL3-51yMk", "eo2Tu-51yMk-oxYjc",
			"Ao3U6-oxYjc-tZ27W", "yoE5i-tZ27W-7ehL3", "9oTdb-isUm1-4PeQL", "5ocP2-4PeQL-1Af3B", "Yokz8-1Af3B-maUwZ",
			"5o2Ts-maUwZ-isUm1", "2oHey-xPwk9-Y24Jq", "ioaec-Y24Jq-24HwP", "noua8-24HwP-GhwzU", "Uoq83-GhwzU-xPwk9"
	};
	/**
	 * Same 24-entry layout as strPass1, read only by chkPass2.
	 */
	private static String[] strPass2 = { "zeQkc-7ehLA-tZ27A", "ee2Tu-51yMA-7ehLA", "Ae3U6-oxYjA-51yMA", "yeE5i-tZ27A-oxYjA"
			, "9eTdb-isUmA-maUwA", "5ecP2-4PeQA-isUmA", "Yekz8-1Af3A-4PeQA", "5e2Ts-maUwA-1Af3A", "2eHey-xPwkA-GhwzA",
			"ieaec-Y24JA-xPwkA", "neua8-24HwA-Y24JA", "Ueq83-GhwzA-24HwA", "zoQkc-7ehLA-tZ27A", "eo2Tu-51yMA-7ehLA",
			"Ao3U6-oxYjA-51yMA", "yoE5i-tZ27A-oxYjA", "9oTdb-isUmA-maUwA", "5ocP2-4PeQA-isUmA", "Yokz8-1Af3A-4PeQA",
			"5o2Ts-maUwA-1Af3A", "2oHey-xPwkA-GhwzA", "ioaec-Y24JA-xPwkA", "noua8-24HwA-Y24JA", "Uoq83-GhwzA-24HwA"
	};
	/**
	 * Same 24-entry layout as strPass1, read only by chkPass3.
	 */
	private static String[] strPass3 = { "zeQkc-7ehLQ-oxYjQ", "ee2Tu-51yMQ-tZ27Q", "Ae3U6-oxYjQ-7ehLQ", "yeE5i-tZ27Q-51yMQ"
			, "9eTdb-isUmQ-1Af3Q", "5ecP2-4PeQQ-maUwQ", "Yekz8-1Af3Q-isUmQ", "5e2Ts-maUwQ-4PeQQ", "2eHey-xPwkQ-24HwQ",
			"ieaec-Y24JQ-GhwzQ", "neua8-24HwQ-xPwkQ", "Ueq83-GhwzQ-Y24JQ", "zoQkc-7ehLQ-oxYjQ", "eo2Tu-51yMQ-tZ27Q",
			"Ao3U6-oxYjQ-7ehLQ", "yoE5i-tZ27Q-51yMQ", "9oTdb-isUmQ-1Af3Q", "5ocP2-4PeQQ-maUwQ", "Yokz8-1Af3Q-isUmQ",
			"5o2Ts-maUwQ-4PeQQ", "2oHey-xPwkQ-24HwQ", "ioaec-Y24JQ-GhwzQ", "noua8-24HwQ-xPwkQ", "Uoq83-GhwzQ-Y24JQ"
	};

	// パスワードチェック
	public static int chkPass1(String lnkpass, int lnkix1, int lnkix2) {
		// Hyphens are stripped from the input and from both table entries before comparing, so
		// "ab-cd" and "abcd" count as equal; the comparison is otherwise exact and case-sensitive,
		// and a null input throws NullPointerException.
		String wkpass = lnkpass.replace("-", "");
		// lnkix1 and lnkix2 must each lie in 0..23 because the table has 24 entries; any other
		// index throws ArrayIndexOutOfBoundsException before a comparison is made.
		String wkpass1 = CommonArea.strPass1[lnkix1].replace("-", "");
		String wkpass2 = CommonArea.strPass1[lnkix2].replace("-", "");
		// Returns 0 when the input matches either selected entry and 1 otherwise; passing the same
		// index twice just checks one entry.
		if (wkpass.equals(wkpass1)) {
			return (0);
		} else if (wkpass.equals(wkpass2)) {
			return (0);
		} else {
			return (1);
		}
	}

	// パスワードチェック
	public static int chkPass2(String lnkpass, int lnkix1, int lnkix2) {
		// Same steps as chkPass1, but the two entries come from strPass2.
		String wkpass = lnkpass.replace("-", "");
		String wkpass1 = CommonArea.strPass2[lnkix1].replace("-", "");
		String wkpass2 = CommonArea.strPass2[lnkix2].replace("-", "");
		if (wkpass.equals(wkpass1)) {
			return (0);
		} else if (wkpass.equals(wkpass2)) {
			return (0);
		} else {
			return (1);
		}
	}

	// パスワードチェック
	public static int chkPass3(String lnkpass, int lnkix1, int lnkix2) {
		// Same steps as chkPass1, but the two entries come from strPass3.
		String wkpass = lnkpass.replace("-", "");
		String wkpass1 = CommonArea.strPass3[lnkix1].replace("-", "");
		String wkpass2 = CommonArea.strPass3[lnkix2].replace("-", "");
		if (wkpass.equals(wkpass1)) {
			return (0);
		} else if (wkpass.equals(wkpass2)) {
			return (0);
		} else {
			return (1);
		}
	}

}
