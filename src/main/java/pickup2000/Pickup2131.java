/*
 * Builds an A4 PDF for one day and opens it in the desktop's default viewer. For each car it lists
 * pickup runs 11, 12 and 13 with each user's time, name, address, phone numbers, building note and
 * a phone-call note, then adds a table of users absent that day. init stores the report date and
 * the previous day, reads the office name from the control table, lets dataSet query the database
 * and draw, then closes the document. dataSet fills the shared per-run arrays for one car at a
 * time and flushes them through printBody whenever the car changes. printHead, printBody and
 * printRest all read and lower the shared position posy, which drives page breaks.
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
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetPdf;
import subroutine.SetTime;

//　車両別迎え連絡表　迎え順　（日報用＋休み表まで）
public class Pickup2131 {

    /**
     * Used as the prefix of every log line and passed as the caller name to each dbaccess call.
     */
    private final String programname = "Pickup2131";
    /**
     * Shared query buffer, rebuilt from scratch before each query; getCarname also overwrites it
     * while dataSet's own result sets are still being read.
     */
    private String sqlQuery;
    /**
     * Current y in PDF points, counted up from the bottom of the page, so drawing downwards means
     * subtracting; 0 means nothing has been drawn yet, and printHead sets it to 800.
     */
    private int posy = 0;
    /**
     * Report date as a YYYYMMDD integer, used in the queries, the header and the useend comparison
     * for absentees.
     */
    private int savdate = 0;
    /**
     * The day before savdate, in the same YYYYMMDD form, used only by the per-user previous-day
     * query.
     */
    private int savprev = 0;
    private String savgen = "";
    /**
     * Header date parts set by fileOpen; savweek is a Calendar DAY_OF_WEEK value from 1 to 7 that
     * indexes weekname.
     */
    private int savyy = 0;
    private int savmm = 0;
    private int savdd = 0;
    private int savweek = 0;
    /**
     * One slot per run, index 0, 1, 2 for pickup codes 11, 12, 13; a zero slot means the current
     * car has no rows in that run, and printBody then skips that run's block.
     */
    private int[] tblcarid = new int[3];
    private int[] tblpickup = new int[3];
    /**
     * Second index is the row slot within a run, filled from 0 in query order, with room for 20
     * rows; slots [0][*] are reused for the absentee table.
     */
    private int[][] tbluserid = new int[3][20];
    private String[][] tblname = new String[3][20];
    private String[][] tbllevel = new String[3][20];
    private String[][] tbladdr = new String[3][20];
    private String[][] tbltel = new String[3][20]; //電話番号
    private String[][] tbltelpartner = new String[3][20]; //家族
    /**
     * Pickup time handed to setTime.minutetotime for display; 0 marks a slot that printBody skips.
     */
    private int[][] tbltime = new int[3][20];
    private String[][] tblmemo = new String[3][20];
    /**
     * Index into memoname chosen from the user's telneed value; this class only ever stores 2, 3
     * or 4, or leaves the 0 set by clearTable.
     */
    private int[][] tbltelneed = new int[3][20];
    /**
     * Index 0 stays empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private final String[] weekname = new String[]{"", "(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)"};
    private final String[] memoname = new String[]{"", "伝言", "なし", "夕方", "午前中"};
    /**
     * Printed right-aligned in the header; readCntl sets it to "" when the control row is missing.
     */
    private String planame = null;
    /**
     * Path returned by setPdf.createPdf, stored by dataSet and opened by init after the document
     * is closed.
     */
    private String filename = "";
    private CnSQLite cnSQLite; //DB connect
    private DbCntl dbCntl; //DB access
    private DbPickupJoin dbPickupJoin; //DB access join
    private DbPickup dbPickup; //DB access
    private DbCars dbCars; //DB access
    private DbCancelJoin dbCancelJoin;
    private ResultSet rsCntl; //DB access
    private ResultSet rsPickupJoin; //DB access join
    private ResultSet rsPickup; //DB access
    private ResultSet rsCars; //DB access
    private ResultSet rsCancelJoin; //DB access join
    private LogWrite logWrite = new LogWrite(); //警告ログ
    private SetTime setTime = new SetTime(); //時間アクセス
    private SetDate setDate = new SetDate(); //日付アクセス
    private SetPdf setPdf = new SetPdf(); //PDFファイル生成
    /**
     * Pads header month and day to two digits, e.g. 5 becomes "05".
     */
    private DecimalFormat fmt = new DecimalFormat("00");
    private CountCharacter countCharacter = new CountCharacter(); //文字列のバイト数をカウントする
    /**
     * doc and writer are created by fileOpen; a null writer means the output file could not be
     * created, and both dataSet and init stop early.
     */
    private Document doc;
    private PdfWriter writer;
    /**
     * Minimum y, in points, that a block may end at; if a block's estimated bottom would fall
     * lower, a new page and header are started first.
     */
    private final int eopheight = 50;

    //PDFの出力
    public void init(int pdate) {

        savdate = pdate;//出力指定年月日(YYYYMMDD)ヘッダーに出力する
        // addDate leaves its result in the static SetDate.savdate, so it must be read on the next
        // line, before anything else calls addDate.
        setDate.addDate(savdate, -1);
        savprev = SetDate.savdate;//前日

        // readCntl must run before dataSet because printHead, called while drawing, prints
        // planame.
        readCntl(); //コントロールＤＢからデータ取得
        dataSet(); //迎え情報の取得
        // Closing the document writes out the PDF; it has to happen before the file is handed to
        // the desktop viewer.
        fileClose(); //PDFファイルのクローズ
        // No writer means no file was created, so there is nothing to open.
        if (writer == null) return;

        try {
            // Desktop.open launches the application the operating system associates with the file;
            // an IOException is only logged.
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename); //ファイル名
            desktop.open(file);
        } catch (IOException e) {
            // Log line format: program name, "=", line number of the top stack frame, then the
            // exception class and message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

    }

    //コントロールDBから名称を取得
    private void readCntl() {

        try {

            // Opens a connection only for this lookup; the finally block closes it before dataSet
            // opens its own.
            cnSQLite = new CnSQLite(); //DB connect
            dbCntl = new DbCntl(); //DB access
            rsCntl = null;

            sqlQuery = "";
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            // Only stritem09 of the control row with code COP is wanted.
            sqlQuery += " code = 'COP'";

            // The result is read without calling next(), and null is treated as no matching row.
            rsCntl = dbCntl.readSequential(sqlQuery, programname);

            if (rsCntl != null) {
                // Becomes the office name shown on the right of every header.
                planame = rsCntl.getString("stritem09");
            } else {
                planame = "";
            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally{
            // Runs even when the query throws, so the wrapper and connection are closed in either
            // case.
            dbCntl.closeDB(programname); //DB close
            cnSQLite.closeCN(); //DB close
        }

    }

    //ＰＤＦファイルのオープン
    private String fileOpen(int lnkdate) {

        Calendar cal = Calendar.getInstance();

        // Splits YYYYMMDD arithmetically: dividing by 10000 keeps the four year digits, % 10000 /
        // 100 keeps the month digits, and % 100 keeps the day digits.
        savyy = lnkdate / 10000; //ヘッダー用年月日
        savmm = lnkdate % 10000 / 100;
        savdd = lnkdate % 100;
        // Calendar months are 0-based, hence savmm - 1; the time-of-day fields left over from
        // getInstance do not affect DAY_OF_WEEK.
        cal.set(savyy, savmm - 1, savdd);
        savweek = cal.get(Calendar.DAY_OF_WEEK);

        //１．名前をつける
        String wrkfolder = CommonArea.pdfPath;

        //生成
        String filename = setPdf.createPdf(wrkfolder, "迎え時間連絡表", savyy, savmm, savdd);
        // If the writer cannot be created, a log entry is written and writer stays null, so no
        // report is printed or opened.
        doc = new Document(PageSize.A4); //A4
        posy = 0; // 帳票ごとに0へ戻す（最初の便の前にヘッダを印字させる）
        try {
            // Binding the writer to the document and file stream must come before doc.open() so
            // that page content reaches the file.
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            // A null writer is the signal dataSet and init check to skip drawing and opening.
            writer = null;
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        //4.PDFファイルを開く
        doc.open();

        // Returns the local path, which shadows the field; dataSet stores it in the field.
        return filename;

    }

    //ＰＤＦファイルのクローズ
    private void fileClose() {
        //閉じる
        doc.close();
    }

    //迎え情報の取得
    private void dataSet() {

        // ix1 picks the run (0 to 2), and ix2 is the next free row slot inside that run.
        int ix1 = 0; //配列の添え字
        int ix2 = 0; //配列の添え字
        // linecnt counts the rows stored per run for the current car; height holds each run's
        // estimated block height in points.
        int[] linecnt = new int[3]; //便ごとの行数
        int[] height = new int[3];
        int blank = 0;
        // The first header is printed on the first car change; all later headers come only from
        // page breaks.
        boolean swHead = true;
        // 0 means no row has been read yet, so the first row never triggers a flush.
        int oldcarid = 0;
        int oldpickup = 0;

        try {

            // This one connection serves every query below, including getCarname calls made from
            // printBody, and is closed in the finally block once all drawing is done.
            cnSQLite = new CnSQLite(); //DB connect
            dbPickupJoin = new DbPickupJoin(); //DB access
            dbPickup = new DbPickup(); //DB access
            dbCars = new DbCars(); //DB access
            dbCancelJoin = new DbCancelJoin();
            rsPickupJoin = null;
            rsPickup = null;
            rsCars = null;
            rsCancelJoin = null;

            // If the PDF cannot be created, the method returns here and the finally block still
            // closes the database objects.
            filename = fileOpen(savdate); //PDFファイルのオープン
            if (writer == null) return;

            // Sets every string slot to "" rather than null, which the equals("") checks in
            // printBody and printRest rely on.
            clearTable(); //配列クリア
            swHead = true; //ヘッダーを印刷する指定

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
            // Selects body rows whose head is for savdate with run code 11, 12 or 13, limited to
            // users with an empty deldate, then joins the head, the user, the care-level mark and
            // the car.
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
            sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
            sqlQuery += ",user.address AS address,user.building AS building";
            sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner,user.telneed AS telneed";
            sqlQuery += ",cntl.stritem02 AS levelmark";

            sqlQuery += " FROM";

            sqlQuery += " pickupbody";
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
            // The care-level mark comes from control rows with code CARELEVEL matched on
            // user.level; because it is a LEFT JOIN, a user without a match still appears, with a
            // null mark.
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
            sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";

            sqlQuery += " ORDER BY";
            // Ordering by car number, then run, then time makes each car's rows contiguous and
            // groups each run's rows together, which the control-break loop below depends on.
            sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";

            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

            oldcarid = 0;
            oldpickup = 0;
            ix1 = 0; //配列の添え字
            ix2 = 0; //配列の添え字
            for (int i = 0; i < 3; i++) {
                linecnt[i] = 0;
                height[i] = 0;
            }
            while (rsPickupJoin != null) {
                int newcarid = rsPickupJoin.getInt("carid");
                int newpickup = rsPickupJoin.getInt("pickup");
                // Control break: a different carid means the arrays now hold one complete car,
                // which is printed before the current row is stored.
                if (oldcarid != 0 && newcarid != oldcarid) { //車が変ったとき
                    //ヘッダーの出力
                    if (swHead == true) {
                        // Sets posy to 800, so the page-break check below measures from the top of
                        // the first page.
                        printHead(); //出力
                        swHead = false; //フラグＯＦＦ
                    }
                    if (linecnt[0] != 0) {
                        // Run 1's block also carries the car-name bar, so it counts two extra
                        // 12-point rows; runs 2 and 3 count their heading row plus a 6-point gap.
                        // For example, 3 rows in run 1 and 2 in run 2 give 60 + 42 = 102 points.
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    if (linecnt[1] != 0) {
                        height[1] = ((linecnt[1] + 1) * 12) + 6; //6は空白
                    }
                    if (linecnt[2] != 0) {
                        height[2] = ((linecnt[2] + 1) * 12) + 6; //6は空白
                    }

                    // blank is the y at which the block would end; with posy 800 and 102 points it
                    // is 698, so no break. With posy 0 the value is always negative, so the header
                    // is drawn first.
                    blank = posy - (height[0] + height[1] + height[2]);
                    //出力開始の縦座標がバッファより下になる場合
                    if (blank < eopheight) {
                        // Starts a new page and redraws the header, which resets posy to 800
                        // before printBody uses it.
                        doc.newPage(); //改ページ
                        printHead(); //出力
                    }
                    // Draws the stored car and lowers posy; the arrays are then cleared so the
                    // next car does not inherit rows in runs it does not use.
                    printBody();
                    //配列クリア
                    ix1 = 0; //配列の添え字
                    ix2 = 0; //配列の添え字
                    for (int i = 0; i < 3; i++) {
                        linecnt[i] = 0;
                        height[i] = 0;
                    }
                    clearTable(); //配列クリア
                }
                // Maps run code 11, 12 or 13 to array index 0, 1 or 2; the main query returns only
                // these three codes.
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
                // Each new run starts at slot 0. A 21st row in one run would index past the
                // 20-slot arrays, and the exception would end drawing through the catch block.
                if (newpickup != oldpickup) { //便が変ったとき
                    ix2 = 0; //配列の添え字
                }
                tblcarid[ix1] = rsPickupJoin.getInt("carid");
                tblpickup[ix1] = rsPickupJoin.getInt("pickup");
                tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
                // The two name parts are joined with no separator; the building field is stored as
                // the memo column.
                tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");
                tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
                tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
                tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
                tblmemo[ix1][ix2] = rsPickupJoin.getString("building");
                tbltime[ix1][ix2] = rsPickupJoin.getInt("time");
                //前日の送りの有無を確認
                sqlQuery = "";
                // Built once per listed user: checks whether this user has a body row under a head
                // dated savprev with run code 20, 21, 22 or 23.
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " headid,userid";
                sqlQuery += " FROM";
                sqlQuery += " pickupbodytbl";
                sqlQuery += " WHERE";
                sqlQuery += "     userid = " + rsPickupJoin.getInt("userid");
                sqlQuery += " AND headid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  pickupheadtbl";
                sqlQuery += "  WHERE";
                sqlQuery += "      date = " + savprev;
                sqlQuery += "  AND pickup IN (20,21,22,23)";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";

                sqlQuery += " pickupbody.userid";

                sqlQuery += " FROM";

                sqlQuery += " pickupbody";

                rsPickup = dbPickup.readSequential(sqlQuery, programname);
                //存在するとき
                if (rsPickup != null) {
                    // telneed 0 becomes 2 (なし), 2 becomes 3 (夕方) and 3 becomes 4 (午前中), giving an
                    // index into memoname; any other value, e.g. 1, leaves the 0 set by
                    // clearTable, so no note is printed.
                    if (rsPickupJoin.getInt("telneed") == 0) {
                        tbltelneed[ix1][ix2] = 2; //なし
                    } else {
                        if (rsPickupJoin.getInt("telneed") == 2) {
                            tbltelneed[ix1][ix2] = 3; //夕方
                        } else {
                            if (rsPickupJoin.getInt("telneed") == 3) {
                                tbltelneed[ix1][ix2] = 4; //午前中
                            }
                        }
                    }
                } else { //前日の送りデータが存在しないとき
                    // With no previous-day row, the same telneed-to-memoname mapping is applied.
                    if (rsPickupJoin.getInt("telneed") == 0) {
                        tbltelneed[ix1][ix2] = 2; //なし
                    } else if (rsPickupJoin.getInt("telneed") == 2) {
                        tbltelneed[ix1][ix2] = 3; //夕方
                    } else if (rsPickupJoin.getInt("telneed") == 3) {
                        tbltelneed[ix1][ix2] = 4; //午前中
                    }
                }

                // Remembers car and run for the next row's break checks; ix2 and linecnt[ix1]
                // advance together, so linecnt[ix1] equals the number of rows stored in that run.
                oldcarid = newcarid;
                oldpickup = newpickup;
                ix2++; //配列の添え字
                linecnt[ix1]++; //１車の縦の数

                //次の情報を読み込む
                rsPickupJoin = dbPickupJoin.readNext(programname); //DB access join

            }
            //最後の車の出力
            if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {
                // The loop only flushes a car when the next car starts, so the final car is
                // flushed here with the same height and page-break rules; this is skipped when
                // there were no pickup rows at all.
                if (linecnt[0] != 0) {
                    height[0] = (linecnt[0] + 2) * 12;
                }
                if (linecnt[1] != 0) {
                    height[1] = ((linecnt[1] + 1) * 12) + 6; //6は空白
                }
                if (linecnt[2] != 0) {
                    height[2] = ((linecnt[2] + 1) * 12) + 6; //6は空白
                }

                blank = posy - (height[0] + height[1] + height[2]);
                //出力開始の縦座標がバッファより下になる場合
                if (blank < eopheight) {
                    doc.newPage(); //改ページ
                    printHead(); //出力
                }
                printBody(); //出力
            }
            // Clears everything so run 0's slots can be reused for the absentee table.
            clearTable(); //配列クリア

            //欠席者（休み表）の印刷

            sqlQuery = "";
            sqlQuery += "WITH";

            sqlQuery += " cancel AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += "  (";
            // Two kinds of cancel rows are merged. Kind 2 matches on datefrom and kind 3 on date;
            // the kind-2 select swaps the two columns so that, in both halves, the column named
            // date holds savdate.
            sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
            // Only rows with an empty deldate count; the outer filter also drops users with a
            // non-empty deldate.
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

            //JOIN
            sqlQuery += " SELECT";
            sqlQuery += " cancel.userid AS userid,cancel.date AS date";
            sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
            sqlQuery += ",user.useend AS useend,user.address AS address";
            sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
            sqlQuery += ",cntl.stritem02 AS levelmark";

            sqlQuery += " FROM";

            sqlQuery += " cancel";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";

            sqlQuery += " ORDER BY";
            // Absentees are listed in the order of the user kana fields.
            sqlQuery += " user.kana1,user.kana2";

            rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

            // Absentees use only run index 0, so linecnt[1] stays 0 throughout this section.
            ix1 = 0; //配列の添え字 : 0 固定
            ix2 = 0; //配列の添え字
            for (int i = 0; i < 3; i++) {
                linecnt[i] = 0;
                height[i] = 0;
            }
            while (rsCancelJoin != null) {
                //利用終了済みの利用者は配列にセットしない
                if (rsCancelJoin.getInt("useend") != 0 && rsCancelJoin.getInt("useend") < savdate) {
                    // A user whose useend is set (non-zero) and earlier than savdate is skipped;
                    // the cursor has to advance before continue, or the same row would be read
                    // again forever.
                    rsCancelJoin = dbCancelJoin.readNext(programname); //DB access join  
                    continue;
                }
                // Run 0's car and run codes are zeroed; printRest does not consult them.
                tblcarid[ix1] = 0;
                tblpickup[ix1] = 0;
                tbluserid[ix1][ix2] = rsCancelJoin.getInt("userid");
                tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2");
                tbllevel[ix1][ix2] = rsCancelJoin.getString("levelmark");
                tbladdr[ix1][ix2] = rsCancelJoin.getString("address");
                tbltel[ix1][ix2] = rsCancelJoin.getString("tel");
                tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner");
                // Absentees have no memo and a time of 0; printRest still formats that 0 in the
                // time cell.
                tblmemo[ix1][ix2] = "";
                tbltime[ix1][ix2] = 0;
                ix2++; //配列の添え字
                // At most 20 absentees are stored. The break comes after the 20th is stored but
                // before linecnt++, so linecnt[0] is 19 in that case, and later rows are not read.
                if (ix2 == 20) {
                    break;
                }
                linecnt[ix1]++; //１車の縦の数

                //次の情報を読み込む
                rsCancelJoin = dbCancelJoin.readNext(programname); //DB access join

            }
            //配列にセットしたとき
            if (linecnt[0] == 0 && linecnt[1] == 0) { //休みの利用者がいないとき
                // With no absentee stored, no 休み section is drawn.
                return;
            }
            // Same rule as a car's first run: heading bar, rows and two extra 12-point rows.
            if (linecnt[0] != 0) {
                height[0] = (linecnt[0] + 2) * 12;
            }
            if (linecnt[1] != 0) {
                height[1] = ((linecnt[1] + 1) * 12) + 6; //6は空白
            }
            // Same page-break rule as for cars, measured from the current posy.
            blank = posy - (height[0] + height[1]);
            //出力開始の縦座標がバッファより下になる場合
            if (blank < eopheight) {
                doc.newPage(); //改ページ
                printHead(); //出力
            }
            // Draws the absentee table from slots [0][*].
            printRest(); //出力

        } catch (Exception e) {
            // Any exception, including SQL errors or array overflow, is logged and ends drawing;
            // init still closes the document and opens the file.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally{
            // Every wrapper and the connection are closed whether or not drawing finished; dbCars
            // is used only through getCarname during printBody.
            dbPickupJoin.closeDB(programname); //DB close
            dbPickup.closeDB(programname); //DB close
            dbCars.closeDB(programname); //DB close
            dbCancelJoin.closeDB(programname);
            cnSQLite.closeCN(); //DB close
        }

    }

    //配列をすべてクリアする
    private void clearTable() {
        // Restores the markers the printers use to skip: carid and pickup 0 for an absent run, and
        // userid and time 0 for an unused row; strings become "" so the equals("") checks never
        // see null.
        for (int i = 0; i < 3; i++) {
            tblcarid[i] = 0;
            tblpickup[i] = 0;
            for (int j = 0; j < 20; j++) {
                tbluserid[i][j] = 0;
                tblname[i][j] = "";
                tbladdr[i][j] = "";
                tbltel[i][j] = "";
                tbltelpartner[i][j] = "";
                tblmemo[i][j] = "";
                tbltime[i][j] = 0;
                tbltelneed[i][j] = 0;
            }
        }
    }

    //ヘッダー部の印刷
    private void printHead() {

        //フォントの設定
        BaseFont fnt = null;
        try {
            // HeiseiMin-W3 with the UniJIS-UCS2-H encoding is one of iText's built-in CJK fonts,
            // used here without embedding (false).
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        // Direct content draws at absolute page coordinates instead of through the document's
        // flowing layout.
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";
        //1.ヘッダー
        cb.setFontAndSize(fnt, 10.0f);
        // Date line: savgen, the year, then the two-digit month and day with their Japanese unit
        // characters, then the weekday in parentheses from weekname.
        smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日" + " " + weekname[savweek];
        // y 804 sits near the top of the 842-point-tall A4 page; x 30 and 570 line up with the
        // table edges used below.
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

        cb.setFontAndSize(fnt, 14.0f);
        smsg = "迎え時間連絡表";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0);

        cb.setFontAndSize(fnt, 10.0f);
        // Right-aligned so the office name ends at the table's right edge.
        cb.showTextAligned(Element.ALIGN_RIGHT, planame, 570, 804, 0);

        cb.endText();

        // The first block starts 4 points below the header baseline.
        posy = 800;

    }

    //ボディ部の印刷
    private void printBody() throws SQLException {

        String smsg = "";

        //フォントの設定
        BaseFont fnt = null;
        try {
            // The font is created on every call; if this fails, fnt stays null.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        // Both the text and the grid paths are issued between beginText and endText on the same
        // direct content.
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10.0f);
        //先頭行 車の名前
        cb.setRGBColorFill(210, 210, 210);
        // Grey bar for the car name, 540 points wide from x 30 to 570 and 12 points high, directly
        // below posy.
        cb.rectangle(30, posy - 12, 540, 12);
        cb.fill();

        // fill() has already consumed the rectangle path, so these moveTo and lineTo segments form
        // a new path, which stroke() later draws over the grey bar.
        cb.setLineWidth(0.5f); //線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);
        cb.moveTo(30, posy);
        cb.lineTo(570, posy);
        cb.moveTo(30, posy);
        cb.lineTo(30, posy - 12);
        cb.moveTo(570, posy);
        cb.lineTo(570, posy - 12);
        cb.moveTo(30, posy - 12);
        cb.lineTo(570, posy - 12);
        //車の名前
        String carname = "";
        // The car name comes from run 1, or from run 2 if run 1 is empty, or else from run 3.
        if (tblcarid[0] != 0) {
            // Each lookup runs a query through dataSet's open connection, so printBody may only be
            // called while dataSet holds it.
            carname = getCarname(tblcarid[0]);
        } else {
            if (tblcarid[1] != 0) {
                carname = getCarname(tblcarid[1]);
            } else if (tblcarid[2] != 0) {
                carname = getCarname(tblcarid[2]);
            }
        }
        // Baseline at posy - 10 places 10-point text inside the 12-point row.
        cb.showTextAligned(Element.ALIGN_LEFT, carname, 35, (posy - 10), 0);

        // Draws the car bar's outline before posy moves down.
        cb.stroke();

        //次の行へ移動
        posy = posy - 12;

        //０．迎え時間の設定時間あり
        if (tblpickup[0] != 0) {
            // The run 1 block is drawn only when a row of run 11 was stored; it gets a lighter
            // grey heading bar than the car name.
            cb.setRGBColorFill(240, 240, 240);
            cb.rectangle(30, posy - 12, 540, 12);
            cb.fill();
            cb.setLineWidth(0.5f); //線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);

            // Heading row label for run 1.
            smsg = "１便";

            cb.moveTo(30, posy);
            cb.lineTo(570, posy);
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);

            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);
            cb.moveTo(30, posy - 12);
            cb.lineTo(570, posy - 12);

            //次の行へ移動
            posy = posy - 12;

            for (int i = 0; i < 20; i++) {
                //迎え時間設定なし → 次のスタッフへ
                if (tbltime[0][i] == 0) {
                    // Slots with time 0 are skipped; this passes over the unused trailing slots,
                    // and also over any stored user whose time is 0.
                    continue;
                }

                //線の設定
                cb.moveTo(30, posy);
                // Vertical rules at x 30, 60, 150, 260, 350, 500, 540 and 570 define the columns;
                // the 540 to 570 cell is left empty.
                cb.lineTo(30, posy - 12);
                //迎え時間の文字型修正
                smsg = setTime.minutetotime(tbltime[0][i]);
                // Time is centred at x 45, inside the 30 to 60 cell.
                cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);

                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);
                //スタッフ名
                if (tblname[0][i].equals("") == false) {
                    //先頭から６文字だけに限定する
                    if (tblname[0][i].length() <= 6) {
                        // length() counts UTF-16 chars, so an 8-character name prints as its first
                        // 6.
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(150, posy);
                cb.lineTo(150, posy - 12);

                //送り先名称（住所）
                if (tbladdr[0][i].equals("") == false) {
                    // The address passes through countCharacter.checkCharacter with 170 and 10,
                    // and the returned string is drawn in the 150 to 260 cell.
                    smsg = countCharacter.checkCharacter(tbladdr[0][i], 170, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 152, (posy - 10), 0);
                }

                cb.moveTo(260, posy);
                cb.lineTo(260, posy - 12);

                //電話番号の修正
                if (tbltel[0][i].equals("") == false) {
                    // Main and family numbers are joined with no separator; the family number is
                    // shown only when the main number is non-empty.
                    smsg = tbltel[0][i] + tbltelpartner[0][i]; //電話番号

                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 262, (posy - 10), 0);
                }

                cb.moveTo(350, posy);
                cb.lineTo(350, posy - 12);

                //送り先名称（備考）
                if (tblmemo[0][i].equals("") == false) {
                    smsg = countCharacter.checkCharacter(tblmemo[0][i], 135, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 352, (posy - 10), 0);
                }

                cb.moveTo(500, posy);
                cb.lineTo(500, posy - 12);

                // telneed 0 prints nothing; 2, 3 and 4 print なし, 夕方 and 午前中 from memoname.
                if (tbltelneed[0][i] != 0) {
                    smsg = memoname[tbltelneed[0][i]];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 502, (posy - 10), 0);
                }

                cb.moveTo(540, posy);
                cb.lineTo(540, posy - 12);

                //線の設定

                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);

                cb.moveTo(30, posy - 12);
                cb.lineTo(570, posy - 12);

                //次の行へ移動
                posy = posy - 12;
            }

            // One stroke draws all the grid lines collected for this run.
            cb.stroke();

            // 6-point gap under each printed run.
            posy = posy - 6;
        }
        //１．迎え時間の設定時間あり
        if (tblpickup[1] != 0) {

            // Run 2 repeats run 1's layout using index 1; only the heading text differs.
            cb.setRGBColorFill(240, 240, 240);
            cb.rectangle(30, posy - 12, 540, 12);
            cb.fill();
            cb.setLineWidth(0.5f); //線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);

            cb.moveTo(30, posy);
            cb.lineTo(570, posy);
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);

            smsg = "２便";

            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);

            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);
            cb.moveTo(30, posy - 12);
            cb.lineTo(570, posy - 12);

            //次の行へ移動
            posy = posy - 12;

            for (int i = 0; i < 20; i++) {
                //迎え時間設定なし → 次のスタッフへ
                if (tbltime[1][i] == 0) {
                    continue;
                }

                //線の設定
                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                //迎え時間の文字型修正
                smsg = setTime.minutetotime(tbltime[1][i]);
                cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);

                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);

                //スタッフ名
                if (tblname[1][i].equals("") == false) {
                    //先頭から６文字だけに限定する
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(150, posy);
                cb.lineTo(150, posy - 12);

                //送り先名称（住所）
                if (tbladdr[1][i].equals("") == false) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 170, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 152, (posy - 10), 0);
                }

                cb.moveTo(260, posy);
                cb.lineTo(260, posy - 12);

                //電話番号の修正
                if (tbltel[1][i].equals("") == false) {
                    // Same joining rule as run 1: the family number follows the main number
                    // directly.
                    smsg = tbltel[1][i] + tbltelpartner[1][i]; //電話番号

                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 262, (posy - 10), 0);
                }

                cb.moveTo(350, posy);
                cb.lineTo(350, posy - 12);

                //送り先名称（備考）
                if (tblmemo[1][i].equals("") == false) {
                    smsg = countCharacter.checkCharacter(tblmemo[1][i], 135, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 352, (posy - 10), 0);
                }
                cb.moveTo(500, posy);
                cb.lineTo(500, posy - 12);

                if (tbltelneed[1][i] != 0) {
                    smsg = memoname[tbltelneed[1][i]];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 502, (posy - 10), 0);
                }

                cb.moveTo(540, posy);
                cb.lineTo(540, posy - 12);
                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);
                cb.moveTo(30, posy - 12);
                cb.lineTo(570, posy - 12);

                //次の行へ移動
                posy = posy - 12;
            }

            // Strokes run 2's grid in one pass.
            cb.stroke();

            posy = posy - 6;
        }
        //２．迎え時間の設定時間あり
        if (tblpickup[2] != 0) {
            // Run 3 repeats the same layout using index 2.
            cb.setRGBColorFill(240, 240, 240);
            cb.rectangle(30, posy - 12, 540, 12);
            cb.fill();
            cb.setLineWidth(0.5f); //線幅
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);

            cb.moveTo(30, posy);
            cb.lineTo(570, posy);
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);

            smsg = "３便";

            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);

            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);
            cb.moveTo(30, posy - 12);
            cb.lineTo(570, posy - 12);

            //次の行へ移動
            posy = posy - 12;

            for (int i = 0; i < 20; i++) {
                //迎え時間設定なし → 次のスタッフへ
                if (tbltime[2][i] == 0) {
                    continue;
                }

                //線の設定
                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                //迎え時間の文字型修正
                smsg = setTime.minutetotime(tbltime[2][i]);
                cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);

                cb.moveTo(60, posy);
                cb.lineTo(60, posy - 12);

                //スタッフ名
                if (tblname[2][i].equals("") == false) {
                    //先頭から６文字だけに限定する
                    if (tblname[2][i].length() <= 6) {
                        smsg = tblname[2][i];
                    } else {
                        smsg = tblname[2][i].substring(0, 6);
                    }
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(150, posy);
                cb.lineTo(150, posy - 12);

                //送り先名称（住所）
                if (tbladdr[2][i].equals("") == false) {
                    smsg = countCharacter.checkCharacter(tbladdr[2][i], 170, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 152, (posy - 10), 0);
                }

                cb.moveTo(260, posy);
                cb.lineTo(260, posy - 12);

                //電話番号の修正
                if (tbltel[2][i].equals("") == false) {
                    smsg = tbltel[2][i] + tbltelpartner[2][i]; //電話番号

                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 262, (posy - 10), 0);
                }

                cb.moveTo(350, posy);
                cb.lineTo(350, posy - 12);

                //送り先名称（備考）
                if (tblmemo[2][i].equals("") == false) {
                    smsg = countCharacter.checkCharacter(tblmemo[2][i], 135, 10);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 352, (posy - 10), 0);
                }
                cb.moveTo(500, posy);
                cb.lineTo(500, posy - 12);

                if (tbltelneed[2][i] != 0) {
                    smsg = memoname[tbltelneed[2][i]];
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 502, (posy - 10), 0);
                }

                cb.moveTo(540, posy);
                cb.lineTo(540, posy - 12);
                cb.moveTo(570, posy);
                cb.lineTo(570, posy - 12);
                cb.moveTo(30, posy - 12);
                cb.lineTo(570, posy - 12);

                //次の行へ移動
                posy = posy - 12;
            }

            // Strokes run 3's grid in one pass.
            cb.stroke();

            posy = posy - 6;
        }
        //終了
        posy = posy - 6;
        // posy has now dropped a further 6 points after the car, so consecutive cars are separated
        // by the run gap plus this gap; endText closes the text object opened by beginText.
        cb.endText();

    }

    //休み表のボディ部の印刷
    private void printRest() throws SQLException {
        String smsg = "";
        //フォントの設定
        BaseFont fnt = null;
        try {
            // Same font as the other printers; created again for this table.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        // Uses the same column grid as printBody, with a single 休み bar in place of the car name
        // and run headings.
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10.0f);
        //先頭行 休み
        cb.setRGBColorFill(210, 210, 210);
        // Grey heading bar, same size and shade as the car-name bar.
        cb.rectangle(30, posy - 12, 540, 12);
        cb.fill();

        cb.setLineWidth(0.5f); //線幅
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);

        cb.moveTo(30, posy);
        cb.lineTo(570, posy);
        cb.moveTo(30, posy);
        cb.lineTo(30, posy - 12);
        cb.moveTo(570, posy);
        cb.lineTo(570, posy - 12);
        cb.moveTo(30, posy - 12);
        cb.lineTo(570, posy - 12);

        cb.showTextAligned(Element.ALIGN_LEFT, "休み", 35, (posy - 10), 0);

        // Draws the bar outline before the rows.
        cb.stroke();

        posy = posy - 12;
        //休み表データ
        for (int i = 0; i < 20; i++) {
            // userid 0 marks an unused slot; absentees are stored from slot 0, so printing
            // effectively ends after the last one.
            if (tbluserid[0][i] == 0) { //利用者なし → 次へ
                cb.stroke();
                continue;
            }
            //線の設定
            cb.moveTo(30, posy);
            cb.lineTo(30, posy - 12);
            //迎え時間の文字型修正
            smsg = setTime.minutetotime(tbltime[0][i]);
            // tbltime is 0 for every absentee, so this cell always shows minutetotime(0).
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);

            cb.moveTo(60, posy);
            cb.lineTo(60, posy - 12);
            //スタッフ名
            if (tblname[0][i].equals("") == false) {
                //先頭から６文字だけに限定する
                if (tblname[0][i].length() <= 6) {
                    smsg = tblname[0][i];
                } else {
                    smsg = tblname[0][i].substring(0, 6);
                }
                // Names are cut to 6 characters, the same rule used in printBody.
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
            }

            cb.moveTo(150, posy);
            cb.lineTo(150, posy - 12);

            //送り先名称（住所）
            if (tbladdr[0][i].equals("") == false) {
                // Address is drawn with the same width arguments as in printBody.
                smsg = countCharacter.checkCharacter(tbladdr[0][i], 170, 10);
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 152, (posy - 10), 0);
            }

            cb.moveTo(260, posy);
            cb.lineTo(260, posy - 12);

            //電話番号の修正
            if (tbltel[0][i].equals("") == false) {
                // Phone numbers are joined the same way as for pickups.
                smsg = tbltel[0][i] + tbltelpartner[0][i]; //電話番号

                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 262, (posy - 10), 0);
            }

            cb.moveTo(350, posy);
            cb.lineTo(350, posy - 12);

            //送り先名称（備考）
            if (tblmemo[0][i].equals("") == false) {
                smsg = countCharacter.checkCharacter(tblmemo[0][i], 135, 10);
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 352, (posy - 10), 0);
            }

            cb.moveTo(500, posy);
            cb.lineTo(500, posy - 12);

            // The note column always shows 休み for absentees instead of a memoname entry.
            cb.showTextAligned(Element.ALIGN_LEFT, "休み", 502, (posy - 10), 0);

            cb.moveTo(540, posy);
            cb.lineTo(540, posy - 12);
            cb.moveTo(570, posy);
            cb.lineTo(570, posy - 12);
            cb.moveTo(30, posy - 12);
            cb.lineTo(570, posy - 12);
            //次の行へ移動
            posy = posy - 12;

            // Strokes each row's grid as soon as the row is drawn.
            cb.stroke();
        }

        //終了
        posy = posy - 6;
        // Closes the text object after a final 6-point gap.
        cb.endText();

    }

    //車の名前
    private String getCarname(int lnkcarid) throws SQLException {

        // Returned as "" when no car row matches the id.
        String rtnname = "";

        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name";
        sqlQuery += " FROM";
        sqlQuery += " carstbl AS cars";
        sqlQuery += " WHERE";
        // The id is inserted directly into the SQL; this overwrites the shared sqlQuery.
        sqlQuery += " id = " + lnkcarid;

        // Uses dbCars, which only dataSet creates and closes, and replaces rsCars on each call.
        rsCars = dbCars.readSequential(sqlQuery, programname);

        if (rsCars != null) {
            // Only the first matching row's name is read, without calling next().
            rtnname = rsCars.getString("name");
        }
        return rtnname;
    }

}
