/*
 * Builds a PDF list of pickup time changes for the date derived from the caller's date, then opens
 * it with the desktop viewer. init reads the company label from cntltbl, and dataSet opens the
 * PDF, prints the page header and reads the day's pickup rows ordered by car and trip. Rows for
 * one car and trip collect in fixed 20-slot parallel arrays that printBody writes out as a shaded
 * group band followed by one line per user. The page cursor posy and the date fields are shared
 * state across these methods, so fileOpen must run before printHead and printBody.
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

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupJoin;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Pickup2221 {

    //****************************************************************
    //定数
    //****************************************************************
    private final String programname = "Pickup2221";

    //****************************************************************
    //データベース関連
    //****************************************************************
    private String sqlQuery;                                   //sql文字列

	//****************************************************************
	//マルチレコード作業変数
	//****************************************************************
	private int reccnt = 0;
	/**
	 * Vertical print cursor in PDF points, measured from the bottom of the page, so each printed
	 * row lowers it by 12.
	 */
	private int posy = 0;
	/**
	 * Date as a yyyymmdd integer, used in the pickup query and split into savyy, savmm and savdd
	 * by fileOpen.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String savgen = "";
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;

	/**
	 * Parallel buffers for one car and trip group: slot ix in every array belongs to the same
	 * pickup row, and clearTable resets all 20 slots between groups.
	 */
	private int[] tblcarid = new int[20];
	private int[] tblpickup = new int[20];
	private int[] tbluserid = new int[20];
	private String[] tblname = new String[20];
	private String[] tbladdr = new String[20];
	private String[] tbltel = new String[20];
	private int[] tbltime = new int[20];
	private int[] tblplantime = new int[20];
	private int[] tbltelneed = new int[20];
	/**
	 * Index 0 is a blank filler so that Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday)
	 * index the names directly.
	 */
	private final String[] weekname = { "",
			"（日）", "（月）", "（火）", "（水）",
			"（木）", "（金）", "（土）" };

	/**
	 * Label printed right-aligned in the page header; it stays null if readCntl fails before
	 * assigning it.
	 */
	private String planame = null;
	/**
	 * Path of the generated PDF, set by dataSet from fileOpen's return value and later opened by
	 * init.
	 */
	private String filename = "";
    //****************************************************************
    //データベースオブジェクト
    //****************************************************************
    private CnSQLite     cnSQLite;
    private DbCntl       dbCntl;
    private DbPickupJoin dbPickupJoin;
    private DbCars dbCars;

    //****************************************************************
    //データベースレコードセット
    //****************************************************************
    private ResultSet      rsCntl;
	private ResultSet rsPickupJoin;
	private ResultSet rsCars;

    //****************************************************************
    //汎用オブジェクト
    //****************************************************************
    private LogWrite        logWrite  = new LogWrite();
	private SetTime setTime = new SetTime();
	/**
	 * Two-digit zero padding, used for the header date parts and the minute differences, so 5
	 * prints as 05.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private SetPdf setPdf = new SetPdf();
	/**
	 * Shared by fileOpen, printHead, printBody and fileClose; writer stays null when the output
	 * file could not be created.
	 */
	private Document doc;
	private PdfWriter writer;

	private SetDate setDate = new SetDate();
    //****************************************************************
    //初期処理
    //****************************************************************
    public void init(int pdate) {

		//*******************************************************
		//処理日付セット
		//*******************************************************
		setDate.addDate(pdate, 1);
		// The working date and weekday are read from SetDate's static fields after addDate has
		// been called with pdate and 1.
		savdate = SetDate.savdate;
		savweek = SetDate.savweek;

        //*******************************************************
        //システム管理マスター読み込み
        //*******************************************************
		readCntl();

		//*******************************************************
		//データセット
		//*******************************************************
		dataSet();

		//*******************************************************
		//ファイルクローズ
		//*******************************************************
		fileClose();
		// Without a writer no report was produced, so there is no file to show.
		if (writer == null) {
			return;
		}
		//pdfファイル表示
		try {
			//pdfファイル表示
			java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
			// The viewer is opened only after fileClose, so it receives the finished document.
			java.io.File file = new java.io.File(filename);
			desktop.open(file);
		} catch (IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
	}

    //****************************************************************
    //システム管理マスター読み込み
    //****************************************************************
    private void readCntl(){
        // A failure here is logged and the report is still produced, with planame possibly left
        // unset.
        try {

            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            rsCntl = null;

            sqlQuery = "";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " stritem09";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " cntltbl AS cntl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + " code = 'COP'";

            rsCntl = dbCntl.readSequential(sqlQuery, programname);
            // A null result set means no 'COP' row was read, and an empty label is printed
            // instead.
            if (rsCntl != null) {
				planame = rsCntl.getString("stritem09");
            } else {
				planame = "";
            }
        } catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
        } finally {
			// Both the table handle and the connection are closed even when the read throws.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
        }
	}

	//****************************************************************
	//ファイルオープン
	//****************************************************************
	private String fileOpen(int lnkdate,int lnkpickup) {

		// Splits the yyyymmdd value into its parts, recomputes the weekday for the header and
		// starts an A4 document at the file name that SetPdf builds.
		Calendar cal = Calendar.getInstance();

		// Integer division and modulo peel the digits: dividing by 10000 leaves yyyy, the middle
		// pair is the month, and the last two digits are the day.
		savyy = lnkdate / 10000;
		savmm = (lnkdate % 10000) / 100;
		savdd = (lnkdate % 100);

		// Calendar months are zero-based, so one is subtracted from the printed month.
		cal.set(savyy, savmm - 1, savdd);
		// Replaces the weekday copied in init; 1 to 7 matches the weekname table.
		savweek = cal.get(cal.DAY_OF_WEEK);

		String wrkfolder = CommonArea.pdfPath;
		String filename = setPdf.createPdf(wrkfolder, "送迎時間変更連絡表", savyy, savmm, savdd);
		doc = new Document(PageSize.A4);
		try {
			// If the writer cannot be created, writer stays null and no report is printed or
			// shown.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		doc.open();

		// Returns the local path, which shadows the field; dataSet stores it in the field.
		return filename;

	}

	//****************************************************************
	//ファイルクローズ
	//****************************************************************
	private void fileClose() {

		// Closing the document completes the PDF file so the viewer can read it.
		doc.close();

	}

	//****************************************************************
	//データセット
	//****************************************************************
	private void dataSet() {

		// Marks the first row, which has no previous car and trip to compare with and so cannot
		// close a group.
		boolean swFst = true;

		int oldcarid = 0;
		int oldpickup = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbCars = new DbCars();
			rsPickupJoin  = null;
			rsCars = null;

			//*******************************************************
			//対象データ読み込み
			//*******************************************************

			filename = fileOpen(savdate,1);
			// fileOpen sets writer, and nothing is printed when it failed.
			if (writer == null) {
				return;
			}
			// Empty buffers and a page header are ready before the first row arrives.
			clearTable();
			printHead();

			// The CTE keeps only body rows whose head falls on savdate with trip code 11, 12 or
			// 13, then adds the head, user and plan columns through left joins.
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid,time";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
			sqlQuery = sqlQuery + ",user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery = sqlQuery + ",user.address AS address,user.building AS building";
			sqlQuery = sqlQuery + ",user.tel AS tel,user.telneed AS telneed";
			// Users without a plan row on that date get plantime 0, which printBody treats as
			// having no planned time.
			sqlQuery = sqlQuery + ",IFNULL(plan.time,0) AS plantime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
			sqlQuery = sqlQuery + " LEFT JOIN plantbl AS plan ON plan.userid = pickupbody.userid AND plan.date = pickuphead.date";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorting by car and trip keeps each group contiguous, which the control break below
			// relies on.
			sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup";

			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);

			int ix = 0;
			// Reads rows until readSequential or readNext yields null.
			while(rsPickupJoin != null){

				int newcarid = rsPickupJoin.getInt("carid");
				int newpickup = rsPickupJoin.getInt("pickup");

				if(swFst == true){
					swFst = false;
				}else{
					// A change in car or trip ends the buffered group: it is printed, the buffers
					// are cleared and filling restarts at slot 0.
					if(newcarid != oldcarid || newpickup != oldpickup){
						printBody();
						clearTable();
						ix = 0;
					}
				}

				// Name and address pairs are joined with a single space.
				tblcarid[ix] = rsPickupJoin.getInt("carid");
				tblpickup[ix] = rsPickupJoin.getInt("pickup");
				tbluserid[ix] = rsPickupJoin.getInt("userid");
				tblname[ix] = rsPickupJoin.getString("name1") + " " + rsPickupJoin.getString("name2");
				tbladdr[ix] = rsPickupJoin.getString("address") + " " + rsPickupJoin.getString("building");
				tbltel[ix] = rsPickupJoin.getString("tel");
				tbltime[ix] = rsPickupJoin.getInt("time");
				tblplantime[ix] = rsPickupJoin.getInt("plantime");
				tbltelneed[ix] = rsPickupJoin.getInt("telneed");
				ix = ix + 1;

				oldcarid = newcarid;
				oldpickup = newpickup;

				// Advances the shared result set; at the end of the rows the null ends the loop.
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			// The last group has no following row to trigger its print, so it is flushed here;
			// with no rows only the header appears.
			if(ix  != 0){
				printBody();
			}

        } catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
        } finally {
			// dbCars is closed here because printBody's getCarname calls use it throughout the
			// loop.
			dbPickupJoin.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}

	}
	//****************************************************************
	//クリアテーブル
	//****************************************************************
	private void clearTable() {

		// Zero and empty values mark unused slots, and printBody counts rows by the last slot
		// whose user id is non-zero.
		for(int i = 0; i < 20; i++){
			tblcarid[i] = 0;
			tblpickup[i] = 0;
			tbluserid[i] = 0;
			tblname[i] = "";
			tbladdr[i] = "";
			tbltel[i] = "";
			tbltime[i] = 0;
			tblplantime[i] = 0;
			tbltelneed[i] = 0;
		}

	}

	//****************************************************************
	//見出し印刷
	//****************************************************************
	private void printHead(){
		BaseFont fnt = null;
		try{
			// HeiseiMin-W3 with the UniJIS-UCS2-H encoding is a built-in CJK font that lets
			// Japanese text render without embedding a font file.
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		PdfContentByte cb = writer.getDirectContent();

		cb.beginText();

		// 塗りつぶし色設定
		cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";

		cb.setFontAndSize(fnt, 10f);
			// Prints savgen, then the zero-padded date and the weekday name from the table.
			smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

		cb.setFontAndSize(fnt, 14f);
		smsg = "送迎時間変更連絡表";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0);
		cb.setFontAndSize(fnt, 10f);
		cb.showTextAligned(Element.ALIGN_RIGHT, planame, 570, 804, 0);

		// Column borders sit at x 30, 80, 130, 210, 350, 450, 520 and 570, and printBody reuses
		// the same positions so its rows line up with these headings.
		posy = 800;
		cb.setRGBColorFill(240, 240, 240);
		// A light gray band 12 points tall sits under the heading row; the fill runs before the
		// border lines are drawn over it.
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);

		cb.setLineDash(1f);

		// 罫線
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);
		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "予定", 55, posy - 10, 0);
		cb.moveTo(80, posy);
		cb.lineTo(80, posy - 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "時間", 105, posy - 10, 0);
		cb.moveTo(130, posy);
		cb.lineTo(130, posy - 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "利用者", 170, posy - 10, 0);
		cb.moveTo(210, posy);
		cb.lineTo(210, posy - 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "住所", 280, posy - 10, 0);
		cb.moveTo(350, posy);
		cb.lineTo(350, posy - 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "電話番号", 400, posy - 10, 0);
		// The 450 to 520 and 520 to 570 cells get no heading; printBody writes notes in the first
		// and leaves the second empty.
		cb.moveTo(450, posy);
		cb.lineTo(450, posy - 12);
		cb.moveTo(520, posy);
		cb.lineTo(520, posy - 12);
		cb.moveTo(570, posy);
		cb.lineTo(570, posy - 12);
		cb.moveTo(30, posy - 12);
		cb.lineTo(570, posy - 12);
		cb.stroke();
		cb.endText();
		// The cursor then sits at 788, the top of the first group band.
		posy = posy - 12;
	}
	//****************************************************************
	//明細印刷
	//****************************************************************
	private void printBody() throws SQLException {

		// reccnt becomes one past the last used slot: if slots 0 to 2 hold users, reccnt is 3.
		reccnt = 0;
		for(int i = 0; i < 20; i++){
			if(tbluserid[i] != 0){
				reccnt = i + 1;
			}
		}
		// Needed height is the group band plus each row at 12 points, plus a 30-point margin: 3
		// rows need (3 + 1) * 12 + 30 = 78, so posy below 78 starts a new page.
		int wrkheight = (reccnt + 1) * 12 + 30;
		if(posy < wrkheight){
			// printHead resets posy to 788 on the new page.
			doc.newPage();
			printHead();
		}
		BaseFont fnt = null;
		try{
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();

		// 塗りつぶし色設定
		cb.setColorFill(CMYKColor.BLACK);

		cb.setFontAndSize(fnt, 10f);

		String smsg = "";

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		// Leaves a 6-point gap above each group band.
		posy = posy - 6;

		cb.setRGBColorFill(220, 220, 220);
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);
		// 罫線
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);
		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 12);
		// Every slot in a group shares one car and trip, so slot 0 supplies the band's car name
		// and trip label.
		smsg = getCarname(tblcarid[0]);
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 50, posy - 10, 0);
		// Trip codes 11, 12 and 13 map to the first, second and third trip; the query only selects
		// these codes.
		if(tblpickup[0] == 11){
			smsg = "１便";
		}else if(tblpickup[0] == 12){
			smsg = "２便";
		}else if(tblpickup[0] == 13){
			smsg = "３便";
		}
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 200, posy - 10, 0);
		cb.moveTo(570, posy);
		cb.lineTo(570, posy - 12);
		cb.moveTo(30, posy - 12);
		cb.lineTo(570, posy - 12);
		posy = posy - 12;

		// Each user row is 12 points high and uses the column positions from printHead.
		for(int i = 0; i < reccnt; i++){

			//罫線
			cb.moveTo(30, posy);
			cb.lineTo(30, posy - 12);
			// A zero plan time leaves the plan column blank.
			if(tblplantime[i] != 0){
				smsg = setTime.minutetotime(tblplantime[i]);
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, 55, posy - 10, 0);
			}
			cb.moveTo(80, posy);
			cb.lineTo(80, posy - 12);
			// Converted through SetTime.minutetotime.
			smsg = setTime.minutetotime(tbltime[i]);
			cb.showTextAligned(Element.ALIGN_CENTER, smsg, 105, posy - 10, 0);
			cb.moveTo(130, posy);
			cb.lineTo(130, posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, tblname[i], 135, posy - 10, 0);
			cb.moveTo(210, posy);
			cb.lineTo(210, posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, tbladdr[i], 215, posy - 10, 0);
			cb.moveTo(350, posy);
			cb.lineTo(350, posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, tbltel[i], 355, posy - 10, 0);
			cb.moveTo(450, posy);
			cb.lineTo(450, posy - 12);
			// With no plan time, the note cell shows the telneed code: 1 TEL, 2 夕方, 3 午前中,
			// anything else blank.
			if(tblplantime[i] == 0){
				smsg = "";
				if(tbltelneed[i] == 1){
					smsg = "TEL";
				}else if(tbltelneed[i] == 2){
					smsg = "夕方";
				}else if(tbltelneed[i] == 3){
					smsg = "午前中";
				}
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 455, posy - 10, 0);
			}else{
				int wktime = 0;
				smsg = "";
				// With a plan, the note shows the shift in minutes: plan 540 and time 555 differ
				// by 15, giving 15分遅れる; time 525 gives 15分早まる; equal times leave the cell blank.
				if(tbltime[i] == tblplantime[i]){
					smsg = "";
				}else if(tbltime[i] < tblplantime[i]){
					wktime = tblplantime[i] - tbltime[i];
					smsg = fmt.format(wktime) + "分早まる";
				}else{
					wktime = tbltime[i] - tblplantime[i];
					smsg = fmt.format(wktime) + "分遅れる";
				}
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 455, posy - 10, 0);
			}
			cb.moveTo(520, posy);
			cb.lineTo(520, posy - 12);
			cb.moveTo(570, posy);
			cb.lineTo(570, posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570, posy - 12);
			// Moves down one row so the next row's top border matches this row's bottom border.
			posy = posy - 12;
		}

		// One stroke renders every line path built for the band and rows.
		cb.stroke();
		cb.endText();
	}
	//****************************************************************
	//車名取得
	//****************************************************************
	private String getCarname(int lnkcarid) throws SQLException {
		// Reuses the shared sqlQuery field, which is safe here because dataSet has already run its
		// own query.
		String rtnname = "";
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " name";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " carstbl AS cars";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + lnkcarid;

		// Returns an empty name when no cars row matches the id.
		rsCars = dbCars.readSequential(sqlQuery, programname);
		if (rsCars != null) {
			rtnname = rsCars.getString("name");
		}
		return rtnname;
	}
}
