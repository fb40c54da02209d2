/*
 * A modal Swing dialog that adds, changes or deletes one user's drink record, chosen by the mode
 * string the caller passes. The constructor stores the mode and ids, builds the panel, then
 * setItem creates the controls and calls setInitial, which loads the user's name and drink through
 * a LEFT JOIN query. setGroup then enables controls for the mode. The update button validates with
 * chkItem and runs insertData, updateData or deleteData; each opens its own connection, turns
 * autocommit off, and commits or rolls back. Success moves the controls to the "rtn" state.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbDrink;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

/*
 * 処理概要：「追加」、「修正」、「削除」業務のドリンク入力画面の処理を行う。
 *   追加・・・notnullのみチェック。OKの場合、drinktblに登録する
 *   修正・・・notnullのみチェック。OKの場合、drinktblを更新する
 *   削除・・・チェックなし。drinktblから削除する
 * 
 * 引数：title , model , lnkmode , lnkuserid , lnkdrinkid
 *   title      ：ダイアログのタイトル
 *   model      ：ダイアログのモード
 *   lnkmode    ：画面の処理モード（追加時：add,修正時：mdy,削除時：del）
 *   lnkuserid  ：選択されたユーザーID
 *   lnkdrinkid ：選択されたユーザーで登録されているドリンクID
 * 
 * ＜変数＞
 *   itemName         ：入力項目を判別
 *   savuserid        ：選択されたユーザーID
 *   savdrinkid       ：選択されたユーザーで登録されているドリンクID
 *   lnkmode          ：ダイアログの処理モード（呼び元から引数で渡される）
 *     add：追加処理
 *     mdy：修正処理
 *     del：削除処理
 *     rtn：更新後    →  ボタン・テキストフィールドの使用不可設定
 */
public class Pickup5151 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Log prefix, also passed to readSequential and to each closeDB call.
	 */
	private final String programname = "Pickup5151";
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Starts null; set to "txtdrink" when the drink field gains focus and to "btnupt" when update
	 * is clicked. focusLost validates only while it is still "txtdrink".
	 */
	private String itemName = null;			//項目名格納変数(フォーカスイベントで項目毎に判別)
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtdrink = null;
	private JLabel lblname = null;
	private JLabel lbldrink = null;
	private JLabel lblmsg = null;
	/**
	 * The mode and both ids are static, so every Pickup5151 instance shares them and each
	 * constructor call overwrites the previous values.
	 */
	private static String savmode = null;	//ボタン処理を格納する変数
	private static int savuserid = 0;		//選択されたユーザーID
	private static int savdrinkid = 0;		//選択されたユーザーで登録されているドリンクID
	/**
	 * Filled by setInitial, so updateData can keep the original add date and deleteData can pass
	 * both stored dates back.
	 */
	private String tbladddate = "";			//ドリンクマスタの登録日を保持
	private String tbluptdate = "";			//ドリンクマスタの更新日を保持
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private DbDrink dbDrink;
	private ResultSet rsUserJoin;
	private LogWrite logWrite = new LogWrite();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * The order matters: the static fields are set first because setInitial's query reads
	 * savuserid and savmode. setItem runs before setGroup because setGroup uses buttons that
	 * setItem creates. The size is picked from the first three characters of CommonArea.osName;
	 * any other prefix keeps the default size.
	 */
	public Pickup5151(JDialog d , String title , boolean model, String lnkmode, int lnkuserid, int lnkdrinkid) {
		super(d, title, model);
		savmode = lnkmode;
		savuserid = lnkuserid;
		savdrinkid = lnkdrinkid;
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(280,210);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(270,200);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(270,210);
		}
		// Passing null centres the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle("ドリンク入力(Pickup5151)");
		this.add(getJPanel(), null);
		setItem();
		setGroup(savmode);
		// For a modal dialog, setVisible(true) blocks here until the dialog is hidden, for example
		// by the back button.
		setVisible(true); //ダイアログの可視化
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(270,200));
			// With a null layout, every child component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(170, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// Buttons are not focusable, so clicking one does not take focus from txtdrink and
			// does not fire its focusLost validation.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; nothing is saved or reset.
					setVisible(false);     //ダイアログの不可視化
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(90, 125, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves itemName off "txtdrink". When setGroup("rtn") later makes the field
					// unfocusable and it loses focus, focusLost then skips chkDrink, which would
					// otherwise clear the result message.
					itemName = "btnupt";
					if (chkItem()) {
						//「追加」登録を行う。「insertData」メソッドの結果が正常終了であれば、更新後の状態にしてメッセージを表示する。
						if (savmode.equals("add") && insertData()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						//「修正」更新を行う。「updateData」メソッドの結果が正常終了であれば、更新後の状態にしてメッセージを表示する。
						if (savmode.equals("mdy") && updateData()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						//「削除」削除を行う。「deleteData」メソッドの結果が正常終了であれば、更新後の状態にしてメッセージを表示する。
						if (savmode.equals("del") && deleteData()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(170, 125, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the stored values from the database, discarding typed text, then
					// reapplies the state for the current mode. In "del" mode this button is
					// disabled.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 24);
			txtname.setBackground(new Color(240, 240, 240));
			// Display-only: the name is filled from usertbl and the field can never receive focus.
			txtname.setFocusable(false);
		}
		return txtname;
	}

	private JTextField getTxtdrink() {
		if(txtdrink == null) {
			txtdrink = new JTextField();
			txtdrink.setBounds(100, 75, 149, 24);
			//Enterキーでチェック処理
			txtdrink.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter only validates and shows any error; saving still needs the update
						// button.
						chkItem();
					}
				}
			});
			//フォーカス取得時に日本語入力モードに変更し背景色変更。itemNameに項目名(txtdrink)を設定
			txtdrink.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					//以下設定でテキストフィールドにフォーカスがあたると日本語入力モードになる
					Character.Subset[] subsets = null;
					// Asks the input method for the KANJI subset so typing starts in Japanese
					// input; the effect depends on the platform's input method.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtdrink.getInputContext().setCharacterSubsets(subsets);
					txtdrink.setBackground(new Color(255, 255, 0));
					itemName = "txtdrink";		//変数にtxtdrinkをセットする
				}
				//フォーカス喪失時に背景色変更。項目名がtxtdrink時にチェックを行う。
				public void focusLost(FocusEvent e) {
					txtdrink.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtdrink")) {
						chkDrink();
					}
				}
			});
		}
		return txtdrink;
	}

	/**
	 * Must run after getJPanel has created jPanel, since every component is added to it. It ends
	 * with setInitial so the fields are filled before setGroup runs.
	 */
	private void setItem() {
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 24);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblname.setText("氏名");
		lbldrink = new JLabel();
		lbldrink.setBounds(20, 75, 79, 24);
		lbldrink.setHorizontalAlignment(SwingConstants.CENTER);
		lbldrink.setBackground(new Color(210, 210, 210));
		lbldrink.setOpaque(true);
		lbldrink.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbldrink.setText("ドリンク");
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 100, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblname);
		jPanel.add(lbldrink);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtdrink(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		setInitial();
	}

	//初期データ設定(usertblの氏名とdrinktbl各項目)
	private void setInitial() {
		// On any failure the fields keep their previous contents, and the finally block still
		// closes the helper and the connection.
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;
			sqlQuery = "";
			//SQL作成
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " user AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl";
			sqlQuery = sqlQuery + " WHERE";
			// savuserid is an int, so only digits are concatenated into the SQL text.
			sqlQuery = sqlQuery + "     id = " + savuserid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.name1 AS name1,user.name2 AS name2";
			sqlQuery = sqlQuery + ",IFNULL(drink.id,0) AS drinkid,IFNULL(drink.drink,'') AS drink";
			sqlQuery = sqlQuery + ",drink.adddate AS adddate,drink.uptdate AS uptdate";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " user";
			sqlQuery = sqlQuery + " LEFT JOIN drinktbl AS drink ON drink.userid = user.id";
			//SQL発行及びResultSetの受取り
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,"Pickup5151");
			//テキストフィールドへの設定
			if (rsUserJoin != null) {
				txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2"));
				// In "add" mode the drink field is blank even when the join found an existing
				// drink.
				if(savmode.equals("add")){
					txtdrink.setText("");
				} else {
					txtdrink.setText(rsUserJoin.getString("drink"));
				}
				tbladddate = rsUserJoin.getString("adddate");
				tbluptdate = rsUserJoin.getString("uptdate");
			}
		//SQL発行時のエラー処理を行う。
		} catch (Exception e) {
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = (programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			logWrite.logWrite(strLog);
			e.printStackTrace();				//エラーメッセージの出力
			return;
		} finally {
			dbUserJoin.closeDB(programname);	//rsUserJoin closeDB
			cnSQLite.closeCN();
		}
	}
	
	//コントロール状態設定
	private void setGroup(String lnkgrp) {
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			//ボタンの設定
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//テキストフィールドの設定
			txtdrink.setFocusable(true);
			//txtdrinkはフォーカス設定
			txtdrink.requestFocus(true);
		}
		if (lnkgrp.equals("del")) {
			//ボタンの設定
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			//テキストフィールドの設定
			txtdrink.setFocusable(false);
		}
		if (lnkgrp.equals("rtn")) {
			//ボタンの設定
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//テキストフィールドの設定
			txtdrink.setFocusable(false);
		}
	}

	//チェックエラー時にエラーメッセージをlnkobjからgetする。
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;

		//チェック結果をlnkobjにて判断する。
		if (lnkobj.getRtncode()) {
			rtncode = true;						//チェックOK
		} else {
			lblmsg.setText(lnkobj.getErrmsg());	//エラーメッセージをセット
			rtncode = false;
		}
		return rtncode;
	}
	//drinkチェック処理を行う
	private boolean chkDrink() {
		// Clears any earlier message first, so a past error does not stay visible after a passing
		// check.
		lblmsg.setText("");
		//ドリンクにNotNullのチェックを行う(ドリンクに入力があるかチェック)
		itemCheck = itemCheck.checkdrink( txtdrink.getText() , true );
		//正常終了の場合、rtncodeにtrue
		return setRtnCode(itemCheck);
	}
	//入力項目のEnterキー押下時、もしくは保存時の最終チェック
	private boolean chkItem() {
		lblmsg.setText("");
		//削除処理の場合は入力チェックをしない。
		if (savmode.equals("del")) {return true;}
		//ドリンクのNOT NULLのチェック
		if (!(chkDrink())) {
			txtdrink.requestFocus();
			return false;
		}
		return true; 
	}

	//insert更新処理
	private boolean insertData() {
		boolean rtncode = false;				//処理結果
		//insert更新処理
		Date date = new Date();
		// Timestamps are 17 digits, year through milliseconds, and the same value goes into both
		// add and update dates.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite =new CnSQLite();									//コネクションオブジェクト作成
			dbDrink = new DbDrink();									//Entityオブジェクト作成
			cnSQLite.dataAutoCommit(false);								//トランザクション開始
			//drinkの登録
			dbDrink.id = 0;												//登録データID
			dbDrink.userid = savuserid;									//ユーザーID
			dbDrink.drink = txtdrink.getText();							//ドリンク
			dbDrink.adddate = nowDate;									//登録日付
			dbDrink.uptdate = nowDate;									//更新日付
			dbDrink.deldate = "";										//削除日付
			//insertの呼び出し
			rtncode = dbDrink.dataInsert(programname);
			//insert更新処理結果判定
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();										//コミット
			cnSQLite.dataAutoCommit(true);								//自動コミットに戻す
			rtncode = true;
		//エラー処理を行う
		} catch (Exception e) {
			// Any exception rolls back, logs the same way as setInitial, and reports false so the
			// button handler leaves the state unchanged.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = (programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			logWrite.logWrite(strLog);
			//エラーメッセージの出力
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbDrink.closeDB(programname);	//dbDrink closeDB
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	//update更新処理
	private boolean updateData() {
		boolean rtncode = false;				//処理結果
		//update更新処理
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite =new CnSQLite();									//コネクションオブジェクト作成
			dbDrink = new DbDrink();									//Entityオブジェクト作成
			cnSQLite.dataAutoCommit(false);								//トランザクション開始
			//drinkの更新
			dbDrink.id = savdrinkid;									//登録データID
			dbDrink.userid = savuserid;									//ユーザーID
			dbDrink.drink = txtdrink.getText();							//ドリンク
			dbDrink.adddate = tbladddate;								//登録日付
			dbDrink.uptdate = nowDate;									//更新日付
			dbDrink.deldate = "";										//削除日付
			//updateの呼び出し
			rtncode = dbDrink.dataUpdate(programname);
			//update更新処理結果判定
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();										//コミット
			cnSQLite.dataAutoCommit(true);								//自動コミットに戻す
			rtncode = true;
		//エラー処理を行う
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = (programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			logWrite.logWrite(strLog);
			//エラーメッセージの出力
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbDrink.closeDB(programname);	//dbDrink closeDB
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	//delete更新処理
	private boolean deleteData() {
		boolean rtncode = false;				//処理結果
		//delete更新処理
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite =new CnSQLite();									//コネクションオブジェクト作成
			dbDrink = new DbDrink();									//Entityオブジェクト作成
			cnSQLite.dataAutoCommit(false);								//トランザクション開始
			//drinkの削除
			dbDrink.id = savdrinkid;									//登録データID
			dbDrink.userid = savuserid;									//ユーザーID
			dbDrink.drink = txtdrink.getText();							//ドリンク
			dbDrink.adddate = tbladddate;								//登録日付
			dbDrink.uptdate = tbluptdate;								//更新日付
			dbDrink.deldate = nowDate;									//削除日付
			//deleteの呼び出し
			rtncode = dbDrink.dataDelete(programname);
			//delete更新処理結果判定
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();										//コミット
			cnSQLite.dataAutoCommit(true);								//自動コミットに戻す
			rtncode = true;
		//エラー処理を行う
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = (programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			logWrite.logWrite(strLog);
			//エラーメッセージの出力
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbDrink.closeDB(programname);	//dbDrink closeDB
			cnSQLite.closeCN();
		}
		return rtncode;
	}

}
