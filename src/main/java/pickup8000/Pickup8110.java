/*
 * Lets the user pick a cutoff date and then deletes every row dated before it from the cancel,
 * pickup head/body and plan tables of pickup.sqlite. The cutoff is held as a packed yyyymmdd int
 * in savdate. The month arrow buttons and the DatePicker opened by clicking the date field both
 * change savdate and redraw the date text. The update button passes savdate to deleteData.
 * deleteData asks for confirmation, then runs delCancel, delPickup and delPlan inside one
 * transaction on a connection that exists only for that call.
 */
package pickup8000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Pickup8110 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefix used in the window title and at the start of every log line this class writes.
	 */
	private final String programname = "Pickup8110";

	/**
	 * jDialog is passed as the owner when the DatePicker is opened from the date field.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	// *****************************************************
	// コンポーネント定義
	// *****************************************************
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;

	// *****************************************************
	// Item定義
	// *****************************************************
	private JLabel lbl_gid1 = null;			// データベース整理1
	private JLabel lbl_gid2 = null;			// データベース整理2
	private JLabel lbl_msg = null;			// メッセージ

	/**
	 * Cutoff date packed as yyyy*10000+mm*100+dd; savdateyy/mm/dd are its parts, and they seed the
	 * DatePicker.
	 */
	private int savdate = 0;
	private int savdateyy = 0;
	private int savdatemm = 0;
	private int savdatedd = 0;
	/**
	 * Calendar.DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday), used as an index into aryweek.
	 */
	private int savweek = 0;
	private String fmtdate = "";

	/**
	 * Slot 0 is blank because DAY_OF_WEEK starts at 1, so index 1 is Sunday.
	 */
	private String[] aryweek = {"","(日)","(月)","(火)","(水)","(木)","(金)","(土)"};
	private String msg = "";
	private String strLog = "";

	// Database接続
	private final String url = "jdbc:sqlite:" + CommonArea.dtbsPath + "/pickup.sqlite";
	private final String user = "";							// ユーザー設定無し
	private final String pass = "";							// パスワード設定無し
	/**
	 * The connection and all statements are opened fresh in deleteData and closed in its finally
	 * block.
	 */
	private Connection connect = null;
	private Statement stCancel = null;
	private Statement stPickupHead = null;
	private Statement stPickupBody = null;
	private Statement stPlan = null;
	private Statement stReportHead = null;
	private Statement stReportBody = null;
	private LogWrite logWrite = new LogWrite();

	private DecimalFormat fmtyy = new DecimalFormat("0000");	// 書式(年)
	private DecimalFormat fmtmm = new DecimalFormat("00");		// 書式(月)
	private DecimalFormat fmtdd = new DecimalFormat("00");		// 書式(日)
	private SetDate setDate = new SetDate();

	/**
	 * The window size depends on the first three letters of the OS name; any other OS keeps the
	 * default size.
	 */
	public Pickup8110(JFrame f, String title, boolean model) {

		super(f,title,model);

		// OS判定して、ウィンドウサイズ設定
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(290,200);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(280,190);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")) {
			setSize(280,200);
		}

		// 画面中央表示
        setLocationRelativeTo(null);

		setTitle("データベース整理(" +  programname + ")");

		// The panel must be created and added before setItem, because setItem adds its components
		// to the jPanel field. As a modal dialog, the final setVisible(true) blocks until one of
		// the buttons hides it.
		add(getJPanel(), null);

		setItem();

		// 表示
		setVisible(true);

	}

	// --------------------------------------------------------------------
	// Panel
	// --------------------------------------------------------------------
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,240,240));
			jPanel.setPreferredSize(new Dimension(220,190));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// --------------------------------------------------------------------
	// 終了ボタン
	// --------------------------------------------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180,120,80,30);
			btnend.setText("終了");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);

			// 終了ボタン押下
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the modal dialog ends its blocking setVisible call, and no rows are
					// deleted.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// --------------------------------------------------------------------
	// 更新ボタン
	// --------------------------------------------------------------------
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100,120,80,30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);

			// 更新ボタン押下
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// データ更新
					if (!deleteData(savdate)) {
						return;
					}
					// 終了
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	// --------------------------------------------------------------------
	// 前月ボタン
	// --------------------------------------------------------------------
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,40,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);

			// 前月ボタン押下
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					Calendar cal = Calendar.getInstance();
					// Unpacks the yyyymmdd int, e.g. 20190315 gives yy 2019, mm 3, dd 15; Calendar
					// months are 0-based, hence mm - 1.
					int yy = savdate / 10000;
					int mm = savdate % 10000 / 100;
					int dd = savdate % 100;

					cal.set(yy,mm - 1,dd);
					// Calendar clamps the day when the target month is shorter, so stepping back
					// from 20190331 gives 20190228.
					cal.add(Calendar.MONTH,-1);

					yy = cal.get(Calendar.YEAR);
					mm = cal.get(Calendar.MONTH) + 1;
					dd = cal.get(Calendar.DAY_OF_MONTH);
					// Only savdate and the text change here; savdateyy/mm/dd keep their earlier
					// values.
					savdate = yy * 10000 + mm * 100 + dd;
					savweek = cal.get(Calendar.DAY_OF_WEEK);

					fmtdate = fmtyy.format(yy) + "年" + fmtmm.format(mm) + "月" + fmtdd.format(dd) + "日" + aryweek[savweek];
					// テキストにセット
					txtdate.setText(fmtdate);
				}
			});
		}
		return btnprev;
	}

	// --------------------------------------------------------------------
	// 次月ボタン
	// --------------------------------------------------------------------
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,40,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);

			// 次月ボタン押下
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Calendar cal = Calendar.getInstance();
					int yy = savdate / 10000;
					int mm = savdate % 10000 / 100;
					int dd = savdate %  100;

					cal.set(yy,mm - 1,dd);
					// Same clamping as the previous-month button: 20190131 plus one month gives
					// 20190228.
					cal.add(Calendar.MONTH,1);

					yy = cal.get(Calendar.YEAR);
					mm = cal.get(Calendar.MONTH) + 1;
					dd = cal.get(Calendar.DAY_OF_MONTH);
					savdate = yy * 10000 + mm * 100 + dd;
					savweek = cal.get(Calendar.DAY_OF_WEEK);

					fmtdate = fmtyy.format(yy) + "年" + fmtmm.format(mm) + "月" + fmtdd.format(dd) + "日" + aryweek[savweek];
					// テキストにセット
					txtdate.setText(fmtdate);
				}
			});
		}
		return btnnext;
	}

	// --------------------------------------------------------------------
	// 日付
	// -------------------------------------------------------------------
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70,40,140,25);

			// 自動フォーカス対応（フォーカスを与えない)
			txtdate.setFocusable(false);

			// 中央揃え
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);

			// DatePicker is modal and returns its result through static fields; a false swDate
			// leaves the current date unchanged.
			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt){

					// 日付選択画面を開く
					new DatePicker(jDialog,"削除日付",true,savdateyy,savdatemm,savdatedd);

					if (DatePicker.swDate) {
						// 選択された日付セット
						savdateyy = DatePicker.savyy;
						savdatemm = DatePicker.savmm;
						savdatedd = DatePicker.savdd;
						savdate = (savdateyy * 10000) + (savdatemm * 100) + savdatedd;
						// fmtYmd writes the formatted text into the static SetDate.fmtymd, which
						// the next line reads.
						setDate.fmtYmd(savdate);
						txtdate.setText(SetDate.fmtymd);
					}

				}
			});

		}
		return txtdate;
	}

	// --------------------------------------------------------------------
	// 項目設定
	// --------------------------------------------------------------------
	private void setItem() {
		// J Label
		lbl_gid1 = new JLabel();
		lbl_gid1.setBounds(20,10,240,19);						// データベース整理1
		lbl_gid1.setForeground(Color.black);

		lbl_gid1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid1.setText("データベースから　　　　　　");

		lbl_gid2 = new JLabel();
		lbl_gid2.setBounds(20,80,240,19);						// データベース整理2
		lbl_gid2.setForeground(Color.black);

		lbl_gid2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid2.setText("より前のデータを削除します。");

		lbl_msg = new JLabel();
		lbl_msg.setBounds(10,100,200,19);						// メッセージ
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");

		jPanel.add(lbl_gid1);
		jPanel.add(lbl_gid2);
		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtdate(),null);

		// 日付初期値設定（5年前の当月1日）
		Calendar cal = Calendar.getInstance();
		// The default cutoff is the first day of the current month, five years back; for example,
		// a current month of June 2024 gives 20190601.
		savdateyy = cal.get(Calendar.YEAR) - 5;
		savdatemm = cal.get(Calendar.MONTH) + 1;
		savdatedd = 1;
		savdate = (savdateyy * 10000) + (savdatemm * 100) + savdatedd;
		cal.set(savdateyy,savdatemm - 1,savdatedd);
		// The calendar is set to the cutoff date only so that its weekday can be read for the
		// label.
		savweek = cal.get(Calendar.DAY_OF_WEEK);
		fmtdate = fmtyy.format(savdateyy) + "年" + fmtmm.format(savdatemm) + "月" + fmtdd.format(savdatedd) + "日" + aryweek[savweek];
		txtdate.setText(fmtdate);

	}

	// --------------------------------------------------------------------
	// データ更新
	// --------------------------------------------------------------------
	private boolean deleteData(int lnkymd) {

		boolean rtncode = false;

		//開始日をフォーマット
		savdate = lnkymd;
		Calendar cal = Calendar.getInstance();
		// Unpacks and repacks lnkymd, which gives back the same value, and builds the formatted
		// date for the confirmation message.
		int yy = savdate / 10000;
		int mm = savdate % 10000 / 100;
		int dd = savdate %  100;
		savdate = (yy * 10000) + (mm * 100) + dd;
		cal.set(yy,mm - 1,dd);
		savweek = cal.get(Calendar.DAY_OF_WEEK);
		fmtdate = fmtyy.format(yy) + "年" + fmtmm.format(mm) + "月" + fmtdd.format(dd) + "日" + aryweek[savweek];

		// 削除確認
		msg = fmtdate +  "より前を削除しますか？。";
		// Any answer other than Yes, including closing the prompt, returns false before the
		// database is touched.
		int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",
												JOptionPane.YES_NO_OPTION);
		if(rtn != JOptionPane.YES_OPTION){
			rtncode = false;
			return rtncode;
		}

		try {
			// Database接続
			Class.forName("org.sqlite.JDBC");

			// SQLite file under CommonArea.dtbsPath, opened with an empty user name and password.
			connect = DriverManager.getConnection(url, user, pass);

			stCancel = connect.createStatement();
			stPickupHead = connect.createStatement();
			stPickupBody = connect.createStatement();
			stPlan = connect.createStatement();
			stReportHead = connect.createStatement();
			stReportBody = connect.createStatement();

			// With autocommit off, all three delete steps are committed together or rolled back
			// together.
			connect.setAutoCommit(false);

			// キャンセルの削除
			rtncode = delCancel(savdate);
			// Each delete helper either returns true or throws, so a failure normally reaches the
			// SQLException handler, which also rolls back.
			if (!rtncode) {
				connect.rollback();
				return rtncode;
			}

			// 集積データの削除
			rtncode = delPickup(savdate);
			if (!rtncode) {
				connect.rollback();
				return rtncode;
			}

			// 予定の削除
			rtncode = delPlan(savdate);
			if (!rtncode) {
				connect.rollback();
				return rtncode;
			}

			// コミット
			connect.commit();
			// Autocommit is turned back on after the commit and before the connection is closed in
			// finally.
			connect.setAutoCommit(true);

			rtncode = true;

		} catch (SQLException e) {
			// The log entry has the form programname=line ExceptionClass: message, where the line
			// number comes from the top stack frame.
			StackTraceElement[] trace = e.getStackTrace();
			strLog = programname + "=" + trace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			msg = "データベース異常：ログファイル参照";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			try {
				// Undoes any deletes already run in this transaction; rtncode stays false, so the
				// dialog remains open.
				if (connect != null) {
					connect.rollback();
				}
			}catch(SQLException e1) {
				trace = e1.getStackTrace();
				strLog = programname + "=" + trace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e1.printStackTrace();
			}
		} catch(ClassNotFoundException e) {
			// Raised when the org.sqlite.JDBC driver class cannot be loaded; nothing has been
			// deleted at that point.
			StackTraceElement[] trace = e.getStackTrace();
			strLog = programname + "=" + trace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			msg = "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				// Each statement is checked for null, because an exception can leave some of them
				// unassigned.
				if (stCancel != null) stCancel.close();
				if (stPickupHead != null) stPickupHead.close();
				if (stPickupBody != null) stPickupBody.close();
				if (stPlan != null) stPlan.close();
				if (stReportHead != null) stReportHead.close();
				if (stReportBody != null) stReportBody.close();
				if (connect != null) connect.close();
			} catch(SQLException e) {
				StackTraceElement[] trace = e.getStackTrace();
				strLog = programname + "=" + trace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}
		}
		return rtncode;
	}

	// --------------------------------------------------------------------
	// キャンセル削除
	// --------------------------------------------------------------------
	private boolean delCancel(int lnkymd) throws SQLException {
		// Deletes rows whose date is strictly below the cutoff, so rows on the cutoff day itself
		// are kept.
		String sqlQuery = "";
		boolean rtncode = false;

		// DELETE文の作成
		sqlQuery = "";
		sqlQuery = sqlQuery + " DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " canceltbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " date < " + lnkymd;

		// Query実行
		stCancel.executeUpdate(sqlQuery);

		rtncode = true;

		return rtncode;
	}

	// --------------------------------------------------------------------
	// 集積予約削除
	// --------------------------------------------------------------------
	private boolean delPickup(int lnkymd) throws SQLException {
		// The pickup tables are cleared in three steps, all on stPickupBody. Bodies of old heads
		// go first, while those heads can still be found by the subquery; then the old heads; then
		// any body whose headid matches no remaining head.
		String sqlQuery = "";
		boolean rtncode = false;

		// DELETE文の作成
		sqlQuery = "";
		sqlQuery = sqlQuery + " DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " headid IN";
		sqlQuery = sqlQuery + " ( ";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " date < " + lnkymd;
		sqlQuery = sqlQuery + " )";

		// Query実行
		stPickupBody.executeUpdate(sqlQuery);

		// DELETE文の作成
		sqlQuery = "";
		sqlQuery = sqlQuery + " DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " date < " + lnkymd;

		// Query実行
		stPickupBody.executeUpdate(sqlQuery);

		// PickupBodyでpickupHeadにないものは削除する
		// DELETE文の作成
		sqlQuery = "";
		// Also removes body rows that were already orphaned before this run, whatever their date.
		sqlQuery = sqlQuery + " DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " headid NOT IN";
		sqlQuery = sqlQuery + " ( ";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " )";

		// Query実行
		stPickupBody.executeUpdate(sqlQuery);

		rtncode = true;

		return rtncode;
	}

	// --------------------------------------------------------------------
	// 予定削除
	// --------------------------------------------------------------------
	private boolean delPlan(int lnkymd) throws SQLException {
		// Deletes plan rows dated strictly before the cutoff, using the same rule as canceltbl.
		String sqlQuery = "";
		boolean rtncode = false;

		// DELETE文の作成
		sqlQuery = "";
		sqlQuery = sqlQuery + " DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plantbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " date < " + lnkymd;

		// Query実行
		stPlan.executeUpdate(sqlQuery);

		rtncode = true;

		return rtncode;
	}

}
