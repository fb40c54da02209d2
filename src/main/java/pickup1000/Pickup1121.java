/*
 * Runs a modal Swing dialog that edits one day's transport trips, one car and one trip kind at a
 * time, against SQLite tables of trip heads, trip bodies, users, cars, cancellations and control
 * rows. Choosing a kind reloads the car table. Clicking a car loads that car's trips, its ordered
 * rider list and the lists of unassigned, extra-use and absent users, and setTime3 recomputes each
 * rider's time from the start time, transfer minutes and boarding minutes. Each list is held as
 * parallel ArrayLists indexed by table row, and sav1row, savcarid and savkind carry the current
 * selection. The update button replaces the selected trip's head and body rows in one transaction,
 * adjusts times, then reloads every list and the error table.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupHeadJoin;
import dbaccess.DbPickupJoin;
import dbaccess.DbRoute;
import dbaccess.DbTransfer;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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
import subroutine.PickupDriverSelect;
import subroutine.PickupErrorSet;
import subroutine.PickupEscortSelect;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;
import subroutine.TransferUpdate;

/**
 * Dialog for pickup assignments on one date and pickup kind. It lists every active car with that
 * day's head record, the driver and escort names, the count and the start and end times.
 * <p>
 * Tables: the route table (jTable1), the selected car's trip list (jTable2), the recommended list
 * 推奨一覧 (jTable3) and an error list (jTable7).
 */
public class Pickup1121 extends javax.swing.JDialog {

	/**
	 * Renderer for the car table. The highlighted row is fixed when the renderer is built, so
	 * setTable1 installs a new instance with the current sav1row on every redraw.
	 */
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Row index to paint pink. It is copied from sav1row, which the reload paths set to -1 so
		 * that no row is highlighted.
		 */
		private int savrow = 0;
		private MyRenderer1(int lnkrow) {
			savrow = lnkrow;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Car, driver and escort names sit in columns 0 to 2 and are left-aligned. The count
			// and the two times are centred.
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// The check against -1 keeps row -1 from matching, so a cleared selection gets no highlight.
			// The highlight colour takes precedence over the alternating row stripes.
			if (row == savrow && savrow != -1) {
				setBackground(new Color(255, 220, 220));
			} else {
				if (row % 2 == 0) {
					setBackground(new Color(255, 255, 255));
				} else {
					setBackground(new Color(245, 245, 245));
				}
			}
			// DefaultTableCellRenderer.setBackground also records the colour as the unselected
			// background, so the super call applies the stripe or highlight. Selected cells still
			// take the table's selection colour.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Renderer for the per-car trip table. It has no highlighted row and only stripes and aligns
	 * the cells.
	 */
	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Trip label, driver and escort in columns 0 to 2 are left-aligned, matching the car
			// table's layout.
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			if (row % 2 == 0)
				setBackground(new Color(255, 255, 255));
			else
				setBackground(new Color(245, 245, 245));
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Renderer for the rider list of the selected trip. The user name (column 1) and the address
	 * (column 3) are left-aligned, and every other column, including the time and the move arrows,
	 * is centred.
	 */
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			if (row % 2 == 0)
				setBackground(new Color(255, 255, 255));
			else
				setBackground(new Color(245, 245, 245));
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	//***********************************************************************************************************************************
	//セルレンダラー(行ごとに色を変える、利用者名・住所は左寄せ／それ以外は中央ぞろえ)テーブル４
	//***********************************************************************************************************************************
	private static class MyRenderer4 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// 列ごとに配置を変える
			switch (column) {
			case 1:
			case 3:
				// 利用者名・住所
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// カラーセットで行ごとに色を変える
			if (row % 2 == 0) {
				// 偶数行の背景色をセット
				setBackground(new Color(255, 255, 255));
			} else {
				// 奇数行の背景色をセット
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Renderer for the extra-use list. Its columns are name, care level, address and service time,
	 * so the name (0) and the address (2) are left-aligned.
	 */
	private static class MyRenderer5 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0: //氏名
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) { //偶数行と奇数行で背景色を変える
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Renderer for the absence list. Its column order is the same as the extra-use list, so name
	 * and address are left-aligned.
	 */
	private static class MyRenderer6 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0: //氏名
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) { //偶数行と奇数行で背景色を変える
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// Shows the first two columns of the error table in red
	private static class MyRenderer7 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Both error columns are drawn in red. The colour is set before the superclass call,
			// which builds the returned component.
			// Only the foreground is set, and only for columns 0 and 1. A single renderer instance
			// is reused across cells, so red can carry over into other columns unless they use a
			// different renderer.
			switch (column) {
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

	private static final long serialVersionUID = 1L;
	/**
	 * Program name kept as a constant. The database and log calls below pass their own literal
	 * string instead of reading this field.
	 */
	private final String programname = "Pickup1120";

	public static JFrame frame = null;

	/**
	 * Owner handed to every child dialog opened here (time picker, staff pickers, inquiry).
	 * Nothing in this class assigns it.
	 */
	private JDialog jDialog = null;

	private JPanel jPanel = null;

	// sql文字列
	private String sqlQuery = "";

	// 終了ボタン
	private JButton btnend = null;
	// 更新ボタン
	private JButton btnupt = null;
	// 取消ボタン
	private JButton btncan = null;
	// PT削除ボタン
	private JButton btndel = null;
	/**
	 * Opens the read-only inquiry dialog for the same date.
	 */
	private JButton btndsp = null;
	// 複写ボタン
	private JButton btncopy = null;

	/**
	 * Makes the trip-kind toggle buttons mutually exclusive, so exactly one kind is shown at a
	 * time.
	 */
	private ButtonGroup grppickup = null;

	/**
	 * Set by getTable3 to "add" when the selected car and kind has no body rows and to "mdy" once
	 * at least one row is read. The update button reads it to confirm deleting a trip left with no
	 * riders.
	 */
	private String datamode = "";

	// 送迎表
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column titles of the car table. Only columns 1 and 2 (driver and escort) are reported as
	 * editable, and those open the staff pickers.
	 */
	private String cname1[] = { "車輌", "運転", "添乗", "人数", "出発", "到着" };
	private String rowData1[][] = { { "", "", "", "", "", "" } };
	/**
	 * The tbl1 lists are parallel: index i of each one describes row i of jTable1. getTable1 fills
	 * them together, one entry per active car, and clrTable1 empties them together, so they must
	 * always keep equal sizes.
	 */
	private ArrayList<String> tbl1carname = new ArrayList<>();
	// 運転者名
	private ArrayList<String> tbl1drivername = new ArrayList<>();
	// 添乗者名
	private ArrayList<String> tbl1escortname = new ArrayList<>();
	/**
	 * Rider count from the trip head. It is 0 for a car without a head row, and setTable1 then
	 * shows the cell blank.
	 */
	private ArrayList<Integer> tbl1cnt = new ArrayList<>();
	// 開始時刻
	private ArrayList<Integer> tbl1stime = new ArrayList<>();
	// 終了時刻
	private ArrayList<Integer> tbl1etime = new ArrayList<>();
	// 車輌コード
	private ArrayList<Integer> tbl1carid = new ArrayList<>();
	// グループ１
	private ArrayList<Integer> tbl1workgroup1 = new ArrayList<>();
	/**
	 * Work groups 2 to 4 of the car's kind, passed with groups 1 and 5 to the driver picker.
	 */
	private ArrayList<Integer> tbl1workgroup2 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup3 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup4 = new ArrayList<>();
	// グループ５
	private ArrayList<Integer> tbl1workgroup5 = new ArrayList<>();
	// 運転者コード
	private ArrayList<Integer> tbl1driverid = new ArrayList<>();
	// 添乗者コード
	private ArrayList<Integer> tbl1escortid = new ArrayList<>();
	/**
	 * Escort flag of the car's kind from the control table. The escort column opens its picker
	 * only when this is 1. A car whose kind has no control row reads 0 through the LEFT JOIN, so
	 * its escort cannot be chosen.
	 */
	private ArrayList<Integer> tbl1escort = new ArrayList<>();
	// 入力フラグ
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();

	/**
	 * Per-car trip table. It holds one row for each kind code in savpickup, whether or not the car
	 * has a head for that kind.
	 */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String cname2[] = { "便", "運転", "添乗", "人数", "出発", "到着" };
	private String rowData2[][] = { { "", "", "", "", "", "" } };
	/**
	 * One key per jTable2 row, read by row index when a trip row is clicked. Its size is used as the
	 * upper bound when times are recomputed after the fixed-time box is cleared.
	 */
	private ArrayList<Integer> tbl2pickup = new ArrayList<>();
	// 運転手
	private ArrayList<String> tbl2drivername = new ArrayList<>();
	// 添乗員
	private ArrayList<String> tbl2escortname = new ArrayList<>();
	/**
	 * Rider count of each trip, 0 when the trip has no head row. getTable2 uses the 0 to decide
	 * whether a trip inherits the staff of the trip above it.
	 */
	private ArrayList<Integer> tbl2cnt = new ArrayList<>();
	// 開始
	private ArrayList<Integer> tbl2stime = new ArrayList<>();
	// 終了
	private ArrayList<Integer> tbl2etime = new ArrayList<>();
	// 運転手ID
	private ArrayList<Integer> tbl2driverid = new ArrayList<>();
	// 添乗員ID
	private ArrayList<Integer> tbl2escortid = new ArrayList<>();

	// 推奨一覧
	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String cname3[] = { "時間", "利用者", "介護", "住所", "利用", "乗降", "時間", "上", "下", "移動" };
	private String rowData3[][] = { { "", "", "", "", "", "", "", "", "", "" } };
								// 0:推奨時間
								// 1:氏名
								// 2:要介護区分
								// 3:住所
								// 4:利用時間
								// 5:乗車時間
								// 6:迎え時間（送りは到着時間）
								// 7:上に移動
								// 8:下に移動
								// 9:削除又は移動ボタン
	// 出発時間
	private int tbl3stime = 0;
	// 終了予想時刻
	private int tbl3etime = 0;
	// 予想時刻
	private ArrayList<Integer> tbl3time = new ArrayList<>();
	// 利用者名
	private ArrayList<String> tbl3username = new ArrayList<>();
	// 利用者カナ
	private ArrayList<String> tbl3userkana = new ArrayList<>();
	// 要介護
	private ArrayList<String> tbl3level = new ArrayList<>();
	// 市
	private ArrayList<String> tbl3usercity = new ArrayList<>();
	// 住所
	private ArrayList<String> tbl3useraddr = new ArrayList<>();
	// サービス時間
	private ArrayList<Integer> tbl3servtime = new ArrayList<>();
	/**
	 * Pickup count code of each rider (1 to 3, 8 or 9, as labelled in setTable4). It is carried
	 * along when rows move but not used for times.
	 */
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<>();
	// 迎時間
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<>();
	// 乗込時間
	private ArrayList<Integer> tbl3loadtime = new ArrayList<>();
	// 迎時乗降
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
	// 送時乗降
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
	// 車名
	private ArrayList<String> tbl3carname = new ArrayList<>();
	// 利用者ID
	/**
	 * Must hold one id per jTable3 row in row order.
	 */
	private ArrayList<Integer> tbl3userid = new ArrayList<>();

	//  未乗車利用者　　　　　　　　※指定した日付・曜日に対して未乗車の利用者
	private JTable jTable4 = null;
	/**
	 * Scroll pane for the list of users not yet on any trip of the current direction.
	 */
	private JScrollPane jScrollPane4 = null;
	// テーブルモデル
	private DefaultTableModel model4;
	/**
	 * Column 0 carries the "<" button. Clicking it moves that user into the selected car's rider
	 * list.
	 */
	private String cname4[] = { "移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用" };
	private String rowData4[][] = { { "", "", "", "", "", "", "", "" } };
								// 0:移動ボタン
								// 1:氏名
								// 2:要介護区分
								// 3:住所
								// 4:車輌名
								// 5:便番号
								// 6:時間
								// 7:利用時間
	// 利用者名
	private ArrayList<String> tbl4username = new ArrayList<>();
	// 利用者フリガナ
	private ArrayList<String> tbl4userkana = new ArrayList<>();
	// レベル
	private ArrayList<String> tbl4level = new ArrayList<>();
	// 市区町村名
	private ArrayList<String> tbl4usercity = new ArrayList<>();
	// 住所
	private ArrayList<String> tbl4useraddr = new ArrayList<>();
	// サービス時間
	private ArrayList<Integer> tbl4servtime = new ArrayList<>();
	/**
	 * Pickup count code of each unassigned user, turned into a trip label by setTable4.
	 */
	private ArrayList<Integer> tbl4pickupcnt = new ArrayList<>();
	// 便時間
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<>();
	// 積込時間
	private ArrayList<Integer> tbl4loadtime = new ArrayList<>();
	/**
	 * Boarding minutes used for pickup kinds (11 to 13). They are copied into the rider list when
	 * the user is moved over.
	 */
	private ArrayList<Integer> tbl4meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl4sendgetting = new ArrayList<>();
	// 車両名
	private ArrayList<String> tbl4carname = new ArrayList<>();
	// 利用者id
	private ArrayList<Integer> tbl4userid = new ArrayList<>();

	//  キャンセルテーブル登録利用者　※指定した日付の臨時利用・振替先の利用者
	private JTable jTable5 = null;
	/**
	 * Scroll pane for users on extra use that day, from cancellation kinds 1 and 2 (the latter by
	 * their target date).
	 */
	private JScrollPane jScrollPane5 = null;
	// テーブルモデル
	private DefaultTableModel model5;
	/**
	 * Display-only columns. Nothing here is wired to an action.
	 */
	private String cname5[] = { "利用者", "介護", "住所", "利用" };
	private String rowData5[][] = { { "", "", "", "" } };
								// 0:氏名
								// 1:要介護区分
								// 2:住所
								// 3:利用時間
	// 利用者id
	private ArrayList<Integer> tbl5userid = new ArrayList<>();
	// 利用者名
	private ArrayList<String> tbl5username = new ArrayList<>();
	// 利用者フリガナ
	private ArrayList<String> tbl5userkana = new ArrayList<>();
	// 市区町村名
	private ArrayList<String> tbl5usercity = new ArrayList<>();
	// 住所
	private ArrayList<String> tbl5useraddr = new ArrayList<>();
	// レベル
	private ArrayList<String> tbl5level = new ArrayList<>();
	// サービス時間
	private ArrayList<Integer> tbl5servtime = new ArrayList<>();

	/**
	 * Table of users absent that day, from cancellation kind 2 (by the date moved from) and kind
	 * 3.
	 */
	private JTable jTable6 = null;
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	/**
	 * Four column titles. The placeholder row is removed by rmvTable6 before any data is shown.
	 */
	private String cname6[] = { "利用者", "介護", "住所", "利用" };
	private String rowData6[][] = { { "", "", "", "", "" } };
								// 0:氏名
								// 1:要介護区分
								// 2:住所
								// 3:利用時間
	// ＩＤ
	private ArrayList<Integer> tbl6userid = new ArrayList<>();
	// 氏名
	private ArrayList<String> tbl6username = new ArrayList<>();
	// カナ
	private ArrayList<String> tbl6userkana = new ArrayList<>();
	// 市
	private ArrayList<String> tbl6usercity = new ArrayList<>();
	// 住所
	private ArrayList<String> tbl6useraddr = new ArrayList<>();
	// 介護度
	private ArrayList<String> tbl6level = new ArrayList<>();
	// サービス時間
	private ArrayList<Integer> tbl6servtime = new ArrayList<>();

	// エラー表示
	private JTable jTable7 = null;
	/**
	 * Scroll pane for the error list produced by PickupErrorSet.
	 */
	private JScrollPane jScrollPane7 = null;
	private DefaultTableModel model7;
	/**
	 * Two columns, filled from each error string split at its commas.
	 */
	private String cname7[] = { "内容", "詳細" };
	private String rowData7[][] = { { "", "" } };
								// 0:内容
								// 1:詳細
	// 編集対象となる項目の行
	private int rowNo;
	// 編集対象となる項目の列
	private int colNo;

	// 実施日付
	private JTextField txtdate = null;
	// 出発地点の時間
	private JTextField txtstime = null;
	// 帰宅地点の時間
	private JTextField txtetime = null;

	/**
	 * Fixed-start-time box. When ticked, the start time is taken from txtstime instead of being
	 * computed, and tbl1inpflg records the choice for the row.
	 */
	private JCheckBox chkinpflg = null;

	/**
	 * One toggle per trip kind, sized from savname in setItem.
	 */
	private JToggleButton tglpickup[] = null;

	/**
	 * Static captions beside the start and end time boxes and above the extra-use and absence
	 * lists.
	 */
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lbladd = null;
	private JLabel lblcan = null;
	// メッセージ
	private JLabel lblmsg = null;

	// 処理日付
	/**
	 * savdate holds the date passed in by the caller. Every reload and error check uses it.
	 * Dates are compared as plain integers in the SQL, so they must sort in date order.
	 */
	private int savdate = 0;
	// 処理曜日
	private int savweek = 0;
	/**
	 * Formatted date with weekday from SetDate, shown in txtdate.
	 */
	private String fmtdate = "";

	// 選択中の便の種別
	private int savkind = 0;
	// 選択行
	private int sav1row = 0;
	/**
	 * Button labels for the trip kinds. savpickup holds the matching kind code at the same index,
	 * so index i of one describes index i of the other.
	 */
	private ArrayList<String> savname = new ArrayList<>();
	/**
	 * Trip kind codes in display order. getTable2 builds one trip row per entry, and a toggle
	 * press sets savkind from it.
	 */
	private ArrayList<Integer> savpickup = new ArrayList<>();

	// サービス区分
	private int servkbn = 0;
	// 既定の移動時間
	private int movement = 0;

	// 迎えの先頭予想時刻
	private int ftime = 0;
	/**
	 * Default start times per trip kind, in minutes after midnight. Each idle value is the gap
	 * added after the previous trip of the same car ends, for example idle12 after kind 11.
	 */
	private int time11 = 0;
	private int time12 = 0;
	/**
	 * Gap after kind 11 ends before kind 12 starts. It is used both by beginTimeSet and by the
	 * interval checks.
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

	// 車輌コード
	private int savcarid = 0;
	// 開始時刻
	private int savstime = 0;
	// 終了時刻
	private int savetime = 0;
	/**
	 * Id of the head row deleted by updatePickupHead. updatePickupBody deletes the body rows that
	 * pointed at it.
	 */
	private int savdelheadid = 0;
	/**
	 * Id of the head row just inserted, used as headid for the new body rows.
	 */
	private int savaddheadid = 0;

	/**
	 * Popup items for one trip's riders. viewPickup replaces the popup on each click.
	 */
	private JMenuItem viewitem[] = null;
	/**
	 * Popup shown next to a clicked trip row, listing that trip's riders with time, name and
	 * address.
	 */
	private JPopupMenu popup = null;

	// コネクション
	private CnSQLite cnSQLite;
	/**
	 * Database helpers. Each method that reads creates its own set together with a fresh CnSQLite
	 * and closes them in its finally block.
	 */
	private DbCntl dbCntl;
	private DbCars dbCars;
	private DbCarsJoin dbCarsJoin;
	private DbPickupHeadJoin dbPickupHeadJoin;
	private DbPickupJoin dbPickupJoin;
	// 運行ヘッド
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbPickup dbPickup;
	private DbCancelJoin dbCancelJoin;
	// 利用者マスター
	private DbUser dbUser;
	private DbTransfer dbTransfer;
	private DbRoute dbRoute;

	/**
	 * Result sets used as cursors. A null value means the helper found no row, or no further row.
	 */
	private ResultSet rsCars;
	private ResultSet rsCarsJoin;
	private ResultSet rsPickupHeadJoin;
	private ResultSet rsPickupJoin;
	// 運行ヘッド
	private ResultSet rsPickupHead;
	private ResultSet rsPickup;
	// キャンセル
	private ResultSet rsCancelJoin;
	// 利用者マスター
	private ResultSet rsUser;

	//モジュールの共用
	// ログ関係
	private LogWrite logWrite = new LogWrite();
	/**
	 * Builds the day's trips from the stored routes. The copy button calls it.
	 */
	private Pickup1122 pickup1122 = new Pickup1122();
	/**
	 * Produces the "content,detail" strings shown in the error table.
	 */
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();
	private SetDate setDate = new SetDate();
	/**
	 * Time adjustment used after an update when servkbn is 1.
	 */
	private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();
	/**
	 * Time adjustment used after an update for any other servkbn.
	 */
	private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();
	/**
	 * Stores the transfer minutes between two consecutive riders when a rider's time is edited by
	 * hand.
	 */
	private TransferUpdate transferUpdate = new TransferUpdate();
	/**
	 * Interval checks between consecutive trips and lookup of stored transfer minutes between
	 * users.
	 */
	private TimeCalc timeCalc = new TimeCalc();

	// 時間
	private SetTime setTime = new SetTime();

	/**
	 * Two-digit zero-padded format for hours and minutes.
	 * Formats numbers to at least two digits, so 5 becomes "05" and 12 stays "12".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	/**
	 * lnkdate is the processing date, compared as a number in the SQL, and model is the modal flag
	 * handed to JDialog.
	 */
	public Pickup1121(JDialog d, String title, boolean model, int lnkdate) {

		super(d, title, model);

		savdate = lnkdate;

		// Dialog size depends on the OS prefix in CommonArea.osName. Any other prefix keeps the
		// default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(1740, 910);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(1730, 900);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(1730, 910);
		}

		this.setLocationRelativeTo(null);

		this.setTitle("送迎表入力(Pickup1121)");
		// The panel uses absolute positions. setItem adds every component to it and loads the
		// data.
		this.add(getJPanel(), null);

		// setItem must finish before setVisible, because for a modal dialog setVisible(true)
		// blocks until the dialog is hidden.
		setItem();

		this.setVisible(true);
	}

	/**
	 * Lazily creates the root panel with a null layout, so every child must set its own bounds.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(141, 770));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * The return button only hides the dialog, which ends the modal wait in the caller. Unsaved
	 * edits are dropped.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1630, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btnend.setFocusable(false);
			// Hiding rather than disposing keeps the instance, but each new Pickup1121 builds its
			// own.
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * The update button saves the selected car's current trip, then reloads every list from the
	 * database.
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(1120, 50, 79, 30);
			btnupt.setText("更新");
			btnupt.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					lblmsg.setText("");
					// When the trip has no stored rows ("add") and the rider list is empty, saving
					// would only delete the head. The user must confirm, and any answer other than
					// yes aborts.
					if (datamode.equals("add") && tbl3userid.size() == 0) {
						String msg = "送迎の利用者が登録されていません。" + CommonArea.crlf + "指定の車輌の便データを削除しますか。";
						int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
						if (rtn != JOptionPane.YES_OPTION) {
							return;
						}
					}
					// The reload runs only when the whole save succeeded. On failure the edited
					// lists stay on screen with pickupUpdate's message.
					if (pickupUpdate()) {
						clrTable1();
						clrTable2();
						clrTable3();
						clrTable4();
						clrTable5();
						clrTable6();
						rmvTable7();

						// sav1row -1 clears the car highlight, and savcarid 0 marks that no car is
						// selected, so the next click starts fresh.
						sav1row = -1;
						savcarid = 0;

						getTable1();
						getTable4();

						// Each error string must contain at least one comma. Parts after the
						// second comma are dropped, so "A,B,C" shows A and B.
						String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
						for (int i = 0; i < errdetail.length; i++) {
							// The renderer is installed inside the loop, so it is set only when at
							// least one error exists.
							String[] errmsg = errdetail[i].split(",");
							model7.addRow(
									new Object[] { errmsg[0], errmsg[1] });
							jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
						}

						// Fixed-time editing stays off until another car is clicked and
						// getHeadExists turns the box on again.
						txtstime.setFocusable(false);
						chkinpflg.setSelected(false);
						chkinpflg.setEnabled(false);

						btnend.setEnabled(true);
						btnupt.setEnabled(false);
						btncan.setEnabled(false);
						btndel.setEnabled(true);

						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * The cancel button discards unsaved edits by reloading every list from the database. Nothing
	 * is written.
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(1200, 50, 79, 30);
			btncan.setText("取消");
			btncan.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btncan.setForeground(new java.awt.Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The same reload sequence as after a save: clear all lists, reset the
					// selection, rebuild the car and unassigned lists, then the errors.
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					clrTable6();
					rmvTable7();

					sav1row = -1;
					savcarid = 0;

					getTable1();
					getTable4();

					String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
					for (int i = 0; i < errdetail.length; i++) {
						String[] errmsg = errdetail[i].split(",");
						model7.addRow(
								new Object[] { errmsg[0], errmsg[1] });
						jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
					}

					btnend.setEnabled(true);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					btndel.setEnabled(true);

					lblmsg.setText("取消しました。");
				}
			});
		}
		return btncan;
	}

	/**
	 * The delete button removes every trip of the date, all cars and all kinds, after
	 * confirmation.
	 */
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20, 830, 79, 30);
			btndel.setText("削除");
			btndel.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btndel.setBackground(new java.awt.Color(255, 0, 0));
			btndel.setForeground(new java.awt.Color(255, 255, 255));
			btndel.setFocusable(false);
			btndel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					lblmsg.setText("");

					String msg = "設定日付の送迎データを削除します。";
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					if (rtn != JOptionPane.YES_OPTION) {
						return;
					}
					// dataDelete runs its own transaction. The lists are rebuilt only when it
					// reports success.
					if (dataDelete()) {
						clrTable1();
						clrTable2();
						clrTable3();
						clrTable4();
						clrTable5();
						clrTable6();
						rmvTable7();

						// Only the highlight is reset on this path. savcarid keeps its value.
						sav1row = -1;

						getTable1();
						getTable4();

						String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
						for (int i = 0; i < errdetail.length; i++) {
							String[] errmsg = errdetail[i].split(",");
							model7.addRow(
									new Object[] { errmsg[0], errmsg[1] });
							jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
						}

						btnend.setEnabled(true);
						btnupt.setEnabled(false);
						btncan.setEnabled(false);
						btndel.setEnabled(true);

						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btndel;
	}

	/**
	 * The inquiry button opens Pickup1210 for the same date. Because it is modal, this handler
	 * waits until that dialog closes.
	 */
	private JButton getBtndsp() {
		if (btndsp == null) {
			btndsp = new JButton();
			btndsp.setBounds(200, 830, 79, 30);
			btndsp.setText("照会");
			btndsp.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btndsp.setFocusable(false);
			btndsp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					lblmsg.setText("");

					new Pickup1210(jDialog, "送迎内容照会(Pickup1210)", true, savdate);
				}
			});
		}
		return btndsp;
	}

	/*******************************************************************************/
	/*		複写ボタン                                                             */
	/*******************************************************************************/
	private JButton getBtncopy() {
	    // The route copy button creates the day's trips from the stored routes, but only for a
	    // date with no trips yet.
	    if (btncopy == null) {
			btncopy = new JButton();
			btncopy.setBounds(new Rectangle(490, 50, 80, 30));
			btncopy.setText("ﾙｰﾄ複写");
			btncopy.setFocusable(false);
			btncopy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String msg = "";
					//***********************************************************
					//	既に送迎データが存在する場合、エラーとする
					//***********************************************************
					if (existsPickup(savdate) == true) {
						msg = "送迎データ作成済みです。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					//***********************************************************
					//	「はい」が選択されると処理実行
					//***********************************************************
					msg = "送迎ルートから送迎表を作成しますか。";
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					if (rtn != JOptionPane.YES_OPTION) {
						return;
					}

					//***********************************************************
					//	送迎データを作成する
					//***********************************************************
					boolean rtncode = pickup1122.init(savdate);
					if (rtncode != true) {
						msg = "データの作成に失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						return;
					}

					//***********************************************************
					//	転写された送迎表を表示させる
					//***********************************************************
					sav1row = -1;
					savcarid = 0;
					getTable1();
					getTable4();
					
					// The error table is emptied first because the copy path does not call the clr
					// methods that other reloads use.
					rmvTable7();
					String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
					for(int i=0; i<errdetail.length; i++) {
						String[] errmsg = errdetail[i].split(",");
						model7.addRow(new Object[]{errmsg[0],errmsg[1]});
						jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
					}
					
					btnend.setEnabled(true);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					btndel.setEnabled(true);
				}
			});
	    }
		return btncopy;
	}

	/*******************************************************************************/
	/*		送迎表                                                           */
	/*******************************************************************************/
	private JScrollPane getJScrollPane1() {
		// ScrollPaneConstants 20 and 31 mean a vertical scrollbar as needed and never a horizontal
		// one. The same pair is used for every table.
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(new Rectangle(20, 90, 450, 250));
			jScrollPane1.setViewportView(getJTable1());
			// Replaces the header viewport so that only the header row is 25 pixels high.
			jScrollPane1.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 25;
					return d;
				}
			});
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Columns 1 and 2 report editable, but the staff are changed through the pickers
			// opened by the mouse handler below.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
				    switch (column) {
				    case 1: return true;	//  運　転　者
				    case 2: return true;	//  添　乗　者
				    default: return false;
				    }
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);			//		TableHeaderのサイズを変更禁止にする
			jHeader.setReorderingAllowed(false);		//		TableHeaderのカラムの移動を禁止にする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Single selection only. The handlers read one row and column and then clear the
			// selection.
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth( 90);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 90);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth( 50);

			// Handles a press on the car table. Which column was hit decides between selecting the
			// car and choosing its driver or escort.
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if (rowNo == -1) return;
					if (colNo == -1) return;
					// A press on the car name, count or either time selects the car and loads its
					// data.
					if (colNo == 0 || colNo == 3 || colNo == 4 || colNo == 5) {
						// sav1row is set before setBeginTime because getHeadExists reads tbl1stime
						// and tbl1inpflg at that row.
						sav1row = rowNo;
						int wrkcarid = tbl1carid.get(rowNo);
						setBeginTime(wrkcarid);
						savcarid = tbl1carid.get(rowNo);
						savstime = tbl1stime.get(rowNo);
						savetime = tbl1etime.get(rowNo);
						// getTable3 runs before getTable4, because getTable4 skips users already
						// in tbl3userid. When the trip has body rows, getTable3 replaces the
						// tbl3stime and tbl3etime set by setBeginTime with the head's values.
						getTable3(savdate,savkind,savcarid,savstime,savetime);
						getTable4();
						// getTable2 runs after the rider list and overwrites this car row's driver
						// and escort with the staff of the current trip, or inherits them (see
						// getTable2). setTable1 then redraws with the new highlight.
						getTable2(savdate,savcarid,rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
						setTable1();
					}
					if (colNo == 1) {
						//  運転者の選択
						if (rowNo == sav1row && jTable3.getRowCount() != 0) {
							int posx = e.getX();
							int posy = e.getY();
							// Converts the click inside the table into a screen position so the
							// picker opens near the cell.
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							new PickupDriverSelect(
									jDialog,"運転者検索",true,rowNo,
									tbl1driverid,tbl1escortid,
									tbl1workgroup1.get(rowNo),tbl1workgroup2.get(rowNo),tbl1workgroup3.get(rowNo),tbl1workgroup4.get(rowNo),tbl1workgroup5.get(rowNo),
									absposx,absposy);
							// The pickers report through static fields. swin is true only when the
							// user confirmed a choice.
							if (PickupDriverSelect.swin == true) {
								int wrkid = PickupDriverSelect.savid;
								String wrkname = PickupDriverSelect.savname;
								// An id of 0 means the staff was cleared, so the name is blanked
								// to match.
								if (wrkid == 0) wrkname = "";
								tbl1driverid.set(rowNo,wrkid);
								tbl1drivername.set(rowNo,wrkname);
								setTable1();
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					if (colNo == 2) {
						//  添乗者の選択
						if (rowNo != sav1row) {
							jTable1.clearSelection();
							return;
						}
						// Only cars whose kind allows an escort (flag 1) open the escort picker.
						if (tbl1escort.get(rowNo) != 1) {
							jTable1.clearSelection();
							return;
						}
						// As with the driver, an empty rider list leaves the escort unchanged.
						if (jTable3.getRowCount() != 0) {
							int posx = e.getX();
							int posy = e.getY();
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							new PickupEscortSelect(
									jDialog,"添乗者検索",true,rowNo,
									tbl1driverid,tbl1escortid,absposx,absposy);
							if (PickupEscortSelect.swin == true) {
								int wrkid = PickupEscortSelect.savid;
								String wrkname = PickupEscortSelect.savname;
								if (wrkid == 0) wrkname = "";
								tbl1escortid.set(rowNo,wrkid);
								tbl1escortname.set(rowNo,wrkname);
								setTable1();
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					// Clearing the selection lets the same cell be pressed again and keeps jTable1
					// from showing a selection. The pink highlight comes from the renderer
					// instead.
					jTable1.clearSelection();
				}
				// Also clears on release, since the press handler may return early before its own
				// clear.
				public void mouseReleased(java.awt.event.MouseEvent e) {
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	
	/*******************************************************************************/
	/*		利用者表                                                        */
	/*******************************************************************************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			jScrollPane2.setBounds(new Rectangle(50, 375, 420, 200));
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 25;		//	ヘッダー行だけの高さを変える
					return d;
				}
			});
		}
		return jScrollPane2;
	}
	/**
	 * Builds the read-only trip table. A press shows a popup with the riders of the clicked trip.
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
				    return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);			//		TableHeaderのサイズを変更禁止にする
			jHeader.setReorderingAllowed(false);		//		TableHeaderのカラムの移動を禁止にする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth( 90);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth( 90);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth( 40);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth( 50);

			// A press on any cell lists that trip's riders. It uses savcarid, so it reflects the
			// car selected in table 1.
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					rowNo = jTable2.getSelectedRow();
					colNo = jTable2.getSelectedColumn();
					if (rowNo == -1) return;
					if (colNo == -1) return;
					// tbl2pickup holds one kind code per row, in the same order as model2, so the
					// row index maps straight to the kind.
					int wrkpickup = tbl2pickup.get(rowNo);
					viewPickup(savdate, savcarid, wrkpickup);
					// The popup opens slightly below and to the right of the cursor. viewPickup
					// builds a fresh popup before it is shown.
					int posx = e.getX() + 10;
					int posy = e.getY() + 20;
					popup.show(e.getComponent(),posx, posy);
				}
			});
		}

		return jTable2;
	}
	
	/*******************************************************************************/
	/*		車輌表                                                              */
	/*******************************************************************************/
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane(20,31);
			jScrollPane3.setBounds(new Rectangle(490, 115, 610, 225));
			jScrollPane3.setViewportView(getJTable3());
			jScrollPane3.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 25;		//	ヘッダー行だけの高さを変える
					return d;
				}
			});
		}
		return jScrollPane3;
	}

	/**
	 * 推奨一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable3() {
		// Only the time column reports editable. The time is really set through TimePicker in the
		// mouse handler.
		if (jTable3 == null) {
			// 推奨一覧・表セット
			model3 = new DefaultTableModel(rowData3,cname3) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;

					@Override
					public boolean isCellEditable(int row, int column) {
						// Returning true for column 0 makes a double click start the table's own
						// cell editor as well.
						if (column == 0) { return true; } else {return false;}
					}
			};
			jTable3 = new JTable(model3);
			JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable3.setAutoResizeMode(jTable3.AUTO_RESIZE_OFF);
			// Mode 0 is ListSelectionModel.SINGLE_SELECTION.
			jTable3.setSelectionMode(0);
			jTable3.setFocusable(false);
			jTable3.setRowHeight(25);
			jTable3.getColumnModel().getColumn(0).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(1).setPreferredWidth( 80);
			jTable3.getColumnModel().getColumn(2).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable3.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(5).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(6).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(7).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(8).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(9).setPreferredWidth( 40);

			jTable3.addMouseListener(new MouseAdapter(){
				// Dispatches by column: 0 sets a rider's time, 7 and 8 move the rider up or down,
				// and 9 moves the rider back to the unassigned list.
				public void mousePressed(MouseEvent e) {
					rowNo = jTable3.getSelectedRow();
					colNo = jTable3.getSelectedColumn();
					if (rowNo == -1 || colNo == -1) {
						return;
					}

					//********************************************************************************************************************
					// 時間入力
					//********************************************************************************************************************
					if (colNo==0) {
						// 時間をタイマーバーで設定
						int wrksettime = tbl3time.get(rowNo);
						// TimePicker returns through static fields. swTime is true only when a
						// time was confirmed.
						new TimePicker(jDialog,"時間",true, wrksettime, 5);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm	= TimePicker.savmm;
							// 変更時間チェック
							int wrktime = anshh*60 + ansmm;
							tbl3time.set(rowNo, wrktime);
							// The first row has no predecessor, so any time is accepted there.
							// Later rows must leave at least the previous rider's boarding
							// minutes.
							if (rowNo != 0) {
								int interval = wrktime - tbl3time.get(rowNo-1);
								int gettime = 0;
								// Kinds 11 to 13 use the pickup boarding minutes and all other
								// kinds the drop-off ones. The same split appears in setTime3 and
								// setTable3.
								if (savkind == 11 || savkind == 12 || savkind == 13) {
									gettime = tbl3meetgetting.get(rowNo-1);
								} else {
									gettime = tbl3sendgetting.get(rowNo-1);
								}
								if (interval < gettime) {
									// A rejected time is put back to the value from before the
									// picker. With a previous time of 540 and 5 boarding minutes,
									// a new time of 543 gives an interval of 3 and is rejected.
									tbl3time.set(rowNo, wrksettime);
									// メッセージ
									String msg = "乗降時間" + gettime + "分以上を指定してください。";
									JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
							// 移動時間の更新
							if (rowNo == 0) {
								// 先頭行は前の行が無いため更新無し
							}else {
								int ix1 = rowNo-1;
								int ix2 = rowNo;
								// The transfer minutes between the two adjacent users, the gap less
								// the previous user's boarding time, are written to the database
								// before the following rows are recalculated. If the update fails,
								// the table is left unrefreshed.
								int transfer = wrktime - tbl3time.get(ix1);
								if (savkind == 11 || savkind == 12 || savkind == 13) transfer -= tbl3meetgetting.get(ix1);
								else transfer -= tbl3sendgetting.get(ix1);

								// データベースの移動時間を更新
								boolean rtncode = transferUpdate.transferUpdate(tbl3userid.get(ix1),tbl3userid.get(ix2),transfer,movement);
								// A failed transfer update stops here. tbl3time already holds the
								// new value, but the table is not redrawn.
								if (!rtncode) {
									lblmsg.setText("移動時間の更新に失敗しました。");
									return;
								}
							}
							// Recalculation starts at the next row and builds on this row's edited
							// time. When the last row is edited, the loop does nothing and only
							// the end time changes.
							setTime3(rowNo+1,tbl3time.size());	// 後続行の時間推奨値の書き替え
							setTable3();
						}
					}

					//********************************************************************************************************************
					// 上へ移動
					//********************************************************************************************************************
					if (colNo==7) {
						// The first row cannot move up, so the press is ignored.
						if (rowNo == 0) {
							jTable3.clearSelection();
							return;
						}else {
							dataUp3(rowNo);
						}
					}
					//********************************************************************************************************************
					// 下へ移動
					//********************************************************************************************************************
					if (colNo==8) {
						// The last row cannot move down, so dataDown3 always has a row below it.
						int ix = tbl3userid.size()-1;
						if (rowNo == ix) {
							jTable3.clearSelection();
							return;
						}else {
							dataDown3(rowNo);
						}
					}
					//********************************************************************************************************************
					// 3 to 4
					//********************************************************************************************************************
					if (colNo==9) {
						// Removes the rider from this trip in memory only. The change reaches the
						// database on update.
						dataMove3to4(rowNo);													// 3->4

					}
					jTable3.clearSelection();
				}

				public void mouseReleased(MouseEvent e) {
					jTable3.clearSelection();
				}

			});
		}
		return jTable3;
	}

	/**
	 * 確定一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane4() {
		if ( jScrollPane4 == null ) {
			jScrollPane4 = new JScrollPane(20,31);
			jScrollPane4.setBounds(1120, 90, 590, 510);
			// 確定一覧・表セット
			jScrollPane4.setViewportView(getJTable4());
			// 確定一覧・ヘッダーセット
			jScrollPane4.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane4;
	}

	/**
	 * 確定一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable4() {
		// Builds the unassigned-user table. Column 0 shows "<" and moves that user into the
		// selected trip.
		if (jTable4 == null) {
			// 確定一覧・表セット
			model4 = new DefaultTableModel(rowData4,cname4) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
						// Column 1 reports editable, but no handler reads an edited value.
						if (column == 1) { return true; } else {return false;}
					}
			};
			jTable4 = new JTable(model4);
			JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable4.setAutoResizeMode(jTable4.AUTO_RESIZE_OFF);
			jTable4.setSelectionMode(0);
			jTable4.setFocusable(false);
			jTable4.setRowHeight(25);
			jTable4.getColumnModel().getColumn(0).setPreferredWidth( 40);
			jTable4.getColumnModel().getColumn(1).setPreferredWidth( 80);
			jTable4.getColumnModel().getColumn(2).setPreferredWidth( 40);
			jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable4.getColumnModel().getColumn(4).setPreferredWidth(110);
			jTable4.getColumnModel().getColumn(5).setPreferredWidth( 50);
			jTable4.getColumnModel().getColumn(6).setPreferredWidth( 50);
			jTable4.getColumnModel().getColumn(7).setPreferredWidth( 50);

			// Only column 0 acts. Other presses just clear the selection.
			jTable4.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					rowNo = jTable4.getSelectedRow();
					colNo = jTable4.getSelectedColumn();
					if (rowNo == -1 || colNo == -1) {
						return;
					}

					//********************************************************************************************************************
					// 4 to 3
					//********************************************************************************************************************
					if (colNo==0) {
						// 車輌を選択しているか？
						if (sav1row == -1) {
							// メッセージ
							String msg = "車輌を選択してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// sav1row was checked above, so the user is added to the selected car's
						// current trip.
						dataMove4to3(rowNo);													// 4->3
					}
					jTable4.clearSelection();
				}
				public void mouseReleased(MouseEvent e) {
					jTable4.clearSelection();
				}
			});
		}
		return jTable4;
	}

	/**
	 * 車輌追加一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane5() {
		if ( jScrollPane5 == null ) {
			jScrollPane5 = new JScrollPane(20,31);
			jScrollPane5.setBounds(540, 635, 340, 200);
			// 車輌追加一覧・表セット
			jScrollPane5.setViewportView(getJTable5());
			// 車輌追加一覧・ヘッダーセット
			jScrollPane5.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane5;
	}

	/**
	 * 車輌追加一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable5() {
		if (jTable5 == null) {
			// 車輌追加一覧・表セット
			model5 = new DefaultTableModel(rowData5,cname5) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
						if (column == 1) { return true; } else {return false;}
					}
			};
			jTable5 = new JTable(model5);
			JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable5.setAutoResizeMode(jTable5.AUTO_RESIZE_OFF);
			jTable5.setSelectionMode(0);
			jTable5.setFocusable(false);
			jTable5.setRowHeight(25);
			jTable5.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable5.getColumnModel().getColumn(1).setPreferredWidth( 40);
			jTable5.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable5.getColumnModel().getColumn(3).setPreferredWidth( 50);

			// The press handler is empty, so this list is display only.
			jTable5.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
			}
			});
		}
		return jTable5;
	}

	/**
	 * 送り一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane6() {
		if ( jScrollPane6 == null ) {
			jScrollPane6 = new JScrollPane(20,31);
			jScrollPane6.setBounds(540, 400, 340, 200);
			// 送り一覧・表セット
			jScrollPane6.setViewportView(getJTable6());
			// 送り一覧・ヘッダーセット
			jScrollPane6.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane6;
	}

	/**
	 * 送り一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable6() {
		if (jTable6 == null) {
			// 送り一覧・表セット
			model6 = new DefaultTableModel(rowData6,cname6) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
							// Absence rows are display only.
							return false;
					}
			};
			jTable6 = new JTable(model6);
			JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable6.setAutoResizeMode(jTable6.AUTO_RESIZE_OFF);
			jTable6.setSelectionMode(0);
			jTable6.setFocusable(false);
			jTable6.setRowHeight(25);
			jTable6.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable6.getColumnModel().getColumn(1).setPreferredWidth( 40);
			jTable6.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable6.getColumnModel().getColumn(3).setPreferredWidth( 50);

			jTable6.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
			}
			});
		}
		return jTable6;
	}



	/**
	 * メッセージ一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane7() {
		if ( jScrollPane7 == null ) {
			jScrollPane7 = new JScrollPane(20,31);
			jScrollPane7.setBounds(1120, 610, 590, 225);
			// メッセージ一覧・表セット
			jScrollPane7.setViewportView(getJTable7());
			// メッセージ一覧・ヘッダーセット
			jScrollPane7.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane7;
	}

	/**
	 * メッセージ一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable7() {
		if (jTable7 == null) {
			// メッセージ一覧・表セット
			model7 = new DefaultTableModel(rowData7,cname7) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
							return false;
					}
			};
			jTable7 = new JTable(model7);
			JTableHeader jHeader = jTable7.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable7.setAutoResizeMode(jTable7.AUTO_RESIZE_OFF);
			jTable7.setSelectionMode(0);
			jTable7.setFocusable(false);
			jTable7.setRowHeight(25);
			// The detail column takes most of the 590-pixel width.
			jTable7.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable7.getColumnModel().getColumn(1).setPreferredWidth(490);
		}
		return jTable7;
	}


	/**
	 * 実施日付け取得
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20,15,139,24);
			// The date box is display only and is filled once in setItem.
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(240,240,240));
			txtdate.setHorizontalAlignment(JTextField.CENTER);

			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return txtdate;
	}

	/**
	 * 出発地点の時間修正
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(490, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);

			txtstime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The start time can be edited only while the fixed-time box is ticked and the
					// trip has riders.
					if (! chkinpflg.isSelected()) {
						return;
					}

					if (jTable3.getRowCount() == 0) {
						return;
					}
					boolean rtncode = false;

					// 出発時間をタイマーバーで設定
					int wktime = 0;

					// A blank box opens the picker at 8:00. Otherwise the shown time seeds the
					// picker.
					if (txtstime.getText().equals("")) {
						wktime = 480;			// 8:00
					} else {
						wktime = setTime.timetominute(txtstime.getText());
					}
					// Changes apply only when the picker was confirmed.
					new TimePicker(jDialog,"出発", true, wktime, 5);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm	= TimePicker.savmm;
						// 変更時間チェック
						int wrkstime = anshh*60 + ansmm;

						int wketime = 0;

						// 前の便との時間間隔確認
						rtncode = chkBefInterval(savkind, sav1row, wrkstime);
						// The new start must leave the gap after this car's previous trip. On
						// failure nothing is changed.
						if (! rtncode) {
							// メッセージ
							String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf;
							msg = msg + "出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}

						// fmt pads to two digits, so 8 and 5 become "08:05".
						String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
						txtstime.setText(wrktime);					// 出発時間の書換え
						// Marks the row as having a fixed start, so setTime3 takes the typed time
						// for the first rider. updatePickupHead saves the flag.
						tbl1inpflg.set(sav1row, 1);					// 便データロード済み
						tbl1stime.set(sav1row, wrkstime);			// 出発時間
						tbl3stime = wrkstime;						// 新出発時間
						// 推奨一覧再提案
						int ix = tbl3userid.size();
						// Every rider's time follows from the new start, so all rows are
						// recomputed from row 0.
						setTime3(0,ix);
						// setTable3 refreshes txtetime from the recomputed end time before the
						// next trip's check reads it.
						setTable3();

						// 帰宅時間の取得
						wketime = setTime.timetominute(txtetime.getText());

						// 次の便との時間間隔確認
						rtncode = chkAftInterval(savkind, sav1row, wketime);
						// The next trip's check only warns. The new start stays, and the user is
						// told to adjust the next trip after saving.
						if (! rtncode) {
							// メッセージ
							String msg = "次の便との時間間隔がありません。！！" + CommonArea.crlf;
							msg = msg + "データ更新後、次の便の出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						}

					}
				}
			});
		}
		return txtstime;
	}

	/**
	 * 帰宅地点の時間修正
	 * 
	 * @return javax.swing.JTextField
	 */

	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(490, 340, 49, 24);
			txtetime.setFocusable(false);
			// The end time box is display only, filled by setTable3 from tbl3etime.
			txtetime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtetime;
	}

  private JCheckBox getChkinpflg() {
    if (chkinpflg == null) {
      chkinpflg = new JCheckBox();
      chkinpflg.setBounds(610, 90, 59, 24);
      chkinpflg.setText("指定");
      chkinpflg.setBackground(new Color(240, 255, 240));
      chkinpflg.setHorizontalAlignment(SwingConstants.CENTER);
      chkinpflg.addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
        }
      });
      // When the box is ticked, the start time can be typed in. When it is cleared, the row's
      // fixed-time flag is reset and its start time is recomputed from the car. The times of every
      // rider in the recommended list is then recalculated and shown again.
      chkinpflg.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Ticking only makes the start time box usable. The row is flagged as fixed when a time
          // is actually picked.
          if (chkinpflg.isSelected()) {
            txtstime.setFocusable(true);
          } else {
            // Clearing the box resets the row to automatic start time. The flag reaches the
            // database on update.
            tbl1inpflg.set(sav1row, 0);
            txtstime.setFocusable(false);

            int idx1 = tbl1carid.get(sav1row);
            // beginTimeSet recomputes tbl3stime from the trip kind, servkbn and this car's earlier
            // trips, ignoring any stored head time.
            beginTimeSet(idx1);
            txtstime.setText(setTime.minutetotime(tbl1stime.get(sav1row)));

            // All rider times are rebuilt from the recomputed start.
            int idx2 = tbl3userid.size();
            setTime3(0, idx2);
            setTable3();
          }
        }
      });
    }
    return chkinpflg;
  }

  private JToggleButton getTglpickup(final int ix) {
    if (tglpickup[ix] == null) {
      tglpickup[ix] = new JToggleButton();
      // Buttons are 70 pixels apart from x 20, so index 2 sits at x 160.
      int posx = ix * 70 + 20;
      int posy = 55;
      tglpickup[ix].setBounds(posx, posy, 69, 25);
      tglpickup[ix].setText(savname.get(ix));
      tglpickup[ix].setFocusable(false);
      tglpickup[ix].addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          switch (e.getKeyCode()) {
          case KeyEvent.VK_ENTER:
            break;
          default:
            break;
          }
        }
      });
      tglpickup[ix].addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Switching kind drops the current car selection, clears the trip and rider lists and
          // the time boxes, then reloads the car and unassigned lists for the new kind.
          savkind = savpickup.get(ix);
          sav1row = 0;
          savcarid = 0;
          // Clearing table 3 before getTable4 lets getTable4 see an empty rider list, so no user
          // is hidden by a previous trip.
          clrTable2();
          clrTable3();
          txtstime.setText("");
          txtetime.setText("");

          // -1 before getTable1 so the redraw shows no highlighted car.
          sav1row = -1;
          getTable1();
          getTable4();

          btnupt.setEnabled(false);
          // Cancel stays enabled so the screen can be reloaded, while update waits for a car to be
          // chosen.
          btncan.setEnabled(true);
        }
      });
    }
    return tglpickup[ix];

  }

  private void setItem() {
    // The shared settings must be loaded first, because the toggle count and the default times
    // come from them.
    getCntl();

    lblstime = new JLabel();
    lblstime.setBounds(540, 90, 59, 24);
    lblstime.setHorizontalAlignment(SwingConstants.CENTER);
    lblstime.setBackground(new Color(240, 240, 240));
    lblstime.setOpaque(true);
    lblstime.setBorder(new LineBorder(Color.GRAY));
    lblstime.setText("出発時間");
    jPanel.add(lblstime);
    lbletime = new JLabel();
    lbletime.setBounds(540, 340, 59, 24);
    lbletime.setHorizontalAlignment(SwingConstants.CENTER);
    lbletime.setBackground(new Color(240, 240, 240));
    lbletime.setOpaque(true);
    lbletime.setBorder(new LineBorder(Color.GRAY));
    lbletime.setText("到着時間");
    jPanel.add(lbletime);
    lbladd = new JLabel();
    lbladd.setBounds(540, 610, 340, 24);
    lbladd.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
    lbladd.setHorizontalAlignment(SwingConstants.CENTER);
    lbladd.setBackground(new Color(240, 240, 240));
    lbladd.setOpaque(true);
    lbladd.setBorder(new LineBorder(Color.GRAY));
    lbladd.setText("追　　加");
    jPanel.add(lbladd);
    lblcan = new JLabel();
    lblcan.setBounds(540, 375, 340, 24);
    lblcan.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
    lblcan.setHorizontalAlignment(SwingConstants.CENTER);
    lblcan.setBackground(new Color(240, 240, 240));
    lblcan.setOpaque(true);
    lblcan.setBorder(new LineBorder(Color.GRAY));
    lblcan.setText("休　　み");
    jPanel.add(lblcan);

    lblmsg = new JLabel();
    lblmsg.setBounds(20, 810, 400, 19);
    lblmsg.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    lblmsg.setForeground(Color.red);
    lblmsg.setText("");
    jPanel.add(lblmsg);

    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnupt(), null);
    jPanel.add(getBtncan(), null);
    jPanel.add(getBtndel(), null);
    jPanel.add(getBtndsp(), null);
    jPanel.add(getBtncopy(), null);
    jPanel.add(getTxtdate(), null);
    jPanel.add(getTxtstime(), null);
    jPanel.add(getTxtetime(), null);
    jPanel.add(getChkinpflg(), null);

    // One toggle per label. getTglpickup reads savname by index, so the array and the list must
    // have the same size.
    tglpickup = new JToggleButton[savname.size()];
    grppickup = new ButtonGroup();
    for (int i = 0; i < savname.size(); i++) {
      jPanel.add(getTglpickup(i), null);
      grppickup.add(tglpickup[i]);
    }

    // Each model starts with one blank placeholder row from its rowData array. The rmvTable call
    // right after adding the pane removes it.
    jPanel.add(getJScrollPane1(), null);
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
    jPanel.add(getJScrollPane7(), null);
    rmvTable7();

    // The first toggle is selected and savkind is set to 11 directly, not read from savpickup.
    tglpickup[0].setSelected(true);
    savkind = 11;

    this.txtstime.setFocusable(false);
    this.chkinpflg.setEnabled(false);

    // fmtDate fills static fields of SetDate. savdate is read back from there together with the
    // weekday (1 to 7) and the formatted text.
    setDate.fmtDate(savdate);
    savdate = SetDate.savdate;
    savweek = SetDate.savweek;
    fmtdate = SetDate.fmtymdw;

    txtdate.setText(fmtdate);

    // Nothing is selected at start, so the unassigned list is built with savcarid 0.
    sav1row = -1;
    getTable1();
    getTable4();

    // Errors for the whole date are shown once after the first load. Later reloads repeat this
    // step.
    String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
    for (int i = 0; i < errdetail.length; i++) {
      String[] errmsg = errdetail[i].split(",");
      model7.addRow(new Object[] { errmsg[0], errmsg[1] });
      jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
    }

    // Update and cancel start disabled until a car or kind is chosen.
    btnend.setEnabled(true);
    btnupt.setEnabled(false);
    btncan.setEnabled(false);
    btncopy.setEnabled(true);

  }

  private void getCntl() {
    // Settings are copied from CommonArea. The two lists are shared references, so changes made
    // there are seen here.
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

  private void getTable1() {

    // Lists and model rows are cleared first, so each call replaces the car table rather than
    // appending to it.
    clrTable1();

    try {
      cnSQLite = new CnSQLite();
      dbCarsJoin = new DbCarsJoin();
      dbPickupHeadJoin = new DbPickupHeadJoin();

      rsCarsJoin = null;
      rsPickupHeadJoin = null;

      // The first query lists active cars (empty deldate) in car number order with their kind's
      // work groups and escort flag. A car without a matching control row gets 0 for each.
      sqlQuery = "";
      sqlQuery = sqlQuery + "WITH";
      sqlQuery = sqlQuery + " cars AS";
      sqlQuery = sqlQuery + " (";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " id,no,name,carkindid";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " carstbl";
      sqlQuery = sqlQuery + " WHERE";
      sqlQuery = sqlQuery + " deldate = ''";
      sqlQuery = sqlQuery + " )";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " cars.id AS id,cars.name AS name";
      sqlQuery = sqlQuery
          + ",cntl.intitem02 AS workgroup1,cntl.intitem03 AS workgroup2,cntl.intitem04 AS workgroup3,cntl.intitem05 AS workgroup4,cntl.intitem06 AS workgroup5";
      sqlQuery = sqlQuery + ",cntl.intitem07 AS workescort";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " cars";
      // The join is restricted to control rows of code 'CAR' and keyed by the car's kind id.
      sqlQuery = sqlQuery
          + " LEFT JOIN cntltbl AS cntl ON cntl.id = cars.carkindid AND cntl.code = 'CAR'";
      sqlQuery = sqlQuery + " ORDER BY";
      sqlQuery = sqlQuery + " cars.no";
      // readSequential returns the first row, or null when there is none. readNext advances and
      // returns null at the end, which stops the loop.
      rsCarsJoin = dbCarsJoin.readSequential(sqlQuery, "Pickup1120");
      while (rsCarsJoin != null) {
        String carname = rsCarsJoin.getString("name");
        String drivername = "";
        String escortname = "";
        int cnt = 0;
        int stime = 0;
        int etime = 0;
        // Per-car defaults stay blank or 0 when the car has no head for this date and kind.
        int carid = rsCarsJoin.getInt("id");
        int workgroup1 = rsCarsJoin.getInt("workgroup1");
        int workgroup2 = rsCarsJoin.getInt("workgroup2");
        int workgroup3 = rsCarsJoin.getInt("workgroup3");
        int workgroup4 = rsCarsJoin.getInt("workgroup4");
        int workgroup5 = rsCarsJoin.getInt("workgroup5");
        int driverid = 0;
        int escortid = 0;
        int workescort = rsCarsJoin.getInt("workescort");
        int inpflg = 0;

        // Second query, per car, reading the head of this date, car and kind with the driver and
        // escort names. A staff id with no staff row gives empty names through IFNULL.
        sqlQuery = "";
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickuphead AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery
            + " date,carid,pickup,driverid,escortid,cnt,inpflg,stime,etime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        // Date and ids are concatenated as plain numbers, so they must be integers.
        sqlQuery = sqlQuery + "     date = " + savdate;
        sqlQuery = sqlQuery + " AND carid = " + rsCarsJoin.getInt("id");
        sqlQuery = sqlQuery + " AND pickup =" + savkind;
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery
            + " pickuphead.date AS date,pickuphead.carid AS carid";
        sqlQuery = sqlQuery
            + ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid,pickuphead.cnt AS cnt";
        sqlQuery = sqlQuery
            + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery
            + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
        sqlQuery = sqlQuery
            + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickuphead";
        sqlQuery = sqlQuery
            + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
        sqlQuery = sqlQuery
            + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";

        // A separate helper is used for the inner query so the cars cursor stays open while it
        // runs.
        rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,
            "Pickup1120");
        // Names are family and given parts joined by a space, so a head with no staff yields a
        // single space, not an empty string.
        if (rsPickupHeadJoin != null) {
          escortname = rsPickupHeadJoin.getString("escortname1") + " "
              + rsPickupHeadJoin.getString("escortname2");
          drivername = rsPickupHeadJoin.getString("drivername1") + " "
              + rsPickupHeadJoin.getString("drivername2");
          cnt = rsPickupHeadJoin.getInt("cnt");
          stime = rsPickupHeadJoin.getInt("stime");
          etime = rsPickupHeadJoin.getInt("etime");
          driverid = rsPickupHeadJoin.getInt("driverid");
          escortid = rsPickupHeadJoin.getInt("escortid");
          inpflg = rsPickupHeadJoin.getInt("inpflg");
        }
        // Every active car gets a row, with or without a head, so row i always matches tbl1carid
        // index i.
        tbl1carname.add(carname);
        tbl1drivername.add(drivername);
        tbl1escortname.add(escortname);
        tbl1cnt.add(cnt);
        tbl1stime.add(stime);
        tbl1etime.add(etime);
        tbl1carid.add(carid);
        tbl1workgroup1.add(workgroup1);
        tbl1workgroup2.add(workgroup2);
        tbl1workgroup3.add(workgroup3);
        tbl1workgroup4.add(workgroup4);
        tbl1workgroup5.add(workgroup5);
        tbl1driverid.add(driverid);
        tbl1escortid.add(escortid);
        tbl1escort.add(workescort);
        tbl1inpflg.add(inpflg);

        rsCarsJoin = dbCarsJoin.readNext("Pickup1120");
      }

      setTable1();

    } catch (Exception e) {
      // Errors are logged with the line of the innermost stack frame. The lists keep whatever rows
      // were read before the failure.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
          + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      // The helpers are closed before the connection.
      dbCarsJoin.closeDB("Pickup1120");
      dbPickupHeadJoin.closeDB("Pickup1120");
      cnSQLite.closeCN();
    }
  }

  private void clrTable1() {
    tbl1carname.clear();
    tbl1drivername.clear();
    tbl1escortname.clear();
    tbl1cnt.clear();
    tbl1stime.clear();
    tbl1etime.clear();
    tbl1carid.clear();
    tbl1workgroup1.clear();
    tbl1workgroup2.clear();
    tbl1workgroup3.clear();
    tbl1workgroup4.clear();
    tbl1workgroup5.clear();
    tbl1driverid.clear();
    tbl1escortid.clear();
    tbl1escort.clear();
    tbl1inpflg.clear();

    rmvTable1();
  }

  private void rmvTable1() {
    // Rows are removed from last to first so the remaining indices stay valid.
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
  }

  private void setTable1() {

    rmvTable1();

    // Row count comes from tbl1carid, so every tbl1 list must hold at least that many entries.
    int ix = tbl1carid.size();
    for (int i = 0; i < ix; i++) {
      String carname = tbl1carname.get(i);
      String drivername = tbl1drivername.get(i);
      String escortname = tbl1escortname.get(i);
      String cnt = "";
      // A zero count or time is shown blank rather than as 0 or midnight.
      if (tbl1cnt.get(i) != 0) {
        cnt = Integer.toString(tbl1cnt.get(i));
      }
      String wrkshm = "";
      if (tbl1stime.get(i) != 0) {
        wrkshm = setTime.minutetotime(tbl1stime.get(i));
      }
      String wrkehm = "";
      if (tbl1etime.get(i) != 0) {
        wrkehm = setTime.minutetotime(tbl1etime.get(i));
      }
      model1.addRow(new Object[] { carname, drivername, escortname, cnt, wrkshm, wrkehm });
    }

    lblmsg.setText("");
    // A new renderer captures the current sav1row, and jTable1 paints that row pink.
    jTable1.setDefaultRenderer(Object.class, new MyRenderer1(sav1row));

  }

	private void getTable2(int lnkymd, int lnkcarid, int prow) {

		// Clears all tbl2 lists first, so after this call they hold exactly savpickup.size()
		// entries in savpickup order.
		clrTable2();

		try {
			cnSQLite = new CnSQLite();

			dbPickupHeadJoin = new DbPickupHeadJoin();
			rsPickupHeadJoin = null;

			// One head query per kind code, for the given date and car.
			for (int i = 0; i < savpickup.size(); i++) {
				//データ抽出
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickuphead AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " stime,etime,driverid,escortid,cnt";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupheadtbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + lnkymd;
				sqlQuery = sqlQuery + " AND carid = " + lnkcarid;
				sqlQuery = sqlQuery + " AND pickup = " + String.valueOf(savpickup.get(i));
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery = sqlQuery
						+ ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid,pickuphead.cnt AS cnt";
				sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
				sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickuphead";
				sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
				sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";

				rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery, "Pickup1120");
				// Names are joined like in getTable1, so a head with no staff shows a single
				// space.
				if (rsPickupHeadJoin != null) {
					tbl2pickup.add(savpickup.get(i));
					tbl2drivername.add(rsPickupHeadJoin.getString("drivername1") + " "
							+ rsPickupHeadJoin.getString("drivername2"));
					tbl2escortname.add(rsPickupHeadJoin.getString("escortname1") + " "
							+ rsPickupHeadJoin.getString("escortname2"));
					tbl2cnt.add(rsPickupHeadJoin.getInt("cnt"));
					tbl2stime.add(rsPickupHeadJoin.getInt("stime"));
					tbl2etime.add(rsPickupHeadJoin.getInt("etime"));
					tbl2driverid.add(rsPickupHeadJoin.getInt("driverid"));
					tbl2escortid.add(rsPickupHeadJoin.getInt("escortid"));
				} else {
					tbl2pickup.add(savpickup.get(i));
					tbl2drivername.add("");
					tbl2escortname.add("");
					tbl2cnt.add(0);
					tbl2stime.add(0);
					tbl2etime.add(0);
					tbl2driverid.add(0);
					tbl2escortid.add(0);
				}
			}
			// The trip table is drawn before the car row's staff is updated below, so it shows
			// stored staff only.
			setTable2();

			//割当回表示
			int ix = 0;
			for (int i = 0; i < savpickup.size(); i++) {
				// Only the trip of the current kind feeds its staff back into the selected car row
				// (prow).
				if (tbl2pickup.get(i) == savkind) {
					// The first kind always copies its own staff, even when empty.
					if (i == 0) {
						//テーブル１
						tbl1drivername.set(prow, tbl2drivername.get(i));
						tbl1driverid.set(prow, tbl2driverid.get(i));
						tbl1escortname.set(prow, tbl2escortname.get(i));
						tbl1escortid.set(prow, tbl2escortid.get(i));
					} else {
						// For any row but the first, a trip with no head record yet (count 0)
						// takes the staff of the preceding row. With savpickup = [11, 12, 13] and
						// savkind 12, row prow of table 1 then takes the driver and escort of row 0
						// (code 11). A trip that has its own head record keeps its own staff.
						ix = (tbl2cnt.get(i) != 0) ? i : i - 1;
						tbl1drivername.set(prow, tbl2drivername.get(ix));
						tbl1driverid.set(prow, tbl2driverid.get(ix));
						tbl1escortname.set(prow, tbl2escortname.get(ix));
						tbl1escortid.set(prow, tbl2escortid.get(ix));
					}
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickupHeadJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	private void clrTable2() {
		tbl2pickup.clear();
		tbl2drivername.clear();
		tbl2escortname.clear();
		tbl2cnt.clear();
		tbl2stime.clear();
		tbl2etime.clear();
		tbl2driverid.clear();
		tbl2escortid.clear();

		rmvTable2();
	}

	private void rmvTable2() {
		//テーブルクリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
	}

	private void setTable2() {

		rmvTable2();

		int ix = tbl2pickup.size();

		for (int i = 0; i < ix; i++) {

			int wrkpickup = tbl2pickup.get(i);
			String wrkpickupname = "";
			// Kind codes map to fixed labels. An unknown code gives a blank label.
			switch (wrkpickup) {
			case 11: {
				wrkpickupname = "１便迎え";
				break;
			}
			case 12: {
				wrkpickupname = "２便迎え";
				break;
			}
			case 13: {
				wrkpickupname = "３便迎え";
				break;
			}
			case 20: {
				wrkpickupname = "　支給送り";
				break;
			}
			case 21: {
				wrkpickupname = "　１便送り";
				break;
			}
			case 22: {
				wrkpickupname = "　２便送り";
				break;
			}
			case 23: {
				wrkpickupname = "　３便送り";
				break;
			}
			}

			String wrkdrivername = tbl2drivername.get(i);
			String wrkescortname = tbl2escortname.get(i);

			// Zero counts and times are shown blank, as in the car table.
			String wrkcnt = "";
			if (tbl2cnt.get(i) != 0)
				wrkcnt = Integer.toString(tbl2cnt.get(i));

			String wrkshm = "";
			if (tbl2stime.get(i) != 0)
				wrkshm = setTime.minutetotime(tbl2stime.get(i));

			String wrkehm = "";
			if (tbl2etime.get(i) != 0)
				wrkehm = setTime.minutetotime(tbl2etime.get(i));

			model2.addRow(new Object[] { wrkpickupname, wrkdrivername, wrkescortname, wrkcnt, wrkshm, wrkehm });
		}

		lblmsg.setText("");

		// Stripes and alignment only. No row is highlighted here.
		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}

	private void getTable3(int pymd, int pkind, int pcarid, int pstime, int petime) {

		// Clears the rider lists and the time boxes first. tbl3stime and tbl3etime are left as the
		// caller set them unless a row is read.
		clrTable3();

		try {
			cnSQLite = new CnSQLite();

			dbPickupJoin = new DbPickupJoin();
			dbCars = new DbCars();
			rsPickupJoin = null;
			rsCars = null;

			//出庫データ抽出
			sqlQuery = "";
			// Live body rows (empty deldate) of the head for this date, car and kind, joined to
			// the head, the user, the care level mark and the car, ordered by kind and then by
			// stored time.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid,time,mode";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + pymd;
			sqlQuery = sqlQuery + "  AND carid = " + pcarid;
			sqlQuery = sqlQuery + "  AND pickup = " + pkind;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery
					+ " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.mode AS mode";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",pickuphead.code AS code";
			sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery = sqlQuery + ",user.city AS city,user.address AS address,user.servtime AS servtime";
			sqlQuery = sqlQuery
					+ ",user.pickupcnt AS pickupcnt,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";

			// For pickup kinds the user's planned pickup time for the weekday is read. savweek 2
			// selects montime, for example. Drop-off kinds read 0.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				switch (savweek) {
				case 1: {
					sqlQuery = sqlQuery + ",user.suntime AS pickuptime,user.suncarid AS suncarid";
					break;
				}
				case 2: {
					sqlQuery = sqlQuery + ",user.montime AS pickuptime,user.moncarid AS moncarid";
					break;
				}
				case 3: {
					sqlQuery = sqlQuery + ",user.tuetime AS pickuptime,user.tuecarid AS tuecarid";
					break;
				}
				case 4: {
					sqlQuery = sqlQuery + ",user.wedtime AS pickuptime,user.wedcarid AS wedcarid";
					break;
				}
				case 5: {
					sqlQuery = sqlQuery + ",user.thutime AS pickuptime,user.thucarid AS thucarid";
					break;
				}
				case 6: {
					sqlQuery = sqlQuery + ",user.fritime AS pickuptime,user.fricarid AS fricarid";
					break;
				}
				case 7: {
					sqlQuery = sqlQuery + ",user.sattime AS pickuptime,user.satcarid AS satcarid";
					break;
				}
				}
			} else {
				sqlQuery = sqlQuery + ",0 AS pickuptime";
			}
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + ",cars.name AS carname";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
			// The care level mark comes from control rows of code 'CARELEVEL' whose number equals
			// the user's level.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickuphead.pickup,pickupbody.time";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, "Pickup1120");

			// "add" means the trip has no stored riders. The first row read switches it to "mdy".
			datamode = "add";

			while (rsPickupJoin != null) {
				datamode = "mdy";

				int time = rsPickupJoin.getInt("time");
				// Name and kana are the two stored parts joined without a separator.
				String username = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				String userkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
				String level = rsPickupJoin.getString("levelmark");
				String usercity = rsPickupJoin.getString("city");
				String useraddr = rsPickupJoin.getString("address");
				int servtime = rsPickupJoin.getInt("servtime");
				int pickupcnt = rsPickupJoin.getInt("pickupcnt");
				int pickuptime = rsPickupJoin.getInt("pickuptime");
				int loadtime = rsPickupJoin.getInt("loadtime");
				int meetgetting = rsPickupJoin.getInt("meetgetting");
				int sendgetting = rsPickupJoin.getInt("sendgetting");
				// getCarname reuses the dbCars helper opened above, inside the same connection.
				String carname = getCarname(rsPickupJoin.getInt("carid"));
				int userid = rsPickupJoin.getInt("userid");
				int stime = rsPickupJoin.getInt("stime");
				int etime = rsPickupJoin.getInt("etime");

				tbl3time.add(time);
				tbl3username.add(username);
				tbl3userkana.add(userkana);
				tbl3level.add(level);
				tbl3usercity.add(usercity);
				tbl3useraddr.add(useraddr);
				tbl3servtime.add(servtime);
				tbl3pickupcnt.add(pickupcnt);
				tbl3pickuptime.add(pickuptime);
				tbl3loadtime.add(loadtime);
				tbl3meetgetting.add(meetgetting);
				tbl3sendgetting.add(sendgetting);
				tbl3carname.add(carname);
				tbl3userid.add(userid);
				// Every row of one head carries the same start and end, so the last row read
				// leaves the head's times.
				tbl3stime = stime;
				tbl3etime = etime;

				rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
			}
			// Drawn only after all rows are read, so the lists and the model always agree in size.
			setTable3();

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickupJoin.closeDB("Pickup1120");
			dbCars.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	private void clrTable3() {
		tbl3time.clear();
		tbl3username.clear();
		tbl3userkana.clear();
		tbl3level.clear();
		tbl3usercity.clear();
		tbl3useraddr.clear();
		tbl3servtime.clear();
		tbl3pickupcnt.clear();
		tbl3pickuptime.clear();
		tbl3loadtime.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3carname.clear();
		tbl3userid.clear();

		// The time boxes are cleared together with the lists, so a car with no data shows no stale
		// times.
		txtstime.setText("");
		txtetime.setText("");

		rmvTable3();
	}

	private void rmvTable3() {
		//テーブルクリア
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
	}

	private void setTable3() {

		rmvTable3();

		String wrkhm = "";
		// A start of 0 is shown blank. The same applies to the end time below.
		if (tbl3stime != 0)
			wrkhm = setTime.minutetotime(tbl3stime);
		txtstime.setText(wrkhm);

		int ix = tbl3userid.size();

		for (int i = 0; i < ix; i++) {

			// A rider time of 0, as set for a newly added rider before setTime3 runs, is shown
			// blank.
			if (tbl3time.get(i) == 0)
				wrkhm = "";
			else
				wrkhm = setTime.minutetotime(tbl3time.get(i));

			String wrkname = tbl3username.get(i);

			String wrklevel = tbl3level.get(i);

			String wrkaddr = tbl3useraddr.get(i);

			// Service time is always formatted, even when it is 0.
			String wrkservtime = setTime.minutetotime(tbl3servtime.get(i));

			String wrkgetting = "";
			// Boarding minutes shown are the pickup or drop-off value, by kind. 0 is shown blank.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				if (tbl3meetgetting.get(i) != 0)
					wrkgetting = Integer.toString(tbl3meetgetting.get(i));
			} else {
				if (tbl3sendgetting.get(i) != 0)
					wrkgetting = Integer.toString(tbl3sendgetting.get(i));
			}

			String wrkpickuptime = "";
			// Column 6 shows the planned pickup time for pickup kinds. For drop-off kinds it shows
			// the end time of the user's pickup trip that day.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				if (tbl3pickuptime.get(i) != 0)
					wrkpickuptime = setTime.minutetotime(tbl3pickuptime.get(i));
			} else {
				// getArrivalTime opens a message when the user has no pickup trip that day, so
				// redrawing can show one message per such rider.
				int arivaltime = getArrivalTime(tbl3userid.get(i), savkind);
				wrkpickuptime = setTime.minutetotime(arivaltime);
			}

			// Columns 7 to 9 carry the up arrow, the down arrow and ">" as the move buttons.
			model3.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wrkservtime, wrkgetting, wrkpickuptime,
					"\u2191", "\u2193", ">" });
		}

		wrkhm = "";
		// End time is displayed from tbl3etime, which setTime3 keeps in step with the riders.
		if (tbl3etime != 0)
			wrkhm = setTime.minutetotime(tbl3etime);
		txtetime.setText(wrkhm);

		lblmsg.setText("");

		// Stripes and alignment for the rider list.
		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());

	}

	//****************************
	//未乗車リスト　利用者　※4
	//****************************
	private void getTable4() {
		//テーブル初期化
		clrTable4();

		//データベースオープン
		try {
			// Builds the unassigned list: every active user in their use period who rides on this
			// date and is neither on another trip of the same direction nor in the current rider
			// list.
			cnSQLite = new CnSQLite();
			dbUser       = new DbUser();
			dbRoute      = new DbRoute();
			dbPickup     = new DbPickup();
			dbCancelJoin = new DbCancelJoin();
			dbCars       = new DbCars();

			rsUser       = null;
			rsPickup     = null;
			rsCancelJoin = null;
			rsCars       = null;

			sqlQuery = "";

			// Users read in kana order with all weekday flags, times and car ids, so one pass can
			// decide each user without further user queries.
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id";
			sqlQuery += ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",user.city AS city,user.address AS address";
			sqlQuery += ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed,user.thu AS thu,user.fri AS fri,user.sat AS sat";
			sqlQuery += ",user.suntime AS suntime,user.montime AS montime,user.tuetime AS tuetime,user.wedtime AS wedtime";
			sqlQuery += ",user.thutime AS thutime,user.fritime AS fritime,user.sattime AS sattime";
			sqlQuery += ",user.suncarid AS suncarid,user.moncarid AS moncarid,user.tuecarid AS tuecarid,user.wedcarid AS wedcarid";
			sqlQuery += ",user.thucarid AS thucarid,user.fricarid AS fricarid,user.satcarid AS satcarid";
			sqlQuery += ",user.pickupcnt AS pickupcnt";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " WHERE";
			sqlQuery += "     user.deldate = ''";
			// usestart and useend of 0 mean open-ended. With usestart 20240101 stored as a number,
			// any later savdate passes.
			sqlQuery += " AND (user.usestart = 0 OR user.usestart <= " + savdate + ")";
			sqlQuery += " AND (user.useend   = 0 OR user.useend   >= " + savdate + ")";
			// Kind 20 lists only users of levels 10 to 12.
			if ( savkind == 20 ) {
				//便種20はレベル10～12の利用者のみ
				sqlQuery += " AND level IN(10,11,12)";
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser = dbUser.readSequential(sqlQuery, "Pickup1120");

			// Each user is checked in turn, and swskip collects every reason to leave the user
			// out.
			while( rsUser != null ) {
				boolean    swskip = false;		//スキップフラグ
				boolean    swexist = false;		//利用フラグ

				// swexist is true when the user's flag for savweek (1 Sunday to 7 Saturday) is 1,
				// meaning a regular user of that weekday.
				switch (savweek) {
				case 1:		//日(1)
					if (rsUser.getInt("sun") == 1)		{ swexist = true; }
					break;
				case 2:		//月(2)
					if (rsUser.getInt("mon") == 1)		{ swexist = true; }
					break;
				case 3:		//火(3)
					if (rsUser.getInt("tue") == 1)		{ swexist = true; }
					break;
				case 4:		//水(4)
					if (rsUser.getInt("wed") == 1)		{ swexist = true; }
					break;
				case 5:		//木(5)
					if (rsUser.getInt("thu") == 1)		{ swexist = true; }
					break;
				case 6:		//金(6)
					if (rsUser.getInt("fri") == 1)		{ swexist = true; }
					break;
				case 7:		//土(7)
					if (rsUser.getInt("sat") == 1)		{ swexist = true; }
					break;
				}

				//当該利用者は曜日利用者？
				if ( swexist ) {
					//対象日付に対して臨時休か
					sqlQuery = "";
					// A regular user is skipped when a live kind-2 row has the date as datefrom or
					// a live kind-3 row falls on the date. getTable6 reads the same rows for the
					// absence list.
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += "  SELECT id,userid,datefrom AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUser.getInt("id") + " AND datefrom = " + savdate;
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 3 AND userid = " + rsUser.getInt("id") + " AND date = " + savdate;
					sqlQuery += " ) AS cancel";
					sqlQuery += " WHERE";
					sqlQuery += "     deldate = ''";
					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
					// Any live row found is enough to skip the user.
					if ( rsCancelJoin != null ) {
						//当日キャンセルあり
						swskip = true;
					}
				} else {
					//対象日付に対して臨時利用か
					sqlQuery = "";
					// A non-regular user rides only when a live kind-1 row falls on the date or a
					// kind-2 row has it as dateto. These are the same rows getTable5 lists.
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + rsUser.getInt("id") + " AND date = " + savdate;
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUser.getInt("id") + " AND dateto = " + savdate;
					sqlQuery += " ) AS cancel";
					sqlQuery += " WHERE";
					sqlQuery += "     deldate = ''";
					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
					// With no such row the user does not ride that day.
					if ( rsCancelJoin == null ) {
						//当日指定なし
						swskip = true;
					}
				}

				//対象日付に対して乗車済みか
				int wkcode = savcarid * 100 + savkind;

				// Skips users already in a head of the same direction on this date, except heads
				// whose code is this car's code (savcarid × 100 + savkind, for example 312 for car
				// 3, kind 12). A rider just removed from the current trip in memory therefore
				// reappears here although still stored.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUser.getInt("id");
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " WHERE";
				sqlQuery += "     date = " + savdate;
				// Pickup kinds 11 to 13 and drop-off kinds 20 to 23 are grouped, so a user picked
				// up by one car cannot be listed for another pickup trip.
				switch (savkind) {
				case 11:
				case 12:
				case 13:
					sqlQuery += " AND pickuphead.pickup IN(11,12,13)";
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					sqlQuery += " AND pickuphead.pickup IN(20,21,22,23)";
					break;
				}
				// This query does not filter on deldate, so body rows with a delete date still
				// count.
				sqlQuery += " AND code != " + wkcode;
				rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
				// One matching body row is enough to skip the user.
				if ( rsPickup != null ) {
					//対象日に乗車あり
					swskip = true;
				}

				//２）乗車済み利用者にあるか
				for (int i = 0; i < jTable3.getRowCount(); i++) {
					// Users in the current rider list are skipped, which is why getTable3 must run
					// first.
					if ( rsUser.getInt("id") == tbl3userid.get(i) ) {
						swskip = true;
						break;
					}
				}

				if ( ! swskip ) {
					//未乗車リストに追加
					tbl4username.add(rsUser.getString("name1") + rsUser.getString("name2"));
					// Each add below keeps the tbl4 lists parallel. All thirteen lists get exactly
					// one entry per listed user.
					tbl4userkana.add(rsUser.getString("kana1") + rsUser.getString("kana2"));
					tbl4level.add(rsUser.getString("levelmark"));
					tbl4usercity.add(rsUser.getString("city"));
					tbl4useraddr.add(rsUser.getString("address"));
					tbl4servtime.add(rsUser.getInt("servtime"));
					tbl4pickupcnt.add(rsUser.getInt("pickupcnt"));

					// Regular users get their weekday pickup time and car name. Others get 0 and
					// an empty name, both shown blank.
					switch (savweek) {
					case 1:		//日(1)
						if (rsUser.getInt("sun") == 1)		{ tbl4pickuptime.add(rsUser.getInt("suntime")); tbl4carname.add(getCarname(rsUser.getInt("suncarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 2:		//月(2)
						if (rsUser.getInt("mon") == 1)		{ tbl4pickuptime.add(rsUser.getInt("montime")); tbl4carname.add(getCarname(rsUser.getInt("moncarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 3:		//火(3)
						if (rsUser.getInt("tue") == 1)		{ tbl4pickuptime.add(rsUser.getInt("tuetime")); tbl4carname.add(getCarname(rsUser.getInt("tuecarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 4:		//水(4)
						if (rsUser.getInt("wed") == 1)		{ tbl4pickuptime.add(rsUser.getInt("wedtime")); tbl4carname.add(getCarname(rsUser.getInt("wedcarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 5:		//木(5)
						if (rsUser.getInt("thu") == 1)		{ tbl4pickuptime.add(rsUser.getInt("thutime")); tbl4carname.add(getCarname(rsUser.getInt("thucarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 6:		//金(6)
						if (rsUser.getInt("fri") == 1)		{ tbl4pickuptime.add(rsUser.getInt("fritime")); tbl4carname.add(getCarname(rsUser.getInt("fricarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 7:		//土(7)
						if (rsUser.getInt("sat") == 1)		{ tbl4pickuptime.add(rsUser.getInt("sattime")); tbl4carname.add(getCarname(rsUser.getInt("satcarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					}

					// Boarding and loading minutes are copied so dataMove4to3 can move the user
					// without another query.
					tbl4loadtime.add(rsUser.getInt("loadtime"));
					tbl4meetgetting.add(rsUser.getInt("meetgetting"));
					tbl4sendgetting.add(rsUser.getInt("sendgetting"));
					tbl4userid.add(rsUser.getInt("id"));
				}

				rsUser = dbUser.readNext("Pickup1120");
			}

			// The extra-use and absence lists reuse the open cancellation helper and connection,
			// which the finally block closes.
			setTable4();

		//******************************************
		//５）キャンセルリスト　利用者　※5
		//******************************************
			getTable5(dbCancelJoin);

		//******************************************
		//６）テーブル６　※6
		//******************************************
			getTable6(dbCancelJoin);

		} catch (Exception e) {
			// A failure anywhere leaves the unassigned list as read up to that point, and tables 5
			// and 6 may keep old rows.
			String    strLog;
			StackTraceElement[]	st = e.getStackTrace();
			strLog = "Pickup1120" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + (e.getMessage());
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Every helper is closed before the connection.
			dbUser.closeDB("Pickup1120");
			dbRoute.closeDB("Pickup1120");
			dbPickup.closeDB("Pickup1120");
			dbCancelJoin.closeDB("Pickup1120");
			dbCars.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	//*******************
	//テーブル４　初期化
	//*******************
	private void clrTable4() {
		//テーブル初期化
		tbl4username.clear();
		// Clears the lists and then the model rows, so sizes match again at zero.
		tbl4userkana.clear();
		tbl4level.clear();
		tbl4usercity.clear();
		tbl4useraddr.clear();
		tbl4servtime.clear();
		tbl4pickupcnt.clear();
		tbl4pickuptime.clear();
		tbl4loadtime.clear();
		tbl4meetgetting.clear();
		tbl4sendgetting.clear();
		tbl4carname.clear();
		tbl4userid.clear();
		//テーブル削除
		rmvTable4();
	}

	//**************
	//テーブル４削除
	//**************
	private void rmvTable4() {
		// Rows are removed from last to first.
		for( int i = (model4.getRowCount() - 1); i >= 0; i-- ){
			model4.removeRow(i);
		}
	}

	//*********************
	//テーブル４　SETTABLE
	//*********************
	private void setTable4() {
		// Redraws from the tbl4 lists, which dataMove4to3 and dataMove3to4 change in memory.
		rmvTable4();

		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		String wrkcarname;

		int ix = tbl4userid.size();
		for(int i = 0; i < ix; i++) {
			wrkusername = tbl4username.get(i);
			wrklevel    = tbl4level.get(i);
			wrkuseraddr = tbl4useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl4servtime.get(i));
			wrkcarname  = tbl4carname.get(i);

			int wrkpickupcnt = tbl4pickupcnt.get(i);
			String wrkpickupname = "";
			// Pickup count codes 1 to 3 get a trip label, 9 a "none" label, and 8 or any other
			// code a blank.
			switch (wrkpickupcnt) {
			case 1:
				wrkpickupname = "１便";
				break;
			case 2:
				wrkpickupname = "２便";
				break;
			case 3:
				wrkpickupname = "３便";
				break;
			case 8:
				wrkpickupname = "";
				break;
			case 9:
				wrkpickupname = "なし";
				break;
			}

			String wrkpickuptime = "";
			if ( 0 != tbl4pickuptime.get(i)) {
				wrkpickuptime = setTime.minutetotime(tbl4pickuptime.get(i));
			}

			// "<" in column 0 is the move button read by the jTable4 handler.
			model4.addRow(new Object[] {
				  "<"
				, wrkusername
				, wrklevel
				, wrkuseraddr
				, wrkcarname
				, wrkpickupname
				, wrkpickuptime
				, wrkservtime
				});
			}

		lblmsg.setText("");

		// Stripes and name and address alignment.
		jTable4.setDefaultRenderer(Object.class, new MyRenderer4());  // MyRenderer4 を設定
	}

	//****************************
	//キャンセルリスト　利用者　※5
	//****************************
	private void getTable5(DbCancelJoin dbCancelJoin) throws SQLException {
		//テーブル初期化
		clrTable5();

		sqlQuery = "";
		// Extra-use users of the date, in kana order. Each row of the union adds a user, so one
		// user can appear twice.
		sqlQuery += "WITH";
		sqlQuery += " cancel AS";
		sqlQuery += " (";
		// Kind 1 rows are matched on date.
		sqlQuery += "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = 1 AND date = " + savdate;
		sqlQuery += "  UNION ALL";
		// Kind 2 rows are matched on dateto, the day moved to.
		sqlQuery += "  SELECT id,userid,kind,dateto AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = 2 AND dateto = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " cancel.userid AS userid";
		sqlQuery += ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
		sqlQuery += ",user.city AS city,user.address AS address,user.servtime AS servtime";
		sqlQuery += ",cntl.stritem02 AS levelmark";
		sqlQuery += " FROM";
		sqlQuery += " cancel";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
		sqlQuery += " ORDER BY";
		sqlQuery += " user.kana1,user.kana2";
		// Reads through the same helper as getTable4, so it runs inside its open connection.
		rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");

		while( rsCancelJoin != null ) {
			//当日指定あり
			tbl5userid.add(rsCancelJoin.getInt("userid"));
			tbl5username.add(rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2"));
			tbl5userkana.add(rsCancelJoin.getString("kana1") + rsCancelJoin.getString("kana2"));
			tbl5usercity.add(rsCancelJoin.getString("city"));
			tbl5useraddr.add(rsCancelJoin.getString("address"));
			tbl5level.add(rsCancelJoin.getString("levelmark"));
			tbl5servtime.add(rsCancelJoin.getInt("servtime"));
			rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
		}

		// The list is drawn once all rows are read.
		setTable5();
	}

	//*******************
	//テーブル５　初期化
	//*******************
	private void clrTable5() {
		//テーブル初期化
		tbl5userid.clear();
		// Clears the lists and the rows.
		tbl5username.clear();
		tbl5userkana.clear();
		tbl5usercity.clear();
		tbl5useraddr.clear();
		tbl5level.clear();
		tbl5servtime.clear();
		//テーブル削除
		rmvTable5();
	}

	//**************
	//テーブル５削除
	//**************
	private void rmvTable5() {
		for( int i = (model5.getRowCount() - 1); i >= 0; i-- ){
			model5.removeRow(i);
		}
	}

	//***利用者リスト*************************************
		private void setTable5(){
			// Columns follow cname5: name, care level, address and service time.
			rmvTable5();
			int ix = tbl5userid.size();
			for (int i = 0; i < ix; i++){
				String wrkusername = tbl5username.get(i);
				String wrklevel = tbl5level.get(i);
				String wrkuseraddr = tbl5useraddr.get(i);
				// Service time is always formatted, even when 0.
				String wrkservtime = setTime.minutetotime(tbl5servtime.get(i));
				model5.addRow(new Object[] {
					wrkusername
					,wrklevel
					,wrkuseraddr
					,wrkservtime
				});
			}
			lblmsg.setText("");
			jTable5.setDefaultRenderer(Object.class,new MyRenderer5());
		}

		//***キャンセルリスト*****************************
		private void getTable6(DbCancelJoin dbCancelJoin) throws SQLException {
			// Builds the absence list from the same cancellation rows that make getTable4 skip a
			// regular user.
			clrTable6();
			sqlQuery = ""; //CancelJoin参照
			sqlQuery  = sqlQuery + "WITH";
			sqlQuery  = sqlQuery + " cancel AS";
			sqlQuery  = sqlQuery + " (";
			// Kind 2 rows are matched on datefrom, the day moved away from.
			sqlQuery  = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = 2 AND datefrom = " + savdate;
			sqlQuery  = sqlQuery + "  UNION ALL";
			// Kind 3 rows are matched on date.
			sqlQuery  = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = 3 AND date = " + savdate;
			sqlQuery  = sqlQuery + " )";
			sqlQuery  = sqlQuery + " SELECT";
			sqlQuery  = sqlQuery + " cancel.userid AS userid";
			sqlQuery  = sqlQuery + ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery  = sqlQuery + ",user.city AS city,user.address AS address,user.servtime AS servtime";
			sqlQuery  = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery  = sqlQuery + " FROM";
			sqlQuery  = sqlQuery + " cancel";
			sqlQuery  = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
			sqlQuery  = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery  = sqlQuery + " ORDER BY";
			sqlQuery  = sqlQuery + " user.kana1,user.kana2";
			// Ordered by kana. A user with both a kind-2 and a kind-3 row on the date appears
			// twice.
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
			while (rsCancelJoin != null){ //キャンセルがある
				tbl6userid.add(rsCancelJoin.getInt("userid"));
				tbl6username.add(rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2"));
				tbl6userkana.add(rsCancelJoin.getString("kana1") + rsCancelJoin.getString("kana2"));
				tbl6usercity.add(rsCancelJoin.getString("city"));
				tbl6useraddr.add(rsCancelJoin.getString("address"));
				tbl6level.add(rsCancelJoin.getString("levelmark"));
				tbl6servtime.add(rsCancelJoin.getInt("servtime"));
				rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
			}
			setTable6();
		}

		//テーブルクリア
		private void clrTable6(){
			// Clears the lists and the rows.
			tbl6userid.clear();
			tbl6username.clear();
			tbl6userkana.clear();
			tbl6usercity.clear();
			tbl6useraddr.clear();
			tbl6level.clear();
			tbl6servtime.clear();
			rmvTable6();
		}

		//テーブル６の行を全部削除
		private void rmvTable6(){
			// Rows are removed from last to first.
			for (int i = model6.getRowCount()-1; i >= 0; i--) {
			    model6.removeRow(i);
			}
		}

		//テーブル６へセット
		private void setTable6(){
			// Columns follow cname6, even though the placeholder rowData6 has a fifth cell.
			rmvTable6();
			int ix = tbl6userid.size();
			for (int i = 0; i < ix; i++){
				String wrkusername = tbl6username.get(i);
				String wrkuseraddr = tbl6useraddr.get(i);
				String wrklevel = tbl6level.get(i);
				String wrkservtime = setTime.minutetotime(tbl6servtime.get(i));
				model6.addRow(new Object[] {
					wrkusername
					,wrklevel
					,wrkuseraddr
					,wrkservtime
				});
			}
			lblmsg.setText("");
			jTable6.setDefaultRenderer(Object.class,new MyRenderer6());
		}

		//***新利用者*************************************
		//新登録をテーブルより削除する。
		private void rmvTable7(){
			// Error rows are removed from last to first. Every reload path calls this before
			// adding new errors.
			for (int i = model7.getRowCount()-1; i >= 0; i--) {
				model7.removeRow(i);
			}
		}

		//***新頭***************************************
		//新規登録時
		private void setBeginTime(int pcarid){
			// Sets tbl3stime and tbl3etime for the selected row before getTable3. The stored head
			// times are used when present and the defaults otherwise.
			boolean rtncode = false;
			// getHeadExists also turns the fixed-time box on or off for the row.
			rtncode = getHeadExists(); //ヘッドの有無
			if (rtncode) { //ヘッドあり
				return;
			}
			// Runs only for a car with no stored start time.
			beginTimeSet(pcarid); //開始時間を設定する
		}

		private boolean getHeadExists(){
			boolean rtncode = false;
			// A head counts as present when the car row shows a nonzero start time, so a head
			// stored with start 0 is treated as missing.
			if (tbl1stime.get(sav1row) == 0) {
				tbl3stime = 0;
				tbl3etime = 0;
				rtncode = false;
			} else {
				tbl3stime = tbl1stime.get(sav1row);
				tbl3etime = tbl1etime.get(sav1row);
				rtncode = true;
			}

			// With servkbn 1 the fixed-time box is disabled. Otherwise it mirrors the row's stored
			// flag.
			if (servkbn == 1) {
				chkinpflg.setEnabled(false);
			} else {
				chkinpflg.setEnabled(true);
				if (tbl1inpflg.get(sav1row) == 0) { //自動を解除する
					chkinpflg.setSelected(false);
				} else {
					chkinpflg.setSelected(true);
				}
			}
			return rtncode;
		}

		private void beginTimeSet(int pcarid){
			// Sets the start for a car with no head, by kind. End equals start until setTime3 adds
			// riders. With servkbn 1, each kind uses its fixed time.
			switch(savkind) {
			// Kinds 11 and 20 always start at their fixed time.
			case 11: //ターミナル送り
				tbl3stime = time11;
				tbl3etime = tbl3stime;
				break;
			case 12: //送り中継地
				// Kind 12 starts idle12 after this car's kind 11 ends. With 11 ending at 600 and
				// idle12 15, it starts at 615. With no kind 11 head, time12 is used.
				if (servkbn == 1) {
					tbl3stime = time12;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					rsPickupHead = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 11"; //１１の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					// No earlier trip of this car on the date, so the fixed default applies.
					if (rsPickupHead == null) { //１１がない
						tbl3stime = time12;
						tbl3etime = tbl3stime;
					} else {
						tbl3stime = rsPickupHead.getInt("etime") + idle12;
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			// Kind 13 follows kind 12 the same way, with idle13.
			case 13: //送り中継地
				if (servkbn == 1) {
					tbl3stime = time13;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					rsPickupHead = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 12"; //１２の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //１２がない
						tbl3stime = time13;
						tbl3etime = tbl3stime;
					} else {
						tbl3stime = rsPickupHead.getInt("etime") + idle13;
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			// Kind 20 has no earlier drop-off to wait for and uses time20.
			case 20: //ターミナル迎え
				tbl3stime = time20;
				tbl3etime = tbl3stime;
				break;
			// Kind 21 starts at the later of kind 20's end plus idle21 and getMaxServtime for kind
			// 11. With 20 ending at 840 and idle21 10 (850), and 11 ending at 540 with a longest
			// service of 360 (900), the start is 900.
			case 21: //迎え中継地
				if (servkbn == 1) {
					tbl3stime = time21;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 20"; //２０の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					// Without a kind 20 head, only the kind 11 bound is used.
					if (rsPickupHead == null) { //２０がない
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,11);
						tbl3etime = tbl3stime;
					} else {
						// On a tie the first value is kept, which is the same number either way.
						int wkstime1 = rsPickupHead.getInt("etime") + idle21; //２０の終了時間+１１の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,11);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			// Kind 22 pairs kind 21's end plus idle22 with getMaxServtime for kind 12.
			case 22: //迎え中継地１２
				if (servkbn == 1) {
					tbl3stime = time22;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 21"; //２１の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //２１がない
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,12);
						tbl3etime = tbl3stime;
					} else {
						int wkstime1 = rsPickupHead.getInt("etime") + idle22; //２１の終了時間+１２の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,12);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			// Kind 23 pairs kind 22's end plus idle23 with getMaxServtime for kind 13.
			case 23: //迎え中継地１３
				if (servkbn == 1) {
					tbl3stime = time23;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 22"; //２２の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //２２がない
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,13);
						tbl3etime = tbl3stime;
					} else {
						int wkstime1 = rsPickupHead.getInt("etime") + idle23; //２２の終了時間+１３の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,13);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			}
		}

		//新開始時間
		private int getMaxServtime(CnSQLite cnSQLite,
								   DbPickupHead dbPickupHead,
								   DbUser dbUser,
								   int pdate,
								   int pcarid,
								   int ppickup) throws SQLException{
			//前頭が存在する場合の開始時間（＝終了時間+最大サービス時間）
			int rtntime = 0;
			// Returns this car's end time for pickup kind ppickup plus the longest service time
			// among its riders, for example 540 + 360 = 900.
			int etime = 0;
			int maxservtime = 0;
			sqlQuery = "";
			sqlQuery  = sqlQuery + "SELECT";
			sqlQuery  = sqlQuery + " id,etime";
			sqlQuery  = sqlQuery + " FROM";
			sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery  = sqlQuery + " WHERE";
			sqlQuery  = sqlQuery + "     date = " + pdate;
			sqlQuery  = sqlQuery + " AND pickup = " + ppickup;
			sqlQuery  = sqlQuery + " AND carid = " + pcarid;
			// Uses the connection the caller opened and the shared rsPickupHead field, so the
			// caller's cursor is replaced.
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
			if (rsPickupHead == null) { //ない
				// With no head row this falls back to the fixed time of the drop-off run that
				// follows the given pickup run (11, 12 or 13).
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
				// The head was found, so its end time is the base.
				etime = rsPickupHead.getInt("etime");
				sqlQuery = "";
				sqlQuery  = sqlQuery + "SELECT";
				// Longest service time over every body row of that head, deleted rows included.
				sqlQuery  = sqlQuery + " MAX(servtime) AS maxservtime";
				sqlQuery  = sqlQuery + " FROM";
				sqlQuery  = sqlQuery + " usertbl AS user";
				sqlQuery  = sqlQuery + " WHERE";
				sqlQuery  = sqlQuery + "     id IN";
				sqlQuery  = sqlQuery + " (";
				sqlQuery  = sqlQuery + " SELECT";
				sqlQuery  = sqlQuery + " userid";
				sqlQuery  = sqlQuery + " FROM";
				sqlQuery  = sqlQuery + " pickupbodytbl as pickupbody";
				sqlQuery  = sqlQuery + " WHERE";
				sqlQuery  = sqlQuery + "     headid = " + rsPickupHead.getInt("id");
				sqlQuery  = sqlQuery + " )";
				rsUser = dbUser.readSequential(sqlQuery, "Pickup1120");
				// With no riders MAX yields SQL NULL, which getInt reads as 0, so the result
				// equals the end time.
				if (rsUser != null) {
					maxservtime = rsUser.getInt("maxservtime");
				}
				rtntime = etime + maxservtime;
			}
			return rtntime;
		}

	/*
	 * Per-row time calculation for the third table, the interval checks between pickups,
	 * row swapping and moving rows from table 3 to table 4.
	 */
	private void setTime3(int lnksix,int lnkeix) {
		// Recomputes rider times from index lnksix up to, but not including, lnkeix, then sets
		// tbl3etime from the last rider.
		int stime = 0;
		int wrktime = 0;
		int loadtime = 0;
		// Parses the start time box. It is used only when the selected row is flagged as fixed.
		int wrkstime = setTime.timetominute(txtstime.getText());	//開始予定時刻
		stime = tbl3stime;	//開始予定時刻
		// Starting at row 0 seeds from the computed or typed start. A later start seeds from the
		// previous rider's time.
		if (lnksix == 0) {
			if (tbl1inpflg.get(sav1row) == 0) {
				wrktime = stime;
			} else {
				wrktime = wrkstime;
			}
		} else {
			wrktime = tbl3time.get(lnksix-1);
		}
		// Each rider's time builds on the previous value of wrktime, so rows must be processed in
		// order.
		for (int i = lnksix; i < lnkeix ; i++) {
			if (i == 0) {
				// For kind 11 with automatic time, the first rider gets ftime directly and the
				// start and loading time are ignored. With a fixed start, the rider gets the typed
				// time plus loading minutes.
				if (savkind == 11) {
					if (tbl1inpflg.get(sav1row) == 0) {
						wrktime = ftime;
					} else {
						wrktime = wrkstime + tbl3loadtime.get(i);
					}
				} else {
					// Other kinds add the first rider's loading minutes to the start. A start of
					// 615 with 10 minutes gives 625.
					wrktime += tbl3loadtime.get(i);
				}
				tbl3time.set(i,wrktime);
			} else {
				// Each later rider is the previous time plus the transfer minutes between the two
				// users plus the previous rider's boarding minutes. 625 + 12 + 5 gives 642.
				if (savkind == 11 || savkind == 12 || savkind == 13) {
					wrktime = wrktime
							+ getTransfer(tbl3userid.get(i-1), tbl3userid.get(i))
							+ tbl3meetgetting.get(i-1);
					tbl3time.set(i,wrktime);
				} else {
					wrktime = wrktime
							+ getTransfer(tbl3userid.get(i-1), tbl3userid.get(i))
							+ tbl3sendgetting.get(i-1);
					tbl3time.set(i,wrktime);
				}
			}
		}
		// End time is the last rider's time plus its loading and boarding minutes. 642 + 10 + 5
		// gives 657.
		if (lnkeix > 0) {
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				loadtime = tbl3loadtime.get(lnkeix-1) + tbl3meetgetting.get(lnkeix-1);
			} else {
				loadtime = tbl3loadtime.get(lnkeix-1) + tbl3sendgetting.get(lnkeix-1);
			}
			tbl3etime = wrktime + loadtime;
		} else {
			// An empty rider list gives an end time of 0, shown blank.
			tbl3etime = 0;
		}
	}

	/**
	 * Checks that a start of pstime leaves the idle gap after this car's previous trip on the
	 * date.
	 */
	private boolean chkBefInterval(int ppickup,int prow,int pstime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid = 0;
		int wkinterval = 0;

		// Only kinds 12, 13, 22 and 23 have a previous trip to check. Every other kind passes.
		switch (ppickup) {
		case 12:
			wkpickup = 11;		//迎え
			wkinterval = idle12;
			break;
		case 13:
			wkpickup = 12;		//送り
			wkinterval = idle13;
			break;
		case 22:
			wkpickup = 21;		//迎え
			wkinterval = idle22;
			break;
		case 23:
			wkpickup = 22;		//送り
			wkinterval = idle23;
			break;
		}
		// prow must be a valid car row, so this is called only with a car selected.
		wkcarid = tbl1carid.get(prow);

		// Opens and closes its own connection, separate from any other read.
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();		//生成
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkBefPickupInterval(
					cnSQLite,
					dbPickupHead,
					savdate,
					wkpickup,
					wkcarid,
					wkinterval,
					pstime
					);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		} else {
			// No previous trip to check, so the start is accepted.
			rtncode = true;
		}

		return rtncode;
	}

	/**
	 * Checks the end time petime against the start of this car's next trip.
	 */
	private boolean chkAftInterval(int ppickup,int prow,int petime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid = 0;
		int wkinterval = 0;

		// 11→12, 12→13, 20→21, 21→22 and 22→23 are checked. Kinds 13 and 23 have no next trip and
		// pass.
		switch(ppickup) {
		case 11:
			wkpickup = 12;		//送り
			wkinterval = idle12;
			break;
		case 12:
			wkpickup = 13;		//送り
			wkinterval = idle13;
			break;
		case 20:
			wkpickup = 21;		//迎え
			wkinterval = idle21;
			break;
		case 21:
			wkpickup = 22;		//送り
			wkinterval = idle22;
			break;
		case 22:
			wkpickup = 23;		//送り
			wkinterval = idle23;
			break;
		}
		wkcarid = tbl1carid.get(prow);
		// Opens its own connection only when there is a next trip to check.
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();		//生成
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkAftPickupInterval(
					cnSQLite,
					dbPickupHead,
					savdate,
					wkpickup,
					wkcarid,
					wkinterval,
					petime
					);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * Looks up a car name through the caller's open dbCars helper. An unknown id, 0 included,
	 * gives "".
	 */
	private String getCarname(int pid) throws SQLException {
		String rtnmark = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pid;

		// Replaces the shared rsCars cursor.
		rsCars = dbCars.readSequential(sqlQuery,"Pickup1120");
		if (rsCars != null) {
			rtnmark = rsCars.getString("name");
		}
		return rtnmark;
	}

	/**
	 * Returns the stored transfer minutes from user 1 to user 2, or the default movement when none
	 * is stored.
	 */
	private int getTransfer(int lnkuser1id,int lnkuser2id) {
		int rtntime = 0;

		cnSQLite = new CnSQLite();		//生成
		dbTransfer = new DbTransfer();
		// Opens a connection on every call, so setTime3 opens one per rider after the first.
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite,dbTransfer,lnkuser1id,lnkuser2id);

		// -1 means no stored transfer for this pair.
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = movement;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		dbTransfer.closeDB("Pickup1120");
		cnSQLite.closeCN();
		return rtntime;
	}

	/**
	 * Swaps row lnkrow with the row above it across every table-3 list.
	 * lnkrow must be at least 1. All times are then recomputed from row 0 because the order
	 * changed.
	 */
	private void dataUp3(int lnkrow) {
		int ix1 = lnkrow;
		int ix2 = lnkrow - 1;
		// Pickup time is swapped first, then the other thirteen lists through temporaries.
		int wrkpickuptime = tbl3pickuptime.get(ix1);
		tbl3pickuptime.set(ix1, tbl3pickuptime.get(ix2));
		tbl3pickuptime.set(ix2, wrkpickuptime);
		String wrk1carname = tbl3carname.get(ix1);
		int wrk1pickupcnt = tbl3pickupcnt.get(ix1);
		int wrk1userid = tbl3userid.get(ix1);
		String wrk1username = tbl3username.get(ix1);
		String wrk1userkana = tbl3userkana.get(ix1);
		String wrk1usercity = tbl3usercity.get(ix1);
		String wrk1useraddr = tbl3useraddr.get(ix1);
		int wrk1time = tbl3time.get(ix1);
		int wrk1loadtime = tbl3loadtime.get(ix1);
		int wrk1meetgetting = tbl3meetgetting.get(ix1);
		int wrk1sendgetting = tbl3sendgetting.get(ix1);
		String wrk1level = tbl3level.get(ix1);
		int wrk1servtime = tbl3servtime.get(ix1);

		// Values of the row above are saved before either row is written, so neither is
		// overwritten early.
		String wrk2carname = tbl3carname.get(ix2);
		int wrk2pickupcnt = tbl3pickupcnt.get(ix2);
		int wrk2userid = tbl3userid.get(ix2);
		String wrk2username = tbl3username.get(ix2);
		String wrk2userkana = tbl3userkana.get(ix2);
		String wrk2usercity = tbl3usercity.get(ix2);
		String wrk2useraddr = tbl3useraddr.get(ix2);
		int wrk2time = tbl3time.get(ix2);
		int wrk2loadtime = tbl3loadtime.get(ix2);
		int wrk2meetgetting = tbl3meetgetting.get(ix2);
		int wrk2sendgetting = tbl3sendgetting.get(ix2);
		String wrk2level = tbl3level.get(ix2);
		int wrk2servtime = tbl3servtime.get(ix2);

		// Both rows are written back crosswise. The swapped times are recomputed by setTime3 right
		// after.
		tbl3carname.set(ix1,wrk2carname);
		tbl3pickupcnt.set(ix1,wrk2pickupcnt);
		tbl3userid.set(ix1,wrk2userid);
		tbl3username.set(ix1,wrk2username);
		tbl3userkana.set(ix1,wrk2userkana);
		tbl3usercity.set(ix1,wrk2usercity);
		tbl3useraddr.set(ix1,wrk2useraddr);
		tbl3time.set(ix1,wrk2time);
		tbl3loadtime.set(ix1,wrk2loadtime);
		tbl3meetgetting.set(ix1, wrk2meetgetting);
		tbl3sendgetting.set(ix1, wrk2sendgetting);
		tbl3level.set(ix1,wrk2level);
		tbl3servtime.set(ix1,wrk2servtime);

		tbl3carname.set(ix2,wrk1carname);
		tbl3pickupcnt.set(ix2,wrk1pickupcnt);
		tbl3userid.set(ix2,wrk1userid);
		tbl3username.set(ix2,wrk1username);
		tbl3userkana.set(ix2,wrk1userkana);
		tbl3usercity.set(ix2,wrk1usercity);
		tbl3useraddr.set(ix2,wrk1useraddr);
		tbl3time.set(ix2,wrk1time);
		tbl3loadtime.set(ix2,wrk1loadtime);
		tbl3meetgetting.set(ix2, wrk1meetgetting);
		tbl3sendgetting.set(ix2, wrk1sendgetting);
		tbl3level.set(ix2,wrk1level);
		tbl3servtime.set(ix2,wrk1servtime);

		// Order changed, so every time is recomputed from row 0 and the list redrawn.
		int ix = tbl3userid.size();
		setTime3(0,ix);
		setTable3();

	}

	/**
	 * Swaps row lnkrow with the row below it across every rider list. lnkrow must not be the last
	 * row.
	 */
	private void dataDown3(int lnkrow) {
		int ix1 = lnkrow;
		int ix2 = lnkrow + 1;
		// Pickup time is swapped first, as in dataUp3.
		int wrkpickuptime = tbl3pickuptime.get(ix1);
		tbl3pickuptime.set(ix1, tbl3pickuptime.get(ix2));
		tbl3pickuptime.set(ix2, wrkpickuptime);
		String wrk1carname = tbl3carname.get(ix1);
		int wrk1pickupcnt = tbl3pickupcnt.get(ix1);
		int wrk1userid = tbl3userid.get(ix1);
		String wrk1username = tbl3username.get(ix1);
		String wrk1userkana = tbl3userkana.get(ix1);
		String wrk1usercity = tbl3usercity.get(ix1);
		String wrk1useraddr = tbl3useraddr.get(ix1);
		int wrk1time = tbl3time.get(ix1);
		int wrk1loadtime = tbl3loadtime.get(ix1);
		int wrk1meetgetting = tbl3meetgetting.get(ix1);
		int wrk1sendgetting = tbl3sendgetting.get(ix1);
		String wrk1level = tbl3level.get(ix1);
		int wrk1servtime = tbl3servtime.get(ix1);

		String wrk2carname = tbl3carname.get(ix2);
		int wrk2pickupcnt = tbl3pickupcnt.get(ix2);
		int wrk2userid = tbl3userid.get(ix2);
		String wrk2username = tbl3username.get(ix2);
		String wrk2userkana = tbl3userkana.get(ix2);
		String wrk2usercity = tbl3usercity.get(ix2);
		String wrk2useraddr = tbl3useraddr.get(ix2);
		int wrk2time = tbl3time.get(ix2);
		int wrk2loadtime = tbl3loadtime.get(ix2);
		int wrk2meetgetting = tbl3meetgetting.get(ix2);
		int wrk2sendgetting = tbl3sendgetting.get(ix2);
		String wrk2level = tbl3level.get(ix2);
		int wrk2servtime = tbl3servtime.get(ix2);

		tbl3carname.set(ix1,wrk2carname);
		tbl3pickupcnt.set(ix1,wrk2pickupcnt);
		tbl3userid.set(ix1,wrk2userid);
		tbl3username.set(ix1,wrk2username);
		tbl3userkana.set(ix1,wrk2userkana);
		tbl3usercity.set(ix1,wrk2usercity);
		tbl3useraddr.set(ix1,wrk2useraddr);
		tbl3time.set(ix1,wrk2time);
		tbl3loadtime.set(ix1,wrk2loadtime);
		tbl3meetgetting.set(ix1, wrk2meetgetting);
		tbl3sendgetting.set(ix1, wrk2sendgetting);
		tbl3level.set(ix1,wrk2level);
		tbl3servtime.set(ix1,wrk2servtime);

		tbl3carname.set(ix2,wrk1carname);
		tbl3pickupcnt.set(ix2,wrk1pickupcnt);
		tbl3userid.set(ix2,wrk1userid);
		tbl3username.set(ix2,wrk1username);
		tbl3userkana.set(ix2,wrk1userkana);
		tbl3usercity.set(ix2,wrk1usercity);
		tbl3useraddr.set(ix2,wrk1useraddr);
		tbl3time.set(ix2,wrk1time);
		tbl3loadtime.set(ix2,wrk1loadtime);
		tbl3meetgetting.set(ix2, wrk1meetgetting);
		tbl3sendgetting.set(ix2, wrk1sendgetting);
		tbl3level.set(ix2,wrk1level);
		tbl3servtime.set(ix2,wrk1servtime);

		// All times are recomputed from row 0 because the order changed.
		int ix = tbl3userid.size();
		setTime3(0,ix);
		setTable3();
	}

	/**
	 * Removes a rider from all fourteen rider lists in memory, adjusts the start time for drop-off
	 * kinds, then recomputes times and rebuilds the unassigned list.
	 */
	private void dataMove3to4(int lnkrow) {
		tbl3time.remove(lnkrow);
		tbl3username.remove(lnkrow);
		tbl3userkana.remove(lnkrow);
		tbl3level.remove(lnkrow);
		tbl3usercity.remove(lnkrow);
		tbl3useraddr.remove(lnkrow);
		tbl3servtime.remove(lnkrow);
		tbl3pickupcnt.remove(lnkrow);
		tbl3pickuptime.remove(lnkrow);
		tbl3loadtime.remove(lnkrow);
		tbl3meetgetting.remove(lnkrow);
		tbl3sendgetting.remove(lnkrow);
		tbl3carname.remove(lnkrow);
		tbl3userid.remove(lnkrow);
		//開始時間の再計算
		int wrkuserid = 0;
		int wrkkind = 0;
		int arrivaltime = 0;
		// Start times are recalculated only for drop-off kinds with servkbn 2. Other cases keep
		// tbl3stime.
		switch(savkind) {
		case 20://送りの場合
			// A rider with no pickup trip that day (arrival 0) does not affect the start.
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					// For kind 20 the start is reset to time20 on the first pass. The latest
					// known arrival of all users decides the result, never earlier than time20.
					if (i == 0) {
						tbl3stime = time20;
					}
					wrkuserid = tbl3userid.get(i);
					wrkkind = 0;
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
						if (tbl3stime <= time20) {
							tbl3stime = time20;
						}
					}
				}
			}
			break;
		case 21://迎を選択
			if (servkbn == 2) {
				// For kind 21 the loop starts from the current tbl3stime and only raises it. With
				// arrival 540 and service 360 against a current 880, the start becomes 900.
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 11;//迎
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						// With a single rider left, that rider's arrival plus service time
						// replaces the start outright.
						if (tbl3userid.size() == 1) {
							tbl3stime = arrivaltime;
						} else {
							if (arrivaltime > tbl3stime) {
								tbl3stime = arrivaltime;
							}
						}
					}
				}
			}
			break;
		case 22://送りを選択
			if (servkbn == 2) {
				// Kinds 22 and 23 only raise the start, as kind 21 does with several riders.
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 12;//送り
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 23://送②を選択
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 13;//送り2
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
					}
				}
			}
			break;
		}
		// The loop runs over the remaining riders, so with none left the end time becomes 0.
		int ix1 = 0;
		int ix2 = tbl3userid.size();
		setTime3(ix1,ix2);
		setTable3();
		// getTable4 rebuilds the unassigned list from the database, where the removed rider
		// reappears through the code exclusion. setTable4 then redraws it again.
		getTable4();
		setTable4();
	}

    /**
     * Appends an unassigned user to the end of the rider list, adjusts the start time for drop-off
     * kinds, then removes the user from the unassigned lists.
     */
    private void dataMove4to3(int lnkrow){
        //
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        //
        if (tbl3userid.size() == 9) {
            // Adding is refused once the rider list holds nine riders.
            String msg = "指定は８件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認"
                    , JOptionPane.ERROR_MESSAGE);
            return;
        }
        //
        tbl3time.add(0);
        // All fourteen rider lists get one entry. The time starts at 0 until setTime3 fills it.
        tbl3username.add((String)tbl4username.get(lnkrow));
        tbl3userkana.add((String)tbl4userkana.get(lnkrow));
        tbl3level.add((String)tbl4level.get(lnkrow));
        tbl3usercity.add((String)tbl4usercity.get(lnkrow));
        tbl3useraddr.add((String)tbl4useraddr.get(lnkrow));
        tbl3servtime.add(tbl4servtime.get(lnkrow));
        tbl3pickupcnt.add(tbl4pickupcnt.get(lnkrow));
        tbl3pickuptime.add(tbl4pickuptime.get(lnkrow));
        tbl3loadtime.add(tbl4loadtime.get(lnkrow));
        tbl3meetgetting.add(tbl4meetgetting.get(lnkrow));
        tbl3sendgetting.add(tbl4sendgetting.get(lnkrow));
        tbl3carname.add((String)tbl4carname.get(lnkrow));
        tbl3userid.add(tbl4userid.get(lnkrow));
        //
        switch (savkind) {
            // For kind 20 with servkbn 2, the start is the latest arrival plus service time, and
            // never earlier than time20.
            case 20:
                if (servkbn == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 0;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += tbl4servtime.get(lnkrow);
                        // The first rider sets the start outright. Later riders can only raise it.
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        }
                        else {
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                        // Applied after the comparison, so time20 is the floor. With arrival and
                        // service giving 800 and time20 at 840, the start is 840.
                        if (tbl3stime <= time20) {
                            tbl3stime = time20;
                        }
                    }
                }
                break;
            // Kind 21 follows the same rule without the floor.
            case 21:
                if (servkbn == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += tbl4servtime.get(lnkrow);
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        }
                        else {
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (servkbn == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (servkbn == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
        }
        //    
        tbl4username.remove(lnkrow);
        // Removal comes after the values were copied and used for the arrival lookup, since both
        // read lnkrow.
        tbl4userkana.remove(lnkrow);
        tbl4level.remove(lnkrow);
        tbl4usercity.remove(lnkrow);
        tbl4useraddr.remove(lnkrow);
        tbl4servtime.remove(lnkrow);
        tbl4pickupcnt.remove(lnkrow);
        tbl4pickuptime.remove(lnkrow);
        tbl4loadtime.remove(lnkrow);
        tbl4meetgetting.remove(lnkrow);
        tbl4sendgetting.remove(lnkrow);
        tbl4carname.remove(lnkrow);
        tbl4userid.remove(lnkrow);
        //
        int ix1 = 0;
        // Times are recomputed over all riders, and both lists are redrawn.
        int ix2 = tbl3userid.size();
        setTime3(ix1,ix2);
        setTable3();
        setTable4();
    }

    /**
     * Returns the end time of a pickup trip (kind 11 to 13) on savdate that carries this user, or
     * 0 when there is none.
     */
    private int getArrivalTime(int puserid,int pkind)  {
        //到着時間を求める
        int arrivaltime = 0;
        // Opens its own connection, so it can run while another read is open.
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickup = new DbPickup();
            //SQLの設定
            rsPickup = null;
            //
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " headid,userid";
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //----------------------------------------------------------
            sqlQuery += "     userid = " + puserid;
            sqlQuery += " AND headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + savdate;
            // The query looks at the user's trips of kinds 11 to 13 whatever pkind is, and takes
            // the first row returned.
            sqlQuery += "  AND pickup IN(11,12,13)";
            sqlQuery += "  )";
            //----------------------------------------------------------
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.userid AS userid";
            //
            sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup";
            sqlQuery += ",pickuphead.etime AS etime";
            //
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            //SQLの発行
            rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
            //対象データの存在チェック
            if (rsPickup == null) {
                // Returning 0 here still runs the finally block, which closes the helper and the
                // connection.
                String msg = "迎えのデータがありません！！";
                JOptionPane.showMessageDialog(null, msg, "確認"
                        , JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            //到着時間の取得
            arrivaltime = rsPickup.getInt("etime");
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            // Also runs after a logged error, and then 0 is returned.
            dbPickup.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        //
        return arrivaltime;
    }
    
    /**
     * Returns true when any body row exists for any head on pdate.
     */
    private boolean existsPickup(int pdate) {
        // 指定年月日の送迎情報が存在するかをチェックする
        boolean rtncode = false;
        // Its own connection, opened and closed here.
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickup = new DbPickup();
            //SQLの設定
            rsPickup = null;
            //
            sqlQuery = "";
            // No deldate filter is applied, so rows with a delete date also count.
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " headid,userid";
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //----------------------------------------------------------
            sqlQuery += "     headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + pdate;
            sqlQuery += "  )";
            //----------------------------------------------------------
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.userid";
            //
            sqlQuery += ",pickuphead.date AS date";
            //
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            //SQLの発行
            rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
            //対象データの存在チェック
            if (rsPickup != null) {
                // One row is enough to report the date as having trips.
                rtncode = true;
            }
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            dbPickup.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        //
        return rtncode;
    }

    /**
     * Turns a click position in a table into screen coordinates for a picker, returned as "x,y".
     */
    private String getAbspos(int lnkposx,int lnkposy,int tblposx,int tblposy) {
        //
        String rtnpos = "";
        //
        java.awt.Point location = getLocation(); 
        // Dialog position on screen.
        int posx = (int)location.getX();
        int posy = (int)location.getY();
        // Dialog position, table offset, click point and 20 more on each axis. With the dialog at
        // (100, 50), a click at (30, 40) and offsets (20, 50), the result is "170,160".
        int absposx = posx + tblposx + lnkposx + 20;
        int absposy = posy + tblposy + lnkposy + 20;
        rtnpos = "";
        rtnpos += Integer.toString(absposx);
        rtnpos += ",";
        rtnpos += Integer.toString(absposy);
        //
        return rtnpos;
    }

    /**
     * Rebuilds the shared popup with one line per live rider of the given trip, in time order.
     * Each line holds the time, the padded name and the padded address.
     */
    private void viewPickup(int pymd,int pcarid,int ppickup) {
        // 指定の送迎の情報を表示する
        popup = new javax.swing.JPopupMenu();
        //
        int len = 0;
        // If the query fails, the popup stays empty and is still shown by the caller.
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickupJoin = new DbPickupJoin();
            //SQLの設定
            rsPickupJoin = null;
            //
            sqlQuery = "";
            // Only live body rows of live users are listed, so deleted riders never show.
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            //-----------------------------------------------------------
            sqlQuery += " headid,userid,time";
            //-----------------------------------------------------------
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //-----------------------------------------------------------
            sqlQuery += "     deldate = ''";
            // The head is selected by date, car and kind.
            sqlQuery += " AND headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + pymd;
            sqlQuery += "  AND carid = " + pcarid;
            sqlQuery += "  AND pickup = " + ppickup;
            sqlQuery += "  )";
            sqlQuery += " AND userid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            //-----------------------------------------------------------
            sqlQuery += "  id";
            //-----------------------------------------------------------
            sqlQuery += "  FROM";
            sqlQuery += "  usertbl";
            sqlQuery += "  WHERE";
            //-----------------------------------------------------------
            sqlQuery += "      deldate = ''";
            sqlQuery += "  )";
            //-----------------------------------------------------------
            sqlQuery += " )";
            //-----------------------------------------------------------
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
            sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
            sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
            sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
            sqlQuery += ",user.kana1 AS kana1,user.kana2 AS kana2";
            sqlQuery += ",user.city AS city,user.address AS address";
            //-----------------------------------------------------------
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //------------------------------------------------------------------------------------------
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
            //------------------------------------------------------------------------------------------
            sqlQuery += " ORDER BY";
            // Ordered by time, with user id breaking ties.
            sqlQuery += " pickupbody.time,pickupbody.userid";
            //SQLの発行
            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Pickup1120");
            //メニュー表示項目のセット
            while(rsPickupJoin != null) {
                //
                viewitem = new javax.swing.JMenuItem[1];
                //
                String wrkhm = setTime.minutetotime(rsPickupJoin.getInt("time"));
                // Names are padded with full-width spaces to 8 characters, so a 5-character name
                // gets 3 spaces and the addresses line up. Longer names are left as they are.
                String wrkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                len = wrkname.length();
                for (int i = len;i < 8;i++) {
                    wrkname += "　";
                }
                String wrkaddr = rsPickupJoin.getString("city") + rsPickupJoin.getString("address");
                len = wrkaddr.length();
                // Addresses, city included, are padded to 15 characters the same way.
                for (int i = len;i < 15;i++) {
                    wrkaddr += "　";
                }
                // Time, name and address separated by single spaces.
                String wrkview = wrkhm + " " + wrkname + " " + wrkaddr;
                //
                viewitem[0] = new javax.swing.JMenuItem(wrkview);
                //
                popup.add(viewitem[0]);
                //
                rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
            }
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            dbPickupJoin.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
    }

    /**
     * Writes the head and body changes in one transaction and then adjusts times through the fixed
     * or the variable routine, chosen by servkbn. If the head or body update fails, everything is
     * rolled back and false is returned. A failed time adjustment also returns false.
     */
    private boolean pickupUpdate() {
        // 送迎情報の更新処理
        boolean rtncode = false;
        //
        //システム年月日（yyyyMMddHHmmssSSS）の取得
        java.util.Date date = new java.util.Date();
        //SimpleDateFormatクラスのインスタンスを生成
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
        //フォーマット変換
        String nowDate = fmt.format(date);
        //
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            // All helpers are created after the connection and passed on to the time routines.
            dbCntl = new DbCntl();
            dbPickupHead = new DbPickupHead();  
            dbPickupBody = new DbPickupBody();
            dbPickupJoin = new DbPickupJoin();
            dbTransfer = new DbTransfer();
            dbCars = new DbCars();
            // The head update sets savdelheadid and savaddheadid, which the body update reads, so
            // the head must be written first.
            rsPickupHead = null;
            // 自動コミットの無効
            cnSQLite.dataAutoCommit(false);
            //送迎情報ヘッダを更新する
            rtncode = updatePickupHead(nowDate);
            //
            if (rtncode == false) {
                // A head failure rolls back and returns before the body is touched.
                cnSQLite.dataRollback();
                rtncode = false;
                return rtncode;
            }
            //送迎情報明細を更新する
            rtncode = updatePickupBody(nowDate);
            //
            if (rtncode == false) {
                // A body failure rolls back the head changes as well.
                cnSQLite.dataRollback();
                rtncode = false;
                return rtncode;
            }
            //
            if (tbl3userid.size() != 0) {
                // Times are adjusted only when the trip has riders, by the fixed routine for
                // servkbn 1 and the variable one otherwise.
                if (servkbn == 1) {
                    rtncode = pickupTimeSetFix.timeUpdate(cnSQLite
                            ,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody, 
                            dbTransfer,dbCars,savdate);
                    //
                    if (rtncode == false) {
                        // When only the time adjustment fails, the head and body changes are still
                        // committed below, and false is returned.
                        lblmsg.setText("時間の調整に失敗しました。");
                    }
                    else {
                        lblmsg.setText("更新しました。");
                    }
                }
                else {
                    // The variable routine receives the same helpers and date as the fixed one.
                    rtncode = pickupTimeSetVar.timeUpdate(cnSQLite
                            ,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,
                            dbTransfer,dbCars,savdate);
                    if (rtncode == false) {
                        lblmsg.setText("時間の調整に失敗しました。");
                    }
                    else {
                        lblmsg.setText("更新しました。");
                    }
                }
            }
            // コミット
            cnSQLite.dataCommit();
            // 自動コミットの有効
            cnSQLite.dataAutoCommit(true);
        }
        catch (Exception e) {
            // ロールバック処理
            cnSQLite.dataRollback();
            // An exception rolls back everything written so far and returns false.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
	}
        finally {
            // Every helper is closed, and then the connection.
            dbCntl.closeDB("Pickup1120");
            dbPickupHead.closeDB("Pickup1120");
            dbPickupBody.closeDB("Pickup1120");
            dbPickupJoin.closeDB("Pickup1120");
            dbTransfer.closeDB("Pickup1120");
            dbCars.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        return rtncode;
    }

	// Replaces the head row of the selected car and pickup kind on the saved date
	private boolean updatePickupHead(String lnknow) throws SQLException {
		// Runs inside the caller's transaction, and any SQL error is passed up to pickupUpdate.
		boolean rtncode = false;
		// The head is keyed by date, car and the current kind.
		int wrkpickup = savkind;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		// The old head's id is kept so its body rows can be deleted. It is 0 when there is none.
		rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
		savdelheadid = 0;
		if (rsPickupHead != null) {
			savdelheadid = rsPickupHead.getInt("id");
		} else {
			savdelheadid = 0;
		}

		sqlQuery = "";
		sqlQuery += " DELETE FROM pickupheadtbl";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		// The old head is deleted and a new one is inserted, so the head id changes on every save.
		rtncode = dbPickupHead.dataDelete(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		// An empty rider list leaves the trip with no head. The body update then deletes only the
		// old rows.
		if (tbl3userid.size() == 0) {
			rtncode = true;
			return true;
		}

		// id 0 lets the insert take a new id.
		dbPickupHead.id = 0;
		dbPickupHead.date = savdate;
		dbPickupHead.carid = savcarid;
		dbPickupHead.pickup = wrkpickup;
		// Driver and escort come from the selected car row, which the pickers may have changed.
		dbPickupHead.driverid = tbl1driverid.get(sav1row);
		dbPickupHead.escortid = tbl1escortid.get(sav1row);
		// The rider count is the current number of riders.
		dbPickupHead.cnt = tbl3userid.size();
		// Stores whether the start time was fixed by hand.
		dbPickupHead.inpflg = tbl1inpflg.get(sav1row);
		dbPickupHead.stime = tbl3stime;
		dbPickupHead.etime = tbl3etime;
		// Code is the car id times 100 plus the kind, so car 3 and kind 12 give 312. getTable4
		// builds the same value.
		dbPickupHead.code = savcarid * 100 + wrkpickup;
		dbPickupHead.startorder = 0;
		dbPickupHead.adddate = lnknow;
		dbPickupHead.uptdate = lnknow;
		dbPickupHead.deldate = "";
		// The insert reads the field values set above.
		rtncode = dbPickupHead.dataInsert("Pickup1120");
		if (rtncode == false) {
			return false;
		}

		// Fetch the id of the head row just inserted
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		// SQLite's last_insert_rowid() gives the rowid of the last insert on this connection,
		// which is the head just written.
		sqlQuery += " ROWID = last_insert_rowid()";
		rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
		// The new head's id becomes the headid of the new body rows.
		savaddheadid = rsPickupHead.getInt("id");

		sqlQuery = "";
		// Resets startorder on every head of the date, all cars and kinds, not only the saved one.
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " startorder = 0";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		// The update is issued through the body helper on the same connection.
		rtncode = dbPickupBody.dataUpdate(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// Replaces the body rows of the old head with rows for the new head
	private boolean updatePickupBody(String lnknow) {
		// Runs inside the caller's transaction after updatePickupHead, whose saved ids it relies
		// on.
		boolean rtncode = false;

		// Deletes the old head's body rows. With no old head, savdelheadid is 0 and only rows with
		// headid 0 would match.
		sqlQuery = "";
		sqlQuery += "DELETE FROM pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += " headid = " + savdelheadid;
		rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		int cnt = tbl3userid.size();
		// One body row per rider, in list order, carrying the rider's computed time.
		for (int i = 0; i < cnt; i++) {
			dbPickupBody.id = 0;
			dbPickupBody.headid = savaddheadid;
			dbPickupBody.userid = tbl3userid.get(i);
			// The time is the value shown in the rider list after setTime3.
			dbPickupBody.time = tbl3time.get(i);
			dbPickupBody.atime = 0;
			dbPickupBody.serv = 0;
			dbPickupBody.mode = 0;
			dbPickupBody.adddate = lnknow;
			dbPickupBody.uptdate = lnknow;
			dbPickupBody.deldate = "";
			rtncode = dbPickupBody.dataInsert("Pickup1120");
			if (rtncode == false) {
				return false;
			}
		}

		// Resets atime to 0 on every body row of this car on the date, across all kinds.
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " atime = 0";
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		// The car filter limits the reset to the selected car.
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " )";
		// A failure returns false, and pickupUpdate rolls the whole save back.
		rtncode = dbPickupBody.dataUpdate(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// Deletes all pickup head and body rows of the saved date in one transaction
	private boolean dataDelete() {
		// Deletes the date's body rows and then its head rows in one transaction, and returns true
		// only when both succeed.
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();

			// Auto-commit is turned off so both deletes commit or roll back together.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			// Bodies go first because the subquery finds them through head rows that must still
			// exist.
			sqlQuery += "  SELECT id FROM pickupheadtbl WHERE date = " + savdate;
			sqlQuery += " )";
			rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			// The head rows are deleted through the body helper, on the same connection.
			rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// Commits both deletes and restores auto-commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			// Any exception rolls back both deletes and returns false.
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			rtncode = false;
		} finally {
			dbPickupHead.closeDB("Pickup1120");
			dbPickupBody.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
