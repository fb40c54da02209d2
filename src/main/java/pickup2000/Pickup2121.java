/*
 * Builds a one-day A4 PDF drink table and then opens it with the desktop's default application.
 * init drives the steps in order: readCntl loads the header name from the control table, and
 * dataSet opens the PDF through fileOpen and runs two queries. The first query lists users on
 * pickup runs 11, 12 and 13, grouped by car. The second lists active users due on that weekday who
 * have no pickup and no matching cancel row. Rows are buffered in the shared tbl arrays and drawn
 * by printBody1 or printBody2, with posy carrying the current vertical position between printHead,
 * checkPage and the body printers. fileClose ends the document, and writer stays null if the
 * output file could not be created, which stops both printing and opening.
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

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbDrink;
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
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Pickup2121 {

    private final String programname = "Pickup2121";
    private String          sqlQuery;

    private int             reccnt1         = 0;
    private int             reccnt2         = 0;

    /**
     * Current vertical position in PDF points, counted up from the page bottom. printHead sets it
     * to 800, each table row takes 12 off, and each block ends with a further 6-point gap.
     */
    private int             posy            = 0;

    /**
     * Report date as yyyymmdd. It is split into savyy/savmm/savdd and also concatenated directly
     * into every date condition of the SQL.
     */
    private int             savdate         = 0;
    /**
     * Prefixed to the year in the header line. Nothing in this class assigns it, so the header
     * begins with the year itself.
     */
    private String          savgen          = "";
    private int             savyy           = 0;
    private int             savmm           = 0;
    private int             savdd           = 0;
    /**
     * Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday. It indexes weekname and
     * chooses the weekday column in the second query.
     */
    private int             savweek         = 0;

    /**
     * Per-run buffers. In printBody1, slots 0, 1 and 2 hold pickup runs 11, 12 and 13. In
     * printBody2, slots 0 and 1 are the left and right columns.
     */
    private int[]           tblcarid        = new int[3];
    private int[]           tbldriver       = new int[3];
    private int[]           tblescort       = new int[3];
    private int[]           tblstime        = new int[3];
    private int[]           tbletime        = new int[3];
    private int[]           tblpickup      = new int[3];
    /**
     * Up to 10 users per slot. A userid of 0 marks an empty slot and is how the printers count and
     * skip rows.
     */
    private int[][]         tbluserid       = new int[3][10];
    private String[][]      tblname         = new String[3][10];

    /**
     * Index 0 is an empty filler, so DAY_OF_WEEK values 1 to 7 can index the array directly.
     */
    private final String[]  weekname        = {"","(日)","(月)","(火)","(水)","(木)","(金)","(土)"};

    /**
     * Printed right-aligned in every page header. It comes from column stritem09 of the cntltbl
     * row with code COP, or is empty when no row comes back.
     */
    private String          planame         = null;

    private String          filename        = "";

    private CnSQLite        cnSQLite;
    private DbCntl          dbCntl;
    private DbPickupJoin    dbPickupJoin;
    private DbStaff         dbStaff;
    private DbCars          dbCars;
    private DbDrink         dbDrink;
    private DbUser          dbUser;

    private ResultSet       rsCntl;
    private ResultSet       rsPickupJoin;
    private ResultSet       rsStaff;
    private ResultSet       rsCars;
    private ResultSet       rsDrink;
    private ResultSet       rsUser;

    private LogWrite        logWrite        = new LogWrite();
    private SetTime         setTime         = new SetTime();
    private SetPdf          setPdf          = new SetPdf();

    /**
     * Pads to at least two digits: a month of 3 prints as "03", while a four-digit year prints
     * unchanged.
     */
    private DecimalFormat   fmt             = new DecimalFormat("00");

    private Document        doc;
    private PdfWriter       writer;

    /**
     * Entry point for one report. The order of calls matters: readCntl must fill planame before
     * any header is drawn, and fileClose must follow dataSet so the PDF is complete before it is
     * opened.
     */
    public void init(int lnkdate){

        savdate   = lnkdate;

        readCntl();
        dataSet();
        fileClose();

        // A null writer means fileOpen could not create the output file, so there is nothing to
        // show.
        if (writer == null) return;

        try {
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            desktop.open(file);

        } catch (IOException e) {

            StackTraceElement[] st = e.getStackTrace();
            // Log line format: program name, line number of the top stack frame, exception class
            // and message.
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }
    }

    private void readCntl(){

        try{

            cnSQLite    = new CnSQLite();
            dbCntl      = new DbCntl();

            rsCntl      = null;

            // 共通データの取得
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            // A null result is treated as no matching row and leaves the header name empty.
            rsCntl = dbCntl.readSequential(sqlQuery,programname);
            if (rsCntl != null) {
                planame = rsCntl.getString("stritem09");
            }else{
                planame = "";
            }

	    }catch(Exception e){

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }finally{

            // Runs even after an exception, so the statement and the connection are released in
            // every case.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();

        }
    }

    /**
     * Splits the date into its parts, works out the weekday, creates the output path through
     * setPdf, and opens an A4 Document bound to a PdfWriter. It returns the path, which dataSet
     * stores in the filename field for init.
     */
    private String fileOpen(int lnkdate,int lnkpickup){

        Calendar		    cal = Calendar.getInstance();

        // lnkdate is yyyymmdd
        savyy = lnkdate / 10000;
        // Integer arithmetic on yyyymmdd: / 10000 keeps the year digits, % 10000 / 100 keeps the
        // month, and % 100 keeps the day.
        savmm = lnkdate % 10000 / 100;
        savdd = lnkdate % 100;

        // Calendar months are zero-based, so the month must be reduced by one before the weekday
        // lookup.
        cal.set(savyy,savmm - 1,savdd);

        savweek = cal.get(Calendar.DAY_OF_WEEK);

        String wrkfolder = CommonArea.pdfPath;
        String filename = setPdf.createPdf(wrkfolder,"ドリンク表",savyy,savmm,savdd);

        doc         = new Document(PageSize.A4);

        try {
            // On failure writer is set to null, which dataSet checks right after this call to stop
            // the report.
            writer      = PdfWriter.getInstance(doc,new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {

            writer = null;

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }

        // The document must be open before writer.getDirectContent() output is added by the print
        // methods.
        doc.open();

        return filename;
    }


    private void fileClose(){

        doc.close();
    }

    /**
     * Fills the PDF body. Pickup rows are buffered per car and flushed with printBody1 whenever
     * the car changes. Users without a pickup are then buffered 20 at a time and flushed with
     * printBody2. Every Db object and the connection are closed in finally, including on the early
     * return.
     */
    private void dataSet(){

        int             ix1             = 0;
        int             ix2             = 0;

        boolean         swHead          = true;

        int             oldcarid        = 0;
        int             oldpickup       = 0;

        try {

            cnSQLite    = new CnSQLite();
            dbPickupJoin= new DbPickupJoin();
            dbStaff     = new DbStaff();
            dbCars      = new DbCars();
            dbDrink      = new DbDrink();
            dbUser      = new DbUser();

            rsPickupJoin    = null;
            rsStaff         = null;
            rsCars          = null;
            rsDrink          = null;
            rsUser          = null;

            filename    = fileOpen(savdate,1);
            // Returning here still runs the finally block, so the database objects are closed.
            if (writer == null) return;

            ix1     = 0;
            ix2     = 0;

            clearTable();

            swHead  = true;

            sqlQuery = "";
            // The CTE keeps body rows whose head is on the report date with pickup 11, 12 or 13
            // and whose user has an empty deldate. The outer query joins in the head, user and car
            // data, sorted by car number, then pickup, then kana name, so each car's runs arrive
            // together.
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " headid,userid";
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
            sqlQuery += " pickupbody.userid AS userid";
            sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
            sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
            sqlQuery += ",pickuphead.etime AS etime";
            sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
            sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
            sqlQuery += ",cars.no AS carno,cars.name AS carname,cars.mark AS carmark";
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
            sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
            sqlQuery += " ORDER BY";
            sqlQuery += " cars.no,pickuphead.pickup,user.kana1,user.kana2";

            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);

            oldcarid    = 0    ;
            oldpickup   = 0;

            // readSequential and readNext return null once no row remains, which ends the loop.
            while(rsPickupJoin != null){

                int newcarid    = rsPickupJoin.getInt("carid");
                int newpickup   = rsPickupJoin.getInt("pickup");

                // Control break: when the car changes, the buffered block of the previous car is
                // printed. oldcarid of 0 marks the first row, so nothing is flushed then. The page
                // header is drawn only once, before the first block.
                if (oldcarid != 0 && newcarid != oldcarid){

                    if (swHead){
                        printHead("M");
                        swHead = false;
                    }
                    printBody1();

                    // Resets every slot, including oldpickup, so the next car starts writing at
                    // user index 0.
                    ix1 = 0; ix2 = 0; oldpickup = 0;
                    clearTable();

                }

                // When the pickup run changes within the same car, the user index restarts at 0
                // for the new slot.
                if (oldpickup != 0 && newpickup != oldpickup){
                    ix2 = 0;
                }

                // Maps run 11, 12 or 13 to slot 0, 1 or 2. The query admits only these three
                // values.
                switch (rsPickupJoin.getInt("pickup")){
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

                // The run's head fields are copied again for each of its user rows. Every row of
                // one run carries the same head values.
                tblcarid[ix1]   = rsPickupJoin.getInt("carid");
                tbldriver[ix1]  = rsPickupJoin.getInt("driverid");
                tblescort[ix1]  = rsPickupJoin.getInt("escortid");
                tbletime[ix1]   = rsPickupJoin.getInt("etime");
                tblpickup[ix1]  = rsPickupJoin.getInt("pickup");

                tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
                tblname[ix1][ix2]   = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");

                oldcarid    = newcarid;
                oldpickup   = newpickup;
                // Each slot holds 10 users, so ix2 runs from 0 to 9 within one run.
                ix2 ++;

                rsPickupJoin = dbPickupJoin.readNext(programname);

            }

            // Flushes the last car. With no pickup rows at all, this still prints the header and
            // one block with an empty car name and empty run rows.
            if (swHead){
                printHead("M");
                swHead = false;
            }
            printBody1();
            clearTable();

            // Selects users with an empty deldate whose usestart/useend window covers the date,
            // where 0 means open-ended. It excludes anyone on run 11, 12 or 13 that day, anyone
            // with a kind 2 cancel row whose datefrom equals the date, and anyone with a kind 3
            // cancel row dated that day.
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " user AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,name1,name2,kana1,kana2";
            sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
            sqlQuery += " FROM";
            sqlQuery += " usertbl";
            sqlQuery += " WHERE";
            sqlQuery += "     deldate = ''";
            sqlQuery += " AND (usestart = 0 OR usestart <= " + savdate + ")";
            sqlQuery += " AND (useend   = 0 OR useend   >= " + savdate + ")";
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
            sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed";
            sqlQuery += ",user.thu AS thu,user.fri AS fri,user.sat AS sat";
            sqlQuery += " FROM";
            sqlQuery += " user";
            sqlQuery += "  WHERE";

            // savweek comes from Calendar and is always 1 to 7, so one weekday flag column is
            // always added after the WHERE.
            switch (savweek) {
                case 1:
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
                case 7:
                    sqlQuery += "      sat = 1";
                    break;
            }

            sqlQuery += " ORDER BY";
            sqlQuery += " user.kana1,user.kana2";

            rsUser = dbUser.readSequential(sqlQuery,programname);

            // Users fill the left column (slot 0) and then the right column (slot 1), 10 each. A
            // full block is printed and the columns start again.
            ix1 = 0; ix2 = 0;

            while(rsUser != null){

                tbluserid[ix1][ix2] = rsUser.getInt("id");
                tblname[ix1][ix2]   = rsUser.getString("name1") + rsUser.getString("name2");

                // Example with 25 users: after the 10th user the fill moves to column 1. After the
                // 20th, the block of 20 is printed and cleared, and users 21 to 25 land in column
                // 0, to be printed after the loop.
                if (++ ix2 == 10) {
                    if (ix1 == 1) {
                        printBody2();
                        clearTable();
                        ix1 = 0;
                    } else {
                        ix1 = 1;
                    }
                    ix2 = 0;
                }

                rsUser = dbUser.readNext(programname);
            }
            // When the count is a multiple of 20, including zero, everything is already printed.
            // In that case no further "no pickup" block is drawn, and with zero users no such
            // block appears at all.
            if (ix1 == 0 && ix2 == 0) {
                return;
            }
            printBody2();

        }catch(Exception e){

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }finally{

            dbPickupJoin.closeDB(programname);
            dbStaff.closeDB(programname);
            dbCars.closeDB(programname);
            dbDrink.closeDB(programname);
            dbUser.closeDB(programname);

            cnSQLite.closeCN();

        }
    }

    /**
     * Empties every slot before a new block. The userid of 0 and empty names make unused slots
     * print as blank rows or be skipped.
     */
    private void clearTable(){

        for (int i = 0 ; i < 3 ; i++){
            tblcarid[i]  = 0;
            tbldriver[i] = 0;
            tblescort[i] = 0;
            tblstime[i]  = 0;
            tbletime[i]  = 0;
            tblpickup[i] = 0;

            for (int j = 0; j < 10 ; j++){
                tbluserid[i][j] = 0;
                tblname[i][j] = "";
            }
        }
    }

    /**
     * Draws the page header at y 804: date and weekday on the left, the title centred at x 300,
     * and planame right-aligned at x 570. It then puts posy just below at 800, ready for the first
     * block.
     */
    private void printHead(String lnkpickup){

        BaseFont fnt = null;

        try {

            // HeiseiMin-W3 with the UniJIS-UCS2-H encoding is an iText CJK font, needed for the
            // Japanese text. The false argument means it is not embedded.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);

        } catch (DocumentException | IOException e) {

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";
        cb.setFontAndSize(fnt, 10);

        // Example: with month 3 and day 7 the middle reads "03月07日", followed by the weekday name
        // taken from weekname by savweek.
        smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];

        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30, 804, 0);

        cb.setFontAndSize(fnt, 14);

        smsg = "ド リ ン ク 表";
        cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 300, 804, 0);

        cb.setFontAndSize(fnt, 10);

        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, planame, 570 , 804, 0);

        cb.endText();

        posy = 800;
    }

    /**
     * Starts a new page when a block of the given height would drop below the document's bottom
     * margin. Callers are inside a text object, so it ends the text first and then reopens it with
     * the same black fill and 10-point font.
     */
    private void checkPage(PdfContentByte cb, BaseFont fnt, int height){

        if (posy - height >= doc.bottom()) return;

        cb.endText();
        doc.newPage();
        printHead("M");
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);
    }

    /**
     * Draws one car block. A grey bar with the car name spans x 30 to 570. Run 1 sits in the left
     * half and run 2 in the right half, starting at the same height, and run 3, when present,
     * follows below in the left half.
     */
    private void printBody1() throws SQLException {

        BaseFont fnt = null;

        try {

            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);

        } catch (DocumentException | IOException e) {

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        String smsg = "";

        int[] ix = new int[2];

        ix[0] = 0; ix[1] = 0;

        // Counts the filled rows of runs 1 and 2. The larger count is used for both columns, so
        // the two halves have equal height and the shorter one shows empty bordered rows.
        for (int i = 0; i < 2 ; i++){
            for (int j = 0; j < 10 ; j++){
                if (tbluserid[i][j] != 0) ix[i]++;
            }
        }

        if (ix[0] > ix[1]){
            reccnt1 = ix[0];
        }else{
            reccnt1 = ix[1];
        }

        ix[0] = 0;

        for (int i = 2; i < 3 ; i++){
            for (int j = 0; j < 10 ; j++){
                if (tbluserid[i][j] != 0) ix[0]++;
            }
        }

        reccnt2 = ix[0];

        // Height is 12 for the car bar, 12 for the run header, 12 per shared row, 12 plus 12 per
        // row for run 3 when present, and a 6-point gap. Example: 4 shared rows and 2 run-3 rows
        // give 24 + 48 + 12 + 24 + 6 = 114.
        checkPage(cb, fnt, 24 + reccnt1 * 12 + (reccnt2 != 0 ? 12 + reccnt2 * 12 : 0) + 6);

        // The grey band is filled before the borders are drawn, so the lines stay visible on top
        // of it.
        cb.setRGBColorFill(220,220,220);

        cb.rectangle(30,posy - 12,540,12);
        cb.fill();

        cb.setLineWidth(1f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);

        cb.moveTo(30 ,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30 ,posy);
        cb.lineTo(30 ,posy - 12);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 12);

        cb.moveTo(30 ,posy - 12);
        cb.lineTo(570,posy - 12);

        String carname = "";

        // All filled slots of a block belong to one car, so the first non-empty slot gives the
        // name.
        if (tblcarid[0] != 0){
            carname = getCarname(tblcarid[0]);
        }else if (tblcarid[1] != 0){
            carname = getCarname(tblcarid[1]);
        }else if (tblcarid[2] != 0){
            carname = getCarname(tblcarid[2]);
        }

        // Text baselines sit 10 points below the top of their 12-point row.
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,carname,35,posy - 10,0);

        cb.stroke();

        posy  -= 12;

        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);

        // Saved so the run 2 column can restart at the same height as run 1.
        int savposy = posy;

        String wrkdriver    = "";
        String wrkescort    = "";
        String wrkhm        = "";

        cb.moveTo(30 ,posy);
        cb.lineTo(30 ,posy - 12);

        // ---（１便）-------------------------------------------------------------------------------------------------
        smsg = "１便";
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,35,posy - 10,0);

        wrkdriver = getStaffname(tbldriver[0]);
        wrkescort = getStaffname(tblescort[0]);

        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrkdriver,65,posy - 10,0);
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrkescort,135,posy - 10,0);

        wrkhm = setTime.minutetotime(tbletime[0]);
        smsg = "到着 " + wrkhm;

        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,295,posy - 10,0);

        cb.moveTo(298 ,posy);
        cb.lineTo(298 ,posy - 12);

        cb.moveTo(30 ,posy - 12);
        cb.lineTo(298,posy - 12);

        posy -= 12;

        // ---（１便）-------------------------------------------------------------------------------------------------
        for (int i = 0; i < reccnt1; i++){

            cb.moveTo(30 ,posy);
            cb.lineTo(30 ,posy - 12);

            // Empty slots keep their row borders but get no name and no drink lookup.
            if (tbluserid[0][i] != 0){
                smsg = tblname[0][i];
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,35,posy - 10,0);
            }

            cb.moveTo(130 ,posy);
            cb.lineTo(130 ,posy - 12);


            if (tbluserid[0][i] != 0){
                String drink = getDrinkname(tbluserid[0][i]);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,drink,135,posy - 10,0);
            }

            cb.moveTo(298 ,posy);
            cb.lineTo(298 ,posy - 12);

            cb.moveTo(30 ,posy - 12);
            cb.lineTo(298,posy - 12);

            posy -= 12;

        }

        // ---（２便）-------------------------------------------------------------------------------------------------
        posy = savposy;

        // posy was reset to savposy just above, so the run 2 header lines up with the run 1
        // header.
        cb.moveTo(302 ,posy);
        cb.lineTo(302 ,posy - 12);

        smsg = "２便";
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,307,posy - 10,0);

        wrkdriver = getStaffname(tbldriver[1]);
        wrkescort = getStaffname(tblescort[1]);

        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrkdriver,337,posy - 10,0);
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrkescort,407,posy - 10,0);

        wrkhm = setTime.minutetotime(tbletime[1]);
        smsg = "到着 " + wrkhm;

        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,567,posy - 10,0);

        cb.moveTo(570 ,posy);
        cb.lineTo(570 ,posy - 12);

        cb.moveTo(302 ,posy - 12);
        cb.lineTo(570,posy - 12);

        // Run 2 draws the same reccnt1 rows as run 1, so afterwards posy sits below both columns
        // and run 3 cannot overlap either.
        posy -= 12;

        // ---（２便）-------------------------------------------------------------------------------------------------
        for (int i = 0; i < reccnt1; i++){

            cb.moveTo(302 ,posy);
            cb.lineTo(302 ,posy - 12);

            if (tbluserid[1][i] != 0){
                smsg = tblname[1][i];
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,307,posy - 10,0);
            }

            cb.moveTo(402 ,posy);
            cb.lineTo(402 ,posy - 12);

            if (tbluserid[1][i] != 0){
                String drink = getDrinkname(tbluserid[1][i]);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,drink,407,posy - 10,0);
            }

            cb.moveTo(570 ,posy);
            cb.lineTo(570 ,posy - 12);

            cb.moveTo(302 ,posy - 12);
            cb.lineTo(570,posy - 12);

            posy -= 12;

        }

        // ---（３便）-------------------------------------------------------------------------------------------------
        if (reccnt2 != 0){

            // Drawn only when run 3 has users. Otherwise the block ends after runs 1 and 2.
            cb.moveTo(30 ,posy);
            cb.lineTo(30 ,posy - 12);

            smsg = "３便";
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, posy - 10, 0);

            wrkdriver = getStaffname(tbldriver[2]);
            wrkescort = getStaffname(tblescort[2]);

            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);

            wrkhm = setTime.minutetotime(tbletime[2]);
            smsg = "到着 " + wrkhm;

            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 295, posy - 10, 0);

            cb.moveTo(298, posy);
            cb.lineTo(298, posy - 12);

            cb.moveTo(30, posy - 12);
            cb.lineTo(298, posy - 12);

            posy -= 12;

            // ---（３便）-------------------------------------------------------------------------------------------------
            for (int i = 0; i < reccnt2; i++) {

                cb.moveTo(30, posy);
                cb.lineTo(30, posy - 12);

                if (tbluserid[2][i] != 0) {
                    smsg = tblname[2][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, posy - 10, 0);
                }

                cb.moveTo(130, posy);
                cb.lineTo(130, posy - 12);


                if (tbluserid[2][i] != 0) {
                    String drink = getDrinkname(tbluserid[2][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, drink, 135, posy - 10, 0);
                }

                cb.moveTo(298, posy);
                cb.lineTo(298, posy - 12);

                cb.moveTo(30 ,posy - 12);
                cb.lineTo(298,posy - 12);

                posy -= 12;

            }
        }

        // Leaves a 6-point gap before the next block, matching the 6 added in the height check.
        posy -= 6;

        // Paints all the border paths collected since the last stroke in one call.
        cb.stroke();

        cb.endText();

     }

    /**
     * Draws one "送迎なし" block of up to 20 users, with the left column from slot 0 and the right
     * column from slot 1. posy is reset so both columns start at the same height.
     */
    private void printBody2() throws SQLException {

        BaseFont fnt = null;

        try {

            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);

        } catch (DocumentException | IOException e) {

            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        String smsg = "";

        int[] ix = new int[2];

        ix[0] = 0; ix[1] = 0;

 		for (int j = 0; j < 10 ; j++){
    			if (tbluserid[0][j] != 0) ix[0]++;
		}
		reccnt1 = ix[0];

 		for (int j = 0; j < 10 ; j++){
    			if (tbluserid[1][j] != 0) ix[1]++;
		}
		reccnt2 = ix[1];

		// The left column is filled first, so reccnt1 is never smaller than reccnt2 and fixes the
		// block height. Example: 10 and 3 users give 12 + 120 + 6 = 138.
		checkPage(cb, fnt, 12 + reccnt1 * 12 + 6);

		cb.setRGBColorFill(220,220,220);

		cb.rectangle(30,posy - 12,540,12);
		cb.fill();

		cb.setLineWidth(1f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		cb.moveTo(30 ,posy);
        cb.lineTo(570,posy);

       	cb.moveTo(30 ,posy);
        cb.lineTo(30 ,posy - 12);

       	cb.moveTo(570,posy);
        cb.lineTo(570,posy - 12);

       	cb.moveTo(30 ,posy - 12);
        cb.lineTo(570,posy - 12);

		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"送迎なし",35,posy - 10,0);

		cb.stroke();

		posy  -= 12;

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		int savposy = posy;

		for (int i = 0; i < reccnt1 ; i++){

    			// dataSet fills slots from index 0 without gaps, so skipping empty slots leaves no
    			// holes in the column.
    			if (tbluserid[0][i] != 0){

				cb.moveTo(30 ,posy);
        			cb.lineTo(30 ,posy - 12);

				smsg = tblname[0][i];

				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,35,posy - 10,0);

       				cb.moveTo(130 ,posy);
        			cb.lineTo(130 ,posy - 12);

		                String drink = getDrinkname(tbluserid[0][i]);

		                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,drink,135 ,posy - 10 ,0);

                        cb.moveTo(298,posy);
                        cb.lineTo(298,posy - 12);

                        cb.moveTo(30 ,posy - 12);
                        cb.lineTo(298,posy - 12);

                        posy -= 12;

    			}
		}

		// The right column restarts at the height of the first user row. posy finishes at the
		// right column's end, which reccnt1 ≥ reccnt2 keeps at or above the left column's end.
		posy = savposy;

		for (int i = 0; i < reccnt2 ; i++) {

			if (tbluserid[1][i] != 0) {

			       	cb.moveTo(302 ,posy);
			        cb.lineTo(302 ,posy - 12);

			        smsg = tblname[1][i];

				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,307,posy - 10,0);

				cb.moveTo(402 ,posy);
		    	    	cb.lineTo(402 ,posy - 12);

		    	    	String drink = getDrinkname(tbluserid[1][i]);

		   		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,drink,407 ,posy - 10 ,0);

				cb.moveTo(570 ,posy);
				cb.lineTo(570 ,posy - 12);

       				cb.moveTo(302 ,posy - 12);
        			cb.lineTo(570,posy - 12);

			posy -= 12;

			}
		}

	 	posy -= 6;

		cb.stroke();

		cb.endText();
  	}

    /**
     * Looks up a car's name by id and returns "" when no row comes back. The result set stays with
     * dbCars, which dataSet closes in finally.
     */
    private String getCarname(int lnkcarid) throws SQLException {

        String  rtnname = "";

	    // 車の名前を取得
	    sqlQuery = "";
	    sqlQuery += " SELECT";
	    sqlQuery += " name";
	    sqlQuery += " FROM";
	    sqlQuery += " carstbl AS cars";
	    sqlQuery += " WHERE";
	    sqlQuery += " id = " + lnkcarid;

	    rsCars = dbCars.readSequential(sqlQuery, programname);
	    if (rsCars != null)
            rtnname = rsCars.getString("name");

	    return rtnname;

    }

    /**
     * Returns name1 and name2 joined together for a staff id, or "" when no row matches. For
     * example, an id of 0 from a cleared slot yields "" unless a staff row with id 0 exists.
     */
    private String getStaffname(int lnkstaffid) throws SQLException {

        String	rtnname = "";

	    //乗務員の名前を取得
	    sqlQuery = "";
	    sqlQuery += " SELECT";
	    sqlQuery += " name1,name2";
	    sqlQuery += " FROM";
	    sqlQuery += " stafftbl AS staff";
	    sqlQuery += " WHERE";
	    sqlQuery += " id = " + lnkstaffid;

	    rsStaff = dbStaff.readSequential(sqlQuery, programname);

	    if (rsStaff != null)
            rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");

	    return rtnname;
    }

    /**
     * Returns the drink of the first drinktbl row for the user, or "" when the user has none. It
     * is called once per printed user row.
     */
    private String getDrinkname(int lnkuserid) throws SQLException{

        String  rtnname = "";

	    // ドリンク名取得
	    sqlQuery = "";
	    sqlQuery += " SELECT";
	    sqlQuery += " drink";
	    sqlQuery += " FROM";
	    sqlQuery += " drinktbl AS drink";
	    sqlQuery += " WHERE";
	    sqlQuery += " userid = " + lnkuserid;

	    rsDrink = dbDrink.readSequential(sqlQuery, programname);

	    if (rsDrink != null)
            rtnname = rsDrink.getString("drink");

	    return rtnname;

    }
}
