/*
 * Lets an operator build, for one weekday, the ordered list of users each car serves on one trip
 * kind, and store it as a route head row with body rows in SQLite. The trip buttons set the kind
 * (savkind). Table 1 lists the cars and any saved head for that kind. Clicking a car loads its
 * stored route into table 2, the users not yet assigned into table 3, and the car's other trips
 * into table 5. Edits to table 2 change parallel ArrayLists, recompute times through setTime2 and
 * redraw through setTable2. Update replaces the head and body in one transaction and reruns the
 * week's time adjustment. All times are minutes after midnight.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRoute;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteHeadJoin;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;
import dbaccess.DbUser;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.RouteTimeSetFix;
import subroutine.RouteTimeSetVar;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;
import subroutine.TransferUpdate;

/**
 * 送迎ルートを設定します。<p>
 */
public class Pickup5141 extends JDialog {
    // 共通
    private static final long serialVersionUID = 1L;
    /**
     * Passed to every database accessor and placed at the start of each log line, so database and
     * log messages name this screen.
     */
    private final String programname = "Pickup5141";
    /**
     * Passed as the owner of the TimePicker and Pickup5210 dialogs opened from this screen.
     */
    public static JFrame frame = null;
    public static JDialog jDialog = null;

	private JPanel jPanel = null;		// 基底パネル
	
	/**
	 * Shared buffer for SQL text. Each query method empties it and rebuilds it before its read, so
	 * a nested call such as getMaxServtime or getCarname leaves it holding that call's own
	 * statement.
	 */
	private String sqlQuery = "";		// DB抽出文
	// 終了
	private JButton btnend = null; // Exit ボタン
	// 更新
	private JButton btnupt = null;
	// 取消
	private JButton btncan = null;
	// 削除
	private JButton btndel = null;
	// 照会
	private JButton btndsp = null;
	// 再調整
	private JButton btnrst = null;
	// 便ボタン
	private ButtonGroup grppickup = null;
	// テーブル１
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Backing model for the car list. Its rows are built only by setTable1, from the tbl1 lists,
	 * so model row i and list index i name the same car.
	 */
	private DefaultTableModel model1;
	/**
	 * Column captions: car, head count, departure and arrival.
	 */
	private String[] cname1 = { "車輛", "人数", "出発", "到着" };
	private String[][] rowData1 = { { "", "", "", "" } };
	/**
	 * Parallel lists for table 1, one entry per active car in car-number order. Index i in each
	 * list describes the same car. A zero stime means the car has no saved start for the current
	 * weekday and kind.
	 */
	private ArrayList<Integer> tbl1week = new ArrayList<>();
	private ArrayList<Integer> tbl1pickup = new ArrayList<>();
	private ArrayList<Integer> tbl1carid = new ArrayList<>();
	private ArrayList<String> tbl1carname = new ArrayList<>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();
	private ArrayList<Integer> tbl1stime = new ArrayList<>();
	private ArrayList<Integer> tbl1etime = new ArrayList<>();
	// テーブル２
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Columns 7, 8 and 9 hold the arrow and move markers; the mouse handler on table 2 reads
	 * presses on those columns as move up, move down and move out.
	 */
	private String[] cname2 = { "時間", "利用者", "介護", "住所", "利用", "乗降", "時間", "上", "下", "移動" };
	private String[][] rowData2 = { { "", "", "", "", "", "", "", "", "", "" } };
	/**
	 * Start and end, in minutes, of the trip now being edited in table 2. setTime2 derives every
	 * row time from tbl2stime and writes tbl2etime; insertHead stores both.
	 */
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	/**
	 * Parallel lists for table 2 in route order, one index per user. Any add, remove or swap must
	 * touch each list at the same index, or later reads pair one user's name with another user's
	 * times.
	 */
	private ArrayList<Integer> tbl2pickup = new ArrayList<>();
	private ArrayList<Integer> tbl2userid = new ArrayList<>();
	private ArrayList<Integer> tbl2routeid = new ArrayList<>();
	private ArrayList<Integer> tbl2time = new ArrayList<>();
	private ArrayList<String> tbl2name = new ArrayList<>();
	private ArrayList<String> tbl2kana = new ArrayList<>();
	private ArrayList<String> tbl2level = new ArrayList<>();
	private ArrayList<String> tbl2city = new ArrayList<>();
	private ArrayList<String> tbl2addr = new ArrayList<>();
	private ArrayList<Integer> tbl2pickupcnt = new ArrayList<>();
	private ArrayList<Integer> tbl2pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl2loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<>();
	// テーブル３
	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	/**
	 * Columns of the unassigned-user list: move marker, user, care level, address, car, trip
	 * count, time and service time.
	 */
	private String[] cname3 = { "移動", "利用者", "介護", "住所", "車輛", "便", "時間", "利用" };
	private String[][] rowData3 = { { "", "", "", "", "", "", "", "" } };
	/**
	 * Parallel lists for table 3, filled by getTable3 and read by dataMove3to2 at the clicked
	 * index when a user is copied into the route.
	 */
	private ArrayList<Integer> tbl3userid = new ArrayList<>();
	private ArrayList<Integer> tbl3routeid = new ArrayList<>();
	private ArrayList<String> tbl3name = new ArrayList<>();
	private ArrayList<String> tbl3kana = new ArrayList<>();
	private ArrayList<String> tbl3level = new ArrayList<>();
	private ArrayList<String> tbl3city = new ArrayList<>();
	private ArrayList<String> tbl3addr = new ArrayList<>();
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<>();
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl3loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
	private ArrayList<Integer> tbl3servtime = new ArrayList<>();
	private ArrayList<String> tbl3carname = new ArrayList<>();
	// テーブル４
	private JTable jTable4 = null;
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	/**
	 * Columns of the read-only list of users on a trip picked in table 5.
	 */
	private String[] cname4 = { "時間", "利用者", "介護", "住所", "利用", "乗降", "時間" };
	private String[][] rowData4 = { { "", "", "", "", "", "", "" } };
	/**
	 * Parallel lists for table 4. Each row keeps its own trip kind in tbl4pickup, so setTable4
	 * picks pickup or drop-off fields per row.
	 */
	private ArrayList<Integer> tbl4time = new ArrayList<>();
	private ArrayList<Integer> tbl4userid = new ArrayList<>();
	private ArrayList<String> tbl4name = new ArrayList<>();
	private ArrayList<String> tbl4level = new ArrayList<>();
	private ArrayList<String> tbl4addr = new ArrayList<>();
	private ArrayList<Integer> tbl4pickup = new ArrayList<>();
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl4loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl4meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl4sendgetting = new ArrayList<>();
	private ArrayList<Integer> tbl4servtime = new ArrayList<>();
	// テーブル５
	private JTable jTable5 = null;
	private JScrollPane jScrollPane5 = null;
	private DefaultTableModel model5;
	/**
	 * Columns of the selected car's trip list for the weekday: trip label, car, head count,
	 * departure and arrival.
	 */
	private String[] cname5 = { "便", "車輛", "人数", "出発", "到着" };
	private String[][] rowData5 = { { "", "", "", "", "" } };
	/**
	 * Parallel lists for table 5. tbl5id keeps the route head id of each row, which a click passes
	 * to getTable4.
	 */
	private ArrayList<Integer> tbl5id = new ArrayList<>();
	private ArrayList<Integer> tbl5week = new ArrayList<>();
	private ArrayList<Integer> tbl5pickup = new ArrayList<>();
	private ArrayList<Integer> tbl5carid = new ArrayList<>();
	private ArrayList<String> tbl5carname = new ArrayList<>();
	private ArrayList<Integer> tbl5cnt = new ArrayList<>();
	private ArrayList<Integer> tbl5stime = new ArrayList<>();
	private ArrayList<Integer> tbl5etime = new ArrayList<>();
	// テーブル６
	private JTable jTable6 = null;
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	/**
	 * Columns of the message list filled from PickupErrorSet: message and detail.
	 */
	private String[] cname6 = { "内容", "詳細" };
	private String[][] rowData6 = { { "", "" } };
	// クリック
	private int rowNo;
	private int colNo;
	// txt
	private JToggleButton[] tglpickup;
	/**
	 * Read-only field showing the weekday name.
	 */
	private JTextField txtweekname = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JCheckBox chkinpflg = null;
	// 時分
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblmsg = null;
	// 本日日付
	private int nowdate = 0;
	private int nowyy = 0;
	private int nowmm = 0;
	private int nowdd = 0;
	// 保存領域
    private int savweek = 0;
    /**
     * Trip kind code of the selected trip button, taken from savpickup. setTable5 labels 11 to 13
     * as pickup trips (迎え) and 20 to 23 as drop-off trips (送り).
     */
    private int savkind = 0;
    /**
     * Table 1 row of the selected car, used as the index into tbl1inpflg, tbl1stime and tbl1carid.
     */
    private int sav1row = 0;
    /**
     * Id of the selected car. 0 means no car is selected: dataMove3to2 refuses to add users, and
     * getTable3 builds its route code from it.
     */
    private int savcarid = 0;
    /**
     * Id of the route head row written by insertHead, read back through last_insert_rowid and used
     * by insertBody as headid.
     */
    private int savheadid = 0;
    /**
     * Button captions and trip kind codes, paired by index; getCntl takes both from CommonArea.
     */
    private ArrayList<String> savname = new ArrayList<>();
    private ArrayList<Integer> savpickup = new ArrayList<>();
	// コントロールエリア
	private int servkbn = 0;
	/**
	 * Travel minutes used by getTransfer when no transfer time is stored for a pair of users; also
	 * passed to transferUpdate.
	 */
	private int movement = 0;
	// 固定時間
	private int ftime = 0;
	/**
	 * Fixed start time per trip kind (time11 for kind 11, and so on), used when servkbn is 1 or no
	 * earlier trip exists.
	 */
	private int time11 = 0;	
	private int time12 = 0;	
	/**
	 * Gap in minutes added after the earlier trip's arrival when a later trip's start is derived,
	 * and required by the interval checks.
	 */
	private int idle12 = 0;
	private int time13 = 0;
	private int idle13 = 0;
	private int time20 = 0;
	private int time21 = 0;	
	private int idle21 = 0;
	private int time22 = 0;
	private int idle22 = 0;
	private int time23 = 0;
	private int idle23 = 0;
	// week
	private final String[] aryweek = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
	// DB
	private CnSQLite cnSQLite;
	/**
	 * Database accessors. Each method creates the ones it needs with a new CnSQLite and closes
	 * them in its own finally block, so none stays open between events.
	 */
	private DbCntl dbCntl;
	private DbCars dbCars;
	private DbUser dbUser;
	private DbUserJoin dbUserJoin;
	private DbTransfer dbTransfer;
	private DbRouteHead dbRouteHead;
	private DbRouteHeadJoin dbRouteHeadJoin;
	private DbRouteBody dbRouteBody;
	private DbRouteJoin dbRouteJoin;
	private DbRoute dbRoute;
	/**
	 * Cursors kept in fields. A nested read replaces the field, so a caller must take what it
	 * needs from a cursor before calling a method that reads the same field.
	 */
	private ResultSet rsCars;
    private ResultSet rsUser;
    private ResultSet rsUserJoin;
    private ResultSet rsRouteHead;
    private ResultSet rsRouteHeadJoin;
    private ResultSet rsRouteJoin;
    private ResultSet rsRoute;
	// CLASS
    private LogWrite logWrite = new LogWrite();
    private PickupErrorSet pickupErrorSet = new PickupErrorSet();
    private SetTime setTime = new SetTime();
    private TimeCalc timeCalc = new TimeCalc();
    private RouteTimeSetFix routeTimeSetFix = new RouteTimeSetFix();
    private RouteTimeSetVar routeTimeSetVar = new RouteTimeSetVar();
    private TransferUpdate transferUpdate = new TransferUpdate();
	// フォーマット
	private DecimalFormat fmt = new DecimalFormat("00");

	/**
	 * 送迎ルート画面を作成し表示します。
	 */
	public Pickup5141(JDialog d, String title, boolean model, int lnkweek) {
		// Passes owner, title and modal flag to JDialog. The lines below pick a window size from
		// the first three characters of CommonArea.osName, so that value must be at least three
		// characters long; an OS matching none of the three prefixes keeps the default size.
		super(d, title, model);
		// パラメータ保管
		savweek = lnkweek;
		// パネルサイズ
		if (CommonArea.osName.substring(0,3).equals("Win")) setSize(1630, 900); 
		else if (CommonArea.osName.substring(0,3).equals("Mac")) setSize(1620, 890);
		else if (CommonArea.osName.substring(0,3).equals("Lin")) setSize(1620, 900);
		// Centering comes after sizing so it uses the chosen size. setItem then builds every
		// control and loads data before setVisible; because the dialog is modal, setVisible(true)
		// blocks the caller until the dialog is hidden.
		setLocationRelativeTo(null); 
		// タイトル
		setTitle("送迎ルート(" + programname + ")");
		// JPANELセット
		add(getJPanel(), null); 
		// ITEM設定
		setItem();
		// 画面表示
		setVisible(true); 
	}

	/**
	 * このメソッドは、jPanel処理を行います
	 * @return  JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(1510, 770));
			// With no layout manager, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**
	 * このメソッドは、ExitButton処理を行います
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1520, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
					// Hiding the modal dialog ends the blocking setVisible call in the constructor
					// and returns control to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * このメソッドは、Updateボタン処理を行います。
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(1010, 50, 79, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 					
					// On failure the edited route stays on screen, so the operator can retry or
					// cancel.
					if (!routeUpdate()) {
						lblmsg.setText("更新に失敗しました。");
						return;
					}
					// 初期設定	
					txtstime.setText("");
					// After a successful save the screen is rebuilt from the database, so it shows
					// what was stored and what the time adjustment changed, not the in-memory
					// lists.
					txtetime.setText("");
					tbl2stime = 0;
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					rmvTable6();
					getTable1();
					// Resetting the car before getTable3 makes the route code savkind alone. For
					// example kind 21 gives code 21, so users in any stored route of that
					// direction are left out of the list.
					savcarid = 0;
					getTable3();
					// Each entry is "message,detail" and is split at commas, so every entry needs
					// at least one comma or errmsg[1] does not exist. The renderer colors both
					// columns red.
					String[] errdetail = pickupErrorSet.errorsetroute(savweek);
					for(int i=0; i<errdetail.length; ++i) {
						String[] errmsg = errdetail[i].split(",");
						model6.addRow(new Object[]{ errmsg[0], errmsg[1] });
						jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
					}
					// Back to the no-car state: start time locked, checkbox cleared and disabled,
					// and update and cancel unavailable until a car row is pressed again.
					txtstime.setFocusable(false);
					chkinpflg.setSelected(false);
					chkinpflg.setEnabled(false);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
				}
			});
		}
		return btnupt;
	}
	
	/**
	 * このメソッドは、Cancelボタン処理を行います
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(1090, 50, 79, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 					
					// Discards unsaved edits by reloading from the database. Unlike the update
					// handler, tbl2stime and the checkbox are left as they are.
					lblmsg.setText("取消しました。");
					// 初期設定	
					txtstime.setText("");
					txtetime.setText("");
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					rmvTable6();
					getTable1();
					// Clears the car selection so table 3 is rebuilt with route code savkind, as
					// on first display.
					savcarid = 0;
					getTable3();
					String[] errdetail = pickupErrorSet.errorsetroute(savweek);
					for(int i=0; i<errdetail.length; ++i) {
						String[] errmsg = errdetail[i].split(",");
						model6.addRow(new Object[]{ errmsg[0], errmsg[1] });
						jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
					}
					// Nothing is left to save, so both buttons are disabled until a car row is
					// pressed.
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
				}
			});
		}
		return btncan;
	}
	
	/**
	 * このメソッドは、Deleteボタン処理を行います。
	 */
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20, 820, 79, 30);
			btndel.setText("削除");
			btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
			btndel.setBackground(new Color(255, 0, 0));
			btndel.setForeground(new Color(255, 255, 255));
			btndel.setFocusable(false);
			btndel.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
					// Removes every saved route of this weekday, for all trip kinds and cars,
					// after a yes/no prompt; any answer but yes, including closing the prompt,
					// leaves the data untouched.
					lblmsg.setText("");
					// メッセージ
					String msg = "設定週のルートデータを削除します。";
					// ダイアログ表示
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					// 確認ダイアログ判断
					if (rtn != JOptionPane.YES_OPTION) return;
					// 削除処理
					if (dataDelete()) {
						// 初期設定	
						txtstime.setText("");
						// On success the screen is reset to the no-car state and reloaded, as
						// after an update.
						txtetime.setText("");
						tbl2stime = 0;
						clrTable1();
						clrTable2();
						clrTable3();
						clrTable4();
						clrTable5();
						rmvTable6();
						getTable1();
						savcarid = 0;
						getTable3();
						String[] errdetail = pickupErrorSet.errorsetroute(savweek);
						for(int i=0; i<errdetail.length; ++i) {
							String[] errmsg = errdetail[i].split(",");
							model6.addRow(new Object[]{ errmsg[0], errmsg[1] });
							jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
						}
						btnupt.setEnabled(false);
						btncan.setEnabled(false);
						lblmsg.setText("更新しました。");
					} else {
						// When dataDelete fails the screen is not reloaded and no message is set.
						return;
					}
				}
			});
		}
		return btndel;
	}

	/**
	 * このメソッドは、Displayボタン処理を行います。
	 */
	private JButton getBtndsp() {
		if (btndsp == null) {
			btndsp = new JButton();
			btndsp.setBounds(200, 820, 79, 30);
			btndsp.setText("照会");
			btndsp.setFont(new Font("Monospaced", Font.BOLD, 12));
			btndsp.setFocusable(false);
			btndsp.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
					// Opens the read-only Pickup5210 screen for the same weekday; it is modal, so
					// this handler waits until that screen closes.
					lblmsg.setText("");
					// パネル呼び出し
					new Pickup5210(jDialog, "送迎内容照会(Pickup5210)", true, savweek);
				}
			});
		}
		return btndsp;
	}
	
	/**
	 * このメソッドは、Resetupボタン処理を行います。
	 */
	private JButton getBtnrst() {
		if (btnrst == null) {
			btnrst = new JButton();
			btnrst.setBounds(380, 820, 79, 30);
			btnrst.setText("調整");
			btnrst.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnrst.setFocusable(false);
			btnrst.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
					// Reruns the week's time adjustment over the routes as stored; unsaved edits
					// on screen are not written, and the tables are not reloaded afterwards.
					lblmsg.setText("");
					// メッセージ
					String msg = "設定週の時間調整をします。";
					// ダイアログ表示
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					// 確認ダイアログ判断
					if (rtn != JOptionPane.YES_OPTION) return;
					// Resetup処理
					boolean rtncode = routeResetup();
					// データ作成
					if (!rtncode) {
						// routeResetup sets the message itself when the adjustment fails; this
						// line covers a failure reported through its exception path.
						lblmsg.setText("時間調整に失敗しました。");
						return;
					}
				}
			});
		}
		return btnrst;
	}
	
	/**
	 * このメソッドは、jScrollPane1処理を行います。
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 31 are the Swing ScrollPaneConstants for a vertical scroll bar as needed and
			// no horizontal scroll bar; the other lists use the same pair.
			jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(90, 90, 270, 250);
			jScrollPane1.setViewportView(getJTable1());
			// Header viewport fixed at 25 pixels to match the row height set on each table.
			jScrollPane1.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane1;
	}

	/**
	 * このメソッドは、使用車テーブルを設定します。
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Every cell is read-only; presses are handled by the mouse listener instead of
			// editing.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column){ return false; }
			};
			jTable1 = new JTable(model1);
			// ヘッダ設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable1.setFocusable(false);
			// 表セルサイズ
			jTable1.setRowHeight(25);
			// カラム幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			// Pressing a car row makes it the current car and loads its route for the current
			// weekday and kind.
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// getSelectedRow and getSelectedColumn give -1 when the press hits no cell, so
					// the check below skips empty space.
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if ((rowNo == -1) || (colNo == -1)) return;
					lblmsg.setText("");
					// The row and car id must be stored before setBeginTime, which reads tbl1stime
					// and tbl1inpflg at sav1row and queries earlier trips by savcarid.
					sav1row = rowNo;
					// 車輛設定
					savcarid = tbl1carid.get(rowNo);
					// 開始時間設定
					setBeginTime();
					// tbl2stime and tbl2etime now hold either the saved start and end or the
					// derived default, and are shown in the two time fields.
					String wrkhm = "";
					// 開始出発時刻
					wrkhm = setTime.minutetotime(tbl2stime);
					txtstime.setText(wrkhm);
					// 開始到着時刻
					wrkhm = setTime.minutetotime(tbl2etime);
					// getTable2 must run before getTable3, because getTable3 leaves out users
					// already shown in table 2; getTable5 then lists this car's trips.
					txtetime.setText(wrkhm);
					// 便利用者情報表示
					getTable2();
					// 登録者一覧表示
					getTable3();
					// 便情報表示
					getTable5();
					// Enabled here because loading a car is the point from which a route can be
					// saved or reloaded.
					btnupt.setEnabled(true);
					btncan.setEnabled(true);
				}
			});
		}
		return jTable1;
	}

	/**
	 * このメソッドは、jScrollPane2処理を行います。
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			jScrollPane2.setBounds(380, 115, 610, 225);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane2;
	}

	/**
	 * このメソッドは、ソート予定テーブルを設定します。
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				// Only the time column reports itself editable; a press on it opens the time
				// picker in the listener below.
				public boolean isCellEditable(int row, int column){ 
					if (column == 0) return true;
					return false;
				}
			};
			jTable2 = new JTable(model2);
			// ヘッダ設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable2.setFocusable(false);
			// 表セルサイズ
			jTable2.setRowHeight(25);
			// カラム幅設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(6).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(7).setPreferredWidth(40);
			jTable2.getColumnModel().getColumn(8).setPreferredWidth(40);
			jTable2.getColumnModel().getColumn(9).setPreferredWidth(40);
			// The column pressed chooses the action: 0 sets the time by hand, 7 moves up, 8 moves
			// down and 9 moves the user back to table 3.
			jTable2.addMouseListener(new MouseAdapter() {
				@Override public void mousePressed(MouseEvent e) {
					rowNo = jTable2.getSelectedRow();
					colNo = jTable2.getSelectedColumn();
					// A press outside the cells gives -1 and is ignored.
					if ((rowNo == -1) || (colNo == -1)) return;
					// 時間変更
					if (colNo == 0) {
						// 条件
						int wrksettime = tbl2time.get(rowNo);
						// タイムピッカー呼び出し
						new TimePicker(jDialog, "迎え時間", true, wrksettime, 5);
						// データ設定
						if (TimePicker.swTime) {
							// TimePicker is modal and returns its result through static fields:
							// swTime is true when a time was chosen, and savhh and savmm hold it.
							// wrksettime keeps the old time so it can be restored.
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Hours and minutes become minutes after midnight, for example 9:35
							// gives 575.
							int wrktime = (anshh * 60) + ansmm;
							// 時間設定
							tbl2time.set(rowNo, wrktime);
							// 前の人とのINTERVAL
							if (rowNo != 0) {
								// The chosen time must leave at least the previous user's boarding
								// time after that user's time. For example previous 540, boarding
								// 5 and chosen 543 give 3, which is rejected and the old time
								// restored.
								int interval = wrktime - tbl2time.get(rowNo - 1);
								// 乗降時間
								int gettime = 0;
								if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
									gettime = tbl2meetgetting.get(rowNo - 1);
								} else {
									gettime = tbl2sendgetting.get(rowNo - 1);
								}
								// MESSAGE
								if (interval < gettime) {
									// The old time is put back before the message, so a rejected
									// choice leaves the list unchanged.
									tbl2time.set(rowNo, wrksettime);
									String msg = "乗降時間" + gettime + "分以上を指定してください。";
									JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
							// 移動時間更新
							if (rowNo != 0) {
								// Worked example: previous user at 540, chosen 560 and boarding 5
								// give a transfer of 15 minutes between the two users.
								int ix1 = rowNo - 1;
								int ix2 = rowNo;
								int transfer = wrktime - tbl2time.get(ix1);
								if ((savkind == 11) || (savkind == 12) || (savkind == 13)) transfer -= tbl2meetgetting.get(ix1);
								else transfer -= tbl2sendgetting.get(ix1);
								// The chosen gap less the previous user's boarding time is saved as the
								// travel time between the two users, so later recalculations through
								// getTransfer use it.
								boolean rtncode = transferUpdate.transferUpdate(tbl2userid.get(ix1), tbl2userid.get(ix2), transfer, movement);
								// When the transfer cannot be stored, the new time stays in the
								// list but later rows are not recomputed.
								if (!rtncode) {
									lblmsg.setText("移動時間の更新に失敗しました。");
									return;
								}
							}
							// 時間設定
							int idx1 = rowNo + 1;
							// Rows after the edited one are recomputed with the chosen time as the
							// base; the edited row keeps its chosen value. For the last row idx1
							// equals the size, so no row changes but tbl2etime is still
							// recomputed.
							int idx2 = tbl2pickup.size();
							if (rowNo < jTable2.getRowCount()) {
								setTime2(idx1, idx2);
							}
							// Redraw and mark the route as changed.
							setTable2();
							btnupt.setEnabled(true);
							btncan.setEnabled(true);
						}
					}
					// 上へ移動
					if (colNo == 7) {
						// 先頭のエントリは無視
						if (rowNo == 0) {
							// The first row has nothing above it; the selection is cleared so the
							// press leaves no highlight.
							jTable2.clearSelection();
							return;
						}
						// 上へ移動
						dataUp2(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// 下へ移動
					if (colNo == 8) {
						// 最後のエントリは無視
						int ix = tbl2pickup.size();
						// Index of the last row, which has nothing below it.
						ix = ix - 1;
						if (rowNo == ix) {
							jTable2.clearSelection();
							return;
						}
						// 下へ移動
						dataDown2(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// 未定へ移動
					if (colNo == 9) {
						// Removes the user from the route and rebuilds table 3, where the user
						// appears again.
						dataMove2to3(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// Clearing the selection keeps the marker cells from staying highlighted, so a
					// later press on the same cell is seen as a fresh selection.
					jTable2.clearSelection();
				}
				@Override public void mouseReleased(MouseEvent e) {
					// Cleared again on release because the table can select the cell during the
					// press.
					jTable2.clearSelection();
				}
			});
		}
		return jTable2;
	}
	
	/**
	 * このメソッドは、jScrollPane3処理を行います。
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane(20,31);
			jScrollPane3.setBounds(1010, 90, 590, 500);
			jScrollPane3.setViewportView(getJTable3());
			jScrollPane3.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane3;
	}

	/**
	 * このメソッドは、未定テーブルを設定します。
	 */
	private JTable getJTable3() {
		if (jTable3 == null) {
			model3 = new DefaultTableModel(rowData3, cname3) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column){ return false; }
			};
			jTable3 = new JTable(model3);
			// ヘッダ設定
			JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable3.setFocusable(false);
			// 表セルサイズ
			jTable3.setRowHeight(25);
			// カラム幅設定
			jTable3.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable3.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable3.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable3.getColumnModel().getColumn(4).setPreferredWidth(110);
			jTable3.getColumnModel().getColumn(5).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(6).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(7).setPreferredWidth(50);
			// A press on the marker column copies the user into the route of the selected car;
			// other columns only clear the selection.
			jTable3.addMouseListener(new MouseAdapter() {
				@Override public void mousePressed(MouseEvent e) {
					rowNo = jTable3.getSelectedRow();
					colNo = jTable3.getSelectedColumn();
					if ((rowNo == -1) || (colNo == -1)) return;
					// 移動させる
					if (colNo == 0) {
						// データ移動
						dataMove3to2(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					jTable3.clearSelection();
				}
				@Override public void mouseReleased(MouseEvent e) {
					jTable3.clearSelection();
				}
			});
		}
		return jTable3;
	}

	/**
	 * このメソッドは、jScrollPane4処理を行います。
	 */
	private JScrollPane getJScrollPane4() {
		if (jScrollPane4 == null) {
			jScrollPane4 = new JScrollPane(20,31);
			jScrollPane4.setBounds(380, 375, 490, 225);
			jScrollPane4.setViewportView(getJTable4());
			jScrollPane4.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane4;
	}

	/**
	 * このメソッドは、ソート状況テーブルを設定します。
	 */
	private JTable getJTable4() {
		if (jTable4 == null) {
			model4 = new DefaultTableModel(rowData4, cname4) {
				private static final long serialVersionUID = 1L;
				// Display only; selection is cleared on press and release so no row stays
				// highlighted.
				public boolean isCellEditable(int row, int column){ return false; }
			};
			jTable4 = new JTable(model4);
			// ヘッダ設定
			JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable4.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable4.setFocusable(false);
			// 表セルサイズ
			jTable4.setRowHeight(25);
			// カラム幅設定
			jTable4.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable4.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable4.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable4.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable4.getColumnModel().getColumn(5).setPreferredWidth(50);
			jTable4.getColumnModel().getColumn(6).setPreferredWidth(50);
			jTable4.addMouseListener(new MouseAdapter() {
				@Override public void mousePressed(MouseEvent e) {
					jTable4.clearSelection();
				}
				@Override public void mouseReleased(MouseEvent e) {
					jTable4.clearSelection();
				}
			});
		}
		return jTable4;
	}

	/**
	 * このメソッドは、jScrollPane5処理を行います。
	 */
	private JScrollPane getJScrollPane5() {
		if (jScrollPane5 == null) {
			jScrollPane5 = new JScrollPane(20,31);
			jScrollPane5.setBounds(20, 375, 340, 200);
			jScrollPane5.setViewportView(getJTable5());
			jScrollPane5.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane5;
	}

	/**
	 * このメソッドは、便状況テーブルを設定します。
	 */
	private JTable getJTable5() {
		if (jTable5 == null) {
			model5 = new DefaultTableModel(rowData5, cname5) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column){ return false; }
			};
			jTable5 = new JTable(model5);
			// ヘッダ設定
			JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable5.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable5.setFocusable(false);
			// 表セルサイズ
			jTable5.setRowHeight(25);
			// カラム幅設定
			jTable5.getColumnModel().getColumn(0).setPreferredWidth(70);
			jTable5.getColumnModel().getColumn(1).setPreferredWidth(110);
			jTable5.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable5.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable5.getColumnModel().getColumn(4).setPreferredWidth(50);
			// マウスイベント
			jTable5.addMouseListener(new MouseAdapter() {
				@Override public void mousePressed(MouseEvent e) {
					rowNo = jTable5.getSelectedRow();
					colNo = jTable5.getSelectedColumn();
					// Ignores presses outside the cells, then shows the users of the pressed trip
					// in table 4 by its route head id.
					if ((rowNo == -1) || (colNo == -1)) return;
					// 選択された便のヘッダID
					int wrkid = tbl5id.get(rowNo);
					// 便利用者状況一覧表示処理
					getTable4(wrkid);
				}
			});
		}
		return jTable5;
	}

	/**
	 * このメソッドは、jScrollPane6処理を行います。
	 */
	private JScrollPane getJScrollPane6() {
		if (jScrollPane6 == null) {
			jScrollPane6 = new JScrollPane(20,31);
			jScrollPane6.setBounds(1010, 600, 590, 225);
			jScrollPane6.setViewportView(getJTable6());
			jScrollPane6.setColumnHeader(new JViewport() {
			    private static final long serialVersionUID = 1L; 
				@Override public Dimension getPreferredSize() {  
					Dimension d = super.getPreferredSize(); 
			        d.height = 25; return d; 
			    } 
			});
		}
		return jScrollPane6;
	}

	/**
	 * このメソッドは、エラーテーブルを設定します。
	 */
	private JTable getJTable6() {
		if (jTable6 == null) {
			model6 = new DefaultTableModel(rowData6, cname6) {
				private static final long serialVersionUID = 1L;
				// Message rows only; getJTable6 adds no listener.
				public boolean isCellEditable(int row, int column){ return false; }
			};
			jTable6 = new JTable(model6);
			// ヘッダ設定
			JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);
			// カラムサイズ変更禁止
			jTable6.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一選択
			jTable6.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス禁止
			jTable6.setFocusable(false);
			// 表セルサイズ
			jTable6.setRowHeight(25);
			// カラム幅設定
			jTable6.getColumnModel().getColumn(0).setPreferredWidth(80);
			// The wide second column holds the message detail.
			jTable6.getColumnModel().getColumn(1).setPreferredWidth(490);
		}
		return jTable6;
	}

	/**
	 * このメソッドは、便ボタンイベント処理を行います。
	 */
	private JToggleButton getTglpickup(int ix) {
		// Buttons are built on demand into the array allocated in setItem, which must exist first.
		if (tglpickup[ix] == null) {
			tglpickup[ix] = new JToggleButton();
			// Buttons sit 70 pixels apart starting at x 20, so index 2 is placed at 160.
			int posx = (ix * 70) + 20;
			int posy = 55;
			tglpickup[ix].setBounds(posx, posy, 69, 24);
			tglpickup[ix].setText(savname.get(ix));
			tglpickup[ix].setFocusable(false);
			tglpickup[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			tglpickup[ix].addMouseListener(new MouseAdapter() {
				// Switching trip kind drops the current car and route and reloads the car list and
				// unassigned users for the new kind.
				public void mousePressed(MouseEvent e) {
					// ＫＩＮＤ
					savkind = savpickup.get(ix);
					// 時間クリア
					txtstime.setText("");
					// Time fields are cleared because no car is selected for the new kind.
					txtetime.setText("");
					// TABLE CLEAR
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					rmvTable6();
					// 初期設定	
					getTable1();
					// sav1row and savcarid return to their no-selection values, so getTable3
					// builds its route code from the kind alone.
					sav1row = 0;
					savcarid = 0;
					getTable3();
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					// ERROR MESSAGE
					String[] errdetail = pickupErrorSet.errorsetroute(savweek);
					// Message rows are reloaded for the weekday, as in setItem.
					for(int i=0; i<errdetail.length; ++i) {
						String[] errmsg = errdetail[i].split(",");
						model6.addRow(new Object[]{ errmsg[0], errmsg[1] });
						jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
					}
				}
			});
		}
		return tglpickup[ix];
	}

	/**
	 * このメソッドは、weeknameを表示します。
	 */
	private JTextField getTxtweekname() {
		if (txtweekname == null) {
			txtweekname = new JTextField();
			txtweekname.setBounds(20, 20, 69, 24);
			txtweekname.setBackground(new Color(240, 240, 240));
			txtweekname.setFocusable(false);
			txtweekname.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtweekname;
	}

	/**
	 * このメソッドは、開始時間を表示します。
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(380, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(SwingConstants.CENTER);
			txtstime.addMouseListener(new MouseAdapter() {
				// The start time can be set by hand only while the checkbox is selected and the
				// route has at least one user.
				public void mousePressed(MouseEvent e) {
					// 条件
					if (!chkinpflg.isSelected()) return;
					if (jTable2.getRowCount() == 0) return;
					boolean rtncode = false;
					int wktime = 0;
					// An empty field opens the picker at 480, which is 08:00.
					if (txtstime.getText().equals("")) wktime = 480;
					else wktime = setTime.timetominute(txtstime.getText());
					// タイムピッカー呼び出し
					new TimePicker(jDialog, "出発", true, wktime, 5);
					// データ設定
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						// Chosen hours and minutes become minutes after midnight.
						int wrkstime = (anshh * 60) + ansmm;
						int wketime = 0;
						// The new start is checked against the end of the same car's earlier trip;
						// a failed check shows the message and changes nothing.
						rtncode = chkBefInterval(savkind, sav1row, wrkstime);
						if (!rtncode) {
							String msg = "前の便との時間間隔がありません。！！";
							msg += CommonArea.crlf;
							msg += "出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// EXIST TABLE1
						String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
						txtstime.setText(wrktime);
						// inpflg 1 marks the start as set by hand; insertHead stores it, and
						// setTime2 then bases a kind-11 first user on this start instead of ftime.
						tbl1inpflg.set(sav1row, 1);
						tbl1stime.set(sav1row, wrkstime);
						// The start is kept in both tbl1stime for the car row and tbl2stime for
						// the recomputation below.
						tbl2stime = wrkstime;
						int ix = tbl2pickup.size();
						// All rows are recomputed from the new start, and setTable2 writes the new
						// end into txtetime.
						setTime2 (0, ix);
						setTable2();
						// The end is read back from the field setTable2 just wrote.
						wketime = setTime.timetominute(txtetime.getText());
						// 次の便との時間間隔
						rtncode = chkAftInterval(savkind, sav1row, wketime);
						// Too short a gap before the next trip only warns; the new start is kept.
						if (!rtncode) {
							String msg = "次の便との時間間隔がありません。！！";
							msg += CommonArea.crlf;
							msg += "データ更新後、次の便の出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		}
		return txtstime;
	}

	/**
	 * このメソッドは、到着時間を表示します。
	 */
	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(380, 340, 49, 24);
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtetime;
	}

	/**
	 * このメソッドは、チェックボタンを表示します。
	 */
	private JCheckBox getChkinpflg() {
		if (chkinpflg == null) {
			chkinpflg = new JCheckBox();
			chkinpflg.setBounds(500, 90, 59, 24);
			chkinpflg.setText("指定");
			chkinpflg.setBackground(new Color(255, 245, 245));
			chkinpflg.setHorizontalAlignment(SwingConstants.CENTER);
			chkinpflg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			chkinpflg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selecting only makes the start field usable; the start changes when a time
					// is picked there.
					if (chkinpflg.isSelected()) {
						txtstime.setFocusable(true);
					} else {
						// Clearing the flag returns the car to a derived start: inpflg goes to 0
						// and beginTimeSet recomputes tbl2stime.
						tbl1inpflg.set(sav1row, 0);
						txtstime.setFocusable(false);
						beginTimeSet();
						// setTable2 below overwrites this field again from tbl2stime.
						txtstime.setText(setTime.minutetotime(tbl1stime.get(sav1row)));
						int idx1 = 0;
						int idx2 = tbl2pickup.size();
						// All rows are recomputed from the derived start and redrawn.
						setTime2(idx1, idx2);
						setTable2();
					}
				}
			});
		}
		return chkinpflg;
	}

	/**
	 * このメソッドは、パネルイベント処理を行います。
	 */
	private void setItem() {
		// Settings come first, because the number of trip buttons built below depends on savname.
		getCntl();
		// 本日日付取得
		Calendar cal = Calendar.getInstance();
		nowyy = cal.get(Calendar.YEAR);
		nowmm = cal.get(Calendar.MONTH) + 1;
		// Month is zero-based in Calendar, so 1 is added. The date is packed as yyyymmdd, for
		// example month 3 and day 5 end in 0305.
		nowdd = cal.get(Calendar.DAY_OF_MONTH);
		// 本日日付設定
		nowdate = (nowyy * 10000) + (nowmm * 100) + nowdd;
		// ラベル設定
		lblstime = new JLabel();
		// The two labels sit beside the start and end fields.
		lblstime.setBounds(430, 90, 59, 24);
		lblstime.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime.setBackground(new Color(210, 210, 210));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(new Color(100,100,100)));
		lblstime.setText("出発時間");
		lbletime = new JLabel();
		lbletime.setBounds(430, 340, 59, 24);
		lbletime.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime.setBackground(new Color(210, 210, 210));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(new Color(100,100,100)));
		lbletime.setText("到着時間");
		// ＭＳＧ
		lblmsg = new JLabel();
		// Status line written by the button handlers; its text is red.
		lblmsg.setBounds(20, 800, 400, 19);
		lblmsg.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		// ボタン取得
		jPanel.add(lblstime);
		jPanel.add(lbletime);
		jPanel.add(lblmsg);
		// Buttons are built and added; each getter creates its button only once.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtndsp(), null);
		jPanel.add(getBtnrst(), null);
		// 便ボタン取得
		tglpickup = new JToggleButton[savname.size()];
        grppickup = new ButtonGroup();
		// One toggle per entry in savname, all in one ButtonGroup so only one stays selected.
		// tglpickup[0] is selected below, so savname needs at least one entry.
		for (int i = 0; i < savname.size(); i++) {
			jPanel.add(getTglpickup(i), null);
			grppickup.add(tglpickup[i]);
		}
		// テーブル取得
		jPanel.add(getJScrollPane1(), null); 
		// Each table model starts with one empty placeholder row from its rowData array; removing
		// it right after adding the pane leaves the list empty.
		rmvTable1();
		jPanel.add(getJScrollPane2(), null); 
		rmvTable2();
		jPanel.add(getJScrollPane3(), null); 
		rmvTable3();
		jPanel.add(getJScrollPane4(), null); 
		rmvTable4();
		jPanel.add(getJScrollPane5(), null); 
		rmvTable5();
		jPanel.add(getJScrollPane6(), null); 
		rmvTable6();
		// ＴＸＴ
		jPanel.add(getTxtweekname(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkinpflg(), null);
		// 初期設定
		tglpickup[0].setSelected(true);
		// WEEKNAME
		int ix = savweek -1;
		// savweek must be 1 to 7, or the index falls outside aryweek.
		txtweekname.setText(aryweek[ix]);
		// 初期設定
		txtstime.setText("");
		// Same starting state as after a trip button press: first kind selected, no car, start
		// field locked and checkbox disabled.
		txtetime.setText("");
		// ＫＩＮＤ
		savkind = savpickup.get(0);
		// ＴＸＴ
		txtstime.setFocusable(false);
		// ＣＨＫ
		chkinpflg.setEnabled(false);
		// TABLE
		getTable1();
		// No car selected yet, so getTable3 lists unassigned users with route code savkind.
		savcarid = 0;
		getTable3();
		// ERROR MESSAGE
		String[] errdetail = pickupErrorSet.errorsetroute(savweek);
		// Message rows for the weekday, split at commas as in the button handlers.
		for(int i=0; i<errdetail.length; ++i) {
			String[] errmsg = errdetail[i].split(",");
			model6.addRow(new Object[]{ errmsg[0], errmsg[1] });
			jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
		}
	}
	
	/**
	 * Copies the settings from CommonArea into fields. The two lists are assigned by reference, so
	 * they are the same objects CommonArea holds.
	 */
	private void getCntl() {
		// savname and savpickup must have the same length, since button i shows savname[i] and
		// selects kind savpickup[i].
		savname = CommonArea.savname;
		savpickup = CommonArea.savpickup;
		servkbn = CommonArea.servkbn;
		movement = CommonArea.movement;
		ftime = CommonArea.ftime;
		time11 = CommonArea.time11;
		time12 = CommonArea.time12;
		idle12 = CommonArea.idle12;
		time13 = CommonArea.time13;
		idle13 = CommonArea.idle13;
		time20 = CommonArea.time20;
		time21 = CommonArea.time21;
		idle21 = CommonArea.idle21;
		time22 = CommonArea.time22;
		idle22 = CommonArea.idle22;
		time23 = CommonArea.time23;
		idle23 = CommonArea.idle23;
	}
	
	/**
	 * このメソッドは、開始時間の設定状況をチェックします。
	 */
	private void setBeginTime() {
		// A saved start (nonzero tbl1stime) is used as it stands; otherwise beginTimeSet derives a
		// default.
		boolean rtncode = false;
		// ヘッダ情報無しの場合初期表示時間設定
		rtncode = getHeadExists();
		// getHeadExists has already set tbl2stime and tbl2etime from the saved head.
		if (rtncode) return;
		// 開始時間設定
		beginTimeSet();
	}
	
	/**
	 * このメソッドは、該当ルートヘッドを確認します。
	 */
	private boolean getHeadExists() {
		// 条件
		boolean rtncode = false;
		// 該当時間設定
		if (tbl1stime.get(sav1row) == 0) {
			// Zero means no saved start; both times are cleared and false is returned so a default
			// is derived.
			tbl2stime = 0;
			tbl2etime = 0;
			rtncode = false;
		} else {
			tbl2stime = tbl1stime.get(sav1row);
			tbl2etime = tbl1etime.get(sav1row);
			rtncode = true;
		}
		// 開始時間チェック
		if (servkbn == 1) {
			// Fixed-time mode does not allow a start set by hand; otherwise the checkbox shows the
			// saved inpflg of the car row.
			chkinpflg.setEnabled(false);
		} else {
			chkinpflg.setEnabled(true);
			if (tbl1inpflg.get(sav1row) == 0) chkinpflg.setSelected(false);
			else chkinpflg.setSelected(true);
		}
		// True only when a saved start time was found.
		return rtncode;
	}
	
	/**
	 * このメソッドは、開始時間の設定を行います。
	 */
	private void beginTimeSet() {
		// BODY時間想定
		int wkstime1 = 0;
		// wkstime1 holds the earlier trip's end plus its gap, wkstime2 the earliest time allowed
		// by service times; the later of the two is used.
		int wkstime2 = 0;
		// 開始時間設定
		switch (savkind) {
		// 迎1便
		case 11:
			// 開始時間設定
			tbl2stime = time11;
			// Kind 11 always starts at its fixed time; the end equals the start until setTime2
			// recomputes it.
			tbl2etime = tbl2stime;
			break;
		// 迎2便
		case 12:
			// 開始時間設定
			if (servkbn == 1) {
				// In fixed-time mode the kind's own fixed time is used without any database read.
				tbl2stime = time12;
				tbl2etime = tbl2stime;
				break;
			}
			try {
				// Kind 12 starts after the same car's kind-11 trip on this weekday ends, plus
				// idle12.
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				// 条件定義
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";
				sqlQuery += " WHERE";
				// Week and car come from the fields, so savcarid must already be set by the car
				// row press.
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 11";
				sqlQuery += " AND carid = " + savcarid;
				// 送迎ルートヘッド未存在取得
				rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
				// 該当無し時共通開始時間設定
				if (rsRouteHead == null) {
					// The code treats a null cursor as no matching row; with no kind-11 trip the
					// fixed time12 is used.
					tbl2stime = time12;
					tbl2etime = tbl2stime;
				} else {
					// Example: kind-11 end 540 and idle12 10 give a start of 550.
					tbl2stime = rsRouteHead.getInt("etime") + idle12;
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
				// ERROR表示
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbRouteHead.closeDB(programname);
				cnSQLite.closeCN();
			}
			break;
		// 迎3便
		case 13:
			// 開始時間設定
			if (servkbn == 1) {
				tbl2stime = time13;
				tbl2etime = tbl2stime;
				break;
			}
			// Kind 13 follows the same car's kind-12 trip, plus idle13, in the same way.
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				// 条件定義
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 12";
				sqlQuery += " AND carid = " + savcarid;
				// 送迎ルートヘッド未存在取得
				rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
				// 該当無し時共通開始時間設定
				if (rsRouteHead == null) {
					tbl2stime = time13;
					tbl2etime = tbl2stime;
				} else {
					// Example: kind-12 end 620 and idle13 15 give a start of 635.
					tbl2stime = rsRouteHead.getInt("etime") + idle13;
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
				// ERROR表示
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbRouteHead.closeDB(programname);
				cnSQLite.closeCN();
			}
			break;
		// 支援送り
		case 20:
			// 開始時間設定
			tbl2stime = time20;
			// The support drop-off trip (kind 20) starts at its fixed time in both modes.
			tbl2etime = tbl2stime;
			break;
		// 送り1便
		case 21:
			// 開始時間設定
			if (servkbn == 1) {
				tbl2stime = time21;
				tbl2etime = tbl2stime;
				break;
			}
			// Kind 21 follows the same car's kind-20 trip but can also not start before the users
			// of the kind-11 trip have finished their service time.
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUser = new DbUser();
				rsRouteHead = null;
				rsUser = null;
				// 条件定義
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 20";
				sqlQuery += " AND carid = " + savcarid;
				// 送迎ルートヘッド未存在取得
				rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
				// With no kind-20 trip, the start is the kind-11 end plus the longest service
				// time, or time21 when there is no kind-11 trip either.
				if (rsRouteHead == null) {
					// 前の便無し時、迎え便の到着時間＋最大利用時間
					tbl2stime = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 11);
					tbl2etime = tbl2stime;
				} else {
					// etime is read before getMaxServtime, which replaces rsRouteHead. Example:
					// kind-20 end 900 plus idle21 10 gives 910; against a service limit of 960 the
					// start is 960.
					wkstime1 = rsRouteHead.getInt("etime");
					wkstime1 += idle21;
					wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 11);
					if (wkstime1 >= wkstime2) tbl2stime = wkstime1;
					else tbl2stime = wkstime2;
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
				// ERROR表示
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbRouteHead.closeDB(programname);
				dbUser.closeDB(programname);
				cnSQLite.closeCN();
			}
			break;
		// 送り2便
		case 22:
			// 開始時間設定
			if (servkbn == 1) {
				tbl2stime = time22;
				tbl2etime = tbl2stime;
				break;
			}
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUser = new DbUser();
				rsRouteHead = null;
				rsUser = null;
				// 条件定義
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 21";
				sqlQuery += " AND carid = " + savcarid;
				// 送迎ルートヘッド未存在取得
				rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
				// Kind 22 uses the car's kind-21 trip with idle22 and the service limit of its
				// kind-12 trip.
				if (rsRouteHead == null) {
					// 前の便無し時、迎え便の到着時間＋最大利用時間
					tbl2stime = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 12);
					tbl2etime = tbl2stime;
				} else {
					// Same rule as kind 21: the later of the earlier trip's end plus gap and the
					// service limit.
					wkstime1 = rsRouteHead.getInt("etime");
					wkstime1 += idle22;
					wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 12);
					if (wkstime1 >= wkstime2) tbl2stime = wkstime1;
					else tbl2stime = wkstime2;
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
				// ERROR表示
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbRouteHead.closeDB(programname);
				dbUser.closeDB(programname);
				cnSQLite.closeCN();
			}
			break;
		// 送り3便
		case 23:
			// 開始時間設定
			if (servkbn == 1) {
				tbl2stime = time23;
				tbl2etime = tbl2stime;
				break;
			}
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUser = new DbUser();
				rsRouteHead = null;
				rsUser = null;
				// 条件定義
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				// Kind 23 uses the car's kind-22 trip with idle23 and the service limit of its
				// kind-13 trip.
				sqlQuery += " AND pickup = 22";
				sqlQuery += " AND carid = " + savcarid;
				// 送迎ルートヘッド未存在取得
				rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
				if (rsRouteHead == null) {
					// 前の便無し時、迎え便の到着時間＋最大利用時間
					tbl2stime = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 13);
					tbl2etime = tbl2stime;
				} else {
					// Same rule as kind 21: the later of the two candidate starts.
					wkstime1 = rsRouteHead.getInt("etime");
					wkstime1 += idle23;
					wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUser, savweek, savcarid, 13);
					if (wkstime1 >= wkstime2) tbl2stime = wkstime1;
					else tbl2stime = wkstime2;
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
				// ERROR表示
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbRouteHead.closeDB(programname);
				dbUser.closeDB(programname);
				cnSQLite.closeCN();
			}
			break;
		// Any other kind leaves tbl2stime and tbl2etime as they were.
		default:
			// 条件
			break;
		}
	}

	/**
	 * このメソッドは、最大乗降を検索します。
	 */
	private int getMaxServtime(CnSQLite cnSQLite, DbRouteHead dbRouteHead, DbUser dbUser, int pweek, int pcarid, int ppickup) throws SQLException {
		// 条件
		int rtntime = 0;
		// Returns the end of the car's pickup trip of kind ppickup plus the longest service time
		// of its users, for example 570 + 360 = 930. SQL errors go to the caller's catch.
		int etime = 0;
		int maxservtime = 0;
		// 1. 前の便あり時  (到着時間)
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " id,etime";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl AS routehead";
		sqlQuery += " WHERE";
		sqlQuery += "     week = " + pweek;
		sqlQuery += " AND pickup = " + ppickup;
		// This read replaces rsRouteHead, so callers must read that cursor first.
		sqlQuery += " AND carid = " + pcarid;
		// 読込
		rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
		// 該当便無し時は固定時間
		if (rsRouteHead == null) {
			// With no matching route this falls back to the fixed time of the drop-off trip that
			// follows the given pickup trip (11, 12 or 13).
			switch (ppickup) {
			case 11:
				rtntime = time21;
				break;
			case 12:
				rtntime = time22;
				break;
			case 13:
				rtntime = time23;
				break;
			}
		} else {
			// The head id is read again below to find the trip's users.
			etime = rsRouteHead.getInt("etime");
			// 2. 乗降時間取得
			sqlQuery = "";
			sqlQuery += "SELECT";
			// The longest servtime among the users listed in the head's body rows.
			sqlQuery += " MAX(servtime) AS maxservtime";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     id IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl as routebody";
			sqlQuery += " WHERE";
			sqlQuery += "     headid = " + rsRouteHead.getInt("id");
			sqlQuery += " )";
			rsUser = dbUser.readSequential(sqlQuery, programname);
			// With no users found, maxservtime stays 0 and the result is the pickup trip's end.
			if (rsUser != null) maxservtime = rsUser.getInt("maxservtime");
			rtntime = etime + maxservtime;
		}
		// For a ppickup other than 11 to 13 with no matching head, the result is 0.
		return rtntime;
	}

	/**
	 * このメソッドは、便テーブルを作成します。
	 */
	private void getTable1() {
		//条件
		clrTable1();
		// Data 設定
		int wk1week = 0;
		// Zeros stand for a car with no saved head, so its row shows blank count and times.
		int wk1pickup = 0;
		int wk1carid = 0;
		String wk1carname = "";
		int wk1cnt = 0;
		int wk1inpflg = 0;
		int wk1stime = 0;
		int wk1etime = 0;
		// Two readers are used: the car cursor stays open while each car's head is queried through
		// the second.
		try {
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();
			dbRouteHeadJoin = new DbRouteHeadJoin();
			rsCars = null;
			rsRouteHeadJoin = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " carstbl AS cars";
			sqlQuery += " WHERE";
			// Only cars with an empty deldate are listed, in car-number order.
			sqlQuery += "     deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			rsCars = dbCars.readSequential(sqlQuery, programname);
			// The loop ends when readNext returns null; each pass adds exactly one entry to every
			// tbl1 list.
			while (rsCars != null) {
				// 変数初期化
				wk1week = 0;
				wk1pickup = 0;
				// Car id and name are taken before the head query, since each car gets a row
				// whether or not it has a head.
				wk1carid = rsCars.getInt("id");
				wk1carname = rsCars.getString("name");
				wk1cnt = 0;
				wk1inpflg = 0;
				wk1stime = 0;
				wk1etime = 0;
				// ROUTEHEADTBL CHK
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " routehead AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND week = " + savweek;
				// The head is looked up for the current weekday, trip kind and this car.
				sqlQuery += " AND pickup = " + savkind;
				sqlQuery += " AND carid = " + wk1carid;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
				sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
				sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
				sqlQuery += " FROM";
				sqlQuery += " routehead";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " routehead.pickup,cars.no";
				rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery, programname);
				// ROUTEHEADへ該当ありの時
				if (rsRouteHeadJoin != null) {
					// Only the first matching head is read.
					wk1week = rsRouteHeadJoin.getInt("week");
					wk1pickup = rsRouteHeadJoin.getInt("pickup");
					wk1cnt = rsRouteHeadJoin.getInt("cnt");
					wk1inpflg = rsRouteHeadJoin.getInt("inpflg");
					wk1stime = rsRouteHeadJoin.getInt("stime");
					wk1etime = rsRouteHeadJoin.getInt("etime");
				}
				// TABLE SET
				tbl1week.add(wk1week);
				// Each list grows by one together, keeping the index pairing with the table row.
				tbl1pickup.add(wk1pickup);
				tbl1carid.add(wk1carid);
				tbl1carname.add(wk1carname);
				tbl1cnt.add(wk1cnt);
				tbl1inpflg.add(wk1inpflg);
				tbl1stime.add(wk1stime);
				tbl1etime.add(wk1etime);
				// NEXT
				rsCars = dbCars.readNext(programname);
			}
			// The model is rebuilt only after all cars are read.
			setTable1();
		} catch (Exception e) {
			// ERROR処理
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCars.closeDB(programname);
			dbRouteHeadJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * このメソッドは、便テーブルをクリアーします。
	 */
	private void clrTable1() {
		// Clears the lists and the visible rows together, so list indexes and model rows stay
		// aligned.
		tbl1week.clear();
		tbl1pickup.clear();
		tbl1carid.clear();
		tbl1carname.clear();
		tbl1cnt.clear();
		tbl1inpflg.clear();
		tbl1stime.clear();
		tbl1etime.clear();
		rmvTable1();
	}
	
	/**
	 * このメソッドは、便一覧を削除します。
	 */
	private void rmvTable1() {
		// Rows are removed from the last down, so each index is still valid when it is removed.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) model1.removeRow(i);
	}
	
	/**
	 * このメソッドは、便一覧表示処理を行います。
	 */
	private void setTable1() {
		// TABLE REMOVE
		rmvTable1();
		// 一覧表作成
		int ix = tbl1pickup.size();
		// Blank cells stand for zero values.
		for (int i = 0; i < ix; i++) {
			String wrkcarname = tbl1carname.get(i);
			String wrkcnt = "";
			// A zero count or time, which a car without a head has, is shown as blank.
			if (tbl1cnt.get(i) != 0) {
				wrkcnt = Integer.toString(tbl1cnt.get(i));
			}
			String wrkshm = "";
			if (tbl1stime.get(i) != 0) {
				wrkshm = setTime.minutetotime(tbl1stime.get(i));
			}
			String wrkehm = "";
			if (tbl1etime.get(i) != 0) {
				wrkehm = setTime.minutetotime(tbl1etime.get(i));
			}
			// ADD
			model1.addRow(new Object[] { wrkcarname, wrkcnt, wrkshm, wrkehm });
		}
		// Renderer set after the rows: left-aligned car name and alternating row shading.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
	}

	/**
	 * このメソッドは、便利用者一覧表示処理を行います。
	 */
	private void getTable2() {
		// 条件変数
		clrTable2();
		// Table 4 is cleared too, since it showed a trip picked for the previous car.
		clrTable4();
		// 送迎ルートボディ読込
		try {
			// Reads the body rows of the head for the current weekday, kind and car, joined with
			// the head, user data and care-level mark.
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			rsRouteJoin = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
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
			// The kind and car come from savkind and savcarid, so the car row press must have set
			// savcarid.
			sqlQuery += "  AND pickup = " + savkind;
			sqlQuery += "  AND carid = " + savcarid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
			sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";		
			sqlQuery += ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",user.city AS city,user.address AS address,user.servtime AS servtime";
			sqlQuery += ",user.pickupcnt AS pickupcnt,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			// For pickup kinds the user's scheduled time for this weekday is taken (savweek 1
			// reads suntime, 7 reads sattime); drop-off kinds get 0.
			if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
				switch (savweek) {
				case 1:
					sqlQuery += ",user.suntime AS pickuptime";
					break;
				case 2:
					sqlQuery += ",user.montime AS pickuptime";
					break;
				case 3:
					sqlQuery += ",user.tuetime AS pickuptime";
					break;
				case 4:
					sqlQuery += ",user.wedtime AS pickuptime";
					break;
				case 5:
					sqlQuery += ",user.thutime AS pickuptime";
					break;
				case 6:
					sqlQuery += ",user.fritime AS pickuptime";
					break;
				case 7:
					sqlQuery += ",user.sattime AS pickuptime";
					break;
				}
			} else {
				sqlQuery += ",0 AS pickuptime";
			}
			// The care-level mark comes from the cntltbl row with code CARELEVEL and the user's
			// level number.
			sqlQuery += ",cntl.stritem02 AS levelmark";		
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " ORDER BY";
			// Ordered by stored time, so list order is route order.
			sqlQuery += " time";
			// 読込
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			// One entry per body row is added to every tbl2 list except the two start and end
			// fields.
			while (rsRouteJoin != null) {
				tbl2pickup.add(rsRouteJoin.getInt("pickup"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2routeid.add(rsRouteJoin.getInt("id"));
				tbl2name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
				tbl2kana.add(rsRouteJoin.getString("kana1") + rsRouteJoin.getString("kana2"));
				tbl2city.add(rsRouteJoin.getString("city"));
				tbl2addr.add(rsRouteJoin.getString("address"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2pickupcnt.add(rsRouteJoin.getInt("pickupcnt"));
				tbl2pickuptime.add(rsRouteJoin.getInt("pickuptime"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				tbl2level.add(rsRouteJoin.getString("levelmark"));
				tbl2servtime.add(rsRouteJoin.getInt("servtime"));
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			// Draws the rows and the start and end fields from tbl2stime and tbl2etime, which
			// setBeginTime has set.
			setTable2();
		} catch (Exception e) {
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRouteJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * このメソッドは、ソート予定テーブルをクリアーします。
	 */
	private void clrTable2() {
		// Clears all per-user lists and the visible rows together.
		tbl2pickup.clear();
		tbl2userid.clear();
		tbl2routeid.clear();
		tbl2name.clear();
		tbl2kana.clear();
		tbl2city.clear();
		tbl2addr.clear();
		tbl2time.clear();
		tbl2pickupcnt.clear();
		tbl2pickuptime.clear();
		tbl2loadtime.clear();
		tbl2meetgetting.clear();
		tbl2sendgetting.clear();
		tbl2level.clear();
		tbl2servtime.clear();
		rmvTable2();
	}
	
	/**
	 * このメソッドは、ソート予定を削除します。
	 */
	private void rmvTable2() {
		// Rows are removed from the last down, so each index is still valid.
		for (int i = model2.getRowCount() - 1; i >= 0; i--) model2.removeRow(i);
	}

	/**
	 * このメソッドは、ソート予定状況表示処理を行います。
	 */
	private void setTable2() {
		// TABLE REMOVE
		rmvTable2();
		// 一覧表作成
		for (int i = 0; i < tbl2pickup.size(); i++) {
			// Row time in minutes is shown formatted as a clock time.
			String wrkhm = setTime.minutetotime(tbl2time.get(i));
			String wrkname = tbl2name.get(i);
			String wrklevel = tbl2level.get(i);
			String wrkaddr = tbl2addr.get(i);
			String wrkgetting = "";
			// Boarding minutes come from meetgetting on pickup trips and sendgetting otherwise;
			// zero is blank.
			if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
				if (tbl2meetgetting.get(i) != 0) {
					wrkgetting = Integer.toString(tbl2meetgetting.get(i));
				}
			} else {
				if (tbl2sendgetting.get(i) != 0) {
					wrkgetting = Integer.toString(tbl2sendgetting.get(i));
				}
			}
			String wrkpickuptime = "";
			// Pickup trips show the user's scheduled time, blank when zero.
			if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
				if (tbl2pickuptime.get(i) != 0) {
					wrkpickuptime = setTime.minutetotime(tbl2pickuptime.get(i));
				}
			} else { // 送り到着時間取得
				// Drop-off trips show the end of the user's pickup trip, looked up per row; a user
				// with no pickup route gets a message dialog from getArrivalTime during this
				// redraw.
				int arivaltime = getArrivalTime(tbl2userid.get(i), savkind);
				wrkpickuptime = setTime.minutetotime(arivaltime);
			}
			// 乗降
			String wkserv = "";
			// Service time is shown formatted as a time.
			wkserv = setTime.minutetotime(tbl2servtime.get(i));
			// ADD
			model2.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wkserv, wrkgetting, wrkpickuptime, "↑", "↓", ">" });
		}
		// Both time fields are refreshed on each redraw, so they always match tbl2stime and
		// tbl2etime.
		String wrkshm = setTime.minutetotime(tbl2stime);
		txtstime.setText(wrkshm);
		String wrkehm = setTime.minutetotime(tbl2etime);
		txtetime.setText(wrkehm);
		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}

	/**
	 * このメソッドは、未配車者テーブルを表示します。
	 */
	private void getTable3() {
		// 条件
		clrTable3();
		// ルートコード
		int wrkcode = (savcarid * 100) + savkind;
		// The route code is car id × 100 + kind, the same formula insertHead stores. Car 3 and
		// kind 12 give 312; with no car selected it is the kind alone.
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			dbCars = new DbCars();
			rsUserJoin = null;
			rsCars = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " user AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " usertbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			// Only users whose usage period includes today; 0 in usestart or useend means no limit
			// on that side.
			sqlQuery += " AND (usestart = 0 OR usestart <= " + nowdate + ")";
			sqlQuery += " AND (useend   = 0 OR useend   >= " + nowdate + ")";
			// The exclusion below removes users already placed in another route of the same
			// direction on this weekday.
			sqlQuery += " AND id NOT IN";	
			switch (savkind) {
				case 11:
				case 12:
				case 13:
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " userid";
					sqlQuery += " FROM";
					sqlQuery += " routebodytbl";
					sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
					sqlQuery += " WHERE";
					sqlQuery += "     week = " + savweek;
					sqlQuery += " AND pickup IN(11,12,13)";
					// Pickup kinds: users in any kind 11 to 13 route with a different code are
					// left out, so this car's own route still appears and is filtered later
					// against table 2.
					sqlQuery += " AND code != " + wrkcode;
					sqlQuery += " )";
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " userid";
					sqlQuery += " FROM";
					sqlQuery += " routebodytbl";
					sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
					sqlQuery += " WHERE";
					sqlQuery += "     week = " + savweek;
					sqlQuery += " AND pickup IN(20,21,22,23)";
					// Drop-off kinds 20 to 23 are filtered the same way among themselves.
					sqlQuery += " AND code != " + wrkcode;
					sqlQuery += " )";
					break;
			}
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",user.usestart AS usestart,user.useend AS useend,user.city AS city,user.servtime AS servtime";
			sqlQuery += ",user.suntime AS suntime,user.montime AS montime,user.tuetime AS tuetime,user.wedtime AS wedtime";
			sqlQuery += ",user.thutime AS thutime,user.fritime AS fritime,user.sattime AS sattime";
			sqlQuery += ",user.suncarid AS suncarid,user.moncarid AS moncarid,user.tuecarid AS tuecarid,user.wedcarid AS wedcarid";
			sqlQuery += ",user.thucarid AS thucarid,user.fricarid AS fricarid,user.satcarid AS satcarid";
			sqlQuery += ",user.pickupcnt AS pickupcnt,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += ",user.address AS address";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " WHERE";
			// Always-true condition so each filter below can start with AND.
			sqlQuery += "     0 = 0";
			// SOME
			switch (savkind) {
			case 11:
			case 12:
			case 13:
			case 21:
			case 22:
			case 23:
				// Allowed pickupcnt values for the listed kinds; any other kind adds no filter
				// here.
				sqlQuery += " AND pickupcnt IN(1,2,3,8,9,0)";
				break;
			case 20:
				// Kind 20 also limits the level to 0, 1 or 2.
				sqlQuery += " AND level IN(0,1,2) AND pickupcnt IN(1,2,3,8,9,0)";
				break;		
			}
			// WEEK
			switch (savweek) {
			case 1:
				// Only users with this weekday's flag set to 1.
				sqlQuery += " AND sun = 1";
				break;
			case 2:
				sqlQuery += " AND mon = 1";
				break;
			case 3:
				sqlQuery += " AND tue = 1";
				break;
			case 4:
				sqlQuery += " AND wed = 1";
				break;
			case 5:
				sqlQuery += " AND thu = 1";
				break;
			case 6:
				sqlQuery += " AND fri = 1";
				break;
			case 7:
				sqlQuery += " AND sat = 1";
				break;
			}
			sqlQuery += " ORDER BY";
			// Sorted by reading name, then trip count, load time and address.
			sqlQuery += " kana1,kana2,pickupcnt,loadtime,address";
			// 未配車者読込
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			// The loop ends when readNext returns null.
			while (rsUserJoin != null) {
				// フラグ
				boolean swSkip = false;
				// 開始日比較
				if (rsUserJoin.getInt("usestart") != 0) {
					// The usage period is checked again on each row, with the same rule as the SQL
					// filter.
					if (rsUserJoin.getInt("usestart") > nowdate) swSkip = true;
				}
				// 終了日比較
				if (rsUserJoin.getInt("useend") != 0) {
					if (rsUserJoin.getInt("useend") < nowdate) swSkip = true;
				}
				if (!swSkip) {
					// 既存登録者の排除
					boolean flag = false;
					// Users already in table 2 are skipped, so a user is never listed in both
					// tables.
					for (int i = 0; i < jTable2.getRowCount(); i++) {
						if (rsUserJoin.getInt("id") == tbl2userid.get(i)) {
							flag = true;
							break;
						}
					}
					// SKIPでない時
					if (!flag) {
						tbl3pickupcnt.add(rsUserJoin.getInt("pickupcnt"));
						tbl3userid.add(rsUserJoin.getInt("id"));
						// Route id 0 marks a user not yet stored in any body row.
						tbl3routeid.add(0);
						tbl3name.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
						tbl3kana.add(rsUserJoin.getString("kana1") + rsUserJoin.getString("kana2"));
						tbl3city.add(rsUserJoin.getString("city"));
						tbl3addr.add(rsUserJoin.getString("address"));
						tbl3servtime.add(rsUserJoin.getInt("servtime"));
						// The weekday picks which scheduled time and car columns are kept.
						switch (savweek) {
						case 1:
							tbl3pickuptime.add(rsUserJoin.getInt("suntime"));
							// getCarname reads through the dbCars accessor opened at the start of
							// this method, so it must run while that accessor is open.
							tbl3carname.add(getCarname(rsUserJoin.getInt("suncarid")));
							break;
						case 2:
							tbl3pickuptime.add(rsUserJoin.getInt("montime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("moncarid")));
							break;
						case 3:
							tbl3pickuptime.add(rsUserJoin.getInt("tuetime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("tuecarid")));
							break;
						case 4:
							tbl3pickuptime.add(rsUserJoin.getInt("wedtime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("wedcarid")));
							break;
						case 5:
							tbl3pickuptime.add(rsUserJoin.getInt("thutime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("thucarid")));
							break;
						case 6:
							tbl3pickuptime.add(rsUserJoin.getInt("fritime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("fricarid")));
							break;
						case 7:
							tbl3pickuptime.add(rsUserJoin.getInt("sattime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("satcarid")));
							break;
						}
						// These fields are copied into table 2 when the user is moved there.
						tbl3loadtime.add(rsUserJoin.getInt("loadtime"));
						tbl3meetgetting.add(rsUserJoin.getInt("meetgetting"));
						tbl3sendgetting.add(rsUserJoin.getInt("sendgetting"));
						tbl3level.add(rsUserJoin.getString("levelmark"));
					}
				}
				// 次を読む
				rsUserJoin = dbUserJoin.readNext(programname);
			}
			setTable3();
		} catch (Exception e) {
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUserJoin.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * このメソッドは、未配車者テーブルをクリアーします。
	 */
	private void clrTable3() {
		// Clears all table 3 lists and the visible rows together.
		tbl3pickupcnt.clear();
		tbl3userid.clear();
		tbl3routeid.clear();
		tbl3name.clear();
		tbl3kana.clear();
		tbl3city.clear();
		tbl3addr.clear();
		tbl3pickuptime.clear();
		tbl3loadtime.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3level.clear();
		tbl3servtime.clear();
		tbl3carname.clear();
		rmvTable3();
	}
	
	/**
	 * このメソッドは、未配車者一覧を削除します。
	 */
	private void rmvTable3() {
		for (int i = model3.getRowCount() - 1; i >= 0; i--) model3.removeRow(i);
	}
	
	/**
	 * このメソッドは、未配車者表示処理を行います。
	 */
	private void setTable3() {
		// TABLE REMOVE
		rmvTable3();
		// 一覧表作成
		int ix = tbl3userid.size();
		// One row per unassigned user, starting with the "<" marker pressed to move the user.
		for (int i = 0; i < ix; i++) {
			String wrkname = tbl3name.get(i);
			String wrklevel = tbl3level.get(i);
			String wrkaddr = tbl3addr.get(i);
			String wrkcarname = tbl3carname.get(i);
			int wrkpickupcnt = tbl3pickupcnt.get(i);
			String wrkpickupcntname = "";
			// Trip counts 1, 2 and 3 get their own labels, 8 a blank full-width space and 9 "なし";
			// any other value, such as 0, is an empty cell.
			switch(wrkpickupcnt) {
			case 1:
				wrkpickupcntname = "１便";
				break;
			case 2:
				wrkpickupcntname = "２便";
				break;
			case 3:
				wrkpickupcntname = "３便";
				break;
			case 8:
				wrkpickupcntname = "　";
				break;
			case 9:
				wrkpickupcntname = "なし";
				break;			
			}
			String wrkhm = "";
			// A zero scheduled time is shown as blank.
			if (tbl3pickuptime.get(i) == 0) {
				wrkhm = "";
			} else {
				wrkhm = setTime.minutetotime(tbl3pickuptime.get(i));
			}
			// 乗降
			String wkserv = "";
			// Service time is shown formatted as a time.
			wkserv = setTime.minutetotime(tbl3servtime.get(i));
			// ADD
			model3.addRow(new Object[] { "<", wrkname, wrklevel, wrkaddr, wrkcarname, wrkpickupcntname, wrkhm, wkserv });
		}
		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());
	}
	
	/**
	 * このメソッドは、送り状況表示処理を行います。
	 */
	private void getTable4(int pheadid) {
		// CLEAR
		clrTable4();
		// 送迎ルートボディ読込
		try {
			// Lists the users of one route head, pressed in table 5, in time order.
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			rsRouteJoin = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			// The head is chosen by id only, so the trip can be of any kind.
			sqlQuery += "     headid = " + pheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
			sqlQuery += ",routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";		
			sqlQuery += ",user.id AS userid,user.name1 AS name1,user.name2 AS name2,user.address AS address,user.pickupcnt AS pickupcnt";
			sqlQuery += ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			// Whether the scheduled time column is read depends on the screen's current kind,
			// savkind, not on the pressed trip's own kind.
			if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
				switch (savweek) {
				case 1:
					sqlQuery += ",user.suntime AS pickuptime";
					break;
				case 2:
					sqlQuery += ",user.montime AS pickuptime";
					break;
				case 3:
					sqlQuery += ",user.tuetime AS pickuptime";
					break;
				case 4:
					sqlQuery += ",user.wedtime AS pickuptime";
					break;
				case 5:
					sqlQuery += ",user.thutime AS pickuptime";
					break;
				case 6:
					sqlQuery += ",user.fritime AS pickuptime";
					break;
				case 7:
					sqlQuery += ",user.sattime AS pickuptime";
					break;
				}
			} else {
				sqlQuery += ",0 AS pickuptime";
			}
			sqlQuery += ",cntl.stritem02 AS levelmark";		
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " ORDER BY";
			// Ordered by stop time.
			sqlQuery += " routebody.time";
			// 読込
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			// One entry per body row is added to every tbl4 list.
			while (rsRouteJoin != null) {
				tbl4time.add(rsRouteJoin.getInt("time"));
				tbl4userid.add(rsRouteJoin.getInt("userid"));
				tbl4name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
				tbl4level.add(rsRouteJoin.getString("levelmark"));
				tbl4addr.add(rsRouteJoin.getString("address"));
				tbl4pickup.add(rsRouteJoin.getInt("pickup"));
				tbl4pickuptime.add(rsRouteJoin.getInt("pickuptime"));
				tbl4loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl4meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl4sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				tbl4servtime.add(rsRouteJoin.getInt("servtime"));
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			// Redrawn after all rows are read.
			setTable4();
		} catch (Exception e) {
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRouteJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * このメソッドは、送り状況テーブルをクリアーします。
	 */
	private void clrTable4() {
		tbl4time.clear();
		tbl4userid.clear();
		tbl4name.clear();
		tbl4level.clear();
		tbl4addr.clear();
		tbl4pickup.clear();
		tbl4pickuptime.clear();
		tbl4loadtime.clear();
		tbl4meetgetting.clear();
		tbl4sendgetting.clear();
		tbl4servtime.clear();
		rmvTable4();
	}
	
	/**
	 * このメソッドは、送り状況一覧を削除します。
	 */
	private void rmvTable4() {
		for (int i = model4.getRowCount() - 1; i >= 0; i--) model4.removeRow(i);
	}

	/**
	 * このメソッドは、送り状況表示処理を行います。
	 */
	private void setTable4() {
		// TABLE REMOVE
		rmvTable4();
		// 一覧表作成
		int ix = tbl4time.size();
		for (int i = 0; i < ix; i++) {
			String wrkhm = "";
			// Zero time is shown as blank.
			if (tbl4time.get(i) == 0) wrkhm = "";
			else wrkhm = setTime.minutetotime(tbl4time.get(i));
			String wrkname = tbl4name.get(i);
			String wrklevel = tbl4level.get(i);
			String wrkaddr = tbl4addr.get(i);
			String wrkgetting = "";
			// Boarding minutes follow each row's own trip kind: meetgetting for 11 to 13,
			// sendgetting otherwise.
			if ((tbl4pickup.get(i) == 11) || (tbl4pickup.get(i) == 12) || (tbl4pickup.get(i) == 13)) {
				if (tbl4meetgetting.get(i) != 0) {
					wrkgetting = Integer.toString(tbl4meetgetting.get(i));
				}
			} else {
				if (tbl4sendgetting.get(i) != 0) {
					wrkgetting = Integer.toString(tbl4sendgetting.get(i));
				}
			}
			String wrkpickuptime = "";
			// Pickup rows show the scheduled time; drop-off rows look up the end of the user's
			// pickup trip, which can open a message dialog when none exists.
			if ((tbl4pickup.get(i) == 11) || (tbl4pickup.get(i) == 12) || (tbl4pickup.get(i) == 13)) {
				if (tbl4pickuptime.get(i) != 0) {
					wrkpickuptime = setTime.minutetotime(tbl4pickuptime.get(i));
				}
			} else {
				int arivaltime = getArrivalTime(tbl4userid.get(i), tbl4pickup.get(i));
				wrkpickuptime = setTime.minutetotime(arivaltime);
			}
			// 乗降
			String wrkserv = "";
			wrkserv = setTime.minutetotime(tbl4servtime.get(i));
			// ADD
			model4.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wrkserv, wrkgetting, wrkpickuptime});
		}
		jTable4.setDefaultRenderer(Object.class, new MyRenderer4());
	}

	/**
	 * このメソッドは、便情報表示処理を行います。
	 */
	private void getTable5() {
		// CLEAR TABLE
		clrTable5();
		//条件
		ArrayList<Integer> wk5id = new ArrayList<>();
		// Rows are first collected in local lists, then copied into the tbl5 fields.
		ArrayList<Integer> wk5week = new ArrayList<>();
		ArrayList<Integer> wk5pickup = new ArrayList<>();
		ArrayList<Integer> wk5carid = new ArrayList<>();
		ArrayList<String> wk5carname = new ArrayList<>();
		ArrayList<Integer> wk5cnt = new ArrayList<>();
		ArrayList<Integer> wk5stime = new ArrayList<>();
		ArrayList<Integer> wk5etime = new ArrayList<>();
		// 送迎ルートヘッド読込
		try {
			// Reads every active head of the selected car on this weekday, whatever the kind.
			cnSQLite = new CnSQLite();
			dbRouteHeadJoin = new DbRouteHeadJoin();
			rsRouteHeadJoin = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routehead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND week = " + savweek;
			// Filtered by week and car only; the rows are ordered by kind, so pickup trips come
			// before drop-off trips.
			sqlQuery += " AND carid = " + savcarid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			// ORDER BY keeps the trips in kind order, which is the row order of table 5.
			sqlQuery += " routehead.pickup,cars.no";
			// ルートヘッド読込
			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery, programname);
			// The loop ends when readNext returns null.
			while (rsRouteHeadJoin != null) {
				wk5id.add(rsRouteHeadJoin.getInt("id"));
				wk5week.add(rsRouteHeadJoin.getInt("week"));
				wk5pickup.add(rsRouteHeadJoin.getInt("pickup"));
				wk5carid.add(rsRouteHeadJoin.getInt("carid"));
				wk5carname.add(rsRouteHeadJoin.getString("carname"));
				wk5cnt.add(rsRouteHeadJoin.getInt("cnt"));
				wk5stime.add(rsRouteHeadJoin.getInt("stime"));
				wk5etime.add(rsRouteHeadJoin.getInt("etime"));
				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}
			// ARRAY SET
			for (int i = 0; i < wk5id.size(); i++) {
				// Each list grows by one together, so index i in tbl5id matches table row i.
				tbl5id.add(wk5id.get(i));
				tbl5week.add(wk5week.get(i));
				tbl5pickup.add(wk5pickup.get(i));
				tbl5carid.add(wk5carid.get(i));
				tbl5carname.add(wk5carname.get(i));
				tbl5cnt.add(wk5cnt.get(i));
				tbl5stime.add(wk5stime.get(i));
				tbl5etime.add(wk5etime.get(i));
			}
			setTable5();
		} catch (Exception e) {
			// ERROR処理
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRouteHeadJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * このメソッドは、便テーブルをクリアーします。
	 */
	private void clrTable5() {
		tbl5id.clear();
		tbl5week.clear();
		tbl5pickup.clear();
		tbl5carid.clear();
		tbl5carname.clear();
		tbl5cnt.clear();
		tbl5stime.clear();
		tbl5etime.clear();
		rmvTable5();
	}
	
	/**
	 * このメソッドは、便一覧を削除します。
	 */
	private void rmvTable5() {
		for (int i = model5.getRowCount() - 1; i >= 0; i--) model5.removeRow(i);
	}
	
	/**
	 * このメソッドは、便一覧表示処理を行います。
	 */
	private void setTable5() {
		// TABLE REMOVE
		rmvTable5();
		// 一覧表作成
		int ix = tbl5pickup.size();
		for (int i = 0; i < ix; i++) {
			int wrkpickup = tbl5pickup.get(i);
			String wrkpickupname = "";
			// Kind codes become labels; a code outside the listed ones gets an empty label.
			switch(wrkpickup) {
			case 11:
				wrkpickupname = "迎え-１便";
				break;
			case 12:
				wrkpickupname = "迎え-２便";
				break;
			case 13:
				wrkpickupname = "迎え-３便";
				break;
			case 20:
				// Drop-off labels begin with a full-width space.
				wrkpickupname = "　送り-支援";
				break;
			case 21:
				wrkpickupname = "　送り-１便";
				break;
			case 22:
				wrkpickupname = "　送り-２便";
				break;
			case 23:
				wrkpickupname = "　送り-３便";
				break;
			}
			String wrkcarname = tbl5carname.get(i);
			int wrkcnt = tbl5cnt.get(i);
			// Start and end are shown as clock times, including zero values.
			String wrkshm = setTime.minutetotime(tbl5stime.get(i));
			String wrkehm = setTime.minutetotime(tbl5etime.get(i));
			// ADD
			model5.addRow(new Object[] { wrkpickupname, wrkcarname, wrkcnt, wrkshm, wrkehm });
		}
		jTable5.setDefaultRenderer(Object.class, new MyRenderer5());
	}

	/**
	 * このメソッドは、エラーテーブルを削除します。
	 */
	private void rmvTable6() {
		// Rows are removed from the last down so each index stays valid.
		for (int i = model6.getRowCount() - 1; i >= 0; i--)
		model6.removeRow(i);
	}
	
	/**
	 * このメソッドは、車名を設定します。
	 */
	private String getCarname(int pid) throws SQLException {
		// 条件定義
		String rtnmark = "";
		// 車名取得読込
		sqlQuery = "";
		// Looks up one car's name by id; an id with no car, such as 0, gives an empty string.
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pid;
		// Uses the dbCars accessor and rsCars field already set up by the caller, replacing
		// rsCars.
		rsCars = dbCars.readSequential(sqlQuery, programname);
		// The code treats a null cursor as no matching car.
		if (rsCars != null) rtnmark = rsCars.getString("name");
		// リターン値
		return rtnmark;
	}

	/**
	 * このメソッドは、２ページのデータを上とします。
	 */
	private void dataUp2(int lnkrow) {
		// ROWを設定
		int ix1 = lnkrow;
		// Swaps the pressed row with the one above; the handler has already rejected row 0.
		int ix2 = lnkrow - 1;
		// データ入替
		// 1行目
		int wrk1pickup = tbl2pickup.get(ix1);
		// The values of both rows are read out before any write, so each write uses the original
		// values.
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		// 2行目
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// データ入替
		// 1->2
		tbl2pickup.set(ix1, wrk2pickup);
		// Row ix1 takes the values of the row above.
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 2->1
		tbl2pickup.set(ix2, wrk1pickup);
		// Row ix2 takes the saved values of the pressed row.
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 時間再設定
		int idx1 = 0;
		// Times are recomputed from the trip start for every row, since the order, and with it
		// each transfer, has changed.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// 一覧表示
		setTable2();
	}

	/**
	 * このメソッドは、２ページのデータを下とします。
	 */
	private void dataDown2(int lnkrow) {
		// ROWを設定
		int ix1 = lnkrow;
		// Swaps the pressed row with the one below; the handler has already rejected the last row.
		int ix2 = lnkrow + 1;
		// データ入替
		// 1行目
		int wrk1pickup = tbl2pickup.get(ix1);
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		// 2行目
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// データ入替
		// 1->2
		tbl2pickup.set(ix1, wrk2pickup);
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 2->1
		tbl2pickup.set(ix2, wrk1pickup);
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 時間再設定
		int idx1 = 0;
		// Times are recomputed from the trip start for every row after the swap.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// 一覧表示
		setTable2();
	}
	
	/**
	 * このメソッドは、時間を設定します。
	 */
	private void setTime2 (int lnksix, int lnkeix) {
		// 時間設定
		int wrktime = 0;
		// Fills tbl2time for rows lnksix to lnkeix - 1 and sets tbl2etime. The base is tbl2stime
		// when starting at row 0, otherwise the time of row lnksix - 1.
		int stime = tbl2stime;
		// Starting after row 0 continues from the previous row's time.
		if (lnksix == 0) wrktime = stime;
		else wrktime = tbl2time.get(lnksix - 1);
		// Each row's time is the previous row's time plus the travel time between the two users
		// plus the previous user's boarding minutes.
		for (int i = lnksix; i < lnkeix; i++) {
			if (i == 0) {
				// The first user of a kind-11 trip gets ftime unless the start was set by hand
				// (inpflg 1), then start plus that user's load time; tbl1inpflg must hold an entry
				// at sav1row.
				if (savkind == 11) {
					if (tbl1inpflg.get(sav1row) == 0) wrktime = ftime;
					else wrktime = stime + tbl2loadtime.get(i);
				} else {
					// For other kinds the first user is reached at start plus load time, for
					// example 550 + 10 = 560.
					wrktime += tbl2loadtime.get(i);
				}
				tbl2time.set(i, wrktime);
			} else {
				if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
					// Pickup example: previous 560, transfer 15 and boarding 5 give 580.
					wrktime = wrktime
							+ getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i))
							+ tbl2meetgetting.get(i - 1);
				} else {
					wrktime = wrktime
							+ getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i))
							+ tbl2sendgetting.get(i - 1);
				}
				tbl2time.set(i, wrktime);
			}
		}
		// End = last row time + its load time + its boarding time, for example 580 + 10 + 5 = 595.
		if (lnkeix > 0) {
			if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
				wrktime = wrktime + tbl2loadtime.get(lnkeix - 1) + tbl2meetgetting.get(lnkeix - 1);
			} else {
				wrktime = wrktime + tbl2loadtime.get(lnkeix - 1) +  tbl2sendgetting.get(lnkeix - 1);
			}
			tbl2etime = wrktime;
		} else {
			// An empty route has end 0.
			tbl2etime = 0;
		}
	}
	
	/**
	 * 前の便との間隔チェック
	 */
	private boolean chkBefInterval(int ppickup, int prow, int pstime) {
		// 条件
		boolean rtncode = false;
		// Finds the earlier trip of the same car whose end the new start must follow, and the gap
		// required after it.
		int wkpickup = 0;
		int wkinterval = 0;
		// チェック対象
		switch (ppickup) {
		// Only kinds 13, 22 and 23 are checked: 13 against kind 12 with idle12, 22 against 21 with
		// idle21, and 23 against 22 with idle22.
		case 13:
			wkpickup = 12;
			wkinterval = idle12;
			break;
		case 22:
			wkpickup = 21;
			wkinterval = idle21;
			break;		
		case 23:
			wkpickup = 22;
			wkinterval = idle22;
			break;		
		}
		// The car comes from the table 1 row prow, so prow must index tbl1carid.
		int wkcarid = tbl1carid.get(prow);
		// The actual comparison with the stored trip is done by TimeCalc on its own connection.
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkBefRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid,
					wkinterval, pstime);
			dbRouteHead.closeDB(programname);
			cnSQLite.closeCN();
		} else {
			// Kinds with no earlier trip to check always pass.
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 次の便との間隔チェック
	 */
	private boolean chkAftInterval(int ppickup, int prow, int petime) {
		// 条件定義
		boolean rtncode = false;
		// Finds the later trip of the same car whose start must come after this trip's end, and
		// the gap required.
		int wkpickup = 0;
		int wkinterval = 0;
		// チェック対象
		switch (ppickup) {
		// Checked pairs: 11 before 12 with idle12, 12 before 13 with idle13, 20 before 21 with
		// idle21, 21 before 22 with idle22, 22 before 23 with idle23.
		case 11:
			wkpickup = 12;
			wkinterval = idle12;
			break;
		case 12:
			wkpickup = 13;
			wkinterval = idle13;
			break;
		case 20:
			wkpickup = 21;
			wkinterval = idle21;
			break;		
		case 21:
			wkpickup = 22;
			wkinterval = idle22;
			break;		
		case 22:
			wkpickup = 23;
			wkinterval = idle23;
			break;		
		}
		// The car comes from the table 1 row prow.
		int wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkAftRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid,
					wkinterval, petime);
			dbRouteHead.closeDB(programname);
			cnSQLite.closeCN();
		} else {
			// Kinds 13 and 23, and any other kind with no later trip listed, always pass.
			rtncode = true;
		}
		return rtncode;
	}
	
	/**
	 * ２者間の移動時間を返します。
	 */
	private int getTransfer(int lnkuser1id, int lnkuser2id) {
		// 条件定義
		int rtntime = 0;
		// データ取得
		cnSQLite = new CnSQLite();
		// Opens a connection for each call, so setTime2 makes one database round trip per adjacent
		// pair of users.
		dbTransfer = new DbTransfer();
		// 時間
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		// -1 from the stored lookup means no time is recorded for the pair, and the default
		// movement is used.
		if (dtMoveTime.getSavmove() == -1) rtntime = movement;
		else rtntime = dtMoveTime.getSavmove();
		// CLOSE
		dbTransfer.closeDB(programname);
		cnSQLite.closeCN();
		// リターン
		return rtntime;
	}

	/**
	 * このメソッドは、未配車者にデータを移します。
	 */
	private void dataMove2to3(int lnkrow) {
		// 該当行を削除
		tbl2pickup.remove(lnkrow);
		// Removes the row at the same index from each tbl2 list so the lists stay aligned.
		tbl2userid.remove(lnkrow);
		tbl2routeid.remove(lnkrow);
		tbl2name.remove(lnkrow);
		tbl2kana.remove(lnkrow);
		tbl2city.remove(lnkrow);
		tbl2addr.remove(lnkrow);
		tbl2time.remove(lnkrow);
		tbl2pickupcnt.remove(lnkrow);
		tbl2pickuptime.remove(lnkrow);
		tbl2loadtime.remove(lnkrow);
		tbl2meetgetting.remove(lnkrow);
		tbl2sendgetting.remove(lnkrow);
		tbl2level.remove(lnkrow);
		tbl2servtime.remove(lnkrow);
		// 開始時間再設定
		int wrkuserid = 0;
		// Drop-off trips cannot start before their users have finished the service after their
		// pickup, so the start is recomputed from the users left; pickup kinds keep their start.
		int wrkkind = 0;
		int arrivaltime = 0;
		switch (savkind) {
			case 20:
				// 開始時間設定
				if (servkbn == 1) {
					// In fixed-time mode the fixed start is used and no user is read.
					tbl2stime = time20;
					break;
				}
				// Recomputation uses the remaining users; with none left, the start stays at its
				// previous value, or time20 for kind 20.
				// 支援送りの開始時間
				tbl2stime = time20;
				// The start becomes the latest pickup end plus service time among the remaining
				// users, never earlier than time20. Example: time20 900, arrival 600 and service
				// 360 give 960.
				for (int i=0; i<tbl2userid.size(); ++i) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 0;		// 送り支援
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					// 0 means no pickup route was found for the user, and that user is skipped.
					if (arrivaltime != 0) {
						// 乗降時間を加える
						arrivaltime += tbl2servtime.get(i);
						// 開始時間判定
						if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
						// 設定時間以下になってないかの判定
						if (tbl2stime <= time20) tbl2stime = time20;
					}
				}
				break;
			case 21:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time21;
					break;
				}
				// With one user left the start is that user's value, even when lower; with more
				// users the start is only raised.
				for (int i=0; i<tbl2userid.size(); ++i) {
					// 迎1便の到着時間＋乗降時間
					wrkuserid = tbl2userid.get(i);
					wrkkind = 11;		// 迎1便
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					// Users without a pickup route do not affect the start.
					if (arrivaltime != 0) {
						// 乗降時間を加える
						arrivaltime += tbl2servtime.get(i);
						// 開始時間判定
						if (tbl2userid.size() == 1) tbl2stime = arrivaltime;
						else if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
					}
				}
				break;
			case 22:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time22;
					break;
				}
				// Kind 22 only raises the start, so removing the user who set it leaves the start
				// where it was.
				for (int i=0; i<tbl2userid.size(); ++i) {
					// 迎2便の到着時間＋乗降時間
					wrkuserid = tbl2userid.get(i);
					wrkkind = 12;		// 迎2便
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						// 乗降時間を加える
						arrivaltime += tbl2servtime.get(i);
						// 開始時間判定
		    			if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
					}
				}
				break;
			case 23:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time23;
					break;
				}
				// Kind 23 only raises the start, as for kind 22.
				for (int i=0; i<tbl2userid.size(); ++i) {
					// 迎3便の到着時間＋乗降時間
	    			wrkuserid = tbl2userid.get(i);
	    			wrkkind = 13;		// 迎3便
	    			arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						// 乗降時間を加える
						arrivaltime += tbl2servtime.get(i);
						// 開始時間判定
		    			if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
					}
				}
				break;
		}
		// 時間再設定
		int idx1 = 0;
		// All rows are recomputed from the start; table 3 is then rebuilt so the removed user is
		// listed there again.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// 一覧表示
		setTable2();
		// 未配車者再設定
		getTable3();
	}
	
	/**
	 * このメソッドは、ソート予定にデータを移します。
	 */
	private void dataMove3to2(int lnkrow) {
		// 車輛が選択されているか
		if (savcarid == 0) {
			// A car must be selected, since the route is stored under savcarid.
			String msg = "車輛が選択されていません！！";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// 便数
		if (tbl2pickup.size() == 9) {
			// A route holds at most nine users.
			String msg = "指定は９件までです！！";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// 該当行に追加
		tbl2pickup.add(savkind);
		// The user is appended at the end of the route, with the current kind in tbl2pickup.
		tbl2userid.add(tbl3userid.get(lnkrow));
		tbl2routeid.add(tbl3routeid.get(lnkrow));
		tbl2name.add(tbl3name.get(lnkrow));
		tbl2kana.add(tbl3kana.get(lnkrow));
		tbl2city.add(tbl3city.get(lnkrow));
		tbl2addr.add(tbl3addr.get(lnkrow));
		// The scheduled time is a placeholder; setTime2 below replaces it with the computed time.
		tbl2time.add(tbl3pickuptime.get(lnkrow));
		tbl2pickupcnt.add(tbl3pickupcnt.get(lnkrow));
		tbl2pickuptime.add(tbl3pickuptime.get(lnkrow));
		tbl2loadtime.add(tbl3loadtime.get(lnkrow));
		tbl2meetgetting.add(tbl3meetgetting.get(lnkrow));
		tbl2sendgetting.add(tbl3sendgetting.get(lnkrow));
		tbl2level.add(tbl3level.get(lnkrow));
		tbl2servtime.add(tbl3servtime.get(lnkrow));
		// 開始時間再設定
		int wrkuserid = 0;
		int wrkkind = 0;
		int arrivaltime = 0;
		// For drop-off kinds the start is checked against the added user only: the time the user
		// finishes service after pickup.
		switch (savkind) {
			case 20:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time20;
					break;
				}
				// Kind 20: the first user sets the start, later users only raise it, and the
				// result is never earlier than time20. Example: time20 900, arrival 600 and
				// service 240 give 840, so 900 is used.
				wrkuserid = tbl3userid.get(lnkrow);
				wrkkind = 0;		// 送り支援
				arrivaltime = getArrivalTime(wrkuserid, wrkkind);
				// 0 means no pickup route was found; the start is left unchanged.
				if (arrivaltime != 0) {
					// 乗降時間を加える
					arrivaltime += tbl3servtime.get(lnkrow);
					// 開始時間判定
					if (tbl2userid.size() == 1) tbl2stime = arrivaltime;
					else if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
					// 設定時間以下になってないかの判定
					if (tbl2stime <= time20) tbl2stime = time20;
				}
				break;
			case 21:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time21;
					break;
				}
				// Kind 21: the first user sets the start, later users only raise it.
				wrkuserid = tbl3userid.get(lnkrow);
				wrkkind = 11;		// 迎1便
				arrivaltime = getArrivalTime(wrkuserid, wrkkind);
				// Example: pickup end 570 and service 360 give 930.
				if (arrivaltime != 0) {
					// 乗降時間を加える
					arrivaltime += tbl3servtime.get(lnkrow);
					// 開始時間判定
					if (tbl2userid.size() == 1) tbl2stime = arrivaltime;
					else if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
				}
				break;
			case 22:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time22;
					break;
				}
				// Kinds 22 and 23 only raise the start.
				wrkuserid = tbl3userid.get(lnkrow);
				wrkkind = 12;		// 迎2便
				arrivaltime = getArrivalTime(wrkuserid, wrkkind);
				if (arrivaltime != 0) {
					// 乗降時間を加える
					arrivaltime += tbl3servtime.get(lnkrow);
					// 開始時間判定
	    			if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
				}
				break;
			case 23:
				// 開始時間設定
				if (servkbn == 1) {
					tbl2stime = time23;
					break;
				}
				// Kind 23 follows the same raise-only rule as kind 22.
				wrkuserid = tbl3userid.get(lnkrow);
				wrkkind = 13;		// 迎3便
				arrivaltime = getArrivalTime(wrkuserid, wrkkind);
				if (arrivaltime != 0) {
					// 乗降時間を加える
					arrivaltime += tbl3servtime.get(lnkrow);
					// 開始時間判定
	    			if (arrivaltime > tbl2stime) tbl2stime = arrivaltime;
				}
				break;
		}
		// 時間再設定
		int idx1 = 0;
		// All rows are recomputed from the start, and table 3 is rebuilt without the added user.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// 一覧表示
		setTable2();
		// 未配車者再設定
		getTable3();
	}

	/**
	 * このメソッドは、到着時間を設定します。
	 */
	private int getArrivalTime(int puserid, int pkind) {
		// Returns the end of the pickup trip (kind 11 to 13) on this weekday whose body holds the
		// user, 0 when there is none or the read fails.
		int arrivaltime = 0;
		// 該当便の到着時間を求める
		try {
			// Opens its own connection, so it can be called while other accessors are closed.
			cnSQLite = new CnSQLite();
			dbRoute = new DbRoute();
			rsRoute = null;
			// 該当便の到着時間（迎のみ）
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + puserid;
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// Any pickup kind is searched; only the first matching row is read.
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.pickup AS pickup,routehead.etime AS etime";
			sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			// The code treats a null cursor as no pickup body row for the user.
			rsRoute = dbRoute.readSequential(sqlQuery, programname);
			// The message dialog is shown from here, so each caller that hits a user without
			// pickup data shows one dialog per user.
			if (rsRoute == null) {
				String msg = "迎えのデータがありません！！";
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
				return 0;
			} else {
				// The result is the head's end time, not the user's own stop time.
				arrivaltime = rsRoute.getInt("etime");
			}
		} catch (Exception e) {
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Read and SQL errors are logged and give 0; the finally block still closes the
			// accessors after either return.
			return arrivaltime;
		} finally {
			dbRoute.closeDB(programname);
			cnSQLite.closeCN();
		}
		return arrivaltime;
	}
	
	/**
	 * このメソッドは、ルート更新処理を行います。
	 */
	private boolean routeUpdate() {
		// 戻値
		boolean rtncode = false;
		// 更新日付作成
		Date date = new Date();
		// Timestamp down to milliseconds, stored as adddate and uptdate of every row written in
		// this save.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		// ROUTE登録
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbRouteJoin = new DbRouteJoin();
			dbRouteHead = new DbRouteHead();
			dbRouteBody = new DbRouteBody();
			dbTransfer = new DbTransfer();
			dbCars = new DbCars();
			rsRouteJoin = null;
			rsRouteHead = null;
			rsCars = null;
			// Auto-commit is off so the delete, inserts and time adjustment are committed
			// together.
			cnSQLite.dataAutoCommit(false);
			// 存在する時は削除
			rtncode = deleteBody();
			// Body rows are deleted first, because their delete selects head ids by week, kind and
			// car; after the head is gone that selection would find nothing.
			rtncode = deleteHead();
			// HEAD新規登録
			if (jTable2.getRowCount() != 0) {
				// An empty route inserts no head, so saving an empty table 2 removes the car's
				// route for this kind.
				rtncode = insertHead(nowDate);
				// エラー時
				if (!rtncode) {
					cnSQLite.dataRollback();
					rtncode = false;
					return rtncode;
				}
			}
			// BODY新規登録
			for (int i = 0; i < jTable2.getRowCount(); i++) {
				// insertHead has set savheadid; each table 2 row becomes one body row under it, in
				// route order.
				rtncode = insertBody(savheadid, i, nowDate);
				if (!rtncode) {
					cnSQLite.dataRollback();
					rtncode = false;
					return rtncode;
				}
			}
			// 時間調整
			if (jTable2.getRowCount() != 0) {
				// The adjustment covers all routes of the weekday; fixed or variable mode follows
				// servkbn.
				if (servkbn == 1) {
					rtncode = routeTimeSetFix.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
						dbRouteHead, dbRouteBody, dbTransfer, dbCars, savweek);
					if (!rtncode) lblmsg.setText("時間の調整に失敗しました。");
					else lblmsg.setText("更新しました。");
				} else {
					rtncode = routeTimeSetVar.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
						dbRouteHead, dbRouteBody, dbTransfer, dbCars, savweek);
					if (!rtncode) lblmsg.setText("時間の調整に失敗しました。");
					else lblmsg.setText("更新しました。");
				}
			}
			// COMMIT
			cnSQLite.dataCommit();
			// The commit runs whether or not the adjustment returned true; a false result only
			// changes the message.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// ROLLBACK
			cnSQLite.dataRollback();
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			// Any exception rolls back the whole save and returns false.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			// Accessors and the connection are closed on every path.
			dbCntl.closeDB(programname);
			dbRouteJoin.closeDB(programname);
			dbRouteHead.closeDB(programname);
			dbRouteBody.closeDB(programname);
			dbTransfer.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	
	/**
	 * このメソッドは、ルートHEADを登録します。
	 */
	private boolean insertHead(String lnknow) throws SQLException {
		// 条件定義
		boolean rtncode = false;
		// ROUTEHEAD登録
		dbRouteHead.id = 0;
		dbRouteHead.week = savweek;
		dbRouteHead.pickup = savkind;
		dbRouteHead.carid = savcarid;
		// Route code = car id × 100 + kind, the value getTable3 compares against; car 3 and kind
		// 12 give 312.
		dbRouteHead.code = (savcarid * 100) + savkind;
		// cnt is the number of users in the route.
		dbRouteHead.cnt = jTable2.getRowCount();
		// inpflg records whether the start was set by hand for this car row.
		dbRouteHead.inpflg = tbl1inpflg.get(sav1row);
		// Start and end are the values last computed by setTime2.
		dbRouteHead.stime = tbl2stime;
		dbRouteHead.etime = tbl2etime;
		dbRouteHead.adddate = lnknow;
		dbRouteHead.uptdate = lnknow;
		dbRouteHead.deldate = "";
		// 送迎ルートヘッド追加
		rtncode = dbRouteHead.dataInsert(programname);
		// On a failed insert no id is read and false is returned.
		if (!rtncode) return rtncode;
		// 追加したルートヘッドのID取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl AS routehead";
		sqlQuery += " WHERE";
		// last_insert_rowid() is the SQLite function for the rowid of the last insert on this
		// connection, so this read must use the connection of the insert.
		sqlQuery += " ROWID = last_insert_rowid()";
		rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
		// The new head id is kept in a field for the body inserts that follow.
		savheadid = rsRouteHead.getInt("id");
		return rtncode;
	}
	
	/**
	 * このメソッドは、ルートBODYを登録します。
	 */
	private boolean insertBody(int lnkheadid, int lnkrow, String lnknow) {
		// 条件定義
		boolean rtncode = false;
		// ROUTEBODY登録
		dbRouteBody.id = 0;
		dbRouteBody.headid = lnkheadid;
		dbRouteBody.userid = tbl2userid.get(lnkrow);
		dbRouteBody.time = tbl2time.get(lnkrow);
		if ((savkind == 11) || (savkind == 12) || (savkind == 13)) {
			// On pickup trips ptime is the trip end plus the user's service time, for example 595
			// + 360 = 955; drop-off rows store 0.
			dbRouteBody.ptime = tbl2etime + tbl2servtime.get(lnkrow);
		} else {
			// Drop-off trips leave ptime at 0.
			dbRouteBody.ptime = 0;
		}
		dbRouteBody.adddate = lnknow;
		dbRouteBody.uptdate = lnknow;
		dbRouteBody.deldate = "";
		// 送迎ルートボディ追加
		rtncode = dbRouteBody.dataInsert(programname);
		return rtncode;
	}
	
	/**
	 * このメソッドは、送迎ルートヘッドを削除します。
	 */
	private boolean deleteHead() {
		// 条件定義
		boolean rtncode = false;
		// 送迎ROUTEヘッド削除
		sqlQuery = "";
		// Deletes the head of the selected weekday, kind and car; deleteBody must run first.
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl";
		sqlQuery += " WHERE";
		sqlQuery += "     week = " + savweek;
		sqlQuery += " AND pickup = " + savkind;
		sqlQuery += " AND carid = " + savcarid;
		rtncode = dbRouteHead.dataDelete(sqlQuery, programname);
		return rtncode;
	}
	
	/**
	 * このメソッドは、送迎ルートボディを削除します。
	 */
	private boolean deleteBody() {
		// 条件定義
		boolean rtncode = false;
		// 送迎ROUTEボディ削除
		sqlQuery = "";
		// Deletes the body rows of the selected weekday, kind and car through their head ids.
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += "  SELECT id FROM routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + savweek;
		sqlQuery += "  AND pickup = " + savkind;
		sqlQuery += "  AND carid = " + savcarid;		
		sqlQuery += " )";
		rtncode = dbRouteBody.dataDelete(sqlQuery, programname);
		return rtncode;
	}

	/**
	 * このメソッドは、データ削除処理を行います。
	 */
	private boolean dataDelete() {
		// 戻値
		boolean rtncode = false;
		// 削除処理
		try {
			// Deletes every route of the weekday, body rows first so their head ids can still be
			// selected, in one transaction.
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			dbRouteBody = new DbRouteBody();
			// TRANSACTION
			cnSQLite.dataAutoCommit(false);
			// 送迎ROUTEボディ削除
			sqlQuery = "";
			// All body rows under any head of this weekday.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";		
			sqlQuery += " (";
			sqlQuery += "  SELECT id FROM routeheadtbl WHERE week = " + savweek;
			sqlQuery += " )";
			rtncode = dbRouteBody.dataDelete(sqlQuery, programname);
			// On failure the transaction is rolled back and nothing is deleted.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// 送迎ROUTEヘッド削除
			sqlQuery = "";
			// Then all heads of this weekday.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek;
			rtncode = dbRouteBody.dataDelete(sqlQuery, programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// COMMIT
			cnSQLite.dataCommit();
			// Auto-commit is turned back on only after the commit.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// ROLLBACK
			cnSQLite.dataRollback();
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbRouteHead.closeDB(programname);
			dbRouteBody.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * このメソッドは、再調整処理を行います。
	 */
	private boolean routeResetup() {
		// 戻値
		boolean rtncode = false;
		// ROUTE登録
		try {
			// Runs only the week's time adjustment on stored routes, in one transaction.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbRouteJoin = new DbRouteJoin();
			dbRouteHead = new DbRouteHead();
			dbRouteBody = new DbRouteBody();
			dbTransfer = new DbTransfer();
			dbCars = new DbCars();
			// TRANSACTION
			cnSQLite.dataAutoCommit(false);
			// 時間調整
			if (servkbn == 1) {
				// Fixed or variable adjustment follows servkbn, as in routeUpdate; a false result
				// only changes the message and is still committed.
				rtncode = routeTimeSetFix.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
					dbRouteHead, dbRouteBody, dbTransfer, dbCars, savweek);
				if (!rtncode) lblmsg.setText("時間の調整に失敗しました。");
				else lblmsg.setText("更新しました。");
			} else {
				rtncode = routeTimeSetVar.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
					dbRouteHead, dbRouteBody, dbTransfer, dbCars, savweek);
				if (!rtncode) lblmsg.setText("時間の調整に失敗しました。");
				else lblmsg.setText("更新しました。");
			}
			// COMMIT
			cnSQLite.dataCommit();
			// Auto-commit is turned back on only after the commit.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// ROLLBACK
			cnSQLite.dataRollback();
			// ERROR表示
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbCntl.closeDB(programname);
			dbRouteJoin.closeDB(programname);
			dbRouteHead.closeDB(programname);
			dbRouteBody.closeDB(programname);
			dbTransfer.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	// テーブルレンダー１
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		/**
		 * The car name column is left-aligned and the others centered; even rows are white and odd
		 * rows light gray.
		 */
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字配置
			switch(column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 背景色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// テーブルレンダー２
	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字配置
			switch(column) {
			// Name and address columns are left-aligned; even and odd rows alternate shading as in
			// table 1.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 背景色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// テーブルレンダー３
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字配置
			switch(column) {
			// Name and address columns are left-aligned, others centered, with alternating
			// shading.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 背景色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// テーブルレンダー４
	private static class MyRenderer4 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字配置
			switch(column) {
			// Name and address columns are left-aligned, others centered, with alternating
			// shading.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 背景色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// テーブルレンダー5
	private static class MyRenderer5 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字配置
			switch(column) {
			// The car name column is left-aligned, others centered, with alternating shading.
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 背景色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// テーブルレンダー6
	private static class MyRenderer6 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字色
			switch(column) {
			// Both message columns are drawn in red.
			case 0:
			case 1:
				setForeground(Color.red);
				break;
			default:
				break;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
