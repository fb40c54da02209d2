/*
 * Builds a dialog that runs four consistency checks over the transport database and lists each
 * problem found as a row of category, name and detail in a read-only table. The constructor lays
 * out the panel, then setItem empties the table and calls userRouteCheck, userPickupCheck,
 * routeCheck and pickupCheck in that order, each appending rows at the shared counter row. Each
 * check opens its own CnSQLite connection and Db helpers into shared fields, runs SQL built by
 * string concatenation, and closes them in its finally block. getCarname and getCancel reuse
 * whichever dbCars and dbCancel the calling check created. Dates are compared as yyyymmdd
 * integers.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCars;
import dbaccess.DbPickup;
import dbaccess.DbPickupHead;
import dbaccess.DbRoute;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * The dialog keeps its work state in instance fields, so each check method overwrites the shared
 * query string, result sets and Db helpers left by the previous one.
 */
public class Pickup1910 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every Db read, readNext and closeDB call, and used as the prefix of each log line
	 * written in the catch blocks.
	 */
	private final String programname = "Pickup1910";		//プログラム名

    private JPanel jPanel = null;
	/**
	 * Holds the SQL text being built; getCarname and getCancel overwrite it, which is harmless
	 * only because each caller finishes using its own query string before calling them.
	 */
	private String sqlQuery;
    private JButton btnend = null;

    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    /**
     * Created in getJTable1 and filled by the check methods through insertRow; it does not exist
     * until getJScrollPane1 has run.
     */
    private DefaultTableModel  model1;		//JTableモデル化
    private String[] cname1 = { "区分", "内容", "詳細" };//テーブルカラム名
    /**
     * A single blank row that seeds the model; setItem removes it before any check adds rows.
     */
    private String[][] rowData1 =
    {
        { "", "", "" },
    };
    /**
     * Index at which the next result row is inserted, so it equals the count of rows added so far
     * and insertRow(row, ...) appends in order; setItem resets it to 0.
     */
    private int row = 0;				//表示件数

    /**
     * Index 0 is blank so that Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) index the
     * array directly.
     */
    private String[] weekname =
    		{ "", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
    /**
     * Indexed 0 to 6 by the trip codes 11, 12, 13, 20, 21, 22, 23 after the switch statements in
     * routeCheck and pickupCheck map them in that order.
     */
    private String[] pickupname =
    		{ "１便迎え", "２便迎え", "３便迎え", "支援送り", "１便送り", "２便送り", "３便送り" };

    /**
     * Today as year*10000 + month*100 + day, so ordinary integer comparison orders dates; for
     * example month 7, day 9 adds 700 + 9 to the year part.
     */
    private int nowdate = 0;			//現在日付
    private int nowyy = 0;
    private int nowmm = 0;
    private int nowdd = 0;

    /**
     * Connection and Db helpers are reassigned by each check method rather than shared across
     * checks; getCarname and getCancel depend on dbCars and dbCancel having been created by their
     * caller first.
     */
    private CnSQLite cnSQLite;
    private DbPickupHead dbPickupHead;
    private DbRoute dbRoute;
    private DbPickup dbPickup;
    private DbUser dbUser;
    private DbCars dbCars;
    private DbCancel dbCancel;
    /**
     * A null result set is treated throughout as no row: readSequential loops run while the set is
     * non-null and advance with readNext.
     */
    private ResultSet rsPickupHead;
    private ResultSet rsRoute;
    private ResultSet rsPickup;
    private ResultSet rsUser;
    private ResultSet rsCars;
    private ResultSet rsCancel;
    /**
     * Writes the one-line error summary built in each catch block.
     */
    private LogWrite logWrite = new LogWrite();

    /**
     * コンストラクタ
     * @param f
     * @param title
     * @param model
     */
    public Pickup1910(JFrame f, String title, boolean model) {

		// The boolean is passed to JDialog as its modal flag; when true, the setVisible(true) call
		// at the end blocks the constructor until the dialog is hidden.
		super(f,title,model);

        // The size is chosen from the first three characters of the OS name; an OS matching none
        // of the three prefixes leaves the size unset, and an OS name shorter than three
        // characters would make substring throw.
        if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(730,700);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(720,690);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")) {
			this.setSize(720, 700);
		}

		// A null argument centres the dialog on the screen rather than on the owner frame.
		this.setLocationRelativeTo(null);
		this.setTitle("エラー状況(Pickup1910)");

		// getJPanel must run before setItem, because setItem adds components directly to the
		// jPanel field.
		this.add(getJPanel(),null);

		// All checks run here, synchronously and before the dialog is shown, so the table is
		// complete when it first appears.
		setItem();

		// With the modal flag set, this call does not return until the back button hides the
		// dialog.
		this.setVisible(true);

	}

    /**
	 * メニューパネル表示
	 * @return JPanel
	 */
	private JPanel getJPanel() {

	    // Created lazily once; the null layout means every child is placed by its own setBounds
	    // call.
	    if (jPanel == null) {

	        jPanel = new JPanel();
		    jPanel.setBackground(new Color(240,255,240));

	        jPanel.setPreferredSize(new Dimension(720, 690));
	        jPanel.setLayout(null);

	    }

	    return jPanel;

	}

/**
 * 戻るボタン作成
 * @return JButton
 */
private JButton getBtnend() {

	// Lazily creates the back button once, so repeated calls add the same instance.
	if (btnend == null) {

		btnend = new JButton();
	    btnend.setBounds(620, 10, 80, 30);
	    btnend.setText("戻る");
	    btnend.setFocusable(false);

	    // Hiding rather than disposing ends the modal wait in the constructor while leaving the
	    // dialog object intact.
	    btnend.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	Pickup1910.this.setVisible(false);

            }

	    });

	}

	return btnend;

}

/**
 * jSCrollPane1
 * @return JScrollPane
 */
private JScrollPane getJScrollPane1() {

    if (jScrollPane1 == null) {

		// The constants 20 and 30 are ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED and
		// HORIZONTAL_SCROLLBAR_AS_NEEDED, so bars appear only when the table overflows the 680 by
		// 600 viewport.
		jScrollPane1 = new JScrollPane(20,30);
		jScrollPane1.setBounds(20, 50, 680, 600);
		jScrollPane1.setViewportView(getJTable1());

    }

    return jScrollPane1;

}

/**
 * jTable1テーブル作成
 * @return JTable
 */
private JTable getJTable1() {

	if (jTable1 == null) {

		// Creating the table also creates model1, so any code that touches model1 needs
		// getJScrollPane1 or getJTable1 to have run first.
		model1 = new DefaultTableModel(rowData1,cname1) {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row,int column) {

            	// Every cell is read-only; the table is a report, and rows change only through
            	// insertRow and removeRow in code.
            	return false;

            }

        };

		// The model's initial blank row is visible until setItem clears it.
		jTable1 = new JTable(model1);

        JTableHeader jHeader = jTable1.getTableHeader();
        // Fixed headers and column order keep the three columns in the category, name, detail
        // positions that the insertRow vectors assume.
        jHeader.setResizingAllowed(false);
        jHeader.setReorderingAllowed(false);
        // With auto-resize off, the preferred widths below (60, 100, 500, totalling 660) are used
        // as given and wider detail text needs horizontal scrolling.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setFocusable(false);
        jTable1.setRowHeight(25);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(500);

        // Registers a press handler that does nothing, so clicking a row only changes the
        // selection.
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });

	}

   return jTable1;

}

/**
 * Item設定
 */
private void setItem() {

	// Today's date is taken once here and stored in nowdate, which userRouteCheck,
	// userPickupCheck, routeCheck and pickupCheck all compare against.
	Calendar cal = Calendar.getInstance();
	nowyy = cal.get(Calendar.YEAR);
	nowmm = cal.get(Calendar.MONTH) + 1;
	nowdd = cal.get(Calendar.DATE);
	// Example of the packing: a month of 12 and a day of 31 add 1200 + 31, so later dates always
	// produce larger integers within a year and across years.
	nowdate = nowyy * 10000 + nowmm * 100 + nowdd;

	// These calls build the button, scroll pane, table and model, which must exist before the
	// renderer is set and the rows are cleared below.
	jPanel.add(getBtnend(), null);
	jPanel.add(getJScrollPane1(), null);

	// Installing the renderer for Object.class covers all three columns, since DefaultTableModel
	// reports Object for every column.
	jTable1.setDefaultRenderer(Object.class, new ColorRenderer());

	//テーブル情報クリア
	for(int i=model1.getRowCount()-1;i>=0;i--) model1.removeRow(i);

	// Removing rows from the end backwards keeps indexes valid during the loop; resetting row
	// afterwards makes the first check insert at index 0.
	row = 0;

	// The checks append in this fixed order, so the table is grouped by check: user routes, user
	// trips per date, routes, then trips.
	userRouteCheck();				//利用者登録チェック
	userPickupCheck();				//利用者送迎チェック（該当日分）
	routeCheck();					//ルートチェック（ルートの利用者存在チェック）

	pickupCheck();					//送迎チェック(利用者存在有無、該当日、利用範囲）

}

/**
 * 利用者登録チェック
 */
private void userRouteCheck() {

	// For each non-deleted user whose pickupcnt is not 9, and for each weekday whose flag is
	// non-zero, looks for a route containing that user among pickups (codes 11 to 13) and among
	// drop-offs (codes 20 to 23). A missing route is reported when today lies in the usage period,
	// and an existing route is reported when today lies outside it.
	try {

		// A fresh connection and helpers are opened here and closed in finally, whether the loop
		// ends normally or by exception.
		cnSQLite = new CnSQLite();
		dbUser = new DbUser();
		dbRoute = new DbRoute();

		rsUser = null;
		rsRoute = null;

		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " id,name1,name2,kana1,kana2,usestart,useend";
		sqlQuery += ",sun,mon,tue,user.wed,thu,fri,sat";
		sqlQuery += " FROM";
		sqlQuery += " usertbl AS user";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		sqlQuery += " AND pickupcnt != 9";
		sqlQuery += " ORDER BY";
		sqlQuery += " kana1,kana2";

		// Users come back sorted by their kana columns, so rows for the same user stay together in
		// the table.
		rsUser = dbUser.readSequential(sqlQuery,programname);	//sql発行

		while(rsUser != null) {

			int userid = rsUser.getInt("id");
			String name = rsUser.getString("name1") + rsUser.getString("name2");

			// useflg[0] is Sunday through useflg[6] Saturday, matching weekname index i + 1.
			int[] useflg = new int[7];

			useflg[0] = rsUser.getInt("sun");
			useflg[1] = rsUser.getInt("mon");
			useflg[2] = rsUser.getInt("tue");
			useflg[3] = rsUser.getInt("wed");
			useflg[4] = rsUser.getInt("thu");
			useflg[5] = rsUser.getInt("fri");
			useflg[6] = rsUser.getInt("sat");

			// swSkip is decided once per user against today, not against the weekday being
			// checked; a usestart or useend of 0 means that bound is not set.
			boolean swSkip = false;

			//利用開始日チェック
			if(rsUser.getInt("usestart") != 0 && rsUser.getInt("usestart") > nowdate) {
				// A usestart after today means the usage period has not begun.
				swSkip = true;
			}
			//利用終了日チェック
			if(rsUser.getInt("useend") != 0 && rsUser.getInt("useend") < nowdate) {
				// A useend before today means the usage period is over; the end day itself still
				// counts as in use.
				swSkip = true;
			}

			for(int i=0; i < 7; i++) {

				// Unflagged weekdays are not checked at all, so a route on a day the user does not
				// attend is left to routeCheck.
				if(useflg[i] != 0) {				//利用フラグが設定されている曜日のみ処理

					// Converts the 0-based flag index to the 1 to 7 weekday used in routeheadtbl
					// and in weekname; for example i = 1 (Monday) gives week 2.
					int week = i + 1;				//添え字 + 1

					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " routebody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " routebodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";		//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  routeheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      week = " + week;
					sqlQuery += "  AND pickup IN(11,12,13)";		//迎え
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " routebody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " routebody";

					// Only whether any row comes back matters; the user id read from it is never
					// used.
					rsRoute = dbRoute.readSequential(sqlQuery,programname);	//sql発行

					// No route: reported only while the user is in their usage period, because a
					// user outside it is expected to have no route.
					if(rsRoute == null) {

						if(!swSkip) {		//利用開始・終了チェックブレークでない場合

			            	Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "迎えのルート未設定です。⇒　" + weekname[week];
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);

			        		row++;

						}

					}else {				//ルート設定有り

						// A route exists while the user is outside the usage period; the same
						// message is produced for the pickup and the drop-off query, so one
						// weekday can yield two rows.
						if(swSkip) {

			            	Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名
			            	String chkdetail = "利用開始前か利用終了しています。。⇒　" + weekname[week];
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);

			        		row++;

						}

					}

					// Same query as above but for the drop-off codes 20 to 23, with the same two
					// reporting rules.
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " routebody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " routebodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";		//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  routeheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      week = " + week;
					sqlQuery += "  AND pickup IN(20,21,22,23)";		//送り
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " routebody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " routebody";

					rsRoute = dbRoute.readSequential(sqlQuery,programname);	//sql発行

					if(rsRoute == null) {

						if(!swSkip) {		//利用開始・終了チェックブレークでない場合

			            	Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "送りのルート未設定です。⇒　" + weekname[week];
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}else {				//ルート設定有り

						if(swSkip) {

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名
			            	String chkdetail = "利用開始前か利用終了しています。。⇒　" + weekname[week];
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}

				}

			}

			// Advances to the next user; a null result ends the loop.
			rsUser = dbUser.readNext(programname);

		}

	}catch(Exception e) {

		// Logs the line number of the top stack frame with the exception class and message; rows
		// added before the failure remain in the table.
		StackTraceElement[] st = e.getStackTrace();
		String strLog = programname +"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(strLog);

		e.printStackTrace();

	}finally {

		// The connection is closed after its helpers; these run even when the loop failed partway.
		dbUser.closeDB(programname);
		dbRoute.closeDB(programname);
		cnSQLite.closeCN();

	}

}

/**
 * 利用者送迎チェック（該当日単位）
 */
private void userPickupCheck() {

	// For each date from today onward that has any trip header, and each user with pickupcnt 1, 2
	// or 8, checks the user's pickups and drop-offs on that date against the weekday flags and
	// leave records, reporting missing trips and trips that contradict leave.
	Calendar cal = Calendar.getInstance();

	// Collected first, so the user loop below can revisit every date for each user without
	// re-reading pickupheadtbl.
	ArrayList<Integer> arydate = new ArrayList<Integer>();

	try {

		cnSQLite = new CnSQLite();
		dbPickupHead = new DbPickupHead();
		dbUser = new DbUser();
		dbPickup = new DbPickup();
		dbCancel = new DbCancel();
		dbCars = new DbCars();

		rsPickupHead = null;
		rsUser = null;
		rsPickup = null;
		rsCancel = null;
		rsCars = null;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " date";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += " date >= " + nowdate;			//本日以降
		sqlQuery += " GROUP BY";
		sqlQuery += " date";
		sqlQuery += " ORDER BY";
		sqlQuery += " date";

		// GROUP BY date yields each date once, in ascending order.
		rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);	//sql発行

		while(rsPickupHead != null) {

			// The date list is fully read before the user query starts, so later helper reads
			// cannot disturb it.
			arydate.add(rsPickupHead.getInt("date"));
			rsPickupHead = dbPickupHead.readNext(programname);

		}

		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " id,name1,name2,kana1,kana2,usestart,user.useend";
		sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
		sqlQuery += " FROM";
		sqlQuery += " usertbl AS user";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		// Only users with pickupcnt 1, 2 or 8 are checked here, a narrower set than the pickupcnt
		// != 9 filter in userRouteCheck.
		sqlQuery += " AND pickupcnt IN(1,2,8)";
		sqlQuery += " ORDER BY";
		sqlQuery += " kana1,kana2";

		rsUser = dbUser.readSequential(sqlQuery,programname);	//sql発行

		while(rsUser != null) {

			int userid = rsUser.getInt("id");

			String name = rsUser.getString("name1") + rsUser.getString("name2");

			int[] useflg = new int[7];

			useflg[0] = rsUser.getInt("sun");
			useflg[1] = rsUser.getInt("mon");
			useflg[2] = rsUser.getInt("tue");
			useflg[3] = rsUser.getInt("wed");
			useflg[4] = rsUser.getInt("thu");
			useflg[5] = rsUser.getInt("fri");
			useflg[6] = rsUser.getInt("sat");

			// Each user is checked against every collected date; an empty date list produces no
			// rows for any user.
			for(int i=0; i < arydate.size(); i++) {

				// Unlike userRouteCheck, the usage period is tested against the date being
				// checked, so a future start date suppresses reports only for dates before it.
				boolean swSkip = false;

				//利用開始日チェック
				if(rsUser.getInt("usestart") != 0 && rsUser.getInt("usestart") > arydate.get(i)) {
					swSkip = true;
				}
				//利用終了日チェック
				if(rsUser.getInt("useend") != 0 && rsUser.getInt("useend") < arydate.get(i)) {
					swSkip = true;
				}

			    // Unpacks the yyyymmdd integer; for example 1231 in the low digits gives month 12
			    // and day 31.
			    int wkyy = arydate.get(i) / 10000;
			    int wkmm = (arydate.get(i) % 10000) / 100;
			    int wkdd = arydate.get(i) % 100;

			    // Calendar months are zero-based, hence the minus one; cal is reused across
			    // iterations because set replaces year, month and day each time.
			    cal.set(wkyy, wkmm-1, wkdd);
			    // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one gives the 0 to 6
			    // index of useflg.
			    int wkweek = cal.get(Calendar.DAY_OF_WEEK) -1 ;	//日=0、月=1

			    // Only a flag of exactly 1 counts as a use day here; any other value, including
			    // other non-zero values, takes the branch for unused days.
			    if(useflg[wkweek] == 1) {			//利用フラグ存在

					// On a use day, a kind 2 record whose datefrom is this date or a kind 3 record
					// whose date is this date marks the user as absent.
					boolean swCancel = false;		//休みチェック

					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " cancel AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += "  (";
					sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + userid + " AND datefrom = " + String.valueOf(arydate.get(i));
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 3 AND userid = " + userid + " AND date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " cancel.id";
					sqlQuery += " FROM";
					sqlQuery += " cancel";

					// Only the presence of a row matters, so any number of matching records gives
					// the same result.
					rsCancel = dbCancel.readSequential(sqlQuery,programname);	//sql発行

					if(rsCancel != null) {
						swCancel = true;			//休みデータ存在
					}

					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";		//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  AND pickup IN(11,12,13)";	//迎え
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";
					sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";

					rsPickup = dbPickup.readSequential(sqlQuery,programname);	//sql発行

					// No pickup trip on a use day is reported only when the user is in their usage
					// period and not marked absent.
					if(rsPickup == null) {

						if(!swSkip && !swCancel) {

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "";

			            	chkdetail = "迎えの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}else {								//送迎設定有り

						// A pickup exists although the user is marked absent; the detail names the
						// car and trip taken from the first matching row.
						if(!swSkip && swCancel) {		//送迎設定有り&&利用者休み

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "";

			            	// getCarname uses the dbCars helper created at the top of this method
			            	// and returns an empty string for an unknown or deleted car.
			            	String chkcarname = getCarname(rsPickup.getInt("carid")); //車名取得
			            	String chkpickup = "";
			            	// Only codes 11 to 13 can reach here because the query filters on
			            	// them, so chkpickup is never left empty in practice.
			            	switch(rsPickup.getInt("pickup")) {

			            	case 11:
			            		chkpickup = "１便";
			            		break;
			            	case 12:
			            		chkpickup = "２便";
			            		break;
			            	case 13:
			            		chkpickup = "３便";
			            		break;

			            	}

			            	chkdetail = "利用者休みで迎えの送迎設定されています。⇒　" + wkmm + "月" + wkdd + "日" + " " + chkcarname + " " + chkpickup;
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}

					// Repeats the pickup logic for drop-off codes 20 to 23, where code 20 is
					// labelled 支援.
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";		//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  AND pickup IN(20,21,22,23)";
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";
					sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";

					// Each query here overwrites rsPickup, so the pickup result above is no longer
					// available after this call.
					rsPickup = dbPickup.readSequential(sqlQuery,programname);	//sql発行

					if(rsPickup == null) {

						if(!swSkip && !swCancel) {

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "";

			            	chkdetail = "送りの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}else {								//送迎設定有り

						if(!swSkip && swCancel) {		//送迎設定有り&&利用者休み

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

							String chkdetail = "";

			            	String chkcarname = getCarname(rsPickup.getInt("carid")); //車名取得
			            	String chkpickup = "";
			            	// The four cases cover every code the drop-off query can return.
			            	switch(rsPickup.getInt("pickup")) {

			            	case 20:
			            		chkpickup = "支援";
			            		break;
			            	case 21:
			            		chkpickup = "１便";
			            		break;
			            	case 22:
			            		chkpickup = "２便";
			            		break;
			            	case 23:
			            		chkpickup = "３便";
			            		break;

			            	}

			            	chkdetail = "利用者休みで送りの送迎設定されています。⇒　" + wkmm + "月" + wkdd + "日" + " " + chkcarname + " " + chkpickup;

			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);

			            	row++;

						}

					}

			    }else {										//利用範囲違い（利用なし）

					// On a day that is not a flagged use day, a kind 1 record dated this date or a
					// kind 2 record whose dateto is this date makes the day count as expected,
					// inverting the rules used above.
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " cancel AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += "  (";
					sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 1 AND userid = " + userid + " AND date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + userid + " AND dateto = " + String.valueOf(arydate.get(i));
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " cancel.id";
					sqlQuery += " FROM";
					sqlQuery += " cancel";

					rsCancel = dbCancel.readSequential(sqlQuery,programname);	//sql発行

					// Here a found record means the user is expected on this date, not absent.
					boolean swCancel = false;		//休みチェック

					if(rsCancel != null) {
						swCancel = true;
					}

					// This query selects no car or trip columns, so the messages below carry only
					// the date.
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";			//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  AND pickup IN(11,12,13)";
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";

					rsPickup = dbPickup.readSequential(sqlQuery,programname);	//sql発行

					// Missing pickup is reported only when such a record makes the day expected
					// and the user is in the usage period.
					if(rsPickup == null) {						//利用範囲外&&送迎未設定

						if(!swSkip && swCancel) {

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "";

			            	chkdetail = "迎えの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}else {

						// A pickup on an unflagged day with no such record is reported as set
						// outside the use days.
						if(!swSkip && !swCancel) {		//送迎設定有り&&利用者休みデータなし

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

							String chkdetail = "";

							chkdetail = "利用日以外で迎えの送迎が設定されています。⇒　" + wkmm + "月" + wkdd + "日";
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}

					// Same pair of rules applied to drop-off codes 20 to 23.
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + userid;
					sqlQuery += " AND headid IN";			//SubQuery
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + String.valueOf(arydate.get(i));
					sqlQuery += "  AND pickup IN(20,21,22,23)";
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";

					rsPickup = dbPickup.readSequential(sqlQuery,programname);	//sql発行

					if(rsPickup == null) {						//利用範囲外&&送迎未設定

						if(!swSkip && swCancel) {

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

			            	String chkdetail = "";

			            	chkdetail = "送りの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
			            	vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}else {

						if(!swSkip && !swCancel) {			//送り設定有り&&利用者休みデータなし

							Vector<String> vec1 = new Vector<String>();

			            	String chkkbn = "利用者";				//　区分
			            	String chkname = name;					//　利用者名

							String chkdetail = "";

							chkdetail = "利用日以外で送りの送迎が設定されています。⇒　" + wkmm + "月" + wkdd + "日";

							vec1.add(chkkbn);
			            	vec1.add(chkname);
			            	vec1.add(chkdetail);
			            	model1.insertRow(row, vec1);
			            	row++;

						}

					}

			    }

			}

			// Advances to the next user; the date list is reused unchanged.
			rsUser = dbUser.readNext(programname);

		}

	}catch(Exception e) {

		StackTraceElement[] st = e.getStackTrace();
		String strLog = programname +"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(strLog);

		e.printStackTrace();

	}finally {

		// Closes every helper created above, including dbCars used through getCarname, then the
		// connection.
		dbPickupHead.closeDB(programname);
		dbUser.closeDB(programname);
		dbPickup.closeDB(programname);
		dbCancel.closeDB(programname);
		dbCars.closeDB(programname);

		cnSQLite.closeCN();

	}

}

/**
 * ルートチェック（ルートの利用者存在チェック)
 */
private void routeCheck() {

	// For each route row joined with its header and car, looks the user up and reports a missing
	// user, a deleted user, a user outside the usage period relative to today, or a weekday the
	// user does not attend.
	int ix1 = 0;
	int ix2 = 0;

	try {

		cnSQLite = new CnSQLite();
		dbRoute = new DbRoute();
		dbUser = new DbUser();

		rsRoute = null;
		rsUser = null;

		// Selecting from routebody over all routeheadtbl ids limits rows to bodies whose header
		// exists; the LEFT JOIN to carstbl gives a null car name when the car is missing.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " routebody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";		//SubQuery
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  routeheadtbl";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " routebody.userid AS userid,routebody.time AS time";
		sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup";
		sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
		sqlQuery += " FROM";
		sqlQuery += " routebody";
		sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
		sqlQuery += " ORDER BY";
		sqlQuery += " week,pickup";

		// Ordering by week then trip code groups the rows by weekday in the table.
		rsRoute = dbRoute.readSequential(sqlQuery,programname);	//sql発行

		while(rsRoute != null) {

			// The week value is used unchanged as an index into weekname and as the weekday passed
			// to checkWeek, so it is expected to be 1 to 7.
			ix1 = rsRoute.getInt("week");

			// Maps the trip code to its pickupname index; ix2 is declared outside the loop, so an
			// unlisted code keeps the previous row's index, or 0 on the first row.
			switch(rsRoute.getInt("pickup")) {

        	case 11:
        		ix2 = 0;
        		break;
        	case 12:
        		ix2 = 1;
        		break;
        	case 13:
        		ix2 = 2;
        		break;
        	case 20:
        		ix2 = 3;
        		break;
        	case 21:
        		ix2 = 4;
        		break;
        	case 22:
        		ix2 = 5;
        		break;
        	case 23:
        		ix2 = 6;
        		break;

			}

			// A separate query per route row; rsUser here holds that single lookup, not a user
			// list.
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " name1,name2,usestart,useend,deldate";
			sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + rsRoute.getInt("userid");

			rsUser = dbUser.readSequential(sqlQuery,programname);	//sql発行

			// No user row for the id stored in the route.
			if(rsUser == null) {

            	Vector<String> vec1 = new Vector<String>();

            	String chkkbn = "ルート";				//　区分
            	String chkname = "";					//　利用者名

            	// String concatenation turns a null car name into the text null in the detail.
            	String chkdetail = "利用者が未登録です。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");

            	vec1.add(chkkbn);
            	vec1.add(chkname);
            	vec1.add(chkdetail);
            	model1.insertRow(row, vec1);

        		row++;

			 }else {

				 // A non-empty deldate marks a deleted user; this check runs before the usage
				 // period, so a deleted user gets only this row.
				 if(!rsUser.getString("deldate").equals("")) {		//削除

						Vector<String> vec1 = new Vector<String>();

						String chkkbn = "ルート";				//　区分
						String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名

						String chkdetail = "利用者削除か、利用が終了しています。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row, vec1);

						row++;

				 }else {

					 // The usage period is compared against today, not against a particular date
					 // for the route.
					 boolean swSkip = false;

					//利用開始日チェック
					if(rsUser.getInt("usestart") != 0 && rsUser.getInt("usestart") > nowdate) {
						swSkip = true;
					}
					//利用終了日チェック
					if(rsUser.getInt("useend") != 0 && rsUser.getInt("useend") < nowdate) {
						swSkip = true;
					}
					if(swSkip) {

						Vector<String> vec1 = new Vector<String>();

						String chkkbn = "ルート";				//　区分
						String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名
						String chkdetail = "利用者削除か、利用が終了しています。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row, vec1);

						row++;


					}else {

						// checkWeek returns false only when the weekday's flag column is 0.
						boolean rtncode = checkWeek(rsUser,ix1);

						if(!rtncode) {

							Vector<String> vec1 = new Vector<String>();

							String chkkbn = "ルート";				//　区分
							String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名
							String chkdetail = "利用日以外です。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
							vec1.add(chkkbn);
							vec1.add(chkname);
							vec1.add(chkdetail);
							model1.insertRow(row, vec1);

							row++;

						}

					}

				 }

			 }

			// Advances the route cursor; the user lookups above use a different helper and do not
			// move it.
			rsRoute = dbRoute.readNext(programname);

		}

	}catch(Exception e) {

		StackTraceElement[] st = e.getStackTrace();
		String strLog = programname +"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(strLog);

		e.printStackTrace();

	}finally {

		dbRoute.closeDB(programname);
		dbUser.closeDB(programname);
		cnSQLite.closeCN();

	}

}

/**
 * 送迎チェック(利用者存在有無、該当日、利用範囲）
 */
private void pickupCheck() {

	// For each non-deleted trip body dated today or later, looks up its user and reports a missing
	// user, a deleted user, a trip date outside the usage period, or, for mode 0 rows, a weekday
	// the user does not attend that has no offsetting leave record.
	ArrayList<Integer> lstymd = new ArrayList<Integer>();

	// ix and the date parts persist across rows; an unlisted trip code keeps the previous row's
	// ix, or 0 on the first row.
	int ix = 0;
	int wrkymd = 0;
	int wrkyy = 0;
	int wrkmm = 0;
	int wrkdd = 0;

	try {

		cnSQLite = new CnSQLite();
		dbPickup = new DbPickup();
		dbUser = new DbUser();
		dbCars = new DbCars();
		dbCancel = new DbCancel();

		rsPickup = null;
		rsUser = null;
		rsCars = null;
		rsCancel = null;

		// Only bodies with an empty deldate whose header date is today or later are read.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " headid,userid,mode,deldate";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		sqlQuery += " AND headid IN";			//SubQuery
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date >= " + nowdate;
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.userid AS userid,pickupbody.mode AS mode,pickupbody.deldate AS deldate";
		sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " ORDER BY";
		sqlQuery += " carid,pickup";

		// Ordered by car then trip code, so rows in the table are grouped by car.
		rsPickup = dbPickup.readSequential(sqlQuery,programname);	//sql発行

		while(rsPickup != null) {

			switch(rsPickup.getInt("pickup")) {

        	case 11:
        		ix = 0;
        		break;
        	case 12:
        		ix = 1;
        		break;
        	case 13:
        		ix = 2;
        		break;
        	case 20:
        		ix = 3;
        		break;
        	case 21:
        		ix = 4;
        		break;
        	case 22:
        		ix = 5;
        		break;
        	case 23:
        		ix = 6;
        		break;

			}

			// Unpacks the trip date; for example low digits 0709 give month 7 and day 9 for the
			// message text.
			wrkymd = rsPickup.getInt("date");
			wrkyy = rsPickup.getInt("date") / 10000;
			wrkmm = (rsPickup.getInt("date") % 10000) / 100;
			wrkdd =  rsPickup.getInt("date") % 100;

			lstymd.add(rsPickup.getInt("date"));

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " id,name1,name2,usestart,useend,deldate";
			sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + rsPickup.getInt("userid");

			// One lookup per trip row by its user id.
			rsUser = dbUser.readSequential(sqlQuery,programname);	//sql発行

			if(rsUser == null) {

            	Vector<String> vec1 = new Vector<String>();

            	// Missing cars yield an empty name, so the detail then ends with a space.
            	String carname = getCarname(rsPickup.getInt("carid"));

            	String chkkbn = "送迎";				//　区分
            	String chkname = "";					//　利用者名

            	String chkdetail = "利用者が未登録です。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
            	vec1.add(chkkbn);
            	vec1.add(chkname);
            	vec1.add(chkdetail);
            	model1.insertRow(row, vec1);

        		row++;

			}else {

				// A deleted user is reported with the same message as an ended usage period.
				if(!rsUser.getString("deldate").equals("")) {		//削除

					Vector<String> vec1 = new Vector<String>();

					String carname = getCarname(rsPickup.getInt("carid"));

					String chkkbn = "送迎";				//　区分
					String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名

					String chkdetail = "利用者削除か、利用が終了しています。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					model1.insertRow(row, vec1);

					row++;

				 }else {

					 // The usage period is tested against this trip's own date, so a future trip
					 // before usestart is reported even if the user is active today.
					 boolean swSkip = false;

					//利用開始日チェック
					if(rsUser.getInt("usestart") != 0 && rsUser.getInt("usestart") > wrkymd) {
						swSkip = true;
					}
					//利用終了日チェック
					if(rsUser.getInt("useend") != 0 && rsUser.getInt("useend") < wrkymd) {
						swSkip = true;
					}
					if(swSkip) {

						Vector<String> vec1 = new Vector<String>();

						String carname = getCarname(rsPickup.getInt("carid"));

						String chkkbn = "送迎";				//　区分
						String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名
						String chkdetail = "利用者削除か、利用が終了しています。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row, vec1);

						row++;

					}else {

						// Only mode 0 rows get the weekday check; other mode values pass without a
						// report once the user and period checks succeed.
						if(rsPickup.getInt("mode") == 0) {

							// Here DAY_OF_WEEK is kept as 1 to 7, the range checkWeek expects,
							// unlike the zero-based index in userPickupCheck.
							Calendar cal = Calendar.getInstance();
							cal.set(wrkyy, wrkmm-1, wrkdd);
							int week = cal.get(Calendar.DAY_OF_WEEK);

							boolean rtncode = checkWeek(rsUser,week);

							if(!rtncode) {

								// A trip on an unflagged day is accepted when a kind 1 or kind 2
								// leave record covers this date, mirroring the unflagged-day rule
								// in userPickupCheck.
								rtncode = getCancel(wrkymd,rsPickup.getInt("userid"));

								if(!rtncode) {

									Vector<String> vec1 = new Vector<String>();

									String carname = getCarname(rsPickup.getInt("carid"));

									String chkkbn = "送迎";				//　区分
									String chkname = rsUser.getString("name1") + rsUser.getString("name2");	//　利用者名
									String chkdetail = "利用日以外です。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
									vec1.add(chkkbn);
									vec1.add(chkname);
									vec1.add(chkdetail);
									model1.insertRow(row, vec1);

									row++;

								}

							}

						}

					}

				 }

			}

			// Advances the trip cursor; getCarname and getCancel use other helpers and do not move
			// it.
			rsPickup = dbPickup.readNext(programname);

		}

	}catch(Exception e) {

		StackTraceElement[] st = e.getStackTrace();
		String strLog = programname +"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(strLog);

		e.printStackTrace();

	}finally {

		// dbCars and dbCancel were used only through getCarname and getCancel and are closed here
		// with the rest.
		dbPickup.closeDB(programname);
		dbUser.closeDB(programname);
		dbCars.closeDB(programname);
		dbCancel.closeDB(programname);

		cnSQLite.closeCN();

	}

}

/**
 * 休みデータ取得
 * @param pdate
 * @param puserid
 * @return
 */
private boolean getCancel(int pdate,int puserid) {

	// Returns true when at least one non-deleted record exists for the user with kind 1 on pdate
	// or kind 2 whose dateto is pdate; relies on dbCancel having been created by the caller, and
	// leaves closing it to the caller.
	boolean rtncode = false;

	sqlQuery = "";
	sqlQuery += " SELECT";
	sqlQuery += " id";
	sqlQuery += " FROM";
	sqlQuery += " (";
	sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + puserid + " AND date = " + pdate;
	sqlQuery += "  UNION ALL";
	sqlQuery += "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + puserid + " AND dateto = " + pdate;
	sqlQuery += " ) AS cancel";
	sqlQuery += " WHERE";
	sqlQuery += "     deldate = ''";

	// The deldate filter is applied to the combined rows from both kinds.
	rsCancel = dbCancel.readSequential(sqlQuery,programname);	//sql発行

	if(rsCancel != null) {
		rtncode = true;
	}

	return rtncode;

}

/**
 * 車名取得
 * @param carid
 * @return
 * @throws SQLException
 */
private String getCarname(int carid) throws SQLException {

	// Returns the name of the non-deleted car with this id, or an empty string when none is found;
	// relies on dbCars having been created by the caller.
	String carname = "";

	sqlQuery = "";
	sqlQuery += " SELECT";
	sqlQuery += " name";
	sqlQuery += " FROM";
	sqlQuery += " carstbl AS cars";
	sqlQuery += " WHERE";
	sqlQuery += "     deldate = ''";
	sqlQuery += " AND id = " + carid;

	rsCars = dbCars.readSequential(sqlQuery,programname);	//sql発行

	// Only the first row is read; the helper is not closed here.
	if(rsCars != null) {
		carname = rsCars.getString("name");
	}

	return carname;

}

/**
 * フラグあるあなしチェック
 * @param rsUser
 * @param week
 * @throws SQLException
 */
private boolean checkWeek(ResultSet rsUser,int week) throws SQLException {

	 // Defaults to true, so a week value outside 1 to 7 is treated as a use day.
	 boolean rtncode = true;

	 // Values follow Calendar.DAY_OF_WEEK: 1 is Sunday through 7 Saturday; only a flag of 0 gives
	 // false, so any non-zero flag counts as in use.
	 switch(week) {

	 case 1:					//日曜日
		 if(rsUser.getInt("sun") == 0) rtncode = false; 
		 break;
	 case 2:					//月曜日
		 if(rsUser.getInt("mon") == 0) rtncode = false;
		 break;
	 case 3:					//火曜日
		 if(rsUser.getInt("tue") == 0) rtncode = false;
		 break;
	 case 4:					//水曜日
		 if(rsUser.getInt("wed") == 0) rtncode = false;
		 break;
	 case 5:					//木曜日
		 if(rsUser.getInt("thu") == 0) rtncode = false;
		 break;
	 case 6:					//金曜日
		 if(rsUser.getInt("fri") == 0) rtncode = false;
		 break;
	 case 7:					//土曜日
		 if(rsUser.getInt("sat") == 0) rtncode = false;
		 break;

	 }

	 return rtncode;

}

/*** inner class ***/

/**
 * jTable1行単位塗り分け
 *
 */
private static class ColorRenderer extends DefaultTableCellRenderer {

	/**
	 * Shades rows in alternating colours by view row index so long result lists are easier to
	 * follow.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The background is set before delegating, so the superclass applies it, although a selected
	 * row still takes the table's selection colour.
	 */
	@Override
	public Component getTableCellRendererComponent(
									JTable table,
									Object value,
									boolean isSelected,
									boolean hasFocus,
									int row,
									int column) {

		// Even rows (0, 2, ...) are white and odd rows light grey; the index is the view row, so
		// shading follows what is displayed.
		if(row % 2 == 0) {
			setBackground(new Color(255, 255, 255));
		}else {
			setBackground(new Color(245, 245, 245));
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	}

	}

}
