/*
 * Builds an A4 PDF route sheet for one weekday and opens it in the desktop viewer. init stores the
 * weekday, readCntl loads the plan name for the header, and dataSet runs four queries in turn:
 * pickup runs (codes 11–13), riders with no transport, drop-off runs (21–23) starting on a fresh
 * page, and code-20 drop-off runs. Each query's rows are buffered per car into the shared tbl*
 * arrays, indexed by run slot and row. They are drawn by printBody, printRest or printSend
 * whenever the car changes and once more after the last row. The shared posy field tracks the
 * current height on the page; printHead sets it to 800, each drawn row lowers it by 12, and a
 * block moves to a new page with a fresh header when its estimated height would leave less than
 * eopheight.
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
import dbaccess.DbRouteJoin;
import dbaccess.DbUser;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Pickup2912 {

    /**
     * Passed to every readSequential, readNext and closeDB call in the class.
     */
    private final String programname = "Pickup2912";
        
    /**
     * Shared by every query in the class, including getCarname's; each query resets it to an empty
     * string before appending clauses, because the field still holds the previous statement.
     */
    private String sqlQuery;
    /**
     * Row count for one printRest block: one past the index of the last non-zero user ID in a
     * slot, recomputed for each block.
     */
    private int reccnt = 0;
    /**
     * Current baseline in PDF points, counted up from the bottom of the page. printHead sets it to
     * 800, each drawn row subtracts 12, and runs and blocks end with 6-point gaps. A value of 0
     * means no header is on the sheet yet, so any height check comes out negative and forces a new
     * page with a header.
     */
    private int posy = 0;
    /**
     * Weekday passed to init, 1 for Sunday through 7 for Saturday. It indexes weekname and selects
     * the usertbl day column, so it must stay within that range.
     */
    private int savweek = 0;
    /**
     * Per-slot run data. Slots 0, 1 and 2 hold routes 1, 2 and 3 (pickup codes 11/12/13 or
     * 21/22/23); the code-20 pass and the no-transport list use slot 0 only.
     */
    private int[] tblpickup = new int[3];
    private int[] tblcarid = new int[3];
    private int[] tblstime = new int[3];
    private int[] tbletime = new int[3];
    /**
     * Per-rider tables indexed [slot][row]. A slot holds at most 20 riders; a 21st row for one run
     * would index past the array, and the exception would end dataSet through its catch block.
     */
    private int[][] tbluserid = new int[3][20];
    private String[][] tblname = new String[3][20];
    private String[][] tbladdr = new String[3][20];
    private String[][] tbltel = new String[3][20];
    private String[][] tbltelpartner = new String[3][20];
    private String[][] tbllevel = new String[3][20];
    private String[][] tblmemo = new String[3][20];
    /**
     * Boarding time per rider. printBody and printSend draw a row only where this value is
     * non-zero, and printBody draws a run only when its first row's time is non-zero.
     */
    private int[][] tbltime = new int[3][20];
    
    /**
     * Indexed by savweek; entry 0 is an empty placeholder so that 1 maps to Sunday and 7 to
     * Saturday.
     */
    private final String[] weekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
    /**
     * Plan name from cntltbl, drawn right-aligned in every header. readCntl sets it before any
     * page is drawn.
     */
    private String planame = null;    
    /**
     * Path of the PDF written by fileOpen. It stays empty when fileOpen fails, which is how init
     * decides whether to launch the viewer.
     */
    private String filename = "";    

    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbRouteJoin dbRouteJoin;    
    private DbUser dbUser;
    private DbCars dbCars;
    /**
     * Every read loop treats a null result from readSequential or readNext as the end of the rows.
     */
    private ResultSet rsCntl;                                    
    private ResultSet rsRouteJoin;
    private ResultSet rsUser;
    private ResultSet rsCars;
    /**
     * Each catch block builds a line from "Pickup2912=", the line number of the top stack frame,
     * the exception class and the message, writes it through this logger, and then prints the
     * stack trace.
     */
    private LogWrite logWrite = new LogWrite();
    private SetPdf setPdf = new SetPdf();
    private CountCharacter countCharacter = new CountCharacter();
    /**
     * Created per sheet in fileOpen. The print methods draw directly on writer's direct content,
     * so doc itself is used only to open, break pages and close.
     */
    private Document doc;
    private PdfWriter writer;
    /**
     * Bottom margin in points. A block goes to a new page when posy minus its estimated height
     * drops below this value.
     */
    private final int eopheight = 50;
    private SetTime setTime = new SetTime();                             

    // 引数 指定(week)
    public void init(int lnkweek){
    
        // The order matters. readCntl must set planame before any header is drawn, dataSet writes
        // all the pages, and fileClose must finish the file before the viewer opens it.
        savweek = lnkweek;            
        // Reset so that, if fileOpen fails during this call, the field is empty and no previous
        // call's file is reopened.
        filename = "";
        //  基本情報読み込み（cntltbl）
        readCntl();
        //  データセット
        dataSet();
        //  ファイルクローズ
        fileClose();     
        // デスクトップPDF起動
        try {            
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            // Empty when fileOpen returned no path, so no viewer is launched.
            if(!filename.equals("")){
                desktop.open(file);
            }
        } catch (IOException e) {
            // An IOException from launching the viewer is only logged. By this point the PDF has
            // already been written and closed.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        }
    }
            
    /**
     * Loads planame from the cntltbl row whose code is COP. It uses its own connection and helper,
     * which the finally block closes whether or not the read succeeds. With no row, planame
     * becomes an empty string. If an exception is thrown, planame keeps its previous value, which
     * is null on the first call.
     */
    private void readCntl(){
    
        try{
        cnSQLite = new CnSQLite();
        dbCntl= new DbCntl();
        rsCntl = null;
        
        //  基本情報テーブル（cntltbl）読み込み
        //
        sqlQuery ="";
        sqlQuery += " SELECT";
        sqlQuery += " stritem09";
        sqlQuery += " FROM";
        sqlQuery += " cntltbl AS cntl";
        sqlQuery += " WHERE";
        sqlQuery += " code = 'COP'";

        rsCntl = dbCntl.readSequential(sqlQuery, programname);
        if(rsCntl != null){
            // A non-null result is read directly, with no next() call here, so readSequential
            // hands back a result already positioned on its row.
            planame = rsCntl.getString("stritem09");
        } else {
            planame = "";
        }
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        } finally {
            // Runs on success and on failure, closing the helper before its connection.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }
    }
        
    /**
     * Creates the A4 Document, binds a PdfWriter to a new file under CommonArea.pdfPath, opens the
     * document and returns the path. setPdf.createPdf builds the file name from the folder, the
     * report title and the weekday name.
     */
    private String fileOpen(int lnkdate){

        // ファイルオープン
        // PDFファイル保存先のパス設定
        String wrkfolder = CommonArea.pdfPath;
        // PDFファイル名作成
        String filename = setPdf.createPdf(wrkfolder,"ルート表",weekname[savweek]);

        // A4サイズのPDFを作成して、ファイルをオープン
        doc = new Document(PageSize.A4);
        posy = 0; // 帳票ごとに0へ戻す（最初の便の前にヘッダを印字させる）
        // ファイルにリンク
        try {
            // If the file cannot be created, the error is logged and rethrown, so no drawing is
            // attempted and no file is opened afterwards.
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
            // dataSet's catch (Exception) receives this. Because the assignment to the filename
            // field never completes, that field stays empty.
            throw new IllegalStateException(e.getMessage(), e);
        }
        // PDFファイルオープン
        doc.open();    
        
        return filename;    
    }
    
    /**
     * Closing the document finishes and writes the PDF. init calls this once after dataSet, so
     * every page must already be drawn.
     */
    private void fileClose(){
        
        // PDFファイルクローズ
        doc.close();
    }    
            
    /**
     * Draws the whole sheet in four passes: pickup runs with a control break on carid, riders with
     * no transport, drop-off runs on a new page, and code-20 drop-off runs. Each route pass fills
     * the shared tables, prints them when carid changes and again after the last row, then clears
     * them. The finally block closes both helpers and the connection.
     */
    private void dataSet(){
                                
        int ix1=0,ix2=0;                                            // ワーク
        // Riders buffered per slot for the current car. Used only to estimate the block height
        // before printing.
        int[] linecnt = new int[3];                                 // ルート表のルート明細数
        // Estimated height in points per slot. Slot 0 is (n+2)*12 for the car-name bar, the run
        // header and n rows; slots 1 and 2 are (n+1)*12+6 for their header, rows and trailing gap.
        // For counts {3,2,0} this gives 60 + 42 + 0 = 102.
        int[] height = new int[3];                                  // ルート表のルート明細高
        // posy minus the total estimate. Below eopheight, the block starts on a new page.
        int blank = 0;                                              // 白領域
        // True until the first header of a route section is drawn at a car change; set to true
        // again before the drop-off section.
        boolean swHead = true;                                      // ヘッダー印字判断スイッチ
        // An old carid of 0 means no row has been read yet, so the first row does not trigger a
        // print.
        int newcarid,oldcarid = 0;
        int newpickup,oldpickup = 0;

        try {
        cnSQLite = new CnSQLite();
        dbRouteJoin= new DbRouteJoin();
        dbUser = new DbUser();
        rsRouteJoin = null;
        rsUser = null;
            
        //  ファイルオープン
        //
        filename = fileOpen(savweek);
        
        //  テーブル初期化
        //
        clearTable();
        
        //  週間ルート取得
        //
        swHead = true;
        // Selects routebodytbl rows whose head is for this weekday with pickup 11, 12 or 13. These
        // are joined to the head, the user, the care-level mark from cntltbl (code CARELEVEL,
        // matched on user.level) and the car. Ordering by car number, then pickup, then time keeps
        // each car's rows together and each run's riders in boarding order, which the control
        // break below depends on.
        sqlQuery ="";
        sqlQuery += "WITH";
        sqlQuery += " routebody AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " headid,userid,time";
        sqlQuery += " FROM";
        sqlQuery += " routebodytbl";
        sqlQuery += " WHERE";
        sqlQuery += "     headid IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  id";
        sqlQuery += "  FROM";
        sqlQuery += "  routeheadtbl";
        sqlQuery += "  WHERE";
        sqlQuery += "      week = " + savweek;
        sqlQuery += "  AND pickup IN(11,12,13)";
        sqlQuery += "  )";
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " routebody.userid AS userid,routebody.time AS time";
        sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
        sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
        sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
        sqlQuery += ",user.address AS address";
        sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
        sqlQuery += ",user.remark AS remark,user.memo AS memo";
        sqlQuery += ",cntl.stritem02 AS levelmark";
        sqlQuery += " FROM";
        sqlQuery += " routebody";
        sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
        sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
        sqlQuery += " ORDER BY";
        sqlQuery += " cars.no,routehead.pickup,routebody.time";
        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
        
        // Reset together with the counters, so this pass starts with no current car and an empty
        // first block.
        oldcarid = 0;
        oldpickup = 0;
        ix1=0; ix2=0;
        for(int i=0;i<3;i++){
            linecnt[i] = 0;
            height[i] = 0;
        }
        // Control-break loop. Rows accumulate until carid changes; then the previous car's block
        // is printed and the tables are cleared before the current row is stored.
        while(rsRouteJoin != null){
            newcarid = rsRouteJoin.getInt("carid");
            newpickup = rsRouteJoin.getInt("pickup");
            // コースコードが変わった場合
            if(oldcarid != 0){
                if(newcarid != oldcarid){
            
                    //  ヘッダー印字
                    //
                    if(swHead){
                        printHead("M");                                    // ヘッダー印字
                        swHead = false;
                    }
                    
                    //  ルート別明細印字
                    //
                    if(linecnt[0] != 0){
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    if(linecnt[1] != 0){
                        height[1] = (linecnt[1] + 1) * 12 + 6;
                    }
                    if(linecnt[2] != 0){
                        height[2] = (linecnt[2] + 1) * 12 + 6;
                    }
                    // With posy 800 and a height of 102, blank is 698 and printing continues on
                    // the same page. With posy 120, the same block gives 18, which is below 50, so
                    // a new page and header come first.
                    blank = posy - (height[0]+height[1]+height[2]);
                    if(blank < eopheight){
                        doc.newPage();
                        printHead("M");                                 // ヘッダー印字
                    }
                    // Prints the previous car's rows, because the current row has not been stored
                    // yet.
                    printBody();

                    // ワークテーブルクリア
                    ix1=0; ix2=0;
                    for(int i=0;i<3;i++){
                        linecnt[i] = 0;
                        height[i] = 0;
                    }
                    // Cleared before the new car's first row is stored. Otherwise a shorter run
                    // would also print rows left over from the previous car.
                    clearTable();

                }
            }
            // Maps pickup 11, 12 and 13 to slots 0, 1 and 2. Any other code keeps the previous
            // row's slot, which is 0 at the start of a car.
            switch(rsRouteJoin.getInt("pickup")){
                case 11 : ix1=0;    // ルート1往路便
                    break;
                case 12 : ix1=1;    // ルート2往路便                    
                    break;
                case 13 : ix1=2;    // ルート3往路便                    
                    break;
                default:
                    break;
            }
            // The row index restarts when the pickup code changes. Because rows are ordered by
            // pickup within a car, each run's riders are contiguous.
            if(newpickup != oldpickup){
                ix2 = 0;
            }
            // The run-level fields are overwritten by every row of the slot, so the last row
            // stored supplies the times shown in the run's header row.
            tblpickup[ix1] = rsRouteJoin.getInt("pickup");          // 便コード
            tblcarid[ix1] = rsRouteJoin.getInt("carid");            // コースコード
            tblstime[ix1] = rsRouteJoin.getInt("stime");            // 出発時間
            tbletime[ix1] = rsRouteJoin.getInt("etime");            // 到着時間            
            tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");     // 利用者情報ＩＤ
            tblname[ix1][ix2] = rsRouteJoin.getString("name1")+rsRouteJoin.getString("name2");      // 利用者漢字氏名
            tbladdr[ix1][ix2] = rsRouteJoin.getString("address");               // 利用者住所
            tbltel[ix1][ix2] = rsRouteJoin.getString("tel");                    // 電話番号
            tbltelpartner[ix1][ix2] = rsRouteJoin.getString("telpartner");      // 電話番号隣
            tbllevel[ix1][ix2] = rsRouteJoin.getString("levelmark");            // 要介護度マーク            
            // Remark and memo are joined with a full-width space into a single memo column.
            tblmemo[ix1][ix2] = rsRouteJoin.getString("remark") + "　" + rsRouteJoin.getString("memo");            
            tbltime[ix1][ix2] = rsRouteJoin.getInt("time");                  // 乗車時間
            
            oldcarid = newcarid;
            oldpickup = newpickup;
            // Advanced after storing, so ix2 equals the number of rows already stored for the
            // current run.
            ix2++;
            // Counts rows per slot for the height estimate; reset only at a car change.
            linecnt[ix1]++;                        
            
            //  次レコードを読み込む
            //
            rsRouteJoin = dbRouteJoin.readNext(programname);                                    // 次レコードを読み込む
        }

        // ＥＯＦになった場合の処理
        if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0){
        
            //
            //  ルート明細印字
            //
            if(linecnt[0] != 0){
                height[0] = (linecnt[0] + 2) * 12;
            }
            if(linecnt[1] != 0){
                height[1] = (linecnt[1] + 1) * 12 + 6;
            }
            if(linecnt[2] != 0){
                height[2] = (linecnt[2] + 1) * 12 + 6;
            }
            blank = posy - (height[0]+height[1]+height[2]);
            if(blank < eopheight){
                doc.newPage();
                printHead("M");                                 // ヘッダー印字
            }
            printBody();

        }

        //  送迎なし利用者編集
        //
        clearTable();
        
        // Selects users on no pickup run (11–13) for this weekday whose day column for savweek is
        // 1 and whose pickupcnt is 9, ordered by the two kana name columns. The switch below
        // supplies the day column.
        sqlQuery ="";
        sqlQuery += "WITH";
        sqlQuery += " user AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " id,name1,name2,kana1,kana2,address,tel,telpartner,remark,memo,level,sun,mon,tue,wed,thu,fri,sat,pickupcnt";
        sqlQuery += " FROM";
        sqlQuery += " usertbl";
        sqlQuery += " WHERE";
        sqlQuery += "     id NOT IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  userid";
        sqlQuery += "  FROM";
        sqlQuery += "  routebodytbl";
        sqlQuery += "  WHERE";
        sqlQuery += "      headid IN";
        sqlQuery += "   (";
        sqlQuery += "   SELECT";
        sqlQuery += "   id";
        sqlQuery += "   FROM";
        sqlQuery += "   routeheadtbl";
        sqlQuery += "   WHERE";
        sqlQuery += "       week = " + savweek;
        sqlQuery += "   AND pickup IN(11,12,13)";
        sqlQuery += "   )";
        sqlQuery += "  )";
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2";
        sqlQuery += ",user.address AS address,user.tel AS tel,user.telpartner AS telpartner";
        sqlQuery += ",user.remark AS remark,user.memo AS memo";
        sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed,user.thu AS thu,user.fri AS fri,user.sat AS sat";
        sqlQuery += ",cntl.stritem02 AS levelmark";
        sqlQuery += " FROM";
        sqlQuery += " user";        
        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
        sqlQuery += " WHERE";
        // Cases follow weekname's order: 1 selects sun and 7 selects sat.
        switch(savweek){
            case(1): sqlQuery += " user.sun = 1"; break;
            case(2): sqlQuery += " user.mon = 1"; break;
            case(3): sqlQuery += " user.tue = 1"; break;
            case(4): sqlQuery += " user.wed = 1"; break;
            case(5): sqlQuery += " user.thu = 1"; break;
            case(6): sqlQuery += " user.fri = 1"; break;
            case(7): sqlQuery += " user.sat = 1"; break;
        }
        sqlQuery += " AND user.pickupcnt = 9";
        sqlQuery += " ORDER BY";
        sqlQuery += " user.kana1,user.kana2";
        rsUser= dbUser.readSequential(sqlQuery,programname);
 
        // All these riders go into slot 0, one row each, in kana order.
        ix1=0;ix2=0;
        for(int i=0;i<3;i++){
            linecnt[i] = 0;
            height[i] = 0;
        }
        while (rsUser != null){
            // Run fields and tbltime are zeroed for each row. printRest ignores times and draws by
            // position instead.
            tblpickup[ix1] = 0;                                         // 送迎なしはゼロ
            tblcarid[ix1] = 0;                                          // 送迎なしはゼロ
            tblstime[ix1] = 0;                                          // 送迎なしはゼロ
            tbletime[ix1] = 0;                                          // 送迎なしはゼロ
            tbluserid[ix1][ix2] = rsUser.getInt("id");                      // 利用者情報ＩＤ
            tblname[ix1][ix2] = rsUser.getString("name1")+rsUser.getString("name2");      // 利用者漢字氏名
            tbladdr[ix1][ix2] = rsUser.getString("address");                // 利用者名住所
            tbltel[ix1][ix2] = rsUser.getString("tel");                     // 電話番号
            tbltelpartner[ix1][ix2] = rsUser.getString("telpartner");       // 電話番号隣
            tbllevel[ix1][ix2] = rsUser.getString("levelmark");             // 要介護度マーク                        
            tblmemo[ix1][ix2] = rsUser.getString("remark") + "　" + rsUser.getString("memo");
            tbltime[ix1][ix2] = 0;                                          // 送迎なしはゼロ
            ix2++;
            linecnt[ix1]++;
            
            //  次レコードを読み込む
            rsUser= dbUser.readNext(programname);
        }
        
        //  ルート明細印字
        //
        if (linecnt[ix1] != 0){
        
            if(linecnt[0] != 0){
                height[0] = (linecnt[0] + 2) * 12;
            }
            
            //
            //  スペースが足りない場合は改ページ
            //
            blank = posy - height[0];
            if(blank < eopheight){
                doc.newPage();
                printHead("M");                                 // ヘッダー印字
            }
            // Draws the 送迎なし list from slot 0. Slot 1 is only cleared in this pass.
            printRest();
        }

        // 改ページ（送り便のルート表はここから出力）
        doc.newPage();    
        // With posy at 0, the first car change or the final height check draws the 送り便 header on
        // this new page.
        posy = 0;

        //  送り便を印字
        clearTable();
        
        //  週間ルート取得
        //
        swHead = true;
        // Same join as the pickup query, restricted to heads with pickup 21, 22 or 23 for this
        // weekday, and with the same ordering the control break needs.
        sqlQuery ="";
        sqlQuery += "WITH";
        sqlQuery += " routebody AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " headid,userid,time";
        sqlQuery += " FROM";
        sqlQuery += " routebodytbl";
        sqlQuery += " WHERE";
        sqlQuery += "     headid IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  id";
        sqlQuery += "  FROM";
        sqlQuery += "  routeheadtbl";
        sqlQuery += "  WHERE";
        sqlQuery += "      week = " + savweek;
        sqlQuery += "  AND pickup IN(21,22,23)";
        sqlQuery += "  )";
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " routebody.userid AS userid,routebody.time AS time";
        sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
        sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
        sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
        sqlQuery += ",user.address AS address";
        sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
        sqlQuery += ",user.remark AS remark,user.memo AS memo";
        sqlQuery += ",cntl.stritem02 AS levelmark";
        sqlQuery += " FROM";
        sqlQuery += " routebody";
        sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
        sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
        sqlQuery += " ORDER BY";
        sqlQuery += " cars.no,routehead.pickup,routebody.time";
        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);

        // Both previous-value trackers are reset so the first drop-off row does not look like a
        // car change.
        oldcarid = 0;
        oldpickup = 0;
        ix1=0; ix2=0;
        for(int i=0;i<3;i++){
            linecnt[i] = 0;
            height[i] = 0;
        }
        while(rsRouteJoin != null){
            newcarid = rsRouteJoin.getInt("carid");
            newpickup = rsRouteJoin.getInt("pickup");
            // コースコードが変わった場合
            if(oldcarid != 0){
                if(newcarid != oldcarid){
            
                    //  ヘッダー印字
                    //
                    if(swHead){
                        // Draws the 送り便 header the first time a car change occurs in this section.
                        printHead("S");                                    // ヘッダー印字
                        swHead = false;
                    }

                    //  ルート別明細印字
                    //
                    if(linecnt[0] != 0){
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    if(linecnt[1] != 0){
                        height[1] = (linecnt[1] + 1) * 12 + 6;
                    }
                    if(linecnt[2] != 0){
                        height[2] = (linecnt[2] + 1) * 12 + 6;
                    }
                    blank = posy - (height[0]+height[1]+height[2]);
                    if(blank < eopheight){
                        doc.newPage();
                        printHead("S");                                 // ヘッダー印字
                    }
                    // Prints the previous car's drop-off block before the current row is stored.
                    printBody();

                    // ワークテーブルクリア
                    ix1=0; ix2=0;
                    for(int i=0;i<3;i++){
                        linecnt[i] = 0;
                        height[i] = 0;
                    }
                    clearTable();

                }
            }
            // Maps pickup 21, 22 and 23 to slots 0, 1 and 2; other codes keep the previous slot.
            switch(rsRouteJoin.getInt("pickup")){
                case 21 : ix1=0;    // ルート1復路便
                    break;
                case 22 : ix1=1;    // ルート2復路便                    
                    break;
                case 23 : ix1=2;    // ルート3復路便                    
                    break;
                default:
                    break;
            }
            // The row index restarts when the run code changes within a car.
            if(newpickup != oldpickup){
                ix2 = 0;
            }
            tblpickup[ix1] = rsRouteJoin.getInt("pickup");          // 便コード
            tblcarid[ix1] = rsRouteJoin.getInt("carid");            // コースコード
            tblstime[ix1] = rsRouteJoin.getInt("stime");            // 出発時間
            tbletime[ix1] = rsRouteJoin.getInt("etime");            // 到着時間            
            tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");     // 利用者情報ＩＤ
            tblname[ix1][ix2] = rsRouteJoin.getString("name1")+rsRouteJoin.getString("name2");      // 利用者漢字氏名
            tbladdr[ix1][ix2] = rsRouteJoin.getString("address");               // 利用者住所
            tbltel[ix1][ix2] = rsRouteJoin.getString("tel");                    // 電話番号
            tbltelpartner[ix1][ix2] = rsRouteJoin.getString("telpartner");      // 電話番号隣
            tbllevel[ix1][ix2] = rsRouteJoin.getString("levelmark");            // 要介護度マーク            
            tblmemo[ix1][ix2] = rsRouteJoin.getString("remark") + "　" + rsRouteJoin.getString("memo");            
            tbltime[ix1][ix2] = rsRouteJoin.getInt("time");                     // 乗車時間
            
            oldcarid = newcarid;
            oldpickup = newpickup;
            ix2++;
            linecnt[ix1]++;                        

            //  次レコードを読み込む
            //
            rsRouteJoin = dbRouteJoin.readNext(programname);                                    // 次レコードを読み込む
        }

        // ＥＯＦになった場合の処理
        if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0){
        
            //
            //  ルート明細印字
            //
            if(linecnt[0] != 0){
                height[0] = (linecnt[0] + 2) * 12;
            }
            if(linecnt[1] != 0){
                height[1] = (linecnt[1] + 1) * 12 + 6;
            }
            if(linecnt[2] != 0){
                height[2] = (linecnt[2] + 1) * 12 + 6;
            }
            blank = posy - (height[0]+height[1]+height[2]);
            if(blank < eopheight){
                doc.newPage();
                printHead("S");                                 // ヘッダー印字
            }
            printBody();

        }

        //
        //  支援送り（便コード20）を印字
        ix1=0;ix2=0;
        
        // テーブルクリア
        clearTable();
        
        // ワークテーブルクリア
        clearTable();
        
        sqlQuery ="";
        sqlQuery += "WITH";
        sqlQuery += " routebody AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " headid,userid,time";
        sqlQuery += " FROM";
        sqlQuery += " routebodytbl";
        sqlQuery += " WHERE";
        sqlQuery += "     headid IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  id";
        sqlQuery += "  FROM";
        sqlQuery += "  routeheadtbl";
        sqlQuery += "  WHERE";
        sqlQuery += "      week = " + savweek;
        // Same join and ordering as the other route queries, but only heads with pickup code 20.
        sqlQuery += "  AND pickup = 20";
        sqlQuery += "  )";
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " routebody.userid AS userid,routebody.time AS time";
        sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
        sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
        sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
        sqlQuery += ",user.address AS address";
        sqlQuery += ",user.tel AS tel,user.telpartner AS telpartner";
        sqlQuery += ",user.remark AS remark,user.memo AS memo";
        sqlQuery += ",cntl.stritem02 AS levelmark";
        sqlQuery += " FROM";
        sqlQuery += " routebody";
        sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
        sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
        sqlQuery += " ORDER BY";
        sqlQuery += " cars.no,routehead.pickup,routebody.time";
        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
        
        // oldpickup is not consulted in this pass. ix2 restarts only at a car change, so all
        // code-20 rows for one car form a single list.
        oldcarid = 0;
        ix1=0; ix2=0;
        for(int i=0;i<3;i++){
            linecnt[i] = 0;
            height[i] = 0;
        }
        while(rsRouteJoin != null){
            newcarid = rsRouteJoin.getInt("carid");
            // コースコードが変わった場合
            if(oldcarid != 0){
                if(newcarid != oldcarid){
            
                    //  ルート別明細印字
                    //
                    if(linecnt[0] != 0){
                        // Only slot 0 is estimated: (n+2)*12 for the car bar, the time row and n
                        // rows.
                        height[0] = (linecnt[0] + 2) * 12;
                    }
                    blank = posy - (height[0]+height[1]+height[2]);
                    if(blank < eopheight){
                        doc.newPage();
                        printHead("S");                                 // ヘッダー印字
                    }
                    // Prints the previous car's code-20 block.
                    printSend();

                    // ワークテーブルクリア
                    ix1=0; ix2=0;
                    for(int i=0;i<3;i++){
                        linecnt[i] = 0;
                        height[i] = 0;
                    }
                    clearTable();

                }
            }
            // All code-20 rows go into slot 0 regardless of their pickup value.
            ix1 = 0;
            tblpickup[ix1] = rsRouteJoin.getInt("pickup");          // 便コード
            tblcarid[ix1] = rsRouteJoin.getInt("carid");            // コースコード
            tblstime[ix1] = rsRouteJoin.getInt("stime");            // 出発時間
            tbletime[ix1] = rsRouteJoin.getInt("etime");            // 到着時間            
            tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");     // 利用者情報ＩＤ
            tblname[ix1][ix2] = rsRouteJoin.getString("name1")+rsRouteJoin.getString("name2");      // 利用者漢字氏名
            tbladdr[ix1][ix2] = rsRouteJoin.getString("address");               // 利用者住所
            tbltel[ix1][ix2] = rsRouteJoin.getString("tel");                    // 電話番号
            tbltelpartner[ix1][ix2] = rsRouteJoin.getString("telpartner");      // 電話番号隣
            tbllevel[ix1][ix2] = rsRouteJoin.getString("levelmark");            // 要介護度マーク

            tblmemo[ix1][ix2] = rsRouteJoin.getString("remark") + "　" + rsRouteJoin.getString("memo");            
            tbltime[ix1][ix2] = rsRouteJoin.getInt("time");                     // 乗車時間
            
            // Only the car is tracked here; there is no run-code comparison in this pass.
            oldcarid = newcarid;
            ix2++;
            linecnt[ix1]++;                        
            
            //  次レコードを読み込む
            //
            rsRouteJoin = dbRouteJoin.readNext(programname);                                    // 次レコードを読み込む
        }

        // ＥＯＦになった場合の処理
        if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0){
        
            //
            //  ルート明細印字
            //
            if(linecnt[0] != 0){
                // Final code-20 block. Only slot 0 can be non-zero in this pass.
                height[0] = (linecnt[0] + 2) * 12;
            }
            blank = posy - height[0];
            if(blank < eopheight){
                doc.newPage();
                printHead("M");                                 // ヘッダー印字
            }
            // Prints the last code-20 car on the current or new page.
            printSend();

        }

        } catch (Exception e) {
            // Any exception, including fileOpen's IllegalStateException and query errors, ends the
            // remaining passes. Whatever was already drawn stays in the document, which init then
            // closes.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike.
            dbRouteJoin.closeDB(programname);
            dbUser.closeDB(programname);
            cnSQLite.closeCN();
        }           
    }

    /**
     * Resets the slot and row tables so the print methods see 0 for unused rows and empty strings
     * for missing text. An empty name, address, phone or memo is simply not drawn.
     */
    private void clearTable(){
        
        for(int i=0;i<3;i++){
            tblpickup[i] = 0; 
            tblcarid[i] = 0; 
            tblstime[i] = 0; 
            tbletime[i] = 0; 
            for(int j=0;j<20;j++){
                tbluserid[i][j] = 0;
                tblname[i][j] = ""; 
                tbladdr[i][j] = ""; 
                tbltel[i][j] = ""; 
                tbllevel[i][j] = ""; 
                tblmemo[i][j] = "";                
                tbltime[i][j] = 0; 
            }
        }        
    }
        
    /**
     * Draws the sheet header at y 804. The left side shows the weekday and run kind (迎え便 for "M",
     * 送り便 for any other value), the title is centred at x 300 in 14 point, and planame is
     * right-aligned at x 570. It then sets posy to 800, so the first block starts just below the
     * header. The font is created on every call; if creation fails, the exception is logged and
     * fnt stays null.
     */
    private void printHead(String lnkpickup){

        BaseFont fnt = null;
        try {
            // HeiseiMin-W3 with the UniJIS-UCS2-H encoding is iText's CJK font setup for Japanese
            // text; false means the font is not embedded in the PDF.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        }
        // Direct content draws at absolute page coordinates, with y counted up from the bottom of
        // the A4 page, which is about 842 points tall.
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        String smsg = "";
        
        //  左上出力（曜日・便区分）
        cb.setFontAndSize(fnt,10);
        // Weekday name taken from weekname by savweek, followed by the run kind.
        smsg = weekname[savweek];
        if(lnkpickup.equals("M")){
            smsg += "    （迎え便）";
        } else {
            smsg += "    （送り便）";
        }
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 30, 804, 0);

        //  中央上出力
        cb.setFontAndSize(fnt,14);
        smsg = "ル　ー　ト　表";
        cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 300, 804, 0);

        // 計画名
        cb.setFontAndSize(fnt,10);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,planame, 570, 804, 0);

        cb.endText();
        // Shared starting height for the next block; the break checks in dataSet measure against
        // it.
        posy = 800;
        
    }

    /**
     * Draws one car's block from the tables. It starts with a dark-grey bar holding the car name.
     * Then, for each of the three slots whose first time is non-zero, it draws a light-grey header
     * row with the run label and start and end times, followed by one 12-point row per rider with
     * a non-zero time. Each run ends with a 6-point gap, and the block with another. For example,
     * slots with 3 and 2 riders move posy from 800 to 686.
     */
    private void printBody(){              

        BaseFont fnt = null;
        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        }
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);

        cb.setFontAndSize(fnt,10);            
        String smsg = "";
        //  コースネーム記入               
        cb.setRGBColorFill(210,210,210);
        // The bar spans x 30 to 570 (540 points wide) and the 12 points just below posy. It is
        // filled first, and the black outline is drawn over it.
        cb.rectangle(30,posy-12,540,12);
        cb.fill();
        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);    
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);
        cb.moveTo(30,posy);
        cb.lineTo(30,posy-12);
        cb.moveTo(570,posy);
        cb.lineTo(570,posy-12);
        cb.moveTo(30,posy-12);
        cb.lineTo(570,posy-12);

        String carname = "";
        // Within one block every filled slot has the same carid, so the first non-zero slot
        // supplies the name. getCarname runs its own query for each block.
        if(tblcarid[0] != 0){
            carname = getCarname(tblcarid[0]);
        } else if(tblcarid[1] != 0){
            carname = getCarname(tblcarid[1]);
        } else if(tblcarid[2] != 0){
            carname = getCarname(tblcarid[2]);
        }
        // The text baseline sits 10 points below posy, 2 points above the row's bottom line.
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,carname, 35,posy-10, 0);
        // stroke paints every moveTo/lineTo segment added since the last stroke, so the bar
        // outline is drawn here in one step.
        cb.stroke();
        posy = posy - 12;

        String wrktime = "";
        
        //  便の明細部出力
        
        //  1便　時間情報（出発・到着）、利用者なしの場合は出力しない
        
        //  時間情報一覧印字
        if(tbltime[0][0] != 0){ 

            cb.setRGBColorFill(240,240,240);
            cb.rectangle(30,posy-12,540,12);
            cb.fill();
            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);
            smsg = "１便";
            cb.moveTo(30,posy);
            cb.lineTo(570,posy);
            cb.moveTo(30,posy);
            cb.lineTo(30,posy-12);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 35,posy-10, 0);                 
            // The run's start and end come from tblstime and tbletime, formatted by
            // setTime.minutetotime.
            wrktime = "出発 " + setTime.minutetotime(tblstime[0]) + "     到着 " + setTime.minutetotime(tbletime[0]);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrktime, 152,posy-10, 0);                 
            cb.moveTo(570,posy);
            cb.lineTo(570,posy-12);
            cb.moveTo(30,posy-12);
            cb.lineTo(570,posy-12);
            posy = posy -12;

            // Columns per rider row: boarding time centred in 30–60, name from x 62 cut to its
            // first 6 characters, address in 130–245, phone in 245–340, and remark and memo in
            // 340–570.
            for(int i=0;i<20;i++){
                if(tbltime[0][i] != 0){
                    cb.moveTo(30,posy);
                    cb.lineTo(30,posy-12);
                    // 乗車時間
                    smsg = setTime.minutetotime(tbltime[0][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        
                    cb.moveTo(60,posy);
                    cb.lineTo(60,posy-12);
                    // 氏名
                    if(!tblname[0][i].equals("")){
                        if(tblname[0][i].length() <= 6 ){
                            smsg = tblname[0][i];
                        } else {
                            smsg = tblname[0][i].substring(0,6);
                        }
                        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                    }        
                    // 住所
                    cb.moveTo(130,posy);
                    cb.lineTo(130,posy-12);
                    if(!tbladdr[0][i].equals("")){
                        //　住所文字数カウント
                        smsg = countCharacter.checkCharacter(tbladdr[0][i],110,10);
                        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                    }        
                    // 電話番号
                    cb.moveTo(245,posy);
                    cb.lineTo(245,posy-12);
                    if(!tbltel[0][i].equals("")){
                        // telpartner is appended directly after tel as one string, and only when
                        // tel is non-empty.
                        smsg = tbltel[0][i] + tbltelpartner[0][i];
                        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                    }        
                    // 備考・メモ
                    cb.moveTo(340,posy);
                    cb.lineTo(340,posy-12);
                    if(!tblmemo[0][i].equals("")){
                        smsg = countCharacter.checkCharacter(tblmemo[0][i],195,10);
                        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                    }                            

                    cb.moveTo(570,posy);
                    cb.lineTo(570,posy-12);
                    cb.moveTo(30,posy-12);
                    cb.lineTo(570,posy-12);
                    posy = posy -12;
                }
            }   
            // One stroke draws the grid lines of every row in this run.
            cb.stroke();

            // A 6-point gap separates this run from the next one.
            posy -= 6;
            
        }

            //  2便
            if(tbltime[1][0] != 0){ 

                cb.setRGBColorFill(240,240,240);
                cb.rectangle(30,posy-12,540,12);
                cb.fill();
                cb.setLineWidth(0.5f);
                cb.setColorFill(CMYKColor.BLACK);
                cb.setLineDash(1f);    
                smsg = "２便";
                cb.moveTo(30,posy);
                cb.lineTo(570,posy);
                cb.moveTo(30,posy);
                cb.lineTo(30,posy-12);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 35,posy-10, 0);                                 
                wrktime = "出発 " + setTime.minutetotime(tblstime[1]) + "     到着 " + setTime.minutetotime(tbletime[1]);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrktime, 152,posy-10, 0);                 
                cb.moveTo(570,posy);
                cb.lineTo(570,posy-12);
                cb.moveTo(30,posy-12);
                cb.lineTo(570,posy-12);            
                posy = posy -12;

                for(int i=0;i<20;i++){
                    if(tbltime[1][i] != 0){
                        cb.moveTo(30,posy);
                        cb.lineTo(30,posy-12);
                        // 乗車時間
                        smsg = setTime.minutetotime(tbltime[1][i]);
                        cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        
                        cb.moveTo(60,posy);
                        cb.lineTo(60,posy-12);
                        // 氏名
                        if(!tblname[1][i].equals("")){
                            if(tblname[1][i].length() <= 6 ){
                                smsg = tblname[1][i];
                            } else {
                                smsg = tblname[1][i].substring(0,6);
                            }
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                        }        
                        // 住所
                        cb.moveTo(130,posy);
                        cb.lineTo(130,posy-12);
                        if(!tbladdr[1][i].equals("")){
                            //　住所文字数カウント
                            smsg = countCharacter.checkCharacter(tbladdr[1][i],110,10);
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                        }        
                        // 電話番号
                        cb.moveTo(245,posy);
                        cb.lineTo(245,posy-12);
                        if(!tbltel[1][i].equals("")){
                            smsg = tbltel[1][i] + tbltelpartner[1][i];
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                        }        
                        // 備考・メモ
                        cb.moveTo(340,posy);
                        cb.lineTo(340,posy-12);
                        if(!tblmemo[1][i].equals("")){
                            smsg = countCharacter.checkCharacter(tblmemo[1][i],195,10);
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                        }                            
                        
                        cb.moveTo(570,posy);
                        cb.lineTo(570,posy-12);
                        cb.moveTo(30,posy-12);
                        cb.lineTo(570,posy-12);
                        posy = posy -12;
                    }
                }   
                cb.stroke();

                posy -= 6;
            }

            //   3便
            if(tbltime[2][0] != 0){ 

                cb.setRGBColorFill(240,240,240);
                cb.rectangle(30,posy-12,540,12);
                cb.fill();
                cb.setLineWidth(0.5f);
                cb.setColorFill(CMYKColor.BLACK);
                cb.setLineDash(1f);    
                smsg = "３便";
                cb.moveTo(30,posy);
                cb.lineTo(570,posy);
                cb.moveTo(30,posy);
                cb.lineTo(30,posy-12);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 35,posy-10, 0);                                 
                wrktime = "出発 " + setTime.minutetotime(tblstime[2]) + "     到着 " + setTime.minutetotime(tbletime[2]);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrktime, 152,posy-10, 0);                 
                cb.moveTo(570,posy);
                cb.lineTo(570,posy-12);
                cb.moveTo(30,posy-12);
                cb.lineTo(570,posy-12);            
                posy = posy -12;

                for(int i=0;i<20;i++){
                    if(tbltime[2][i] != 0){
                        cb.moveTo(30,posy);
                        cb.lineTo(30,posy-12);
                        // 乗車時間
                        smsg = setTime.minutetotime(tbltime[2][i]);
                        cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        
                        cb.moveTo(60,posy);
                        cb.lineTo(60,posy-12);
                        // 氏名
                        if(!tblname[2][i].equals("")){
                            if(tblname[2][i].length() <= 6 ){
                                smsg = tblname[2][i];
                            } else {
                                smsg = tblname[2][i].substring(0,6);
                            }
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                        }        
                        // 住所
                        cb.moveTo(130,posy);
                        cb.lineTo(130,posy-12);
                        if(!tbladdr[2][i].equals("")){

                            //　住所文字数カウント
                            smsg = countCharacter.checkCharacter(tbladdr[2][i],110,10);
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                        }        
                        // 電話番号
                        cb.moveTo(245,posy);
                        cb.lineTo(245,posy-12);
                        if(!tbltel[2][i].equals("")){
                            smsg = tbltel[2][i] + tbltelpartner[2][i];
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                        }        
                        // 備考・メモ
                        cb.moveTo(340,posy);
                        cb.lineTo(340,posy-12);
                        if(!tblmemo[2][i].equals("")){
                            smsg = countCharacter.checkCharacter(tblmemo[2][i],195,10);
                            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                        }        

                        cb.moveTo(570,posy);
                        cb.lineTo(570,posy-12);
                        cb.moveTo(30,posy-12);
                        cb.lineTo(570,posy-12);
                        posy = posy -12;
                    }
                }   
                cb.stroke();

                posy -= 6;            
            }
            
        cb.endText();
        
        // Ends the block with a further 6-point gap after the runs' own gaps.
        posy -= 6;
    }

    /**
     * Draws one code-20 car block from slot 0. It has a dark-grey bar with the car name and 支援送り
     * right-aligned at x 295, a light-grey row with the start and end times but no run label, and
     * rows for riders with a non-zero time. The memo text is drawn from tblmemo as-is, without
     * checkCharacter, and the block ends with one 6-point gap.
     */
    private void printSend(){

        BaseFont fnt = null;
        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        }
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt,10);            
        String smsg = "";

        cb.setRGBColorFill(210,210,210);
        cb.rectangle(30,posy-12,540,12);
        cb.fill();
        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);
        
        String carname = "";
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);
        cb.moveTo(30,posy);
        cb.lineTo(30,posy-12);
        cb.moveTo(570,posy);
        cb.lineTo(570,posy-12);
        cb.moveTo(30,posy-12);
        cb.lineTo(570,posy-12);

        // Only slot 0 is filled in the code-20 pass, so its carid alone names the car.
        carname = getCarname(tblcarid[0]);

        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,carname, 35,posy-10, 0);
        
        // 支援送り　
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,"支援送り", 295,posy-10, 0);                
        
        cb.stroke();
        posy = posy - 12;
        cb.setRGBColorFill(240,240,240);
        cb.rectangle(30,posy-12,540,12);
        cb.fill();
        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);

        String wrktime = "";
        cb.moveTo(30,posy);
        cb.lineTo(30,posy-12);
        
        // Start and end times of the last code-20 row stored for this car.
        wrktime = "出発 " + setTime.minutetotime(tblstime[0]) + "     到着 " + setTime.minutetotime(tbletime[0]);
        
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT,wrktime, 152,posy-10, 0);
        
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);
        cb.moveTo(570,posy);
        cb.lineTo(570,posy-12);
        cb.moveTo(30,posy-12);
        cb.lineTo(570,posy-12);            
        posy = posy -12;

        // 支援送りは10名まで出力
        for(int i=0;i<10;i++){
            // Rows 10 to 19 of the slot can hold riders, but this loop draws only the first ten.
            if(tbltime[0][i] != 0){
                cb.moveTo(30,posy);
                cb.lineTo(30,posy-12);
                smsg = setTime.minutetotime(tbltime[0][i]);
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        // 乗車時間
                cb.moveTo(60,posy);
                cb.lineTo(60,posy-12);
                if(!tblname[0][i].equals("")){
                    if(tblname[0][i].length() <= 6 ){
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0,6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                }        
                cb.moveTo(130,posy);
                cb.lineTo(130,posy-12);
                if(!tbladdr[0][i].equals("")){
                    smsg = countCharacter.checkCharacter(tbladdr[0][i],110,10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                }        
                cb.moveTo(245,posy);
                cb.lineTo(245,posy-12);
                if(!tbltel[0][i].equals("")){
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                }        
                cb.moveTo(350,posy);
                cb.lineTo(350,posy-12);
                if(!tblmemo[0][i].equals("")){
                    smsg = tblmemo[0][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                }
                cb.moveTo(570,posy);
                cb.lineTo(570,posy-12);
                cb.moveTo(30,posy-12);
                cb.lineTo(570,posy-12);
                posy = posy -12;
            }
        }   
        cb.stroke();
            
        cb.endText();
        // A single 6-point gap ends the block; dataSet's estimate for the next block measures from
        // here.
        posy -= 6;
    }
    
    /**
     * Draws slot 0 as the 送迎なし block and slot 1 as the 休み block, each only when the slot holds a
     * non-zero user ID. Rows are drawn by position rather than by time, leaving the time column
     * blank. The method ends with a 6-point gap after the blocks' own gaps.
     */
    private void printRest(){

        BaseFont fnt = null;
        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        }
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt,10);            
        String smsg = "";

        //  送迎なし利用者出力
        smsg = "";
        // For IDs in rows 0 to 4, reccnt ends at 5. Any row before the last non-zero ID is drawn
        // even if its own ID is 0.
        reccnt = 0;
        for(int i=0;i<20;i++){
            if(tbluserid[0][i] != 0){
                reccnt = i + 1;
            }
        }
        
        if(reccnt != 0){
            cb.setRGBColorFill(210,210,210);
            cb.rectangle(30,posy-12,540,12);
            cb.fill();
            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);
            cb.moveTo(30,posy);
            cb.lineTo(570,posy);
            cb.moveTo(30,posy);
            cb.lineTo(30,posy-12);
            cb.moveTo(570,posy);
            cb.lineTo(570,posy-12);
            cb.moveTo(30,posy-12);
            cb.lineTo(570,posy-12);
            // Heading for riders with no transport, drawn in the same dark-grey bar style as a car
            // name.
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"送迎なし", 35,posy-10, 0);
            cb.stroke();
            posy = posy - 12;
            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);
            
            // One row per position up to reccnt, using the same column layout as printBody.
            for(int i=0;i<reccnt;i++){
                cb.moveTo(30,posy);
                cb.lineTo(30,posy-12);
                smsg = "" ;   // 設定なし（空白）
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        // 乗車時間
                cb.moveTo(60,posy);
                cb.lineTo(60,posy-12);
                if(!tblname[0][i].equals("")){
                    if(tblname[0][i].length() <= 6 ){
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0,6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                }        
                cb.moveTo(130,posy);
                cb.lineTo(130,posy-12);
                if(!tbladdr[0][i].equals("")){
                    //　住所文字数カウント
                    smsg = countCharacter.checkCharacter(tbladdr[0][i],110,10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                }        
                cb.moveTo(245,posy);
                cb.lineTo(245,posy-12);
                if(!tbltel[0][i].equals("")){
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                }        
                cb.moveTo(340,posy);
                cb.lineTo(340,posy-12);
                if(!tblmemo[0][i].equals("")){
                    smsg = countCharacter.checkCharacter(tblmemo[0][i],195,10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                }                        
                cb.moveTo(570,posy);
                cb.lineTo(570,posy-12);
                cb.moveTo(30,posy-12);
                cb.lineTo(570,posy-12);
                posy = posy - 12;
            }
            cb.stroke();
            posy -= 6;
            
        }
        
        //  休み利用者出力
        smsg = "";
        // Recomputed for slot 1 in the same way: one past the last non-zero ID.
        reccnt = 0;
        //  利用者件数設定
        for(int i=0;i<20;i++){
            if(tbluserid[1][i] != 0){
                reccnt = i + 1;
            }
        }
        if(reccnt != 0){
            cb.setRGBColorFill(210,210,210);
            cb.rectangle(30,posy-12,540,12);
            cb.fill();
            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);
            cb.moveTo(30,posy);
            cb.lineTo(570,posy);
            cb.moveTo(30,posy);
            cb.lineTo(30,posy-12);
            cb.moveTo(570,posy);
            cb.lineTo(570,posy-12);
            cb.moveTo(30,posy-12);
            cb.lineTo(570,posy-12);
            // Heading for the slot-1 list, drawn only when slot 1 holds an ID.
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"休み", 35,posy-10, 0);
            cb.stroke();
            posy = posy - 12;
            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1f);
            for(int i=0;i<reccnt;i++){
                cb.moveTo(30,posy);
                cb.lineTo(30,posy-12);
                smsg = "" ;   // 設定なし（空白）
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg, 45,posy-10, 0);        // 乗車時間
                cb.moveTo(60,posy);
                cb.lineTo(60,posy-12);
                if(!tblname[1][i].equals("")){
                    if(tblname[1][i].length() <= 6 ){
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0,6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 62,posy-10, 0);                
                }        
                cb.moveTo(130,posy);
                cb.lineTo(130,posy-12);
                if(!tbladdr[1][i].equals("")){
                    //　住所文字数カウント
                    smsg = countCharacter.checkCharacter(tbladdr[1][i],110,10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 132,posy-10, 0);                 
                }        
                cb.moveTo(245,posy);
                cb.lineTo(245,posy-12);
                if(!tbltel[1][i].equals("")){
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 247,posy-10, 0);                 
                }        
                cb.moveTo(340,posy);
                cb.lineTo(340,posy-12);
                if(!tblmemo[1][i].equals("")){
                    smsg = countCharacter.checkCharacter(tblmemo[1][i],195,10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg, 342,posy-10, 0);                 
                }                        
                cb.moveTo(570,posy);
                cb.lineTo(570,posy-12);
                cb.moveTo(30,posy-12);
                cb.lineTo(570,posy-12);
                posy = posy - 12;
            }
            cb.stroke();
            posy -= 6;
            
        }
        
        // A final 6-point gap follows whichever blocks were drawn, so posy drops by 6 even when
        // both lists are empty.
        cb.endText();
        posy -= 6;
    }
        
    /**
     * Looks up carstbl.name for the given car id, using its own CnSQLite and DbCars, which the
     * finally block closes. It returns an empty string when no row matches or the query fails. It
     * assigns the shared cnSQLite field, the same field that dataSet's finally block closes.
     */
    private String getCarname(int pcarid){
        String rtnname = "";

        try {
            cnSQLite = new CnSQLite();
            dbCars = new DbCars();
            rsCars = null;

            // 車両名を読み込む
            sqlQuery ="";
            // A local sqlQuery shadows the field; the field was cleared just above, and the
            // statement is built in this local.
            String sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " name";
            sqlQuery += " FROM";
            sqlQuery += " carstbl AS cars";
            sqlQuery += " WHERE";
            // pcarid is an int, so the id is appended as a plain number.
            sqlQuery += " id = " + pcarid;
            rsCars = dbCars.readSequential(sqlQuery,programname);
            if(rsCars != null){

                rtnname = rsCars.getString("name");
                
            }
                        
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup2912=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();            
        } finally { 
            dbCars.closeDB(programname);
            cnSQLite.closeCN();       
        }
        // Empty unless a row was found and read before any exception.
        return rtnname;
    }
}
