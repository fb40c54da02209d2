/*
 * Builds an A4 route-sheet PDF for one weekday and opens it in the desktop's default viewer. init
 * stores the weekday, then readCntl reads the plan name shown in each header, and dataSet (which
 * calls fileOpen) runs four queries in turn: pickup trips 11–13, weekday users with pickupcnt 9
 * and no pickup route, drop-off trips 21–23, and trip 20. Rows for one car are buffered in the
 * tbl* arrays, indexed by slot and row. printBody, printRest and printHead then draw those rows
 * directly onto the PdfContentByte. posy carries the current vertical position between these
 * methods and decides when a new page is started.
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
import dbaccess.DbRouteJoin;
import dbaccess.DbUser;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Pickup2911 {
	
	/**
	 * Prefix written in front of each log line, and passed to the db helpers as the caller name.
	 */
	private final String programname = "Pickup2911";
	private String sqlQuery;

	/**
	 * Rows to draw, set just before drawing: by printBody for slots 0/1 (the larger of the two
	 * counts) and by printRest (count minus one).
	 */
	private int reccnt1 = 0;
	/**
	 * Row count for slot 2, set by printBody.
	 */
	private int reccnt2 = 0;
	
	/**
	 * Current y position in PDF points, counted up from the bottom of the page. printHead sets it
	 * to 800, each drawn row lowers it by 12, and fileOpen resets it to 0 so the first space check
	 * fails and a header is printed.
	 */
	private int posy = 0;
	
	/**
	 * Weekday number from 1 to 7, where 1 is Sunday. It indexes weekname and chooses the
	 * user.sun…sat column, so values outside 1–7 are not handled.
	 */
	private int savweek = 0;
	
	/**
	 * Per-slot trip header data for the car being buffered. Slot 0, 1 and 2 hold that car's first,
	 * second and third trip, chosen from the pickup code.
	 */
	private int tblpickup[] = new int[3];
	private int tblcarid[] = new int[3];
	private int tblstime[] = new int[3];
	private int tbletime[] = new int[3];

	/**
	 * Per-slot rider rows, indexed [slot][row], with at most 20 rows per slot. A 21st row in a
	 * slot throws ArrayIndexOutOfBoundsException, which dataSet's catch logs, and the report then
	 * stops. Empty cells keep 0 or "" from clearTable, and the drawing code uses these values to
	 * skip a cell.
	 */
	private int tbluserid[][] = new int[3][20];
	private String tblname[][] = new String[3][20];
	private String tbladdr[][] = new String[3][20];
	private String tbltel[][] = new String[3][20];
	private int tbltime[][] = new int[3][20];
	
	/**
	 * Index 0 is empty, so savweek 1–7 maps directly to Sunday–Saturday.
	 */
	private final String[] weekname =
			{ "","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日" };
	
	/**
	 * Plan name from cntltbl, printed at the right of every header. It stays null if readCntl
	 * fails before the assignment.
	 */
	private String planame = null;
	private String filename = "";
	
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbRouteJoin dbRouteJoin;
	private DbUser dbUser;
	private DbCars dbCars;
	
	private ResultSet rsCntl;
	private ResultSet rsRouteJoin;
	private ResultSet rsUser;
	private ResultSet rsCars;

	private LogWrite logWrite = new LogWrite();
	private SetPdf setPdf = new SetPdf();

	private Document doc;
	private PdfWriter writer;
	
	/**
	 * Bottom margin in points: a block is moved to a new page when less than this much space would
	 * remain below it.
	 */
	private final int eopheight = 50;
	
	private SetTime setTime = new SetTime();	// 時間変換クラス
	
	/**
	 * Entry point. The calls run in a fixed order: readCntl must fill planame before any header is
	 * drawn, dataSet opens and fills the document, and fileClose finishes the PDF before the
	 * viewer is launched.
	 */
	public void init(int lnkweek)  {

		savweek = lnkweek;
		
		readCntl();
		
		dataSet();

		// The document is closed even when dataSet returned early, so the open stream is released.
		// A null writer means the file could not be created, so nothing is opened.
		fileClose();
		if ( writer == null ) {
			return;
		}
		
		// Opens the written PDF with the platform's associated application. An IOException here is
		// only logged.
		try {
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " + 
					e.getClass().getName() + ": " + 
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
	} // end of init

/**
 * Reads one row from cntltbl with code 'COP'. Its stritem09 becomes planame, and planame is ""
 * when readSequential returns null because no row was found.
 */
private void readCntl() {

		
		try {
			
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			
			rsCntl = null;
			sqlQuery = "";
			
			sqlQuery += " SELECT";
			sqlQuery += " stritem09";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// readSequential appears to return a result set already placed on the first row, or
			// null if there is none; getString is called on it without a next() call.
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			if (rsCntl != null) {
				planame = rsCntl.getString("stritem09");
			} else {
				planame = "";
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " + 
					e.getClass().getName() + ": " + 
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs on success and on failure alike, so the control reader and the SQLite
			// connection are always released before dataSet opens its own.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

	} // end of readCntl


	/**
	 * Creates the PDF at a path built by SetPdf from the configured folder, a fixed title and the
	 * weekday name. It sets the doc and writer fields and returns the path. The lnkdate argument
	 * is not read; savweek is used instead.
	 */
	private String fileOpen(int lnkdate) {
		
		String filename = "";
		String wrkfolder = "";
		
		wrkfolder = CommonArea.pdfPath;
		filename = setPdf.createPdf( wrkfolder, "ルート表", weekname[savweek] );
		
		doc = new Document(PageSize.A4);
		posy = 0; // 帳票ごとに0へ戻す（最初の便の前にヘッダを印字させる）
		// When the output stream cannot be created, writer is set to null. Callers check writer to
		// stop drawing and to skip opening the viewer.
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" +
					st[0].getLineNumber() + " " +
					e.getClass().getName() + ": " +
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		// The document is opened in both cases, so fileClose can always close it.
		doc.open();
		
		return filename;
		
	} // end of fileOpen
	
	/**
	 * Finishes the PDF. It depends on fileOpen having created doc.
	 */
	private void fileClose() {
		
		doc.close();
		
	} // end of fileClose
	
	/**
	 * Reads and prints all four sections in sequence on one document, sharing posy across them.
	 * Each trip section uses the same control-break loop: rows arrive sorted by car, pickup code
	 * and time. On a change of carid, the previous car's buffered slots are measured, a new page
	 * and header are started if they would not fit, they are printed, and the buffers are cleared.
	 */
	private void dataSet() {
		
		int ix1 = 0;
		int ix2 = 0;
		
		int linecnt[] = new int[3];
		int height[] = new int[3];
		
		int blank = 0;
		
		// True until the first header of a section has been printed. It makes sure the first car
		// change in a section prints a header for that section.
		boolean swHead = true;
		
		// 0 means no row has been buffered yet, so the first row triggers no flush.
		int oldcarid = 0;
		int oldpickup = 0;
		
		int newcarid = 0;
		int newpickup = 0;
		
		try {
			
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			dbUser = new DbUser();
			
			rsRouteJoin = null;
			rsUser = null;

			// ﾌｧｲﾙをｵｰﾌﾟﾝします
			filename = fileOpen(savweek);
			// The file could not be created. The finally block still closes the readers, and init
			// then skips the viewer.
			if ( writer == null ) {
				return;
			}
			
			//
			// 迎え便
			//
			clearTable();		// ﾜｰｸをｸﾘｱします
			swHead = true;
			
			sqlQuery = "";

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
			sqlQuery += ",user.tel AS tel";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			// Sorting by car number first keeps all of a car's trips together, which the carid
			// control break needs. Sorting by pickup code then by time keeps each slot's rows in
			// order.
			sqlQuery += " cars.no,routehead.pickup,routebody.time";

			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

			oldcarid = 0;
			oldpickup = 0;
			ix1 = 0;
			ix2 = 0;
			
			for ( int i = 0; i < 3; i++ ) {
				linecnt[i] = 0;
				height[i] = 0;
			}
			
			// The helper returns null once the rows are exhausted, and that ends the loop.
			while( rsRouteJoin != null ) {
				
				newcarid = rsRouteJoin.getInt("carid");
				newpickup = rsRouteJoin.getInt("pickup");

				// A car change flushes the block already buffered for the previous car before the
				// new row is stored.
				if ( oldcarid != 0 ) {
					if ( newcarid != oldcarid ) {
						if ( swHead ) {
							printHead("M");
							swHead = false;
						}
						// Slots 0 and 1 are drawn side by side, so the taller of the two sets the
						// height of that band. Slot 2 is drawn below it.
						if ( linecnt[0] < linecnt[1] )	{
							linecnt[0] = linecnt[1];
						}
						if ( linecnt[0] != 0 ) {
							// Height equals rows plus header plus spacing, at 12 points a row.
							// Example: 3 riders in slot 0 and 5 in slot 1 give linecnt[0]=5 and
							// height[0]=84. Two riders in slot 2 give height[2]=36.
							height[0] = ( linecnt[0] + 2 ) * 12;
						}
						if ( linecnt[2] != 0 ) {
							height[2] = ( linecnt[2] + 1 ) * 12; 
						}
						// With the numbers above and posy=150, blank is 150−120=30, which is below
						// 50, so the block starts on a new page under a fresh header, where posy
						// becomes 800.
						blank = posy - ( height[0] + height[2] );
						if ( blank < eopheight ) {
							doc.newPage();
							printHead("M");
						}
						// printBody draws whatever the tbl* arrays hold. The counters and buffers
						// are reset only after that, so the current row is stored into empty
						// slots.
						printBody();
						ix1 = 0;
						ix2 = 0;
						for ( int i = 0; i < 3; i++ ) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();		// ﾜｰｸをｸﾘｱします
					}
				}
				
				// The pickup code chooses the slot: 11→0, 12→1, 13→2. Any other code leaves ix1 at
				// its previous value.
				switch( rsRouteJoin.getInt("pickup") ) {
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
				// A new trip starts at row 0 of its slot. Rows for the same trip keep advancing
				// ix2.
				if (newpickup != oldpickup) {
					ix2 = 0;
				}
				
				// The trip header fields are overwritten by every row of the trip; they come from
				// routehead, so they hold the same value for each row of that trip.
				tblpickup[ix1] = rsRouteJoin.getInt("pickup");
				tblcarid[ix1] = rsRouteJoin.getInt("carid");
				
				tblstime[ix1] = rsRouteJoin.getInt("stime");
				tbletime[ix1] = rsRouteJoin.getInt("etime");
				
				tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");
				tblname[ix1][ix2] = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
				tbladdr[ix1][ix2] = rsRouteJoin.getString("address");
				tbltel[ix1][ix2] = rsRouteJoin.getString("tel");
				tbltime[ix1][ix2] = rsRouteJoin.getInt("time");
				
				oldcarid = newcarid;
				oldpickup = newpickup;
				
				ix2++;
				linecnt[ix1]++;
				
				rsRouteJoin = dbRouteJoin.readNext(programname);
				
			}  // end of while
			
			// Final flush after the last row, because the loop only prints when the car changes.
			// The same widening and height rules apply, and nothing is printed when no row was
			// read.
			if ( linecnt[0] < linecnt[1] )	{
				linecnt[0] = linecnt[1];
			}
			// Slot 1 was already folded into linecnt[0] above, so these two counts cover all three
			// slots.
			if ( linecnt[0] != 0 || linecnt[2] != 0 ) {
				if ( linecnt[0] != 0 ) {
					height[0] = ( linecnt[0] + 2 ) * 12;
				}
				if ( linecnt[2] != 0 ) {
					height[2] = ( linecnt[2] + 1 ) * 12; 
				}
				// When no car change ever happened, no header has been drawn and posy is still 0
				// from fileOpen. blank is then negative, which forces a page break and a header
				// before the block.
				blank = posy - ( height[0] + height[2] );
				if ( blank < eopheight ) {
					doc.newPage();
					printHead("M");
				}
				printBody();
			}

			//
			// 残りのお客を印刷します
			//
			clearTable();		// ﾜｰｸをｸﾘｱします
			
			sqlQuery = "";
			
			sqlQuery += "WITH";
			sqlQuery += " user AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,address,tel,telpartner,memo,level,sun,mon,tue,wed,thu,fri,sat,pickupcnt";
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
			sqlQuery += ",user.memo AS memo";
			sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed,user.thu AS thu,user.fri AS fri,user.sat AS sat";
			sqlQuery += " FROM";
			sqlQuery += " user";
			sqlQuery += " WHERE";
			// Adds the flag column of the chosen weekday. A savweek outside 1–7 adds nothing,
			// which leaves the WHERE clause without its first condition.
			switch ( savweek ) {
			case 1:
				sqlQuery += " user.sun = 1";
				break;
			case 2:
				sqlQuery += " user.mon = 1";
				break;
			case 3:
				sqlQuery += " user.tue = 1";
				break;
			case 4:
				sqlQuery += " user.wed = 1";
				break;
			case 5:
				sqlQuery += " user.thu = 1";
				break;
			case 6:
				sqlQuery += " user.fri = 1";
				break;
			case 7:
				sqlQuery += " user.sat = 1";
				break;
			}
			// Only users whose pickupcnt is 9 and who are not on any pickup route that day are
			// listed, sorted by the two kana fields.
			sqlQuery += " AND user.pickupcnt = 9";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";

			rsUser = dbUser.readSequential(sqlQuery, programname);

			ix1 = 0;
			ix2 = 0;
			
			for ( int i = 0; i < 3; i++ ) {
				linecnt[i] = 0;
				height[i] = 0;
			}

			// Everything goes into slot 0 with no car grouping, so at most 20 such users fit.
			while( rsUser != null ) {
				
				// The trip header fields stay 0 because these users belong to no trip.
				tblpickup[ix1] = 0;
				tblcarid[ix1] = 0;
				tblstime[ix1] = 0;
				tbletime[ix1] = 0;
				tbluserid[ix1][ix2] = rsUser.getInt("id");
				tblname[ix1][ix2] = rsUser.getString("name1") + rsUser.getString("name2");
				tbladdr[ix1][ix2] = rsUser.getString("address");
				tbltel[ix1][ix2] = rsUser.getString("tel");
				tbltime[ix1][ix2] = 0;
				
				ix2++;
				linecnt[ix1]++;
				
				rsUser = dbUser.readNext(programname);

			}  // end of while
				
			// Printed only when at least one user was read. The space check uses a single band of
			// linecnt[0] rows plus 2, as in the trip sections. printRest checks the space again
			// with its own formula.
			if ( linecnt[0] != 0 ) {
				if ( linecnt[0] != 0 ) {
					height[0] = ( linecnt[0] + 2 ) * 12;
				}
				blank = posy - height[0];
				if ( blank < eopheight ) {
					doc.newPage();
					printHead("M");
				}
				printRest();
			}

			// Drop-off trips always start on a fresh page, with their own header.
			doc.newPage();
			// posy is set to 0 so that the first space check in the drop-off section fails and
			// prints an "S" header at the top of the new page.
			posy = 0;

			//
			// 送り便
			//
			clearTable();		// ﾜｰｸをｸﾘｱします
			// Reset so that the first car change in this section prints a drop-off header.
			swHead = true;
			
			sqlQuery = "";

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
			sqlQuery += ",user.tel AS tel";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup,routebody.time";

			// Same query shape as the pickup section, for codes 21–23, which map to slots 0–2
			// below.
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

			oldcarid = 0;
			oldpickup = 0;
			ix1 = 0;
			ix2 = 0;
			
			for ( int i = 0; i < 3; i++ ) {
				linecnt[i] = 0;
				height[i] = 0;
			}

			while( rsRouteJoin != null ) {
				
				newcarid = rsRouteJoin.getInt("carid");
				newpickup = rsRouteJoin.getInt("pickup");

				if ( oldcarid != 0 ) {
					if ( newcarid != oldcarid ) {
						if ( swHead ) {
							printHead("S");
							swHead = false;
						}
						if ( linecnt[0] < linecnt[1] )	{
							linecnt[0] = linecnt[1];
						}
						if ( linecnt[0] != 0 ) {
							height[0] = ( linecnt[0] + 2 ) * 12;
						}
						if ( linecnt[2] != 0 ) {
							height[2] = ( linecnt[2] + 1 ) * 12; 
						}
						// height[1] is never assigned and stays 0. The result is therefore the
						// same as the check in the final flush below.
						blank = posy - ( height[0] + height[1] + height[2] );
						if ( blank < eopheight ) {
							doc.newPage();
							printHead("S");
						}
						printBody();
						ix1 = 0;
						ix2 = 0;
						for ( int i = 0; i < 3; i++ ) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();		// ﾜｰｸをｸﾘｱします
					}
				}
				
				switch( rsRouteJoin.getInt("pickup") ) {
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
				
				tblpickup[ix1] = rsRouteJoin.getInt("pickup");
				tblcarid[ix1] = rsRouteJoin.getInt("carid");
				
				tblstime[ix1] = rsRouteJoin.getInt("stime");
				tbletime[ix1] = rsRouteJoin.getInt("etime");
				
				tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");
				tblname[ix1][ix2] = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
				tbladdr[ix1][ix2] = rsRouteJoin.getString("address");
				tbltel[ix1][ix2] = rsRouteJoin.getString("tel");
				tbltime[ix1][ix2] = rsRouteJoin.getInt("time");
				
				oldcarid = newcarid;
				oldpickup = newpickup;
				
				ix2++;
				linecnt[ix1]++;
				
				rsRouteJoin = dbRouteJoin.readNext(programname);
				
			}  // end of while
			
			if ( linecnt[0] < linecnt[1] )	{
				linecnt[0] = linecnt[1];
			}
			if ( linecnt[0] != 0 || linecnt[2] != 0 ) {
				if ( linecnt[0] != 0 ) {
					height[0] = ( linecnt[0] + 2 ) * 12;
				}
				if ( linecnt[2] != 0 ) {
					height[2] = ( linecnt[2] + 1 ) * 12; 
				}
				blank = posy - ( height[0] + height[2] );
				if ( blank < eopheight ) {
					doc.newPage();
					printHead("S");
				}
				printBody();
			}
			
			//
			// 支援便を印刷します
			//
			clearTable();		// ﾜｰｸをｸﾘｱします
			
			sqlQuery = "";
			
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
			sqlQuery += "  AND pickup = 20";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
			sqlQuery += ",user.address AS address";
			sqlQuery += ",user.tel AS tel";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup,routebody.time";

			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

			// Trip 20 is a single trip per car, so only carid is tracked and oldpickup is not used
			// here.
			oldcarid = 0;
			ix1 = 0;
			ix2 = 0;

			for ( int i = 0; i < 3; i++ ) {
				linecnt[i] = 0;
				height[i] = 0;
			}

			// Only slot 0 is filled, so printBody draws a single left-hand block per car, and the
			// slot 1 and slot 2 parts are skipped because their first userid is 0.
			while( rsRouteJoin != null ) {

				newcarid = rsRouteJoin.getInt("carid");

				// A change of car prints the previous car's block after the same height check
				// as the final flush.
				if ( oldcarid != 0 ) {
					if ( newcarid != oldcarid ) {
						if ( linecnt[0] != 0 ) {
							height[0] = ( linecnt[0] + 2 ) * 12;
						}
						blank = posy - height[0];
						if ( blank < eopheight ) {
							doc.newPage();
							printHead("S");
						}
						printBody();
						ix1 = 0;
						ix2 = 0;
						for ( int i = 0; i < 3; i++ ) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();		// ﾜｰｸをｸﾘｱします
					}
				}

				// Every support-trip row goes into slot 0, whatever its pickup code.
				ix1 = 0;

				tblpickup[ix1] = rsRouteJoin.getInt("pickup");
				tblcarid[ix1] = rsRouteJoin.getInt("carid");

				tblstime[ix1] = rsRouteJoin.getInt("stime");
				tbletime[ix1] = rsRouteJoin.getInt("etime");

				tbluserid[ix1][ix2] = rsRouteJoin.getInt("userid");
				tblname[ix1][ix2] = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
				tbladdr[ix1][ix2] = rsRouteJoin.getString("address");
				tbltel[ix1][ix2] = rsRouteJoin.getString("tel");
				tbltime[ix1][ix2] = rsRouteJoin.getInt("time");

				oldcarid = newcarid;

				ix2++;
				linecnt[ix1]++;

				rsRouteJoin = dbRouteJoin.readNext(programname);

			}  // end of while

			// Flushes the last car's support rows. The check is the same as at a car change, with
			// only slot 0 counted.
			if ( linecnt[0] != 0 ) {
				if ( linecnt[0] != 0 ) {
					height[0] = ( linecnt[0] + 2 ) * 12;
				}
				blank = posy - height[0];
				if ( blank < eopheight ) {
					doc.newPage();
					printHead("S");
				}
				printBody();
			}

		
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " + 
					e.getClass().getName() + ": " + 
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs whether dataSet finished, returned early or failed. Both readers are closed
			// even when dbUser never ran a query.
			dbRouteJoin.closeDB(programname);
			dbUser.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	} // end of dataSet
	
	/**
	 * Resets all three slots to 0 and "" so that printBody and printRest see unused cells as
	 * empty. Without it, rows from the previous car would be printed again.
	 */
	private void clearTable() {
		
		for ( int i = 0; i < 3; i++ ) {
			tblpickup[i] = 0;
			tblcarid[i] = 0;
			tblstime[i] = 0;
			tbletime[i] = 0;
			for ( int j = 0; j < 20; j++	) {
				tbluserid[i][j] = 0;
				tblname[i][j] = "";
				tbladdr[i][j] = "";
				tbltel[i][j] = "";
				tbltime[i][j] = 0;
			}
		}
		
	} // end of clearTable
	
	/**
	 * Draws the header line at y=804: the weekday and the section ("M" gives the pickup title,
	 * anything else the drop-off title) on the left, the title centred at x=300, and planame
	 * right-aligned at x=570. It then sets posy to 800 as the top of the body area.
	 */
	private void printHead(String lnkpickup) {

		BaseFont fnt = null;                         // 文字ﾌｫﾝﾄ

		try {

			// Uses the Japanese Heisei Mincho CID font with the UniJIS-UCS2-H encoding, needed for
			// the kanji and kana text. If creation fails, fnt stays null and only a log entry is
			// written.
			fnt =
				BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
			
		} catch (DocumentException | IOException e1) {
			StackTraceElement[] st = e1.getStackTrace();
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " + 
					e1.getClass().getName() + ": " + 
					e1.getMessage();
			logWrite.logWrite(strLog);
			e1.printStackTrace();
		}

		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);


		String smsg = "";

		// The font size is switched to 14 for the centred title and back to 10 for the plan name.
		cb.setFontAndSize(fnt, 10);
		smsg = weekname[savweek];
		if ( lnkpickup.equals("M") ) {
			smsg = smsg + "    （迎え便）";
		} else {
			smsg = smsg + "    （送り便）";
		}
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);
		cb.setFontAndSize(fnt, 14);
		smsg = "ル　ー　ト　表";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0);
		cb.setFontAndSize(fnt, 10);
		cb.showTextAligned(Element.ALIGN_RIGHT, planame, 570, 804, 0);

		cb.endText();
		
		posy = 800;

	} // end of printHead

	/**
	 * Draws the buffered car at posy. Slot 0 goes in the left column (x 30–298) and slot 1 in the
	 * right column (x 302–570), both starting at the same y. Slot 2 goes in the left column below
	 * them. Each block is a grey 12-point header row followed by one 12-point row per rider, with
	 * columns for time, name, address and phone. posy ends 6 points below the last row.
	 */
	private void printBody() {

		BaseFont fnt = null;                         // 文字ﾌｫﾝﾄ

		try {

			fnt =
				BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
			
		} catch (DocumentException | IOException e1) {
			StackTraceElement[] st = e1.getStackTrace();
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " + 
					e1.getClass().getName() + ": " + 
					e1.getMessage();
			logWrite.logWrite(strLog);
			e1.printStackTrace();
		}

		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);

		cb.setFontAndSize(fnt, 10);

		String smsg = "";

		int ix[] = new int[2];
		ix[0] = 0;
		ix[1] = 0;
		// Rows are counted by non-zero userid. Both columns are drawn with the larger count, so
		// their rows line up. Example: 3 and 5 riders give reccnt1=5, and the left column gets 2
		// blank bordered rows.
		for ( int i = 0; i < 2; i++ ) {
			for ( int j = 0; j < 20; j++ ) {
				if ( tbluserid[i][j] != 0 ) {
					ix[i]++;
				}
			}
		}
		if ( ix[0] > ix[1] ) {
			reccnt1 = ix[0];
		} else {
			reccnt1 = ix[1];
		}

		// Slot 2 is counted separately because it is drawn as its own block below.
		ix[0] = 0;
		for ( int i = 2; i < 3; i++ ) {
			for ( int j = 0; j < 20; j++ ) {
				if ( tbluserid[i][j] != 0 ) {
					ix[0]++;
				}
			}
		}
		reccnt2 = ix[0];

		// Kept so that the slot 1 column can start at the same height as slot 0.
		int savposy = posy;
		//
		// 便　その１　
		//
		String wrkcarname = "";
		String wrktime = "";

		// 背景色を設定
		cb.setRGBColorFill(210,210,210);
		// 枠をえがく
		cb.rectangle(30,(posy-12),268,12);
		// 塗りつぶし
		cb.fill();

		// 罫線の設定
		cb.setLineWidth((float) 0.5);
		cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);
		cb.setLineDash((float) 1);

		cb.moveTo(30, posy );
		cb.lineTo(298, posy );
		cb.moveTo(30,posy);
		cb.lineTo(30,posy - 12);

		// Maps the pickup code to a trip label. An unknown code leaves smsg as it was, which here
		// is "".
		if ( tblpickup[0] == 11 ) {
			smsg = "迎-１便";
		} else if ( tblpickup[0] == 12 ) {
			smsg = "迎-２便";
		} else if ( tblpickup[0] == 13 ) {
			smsg = "迎-３便";
		} else if ( tblpickup[0] == 20 ) {
			smsg = "送-支援";
		} else if ( tblpickup[0] == 21 ) {
			smsg = "送-１便";
		} else if ( tblpickup[0] == 22 ) {
			smsg = "送-２便";
		} else if ( tblpickup[0] == 23 ) {
			smsg = "送-３便";
		}
		
		
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);
		
		// One car-name query per printed block, through getCarname.
		wrkcarname = getCarname( tblcarid[0] );
		cb.showTextAligned(Element.ALIGN_LEFT, wrkcarname, 100, (posy - 10), 0);
		
		// Start and end times are stored as minute counts and formatted by SetTime.minutetotime.
		wrktime = "出発 " 
				+ setTime.minutetotime(tblstime[0]) + "  " 
				+ "到着 " 
				+ setTime.minutetotime(tbletime[0]);
		cb.showTextAligned(Element.ALIGN_RIGHT, wrktime, 295, (posy - 10), 0);

		cb.moveTo(298,posy);
		cb.lineTo(298,posy - 12);
		cb.moveTo(30,posy - 12);
		cb.lineTo(298,posy - 12);
		posy = posy - 12;

		// Each row draws the left border, then the time (skipped when 0), name, address and phone
		// cells with dividers at 60, 130, 230 and 298. It also draws the bottom rule before moving
		// posy down 12.
		for ( int i = 0; i < reccnt1; i++ ) {

			cb.moveTo(30,posy);
			cb.lineTo(30,posy - 12);

			if ( tbltime[0][i] != 0 ) {
				smsg = setTime.minutetotime(tbltime[0][i]);
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
			}
			cb.moveTo(60,posy);
			cb.lineTo(60,posy - 12);
			// Names are cut to 6 characters so they fit the 70-point name column. Address and
			// phone are printed in full.
			if ( ! tblname[0][i].equals("") ) {
				if ( tblname[0][i].length() <= 6 ) {
					smsg = tblname[0][i];
				} else {
					smsg = tblname[0][i].substring(0,6);
				}
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
			}
			cb.moveTo(130,posy);
			cb.lineTo(130,posy - 12);
			if ( ! tbladdr[0][i].equals("") ) {
				smsg = tbladdr[0][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, (posy - 10), 0);
			}
			cb.moveTo(230,posy);
			cb.lineTo(230,posy - 12);
			if ( ! tbltel[0][i].equals("") ) {
				smsg = tbltel[0][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 232, (posy - 10), 0);
			}
			cb.moveTo(298,posy);
			cb.lineTo(298,posy - 12);
			cb.moveTo(30,posy - 12);
			cb.lineTo(298,posy - 12);
			posy = posy - 12;
		}

		// The lines collected by moveTo/lineTo are drawn only here, once the whole block has been
		// laid out.
		cb.stroke();
		
		//
		// 便　その２　
		//
		if ( tbluserid[1][0] != 0 ) {
			// Starts again from the top of slot 0, so the two trips appear side by side. After its
			// reccnt1 rows, posy ends at the same y as the left column.
			posy = savposy;

			// 背景色を設定
			cb.setRGBColorFill(210,210,210);
			// 枠をえがく
			cb.rectangle(302,(posy-12),268,12);
			// 塗りつぶし
			cb.fill();

			// 罫線の設定
			cb.setLineWidth((float) 0.5);
			cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);
			cb.setLineDash((float) 1);

			cb.moveTo(302,posy);
			cb.lineTo(570,posy);
			cb.moveTo(302,posy);
			cb.lineTo(302,posy - 12);

			if ( tblpickup[1] == 11 ) {
				smsg = "迎-１便";
			} else if ( tblpickup[1] == 12 ) {
				smsg = "迎-２便";
			} else if ( tblpickup[1] == 13 ) {
				smsg = "迎-３便";
			} else if ( tblpickup[1] == 20 ) {
				smsg = "送-支援";
			} else if ( tblpickup[1] == 21 ) {
				smsg = "送-１便";
			} else if ( tblpickup[1] == 22 ) {
				smsg = "送-２便";
			} else if ( tblpickup[1] == 23 ) {
				smsg = "送-３便";
			}
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 307, (posy - 10), 0);
			
			wrkcarname = getCarname( tblcarid[1] );
			cb.showTextAligned(Element.ALIGN_LEFT, wrkcarname, 372, (posy - 10), 0);
			
			wrktime = "出発 " 
					+ setTime.minutetotime(tblstime[1]) + "  " 
					+ "到着 " 
					+ setTime.minutetotime(tbletime[1]);
			cb.showTextAligned(Element.ALIGN_RIGHT, wrktime, 567, (posy - 10), 0);

			cb.moveTo(570,posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(302,posy - 12);
			cb.lineTo(570,posy - 12);
			posy = posy - 12;

			// Uses reccnt1 as well, so the right column has exactly as many rows as the left.
			for ( int i = 0; i < reccnt1; i++ ) {

				cb.moveTo(302,posy);
				cb.lineTo(302,posy - 12);
				
				if ( tbltime[1][i] != 0 ) {
					smsg = setTime.minutetotime(tbltime[1][i]);
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 317, (posy - 10), 0);
				}
				cb.moveTo(332,posy);
				cb.lineTo(332,posy - 12);
				if ( ! tblname[1][i].equals("") ) {
					if ( tblname[1][i].length() <= 6 ) {
						smsg = tblname[1][i];
					} else {
						smsg = tblname[1][i].substring(0,6);
					}
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 334, (posy - 10), 0);
				}
				cb.moveTo(402,posy);
				cb.lineTo(402,posy - 12);
				if ( ! tbladdr[1][i].equals("") ) {
					smsg = tbladdr[1][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 404, (posy - 10), 0);
				}
				cb.moveTo(502, posy);
				cb.lineTo(502, posy - 12);
				if ( ! tbltel[1][i].equals("") ) {
					smsg = tbltel[1][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 504, (posy - 10), 0);
				}
				cb.moveTo(570, posy);
				cb.lineTo(570, posy - 12);
				cb.moveTo(302, posy - 12);
				cb.lineTo(570, posy - 12);
				posy = posy - 12;
			}
			cb.stroke();
		}
		
		//
		// 便　その３　
		//
		if ( tbluserid[2][0] != 0 ) {

			// 背景色を設定
			cb.setRGBColorFill(210,210,210);
			// 枠をえがく
			cb.rectangle(30,(posy-12),268,12);
			// 塗りつぶし
			cb.fill();

			// 罫線の設定
			cb.setLineWidth((float) 0.5);
			cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);
			cb.setLineDash((float) 1);

			cb.moveTo(30,posy);
			cb.lineTo(298,posy);
			cb.moveTo(30,posy);
			cb.lineTo(30,posy - 12);

			if ( tblpickup[2] == 11 ) {
				smsg = "迎-１便";
			} else if ( tblpickup[2] == 12 ) {
				smsg = "迎-２便";
			} else if ( tblpickup[2] == 13 ) {
				smsg = "迎-３便";
			} else if ( tblpickup[2] == 20 ) {
				smsg = "送-支援";
			} else if ( tblpickup[2] == 21 ) {
				smsg = "送-１便";
			} else if ( tblpickup[2] == 22 ) {
				smsg = "送-２便";
			} else if ( tblpickup[2] == 23 ) {
				smsg = "送-３便";
			}
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);
			
			wrkcarname = getCarname( tblcarid[2] );
			cb.showTextAligned(Element.ALIGN_LEFT, wrkcarname, 100, (posy - 10), 0);
			
			wrktime = "出発 " 
					+ setTime.minutetotime(tblstime[2]) + "  " 
					+ "到着 " 
					+ setTime.minutetotime(tbletime[2]);
			cb.showTextAligned(Element.ALIGN_RIGHT, wrktime, 295, (posy - 10), 0);

			cb.moveTo(298,posy);
			cb.lineTo(298,posy - 12);
			cb.moveTo(30,posy - 12);
			cb.lineTo(298,posy - 12);
			posy = posy - 12;

			// Slot 2 uses its own count because it is not paired with another column. Example:
			// with posy 800 and reccnt1=3, slots 0/1 end at 752. Slot 2 then draws its header down
			// to 740, and with 2 rows ends at 716.
			for ( int i = 0; i < reccnt2; i++ ) {

				cb.moveTo(30,posy);
				cb.lineTo(30,posy - 12);
				
				if ( tbltime[2][i] != 0 ) {
					smsg = setTime.minutetotime(tbltime[2][i]);
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
				}

				cb.moveTo(60,posy);
				cb.lineTo(60,posy - 12);
				if ( ! tblname[2][i].equals("") ) {
					if ( tblname[2][i].length() <= 6 ) {
						smsg = tblname[2][i];
					} else {
						smsg = tblname[2][i].substring(0,6);
					}
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
				}

				cb.moveTo(130,posy);
				cb.lineTo(130,posy - 12);
				if ( ! tbladdr[2][i].equals("") ) {
					smsg = tbladdr[2][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, (posy - 10), 0);
				}
				cb.moveTo(230,posy);
				cb.lineTo(230,posy - 12);
				if ( ! tbltel[2][i].equals("") ) {
					smsg = tbltel[2][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 232, (posy - 10), 0);
				}
				cb.moveTo(298,posy);
				cb.lineTo(298,posy - 12);
				cb.moveTo(30,posy - 12);
				cb.lineTo(298,posy - 12);
				posy = posy - 12;
			}
			cb.stroke();
		}

		// Leaves a 6-point gap before the next car's block. With the example above, posy becomes
		// 710.
		posy = posy - 6;
		
		
		cb.endText();

		
	} // end of printBody
	
	/**
	 * Draws the "no transport" block of users from slot 0. It has the same layout as a left-column
	 * trip block, but with no time, car or schedule. It adds its own page-break check before
	 * drawing.
	 */
	private void printRest() {
		
		int ix = 0;
		int height = 0;
		
		for ( int i = 0; i < 20; i++ ) {
			if ( tbluserid[0][i] != 0 ) {
				ix++;
			}
		}
		// reccnt1 is one less than the number of users, and the loop below adds the 1 back, so
		// exactly ix rows are drawn.
		reccnt1 = ix - 1;

		// 高さをﾁｪｯｸします
		height = posy - (((reccnt1 + 1) * 12) + 6 );
		// Checks for header plus rows plus 6 points. Example: 4 users with posy 100 give
		// 100−(48+6)=46, which is below 50, so a new page and a pickup header are started.
		if ( height < eopheight ) {
			doc.newPage();
			printHead("M");
		}
		
		// Nothing is drawn when slot 0 is empty, though the page-break check above has already
		// run.
		if ( tbluserid[0][0] != 0 ) {

			BaseFont fnt = null;                         // 文字ﾌｫﾝﾄ

			try {

				fnt =
					BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
				
			} catch (DocumentException | IOException e1) {
				StackTraceElement[] st = e1.getStackTrace();
				String strLog = programname + "=" + 
						st[0].getLineNumber() + " " + 
						e1.getClass().getName() + ": " + 
						e1.getMessage();
				logWrite.logWrite(strLog);
				e1.printStackTrace();
			}

			PdfContentByte cb = writer.getDirectContent();
			cb.beginText();
			cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);
			cb.setFontAndSize(fnt, 10);

			String smsg = "";

		
			// 背景色を設定
			cb.setRGBColorFill(210,210,210);
			// 枠をえがく
			cb.rectangle(30,(posy-12),268,12);
			// 塗りつぶし
			cb.fill();

			// 罫線の設定
			cb.setLineWidth((float) 0.5);
			cb.setColorFill(com.lowagie.text.pdf.CMYKColor.BLACK);
			cb.setLineDash((float) 1);

			cb.moveTo(30,posy);
			cb.lineTo(298,posy);
			cb.moveTo(30,posy);
			cb.lineTo(30,posy - 12);

			smsg = "送迎なし";
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, (posy - 10), 0);
		
			cb.moveTo(298,posy);
			cb.lineTo(298,posy - 12);
			cb.moveTo(30,posy - 12);
			cb.lineTo(298,posy - 12);
			posy = posy - 12;

				// The time cell is left blank because these users have no scheduled time.
				for ( int i = 0; i < reccnt1 + 1; i++ ) {

					cb.moveTo(30,posy);
					cb.lineTo(30,posy - 12);

					smsg = "";
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
					
					cb.moveTo(60,posy);
					cb.lineTo(60,posy - 12);
					if ( ! tblname[0][i].equals("") ) {
						if ( tblname[0][i].length() <= 6 ) {
							smsg = tblname[0][i];
						} else {
							smsg = tblname[0][i].substring(0,6);
						}
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
					}
					cb.moveTo(130,posy);
					cb.lineTo(130,posy - 12);
					if ( ! tbladdr[0][i].equals("") ) {
						smsg = tbladdr[0][i];
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, (posy - 10), 0);
					}
					cb.moveTo(230,posy);
					cb.lineTo(230,posy - 12);
					if ( ! tbltel[0][i].equals("") ) {
						smsg = tbltel[0][i];
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 232, (posy - 10), 0);
					}
					cb.moveTo(298,posy);
					cb.lineTo(298,posy - 12);
					cb.moveTo(30,posy - 12);
					cb.lineTo(298,posy - 12);
					posy = posy - 12;
				}
				cb.stroke();

				cb.endText();
				
		}		
	} // end of printRest

	/**
	 * Returns the name of the car with this id, read over its own SQLite connection, or "" when no
	 * row matches or the query fails. Each call opens and closes a connection.
	 */
	private String getCarname( int pcarid  ) {

		String rtnname = "";
		
		try {
			
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();
			
			rsCars = null;
			
			// The query text is built in a local variable with the same name. The field is only
			// cleared here.
			this.sqlQuery = "";
			
			String sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " name";
			sqlQuery += " FROM";
			sqlQuery += " carstbl AS cars";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + pcarid;
			
			rsCars = dbCars.readSequential(sqlQuery, programname);
			// A null result means no car with this id, so rtnname stays "".
			if ( rsCars != null ) {
				rtnname = rsCars.getString("name");
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" +
					st[0].getLineNumber() + " " +
					e.getClass().getName() + ": " +
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return rtnname;
		} finally {
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		return rtnname;
		
	} // end of getCarname

} // end of class Pickup2911
