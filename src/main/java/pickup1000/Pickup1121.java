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
import java.sql.ResultSet;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TransferUpdate;

public class Pickup1121 extends javax.swing.JDialog {

	// Shows the first two columns of the error table in red
	private static class MyRenderer7 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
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
	private final String programname = "Pickup1120";

	public static JFrame frame = null;

	private JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery = "";

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btndel = null;
	private JButton btndsp = null;
	private JButton btncopy = null;

	private ButtonGroup grppickup = null;

	/**
	 * datamode "add" makes a save with no users listed delete the selected car's trip data, after
	 * the user confirms.
	 */
	private String datamode = "";

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String cname1[] = { "車輌", "運転", "添乗", "人数", "出発", "到着" };
	private String rowData1[][] = { { "", "", "", "", "", "" } };
	private ArrayList<String> tbl1carname = new ArrayList<>();
	private ArrayList<String> tbl1drivername = new ArrayList<>();
	private ArrayList<String> tbl1escortname = new ArrayList<>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<>();
	private ArrayList<Integer> tbl1stime = new ArrayList<>();
	private ArrayList<Integer> tbl1etime = new ArrayList<>();
	private ArrayList<Integer> tbl1carid = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup1 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup2 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup3 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup4 = new ArrayList<>();
	private ArrayList<Integer> tbl1workgroup5 = new ArrayList<>();
	private ArrayList<Integer> tbl1driverid = new ArrayList<>();
	private ArrayList<Integer> tbl1escortid = new ArrayList<>();
	private ArrayList<Integer> tbl1escort = new ArrayList<>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String cname2[] = { "便", "運転", "添乗", "人数", "出発", "到着" };
	private String rowData2[][] = { { "", "", "", "", "", "" } };
	private ArrayList<Integer> tbl2pickup = new ArrayList<>();
	private ArrayList<String> tbl2drivername = new ArrayList<>();
	private ArrayList<String> tbl2escortname = new ArrayList<>();
	private ArrayList<Integer> tbl2cnt = new ArrayList<>();
	private ArrayList<Integer> tbl2stime = new ArrayList<>();
	private ArrayList<Integer> tbl2etime = new ArrayList<>();
	private ArrayList<Integer> tbl2driverid = new ArrayList<>();
	private ArrayList<Integer> tbl2escortid = new ArrayList<>();

	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String cname3[] = { "時間", "利用者", "介護", "住所", "利用", "乗降", "時間", "上", "下", "移動" };
	private String rowData3[][] = { { "", "", "", "", "", "", "", "", "", "" } };
	private int tbl3stime = 0;
	private int tbl3etime = 0;
	private ArrayList<Integer> tbl3time = new ArrayList<>();
	private ArrayList<String> tbl3username = new ArrayList<>();
	private ArrayList<String> tbl3userkana = new ArrayList<>();
	private ArrayList<String> tbl3level = new ArrayList<>();
	private ArrayList<String> tbl3usercity = new ArrayList<>();
	private ArrayList<String> tbl3useraddr = new ArrayList<>();
	private ArrayList<Integer> tbl3servtime = new ArrayList<>();
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<>();
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl3loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
	private ArrayList<String> tbl3carname = new ArrayList<>();
	private ArrayList<Integer> tbl3userid = new ArrayList<>();

	private JTable jTable4 = null;
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	private String cname4[] = { "移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用" };
	private String rowData4[][] = { { "", "", "", "", "", "", "", "" } };
	private ArrayList<String> tbl4username = new ArrayList<>();
	private ArrayList<String> tbl4userkana = new ArrayList<>();
	private ArrayList<String> tbl4level = new ArrayList<>();
	private ArrayList<String> tbl4usercity = new ArrayList<>();
	private ArrayList<String> tbl4useraddr = new ArrayList<>();
	private ArrayList<Integer> tbl4servtime = new ArrayList<>();
	private ArrayList<Integer> tbl4pickupcnt = new ArrayList<>();
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl4loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl4meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl4sendgetting = new ArrayList<>();
	private ArrayList<String> tbl4carname = new ArrayList<>();
	private ArrayList<Integer> tbl4userid = new ArrayList<>();

	private JTable jTable5 = null;
	private JScrollPane jScrollPane5 = null;
	private DefaultTableModel model5;
	private String cname5[] = { "利用者", "介護", "住所", "利用" };
	private String rowData5[][] = { { "", "", "", "" } };
	private ArrayList<Integer> tbl5userid = new ArrayList<>();
	private ArrayList<String> tbl5username = new ArrayList<>();
	private ArrayList<String> tbl5userkana = new ArrayList<>();
	private ArrayList<String> tbl5usercity = new ArrayList<>();
	private ArrayList<String> tbl5useraddr = new ArrayList<>();
	private ArrayList<String> tbl5level = new ArrayList<>();
	private ArrayList<Integer> tbl5servtime = new ArrayList<>();

	private JTable jTable6 = null;
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	private String cname6[] = { "利用者", "介護", "住所", "利用" };
	private String rowData6[][] = { { "", "", "", "", "" } };
	private ArrayList<Integer> tbl6userid = new ArrayList<>();
	private ArrayList<String> tbl6username = new ArrayList<>();
	private ArrayList<String> tbl6userkana = new ArrayList<>();
	private ArrayList<String> tbl6usercity = new ArrayList<>();
	private ArrayList<String> tbl6useraddr = new ArrayList<>();
	private ArrayList<String> tbl6level = new ArrayList<>();
	private ArrayList<Integer> tbl6servtime = new ArrayList<>();

	private JTable jTable7 = null;
	private JScrollPane jScrollPane7 = null;
	private DefaultTableModel model7;
	private String cname7[] = { "内容", "詳細" };
	private String rowData7[][] = { { "", "" } };
	private int rowNo;
	private int colNo;

	private JTextField txtdate = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;

	private JCheckBox chkinpflg = null;

	private JToggleButton tglpickup[] = null;

	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lbladd = null;
	private JLabel lblcan = null;
	private JLabel lblmsg = null;

	/**
	 * savdate holds the date passed in by the caller. Every reload and error check uses it.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String fmtdate = "";

	private int savkind = 0;
	private int sav1row = 0;
	private ArrayList<String> savname = new ArrayList<>();
	private ArrayList<Integer> savpickup = new ArrayList<>();

	private int servkbn = 0;
	private int movement = 0;

	private int ftime = 0;
	private int time11 = 0;
	private int time12 = 0;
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

	private int savcarid = 0;
	private int savstime = 0;
	private int savetime = 0;
	private int savdelheadid = 0;
	private int savaddheadid = 0;

	private JMenuItem viewitem[] = null;
	private JPopupMenu popup = null;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbCars dbCars;
	private DbCarsJoin dbCarsJoin;
	private DbPickupHeadJoin dbPickupHeadJoin;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbPickup dbPickup;
	private DbCancelJoin dbCancelJoin;
	private DbUser dbUser;
	private DbTransfer dbTransfer;
	private DbRoute dbRoute;

	private ResultSet rsCars;
	private ResultSet rsCarsJoin;
	private ResultSet rsPickupHeadJoin;
	private ResultSet rsPickupJoin;
	private ResultSet rsPickupHead;
	private ResultSet rsPickup;
	private ResultSet rsCancelJoin;
	private ResultSet rsUser;

	private LogWrite logWrite = new LogWrite();
	private Pickup1122 pickup1122 = new Pickup1122();
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();
	private SetDate setDate = new SetDate();
	private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();
	private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();
	private TransferUpdate transferUpdate = new TransferUpdate();
	private TimeCalc timeCalc = new TimeCalc();

	private SetTime setTime = new SetTime();

	/**
	 * Formats numbers to at least two digits, so 5 becomes "05" and 12 stays "12".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	public Pickup1121(JDialog d, String title, boolean model, int lnkdate) {

		super(d, title, model);

		savdate = lnkdate;

		// Only the three platform prefixes set a size. On any other platform the dialog keeps its
		// default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(1740, 910);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(1730, 900);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(1730, 910);
		}

		// A null parent centres the dialog on the screen rather than over the calling dialog.
		this.setLocationRelativeTo(null);

		this.setTitle("送迎表入力(Pickup1121)");
		this.add(getJPanel(), null);

		// The components must be built before the dialog is shown, because setVisible blocks here
		// when the dialog is modal.
		setItem();

		// For a modal dialog this call returns only after the dialog is hidden, so the constructor
		// finishes when the user leaves the screen.
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(141, 770));
			// With no layout manager, every component is placed by its own setBounds. Changing the
			// dialog size does not reposition anything.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1630, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			// Buttons are not focusable, so clicking them leaves keyboard focus in the input
			// fields.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is hidden, not disposed, so a modal caller resumes after the
					// constructor's setVisible call.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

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
					// In add mode with no users listed, the save removes the selected car's trip
					// data, so the user must confirm first. Answering anything but Yes returns
					// without saving.
					if (datamode.equals("add") && tbl3userid.size() == 0) {
						String msg = "送迎の利用者が登録されていません。" + CommonArea.crlf + "指定の車輌の便データを削除しますか。";
						int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
						if (rtn != JOptionPane.YES_OPTION) {
							return;
						}
					}
					// The screen is cleared and reloaded only when the save succeeds. On failure
					// the entered data stays on screen so it can be corrected and saved again.
					if (pickupUpdate()) {
						// Every table is cleared before it is reloaded. The parallel row lists are
						// appended to on load, so skipping a clear would leave stale or duplicated
						// rows.
						clrTable1();
						clrTable2();
						clrTable3();
						clrTable4();
						clrTable5();
						clrTable6();
						rmvTable7();

						// -1 means no row of the car table is selected, and 0 means no car is
						// selected. Later edits must start by picking a car again.
						sav1row = -1;
						savcarid = 0;

						getTable1();
						getTable4();

						// Each error entry is a comma-separated string. Only its first two fields
						// are shown, as content and detail.
						String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
						for (int i = 0; i < errdetail.length; i++) {
							String[] errmsg = errdetail[i].split(",");
							model7.addRow(
									new Object[] { errmsg[0], errmsg[1] });
							// Installs the red renderer for the error table, which has the content
							// and detail columns.
							jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
						}

						txtstime.setFocusable(false);
						chkinpflg.setSelected(false);
						chkinpflg.setEnabled(false);

						btnend.setEnabled(true);
						// After a save, Update and Cancel stay disabled until the next edit
						// re-enables them. Delete and Back remain available.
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
					// Cancel discards unsaved edits by reloading the day's data from the database.
					// The same reset sequence runs after a successful save.
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					clrTable6();
					rmvTable7();

					// The selection is reset so that no car or trip from before the cancel stays
					// active.
					sav1row = -1;
					savcarid = 0;

					getTable1();
					getTable4();

					// The error list is recomputed for the date after a cancel, so it matches the
					// data as stored.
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

					// This removes the pickup data for the whole date in savdate, not just the
					// selected car.
					String msg = "設定日付の送迎データを削除します。";
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					if (rtn != JOptionPane.YES_OPTION) {
						return;
					}
					// The tables are reloaded only when the delete succeeds.
					if (dataDelete()) {
						clrTable1();
						clrTable2();
						clrTable3();
						clrTable4();
						clrTable5();
						clrTable6();
						rmvTable7();

						// The car-table selection is reset so that no row index refers to a row
						// that no longer exists.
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

					// The inquiry screen opens for the same date. Its constructor takes true for
					// the modal flag.
					new Pickup1210(jDialog, "送迎内容照会(Pickup1210)", true, savdate);
				}
			});
		}
		return btndsp;
	}
}
