/*
 * Builds a one-day 送迎表 PDF on A4 from the SQLite tables and then opens it with the desktop's
 * default viewer. init stores the date and mode, readCntl loads the plan label shown in every
 * header, and dataSet opens the document through fileOpen. dataSet then reads run and user rows
 * into shared work arrays of three slots by twenty rows and hands them to printHead, printBody,
 * printSend and printRest. These draw at the shared Y cursor posy and start a new page when the
 * remaining space would fall under eopheight. In mode "S", init then adds a departure list on a
 * new page through startSet and printTail before fileClose writes the file, so the order of calls
 * in init matters.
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

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbStaff;
import dbaccess.DbUser;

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

/**
 *
 * @terget CARSDB pickupheadtbl pickupbodytbl
 *
 */
public class Pickup2111 {

    /**
     * Prefix for every log line and the caller name passed to each Db* read and close call.
     */
    private final String programname = "Pickup2111"; // プログラム名

    /**
     * Shared SQL buffer that every query method overwrites, including getCarname and getStaffname
     * during printing, so each query is handed to readSequential before any print call rebuilds
     * it.
     */
    private String sqlQuery; // SQL編集ワーク
    /**
     * Row count for the two side-by-side columns (slots 0 and 1), set by each print method as the
     * larger count of nonzero user ids. For example, 5 and 3 users give 5, so both columns draw 5
     * bordered rows and the shorter one shows blank rows.
     */
    private int reccnt1 = 0; // 明細内件数
    /**
     * Row count for slot 2, the third run printed below the first two; only printBody sets it.
     */
    private int reccnt2 = 0; // 明細内件数
    /**
     * Current baseline in PDF points, measured from the bottom of the page. printHead sets it to
     * 800, each drawn row lowers it by 12 and each block ends with a further 6. fileOpen resets it
     * to 0, so the first space check always goes negative and triggers the page-break branch that
     * prints the header.
     */
    private int posy = 0; // Y座標
    /**
     * Target day as an eight-digit yyyymmdd integer; fileOpen splits it into savyy, savmm and
     * savdd, and the queries compare it directly with date columns.
     */
    private int savdate = 0; // 対象日
    /**
     * "M" selects the pickup sections and "S" the drop-off sections plus the departure page. Any
     * other value draws nothing, and init still closes and opens the document.
     */
    private String savmode = ""; // モード
    private String savgen = ""; // 元号
    private int savyy = 0; // 対象日YYYY
    private int savmm = 0; // 対象日MM
    private int savdd = 0; // 対象日DD
    /**
     * Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday. It indexes weekname and
     * chooses the weekday flag column in the no-transport query.
     */
    private int savweek = 0; // 対象日曜日
    /**
     * Run-level work fields, indexed by slot 0 to 2: one run (or one car in the support section)
     * per slot. clearTable zeroes them between blocks.
     */
    private int tblcarid[] = new int[3]; // 車ID
    private int tbldriver[] = new int[3]; // 運転者ID
    private int tblescort[] = new int[3]; // 介助者ID
    private int tblstime[] = new int[3]; // 出発時分
    private int tbletime[] = new int[3]; // 到着時分
    private int tblpickup[] = new int[3]; // 便コード
    /**
     * Per-slot user rows, twenty per slot. A user id of 0 marks an unused row, and the print
     * methods count the nonzero ids to size each column.
     */
    private int tbluserid[][] = new int[3][20]; // 利用者ID
    /**
     * clearTable fills these text arrays with "" rather than null, so the print methods can call
     * equals and length without null checks.
     */
    private String tblname[][] = new String[3][20]; // 利用者名
    private String tbladdr[][] = new String[3][20]; // 住所
    private String tbltel[][] = new String[3][20]; // 電話番号
    private String tbltelpartner[][] = new String[3][20]; // 電話番内線
    private int tbltime[][] = new int[3][20]; // 迎え時分
    /**
     * Run list for the departure page, filled by startSet with at most 30 entries in query order
     * and read by printTail.
     */
    private int tbpickup[] = new int[30]; // 便コード
    private int tbcarid[] = new int[30]; // 車種
    private int tbdriver[] = new int[30]; // 運転者
    private int tbescort[] = new int[30]; // 介助者
    private int tbstime[] = new int[30]; // 出発時分
    private int tbetime[] = new int[30]; // 到着時分
    /**
     * startorder value, which printTail splits into tens and units; 32 prints as "3-2" and 30 as
     * "3".
     */
    private int tborder[] = new int[30]; // 順位
    /**
     * Index 0 is a filler, so DAY_OF_WEEK values 1..7 index the array directly; 1 gives "(日)".
     */
    private final String[] weekname = {"", "(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)"};

    /**
     * Printed right-aligned in every header. readCntl sets it to "" when no control row is found.
     */
    private String planame = null; // プランNo.

    /**
     * Path built by fileOpen, which init opens with the desktop viewer once the document is
     * closed.
     */
    private String filename = ""; // PDFファイル名

    /**
     * readCntl, dataSet and startSet each create a fresh connection object and close it in their
     * finally block, so no connection is shared between these steps.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl; // RDBシーケンシャル読込
    private DbPickupHead dbPickupHead; // RDBシーケンシャル読込
    private DbPickupJoin dbPickupJoin;
    private DbUser dbUser;
    private DbCancelJoin dbCancelJoin;
    private DbStaff dbStaff;
    private DbCars dbCars;

    /**
     * The readers act as cursors: the code reads columns from the returned ResultSet at its
     * current row and treats a null return from readSequential or readNext as the end of the data.
     */
    private ResultSet rsCntl; // ResultSet
    private ResultSet rsPickupHead; // ResultSet
    private ResultSet rsPickupJoin; // ResultSet
    private ResultSet rsUser;
    private ResultSet rsCancelJoin;
    private ResultSet rsStaff;
    private ResultSet rsCars;

    private LogWrite logWrite = new LogWrite(); // ログ
    private SetTime setTime = new SetTime(); // 時分秒コンバート
    private SetPdf setPdf = new SetPdf(); // PDFファイル名編集

    /**
     * Pads month, day and year to at least two digits; 4 becomes "04", while a four-digit year
     * prints unchanged.
     */
    private DecimalFormat fmt = new DecimalFormat("00"); // レイアウト設定

    /**
     * Used with limits 95 and 10 to shorten addresses so they fit the 100-point address column.
     */
    private CountCharacter countCharacter = new CountCharacter(); // 文字カウント

    // PDF関連変数
    private Document doc; // PDF
    /**
     * A null writer means fileOpen could not create the output file; init and dataSet test it and
     * return early.
     */
    private PdfWriter writer; // PDF

    /**
     * Bottom margin in points. A block moves to a new page when posy minus its estimated height
     * would fall below 50.
     */
    private final int eopheight = 50; // 最終行余白

    // 引数あり
    // @param pdate : 対象日
    // @param pmode M:迎え S:送り
    public void init(int pdate, String pmode) {

        // Order matters here: readCntl must run before dataSet so that planame is ready for the
        // first printHead. dataSet creates doc and writer, which every later step uses.
        savdate = pdate; // 対象日
        savmode = pmode; // モード

        // プランNo.の読込
        readCntl();

        // データセット
        dataSet();
        // Without a writer nothing was drawn. Returning here skips fileClose and the viewer
        // launch, which both need an open writer and a file.
        if (writer == null) {
            return;
        }

        // The drop-off departure list goes on a fresh page after the body sections. printTail
        // manages its own Y position from 750, so printHead is not called for that page.
        if (savmode.equals("S")) {  // 送り
            // ヘッダーセット
            doc.newPage(); // 改ページ
            startSet();
        }
        
        // PDFファイルを閉じる
        fileClose();

        // PDFファイルを開く
        try {
            // An IOException from the viewer is logged and printed, and the finished PDF stays in
            // place on disk.
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            desktop.open(file);
        } catch (IOException e) {
            // Log format is the program name, "=", the line number of the first stack frame, the
            // exception class and its message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

    }

    // プランNo.の読込
    private void readCntl() {

        // Reads a single control value. The finally block closes the reader and the connection
        // even when the query throws.
        try {
            // DBコネクション
            cnSQLite = new CnSQLite();

            dbCntl = new DbCntl();
            rsCntl = null;

            // SQL文編集
            // cntltbl プランNo.
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem09"; // プランNo.
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'"; // 企業マスタ
            // Only the first row for code 'COP' is read; stritem09 from that row becomes the
            // header's plan label.
            rsCntl = dbCntl.readSequential(sqlQuery, programname);
            if (rsCntl != null) {
                planame = rsCntl.getString("stritem09"); // プランNo.
            } else {
                planame = "";
            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }
    }

    // ファイルオープン
    // @param lnkdate:対象日
    // @return PDFファイル名
    private String fileOpen(int lnkdate) {

        // Breaks the yyyymmdd integer into parts: lnkdate / 10000 gives the year, (lnkdate %
        // 10000) / 100 the month and lnkdate % 100 the day.
        Calendar cal = Calendar.getInstance();   // 日付クラス

        // 対象日の日付セット
        savyy = lnkdate / 10000;
        savmm = (lnkdate % 10000) / 100;
        savdd = (lnkdate % 100);
        // Calendar months are zero-based, hence savmm - 1. Only DAY_OF_WEEK is read afterwards, so
        // the time-of-day fields left from getInstance do not matter.
        cal.set(savyy, savmm - 1, savdd);

        // 対象日の曜日をセット
        savweek = cal.get(Calendar.DAY_OF_WEEK);

        // 共通設定
        String wrkfolder = CommonArea.pdfPath;
        // This local variable shadows the field; the value reaches the field through the caller's
        // assignment of the return value.
        String filename = setPdf.createPdf(wrkfolder, "送迎表",
                savyy, savmm, savdd);

        // A4 is about 595 by 842 points. The layout puts the header baseline at 804 and the tables
        // between x 30 and 570.
        doc = new Document(PageSize.A4);
        posy = 0; // 帳票ごとに0へ戻す（最初の便の前にヘッダを印字させる）
        writer = null;
        try {
            // On failure the exception is logged and writer stays null, which both callers check
            // before drawing.
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "="
                    + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        doc.open();

        return filename;
    }

    // ファイルを閉じる
    private void fileClose() {
        // Marking the page as non-empty lets close finish even when nothing was drawn, for example
        // on a day with no runs. iText otherwise treats a document with no pages as an error.
        writer.setPageEmpty(false);
        doc.close();
    }

    //データセット
    private void dataSet() {

        // ix1 is the slot (column) being filled and ix2 the next free row within that slot.
        int ix1 = 0; // インデックス
        int ix2 = 0; // インデックス

        // linecnt counts the rows stored per slot, and height holds the resulting block heights in
        // points for the page-space check.
        int linecnt[] = new int[3];
        int height[] = new int[3];
        int blank = 0;

        // True until the first car block has been flushed, so that block is preceded by printHead.
        boolean swHead = true; // true:一便

        // Previous row's car and run. The value 0 means no previous row, so neither break fires on
        // the first record.
        int oldcarid = 0;   // 当便車種
        int oldpickup = 0;  // 当便便コード

        int newcarid;   // 対処便車種
        int newpickup;  // 対象便便コード

        // Each return and exception still passes through the finally block, which closes all five
        // readers and the connection, including the early return when writer is null.
        try {
            // DBコネクション
            cnSQLite = new CnSQLite();

            dbPickupJoin = new DbPickupJoin();
            dbUser = new DbUser();
            dbCancelJoin = new DbCancelJoin();
            dbStaff = new DbStaff();
            dbCars = new DbCars();

            rsPickupJoin = null;
            rsUser = null;
            rsCancelJoin = null;
            rsStaff = null;
            rsCars = null;

            // ファイルオープン
            filename = fileOpen(savdate);
            if (writer == null) {
                return;
            }

            // 迎え
            if (savmode.equals("M")) {

                // Pickup mode prints runs 11 to 13 grouped by car, then a no-transport box beside
                // a cancelled-users box.
                clearTable();
                swHead = true;

                // SQL文編集
                // pickuphead JOIN pickupbody
                sqlQuery = "";
                // Selects body rows of the day's heads with pickup 11 to 13 for users whose
                // deldate is empty, joined to their head and user. Ordering by car, pickup, time
                // and id delivers each car's rows together and each run's rows contiguously, which
                // the break logic below depends on.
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
                sqlQuery += "  AND userid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  usertbl";
                sqlQuery += "  WHERE";
                sqlQuery += "  deldate = ''";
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
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time,pickupbody.id";

                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                oldcarid = 0;
                oldpickup = 0;
                ix1 = 0;
                ix2 = 0;

                for (int i = 0; i < 3; i++) {
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // Control-break loop: a change of car flushes the collected slots to the PDF
                // before the new row is stored.
                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");
                    newpickup = rsPickupJoin.getInt("pickup");

                    // 車コードブレイク
                    if (oldcarid != 0 && newcarid != oldcarid) {
                        // 一便であれば帳票ヘッドを出力
                        if (swHead == true) {
                            printHead("M");
                            swHead = false;
                        }

                        // 行数算出
                        if (linecnt[0] < linecnt[1]) {
                            linecnt[0] = linecnt[1];
                        }
                        if (linecnt[0] != 0) {
                            height[0] = (linecnt[0] + 2) * 12;
                        }
                        if (linecnt[2] != 0) {
                            height[2] = (linecnt[2] + 1) * 12;
                        }

                        // 出力する行数が用紙の残りより大きい場合
                        // 改ページ
                        blank = posy - (height[0] + height[2]);
                        if (blank < eopheight) {
                            doc.newPage(); // 改ページ
                            printHead("M"); // ヘッダ印字
                        }
                        // printBody draws from the shared tables and lowers posy past the block.
                        printBody();

                        // ワーククリア
                        ix1 = 0;
                        ix2 = 0;
                        for (int i = 0; i < 3; i++) {
                            linecnt[i] = 0;
                            height[i] = 0;
                        }
                        oldpickup = 0;
                        clearTable();
                    }

                    // 便コードブレイク
                    if (oldpickup != 0 && newpickup != oldpickup) {
                        ix2 = 0;
                    }

                    // カウントアップ
                    switch (rsPickupJoin.getInt("pickup")) {
                        case 11:
                            ix1 = 0; // 1便
                            break;
                        case 12:
                            ix1 = 1; // 2便
                            break;
                        case 13:
                            ix1 = 2; // 3便
                            break;
                    }

                    // 配列へセット
                    tblcarid[ix1] = rsPickupJoin.getInt("carid"); // 車種
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid"); // 運転者
                    tblescort[ix1] = rsPickupJoin.getInt("escortid"); // 介助者
                    tblstime[ix1] = rsPickupJoin.getInt("stime"); // 出発時間
                    tbletime[ix1] = rsPickupJoin.getInt("etime"); // 到着時間
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup"); // 便コード
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid"); // 利用者ID
                    // The two name parts are joined without a separator; printing later cuts the
                    // result to 6 characters.
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2"); // 利用者名
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address"); // 住所
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel"); // 電話番号
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner"); // 電話番号内線
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time"); // 迎え時刻

                    // 現値を前値に
                    oldcarid = newcarid;
                    oldpickup = newpickup;

                    // 次レコード読込
                    ix2++;
                    // ix2 and linecnt advance together, so linecnt[ix1] equals the number of rows
                    // stored in that slot for the current car.
                    linecnt[ix1]++; // 行数カウント
                    rsPickupJoin = dbPickupJoin.readNext(programname);
                } // while 

                // 一便、二便、三便を出力
                if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {
                    // 最大行数チェック
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }
                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    if (linecnt[2] != 0) {
                        height[2] = (linecnt[2] + 1) * 12;
                    }

                    // 出力する行数が用紙の残りより大きい場合
                    // 改ページ
                    blank = posy - (height[0] + height[2]);
                    if (blank < eopheight) {
                        // 改ページ
                        doc.newPage(); // 改ページ
                        printHead("M"); // ヘッダ印字
                    }

                    printBody();

                } // ENDIF

                // ワーククリア
                clearTable();
                for (int i = 0; i < 3; i++) {
                    // 行数カウントクリア
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // 送迎なし
                sqlQuery = "";
                // Lists users whose deldate is empty and who are neither on any run 11 to 13 that
                // day nor in canceltbl. The cancel match uses kind 2 rows on datefrom and kind 3
                // rows on date, and the weekday filter added below keeps only users whose flag for
                // that day is 1.
                sqlQuery += "WITH";
                sqlQuery += " user AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " id,name1,name2,kana1,kana2,address,tel,telpartner";
                sqlQuery += ",pickupcnt,loadtime";
                sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
                sqlQuery += " FROM";
                sqlQuery += " usertbl";
                sqlQuery += " WHERE";
                sqlQuery += "     deldate = ''";
                sqlQuery += " AND id NOT IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT userid FROM pickupbodytbl WHERE headid IN(SELECT id FROM pickupheadtbl WHERE date = " + savdate + " AND pickup in(11,12,13))";
                sqlQuery += "  UNION ALL";
                sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
                sqlQuery += "  UNION ALL";
                sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
                sqlQuery += ",user.address AS address,user.tel AS tel,user.telpartner AS telpartner";
                sqlQuery += " FROM";
                sqlQuery += " user";
                sqlQuery += "  WHERE";

                // Appends the weekday column for savweek, 1 meaning Sunday. Any value outside 1..7
                // would leave the WHERE clause empty, but Calendar only returns 1..7.
                switch (savweek) {
                    case 1:  // 日
                        sqlQuery += "      sun = 1";
                        break;
                    case 2:
                        sqlQuery += "      mon = 1";
                        break;
                    case 3:
                        sqlQuery += "      tue = 1";
                        break;
                    case 4:
                        sqlQuery += "      wed = 1";
                        break;
                    case 5:
                        sqlQuery += "      thu = 1";
                        break;
                    case 6:
                        sqlQuery += "      fri = 1";
                        break;
                    case 7:  // 土
                        sqlQuery += "      sat = 1";
                        break;
                }

                sqlQuery += " ORDER BY";
                sqlQuery += " user.kana1,user.kana2,user.pickupcnt,user.loadtime,user.address";
                rsUser = dbUser.readSequential(sqlQuery, programname);

                ix1 = 0;
                ix2 = 0;

                // Fills slot 0 with up to 20 users. The break at 20 comes before readNext, so any
                // further users are left out of the box.
                while (rsUser != null) {
                    tblcarid[ix1] = 0; // 車ID
                    tbldriver[ix1] = 0; // 運転者ID
                    tblescort[ix1] = 0; // 介助者ID
                    tblstime[ix1] = 0; // 出発時分
                    tbletime[ix1] = 0; // 到着時分
                    tblpickup[ix1] = 0; // 便コード
                    tbluserid[ix1][ix2] = rsUser.getInt("id"); // 利用者ID
                    tblname[ix1][ix2] = rsUser.getString("name1") + rsUser.getString("name2"); // 利用者名
                    tbladdr[ix1][ix2] = rsUser.getString("address"); // 住所
                    tbltel[ix1][ix2] = rsUser.getString("tel"); // 電話番号
                    tbltelpartner[ix1][ix2] = rsUser.getString("telpartner"); // 電話番内線
                    tbltime[ix1][ix2] = 0; // 迎え時刻
                    ix2++;
                    linecnt[ix1]++; // 行数カウント
                    if (ix2 == 20) {
                        break;
                    }
                    rsUser = dbUser.readNext(programname);
                } // while

                // 休み
                sqlQuery = "";
                // The first union branch aliases datefrom as date, so both branches expose the
                // matched day in the same column. Users whose deldate is set are excluded, and the
                // rows are sorted by reading (kana).
                sqlQuery += "WITH";
                sqlQuery += " cancel AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += "  (";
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
                sqlQuery += "     deldate = ''";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " cancel.userid AS userid,cancel.date AS date";
                sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
                sqlQuery += ",user.address AS address";
                sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
                sqlQuery += " FROM";
                sqlQuery += " cancel";
                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " user.kana1,user.kana2";
                rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

                // Cancelled users go in slot 1, the right-hand box, again capped at 20 rows.
                ix1 = 1;
                ix2 = 0;

                while (rsCancelJoin != null) {
                    tblcarid[ix1] = 0; // 車ID
                    tbldriver[ix1] = 0; // 運転者ID
                    tblescort[ix1] = 0; // 介助者ID
                    tblstime[ix1] = 0; // 出発時分
                    tbletime[ix1] = 0; // 到着時分
                    tblpickup[ix1] = 0; // 便コード
                    tbluserid[ix1][ix2] = rsCancelJoin.getInt("userid"); // 利用者ID
                    tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2"); // 利用者名
                    tbladdr[ix1][ix2] = rsCancelJoin.getString("address"); // 住所
                    tbltel[ix1][ix2] = rsCancelJoin.getString("tel"); // 電話番号
                    tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner"); // 電話番内線
                    tbltime[ix1][ix2] = 0; // 迎え時刻
                    ix2++;
                    linecnt[ix1]++; // 行数カウント
                    if (ix2 == 20) {
                        break;
                    }
                    rsCancelJoin = dbCancelJoin.readNext(programname);
                } // while

                // 送迎なし、休みを出力
                if (linecnt[0] != 0 || linecnt[1] != 0) {
                    // 最大行数チェック
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }
                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12;
                    }

                    // 出力する行数が用紙の残りより大きい場合
                    // 改ページ
                    blank = posy - (height[0] + height[2]);
                    if (blank < eopheight) {
                        // 改ページ
                        doc.newPage(); // 改ページ
                        printHead("M"); // ヘッダ印字
                    }

                    // printRest draws both boxes from slots 0 and 1 starting at the current posy.
                    printRest();
                }

            } // 迎えENDIF

            // Drop-off mode prints runs 21 to 23 grouped by car as in pickup mode. It then prints
            // the pickup 20 section as cars paired two per line through printSend.
            if (savmode.equals("S")) {
                clearTable(); // ワーククリア
                swHead = true;

                // pickuphead JOIN pickupbody
                sqlQuery = "";
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " headid,userid,time";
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
                sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
                sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
                sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
                sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
                sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
                sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
                sqlQuery += ",user.address AS address";
                sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                // Grouped by car and run as in pickup mode; the rows within a run follow their
                // time column.
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";

                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                oldcarid = 0;
                oldpickup = 0;
                ix1 = 0;
                ix2 = 0;

                for (int i = 0; i < 3; i++) {
                    // 行数カウントクリア
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");
                    newpickup = rsPickupJoin.getInt("pickup");

                    // 車コードブレイク
                    if (oldcarid != 0 && newcarid != oldcarid) {
                        // 一便であれば帳票ヘッドを出力
                        if (swHead == true) {
                            printHead("S");
                            swHead = false;
                        }

                        // 行数算出
                        if (linecnt[0] < linecnt[1]) {
                            linecnt[0] = linecnt[1];
                        }
                        if (linecnt[0] != 0) {
                            height[0] = (linecnt[0] + 2) * 12;
                        }
                        if (linecnt[2] != 0) {
                            height[2] = (linecnt[2] + 1) * 12;
                        }

                        // 出力する行数が用紙の残りより大きい場合
                        // 改ページ
                        blank = posy - (height[0] + height[1] + height[2]);
                        if (blank < eopheight) {
                            // 改ページ
                            doc.newPage(); // 改ページ
                            printHead("S"); // ヘッダ印字
                        }

                        printBody();

                        // ワーククリア
                        ix1 = 0;
                        ix2 = 0;
                        for (int i = 0; i < 3; i++) {
                            // 行数カウントクリア
                            linecnt[i] = 0;
                            height[i] = 0;
                        }
                        oldpickup = 0;
                        clearTable();
                    }

                    // 便コードブレイク
                    if (oldpickup != 0 && newpickup != oldpickup) {
                        ix2 = 0;
                    }

                    // カウントアップ
                    switch (rsPickupJoin.getInt("pickup")) {
                        case 21:
                            ix1 = 0; // 1便
                            break;
                        case 22:
                            ix1 = 1; // 2便
                            break;
                        case 23:
                            ix1 = 2; // 3便
                            break;
                    }

                    // 配列へセット
                    tblcarid[ix1] = rsPickupJoin.getInt("carid"); // 車ID
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid"); // 運転者ID
                    tblescort[ix1] = rsPickupJoin.getInt("escortid"); // 介助者ID
                    tblstime[ix1] = rsPickupJoin.getInt("stime"); // 出発時分
                    tbletime[ix1] = rsPickupJoin.getInt("etime"); // 到着時分
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup"); // 便コード
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid"); // 利用者ID
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2"); // 利用者名
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address"); // 住所
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel"); // 電話番号
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner"); // 電話番内線
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time"); // 迎え時刻

                    // 現値を前値に
                    oldcarid = newcarid;
                    oldpickup = newpickup;

                    // 次レコード読込
                    ix2++;
                    linecnt[ix1]++; // 行数カウント
                    rsPickupJoin = dbPickupJoin.readNext(programname);

                } // while 

                // 一便、二便、三便を出力
                if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {
                    // 最大行数チェック
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }
                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    if (linecnt[2] != 0) {
                        height[2] = (linecnt[2] + 1) * 12;
                    }

                    // 出力する行数が用紙の残りより大きい場合
                    // 改ページ
                    blank = posy - (height[0] + height[2]);
                    if (blank < eopheight) {
                        // 改ページ
                        doc.newPage(); // 改ページ
                        printHead("S"); // ヘッダ印字
                    }

                    printBody();

                } // ENDIF

                // ワーククリア
                clearTable();

                // pickuphead JOIN pickupbody
                sqlQuery = "";
                // Same join as above, limited to heads with pickup 20 and again grouped by car.
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " headid,userid,time";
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
                sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
                sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
                sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
                sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
                sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
                sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
                sqlQuery += ",user.address AS address";
                sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";

                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                // Slots here stand for cars, not runs, so the run code is not tracked.
                oldcarid = 0;
                ix1 = 0;
                ix2 = 0;

                for (int i = 0; i < 3; i++) {
                    // 行数カウントクリア
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // Each distinct car takes the next slot: slot 0 prints on the left and slot 1 on
                // the right.
                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");

                    // 車コードブレイク
                    if (oldcarid != 0) {
                        if (newcarid != oldcarid) {
                            // カウントアップ
                            ix1++;
                            ix2 = 0;
                            
                            // 左右２台分そろったら印字
                            if(ix1 == 2) {
                            
                            // 行数算出
                            if (linecnt[0] < linecnt[1]) {
                                linecnt[0] = linecnt[1];
                            }
                            if (linecnt[0] != 0) {
                                height[0] = (linecnt[0] + 2) * 12;
                            }

                            // 出力する行数が用紙の残りより大きい場合
                            // 改ページ
                            blank = posy - (height[0]);
                            if (blank < eopheight) {
                                // 改ページ
                                doc.newPage(); // 改ページ
                                printHead("S"); // ヘッダ印字
                            }

                            printSend();

                            // ワーククリア
                            ix1 = 0;
                            ix2 = 0;
                            for (int i = 0; i < 3; i++) {
                                // 行数カウントクリア
                                linecnt[i] = 0;
                                height[i] = 0;
                            }
                            clearTable();
                            }

                        }
                    }

                    // 配列へセット
                    tblcarid[ix1] = rsPickupJoin.getInt("carid"); // 車ID
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid"); // 運転者ID
                    tblescort[ix1] = rsPickupJoin.getInt("escortid"); // 介助者ID
                    tblstime[ix1] = rsPickupJoin.getInt("stime"); // 出発時分
                    tbletime[ix1] = rsPickupJoin.getInt("etime"); // 到着時分
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup"); // 便コード
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid"); // 利用者ID
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2"); // 利用者名
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address"); // 住所
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel"); // 電話番号
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner"); // 電話番内線
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time"); // 迎え時刻

                    // 現値を前値に
                    oldcarid = newcarid;

                    // 次レコード読込
                    ix2++;
                    linecnt[ix1]++; // 行数カウント
                    rsPickupJoin = dbPickupJoin.readNext(programname);

                } // while 

                // 残りの支援送りを出力
                if (linecnt[0] != 0 || linecnt[1] != 0) {
                    // 最大行数チェック
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }
                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12;
                    }

                    // 出力する行数が用紙の残りより大きい場合
                    // 改ページ
                    blank = posy - (height[0]);
                    if (blank < eopheight) {
                        // 改ページ
                        doc.newPage(); // 改ページ
                        printHead("S"); // ヘッダ印字
                    }

                    printSend();

                } // ENDIF

            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            // dbStaff and dbCars are opened indirectly through getStaffname and getCarname during
            // printing and are closed here together with the rest.
            dbPickupJoin.closeDB(programname);
            dbUser.closeDB(programname);
            dbCancelJoin.closeDB(programname);
            dbStaff.closeDB(programname);
            dbCars.closeDB(programname);
            cnSQLite.closeCN();
        }

    }

    // スタートデータセット
    private void startSet() {
        // Runs after dataSet has closed its connection, so it opens its own connection and
        // readers.
        try {
            // DBコネクション
            cnSQLite = new CnSQLite();

            dbPickupHead = new DbPickupHead();
            dbStaff = new DbStaff();
            dbCars = new DbCars();

            rsPickupHead = null;
            rsStaff = null;
            rsCars = null;

            // Zeroes all 30 entries so that unused ones have stime 0, which printTail skips.
            for (int i = 0; i < 30; i++) {
                tbpickup[i] = 0;
                tbcarid[i] = 0;
                tbdriver[i] = 0;
                tbescort[i] = 0;
                tbstime[i] = 0;
                tbetime[i] = 0;
                tborder[i] = 0;
            }

            // SQL文編集
            // pickuphead
            sqlQuery = "";
            // Reads the day's heads for runs 21 to 23, ordered by start order, then departure
            // time, car and run code, which is the order printTail lists them in.
            sqlQuery += " SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += " pickupheadtbl AS pickuphead";
            sqlQuery += " WHERE";
            sqlQuery += "     pickuphead.date = " + savdate;
            sqlQuery += " AND pickuphead.pickup IN(21,22,23)";
            sqlQuery += " ORDER BY";
            sqlQuery += " pickuphead.startorder,pickuphead.stime,pickuphead.carid,pickuphead.pickup";
            rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
            int ix = 0;
            while (rsPickupHead != null) {
                tbpickup[ix] = rsPickupHead.getInt("pickup"); // 便
                tbcarid[ix] = rsPickupHead.getInt("carid"); // 車ID
                tbdriver[ix] = rsPickupHead.getInt("driverid"); // 運転者ID
                tbescort[ix] = rsPickupHead.getInt("escortid"); // 介助者ID
                tbstime[ix] = rsPickupHead.getInt("stime"); // 出発時間
                tbetime[ix] = rsPickupHead.getInt("etime"); // 到着時刻
                tborder[ix] = rsPickupHead.getInt("startorder"); // 出庫順位

                ix++;
                // Stops at 30 entries, before readNext, to match the array size; any further runs
                // are not listed.
                if (ix == 30) { // 最大30件
                    break;
                }
                rsPickupHead = dbPickupHead.readNext(programname);
            }

            // printTail draws on the page that init started with newPage before calling this
            // method.
            printTail();
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            dbPickupHead.closeDB(programname);
            dbStaff.closeDB(programname);
            dbCars.closeDB(programname);
            cnSQLite.closeCN();            
        }

    }

    // 一時保管クリア
    private void clearTable() {
        // Resets every slot and row. Strings become "" and ids become 0, which the print methods
        // read as empty rows.
        for (int i = 0; i < 3; i++) {
            tblcarid[i] = 0;
            tbldriver[i] = 0;
            tblescort[i] = 0;
            tblstime[i] = 0;
            tbletime[i] = 0;
            tblpickup[i] = 0;
            for (int j = 0; j < 20; j++) {
                tbluserid[i][j] = 0;
                tblname[i][j] = "";
                tbladdr[i][j] = "";
                tbltel[i][j] = "";
                tbltelpartner[i][j] = "";
                tbltime[i][j] = 0;
            }
        }
    }

    // ヘッダー印刷
    // リターンコード無し
    // 引数あり
    // @param lnkpickup M:迎え S:送り
    private void printHead(String lnkpickup) {

        // フォント定義
        BaseFont fnt = null;
        try {
            // HeiseiMin-W3 with encoding UniJIS-UCS2-H is an iText CJK font used for the Japanese
            // text. If it fails to load, the error is logged and fnt stays null.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // PDF編集
        PdfContentByte cb = writer.getDirectContent();
        // Text output and the path commands share one content stream; printHead only writes text.
        cb.beginText();

        // 文字色をセット
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";

        // 対象日と便区分
        cb.setFontAndSize(fnt, 10);
        // Builds the era prefix, the zero-padded year, month and day, the weekday in brackets, and
        // then the direction label chosen by the argument.
        smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + this.weekname[savweek];
        if (lnkpickup.equals("M")) {
            smsg += "    （迎え便）";
        } else {
            smsg += "    （送り便）";
        }
        // Header baseline 804 sits about 38 points below the top of the A4 page; the title is
        // centred at x 300 and the plan label right-aligned at 570.
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

        // 帳票タイトル
        cb.setFontAndSize(fnt, 14);
        smsg = "送　迎　表";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0); // 改ページごとに印刷

        cb.setFontAndSize(fnt, 10);
        cb.showTextAligned(Element.ALIGN_RIGHT, planame, 570, 804, 0);

        cb.endText();

        // The body starts at 800, just under the header line, and every page begins from here.
        posy = 800; // Y座標

    }

    // 明細部印刷
    private void printBody() throws SQLException {

        // フォント定義
        BaseFont fnt = null;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // PDF編集
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        // 文字色をセット
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";
        cb.setFontAndSize(fnt, 10);

        // ３便行数の算出
        int ix[] = new int[2];
        ix[0] = 0;
        ix[1] = 0;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }
        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        ix[0] = 0;
        // Slot 2 is printed on its own below the pair, so it has a separate count.
        for (int i = 2; i < 3; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[0]++;
                }
            }
        }
        reccnt2 = ix[0];

        // 便見出し行印刷
        // 背景着色
        cb.setRGBColorFill(210, 210, 210);
        cb.rectangle(30, posy - 12, 540, 12);
        cb.fill();
        // 周囲罫線
        cb.setLineWidth(1f); // 線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1); // 線の種類
        cb.moveTo(30, posy);
        cb.lineTo(570, posy);

        cb.moveTo(30, posy);
        cb.lineTo(30, posy - 12);

        cb.moveTo(570, posy);
        cb.lineTo(570, posy - 12);

        cb.moveTo(30, posy - 12);
        cb.lineTo(570, posy - 12);

        // 先頭の便の車種名を印字
        String carname = "";
        if (tblcarid[0] != 0) {
            carname = getCarname(tblcarid[0]);
        } else if (tblcarid[1] != 0) {
            carname = getCarname(tblcarid[1]);
        } else if (tblcarid[2] != 0) {
            carname = getCarname(tblcarid[2]);
        }
        cb.showTextAligned(Element.ALIGN_LEFT, carname, 35, posy - 10, 0);

        // Strokes the outline so the bar border is drawn at width 1, before the detail lines
        // switch to width 0.5.
        cb.stroke();
        posy -= 12;

        // 明細行固定罫線生成
        cb.setLineWidth(0.5f); // 線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1); // 線の種類

        String wrkdriver = "";
        String wrkescort = "";
        String wrkhm = "";

        // １便行印字
        int savposy = posy;
        // The left block is drawn when either slot 0 or slot 1 has users. If only slot 1 has
        // users, the left side still shows a "１便" title and reccnt1 empty bordered rows, and the
        // two columns stay the same height.
        if (tbluserid[0][0] != 0 || tbluserid[1][0] != 0) {
            // 左側罫線
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);
            // 1便
            smsg = "１便";
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);

            // 運転者、介助者、出発・到着時刻を印字
            wrkdriver = getStaffname(tbldriver[0]);
            wrkescort = getStaffname(tblescort[0]);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);
            wrkhm = setTime.minutetotime(tblstime[0]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 245, posy - 10, 0);
            wrkhm = setTime.minutetotime(tbletime[0]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);

            // 右側罫線
            cb.moveTo(298, posy);
            cb.lineTo(298, posy - 12);

            // １便行横罫線
            cb.moveTo(30, posy - 12);
            cb.lineTo(298, posy - 12);

            posy -= 12;

            // １便明細行印字
            for (int i = 0; i < this.reccnt1; i++) {

                // 左側罫線
                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                // 迎え時刻印字
                if (tbltime[0][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[0][i]);
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
                }

                // 利用者罫線
                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);

                // 利用者名印字
                if (!tblname[0][i].equals("")) {
                    // Names longer than 6 characters are cut to the first 6 so they fit the column
                    // between x 62 and 125.
                    if (tblname[0][i].length() <= 6) {
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(125, posy);
                cb.lineTo(125, posy - 12);

                // 住所印字
                // 枠内に収まるよう切り詰める
                if (!tbladdr[0][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 127, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(225, posy);
                cb.lineTo(225, posy - 12);

                // 電話番号印字
                if (!tbltel[0][i].equals("")) {
                    // The phone number and the extension are printed as one string with no
                    // separator.
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 227, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(298, posy);
                cb.lineTo(298, posy - 12);

                // 横罫線
                cb.moveTo(30, posy - 12);
                cb.lineTo(298, posy - 12);

                posy -= 12;
            }

        }

        // ２便明細行印字
        if (tbluserid[1][0] != 0) {
            posy = savposy;

            // 左側罫線
            cb.moveTo(302, posy);
            cb.lineTo(302, posy - 12);

            // ２便
            smsg = "２便";
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 307, posy - 10, 0);

            // 運転者、介助者、出発・到着時刻を印字
            wrkdriver = getStaffname(tbldriver[1]);
            wrkescort = getStaffname(tblescort[1]);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 337, posy - 10, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 407, posy - 10, 0);
            wrkhm = setTime.minutetotime(tblstime[1]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 517, posy - 10, 0);
            wrkhm = setTime.minutetotime(tbletime[1]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 567, posy - 10, 0);

            // 右側罫線
            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);

            // ２便行横罫線
            cb.moveTo(302, posy - 12);
            cb.lineTo(570, posy - 12);

            posy -= 12;

            // ２便明細行印字
            for (int i = 0; i < this.reccnt1; i++) {

                // 左側罫線
                cb.moveTo(302, posy);
                cb.lineTo(302, posy - 12);

                // 迎え時刻
                if (tbltime[1][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[1][i]);
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 317, posy - 10, 0);
                }

                // 利用者罫線
                cb.moveTo(332, posy);
                cb.lineTo(332, posy - 12);

                // 利用者名
                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 334, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(397, posy);
                cb.lineTo(397, posy - 12);

                // 住所
                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 399, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(497, posy);
                cb.lineTo(497, posy - 12);

                // 電話番号
                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 499, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);

                // 横罫線
                cb.moveTo(302, posy - 12);
                cb.lineTo(570, posy - 12);

                posy -= 12;
            }

        }

        // ３便
        if (tbluserid[2][0] != 0) {
            // 左側罫線
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);

            smsg = "３便";
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);

            // 運転者、介助者、出発・到着時刻を印字
            wrkdriver = getStaffname(tbldriver[2]);
            wrkescort = getStaffname(tblescort[2]);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);
            wrkhm = setTime.minutetotime(tblstime[2]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 245, posy - 10, 0);
            wrkhm = setTime.minutetotime(tbletime[2]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);

            // 右側罫線
            cb.moveTo(298, posy);
            cb.lineTo(298, posy - 12);

            // ３便行横罫線
            cb.moveTo(30, posy - 12);
            cb.lineTo(298, posy - 12);

            posy -= 12;

            // 明細行印字
            for (int i = 0; i < this.reccnt2; i++) {

                // 左側罫線
                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                // 迎え時刻
                if (tbltime[2][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[2][i]);
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
                }

                // 利用者罫線
                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);

                // 利用者名
                if (!tblname[2][i].equals("")) {
                    if (tblname[2][i].length() <= 6) {
                        smsg = tblname[2][i];
                    } else {
                        smsg = tblname[2][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(125, posy);
                cb.lineTo(125, posy - 12);

                // 住所
                if (!tbladdr[2][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[2][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 127, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(225, posy);
                cb.lineTo(225, posy - 12);

                // 電話番号
                if (!tbltel[2][i].equals("")) {
                    smsg = tbltel[2][i] + tbltelpartner[2][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 227, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(298, posy);
                cb.lineTo(298, posy - 12);

                // 横罫線
                cb.moveTo(30, posy - 12);
                cb.lineTo(298, posy - 12);

                posy -= 12;
            }

        }

        // Leaves a 6-point gap before the next block. This gap is not part of the height estimate
        // used in dataSet.
        posy -= 6;

        // 枠線
        cb.stroke();

        cb.endText();

    }

    // 「支援送り」印刷
    private void printSend() throws SQLException {

        // フォント定義
        BaseFont fnt = null;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // PDF編集
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        // 文字色をセット
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";

        cb.setFontAndSize(fnt, 10);

        // ２便行数の算出
        int ix[] = new int[2];
        ix[0] = 0;
        ix[1] = 0;

        // 左右の多い方の行数
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }
        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        // 便見出し行印刷
        // 背景着色
        cb.setRGBColorFill(210, 210, 210);
        // The left title bar covers only the left half (268 wide) and carries a right-aligned
        // "支援送り" label.
        cb.rectangle(30, posy - 12, 268, 12);
        cb.fill();
        // 周囲罫線
        cb.setLineWidth(1f); // 線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1); // 線の種類
        cb.moveTo(30, posy);
        cb.lineTo(298, posy);

        cb.moveTo(30, posy);
        cb.lineTo(30, posy - 12);

        cb.moveTo(298, posy);
        cb.lineTo(298, posy - 12);

        cb.moveTo(30, posy - 12);
        cb.lineTo(298, posy - 12);

        // 文字印字
        cb.showTextAligned(Element.ALIGN_RIGHT, "支援送り", 295, posy - 10, 0);
        cb.stroke();

        // The right bar is drawn only when slot 1 holds a car; the last leftover car in dataSet
        // can be alone on the left.
        if (tblcarid[1] != 0) {
            // ２便見出し行印刷
            // 背景着色
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(302, posy - 12, 268, 12);
            cb.fill();
            // 周囲罫線
            cb.setLineWidth(1f); // 線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1); // 線の種類
            cb.moveTo(302, posy);
            cb.lineTo(570, posy);

            cb.moveTo(302, posy);
            cb.lineTo(302, posy - 12);

            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);

            cb.moveTo(302, posy - 12);
            cb.lineTo(570, posy - 12);

            // 文字印字
            cb.showTextAligned(Element.ALIGN_RIGHT, "支援送り", 567, posy - 10, 0);
            cb.stroke();
        }

        posy -= 12;

        // 明細行印刷
        // 明細行固定罫線生成
        cb.setLineWidth(0.5f); // 線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1); // 線の種類

        String wrkdriver = "";
        String wrkescort = "";
        String wrkhm = "";

        // １便行印字
        int savposy = posy;

        // 左側罫線
        cb.moveTo(30, posy);
        cb.lineTo(30, posy - 12);

        // 運転者、介助者、出発・到着時刻を印字
        wrkdriver = getStaffname(tbldriver[0]);
        wrkescort = getStaffname(tblescort[0]);
        cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
        cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);
        wrkhm = setTime.minutetotime(tblstime[0]);
        smsg = "出発 " + wrkhm;
        // Without a run label in this row, the departure time sits at x 225, unlike printBody.
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 225, posy - 10, 0);
        wrkhm = setTime.minutetotime(tbletime[0]);
        smsg = "到着 " + wrkhm;
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);

        // 右側罫線
        cb.moveTo(298, posy);
        cb.lineTo(298, posy - 12);

        // １便行横罫線
        cb.moveTo(30, posy - 12);
        cb.lineTo(298, posy - 12);

        posy -= 12;

        // １便明細行印字
        for (int i = 0; i < this.reccnt1; i++) {

            // 左側罫線
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);

            // 時刻印字
            if (tbltime[0][i] != 0) {
                smsg = setTime.minutetotime(tbltime[0][i]);
                cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
            }

            // 利用者罫線
            cb.moveTo(60, posy);
            cb.lineTo(60, posy - 12);

            // 利用者名印字
            if (!tblname[0][i].equals("")) {
                if (tblname[0][i].length() <= 6) {
                    smsg = tblname[0][i];
                } else {
                    smsg = tblname[0][i].substring(0, 6);
                }
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
            }

            // 住所罫線
            cb.moveTo(125, posy);
            cb.lineTo(125, posy - 12);

            // 住所印字
            // 枠内に収まるよう切り詰める
            if (!tbladdr[0][i].equals("")) {
                smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 127, posy - 10, 0);
            }

            // 電話罫線
            cb.moveTo(225, posy);
            cb.lineTo(225, posy - 12);

            // 電話番号印字
            if (!tbltel[0][i].equals("")) {
                smsg = tbltel[0][i] + tbltelpartner[0][i];
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 227, posy - 10, 0);
            }

            // 右側罫線
            cb.moveTo(298, posy);
            cb.lineTo(298, posy - 12);

            // 横罫線
            cb.moveTo(30, posy - 12);
            cb.lineTo(298, posy - 12);

            posy -= 12;
        }

        // ２便明細行印字
        if (tbluserid[1][0] != 0) {
            // Right column restarts at savposy so it lines up with the left one, as in printBody.
            posy = savposy;

            // 左側罫線
            cb.moveTo(302, posy);
            cb.lineTo(302, posy - 12);

            // 運転者、介助者、出発・到着時刻を印字
            wrkdriver = getStaffname(tbldriver[1]);
            wrkescort = getStaffname(tblescort[1]);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 337, posy - 10, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 407, posy - 10, 0);
            wrkhm = setTime.minutetotime(tblstime[1]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 497, posy - 10, 0);
            wrkhm = setTime.minutetotime(tbletime[1]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 567, posy - 10, 0);

            // 右側罫線
            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);

            // ２便行横罫線
            cb.moveTo(302, posy - 12);
            cb.lineTo(570, posy - 12);

            posy -= 12;

            // ２便明細行印字
            for (int i = 0; i < this.reccnt1; i++) {

                // 左側罫線
                cb.moveTo(302, posy);
                cb.lineTo(302, posy - 12);

                // 時刻
                if (tbltime[1][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[1][i]);
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 317, posy - 10, 0);
                }

                // 利用者罫線
                cb.moveTo(332, posy);
                cb.lineTo(332, posy - 12);

                // 利用者名
                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 334, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(397, posy);
                cb.lineTo(397, posy - 12);

                // 住所
                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 399, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(497, posy);
                cb.lineTo(497, posy - 12);

                // 電話番号
                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 499, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);

                // 横罫線
                cb.moveTo(302, posy - 12);
                cb.lineTo(570, posy - 12);

                posy -= 12;
            }

        }

        // A 6-point gap follows the pair, then a single stroke draws the detail lines.
        posy -= 6;

        // 枠線
        cb.stroke();

        cb.endText();

    }

    // 「送迎なし」「休み」印刷
    private void printRest() {

        // フォント定義
        BaseFont fnt = null;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // PDF編集
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        // 文字色をセット
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";

        cb.setFontAndSize(fnt, 10);

        // ２便行数の算出
        int ix[] = new int[2];
        ix[0] = 0;
        ix[1] = 0;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }
        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        // Both boxes start at this Y; the left "送迎なし" box is drawn only when slot 0 has users.
        int savposy = posy;
        if (tbluserid[0][0] != 0) {
            // 見出し行印刷
            // 背景着色
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(30, posy - 12, 268, 12);
            cb.fill();
            // 周囲罫線
            cb.setLineWidth(1f); // 線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1); // 線の種類
            cb.moveTo(30, posy);
            cb.lineTo(298, posy);

            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);

            cb.moveTo(298, posy);
            cb.lineTo(298, posy - 12);

            cb.moveTo(30, posy - 12);
            cb.lineTo(298, posy - 12);

            // 文字印字
            cb.showTextAligned(Element.ALIGN_LEFT, "送迎なし", 35, posy - 10, 0);
            cb.stroke();

            posy -= 12;

            // 明細行印刷
            // 明細行固定罫線生成
            cb.setLineWidth(0.5f); // 線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1); // 線の種類

            // 明細行印字
            for (int i = 0; i < this.reccnt1; i++) {

                // 左側罫線
                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                cb.showTextAligned(Element.ALIGN_CENTER, "", 45, posy - 10, 0);

                // 利用者罫線
                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);

                // 利用者名印字
                if (!tblname[0][i].equals("")) {
                    if (tblname[0][i].length() <= 6) {
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(125, posy);
                cb.lineTo(125, posy - 12);

                // 住所印字
                // 枠内に収まるよう切り詰める
                if (!tbladdr[0][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 127, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(225, posy);
                cb.lineTo(225, posy - 12);

                // 電話番号印字
                if (!tbltel[0][i].equals("")) {
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 227, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(298, posy);
                cb.lineTo(298, posy - 12);

                // 横罫線
                cb.moveTo(30, posy - 12);
                cb.lineTo(298, posy - 12);

                posy -= 12;
            }

        }

        posy -= 6;

        // 枠線
        cb.stroke();

        // Restoring savposy lets the "休み" box start level with the "送迎なし" box.
        posy = savposy;

        // 休み
        if (tbluserid[1][0] != 0) {
            // 見出し行印刷
            // 背景着色
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(302, posy - 12, 268, 12);
            cb.fill();
            // 周囲罫線
            cb.setLineWidth(1f); // 線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1); // 線の種類
            cb.moveTo(302, posy);
            cb.lineTo(570, posy);

            cb.moveTo(302, posy);
            cb.lineTo(302, posy - 12);

            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);

            cb.moveTo(302, posy - 12);
            cb.lineTo(570, posy - 12);

            // 文字印字
            cb.showTextAligned(Element.ALIGN_LEFT, "休み", 307, posy - 10, 0);
            cb.stroke();

            posy -= 12;

            // 明細行印刷
            // 明細行固定罫線生成
            cb.setLineWidth(0.5f); // 線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1); // 線の種類

            // 明細行印字
            for (int i = 0; i < this.reccnt1; i++) {

                // 左側罫線
                cb.moveTo(302, posy);
                cb.lineTo(302, posy - 12);

                cb.showTextAligned(Element.ALIGN_CENTER, "", 317, posy - 10, 0);

                // 利用者罫線
                cb.moveTo(332, posy);
                cb.lineTo(332, posy - 12);

                // 利用者名印字
                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 334, posy - 10, 0);
                }

                // 住所罫線
                cb.moveTo(397, posy);
                cb.lineTo(397, posy - 12);

                // 住所印字
                // 枠内に収まるよう切り詰める
                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 399, posy - 10, 0);
                }

                // 電話罫線
                cb.moveTo(497, posy);
                cb.lineTo(497, posy - 12);

                // 電話番号印字
                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 499, posy - 10, 0);
                }

                // 右側罫線
                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);

                // 横罫線
                cb.moveTo(302, posy - 12);
                cb.lineTo(570, posy - 12);

                posy -= 12;
            }

        }

        // The right box's bottom plus 6 becomes the new posy when that box is drawn.
        posy -= 6;

        // 枠線
        cb.stroke();

        cb.endText();

    }

    // 帳票出力
    private void printTail() throws SQLException {

        // フォント定義
        BaseFont fnt = null;
        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // PDF編集
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        // 文字色をセット
        cb.setColorFill(CMYKColor.BLACK);

        cb.setFontAndSize(fnt, 10);

        // Starts the departure list at 750, below the header area, because printHead is not called
        // for this page.
        posy = 750;

        for (int i = 0; i < 30; i++) {
            // Entries with no departure time are skipped; this covers the unused entries that
            // startSet zeroed.
            if (tbstime[i] == 0) {
                continue;
            }
            String wrkpickup = "";

            // Each printed run uses 24 points above and 16 below its baseline, 40 per run; a new
            // page is started when the next baseline would fall below the bottom margin.
            if (posy - 24 < eopheight) {
                cb.endText();
                doc.newPage(); // 改ページ
                // After newPage the direct content is fetched again and a new text block is begun;
                // the colour and font are set again before drawing continues.
                cb = writer.getDirectContent();
                cb.beginText();
                cb.setColorFill(CMYKColor.BLACK);
                cb.setFontAndSize(fnt, 10);
                posy = 750;
            }
            posy -= 24;

            // Run codes 21 to 23 print as "１便" to "３便"; any other code leaves the label empty.
            switch (tbpickup[i]) {
                case 21:
                    wrkpickup = "１便";
                    break;
                case 22:
                    wrkpickup = "２便";
                    break;
                case 23:
                    wrkpickup = "３便";
                    break;
            }

            // Tens give the main order and units the sub-order: 32 prints "3-2", while 30 prints
            // just "3".
            int order = tborder[i] / 10;
            int seq = tborder[i] % 10;
            String wrkorder = "";
            if (seq == 0) {
                wrkorder = Integer.toString(order);
            } else {
                wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
            }

            String wrkcarname = getCarname(tbcarid[i]);
            String wrkdriver = getStaffname(tbdriver[i]);
            String wrkescort = getStaffname(tbescort[i]);
            String wrkshm = "出発 " + setTime.minutetotime(tbstime[i]);
            String wrkehm = "到着 " + setTime.minutetotime(tbetime[i]);

            // One line per run, left-aligned in columns at x 50, 100, 200, 250, 330, 410 and 490.
            cb.showTextAligned(Element.ALIGN_LEFT, wrkorder, 50, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkcarname, 100, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkpickup, 200, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 250, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 330, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkshm, 410, posy, 0);
            cb.showTextAligned(Element.ALIGN_LEFT, wrkehm, 490, posy, 0);

            posy -= 16;
        }

        cb.endText();

    }

    // 車種名の取得
    // @param lnkcarid 車コード
    // @return 車種名
    private String getCarname(int lnkcarid) throws SQLException {
        // Looks up carstbl by id and returns the name of the first matching row, or "" when none
        // is found. It overwrites sqlQuery and rsCars, so it must not be called while a caller is
        // still using those.
        String rtnname = "";

        // SQL文編集
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name";
        sqlQuery += " FROM";
        sqlQuery += " carstbl AS cars";
        sqlQuery += " WHERE";
        sqlQuery += " id = " + lnkcarid;
        rsCars = dbCars.readSequential(sqlQuery, programname);
        if (rsCars != null) {
            rtnname = rsCars.getString("name");
        }

        return rtnname;
    }

    // スタッフ氏名の取得
    // @param lnkstaffid スタッフコード
    // @return スタッフ名
    private String getStaffname(int lnkstaffid) throws SQLException {
        // Looks up stafftbl by id and joins name1 and name2 without a separator. The result is ""
        // when no row matches, for example for id 0 in an empty slot.
        String rtnname = "";

        // スタッフ名
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += " id = " + lnkstaffid;
        rsStaff = dbStaff.readSequential(sqlQuery, programname);
        if (rsStaff != null) {
            rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
        }

        return rtnname;
    }

}
