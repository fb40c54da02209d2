/*
 * Builds a one-day pickup and drop-off roster as an A4 PDF and then opens it with the desktop's
 * default application. init records the target yyyymmdd date and the mode, reads the office name,
 * and calls dataSet. dataSet opens the document through fileOpen, runs SQLite queries, and fills
 * shared per-trip tables (three trip slots of twenty rows each) one car at a time. When the car id
 * changes, and once more after the last record, the filled tables are measured against the page
 * space left in posy and passed to printBody, printSend or printRest, which draw rows downward and
 * lower posy; printHead starts a page by setting posy to 800. Mode "M" prints pickup trips 11 to
 * 13, then users with no trip, then users on leave, while mode "S" prints drop-off trips 21 to 23
 * and then trip code 20 as a separate block.
 */
package pickup2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupJoin;
import dbaccess.DbStaff;
import dbaccess.DbUserJoin;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

/*
 * 送迎表作成
 */
public class Pickup2112 {
	/**
	 * Passed to every readSequential, readNext and closeDB call; the log strings use their own
	 * literal prefix instead.
	 */
	private final String programname = "Pickup2112"; // プログラム名
	/**
	 * Shared by every query builder, including getCarname and getStaffname, so each builder resets
	 * it to "" before appending.
	 */
	private String sqlQuery;

	/**
	 * Set only in printRest, to the index of the last non-zero user id in a slot plus one, which
	 * gives the number of rows to print.
	 */
	private int reccnt = 0; // レコード件数
	/**
	 * Vertical position in PDF points, counted up from the bottom of the page; it is the top edge
	 * of the next row. printHead sets it to 800 and each printed row lowers it by 12.
	 */
	private int posy = 0; // 印刷ポジション
	/**
	 * Report date as a yyyymmdd integer; it is pasted straight into the SQL text and split into
	 * parts by fileOpen.
	 */
	private int savdate = 0; // 作成日付
	/**
	 * "M" runs the pickup branch of dataSet and "S" runs the drop-off branch; with any other value
	 * neither branch runs.
	 */
	private String savmode = ""; // 作成モード
	/**
	 * Read only by printHead, where it is placed in front of the formatted year.
	 */
	private String savgen = ""; // 元号
	private int savyy = 0; // 年
	private int savmm = 0; // 月
	private int savdd = 0; // 日
	/**
	 * Calendar.DAY_OF_WEEK of the report date, 1 for Sunday through 7 for Saturday; it indexes
	 * weekname and picks the weekday column in the no-trip query.
	 */
	private int savweek = 0; // 曜日

	// ヘッダテーブル
	private int[] tblcarid = new int[3]; // (ﾍｯﾀﾞ)車ID
	/**
	 * Each header array holds one value per trip slot. dataSet maps pickup codes 11 and 21 to slot
	 * 0, 12 and 22 to slot 1, and 13 and 23 to slot 2; printSend reads only slot 0.
	 */
	private int[] tbldriver = new int[3]; // (ﾍｯﾀﾞ)運転手ID
	private int[] tblescort = new int[3]; // (ﾍｯﾀﾞ)添乗員ID
	private int[] tblstime = new int[3]; // (ﾍｯﾀﾞ)出発時間
	private int[] tbletime = new int[3]; // (ﾍｯﾀﾞ)帰着時間
	private int[] tblpickup = new int[3]; // (ﾍｯﾀﾞ)区分
	/**
	 * A code read by the print methods as tens equals order and units equals sub-sequence, printed
	 * as "2" for 20 and "2-3" for 23.
	 */
	private int[] tblorder = new int[3]; // (ﾍｯﾀﾞ)順番

	// ボディテーブル
	private int[][] tbluserid = new int[3][20]; // (ﾎﾞﾃﾞｨ)利用者ID
	/**
	 * Body arrays are indexed [trip slot][row]; the print loops always scan all 20 rows of a slot.
	 */
	private String[][] tblname = new String[3][20]; // (ﾎﾞﾃﾞｨ)利用者名
	private String[][] tbladdr = new String[3][20]; // (ﾎﾞﾃﾞｨ)住所
	private String[][] tbltel = new String[3][20]; // (ﾎﾞﾃﾞｨ)TEL
	private String[][] tbltelpartner = new String[3][20]; // (ﾎﾞﾃﾞｨ)パートナーTEL
	private String[][] tbllevel = new String[3][20]; // (ﾎﾞﾃﾞｨ)要介護度
	private String[][] tblmemo = new String[3][20]; // (ﾎﾞﾃﾞｨ)メモ
	/**
	 * printBody and printSend skip a row whose time is 0, and skip a whole trip when the time in
	 * its first row is 0.
	 */
	private int[][] tbltime = new int[3][20]; // (ﾎﾞﾃﾞｨ)時間
	/**
	 * Filled from atime only in mode "S"; printed right-aligned in the last column when non-zero.
	 */
	private int[][] tblarrival = new int[3][20]; // (ﾎﾞﾃﾞｨ)乗車降車時間

	// 曜日名
	private final String[] weekname = { "", "(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)" };

	/**
	 * Today's system date as yyyymmdd; the no-trip and leave sections skip users whose usestart
	 * lies after it or whose useend lies before it.
	 */
	private int nowdate = 0; // 本日日付
	private int nowyy = 0; // (本日)年
	private int nowmm = 0; // (本日)月
	private int nowdd = 0; // (本日)日

	/**
	 * Printed right-aligned in the page header; readCntl sets it to "" when no control row comes
	 * back.
	 */
	private String planame = null; // 事業所名
	

	// 作成ファイル名
	private String filename = "";

	// クラスof クラス変数
	private CnSQLite cnSQLite;
	/**
	 * Each Db helper is created anew in readCntl or dataSet and closed in that method's finally
	 * block.
	 */
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbUserJoin dbUserJoin;
	private DbCancelJoin dbCancelJoin;
	private DbStaff dbStaff;
	private DbCars dbCars;

	/**
	 * A null value returned by readSequential or readNext ends the matching read loop.
	 */
	private ResultSet rsCntl;
	private ResultSet rsPickupJoin;
	private ResultSet rsUserJoin;
	private ResultSet rsCancelJoin;
	private ResultSet rsStaff;
	private ResultSet rsCars;

	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	private SetPdf setPdf = new SetPdf();
	/**
	 * Pads numbers to at least two digits: month 3 becomes "03", and a four-digit year keeps its
	 * four digits.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	/**
	 * Its checkCharacter and getDivstring results supply the address and memo text that goes into
	 * the fixed-width columns.
	 */
	private CountCharacter countCharacter = new CountCharacter();

	/**
	 * Created by fileOpen, drawn into by the print methods through writer.getDirectContent, and
	 * finished by fileClose.
	 */
	private Document doc;
	private PdfWriter writer;
	
	// 定数
	private final int eopheight = 50;
		
	// 処理区分-->M:迎送
	// -->S送りのみ
	public void init(int pdate, String pmode) {

		// ----------------------------------------
		// 年月日(system)の取得
		// ----------------------------------------
		Calendar cal = Calendar.getInstance(); // カレンダーの取得
		// The date parts are packed as year*10000 + month*100 + day, so the result can be compared
		// with the yyyymmdd integers stored in usestart and useend.
		nowyy = cal.get(Calendar.YEAR);
		nowmm = cal.get(Calendar.MONTH) + 1; // Januaryを"0"としているため
		nowdd = cal.get(Calendar.DATE);
		nowdate = nowyy * 10000 + nowmm * 100 + nowdd;

		// These two fields are stored before readCntl and dataSet run, because both methods and
		// the print methods read the fields instead of parameters. readCntl has to run before
		// dataSet, because printHead prints planame.
		savdate = pdate;
		savmode = pmode;

		// 事業所名取得
		readCntl();

		// PDF出力
		dataSet();

		// ファイルクローズ
		if (savmode.equals("S")) {
		// Only mode "S" adds a page break before the document is closed.
		doc.newPage();
		}
		// This close also runs when writer is null, because fileOpen creates doc before it tries
		// to create the writer.
		fileClose();		

		// A null writer means fileOpen could not create the output, so there is no file to open.
		if (writer == null) {
			return;
		}

		try {
			// PDFファイルオープン(Acrob起動)
			Desktop desktop = Desktop.getDesktop();
			// Desktop.open hands the file to the operating system's default application for PDF
			// files; a failure is only logged.
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			// Every handler in this class logs "Pickup2112=", the line number of the top stack
			// frame, the exception class and its message, then prints the stack trace and carries
			// on.
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
	}

	/**
	 * CNTLマスタ読込
	 * 
	 */
	private void readCntl() {
		// コネクション設定処理
		try {
			// コネクションオブジェクトの生成
			cnSQLite = new CnSQLite();

			// インスタンス生成
			dbCntl = new DbCntl();
			// Cleared so a result set from an earlier call is never read by mistake.
			rsCntl = null;

			// CNTLテーブル検索
			sqlQuery = "";
			// Asks for stritem09 of the control row whose code is 'COP'; only the current row of
			// the result is read.
			sqlQuery += " SELECT";
			sqlQuery += " stritem09";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			// A null result set means there was no matching row, so the header shows an empty
			// office name.
			if (rsCntl != null) {
				planame = rsCntl.getString("stritem09");
			} else {
				planame =  "";
			}
		} catch (Exception e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbCntl.closeDB(programname);
			// Runs whether or not the read succeeded; the helper is closed first, then the
			// connection.
			cnSQLite.closeCN();
		}
	}

	/**************************************************************************
	 * ＦＩＬＥ　ＯＰＥＮ
	 * 
	 * 
	 * @param lnkdate
	 *            :出力対象年月日
	 * @return String : ファイル名
	 **************************************************************************/

	private String fileOpen(int lnkdate) {

		// 年月日取出
		Calendar cal = Calendar.getInstance(); // カレンダーの取得

		// Splits yyyymmdd by division: the integer divided by 10000 gives the year, the remainder
		// mod 10000 divided by 100 gives the month, and the last two digits give the day.
		savyy = lnkdate / 10000;
		savmm = lnkdate % 10000 / 100;
		savdd = lnkdate % 100;
		// Calendar months count from 0, so the month is lowered by 1. The date is set only so that
		// the weekday can be read back.
		cal.set(savyy, savmm - 1, savdd);

		// 曜日算出
		savweek = cal.get(Calendar.DAY_OF_WEEK);

		// ファイル名設定
		final String wrkfolder = CommonArea.pdfPath; // PDFフォルダ取出
		// setPdf.createPdf builds the path from the PDF folder, the title and the date parts. This
		// local variable hides the field, which dataSet sets from the return value.
		String filename = setPdf.createPdf(wrkfolder, "送迎表", savyy, savmm, savdd);

		// A4 portrait measures 595 by 842 points; every drawing coordinate in the print methods
		// assumes this size.
		doc = new Document(PageSize.A4);
		posy = 0; // 帳票ごとに0へ戻す（最初の便の前にヘッダを印字させる）

		writer = null;
		try {
			// If the output stream cannot be opened, writer stays null, and no report is
			// printed or opened.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		// 文書オープン
		doc.open();

		// dataSet stores this path in the field, and init later passes it to Desktop.open.
		return filename;
	}

	/**************************************************************************
	 * ＦＩＬＥ　ＣＬＯＳＥ
	 **************************************************************************/

	private void fileClose() {
		// Closing the document writes out the finished PDF, so it has to happen before init opens
		// the file.
		doc.close();
	}

	/**************************************************************************
	 * データセット
	 **************************************************************************/

	private void dataSet() {
		// ix1 selects the trip slot and ix2 the row within that slot for the record being stored.
		int ix1 = 0; // INDEX1
		int ix2 = 0; // INDEX2

		// Number of stored rows per trip slot; it feeds only the page-fit height estimate, not the
		// print loops.
		int[] linecnt = new int[3]; // 明細行カウント
		int[] height = new int[3]; // 明細行サイズ
		// Space that would remain below the block: posy minus the estimated height. A value under
		// eopheight forces a new page.
		int blank = 0; // 残り空白サイズ
		// Stays true until the first car break prints the page header; after that, headers come
		// only from page overflow.
		boolean swHead = true; // ヘッダスイッチ

		// Zero means no record has been read yet, so the first record never triggers a car break.
		int oldcarid = 0;
		int oldpickup = 0;

		// 帳票印刷処理
		try {
			// コネクションオブジェクトの生成
			cnSQLite = new CnSQLite();

			// インスタンス生成
			dbPickupJoin = new DbPickupJoin();
			dbUserJoin = new DbUserJoin();
			dbCancelJoin = new DbCancelJoin();
			dbStaff = new DbStaff();
			dbCars = new DbCars();

			rsPickupJoin = null;
			rsUserJoin = null;
			rsCancelJoin = null;
			rsStaff = null;
			rsCars = null;

			// Returning here still passes through the finally block, which closes every helper and
			// the connection.
			filename = fileOpen(savdate);
			if (writer == null) {
				return;
			}

			// モードの判定
			if (savmode.equals("M")) { // 迎送指定
				// Sets every string slot to "" so that the equals calls in the print methods never
				// meet a null.
				clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

				// 1.送迎予定データ読込み
				swHead = true;

				// Selects trip rows for savdate with pickup codes 11 to 13 whose user has an empty
				// deldate, joined to the trip head, the user, the care-level label and the car.
				// Sorting by car number, pickup, time and id keeps each car's trips together and
				// each trip's rows in time order.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,headid,userid,time";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + savdate;
				sqlQuery += "  AND pickup IN(11,12,13)";
				sqlQuery += "  )";
				sqlQuery += " AND userid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  usertbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      deldate = ''";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
				sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
				sqlQuery += ",user.remark AS remark,user.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time,pickupbody.id";
				// 読込み実行
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

				// 変数クリア
				oldcarid = 0;
				oldpickup = 0;

				// ﾃｰﾌﾞﾙｸﾘｱ
				ix1 = 0;
				ix2 = 0;

				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0; // 明細行カウント
					height[i] = 0; // 明細行サイズ
				}

				// Each pass stores one record; readNext returns null after the last record, which
				// ends the loop.
				while (rsPickupJoin != null) {

					// -----------------------------
					// 車が変わったとき
					// -----------------------------

					int newcarid = rsPickupJoin.getInt("carid");
					int newpickup = rsPickupJoin.getInt("pickup");

					// The break runs only between two records with different car ids, so the
					// tables always hold exactly one car.
					if (oldcarid != 0) {
						if (newcarid != oldcarid) {
							// ヘッダ印刷
							if (swHead) {
								// Prints the header once, at the first car break, so that posy
								// starts at 800 before the first block is measured.
								printHead("M");
								swHead = false;
							}

							// 明細行のサイズを算出
							if (linecnt[0] != 0) {
								// Slot 0 adds two 12-point rows (car bar and trip header) and
								// slots 1 and 2 add one header row plus a 6-point gap. For counts
								// 3, 2 and 0 the heights are 60, 42 and 0.
								height[0] = (linecnt[0] + 2) * 12;
							}
							if (linecnt[1] != 0) {
								height[1] = (linecnt[1] + 1) * 12 + 6;
							}
							if (linecnt[2] != 0) {
								height[2] = (linecnt[2] + 1) * 12 + 6;
							}

							// 残り空白サイズを算出
							blank = posy - (height[0] + height[1] + height[2]);
							if (blank < eopheight) {
								doc.newPage();
								printHead("M");
							}

							// 明細行印刷
							printBody();

							// ﾃｰﾌﾞﾙｸﾘｱ
							ix1 = 0;
							ix2 = 0;

							for (int i = 0; i < 3; i++) {
								linecnt[i] = 0; // 明細行カウント
								height[i] = 0; // 明細行サイズ
							}

							// Clears the tables after printing so that rows left over from the
							// previous car cannot show up under the new car.
							clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ
						}
					}

					// ﾃｰﾌﾞﾙにデータをセット
					switch (rsPickupJoin.getInt("pickup")) {
					case 11:
						ix1 = 0;
						break;
					case 12:
						ix1 = 1;
						break;
					case 13:
						ix1 = 2;
						break;
					}

					// Rows arrive sorted by pickup within each car, so a change of pickup code
					// starts the new trip's slot at row 0.
					if (newpickup != oldpickup) {
						ix2 = 0;
					}

					// Every record rewrites its slot's header values, so the last record read for
					// a trip supplies the values that get printed.
					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");

					tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
					// Name parts are joined without a separator.
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");

					// Remark and memo are joined with a full-width space, and printBody shows only
					// the first piece returned by getDivstring.
					tblmemo[ix1][ix2] = rsPickupJoin.getString("remark") + "　" + rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] = rsPickupJoin.getInt("time");
					// Pickup trips carry no arrival time, so the last column stays blank in this
					// mode.
					tblarrival[ix1][ix2] = 0;

					// 車IDを避難
					oldcarid = newcarid;
					oldpickup = newpickup;

					// ｲﾝｸﾘﾒﾝﾄ
					ix2++;
					// Counted per slot, for the height estimate of the next break.
					linecnt[ix1]++;

					rsPickupJoin = dbPickupJoin.readNext(programname);

				}

				// 未出力明細行がある場合ブレイク処理実行
				if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

					// 明細行のサイズを算出
					if (linecnt[0] != 0) {
						height[0] = (linecnt[0] + 2) * 12;
					}
					if (linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}
					if (linecnt[2] != 0) {
						height[2] = (linecnt[2] + 1) * 12 + 6;
					}

					// 残り空白サイズを算出
					blank = posy - (height[0] + height[1] + height[2]);
					if (blank < eopheight) {
						doc.newPage();
						printHead("M");
					}

					// 明細行印刷
					printBody();

				}

				// ﾃｰﾌﾞﾙｸﾘｱ
				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0; // 明細行カウント
					height[i] = 0; // 明細行サイズ
				}

				// Empties all slots before the no-trip and leave lists reuse them.
				clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

				// 2.送迎なし利用者読込み

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " user AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2,kana1,kana2,usestart,useend,address,tel,telpartner,level,remark,memo";
				sqlQuery += ",pickupcnt,loadtime";
				sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
				sqlQuery += " FROM";
				sqlQuery += " usertbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND id NOT IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT userid FROM pickupbodytbl WHERE headid IN(SELECT id FROM pickupheadtbl WHERE date = "
						+ savdate + " AND pickup in(11,12,13))";
				sqlQuery += "  UNION ALL";
				sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
				sqlQuery += "  UNION ALL";
				sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
				sqlQuery += ",user.usestart AS usestart,user.useend AS useend";
				sqlQuery += ",user.address AS address,user.tel AS tel,user.telpartner AS telpartner";
				sqlQuery += ",user.level AS level,user.remark AS remark,user.memo AS memo";
				sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed";
				sqlQuery += ",user.thu AS thu,user.fri AS fri,user.sat AS sat";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " user";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
				sqlQuery += "  WHERE";

				// Adds a filter on the weekday flag column for savweek. Because DAY_OF_WEEK is
				// always 1 to 7, one case always completes the WHERE clause.
				switch (savweek) {
				case 1: // 日曜日
					sqlQuery += "      sun = 1";
					break;
				case 2: // 月曜日
					sqlQuery += "      mon = 1";
					break;
				case 3: // 火曜日
					sqlQuery += "      tue = 1";
					break;
				case 4: // 水曜日
					sqlQuery += "      wed = 1";
					break;
				case 5: // 木曜日
					sqlQuery += "      thu = 1";
					break;
				case 6: // 金曜日
					sqlQuery += "      fri = 1";
					break;
				case 7: // 土曜日
					sqlQuery += "      sat = 1";
					break;
				}

				sqlQuery += " ORDER BY";
				sqlQuery += " user.kana1,user.kana2,user.pickupcnt,user.loadtime,user.address";

				// 読込み実行
				rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);

				// ﾃｰﾌﾞﾙｸﾘｱ
				ix1 = 0;
				ix2 = 0;

				while (rsUserJoin != null) {

					boolean swSkip = false;

					// A usestart or useend of 0 counts as open-ended. Otherwise the user is
					// skipped before the start date or after the end date, measured against
					// today's date rather than savdate.
					if (rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > nowdate)
						swSkip = true;
					if (rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < nowdate)
						swSkip = true;

					if (!swSkip) {
						// ﾃｰﾌﾞﾙにデータをセット
						tblcarid[ix1] = 0;
						tbldriver[ix1] = 0;
						tblescort[ix1] = 0;
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
						tblpickup[ix1] = 0;
						tblorder[ix1] = 0;

						tbluserid[ix1][ix2] = rsUserJoin.getInt("id");
						tblname[ix1][ix2] = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
						tbladdr[ix1][ix2] = rsUserJoin.getString("address");
						tbltel[ix1][ix2] = rsUserJoin.getString("tel");
						tbltelpartner[ix1][ix2] = rsUserJoin.getString("telpartner");
						tbllevel[ix1][ix2] = rsUserJoin.getString("levelmark");

						tblmemo[ix1][ix2] = rsUserJoin.getString("remark") + "　" + rsUserJoin.getString("memo");
						tbltime[ix1][ix2] = 0;
						tblarrival[ix1][ix2] = 0;

						// ｲﾝｸﾘﾒﾝﾄ
						ix2++;

						// 20行に達した場合ループを抜ける
						if (ix2 == 20)
							break;

						// The count is incremented after the 20-row check, so a stop after the
						// twentieth stored row leaves linecnt[0] at 19; printRest counts rows from
						// tbluserid instead.
						linecnt[ix1]++;

					}

					// 次レコード読込
					rsUserJoin = dbUserJoin.readNext(programname);
				}

				// 3.休みデータ読込み

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " cancel AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += "  (";
				// Kind 2 rows swap datefrom and date in the select list so that both halves of the
				// UNION ALL line up, and cancel.date then holds the matching day for both kinds.
				sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
				sqlQuery += "  WHERE deldate = '' AND kind = 2 AND datefrom = " + savdate;
				sqlQuery += "  UNION ALL";
				sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
				sqlQuery += "  WHERE deldate = '' AND kind = 3 AND date = " + savdate;
				sqlQuery += "  )";
				sqlQuery += " WHERE";
				sqlQuery += "     userid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  usertbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      deldate = ''";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " cancel.userid AS userid,cancel.date AS date";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.usestart AS usestart,user.useend AS useend";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " cancel";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
				sqlQuery += " ORDER BY";
				sqlQuery += " user.kana1,user.kana2";
				// 読込み実行
				rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

				// ﾃｰﾌﾞﾙｸﾘｱ
				ix1 = 1;
				ix2 = 0;

				while (rsCancelJoin != null) {

					boolean swSkip = false;

					if (rsCancelJoin.getInt("usestart") != 0 && rsCancelJoin.getInt("usestart") > nowdate)
						swSkip = true;
					if (rsCancelJoin.getInt("useend") != 0 && rsCancelJoin.getInt("useend") < nowdate)
						swSkip = true;

					if (!swSkip) {
						// ﾃｰﾌﾞﾙにデータをセット
						tblcarid[ix1] = 0;
						tbldriver[ix1] = 0;
						tblescort[ix1] = 0;
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
						tblpickup[ix1] = 0;
						tblorder[ix1] = 0;

						tbluserid[ix1][ix2] = rsCancelJoin.getInt("userid");
						tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2");
						tbladdr[ix1][ix2] = rsCancelJoin.getString("address");
						tbltel[ix1][ix2] = rsCancelJoin.getString("tel");
						tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner");
						tbllevel[ix1][ix2] = rsCancelJoin.getString("levelmark");

						// Leave rows print no memo text.
						tblmemo[ix1][ix2] = "";
						tbltime[ix1][ix2] = 0;
						tblarrival[ix1][ix2] = 0;

						// ｲﾝｸﾘﾒﾝﾄ
						ix2++;

						// 20行に達した場合ループを抜ける
						if (ix2 == 20)
							break;

						linecnt[ix1]++;

					}

					// 次レコード読込
					rsCancelJoin = dbCancelJoin.readNext(programname);
				}

				// Only slots 0 and 1 were filled, so the estimate leaves out slot 2. The formulas
				// match those used for trips, and the printRest headings take their places.
				if (linecnt[0] != 0 || linecnt[1] != 0) {

					// 明細行のサイズを算出
					if (linecnt[0] != 0) {
						height[0] = (linecnt[0] + 2) * 12;
					}
					if (linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}

					// 残り空白サイズを算出
					blank = posy - (height[0] + height[1]);
					if (blank < eopheight) {
						doc.newPage();
						printHead("M");
					}

					// 明細行印刷
					printRest();

				}

			}

			// Drop-off mode reuses the shared tables and the same break logic as mode "M", but
			// reads atime and uses the codes 21 to 23 and 20.
			if (savmode.equals("S")) { // 送りのみ

				clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

				// The header is printed at the first car break, as in mode "M".
				swHead = true;
				// 1.送迎予定データ読込み
				sqlQuery = "";
				// Same shape as the pickup query, but for trip codes 21 to 23, with the arrival
				// time atime added.
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid,time,atime";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + savdate;
				sqlQuery += "  AND pickup IN(21,22,23)";
				sqlQuery += "  )";
				sqlQuery += " AND userid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  usertbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      deldate = ''";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.atime AS atime";
				sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
				sqlQuery += ",user.remark AS remark,user.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				// There is no id tie-breaker here, so rows with the same car, pickup and time come
				// back in whatever order SQLite returns them.
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";
				// 読込み実行
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

				// 変数クリア
				oldcarid = 0;
				oldpickup = 0;

				// ﾃｰﾌﾞﾙｸﾘｱ
				ix1 = 0;
				ix2 = 0;

				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0; // 明細行カウント
					height[i] = 0; // 明細行サイズ
				}

				// Same break, store and read-next cycle as the pickup loop above, with headers
				// printed as "S".
				while (rsPickupJoin != null) {

					// -----------------------------
					// 車が変わったとき
					// -----------------------------

					int newcarid = rsPickupJoin.getInt("carid");
					int newpickup = rsPickupJoin.getInt("pickup");

					if (oldcarid != 0) {
						if (newcarid != oldcarid) {
							// ヘッダ印刷
							if (swHead) {
								printHead("S");
								swHead = false;
							}
							// 明細行のサイズを算出
							if (linecnt[0] != 0) {
								height[0] = (linecnt[0] + 2) * 12;
							}
							if (linecnt[1] != 0) {
								height[1] = (linecnt[1] + 1) * 12 + 6;
							}
							if (linecnt[2] != 0) {
								height[2] = (linecnt[2] + 1) * 12 + 6;
							}

							// 残り空白サイズを算出
							blank = posy - (height[0] + height[1] + height[2]);
							if (blank < eopheight) {
								doc.newPage();
								printHead("S");
							}

							// 明細行印刷
							printBody();

							// ﾃｰﾌﾞﾙｸﾘｱ
							ix1 = 0;
							ix2 = 0;

							for (int i = 0; i < 3; i++) {
								linecnt[i] = 0; // 明細行カウント
								height[i] = 0; // 明細行サイズ
							}

							clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

						}
					}

					// ﾃｰﾌﾞﾙにデータをセット
					switch (rsPickupJoin.getInt("pickup")) {
					// Drop-off codes 21, 22 and 23 map to slots 0, 1 and 2.
					case 21:
						ix1 = 0;
						break;
					case 22:
						ix1 = 1;
						break;
					case 23:
						ix1 = 2;
						break;
					}

					if (newpickup != oldpickup) {
						ix2 = 0;
					}

					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");

					tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");

					tblmemo[ix1][ix2] = rsPickupJoin.getString("remark") + "　" + rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] = rsPickupJoin.getInt("time");
					// Drop-off rows carry atime, which printBody prints right-aligned in the last
					// column.
					tblarrival[ix1][ix2] = rsPickupJoin.getInt("atime");

					// 車IDを避難
					oldcarid = newcarid;
					oldpickup = newpickup;

					// ｲﾝｸﾘﾒﾝﾄ
					ix2++;
					linecnt[ix1]++;

					rsPickupJoin = dbPickupJoin.readNext(programname);

				}

				// 未出力明細行がある場合ブレイク処理実行
				if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

					// 明細行のサイズを算出
					if (linecnt[0] != 0) {
						// The trip-slot heights use the same formulas as the pickup section.
						height[0] = (linecnt[0] + 2) * 12;
					}
					if (linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}
					if (linecnt[2] != 0) {
						height[2] = (linecnt[2] + 1) * 12 + 6;
					}

					// 残り空白サイズを算出
					blank = posy - (height[0] + height[1] + height[2]);
					if (blank < eopheight) {
						doc.newPage();
						printHead("S");
					}

					// 明細行印刷
					printBody();

				}

				// 2.支援送り予定データ読込み

				clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

				// Selects rows for trip code 20 on savdate with the same joins, printed by
				// printSend under its own heading.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid,time,atime";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + savdate;
				sqlQuery += "  AND pickup IN(20)";
				sqlQuery += "  )";
				sqlQuery += " AND userid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  usertbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      deldate = ''";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.atime AS atime";
				sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
				sqlQuery += ",user.remark AS remark,user.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";
				// 読込み実行
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

				// 変数クリア
				oldcarid = 0;

				// ﾃｰﾌﾞﾙｸﾘｱ
				ix1 = 0;
				ix2 = 0;

				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0; // 明細行カウント
					height[i] = 0; // 明細行サイズ
				}

				while (rsPickupJoin != null) { // WHILE--------------------------------

					// -----------------------------
					// 車が変わったとき
					// -----------------------------

					int newcarid = rsPickupJoin.getInt("carid");

					// This loop has no header switch; a header appears only through the
					// page-overflow check, which always fires while posy is still 0.
					if (oldcarid != 0) {
						if (newcarid != oldcarid) {
							// 明細行のサイズを算出
							if (linecnt[0] != 0) {
								// Only slot 0 receives rows in this loop, so heights 1 and 2 stay
								// 0.
								height[0] = (linecnt[0] + 2) * 12;
							}
							if (linecnt[1] != 0) {
								height[1] = (linecnt[1] + 1) * 12 + 6;
							}
							if (linecnt[2] != 0) {
								height[2] = (linecnt[2] + 1) * 12 + 6;
							}

							// 残り空白サイズを算出
							blank = posy - (height[0] + height[1] + height[2]);
							if (blank < eopheight) {
								doc.newPage();
								printHead("S");
							}

							// 明細行印刷
							printSend();

							// ﾃｰﾌﾞﾙｸﾘｱ
							ix1 = 0;
							ix2 = 0;

							for (int i = 0; i < 3; i++) {
								linecnt[i] = 0; // 明細行カウント
								height[i] = 0; // 明細行サイズ
							}

							clearTable(); // ﾃｰﾌﾞﾙｸﾘｱ

						}
					}

					// ﾃｰﾌﾞﾙにデータをセット

					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					// As in the other loops, the last record of the car supplies the header values
					// that printSend shows.
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");

					tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");

					tblmemo[ix1][ix2] = rsPickupJoin.getString("remark") + "　" + rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] = rsPickupJoin.getInt("time");
					tblarrival[ix1][ix2] = rsPickupJoin.getInt("atime");

					// 車IDを避難
					oldcarid = newcarid;

					// ｲﾝｸﾘﾒﾝﾄ
					ix2++;
					// Counted for the final height estimate below.
					linecnt[ix1]++;

					rsPickupJoin = dbPickupJoin.readNext(programname);

				} // WHILE------------------------------------

				// 未出力明細行がある場合ブレイク処理実行
				if (linecnt[0] != 0) {

					// 明細行のサイズを算出
					if (linecnt[0] != 0) {
						// Only slot 0 was filled, so the estimate covers it alone.
						height[0] = (linecnt[0] + 2) * 12;
					}

					// 残り空白サイズを算出
					blank = posy - (height[0]);
					if (blank < eopheight) {
						doc.newPage();
						printHead("S");
					}

					// 明細行印刷
					printSend();

				}

			} // 送りのみ if end **************************************

		} catch (Exception e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			// Any exception thrown while building the roster ends dataSet here, and init then
			// closes and opens whatever was written so far.
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbPickupJoin.closeDB(programname);
			// All five helpers are closed even if only some of them were used; the connection is
			// closed last.
			dbUserJoin.closeDB(programname);
			dbCancelJoin.closeDB(programname);
			dbStaff.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/*
	 * ＴＡＢＬＥクリア
	 */

	private void clearTable() {
		// Numbers are reset to 0 because the print methods treat 0 as an empty row or trip, and
		// strings to "" because they call equals on them.
		for (int i = 0; i < 3; i++) {
			// ﾃｰﾌﾞﾙｸﾘｱ
			tblcarid[i] = 0; // (ﾍｯﾀﾞ)車ID
			tbldriver[i] = 0; // (ﾍｯﾀﾞ)運転手ID
			tblescort[i] = 0; // (ﾍｯﾀﾞ)添乗員ID
			tblstime[i] = 0; // (ﾍｯﾀﾞ)出発時間
			tbletime[i] = 0; // (ﾍｯﾀﾞ)帰着時間
			tblpickup[i] = 0; // (ﾍｯﾀﾞ)区分
			tblorder[i] = 0; // (ﾍｯﾀﾞ)順番

			for (int j = 0; j < 20; j++) {
				// ﾃｰﾌﾞﾙｸﾘｱ
				tbluserid[i][j] = 0; // (ﾎﾞﾃﾞｨ)利用者ID
				tblname[i][j] = ""; // (ﾎﾞﾃﾞｨ)名前
				tbladdr[i][j] = ""; // (ﾎﾞﾃﾞｨ)住所
				tbltel[i][j] = ""; // (ﾎﾞﾃﾞｨ)TEL
				tbltelpartner[i][j] = ""; // (ﾎﾞﾃﾞｨ)パートナーTEL
				tbllevel[i][j] = ""; // (ﾎﾞﾃﾞｨ)要介護度
				tblmemo[i][j] = ""; // (ﾎﾞﾃﾞｨ)メモ
				tbltime[i][j] = 0; // (ﾎﾞﾃﾞｨ)時間
				tblarrival[i][j] = 0; // (ﾎﾞﾃﾞｨ)乗車降車時間
			}

		}
	}

	/*
	 * 出力ヘッダー印刷
	 */
	private void printHead(final String lnkpickup) {

		// 日本語フォント作成
		BaseFont fnt = null;
		try {
			// HeiseiMin-W3 with the UniJIS-UCS2-H encoding is a CJK font from the iText Asian font
			// set, needed for the Japanese text. A failure is only logged, and fnt stays null.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}

		// Draws straight onto the current page's content layer at absolute coordinates, outside
		// the document's flow layout.
		PdfContentByte cb = writer.getDirectContent();

		// テキストオブジェクトの開始
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		String smsg = "";

		// 印刷日付
		cb.setFontAndSize(fnt, 10.0f);

		// Builds the date line from the two-digit fields and the weekday name; a weekday of 2 adds
		// "(月)". The suffix then marks pickup for "M" and drop-off for anything else.
		smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];
		if (lnkpickup.equals("M"))
			smsg += "    （迎え便）";
		else
			smsg += "    （送り便）";
		// A baseline of 804 sits 38 points below the top of the 842-point page; the 30 and 570
		// margins are shared with all body rows.
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30.0f, 804.0f, 0);

		// タイトル印刷
		cb.setFontAndSize(fnt, 14.0f);

		smsg = "送　迎　表";
		// The title is centered at x 300, close to the page midpoint, on the same baseline as the
		// date.
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 300.0f, 804.0f, 0);

		// 事業所名称

		cb.setFontAndSize(fnt, 10.0f);

		// Right-aligned at 570, so the office name ends at the body's right edge.
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, planame, 570.0f, 804.0f, 0);

		// テキストオブジェクトの終了
		cb.endText();

		// Body rows start 4 points below the header baseline.
		posy = 800;

	}

	/*
	 * 出力明細印刷(迎送)
	 * 
	 */
	private void printBody() throws SQLException {
		// 日本語フォント作成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}

		// Starts a text block on the same layer where the rectangles and rules are drawn.
		PdfContentByte cb = writer.getDirectContent();

		// テキストオブジェクトの開始
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		// 印刷フォント設定
		cb.setFontAndSize(fnt, 10.0f);

		String smsg = "";

		// 車印刷

		cb.setRGBColorFill(210, 210, 210);

		// Fills the 12-point car bar from posy-12 up to posy across the 540-point width between x
		// 30 and x 570.
		cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
		cb.fill();

		cb.setLineWidth(0.5F);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1F);

		// These segments are only added to the path; they are drawn by the stroke call after the
		// car name.
		cb.moveTo(30.0f, posy);
		cb.lineTo(570.0f, posy);

		cb.moveTo(30.0f, posy);
		cb.lineTo(30.0f, posy - 12);

		cb.moveTo(570.0f, posy);
		cb.lineTo(570.0f, posy - 12);

		cb.moveTo(30.0f, posy - 12);
		cb.lineTo(570.0f, posy - 12);

		// 車名取出
		String carname = "";

		// The car name comes from the first slot with a non-zero car id, because a car may have no
		// first trip.
		if (tblcarid[0] != 0) {
			carname = getCarname(tblcarid[0]);
		} else if (tblcarid[1] != 0) {
			carname = getCarname(tblcarid[1]);
		} else if (tblcarid[2] != 0) {
			carname = getCarname(tblcarid[2]);
		}

		// The text baseline sits 10 points below the row top, so the text falls inside the
		// 12-point band.
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, carname, 35.0f, posy - 10, 0);

		cb.stroke();

		posy -= 12;

		// 1便
		String wrkdriver = "";
		String wrkescort = "";
		String wrktime = "";
		String wrkorder = "";
		int order = 0;
		int seq = 0;
		String[] wrkmemo = null;

		// Trip 1 prints only when its first row has a non-zero time; dataSet fills rows from index
		// 0, so an empty slot is skipped.
		if (tbltime[0][0] != 0) {
			cb.setRGBColorFill(240, 240, 240);

			cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
			cb.fill();

			cb.setLineWidth(0.5F);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			smsg = "１便";
			cb.moveTo(30.0f, posy);
			cb.lineTo(570.0f, posy);

			cb.moveTo(30.0f, posy);
			cb.lineTo(30.0f, posy - 12);

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35.0f, posy - 10, 0);
			// Names come from one stafftbl query per call, so every trip header costs two queries.
			wrkdriver = getStaffname(tbldriver[0]);
			wrkescort = getStaffname(tblescort[0]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65.0f, posy - 10, 0);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 155.0f, posy - 10, 0);
			// Departure and arrival come from the trip head's stime and etime, formatted by
			// setTime.minutetotime.
			wrktime = "出発 " + setTime.minutetotime(tblstime[0]) + "     到着 " + setTime.minutetotime(tbletime[0]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrktime, 277.0f, posy - 10, 0);

			wrkorder = "";

			if (tblorder[0] != 0) {
				// For start order 23, order is 2 and seq is 3, giving "2-3"; for 20, seq is 0 and
				// only "2" is printed.
				order = tblorder[0] / 10;
				seq = tblorder[0] % 10;
				if (seq == 0) {
					wrkorder = Integer.toString(order);
				} else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkorder, 530.0f, posy - 10, 0);

			cb.moveTo(570.0f, posy);
			cb.lineTo(570.0f, posy - 12);

			cb.moveTo(30.0f, posy - 12);
			cb.lineTo(570.0f, posy - 12);

			posy -= 12;

			// ボディ印刷
			for (int i = 0; i < 20; i++) {
				// Rows whose time is 0 are skipped without using up vertical space.
				if (tbltime[0][i] != 0) {
					cb.moveTo(30.0f, posy);
					cb.lineTo(30.0f, posy - 12);

					// 時間
					smsg = setTime.minutetotime(tbltime[0][i]);
					cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45.0f, posy - 10, 0);

					cb.moveTo(60.0f, posy);
					cb.lineTo(60.0f, posy - 12);

					// 名前
					if (!tblname[0][i].equals("")) {
						// Names longer than 6 characters are cut to the first 6 to fit the
						// 70-point name column.
						if (tblname[0][i].length() <= 6) {
							smsg = tblname[0][i];
						} else {
							smsg = tblname[0][i].substring(0, 6);
						}

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
					}

					cb.moveTo(130.0f, posy);
					cb.lineTo(130.0f, posy - 12);

					// 住所

					if (!tbladdr[0][i].equals("")) {

						// The address column runs from x 130 to x 245; checkCharacter receives a
						// width of 110 and a size of 10 to produce the text printed there.
						smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
					}
					cb.moveTo(245.0f, posy);
					cb.lineTo(245.0f, posy - 12);

					// TEL
					if (!tbltel[0][i].equals("")) {
						// The main number and the partner number are printed joined, with no
						// separator.
						smsg = tbltel[0][i] + tbltelpartner[0][i];

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
					}

					cb.moveTo(340.0f, posy);
					cb.lineTo(340.0f, posy - 12);

					// メモ
					if (!tblmemo[0][i].equals("")) {
						// The memo is printed at 9 points, using only the first element from
						// getDivstring; the size goes back to 10 for the following text.
						cb.setFontAndSize(fnt, 9.0f);
						wrkmemo = countCharacter.getDivstring(tblmemo[0][i], 200, 9);
						smsg = wrkmemo[0];
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
						cb.setFontAndSize(fnt, 10.0f);
					}

					// 乗車降車時間
					if (tblarrival[0][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[0][i]);
						cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 568.0f, posy - 10, 0);
					}

					cb.moveTo(570.0f, posy);
					cb.lineTo(570.0f, posy - 12);

					cb.moveTo(30.0f, posy - 12);
					cb.lineTo(570.0f, posy - 12);

					// Each printed row lowers posy by exactly 12, matching the 12 per row used in
					// dataSet's height estimate.
					posy -= 12;

				}
			}

			// Draws every rule collected for this trip at once.
			cb.stroke();

			// Leaves a 6-point gap below the trip.
			posy -= 6;
		}

		// 2便
		if (tbltime[1][0] != 0) {

			// Trip 2 repeats the trip 1 layout using slot 1.
			cb.setRGBColorFill(240, 240, 240);

			cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
			cb.fill();

			cb.setLineWidth(0.5F);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			cb.moveTo(30.0f, posy);

			cb.lineTo(570.0f, posy);

			cb.moveTo(30.0f, posy);
			cb.lineTo(30.0f, posy - 12);

			smsg = "２便";

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35.0f, posy - 10, 0);
			wrkdriver = getStaffname(tbldriver[1]);
			wrkescort = getStaffname(tblescort[1]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65.0f, posy - 10, 0);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 155.0f, posy - 10, 0);
			wrktime = "出発 " + setTime.minutetotime(tblstime[1]) + "     到着 " + setTime.minutetotime(tbletime[1]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrktime, 277.0f, posy - 10, 0);

			wrkorder = "";

			if (tblorder[1] != 0) {
				order = tblorder[1] / 10;
				seq = tblorder[1] % 10;
				if (seq == 0) {
					wrkorder = Integer.toString(order);
				} else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkorder, 530.0f, posy - 10, 0);

			cb.moveTo(570.0f, posy);
			cb.lineTo(570.0f, posy - 12);

			cb.moveTo(30.0f, posy - 12);
			cb.lineTo(570.0f, posy - 12);

			posy -= 12;

			// ボディ印刷
			for (int i = 0; i < 20; i++) {
				if (tbltime[1][i] != 0) {
					cb.moveTo(30.0f, posy);
					cb.lineTo(30.0f, posy - 12);

					// 時間
					smsg = setTime.minutetotime(tbltime[1][i]);
					cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45.0f, posy - 10, 0);

					cb.moveTo(60.0f, posy);
					cb.lineTo(60.0f, posy - 12);

					// 名前

					if (!tblname[1][i].equals("")) {
						if (tblname[1][i].length() <= 6) {
							smsg = tblname[1][i];
						} else {
							smsg = tblname[1][i].substring(0, 6);
						}

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
					}

					cb.moveTo(130.0f, posy);
					cb.lineTo(130.0f, posy - 12);

					// 住所

					if (!tbladdr[1][i].equals("")) {
						smsg = countCharacter.checkCharacter(tbladdr[1][i], 110, 10);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
					}
					cb.moveTo(245.0f, posy);
					cb.lineTo(245.0f, posy - 12);

					// TEL
					if (!tbltel[1][i].equals("")) {
						smsg = tbltel[1][i] + tbltelpartner[1][i];

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
					}

					cb.moveTo(340.0f, posy);
					cb.lineTo(340.0f, posy - 12);

					// メモ
					if (!tblmemo[1][i].equals("")) {
						cb.setFontAndSize(fnt, 9.0f);
						wrkmemo = countCharacter.getDivstring(tblmemo[1][i], 200, 9);
						smsg = wrkmemo[0];
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
						cb.setFontAndSize(fnt, 10.0f);
					}

					// 乗車降車時間
					if (tblarrival[1][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[1][i]);
						cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 568.0f, posy - 10, 0);
					}

					cb.moveTo(570.0f, posy);
					cb.lineTo(570.0f, posy - 12);

					cb.moveTo(30.0f, posy - 12);
					cb.lineTo(570.0f, posy - 12);

					posy -= 12;

				}
			}

			cb.stroke();

			posy -= 6;
		}

		// 3便
		if (tbltime[2][0] != 0) {

			// Trip 3 repeats the same layout using slot 2.
			cb.setRGBColorFill(240, 240, 240);

			cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
			cb.fill();

			cb.setLineWidth(0.5F);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			cb.moveTo(30.0f, posy);

			cb.lineTo(570.0f, posy);

			cb.moveTo(30.0f, posy);
			cb.lineTo(30.0f, posy - 12);

			smsg = "３便";

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35.0f, posy - 10, 0);
			wrkdriver = getStaffname(tbldriver[2]);
			wrkescort = getStaffname(tblescort[2]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65.0f, posy - 10, 0);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 155.0f, posy - 10, 0);
			wrktime = "出発 " + setTime.minutetotime(tblstime[2]) + "     到着 " + setTime.minutetotime(tbletime[2]);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrktime, 277.0f, posy - 10, 0);

			wrkorder = "";

			if (tblorder[2] != 0) {
				order = tblorder[2] / 10;
				seq = tblorder[2] % 10;
				if (seq == 0) {
					wrkorder = Integer.toString(order);
				} else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkorder, 530.0f, posy - 10, 0);

			cb.moveTo(570.0f, posy);
			cb.lineTo(570.0f, posy - 12);

			cb.moveTo(30.0f, posy - 12);
			cb.lineTo(570.0f, posy - 12);

			posy -= 12;

			// ボディ印刷
			for (int i = 0; i < 20; i++) {
				if (tbltime[2][i] != 0) {
					cb.moveTo(30.0f, posy);
					cb.lineTo(30.0f, posy - 12);

					// 時間
					smsg = setTime.minutetotime(tbltime[2][i]);
					cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45.0f, posy - 10, 0);

					cb.moveTo(60.0f, posy);
					cb.lineTo(60.0f, posy - 12);

					// 名前

					if (!tblname[2][i].equals("")) {
						if (tblname[2][i].length() <= 6) {
							smsg = tblname[2][i];
						} else {
							smsg = tblname[2][i].substring(0, 6);
						}

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
					}

					cb.moveTo(130.0f, posy);
					cb.lineTo(130.0f, posy - 12);

					// 住所

					if (!tbladdr[2][i].equals("")) {
						smsg = countCharacter.checkCharacter(tbladdr[2][i], 110, 10);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
					}
					cb.moveTo(245.0f, posy);
					cb.lineTo(245.0f, posy - 12);

					// TEL
					if (!tbltel[2][i].equals("")) {
						smsg = tbltel[2][i] + tbltelpartner[2][i];

						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
					}

					cb.moveTo(340.0f, posy);
					cb.lineTo(340.0f, posy - 12);

					// メモ
					if (!tblmemo[2][i].equals("")) {
						cb.setFontAndSize(fnt, 9.0f);
						wrkmemo = countCharacter.getDivstring(tblmemo[2][i], 200, 9);
						smsg = wrkmemo[0];
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
						cb.setFontAndSize(fnt, 10.0f);
					}

					// 乗車降車時間
					if (tblarrival[2][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[2][i]);
						cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 568.0f, posy - 10, 0);
					}

					cb.moveTo(570.0f, posy);
					cb.lineTo(570.0f, posy - 12);

					cb.moveTo(30.0f, posy - 12);
					cb.lineTo(570.0f, posy - 12);

					posy -= 12;

				}

			}

			cb.stroke();

			posy -= 6;

		}

		// テキストオブジェクトの終了
		cb.endText();

		// Adds another 6-point gap after the whole car block, on top of the per-trip gaps.
		posy -= 6;

	}

	/*
	 * 出力明細印刷(送りのみ)
	 * 
	 */
	private void printSend() throws SQLException {

		// 日本語フォント作成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}

		// Prints slot 0 as one block under a heading bar, with no car name, trip label or start
		// order.
		PdfContentByte cb = writer.getDirectContent();

		// テキストオブジェクトの開始
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		// 印刷フォント設定
		cb.setFontAndSize(fnt, 10.0f);

		String smsg = "";

		// 見出し印刷

		cb.setRGBColorFill(210, 210, 210);

		cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
		cb.fill();

		cb.setLineWidth(0.5F);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1F);

		cb.moveTo(30.0f, posy);
		cb.lineTo(570.0f, posy);

		cb.moveTo(30.0f, posy);
		cb.lineTo(30.0f, posy - 12);

		cb.moveTo(570.0f, posy);
		cb.lineTo(570.0f, posy - 12);

		cb.moveTo(30.0f, posy - 12);
		cb.lineTo(570.0f, posy - 12);

		// The heading is right-aligned so that it ends at x 295, near the middle of the bar.
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, "支援送り", 295.0f, posy - 10, 0);

		cb.stroke();

		posy -= 12;

		// 便ヘッダ
		String wrkdriver = "";
		String wrkescort = "";
		String wrktime = "";
		String[] wrkmemo = null;

		cb.setRGBColorFill(240, 240, 240);

		cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
		cb.fill();

		cb.setLineWidth(0.5F);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1F);

		cb.moveTo(30.0f, posy);
		cb.lineTo(30.0f, posy - 12);

		// The header row shows driver, escort and times from slot 0, which the last stored record
		// of the car has set.
		wrkdriver = getStaffname(tbldriver[0]);
		wrkescort = getStaffname(tblescort[0]);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65.0f, posy - 10, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 155.0f, posy - 10, 0);
		wrktime = "出発 " + setTime.minutetotime(tblstime[0]) + "     到着 " + setTime.minutetotime(tbletime[0]);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrktime, 277.0f, posy - 10, 0);

		cb.moveTo(30.0f, posy);
		cb.lineTo(570.0f, posy);

		cb.moveTo(570.0f, posy);
		cb.lineTo(570.0f, posy - 12);

		cb.moveTo(30.0f, posy - 12);
		cb.lineTo(570.0f, posy - 12);

		posy -= 12;

		// ボディ印刷
		for (int i = 0; i < 20; i++) {
			// Same row layout and time-zero skip as in printBody, including the arrival column.
			if (tbltime[0][i] != 0) {
				cb.moveTo(30.0f, posy);
				cb.lineTo(30.0f, posy - 12);

				// 時間
				smsg = setTime.minutetotime(tbltime[0][i]);
				cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45.0f, posy - 10, 0);

				cb.moveTo(60.0f, posy);
				cb.lineTo(60.0f, posy - 12);

				// 名前
				if (!tblname[0][i].equals("")) {
					if (tblname[0][i].length() <= 6) {
						smsg = tblname[0][i];
					} else {
						smsg = tblname[0][i].substring(0, 6);
					}

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
				}

				cb.moveTo(130.0f, posy);
				cb.lineTo(130.0f, posy - 12);

				// 住所

				if (!tbladdr[0][i].equals("")) {

					smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
				}
				cb.moveTo(245.0f, posy);
				cb.lineTo(245.0f, posy - 12);

				// TEL
				if (!tbltel[0][i].equals("")) {
					smsg = tbltel[0][i] + tbltelpartner[0][i];

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
				}

				cb.moveTo(340.0f, posy);
				cb.lineTo(340.0f, posy - 12);

				// メモ
				if (!tblmemo[0][i].equals("")) {
					cb.setFontAndSize(fnt, 9.0f);
					wrkmemo = countCharacter.getDivstring(tblmemo[0][i], 200, 9);
					smsg = wrkmemo[0];
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
					cb.setFontAndSize(fnt, 10.0f);
				}

				// 乗車降車時間
				if (tblarrival[0][i] != 0) {
					smsg = setTime.minutetotime(tblarrival[0][i]);
					cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 568.0f, posy - 10, 0);
				}

				cb.moveTo(570.0f, posy);
				cb.lineTo(570.0f, posy - 12);

				cb.moveTo(30.0f, posy - 12);
				cb.lineTo(570.0f, posy - 12);

				posy -= 12;

			}
		}

		cb.stroke();

		// テキストオブジェクトの終了
		cb.endText();

		// One 6-point gap follows the block.
		posy -= 6;
	}

	/*
	 * その他印刷
	 */

	private void printRest() {
		// 日本語フォント作成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			// LogWrite書き込み
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " +
                e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}

		// Prints slot 0 under one heading and slot 1 under another; the time column is left blank
		// for both.
		PdfContentByte cb = writer.getDirectContent();

		// テキストオブジェクトの開始
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		// 印刷フォント設定
		cb.setFontAndSize(fnt, 10.0f);

		String smsg = "";
		String[] wrkmemo = null;
		smsg = "";

		// Scans all 20 slots for the last non-zero user id; ids in slots 0, 1 and 2 give reccnt 3.
		reccnt = 0;
		for (int i = 0; i < 20; i++) {
			if (tbluserid[0][i] != 0) {
				reccnt = i + 1;
			}
		}

		// 送迎なし
		if (reccnt != 0) {
			// The heading bar and the rows are drawn only when the slot holds at least one user.
			cb.setRGBColorFill(210, 210, 210);

			cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
			cb.fill();

			cb.setLineWidth(0.5F);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			cb.moveTo(30.0f, posy);
			cb.lineTo(570.0f, posy);

			cb.moveTo(30.0f, posy);
			cb.lineTo(30.0f, posy - 12);

			cb.moveTo(570.0f, posy);
			cb.lineTo(570.0f, posy - 12);

			cb.moveTo(30.0f, posy - 12);
			cb.lineTo(570.0f, posy - 12);

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "送迎なし", 35.0f, posy - 10, 0);

			cb.stroke();

			posy -= 12;

			// 明細印刷

			cb.setLineWidth(0.5f);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			// Every slot up to reccnt prints, even one with a zero id in the middle; no time check
			// applies here.
			for (int i = 0; i < reccnt; i++) {
				cb.moveTo(30.0f, posy);
				cb.lineTo(30.0f, posy - 12);

				// 時間
				cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "", 45.0f, posy - 10, 0);

				cb.moveTo(60.0f, posy);
				cb.lineTo(60.0f, posy - 12);

				// 名前
				if (!tblname[0][i].equals("")) {
					if (tblname[0][i].length() <= 6) {
						smsg = tblname[0][i];
					} else {
						smsg = tblname[0][i].substring(0, 6);
					}

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
				}

				cb.moveTo(130.0f, posy);
				cb.lineTo(130.0f, posy - 12);

				if (!tbladdr[0][i].equals("")) {
					smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
				}

				cb.moveTo(245.0f, posy);
				cb.lineTo(245.0f, posy - 12);

				// TEL
				if (!tbltel[0][i].equals("")) {
					smsg = tbltel[0][i] + tbltelpartner[0][i];

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
				}

				cb.moveTo(340.0f, posy);
				cb.lineTo(340.0f, posy - 12);

				// メモ
				if (!tblmemo[0][i].equals("")) {
					cb.setFontAndSize(fnt, 9.0f);
					wrkmemo = countCharacter.getDivstring(tblmemo[0][i], 200, 9);
					smsg = wrkmemo[0];
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
					cb.setFontAndSize(fnt, 10.0f);
				}

				cb.moveTo(570.0f, posy);
				cb.lineTo(570.0f, posy - 12);

				cb.moveTo(30.0f, posy - 12);
				cb.lineTo(570.0f, posy - 12);

				posy -= 12;

			}

			cb.stroke();

			posy -= 6;
		}

		// 休み
		smsg = "";
		// Counts the leave rows in slot 1 the same way.
		reccnt = 0;
		for (int i = 0; i < 20; i++) {
			if (tbluserid[1][i] != 0) {
				reccnt = i + 1;
			}
		}

		// The leave heading follows the no-trip block, or stands alone when no user was left
		// without a trip.
		if (reccnt != 0) {
			cb.setRGBColorFill(210, 210, 210);

			cb.rectangle(30.0f, posy - 12, 540.0f, 12.0f);
			cb.fill();

			cb.setLineWidth(0.5F);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			cb.moveTo(30.0f, posy);
			cb.lineTo(570.0f, posy);

			cb.moveTo(30.0f, posy);
			cb.lineTo(30.0f, posy - 12);

			cb.moveTo(570.0f, posy);
			cb.lineTo(570.0f, posy - 12);

			cb.moveTo(30.0f, posy - 12);
			cb.lineTo(570.0f, posy - 12);

			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "休み", 35.0f, posy - 10, 0);

			cb.stroke();

			posy -= 12;

			// 明細印刷

			cb.setLineWidth(0.5f);
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1F);

			for (int i = 0; i < reccnt; i++) {
				cb.moveTo(30.0f, posy);
				cb.lineTo(30.0f, posy - 12);

				// 時間
				cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "", 45.0f, posy - 10, 0);

				cb.moveTo(60.0f, posy);
				cb.lineTo(60.0f, posy - 12);

				// 名前

				if (!tblname[1][i].equals("")) {
					if (tblname[1][i].length() <= 6) {
						smsg = tblname[1][i];
					} else {
						smsg = tblname[1][i].substring(0, 6);
					}

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62.0f, posy - 10, 0);
				}

				cb.moveTo(130.0f, posy);
				cb.lineTo(130.0f, posy - 12);

				// 住所

				if (!tbladdr[1][i].equals("")) {
					smsg = countCharacter.checkCharacter(tbladdr[1][i], 110, 10);
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 132.0f, posy - 10, 0);
				}

				cb.moveTo(245.0f, posy);
				cb.lineTo(245.0f, posy - 12);

				// TEL

				if (!tbltel[1][i].equals("")) {
					smsg = tbltel[1][i] + tbltelpartner[1][i];

					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 247.0f, posy - 10, 0);
				}

				cb.moveTo(340.0f, posy);
				cb.lineTo(340.0f, posy - 12);

				// メモ
				if (!tblmemo[1][i].equals("")) {
					cb.setFontAndSize(fnt, 9.0f);
					wrkmemo = countCharacter.getDivstring(tblmemo[1][i], 200, 9);
					smsg = wrkmemo[0];
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 342.0f, posy - 10, 0);
					cb.setFontAndSize(fnt, 10.0f);
				}

				cb.moveTo(570.0f, posy);
				cb.lineTo(570.0f, posy - 12);

				cb.moveTo(30.0f, posy - 12);
				cb.lineTo(570.0f, posy - 12);

				posy -= 12;

			}
			cb.stroke();

			posy -= 6;
		}

		// テキストオブジェクトの終了
		cb.endText();

		// A final 6-point gap, matching the one at the end of printBody.
		posy -= 6;

	}

	/*
	 * 車名取出
	 */
	private String getCarname(final int lnkcarid) throws SQLException {
		// Returns "" when no row comes back, so the car bar is left blank.
		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		// The id is pasted into the SQL as a number; only the first row's name is read.
		sqlQuery += " id = " + lnkcarid;
		rsCars = dbCars.readSequential(sqlQuery, programname);
		if (rsCars != null) {
			rtnname = rsCars.getString("name");
		}
		return rtnname;
	}

	/*
	 * 氏名取出
	 */
	private String getStaffname(final int lnkstaffid) throws SQLException {
		// Returns name1 followed by name2, or "" when no row comes back.
		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + lnkstaffid;
		// This overwrites the shared sqlQuery field and rsStaff on every call, including calls
		// made during printBody and printSend.
		rsStaff = dbStaff.readSequential(sqlQuery, programname);
		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
		}
		return rtnname;
	}

}
