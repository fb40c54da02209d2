/*
 * Builds a one-day PDF report and opens it in the desktop's default viewer. Each row is a pickup
 * record with code 20–23 on the given date and shows its arrival and departure times, a
 * service-hour band and the meet and send car labels. init drives the order: readCntl loads the
 * facility name and standard hour count, then dataSet opens the PDF through fileOpen, runs the
 * joined query and calls printHead once and printBody per row, then fileClose finishes the
 * document. posy carries the drawing height between printHead and printBody, and a null writer
 * tells later steps the file could not be created.
 */
package pickup2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupJoin;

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
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

// サービス提供時間一覧表
public class Pickup2141 {

	// プログラム名
	private final String programname = "Pickup2141";

	// SQL文字列
	private String sqlQuery;

	// 作業用Ｙ軸位置 PDF
	private int posy = 0;

	// 渡された日付
	private int savdate = 0;

	// 作業用
	private String savgen = "";
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	/**
	 * savyy, savmm and savdd are split from the yyyymmdd date in fileOpen; savweek is Calendar's
	 * DAY_OF_WEEK (1 for Sunday to 7 for Saturday), used directly as an index into weekname, whose
	 * empty slot 0 is never hit.
	 */
	private int savweek = 0;

	// 曜日名称 PDF
	private final String weekname[] = {"","(日)","(月)","(火)","(水)","(木)","(金)","(土)"};

	// 事業所名 PDF
	private String planame = "";

	// 標準時間 PDF
	private int standard = 0;

	// PDFファイル名
	private String filename = "";

	// ＥＯＰｙ位置
	private final int eopheight = 50;

	/**
	 * Each query method creates its own connection and DB objects and closes them in its finally
	 * block.
	 */
	private CnSQLite cnSQLite;	// コネクター(SQLite用)
	private DbCntl dbCntl;		// 共通情報ＤＢクラス
	private DbPickupJoin dbPickupJoin;	// 送迎情報連携ＤＢクラス
	private DbPickup dbPickup;	// 送迎情報ＤＢクラス

	// ResultSetのフィールド
	private ResultSet rsCntl;			// 共通情報情報
	private ResultSet rsPickupJoin;		// 連携送迎情報
	private ResultSet rsPickup;			// 送迎情報

	private LogWrite logWrite = new LogWrite();	// ログファイル作成クラス
	private SetTime setTime = new SetTime();	// 時間変換クラス
	private SetPdf setPdf = new SetPdf();		// 帳票ＰＤＦ作成クラス
	/**
	 * Pads month and day to two digits, e.g. 3 becomes "03"; wider values such as the year keep
	 * all their digits.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	/**
	 * Both are created in fileOpen; writer stays null when the output file cannot be opened, and
	 * init, dataSet and fileClose check for that.
	 */
	private Document doc;
	private PdfWriter writer;

	/**
	 * readCntl must run before dataSet so planame and standard are set before the header and rows
	 * are drawn, and fileClose must run before the file is opened or the viewer would get an
	 * unfinished PDF.
	 */
	public void init(int lnkdate) {

		// 日付を保存
		savdate = lnkdate;
		// 共通情報よりデータを取得
		readCntl();

		// 日付毎に分けられた送迎情報連係のデータでループ
		dataSet();
		// ＰＤＦファイルの終了
		fileClose();
		// No writer means no file was written, so there is nothing to open.
		if(writer == null) return;

		// ＰＤＦファイルを開く
		try{

			// Desktop.open hands the file to the application registered for PDFs; failures only
			// reach the log below.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);

		}catch(IOException e) {
    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		// Log line: program name, line of the first stack frame, exception class and message.
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
		}

	}

	// 共通情報台帳よりデータを取得
	private void readCntl() {

		// Reads the 'COP' control row: stritem09 becomes the facility name printed in the header,
		// intitem03 the standard hour count used to place the service-time text.
		try {

			// コネクタのインスタンス生成
			cnSQLite = new CnSQLite();

			// 共通情報の情報を取得
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem09,intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// クエリーの実行
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			// readSequential yields null when no row matches, which leaves a blank name and a
			// standard of 0.
			if(rsCntl != null){

				planame = rsCntl.getString("stritem09");
				standard = rsCntl.getInt("intitem03");

			}else{

				planame = "";
				standard = 0;

			}

		}catch(Exception e) {
    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
		}finally {    // 無条件でリソースの開放を行う

    		// 共通情報をクローズ
    		dbCntl.closeDB(programname);

			// ＤＢコネクションを閉じる
			cnSQLite.closeCN();
		}

	}

	/**
	 * lnkdate is a yyyymmdd integer: dividing by 10000 gives the year, the remainder of 10000
	 * divided by 100 the month, the remainder of 100 the day; e.g. a value ending in 0315 gives
	 * month 3, day 15.
	 */
	private String fileOpen(int lnkdate, int lnkpickup) {

		/**********************************************/
		/* ＰＤＦファイル作成情報 					  */
		/**********************************************/

		// 日付の作成
		Calendar cal = Calendar.getInstance();

		savyy = lnkdate / 10000;
		savmm = lnkdate % 10000 / 100;
		savdd = lnkdate % 100;

		// Calendar months start at 0, hence savmm - 1; the resulting weekday feeds the header.
		cal.set(savyy, savmm - 1, savdd);

		// 曜日を取得
		savweek = cal.get(Calendar.DAY_OF_WEEK);

		// ワークフォルダよりワークディレクトリー名を取得
		String wrkfolder = CommonArea.pdfPath;

		// ＰＤＦファイル名を作成
		String filename = setPdf.createPdf(wrkfolder, "サービス提供時間一覧表", savyy, savmm, savdd);

		/**********************************************/
		/* ＰＤＦファイル作成クラス 				  */
		/**********************************************/
		doc = new Document(PageSize.A4);
		// On failure writer is set to null, but doc is still opened below so fileClose can close
		// it.
		try {
			// ＰＤＦファイルの作成
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));

		} catch (FileNotFoundException | DocumentException e) {

			writer = null;
    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();

		}
		// The document must be open before printHead and printBody draw into the writer's direct
		// content.
		doc.open();

		return filename;

	}

	/**
	 * Marking the page non-empty lets close succeed even when no row was drawn, producing a blank
	 * page instead of iText's no-pages error.
	 */
	private void fileClose() {

		// ドキュメントを閉じる
		if(writer != null) writer.setPageEmpty(false);
		doc.close();

	}

	// 送迎情報連絡のデータをセット
	private void dataSet() {

		try {

			// コネクタのインスタンス生成
			cnSQLite = new CnSQLite();

			// 送迎情報連係の情報を取得
			dbPickupJoin = new DbPickupJoin();

			// 送迎情報の情報を取得
			dbPickup = new DbPickup();

			rsPickupJoin = null;

			// ＰＤＦファイルをオープン
			filename = fileOpen(savdate, 1);
			// Returning here still runs the finally block, so the DB objects and connection are
			// closed.
			if(writer == null) return;

			// The header is drawn only once the first row arrives, so an empty result leaves the
			// page blank.
			boolean swHead = true;

			// SQL文作成
			sqlQuery = "";
			// The CTE keeps body rows whose header is on savdate with pickup code 20–23 and whose
			// user has an empty deldate; the outer query adds departure time from the header,
			// names from the user and the care-level name from the 'CARELEVEL' control rows,
			// sorted by kana. LEFT JOINs keep a row even when no level name matches.
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,atime";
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
			sqlQuery += "  AND pickup IN(20,21,22,23)";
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
			sqlQuery += " pickupbody.userid AS userid,pickupbody.atime AS atime";
			sqlQuery += ",pickuphead.date AS date,pickuphead.stime AS stime";
			sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " ORDER BY" ;
			sqlQuery += " user.kana1,user.kana2";

			// クエリーの実行
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			// readSequential and readNext return a positioned result set or null at the end, so
			// null ends the loop.
			while(rsPickupJoin != null) {
				if(swHead) {
					printHead();
					swHead = false;
				}
				// 連携送迎明細のＰＤＦ出力
				printBody(rsPickupJoin, dbPickup);

				// クエリーの実行
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}

		}catch(Exception e) {
    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
		}finally {    // 無条件でリソースの開放を行う

    		// 送迎情報連係をクローズ
    		dbPickupJoin.closeDB(programname);

			// ＤＢコネクションを閉じる
			cnSQLite.closeCN();
		}

	}

	// ヘッダの印刷
	private void printHead() {

		BaseFont fnt = null;

		// HeiseiMin-W3 with UniJIS-UCS2-H is an iText Asian CID font, not embedded (false); if
		// creation fails, fnt stays null.
		try {

			// フォントの種類を設定
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);

		} catch (DocumentException | IOException e) {

    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();

		}
		// PDFの描画
		PdfContentByte cb = writer.getDirectContent();

		// テキストの書き込み開始の宣言
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);  // 文字色

		String smsg = "";

		// ヘッダ(日付)
		cb.setFontAndSize(fnt, 10);  // フォント設定
		// E.g. savmm 3 and savweek 1 give "03月" and "(日)".
		smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];
		// A4 is 595 by 842 points with the origin at the bottom left, so y 804 sits near the top;
		// x 50, 300 and 550 are the left, centre and right anchors.
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 50, 804, 0); // xy位置

		// ヘッダ(タイトル)
		cb.setFontAndSize(fnt, 14);  // フォント設定
		smsg = "サービス提供時間一覧表";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0); // xy位置

		// ヘッダ(事業所名)
		cb.setFontAndSize(fnt, 10);  // フォント設定
		cb.showTextAligned(Element.ALIGN_RIGHT, planame, 550, 804, 0); // xy位置

		// 明細行出力
		posy = 800;

		// 1行目背景
		cb.setRGBColorFill(220, 220, 220);  // 明細行の背景色
		// Grey band from y 788 to 800 spanning x 50 to 560, the same width as the table frame.
		cb.rectangle(50, posy - 12, 510, 12);
		cb.fill();

		// 明細の描画
		cb.setLineWidth(1);  // 枠線の太さ
		cb.setColorFill(CMYKColor.BLACK);  // 枠線色
		cb.setLineDash(1); // 枠線の線種

		// 線上部
		cb.moveTo(50, posy);
		cb.lineTo(560, posy);

		// 枠線１行目
		cb.moveTo(50, posy);
		cb.lineTo(50, posy - 12);

		// Column borders at x 50, 150, 220, 290, 350, 420, 480 and 560 give seven columns; the
		// header and body texts are centred on their midpoints, e.g. (150+220)/2 = 185.
		cb.moveTo(150, posy);
		cb.lineTo(150, posy - 12);

		cb.moveTo(220, posy);
		cb.lineTo(220, posy - 12);

		cb.moveTo(290, posy);
		cb.lineTo(290, posy - 12);

		cb.moveTo(350, posy);
		cb.lineTo(350, posy - 12);

		cb.moveTo(420, posy);
		cb.lineTo(420, posy - 12);

		cb.moveTo(480, posy);
		cb.lineTo(480, posy - 12);

		cb.moveTo(560, posy);
		cb.lineTo(560, posy - 12);

		// 線下部
		cb.moveTo(50, posy - 12);
		cb.lineTo(560, posy - 12);

		// 項目名カラム
		cb.showTextAligned(Element.ALIGN_CENTER, "利用者", 100, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, "介護区分", 185, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, "迎車", 255, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, "到着時間", 320, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, "送車", 385, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, "出発時間", 450, posy - 10, 0);
		// All lines built above are drawn by the single stroke below, using the width and dash set
		// earlier.
		cb.showTextAligned(Element.ALIGN_CENTER, "提供時間", 520, posy - 10, 0);

		//　線描画
		cb.stroke();

		// テキストの書き込み終了の宣言
		cb.endText();

		// Leaves posy at 788, the top of the first body row.
		posy -= 12;

	}

	// 明細の印刷
	private void printBody(ResultSet rsPickupjoin, DbPickup dbPickup) throws SQLException {

		BaseFont fnt = null;

		try {

			// フォントの種類を設定
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);

		} catch (DocumentException | IOException e) {

    		// PRINT TRACE
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();

		}

		// PDFの描画
		PdfContentByte cb = writer.getDirectContent();

		// テキストの書き込み開始の宣言
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);  // 文字色

		// フォント設定
		cb.setFontAndSize(fnt, 10);  // フォント設定

		// 枠線空欄行
		cb.moveTo(50, posy);
		// A body row draws its verticals and bottom edge only; its top edge is the previous row's
		// bottom line.
		cb.lineTo(50, posy - 12);

		cb.moveTo(150, posy);
		cb.lineTo(150, posy - 12);

		cb.moveTo(220, posy);
		cb.lineTo(220, posy - 12);

		cb.moveTo(290, posy);
		cb.lineTo(290, posy - 12);

		cb.moveTo(350, posy);
		cb.lineTo(350, posy - 12);

		cb.moveTo(420, posy);
		cb.lineTo(420, posy - 12);

		cb.moveTo(480, posy);
		cb.lineTo(480, posy - 12);

		cb.moveTo(560, posy);
		cb.lineTo(560, posy - 12);

		// 線下部
		cb.moveTo(50, posy - 12);
		cb.lineTo(560, posy - 12);

		// 明細の描画
		cb.setLineWidth(1);  // 枠線の太さ
		// Width and dash take effect at stroke time, so setting them after building the path still
		// applies to this row.
		cb.setColorFill(CMYKColor.BLACK);  // 枠線色
		cb.setLineDash(1); // 枠線の線種

		// 利用者の表示
		String name = rsPickupjoin.getString("name1") + rsPickupjoin.getString("name2");

		// 利用者の介護度
		String level = rsPickupjoin.getString("levelname");

		// 到着時間の表示
		String atime = setTime.minutetotime(rsPickupjoin.getInt("atime"));

		// 出発時間
		String stime = setTime.minutetotime(rsPickupjoin.getInt("stime"));

		// 提供時間作成
		int time = rsPickupjoin.getInt("stime") - rsPickupjoin.getInt("atime");
		// Minutes from arrival to departure, truncated to whole hours: atime 540 and stime 960
		// give 420 minutes, so wktime1 is 7 and the band reads "7 H - 8 H". A negative difference
		// under an hour truncates toward zero.
		int wktime1 = time / 60;
		int wktime2 = wktime1 + 1;
		String servtime = "";
		// The band equal to the standard carries its full-width space at the end, others at the
		// start, so centred standard rows shift left and the rest right.
		if(wktime1 == standard){
			servtime = Integer.toString(wktime1) + " H - " + Integer.toString(wktime2) + " H　";
		}else{
			servtime = "　" + Integer.toString(wktime1) + " H - " + Integer.toString(wktime2) + " H";
		}

		// 利用者のID
		int userid = rsPickupjoin.getInt("userid");

		// 車の表示
		String meetcar = getCarno(dbPickup, userid, "meet");
		String sendcar = getCarno(dbPickup, userid, "send");
		// The send column stays blank when it would repeat the meet label, including when both are
		// empty.
		if(meetcar.equals(sendcar)) sendcar = "";

		// 項目内容出力
		cb.showTextAligned(Element.ALIGN_LEFT, name, 55, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, level, 185, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, meetcar, 255, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, atime, 320, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, sendcar, 385, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, stime, 450, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_CENTER, servtime, 520, posy - 10, 0);

		// 線描画
		cb.stroke();

		// テキストの書き込み終了の宣言
		cb.endText();

		posy -= 12;

		// Rows step 12 points down from 788, so after 62 rows posy is 44, below eopheight 50; the
		// new page's header resets posy to 800.
		if (posy < eopheight) {
    		// 改ページのために新しいページを追加
    		doc.newPage();
    		printHead();
		}

	}

	 /**
	  * Returns the car mark plus a trip suffix for the user's first matching record on savdate: 11
	  * and 21 give "-１便", 12 and 22 "-２便", 13 and 23 "-３便", 20 "-支援"; no row or any other code
	  * gives "".
	  */
	 private String getCarno(DbPickup dbPicnup, int userid, String kind) throws SQLException {

		 String carno = "";

		 sqlQuery = "";
		 sqlQuery += "WITH";
		 sqlQuery += " pickupbody AS";
		 sqlQuery += "(";
		 sqlQuery += " SELECT";
		 sqlQuery += " headid";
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
		 if(kind == "meet") sqlQuery += "  AND pickup IN(11,12,13)";
		 else sqlQuery += "  AND pickup IN(20,21,22,23)";
		 sqlQuery += "  )";
		 sqlQuery += " AND userid = " + userid;
		 sqlQuery += ")";
		 sqlQuery += "SELECT";
		 sqlQuery += " pickupbody.*";
		 sqlQuery += ",cars.mark AS carmark";
		 sqlQuery += ",pickuphead.pickup AS pickup";
		 sqlQuery += " FROM";
		 sqlQuery += " pickupbody";
		 sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		 sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";

		 // クエリーの実行
		 rsPickup = dbPickup.readSequential(sqlQuery, programname);
		 if(rsPickup != null){

			 switch(rsPickup.getInt("pickup")){

			 case 11 :
				 carno = rsPickup.getString("carmark") + "-１便";
				 break;
			 case 12 :
				 carno = rsPickup.getString("carmark") + "-２便";
				 break;
			 case 13 :
				 carno = rsPickup.getString("carmark") + "-３便";
				 break;
			 case 20 :
				 carno = rsPickup.getString("carmark") + "-支援";
				 break;
			 case 21 :
				 carno = rsPickup.getString("carmark") + "-１便";
				 break;
			 case 22 :
				 carno = rsPickup.getString("carmark") + "-２便";
				 break;
			 case 23 :
				 carno = rsPickup.getString("carmark") + "-３便";
				 break;
			 }

		}
		return carno;

	}

}
