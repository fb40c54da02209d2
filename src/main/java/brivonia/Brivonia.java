/*
 * Builds the main menu window of a Swing desktop application: a tree of screen names whose leaves
 * open dialogs, an exit button, and labels for the office, the organisation name and today's date.
 * The constructor sets working folders under the current directory, then setItem lays out the
 * panel. While setItem adds the scroll pane, the tree is built, and building it first reads the
 * LIMIT control row to choose which branches to show. After that, getDate reads the COP and DATE
 * control rows into the labels and CommonArea and writes today's date back, and getTime copies
 * timing settings into CommonArea. Each of these database steps opens its own connection and
 * closes it in a finally block.
 */
package brivonia;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import pickup1000.Pickup1110;
import pickup1000.Pickup1120;
import pickup1000.Pickup1130;
import pickup1000.Pickup1910;

import pickup2000.Pickup2110;
import pickup2000.Pickup2120;
import pickup2000.Pickup2130;
import pickup2000.Pickup2140;
import pickup2000.Pickup2220;
import pickup2000.Pickup2910;

import pickup5000.Pickup5110;
import pickup5000.Pickup5120;
import pickup5000.Pickup5130;
import pickup5000.Pickup5140;
import pickup5000.Pickup5150;
import pickup5000.Pickup5A10;
import pickup5000.Pickup5A20;
import pickup5000.Pickup5A30;
import pickup5000.Pickup5A41;
import pickup5000.Pickup5A42;
import pickup5000.Pickup5A50;
import pickup5000.Pickup5B10;
import pickup5000.Pickup5Z10;

import pickup6000.Pickup6110;
import pickup6000.Pickup6210;
import pickup6000.Pickup6220;
import pickup6000.Pickup6230;

import pickup8000.Pickup8010;
import pickup8000.Pickup8020;
import pickup8000.Pickup8030;
import pickup8000.Pickup8040;
import pickup8000.Pickup8110;
import pickup8000.Pickup8210;
import pickup8000.Pickup8220;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SetLook;
import subroutine.TimeCalc;

/**
 * Only main creates an instance, because the constructor is private; frame, jTree and btnend are
 * static, so main can reach the tree after construction.
 */
public class Brivonia extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Program name passed to every DbCntl call and put at the start of each log line.
	 */
	private final String prgname = "Brivonia";

	/**
	 * Set once by main and passed as the first argument to every screen that callProgram opens.
	 */
	private static JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Rebuilt from an empty string before each query, so text from an earlier query is never
	 * appended to.
	 */
	private String sqlQuery;

	/**
	 * Static so that main can clear its selection after the window is shown.
	 */
	private static JTree jTree = null;

	private JScrollPane jScrollPane = null;

	private static JButton btnend = null;

	private JLabel lblcopname = null;

	private JLabel lbldate = null;

	private JLabel lbloffice = null;

	private String copname = "";

	private String office = "";

	/**
	 * Root of the menu tree; setTreeView replaces it and the node fields on each call, and
	 * getJTree builds the JTree from it.
	 */
	private DefaultMutableTreeNode pickuproot;

	/**
	 * Node fields follow the screen ids in programname; those ending in x00 or x0 are branch nodes
	 * and are never looked up in callProgram.
	 */
	private DefaultMutableTreeNode pickup1x00;
	private DefaultMutableTreeNode pickup1110;
	private DefaultMutableTreeNode pickup1120;
	private DefaultMutableTreeNode pickup1130;
	private DefaultMutableTreeNode pickup1910;

	private DefaultMutableTreeNode pickup2x00;
	private DefaultMutableTreeNode pickup2110;
	private DefaultMutableTreeNode pickup2120;
	private DefaultMutableTreeNode pickup2130;
	private DefaultMutableTreeNode pickup2140;
	private DefaultMutableTreeNode pickup2220;
	private DefaultMutableTreeNode pickup29x0;
	private DefaultMutableTreeNode pickup2910;

	private DefaultMutableTreeNode pickup5x00;
	private DefaultMutableTreeNode pickup5110;
	private DefaultMutableTreeNode pickup5120;
	private DefaultMutableTreeNode pickup5130;
	private DefaultMutableTreeNode pickup5140;
	private DefaultMutableTreeNode pickup5150;
	private DefaultMutableTreeNode pickup5Ax0;
	private DefaultMutableTreeNode pickup5A10;
	private DefaultMutableTreeNode pickup5A20;
	private DefaultMutableTreeNode pickup5A30;
	private DefaultMutableTreeNode pickup5A40;
	private DefaultMutableTreeNode pickup5A50;
	private DefaultMutableTreeNode pickup5B10;
	private DefaultMutableTreeNode pickup5Z10;

	private DefaultMutableTreeNode pickup6x00;
	private DefaultMutableTreeNode pickup6110;
	private DefaultMutableTreeNode pickup6210;
	private DefaultMutableTreeNode pickup6220;
	private DefaultMutableTreeNode pickup6230;

	private DefaultMutableTreeNode pickup8x00;
	private DefaultMutableTreeNode pickup8010;
	private DefaultMutableTreeNode pickup8020;
	private DefaultMutableTreeNode pickup8030;
	private DefaultMutableTreeNode pickup8040;
	private DefaultMutableTreeNode pickup8110;
	private DefaultMutableTreeNode pickup8210;
	private DefaultMutableTreeNode pickup8220;

	/**
	 * Both are reassigned at the start of getLimit, getDate and getTime and closed in each
	 * method's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;

	/**
	 * Shared result holder for the control-table reads; a null from readSequential is treated as
	 * no matching row.
	 */
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();

	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * Maps each menu label to a screen id for callProgram. A label must match its leaf text in
	 * setTreeView exactly, or that leaf opens nothing. The id Pickup5A40 has no class of its own
	 * and is resolved through CommonArea.service.
	 */
	private final String[][] programname = {
													{"利用追加・振替・休み", "Pickup1110"},
													{"送迎表入力", "Pickup1120"},
													{"迎え到着時間入力", "Pickup1130"},
													{"エラー状況", "Pickup1910"},
													{"送迎表", "Pickup2110"},
													{"ドリンク表", "Pickup2120"},
													{"迎え時間連絡表", "Pickup2130"},
													{"サービス提供一覧表", "Pickup2140"},
													{"送迎時間変更連絡表", "Pickup2220"},
													{"ルート表印刷", "Pickup2910"},
													{"利用者", "Pickup5110"},
													{"スタッフ", "Pickup5120"},
													{"移動時間", "Pickup5130"},
													{"送迎ルート", "Pickup5140"},
													{"ドリンク", "Pickup5150"},
													{"事業所情報", "Pickup5A10"},
													{"車種情報", "Pickup5A20"},
													{"車輌情報", "Pickup5A30"},
													{"便指定", "Pickup5A40"},
													{"休日設定", "Pickup5A50"},
													{"翌週利用メッセージ", "Pickup5B10"},
													{"パスワード設定", "Pickup5Z10"},
													{"ＣＳＶデータ作成", "Pickup6110"},
													{"ＣＳＶデータ取込", "Pickup6210"},
													{"利用者データ取込", "Pickup6220"},
													{"スタッフデータ取込", "Pickup6230"},
													{"データベース退避", "Pickup8010"},
													{"データベース復元", "Pickup8020"},
													{"データベース最適化", "Pickup8030"},
													{"退避データベース削除", "Pickup8040"},
													{"データベース整理", "Pickup8110"},
													{"ログファイル削除", "Pickup8210"},
													{"利用追加・振替・休み削除", "Pickup8220"}
												};

	//------------------------------------------------------------------------------------------------------------------

	private Brivonia() {
		// The folder paths all sit under the working directory and are set before setItem, so they
		// are in place when the tree build and the date and time loads run.
		CommonArea.osName = System.getProperty("os.name");
		SetLook setLook = new SetLook();
		setLook.setLook();
		CommonArea.dtbsPath = System.getProperty("user.dir") + "/folderDB";
		CommonArea.savePath = System.getProperty("user.dir") + "/folderSAVE";
		CommonArea.pdfPath = System.getProperty("user.dir") + "/folderPDF";
		CommonArea.excelPath = System.getProperty("user.dir") + "/folderEXCEL";
		CommonArea.logPath = System.getProperty("user.dir") + "/folderLOG";
		CommonArea.csvPath = System.getProperty("user.dir") + "/folderCSV";

		// Window size depends on the first three letters of the OS name; a name starting with
		// anything else leaves the frame at its default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(350, 530);
		}else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(340, 520);
		}else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(340, 530);
		}

		setLocation(0, 0);
		setTitle("送迎(pickup_0601)");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// setItem must follow this add, because it adds its labels to jPanel directly rather than
		// through getJPanel.
		add(getJPanel(), null);
		setItem();
	}

	//------------------------------------------------------------------------------------------------------------------

	private JPanel getJPanel() {
		// Created on first call only; with the null layout, every child is placed by its own
		// setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(340, 410));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//------------------------------------------------------------------------------------------------------------------

	private JButton getBtnend() {
		// The button ends the whole JVM, the same as the frame's close operation.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終了");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return btnend;
	}

	//------------------------------------------------------------------------------------------------------------------

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Calling getJTree here is what triggers the LIMIT read and the tree build.
			jScrollPane.getViewport().setView(getJTree());
			jScrollPane.setBounds(20, 50, 300, 420);
		}
		return jScrollPane;
	}

	//------------------------------------------------------------------------------------------------------------------

	private JTree getJTree() {
		// Built on first call only; setTreeView runs first so that pickuproot is filled before the
		// JTree is made from it.
		if (jTree == null) {
			setTreeView();
			jTree = new JTree(pickuproot);
			jTree.setSize(new Dimension(100,80));
			jTree.setRowHeight(25);
			jTree.setEditable(false);
			// Single selection keeps getLastSelectedPathComponent pointing at the one clicked
			// node.
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			jTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
					// Branch nodes only expand and collapse. Clearing the selection also fires
					// this listener, with a null node, which the null check skips.
					if ((node != null) && (node.getChildCount() == 0)) { //子がない=葉の場合のみ
						callProgram((String) node.getUserObject());
					}
				}
			});
		}
		return jTree;
	}

	//------------------------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		// The constructor builds the whole menu, including the database reads, before the window
		// becomes visible.
		frame = new Brivonia();
		frame.setVisible(true);
		// Starts with nothing selected, so the first click on any leaf is a selection change and
		// fires the listener.
		jTree.clearSelection();
	}

	//------------------------------------------------------------------------------------------------------------------

	private void setItem() {
		// The office label sits above the tree on the left; getDate fills in its text.
		lbloffice = new JLabel();
		lbloffice.setBounds(20, 20, 200, 19);
		lbloffice.setHorizontalAlignment(JLabel.LEFT);
		lbloffice.setBackground(new Color(240, 255, 240));
		lbloffice.setOpaque(true);
		lbloffice.setText("");
		jPanel.add(lbloffice);

		// The date and organisation labels share the row under the tree, one left-aligned and one
		// right-aligned, and stay empty until getDate fills them.
		lbldate = new JLabel();
		lbldate.setBounds(20, 470, 100, 19);
		lbldate.setHorizontalAlignment(JLabel.LEFT);
		lbldate.setBackground(new Color(240, 255, 240));
		lbldate.setOpaque(true);
		lbldate.setText("");
		jPanel.add(lbldate);

		lblcopname = new JLabel();
		lblcopname.setBounds(20, 470, 300, 19);
		lblcopname.setHorizontalAlignment(JLabel.RIGHT);
		lblcopname.setBackground(new Color(240, 255, 240));
		lblcopname.setOpaque(true);
		lblcopname.setText("");
		jPanel.add(lblcopname);

		// Adding the scroll pane builds the tree, so the LIMIT check runs here, before getDate and
		// getTime.
		jPanel.add(getJScrollPane(), null);
		jPanel.add(getBtnend(), null);

		// getDate must run after the labels exist, since it writes their text; getTime follows and
		// loads the timing settings.
		getDate();

		getTime();
	}

	//------------------------------------------------------------------------------------------------------------------

	public DefaultMutableTreeNode setTreeView() {
		// getLimit returns 9, 1 or 0, which decides the branches: 9 shows every branch; 1 shows
		// every branch but puts only Pickup6220 and Pickup6230 under CSV; 0 shows only the master
		// branch.
		int swnolimit = 0;

		swnolimit = getLimit();

		// The root text equals the Pickup2110 label, but the root always has at least the master
		// branch as a child, so the listener never treats it as a leaf.
		pickuproot = new DefaultMutableTreeNode("送迎表"); //ルートを設定する

		if (swnolimit == 9 || swnolimit == 1) {
			//------------------------------------------------------------------------------------------------------------------

			//パスの親（1x00）
			pickup1x00 = new DefaultMutableTreeNode("入力");
			//パスの末端を追加
			pickup1110 = new DefaultMutableTreeNode("利用追加・振替・休み");
			pickup1120 = new DefaultMutableTreeNode("送迎表入力");
			pickup1130 = new DefaultMutableTreeNode("迎え到着時間入力");
			pickup1910 = new DefaultMutableTreeNode("エラー状況");
			//親に子を追加
			pickup1x00.add(pickup1110);
			pickup1x00.add(pickup1120);
			pickup1x00.add(pickup1130);
			pickup1x00.add(pickup1910);
			//ルートノードに木を追加
			pickuproot.add(pickup1x00);
		}

		if (swnolimit == 9 || swnolimit == 1) {
			//------------------------------------------------------------------------------------------------------------------

			//パスの親（2x00）
			pickup2x00 = new DefaultMutableTreeNode("印刷");
			//パスの末端を追加
			pickup2110 = new DefaultMutableTreeNode("送迎表");
			pickup2120 = new DefaultMutableTreeNode("ドリンク表");
			pickup2130 = new DefaultMutableTreeNode("迎え時間連絡表");
			pickup2140 = new DefaultMutableTreeNode("サービス提供一覧表");
			pickup2220 = new DefaultMutableTreeNode("送迎時間変更連絡表");
			//パスの親（29x0）
			pickup29x0 = new DefaultMutableTreeNode("マスタ");
			pickup2910 = new DefaultMutableTreeNode("ルート表印刷");
			//親に子を追加
			pickup2x00.add(pickup2110);
			pickup2x00.add(pickup2120);
			pickup2x00.add(pickup2130);
			pickup2x00.add(pickup2140);
			pickup2x00.add(pickup2220);
			// pickup29x0 holds a single leaf and is added after the five print leaves, so it
			// appears last under the print branch.
			pickup29x0.add(pickup2910);
			pickup2x00.add(pickup29x0);
			//ルートノードに木を追加
			pickuproot.add(pickup2x00);
		}

		//------------------------------------------------------------------------------------------------------------------

		//パスの親（5x00）
		pickup5x00 = new DefaultMutableTreeNode("マスタ");
		//パスの末端を追加
		pickup5110 = new DefaultMutableTreeNode("利用者");
		// The master branch is built whatever getLimit returned, so even a result of 0 leaves
		// these screens reachable.
		pickup5120 = new DefaultMutableTreeNode("スタッフ");
		pickup5130 = new DefaultMutableTreeNode("移動時間");
		pickup5140 = new DefaultMutableTreeNode("送迎ルート");
		pickup5150 = new DefaultMutableTreeNode("ドリンク");
		//パスの親（5Ax0）
		pickup5Ax0 = new DefaultMutableTreeNode("事業所");
		pickup5A10 = new DefaultMutableTreeNode("事業所情報");
		pickup5A20 = new DefaultMutableTreeNode("車種情報");
		pickup5A30 = new DefaultMutableTreeNode("車輌情報");
		pickup5A40 = new DefaultMutableTreeNode("便指定");
		pickup5A50 = new DefaultMutableTreeNode("休日設定");
		// pickup5B10 is created with the office leaves but is added to the master branch itself,
		// after the office sub-branch.
		pickup5B10 = new DefaultMutableTreeNode("翌週利用メッセージ");
		pickup5Z10 = new DefaultMutableTreeNode("パスワード設定");
		//親に子を追加
		pickup5x00.add(pickup5110);
		pickup5x00.add(pickup5120);
		pickup5x00.add(pickup5130);
		pickup5x00.add(pickup5140);
		pickup5x00.add(pickup5150);
		pickup5Ax0.add(pickup5A10);
		pickup5Ax0.add(pickup5A20);
		pickup5Ax0.add(pickup5A30);
		pickup5Ax0.add(pickup5A40);
		pickup5Ax0.add(pickup5A50);
		// Password setting sits in the office sub-branch, after the holiday leaf.
		pickup5Ax0.add(pickup5Z10);
		pickup5x00.add(pickup5Ax0);
		pickup5x00.add(pickup5B10);
		//ルートノードに木を追加
		pickuproot.add(pickup5x00);

		//------------------------------------------------------------------------------------------------------------------

		if (swnolimit == 9) {
			//パスの親（6x00）
			pickup6x00 = new DefaultMutableTreeNode("ＣＳＶデータ");
			//パスの末端を追加
			pickup6110 = new DefaultMutableTreeNode("ＣＳＶデータ作成");
			pickup6210 = new DefaultMutableTreeNode("ＣＳＶデータ取込");
			pickup6220 = new DefaultMutableTreeNode("利用者データ取込");
			pickup6230 = new DefaultMutableTreeNode("スタッフデータ取込");
			//親に子を追加
			pickup6x00.add(pickup6110);
			pickup6x00.add(pickup6210);
			pickup6x00.add(pickup6220);
			pickup6x00.add(pickup6230);
			//ルートノードに木を追加
			pickuproot.add(pickup6x00);
		} else if ( swnolimit == 1) {
			//パスの親（6x00）
			pickup6x00 = new DefaultMutableTreeNode("ＣＳＶデータ");
			//パスの末端を追加
			pickup6220 = new DefaultMutableTreeNode("利用者データ取込");
			// With result 1 the CSV branch holds only these two import leaves; Pickup6110 and
			// Pickup6210 need result 9.
			pickup6230 = new DefaultMutableTreeNode("スタッフデータ取込");
			//親に子を追加
			pickup6x00.add(pickup6220);
			pickup6x00.add(pickup6230);
			//ルートノードに木を追加
			pickuproot.add(pickup6x00);
		}

		//------------------------------------------------------------------------------------------------------------------

		if (swnolimit == 9 || swnolimit == 1) {
			//パスの親（8x00）
			pickup8x00 = new DefaultMutableTreeNode("データベース");
			//パスの末端を追加
			pickup8010 = new DefaultMutableTreeNode("データベース退避");
			pickup8020 = new DefaultMutableTreeNode("データベース復元");
			pickup8030 = new DefaultMutableTreeNode("データベース最適化");
			pickup8040 = new DefaultMutableTreeNode("退避データベース削除");
			pickup8110 = new DefaultMutableTreeNode("データベース整理");
			pickup8210 = new DefaultMutableTreeNode("ログファイル削除");
			pickup8220 = new DefaultMutableTreeNode("利用追加・振替・休み削除");
			//親に子を追加
			pickup8x00.add(pickup8010);
			pickup8x00.add(pickup8020);
			pickup8x00.add(pickup8030);
			pickup8x00.add(pickup8040);
			pickup8x00.add(pickup8110);
			pickup8x00.add(pickup8210);
			pickup8x00.add(pickup8220);
			//ルートノードに木を追加
			pickuproot.add(pickup8x00);
		}

		//------------------------------------------------------------------------------------------------------------------

		return pickuproot;
	}

	//------------------------------------------------------------------------------------------------------------------

	private void callProgram(String lnk_prg) {
		// strProgram stays empty when no label matches, and then none of the checks below opens
		// anything.
		String strProgram = "";

		// The loop does not stop at the first match, so if two labels were equal, the later row
		// would win.
		for (String[] element : programname) {
			if (element[0].equals(lnk_prg)) {
				strProgram = element[1];
			}
		}

		// Each check compares the id and constructs that screen with the frame, a window title and
		// true. strProgram holds one id and service holds one value, so at most one screen opens
		// per call.
		if (strProgram.equals("Pickup1110")) {
			new Pickup1110(frame , "利用追加・振替・休み(Pickup1110)" , true);
		}

		if (strProgram.equals("Pickup1120")) {
			new Pickup1120(frame , "送迎表(Pickup1120)" ,true);
		}

		if (strProgram.equals("Pickup1130")) {
			new Pickup1130(frame , "送迎表(Pickup1130)" ,true);
		}

		if (strProgram.equals("Pickup1910")) {
			new Pickup1910(frame, "エラー状況(Pickup1910)", true);
		}

		if (strProgram.equals("Pickup2110")) {
			new Pickup2110(frame, "送迎表印刷(Pickup2110)", true);
		}

		if (strProgram.equals("Pickup2120")) {
			new Pickup2120(frame, "ドリンク表印刷(Pickup2120)", true);
		}

		if (strProgram.equals("Pickup2130")) {
			new Pickup2130(frame, "迎え時間連絡表(Pickup2130)", true);
		}

		if (strProgram.equals("Pickup2140")) {
			new Pickup2140(frame, "サービス提供時間一覧表(Pickup2140)", true);
		}

		if (strProgram.equals("Pickup2220")) {
			new Pickup2220(frame, "送迎時間変更連絡表印刷(Pickup2220)", true);
		}

		if (strProgram.equals("Pickup2910")) {
			new Pickup2910(frame, "ルート表印刷(Pickup2910)", true);
		}

		if (strProgram.equals("Pickup5110")) {
			new Pickup5110(frame, "利用者(Pickup5110)", true);
		}

		if (strProgram.equals("Pickup5120")) {
			new Pickup5120(frame, "スタッフ(Pickup5120)", true);
		}

		if (strProgram.equals("Pickup5130")) {
			new Pickup5130(frame, "移動時間(Pickup5130)", true);
		}

		if (strProgram.equals("Pickup5140")) {
			new Pickup5140(frame, "送迎ルート(Pickup5140)", true);
		}

		if (strProgram.equals("Pickup5150")) {
			new Pickup5150(frame, "ドリンク(Pickup5150)", true);
		}

		if (strProgram.equals("Pickup5A10")) {
			new Pickup5A10(frame, "基本情報(Pickup5A10)", true);
		}

		if (strProgram.equals("Pickup5A20")) {
			new Pickup5A20(frame, "車種情報(Pickup5A20)", true);
		}

		if (strProgram.equals("Pickup5A30")) {
			new Pickup5A30(frame, "車輌情報(Pickup5A30)", true);
		}

		// The single menu id Pickup5A40 opens Pickup5A41 when getDate stored "fixed" (COP
		// intitem02 equal to 1) and Pickup5A42 when it stored "time".
		if (strProgram.equals("Pickup5A40") && CommonArea.service == "fixed") {
			new Pickup5A41(frame, "固定時間(Pickup5A41)", true);
		}

		if (strProgram.equals("Pickup5A40") && CommonArea.service == "time") {
			new Pickup5A42(frame, "便指定(Pickup5A42)", true);
		}

		if (strProgram.equals("Pickup5A50")) {
			new Pickup5A50(frame, "休日設定(Pickup5A50)", true);
		}

		if (strProgram.equals("Pickup5B10")) {
			new Pickup5B10(frame, "翌週利用メッセージ(Pickup5B10)", true);
		}

		if (strProgram.equals("Pickup5Z10")) {
			new Pickup5Z10(frame, "パスワード設定(Pickup5Z10)", true);
		}

		if (strProgram.equals("Pickup6110")) {
			new Pickup6110(frame, "ＣＳＶデータ作成(Pickup6110)", true);
		}

		if (strProgram.equals("Pickup6210")) {
			new Pickup6210(frame, "ＣＳＶデータ取込(Pickup6210)", true);
		}

		if (strProgram.equals("Pickup6220")) {
			new Pickup6220(frame, "利用者データ取込(Pickup6220)", true);
		}

		if (strProgram.equals("Pickup6230")) {
			new Pickup6230(frame, "スタッフデータ取込(Pickup6230)", true);
		}

		if (strProgram.equals("Pickup8010")) {
			new Pickup8010(frame, "データベース退避(Pickup8010)", true);
		}

		if (strProgram.equals("Pickup8020")) {
			new Pickup8020(frame, "データベース復元(Pickup8020)", true);
		}

		if (strProgram.equals("Pickup8030")) {
			new Pickup8030(frame, "データベース最適化(Pickup8030)", true);
		}

		if (strProgram.equals("Pickup8040")) {
			new Pickup8040(frame, "退避データベース削除(Pickup8040)", true);
		}

		if (strProgram.equals("Pickup8110")) {
			new Pickup8110(frame, "データベース整理(Pickup8110)", true);
		}

		if (strProgram.equals("Pickup8210")) {
			new Pickup8210(frame, "ログファイル削除(Pickup8210)", true);
		}

		if (strProgram.equals("Pickup8220")) {
			new Pickup8220(frame, "利用追加・振替・休み削除(Pickup8220)", true);
		}

		// Clearing the selection lets the same leaf be picked again; without it, a second click on
		// that leaf would not change the selection and would open nothing.
		jTree.clearSelection();
	}

	//------------------------------------------------------------------------------------------------------------------

	private void getDate() {
		// nowDate is set only inside the DATE-row branch; the other branch ends the program before
		// nowDate is read.
		Calendar nowDate = null;
		int wrkpyy = 0;
		int wrkpmm = 0;
		int wrkpdd = 0;
		int wrkymd = 0;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem03,stritem04,stritem09,intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// The COP row supplies the place, the organisation name, the office name and the
			// service kind.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				// place joins stritem03 and stritem04 with no separator.
				CommonArea.place = rsCntl.getString("stritem03") + rsCntl.getString("stritem04");
				//法人名・事業所名
				copname = rsCntl.getString("stritem01");
				//施設名兼事業所名
				office = rsCntl.getString("stritem09");
				//サービス
				if (rsCntl.getInt("intitem02") == 1) {
					// intitem02 equal to 1 selects "fixed"; any other value, including 0, selects
					// "time".
					CommonArea.service = "fixed";
				}else {
					CommonArea.service = "time";
				}
			}else {
				// With no COP row, placeholder names and the "time" service are used and startup
				// continues.
				CommonArea.place = "サンプル町";
				copname = "サンプル事業所";
				office = "サンプル事業所";
				CommonArea.service = "time";
			}

			int cntlid = 0;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";

			// The DATE row must exist; without it the program shows an error and exits.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				nowDate = Calendar.getInstance();
				int wkyy = nowDate.get(Calendar.YEAR);
				int wkmm = nowDate.get(Calendar.MONTH);
				wkmm += 1;
				// Calendar months are zero-based, so 1 is added before yyyymm is formed: month
				// index 3 of year Y gives Y*100+4.
				int wkyymm = wkyy * 100 + wkmm;
				int wkintitem01 = rsCntl.getInt("intitem01");

				// planyymm takes the larger of the stored intitem01 and the current yyyymm; when
				// they are equal, the stored value is used, which is the same number.
				if (wkintitem01<wkyymm) {
					CommonArea.planyymm = wkyymm;
				}else {
					CommonArea.planyymm = wkintitem01;
				}
				// cntlid keeps the DATE row id so that setDate rewrites that same row.
				cntlid = rsCntl.getInt("id");
			}else {
				JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			wrkpyy = nowDate.get(Calendar.YEAR);
			wrkpmm = nowDate.get(Calendar.MONTH);
			wrkpmm += 1;
			wrkpdd = nowDate.get(Calendar.DATE);
			// wrkymd packs the date as yyyymmdd; for example, day 5 of month 4 in year Y gives
			// Y*10000+405.
			wrkymd = (wrkpyy * 10000) + (wrkpmm * 100) + wrkpdd;

			lblcopname.setText(copname);
			lbldate.setText(Integer.toString(wrkymd));
			lbloffice.setText(office);

			// Writes today's yyyymmdd into the DATE row's intitem01, which the next startup reads.
			setDate(cntlid,wrkymd);
		}catch (Exception e) {
			// Any failure, including one from setDate, is logged with the exception class, its
			// message and the top stack frame's position, and startup goes on.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			// Runs on every exit path and closes dbCntl before the connection object.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//------------------------------------------------------------------------------------------------------------------

	private void getTime() {
		//利用者
		CommonArea.savname.clear();
		//追加・振替
		CommonArea.savpickup.clear();
		//時間指定
		CommonArea.servkbn = 0;
		//回転
		CommonArea.movement = 0;
		//フェリー時間
		CommonArea.ftime = 0;
		//分散する時間
		CommonArea.chktime11 = 0;
		//時間調整
		CommonArea.time11 = 0;
		//アイドル時間を分散し待機時間を調整する時間
		CommonArea.chktime12 = 0;
		//時間調整
		CommonArea.time12 = 0;
		//待機時間の調整
		CommonArea.idle12 = 0;
		//アイドル時間を分散する時間
		CommonArea.chktime13  = 0;
		//時間調整
		CommonArea.time13 = 0;
		//待機時間の調整
		CommonArea.idle13 = 0;
		//分散する時間
		CommonArea.chktime20 = 0;
		//時間調整
		CommonArea.time20 = 0;
		//アイドル時間を分散し待機時間を調整する時間
		CommonArea.chktime21 = 0;
		//時間調整
		CommonArea.time21 = 0;
		//待機時間の調整
		CommonArea.idle21 = 0;
		//アイドル時間を分散し待機時間を調整する時間
		CommonArea.chktime22 = 0;
		//時間調整
		CommonArea.time22 = 0;
		//待機時間の調整
		CommonArea.idle22 = 0;
		//アイドル時間を分散する時間
		CommonArea.chktime23  = 0;
		//時間調整
		CommonArea.time23 = 0;
		//待機時間の調整
		CommonArea.idle23 = 0;

		// Every shared timing field was reset to zero or empty above, so if getCntlTime throws,
		// each field keeps its reset value rather than one left from an earlier read.
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			// One call returns all timing settings as a single object, whose getters are copied
			// field by field into CommonArea; savname and savpickup are replaced by the
			// collections it returns.
			TimeCalc.rsCntlTime rsCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);

			//利用者
			CommonArea.savname = rsCntlTime.getSavname();
			//追加・振替
			CommonArea.savpickup = rsCntlTime.getSavpickup();
			//時間指定
			CommonArea.servkbn = rsCntlTime.getServkbn();
			//回転
			CommonArea.movement = rsCntlTime.getMovement();
			//フェリー時間
			CommonArea.ftime = rsCntlTime.getFtime();
			//分散する時間
			CommonArea.chktime11 = rsCntlTime.getChktime11();
			//時間調整
			CommonArea.time11 = rsCntlTime.getTime11();
			//アイドル時間を分散し待機時間を調整する時間
			CommonArea.chktime12 = rsCntlTime.getChktime12();
			//時間調整
			CommonArea.time12 = rsCntlTime.getTime12();
			//待機時間の調整
			CommonArea.idle12 = rsCntlTime.getIdle12();
			//アイドル時間を分散する時間
			CommonArea.chktime13  = rsCntlTime.getChktime13();
			//時間調整
			CommonArea.time13 = rsCntlTime.getTime13();
			//待機時間の調整
			CommonArea.idle13 = rsCntlTime.getIdle13();
			//分散する時間
			CommonArea.chktime20 = rsCntlTime.getChktime20();
			//時間調整
			CommonArea.time20 = rsCntlTime.getTime20();
			//アイドル時間を分散し待機時間を調整する時間
			CommonArea.chktime21 = rsCntlTime.getChktime21();
			//時間調整
			CommonArea.time21 = rsCntlTime.getTime21();
			//待機時間の調整
			CommonArea.idle21 = rsCntlTime.getIdle21();
			//アイドル時間を分散し待機時間を調整する時間
			CommonArea.chktime22 = rsCntlTime.getChktime22();
			//時間調整
			CommonArea.time22 = rsCntlTime.getTime22();
			//待機時間の調整
			CommonArea.idle22 = rsCntlTime.getIdle22();
			//アイドル時間を分散し待機時間を調整する時間
			CommonArea.chktime23  = rsCntlTime.getChktime23();
			//時間調整
			CommonArea.time23 = rsCntlTime.getTime23();
			//待機時間の調整
			CommonArea.idle23 = rsCntlTime.getIdle23();
		}catch (Exception e) {
			// Logged the same way as in getDate; after a failure the reset values stay in place
			// and startup continues.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			// closeDB and closeCN also run when the load succeeds.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//------------------------------------------------------------------------------------------------------------------

	private int getLimit() {
		// Returns 9 when the stored maximum equals a fixed value, 1 when within the limit or on
		// first setup, and 0 after the limit or on an unexpected exception.
		int swnolimit = 0;

		int yy = 0;
		int mm = 0;
		int dd = 0;
		int wkmax = 0;
		int wkmid = 0;
		int wknow = 0;

		Calendar nowDate = Calendar.getInstance();
		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH);
		mm += 1;
		dd = nowDate.get(Calendar.DATE);

		// wknow is today as a yyyymmdd integer, so plain integer comparison orders the dates.
		wknow = yy * 10000 + mm * 100 + dd;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			// Reads every column of the LIMIT row; the date columns hold encrypted text that is
			// decrypted with CommonArea.key.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				// A non-empty stritem03 means setLimit has already written the row, so the stored
				// maximum and midpoint are checked.
				if (!rsCntl.getString("stritem03").equals("")) {
					String wkdate = "";
					wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem01"),CommonArea.key);
					// parseInt throws on text that is not a number; the generic handler below
					// catches that, and the method returns 0.
					wkmax = Integer.parseInt(wkdate);
					// A stored maximum equal to this fixed value skips the date checks and returns
					// 9 before stritem02 is read.
					if (wkdate.equals("32051203")) {
						swnolimit = 9;
						return swnolimit;
					}

					wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem02"),CommonArea.key);
					wkmid = Integer.parseInt(wkdate);

					// After the maximum, the user is told and 0 is returned, which leaves only the
					// master branch in the tree; for example, wknow one greater than wkmax gives
					// 0.
					if (wknow>wkmax) {
						String msg = "有効期限が過ぎました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						swnolimit = 0;
						return swnolimit;
					}else {
						swnolimit = 1;
						// From the day after the midpoint through the maximum itself, the result
						// is 1 with a warning; on or before the midpoint, it is 1 with no message.
						if (wknow>wkmid) {
							String msg = "有効期限まであと１週間以内になりました。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						}
					}
					return swnolimit;
				} else {
					// An empty stritem03 together with a non-empty uptdate is reported as a
					// database error and ends the program; when both are empty, this is the first
					// run.
					String update = "";
					update = rsCntl.getString("uptdate");
					if (!update.equals("")) {
						JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// On the first run, setLimit writes the encrypted dates into this row through
					// the still-open dbCntl, so it must run before the finally block closes it.
					setLimit(rsCntl.getInt("id"));
					swnolimit = 1;
					return swnolimit;
				}
			} else {
				// Having no LIMIT row at all also ends the program.
				JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
				return swnolimit;
			}
		} catch (SQLException e) {
			// An SQL error rolls back the connection and exits.
			JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
			cnSQLite.dataRollback();
			System.exit(0);
			return swnolimit;
		} catch (Exception e) {
		} finally {
			// The finally block also runs after each return above, so every path closes dbCntl and
			// the connection.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Reached only when a non-SQL exception was caught, and then returns 0.
		return swnolimit;
	}

	//------------------------------------------------------------------------------------------------------------------

	private void setLimit(int pid) throws Exception {
		// nowDate is a 17-digit timestamp, from year down to milliseconds, stored as the row's add
		// date.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int yy = 0;
		int mm = 0;
		int dd = 0;
		int wknow = 0;
		int wkmax = 0;
		int wkmid = 0;

		Calendar today = Calendar.getInstance();
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH);
		mm += 1;
		dd = today.get(Calendar.DATE);
		// wknow, wkmax and wkmid are all yyyymmdd integers.
		wknow = yy * 10000 + mm * 100 + dd;

		//有効期限（ＭＡＸ）
		today.add(Calendar.MONTH, 2);
		// The maximum is two months ahead less one day: a run on the 15th gives the 14th, two
		// months later. Calendar.add on the month clamps the day when the target month is shorter,
		// and then one day is taken off.
		today.add(Calendar.DATE, -1);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH);
		mm += 1;
		dd = today.get(Calendar.DATE);
		wkmax = yy * 10000 + mm * 100 + dd;

		//有効期限（ＭＩＤ）
		today.add(Calendar.DATE, -7);
		// The midpoint is seven days before the maximum, so a maximum on the 14th gives the 7th;
		// getLimit warns on days after it.
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH);
		mm += 1;
		dd = today.get(Calendar.DATE);
		wkmid = yy * 10000 + mm * 100 + dd;


		// uptdate gets today's yyyymmdd with a fixed digit string appended; getLimit later tests
		// uptdate only for emptiness.
		String txtnow = Integer.toString(wknow) + "113712834";

		// dbCntl is the instance opened in getLimit; every column field is set here before
		// dataUpdate, which takes only the program name.
		dbCntl.id = pid;
		dbCntl.code = "LIMIT";
		dbCntl.no = 0;
		dbCntl.name = "限度";
		dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax),CommonArea.key);
		dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid),CommonArea.key);
		// getLimit checks stritem03 for emptiness to tell whether this write has already happened.
		dbCntl.stritem03 = DoCrypto.doEncrypt(Integer.toString(wknow),CommonArea.key);
		dbCntl.stritem04 = "";
		dbCntl.stritem05 = "";
		dbCntl.stritem06 = "";
		dbCntl.stritem07 = "";
		dbCntl.stritem08 = "";
		dbCntl.stritem09 = "";
		dbCntl.stritem10 = "";
		dbCntl.stritem11 = "";
		dbCntl.stritem12 = "";
		dbCntl.stritem13 = "";
		dbCntl.stritem14 = "";
		dbCntl.stritem15 = "";
		dbCntl.intitem01 = 0;
		dbCntl.intitem02 = 0;
		dbCntl.intitem03 = 0;
		dbCntl.intitem04 = 0;
		dbCntl.intitem05 = 0;
		dbCntl.intitem06 = 0;
		dbCntl.intitem07 = 0;
		dbCntl.intitem08 = 0;
		dbCntl.intitem09 = 0;
		dbCntl.intitem10 = 0;
		dbCntl.decitem01 = 0;
		dbCntl.decitem02 = 0;
		dbCntl.decitem03 = 0;
		dbCntl.decitem04 = 0;
		dbCntl.decitem05 = 0;
		dbCntl.adddate = nowDate;
		dbCntl.uptdate = txtnow;
		dbCntl.deldate = "";

		// Exceptions from dataUpdate propagate to getLimit, whose generic handler turns them into
		// a return of 0.
		dbCntl.dataUpdate(prgname);
	}

	//------------------------------------------------------------------------------------------------------------------

	private void setDate(int pid,int pdate) {
		// Called from getDate with the DATE row id and today as yyyymmdd, and uses getDate's open
		// dbCntl.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		dbCntl.id = pid;
		dbCntl.code = "DATE";
		dbCntl.no = 0;
		dbCntl.name = "日付管理";
		dbCntl.stritem01 = "";
		dbCntl.stritem02 = "";
		dbCntl.stritem03 = "";
		dbCntl.stritem04 = "";
		dbCntl.stritem05 = "";
		dbCntl.stritem06 = "";
		dbCntl.stritem07 = "";
		dbCntl.stritem08 = "";
		dbCntl.stritem09 = "";
		dbCntl.stritem10 = "";
		dbCntl.stritem11 = "";
		dbCntl.stritem12 = "";
		dbCntl.stritem13 = "";
		dbCntl.stritem14 = "";
		dbCntl.stritem15 = "";
		// pdate is the only value carried into the row; the other columns are cleared, and the add
		// and update dates both get the current timestamp.
		dbCntl.intitem01 = pdate;
		dbCntl.intitem02 = 0;
		dbCntl.intitem03 = 0;
		dbCntl.intitem04 = 0;
		dbCntl.intitem05 = 0;
		dbCntl.intitem06 = 0;
		dbCntl.intitem07 = 0;
		dbCntl.intitem08 = 0;
		dbCntl.intitem09 = 0;
		dbCntl.intitem10 = 0;
		dbCntl.decitem01 = 0;
		dbCntl.decitem02 = 0;
		dbCntl.decitem03 = 0;
		dbCntl.decitem04 = 0;
		dbCntl.decitem05 = 0;
		dbCntl.adddate = nowDate;
		dbCntl.uptdate = nowDate;
		dbCntl.deldate = "";

		// There is no try here, so a failure propagates to getDate's handler, which logs it.
		dbCntl.dataUpdate(prgname);
	}
}
