/*
 * Edits one receipt header/footer record: a header font size and message, and a footer font size
 * and two message lines. The constructor stores the receipt name, mode and id in static fields,
 * builds an absolute-layout panel, loads starting values with setInitial and enables controls with
 * setGroup. The update button validates every field with chkItem, then runs insertData, updateData
 * or deleteData for mode "add", "mdy" or "del". Each of these opens a new CnSQLite connection and
 * DbCntl, fills every DbCntl column, and commits or rolls back. After a successful write,
 * setGroup("rtn") locks the form so only the back button still works.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

/**
 * レシートマスタの登録・更新
 */
public class Pickup5B11 extends JDialog 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call and prefixed to each logged exception line, so a log entry shows
	 * which screen raised it.
	 */
	private final String programname = "Pickup5B11"; 
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	/**
	 * Name of the text field that last gained focus, or "btnupt" once the update button is
	 * pressed; the focusLost handlers compare against it before running their own check.
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txthsize = null;
	private JTextField txthmsg = null;
	private JTextField txtfsize = null;
	private JTextField txtfmsg1 = null;
	private JTextField txtfmsg2 = null;
	private JLabel lblhead = null;
	private JLabel lblhsize = null;
	private JLabel lblhmsg = null;
	private JLabel lblfoot = null;
	private JLabel lblfsize = null;
	private JLabel lblfmsg1 = null;
	private JLabel lblfmsg2 = null;
	private JLabel lblmsg = null;
	/**
	 * These three are static, so building a second dialog overwrites the values the first one
	 * reads; savmode is tested against "add", "mdy" and "del".
	 */
	private static String savname = null;
	private static String savmode = null;
	private static int savid = 0;
	/**
	 * Id of the row loaded by setInitial, 0 in add mode; updateData and deleteData send it as the
	 * key.
	 */
	private int tblid = 0;
	/**
	 * Creation stamp read with the row, carried into updateData and deleteData so adddate is
	 * written back with the value just read.
	 */
	private String tbladddate = "";
	/**
	 * Connection, DAO and result set are replaced on every database operation; rsCntl is only read
	 * in setInitial.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Replaced by the ItemCheck that checksize or checkmsg returns, which carries the pass flag
	 * and error text read by setRtnCode.
	 */
	private ItemCheck itemCheck = new ItemCheck();

	/** 
	 * コンストラクタ
	 * @param d 親ダイアログ
	 * @param title タイトル
	 * @param model モーダル/モードレス
	 * @param lnkname レシート名
	 * @param lnkmode 処理内容
	 * @param lnkid レシートID
	 */
	public Pickup5B11(JDialog d,String title, boolean model,String lnkname,String lnkmode,int lnkid) 
	{
		super(d,title,model);
		// Must be set before setItem and setGroup below, because setInitial and setGroup read
		// savmode and savid.
		savname = lnkname;
		savmode = lnkmode;
		savid = lnkid;

		// Picks the dialog size from the first three characters of the OS name; any other name
		// leaves the size unset, and a name shorter than three characters makes substring throw.
		if(CommonArea.osName.substring(0,3).equals("Win") == true){
			this.setSize(430,330);
		} else if(CommonArea.osName.substring(0,3).equals("Mac") == true){
			this.setSize(420,320);
		} else if(CommonArea.osName.substring(0,3).equals("Lin") == true){
			this.setSize(420,330);
		}

		// Centers on the screen, so it comes after setSize to use the final dimensions.
		this.setLocationRelativeTo(null);
		this.setTitle("メッセージ(Pickup5B11)");

		// The panel must exist first, because setItem adds components straight to the jPanel
		// field.
		add(getJPanel(),null);
		// setItem creates the fields and loads their values; setGroup has to follow because it
		// dereferences those buttons and fields.
		setItem();
		setGroup(savmode);
		
		// For a modal dialog Swing blocks here until the dialog is hidden, so the constructor
		// returns only after the back button is pressed.
		this.setVisible(true);
	}

	/**
	 * JPanelの設定
	 */
	private JPanel getJPanel() 
	{
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));
			jPanel.setPreferredSize(new Dimension(420,390));
			// Null layout, so every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 「戻る」ボタン
	 */
	private JButton getBtnend() 
	{
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			// Buttons are not focusable, so clicking one does not take focus from the field being
			// edited and fire that field's focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Only hides the dialog; with a modal dialog this releases the setVisible call
					// in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * 「更新」ボタン
	*/
	private JButton getBtnupt() 
	{
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240, 250, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// 更新ボタン押下
					itemName = "btnupt";
					
					// Nothing is written unless all five fields pass; on failure lblmsg already
					// holds the error and focus is on the bad field.
					if(chkItem() == true){
						// The three tests are separate, but savmode holds a single value, so at
						// most one write runs; on a failed write the form stays editable and the
						// error goes only to the log.
						if(savmode.equals("add")){
							if(insertData() == true){
								// Locks the form after a successful write, so the same record
								// cannot be submitted twice.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							} 
						} 
						if(savmode.equals("mdy")){
							if(updateData() == true){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							} 
						} 
						if(savmode.equals("del")){
							if(deleteData() == true){
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							} 
						} 
					}
				}
			});
		}
		return btnupt;
	}
	
	/** 
	 * 「取消」ボタン
	 */
	private JButton getBtncan() 
	{
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320, 250, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced",Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// 取消ボタン押下
					setInitial();
					setGroup(savmode);
					
				}
			});
		}
		return btncan;
	}

	/**
	 * レシートヘッダ　サイズ　テキストボックス
	 * @return txthsize
	 */
	private JTextField getTxthsize() 
	{
		if (txthsize == null) {
			txthsize = new JTextField();
			
			txthsize.setBounds(100, 75, 39, 24);
			txthsize.setHorizontalAlignment(JTextField.CENTER);
			txthsize.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						chkItem();
					}
				}
			});
			txthsize.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) 
				{
					// A null subset list lets the input method accept any characters for this
					// field.
					txthsize.getInputContext().setCharacterSubsets(null);
					// Yellow while focused, set back to white on focusLost.
					txthsize.setBackground(new Color(255,255,0));
					itemName = "txthsize";
					
				}
				public void focusLost(FocusEvent e) 
				{
					txthsize.getInputContext().setCharacterSubsets(null);
					txthsize.setBackground(new Color(255,255,255));
					// Runs the check only when this field was the last one focused, not after the
					// update button set itemName to "btnupt".
					if(itemName.equals("txthsize")){
						chkSize(txthsize);
					}

				}
			});
		}
		return txthsize;
	}

	/**
	 * レシートヘッダ　　テキストボックス
	 * @return txthmsg
	 */
	private JTextField getTxthmsg() 
	{
		if (txthmsg == null) {
			txthmsg = new JTextField();
			txthmsg.setBounds(100, 100, 299, 24);
			txthmsg.setHorizontalAlignment(JTextField.LEFT);
			txthmsg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						chkItem();
					}
				}
			});
			txthmsg.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) 
				{
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while the header message has focus.
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txthmsg.getInputContext().setCharacterSubsets(subsets);
					txthmsg.setBackground(new Color(255,255,0));
					itemName = "txthmsg";
					
				}
				public void focusLost(FocusEvent e) 
				{
					txthmsg.setBackground(new Color(255,255,255));
					if(itemName.equals("txthmsg")){
						chkMsg(txthmsg);
					}

				}
			});
		}
		return txthmsg;
	}

	/**
	 * レシートフッタ　サイズ　テキストボックス
	 * @return txtfsize
	 */
	private JTextField getTxtfsize() 
	{
		if (txtfsize == null) {
			txtfsize = new JTextField();
			txtfsize.setBounds(100, 150, 39, 24);
			txtfsize.setHorizontalAlignment(JTextField.CENTER);
			txtfsize.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						chkItem();
					}
				}
			});
			txtfsize.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) 
				{
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtfsize.getInputContext().setCharacterSubsets(subsets);
					txtfsize.setBackground(new Color(255,255,0));
					itemName = "txtfsize";
					
				}
				public void focusLost(FocusEvent e) 
				{
					txtfsize.setBackground(new Color(255,255,255));
					if(itemName.equals("txtfsize")){
						chkSize(txtfsize);
					}

				}
			});
		}
		return txtfsize;
	}

	/**
	 * レシートフッタ　　テキストボックス
	 * @return txtfmsg1
	 */
	private JTextField getTxtfmsg1() 
	{
		if (txtfmsg1 == null) {
			txtfmsg1 = new JTextField();
			txtfmsg1.setBounds(100, 175, 299, 24);
			txtfmsg1.setHorizontalAlignment(JTextField.LEFT);
			txtfmsg1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						chkItem();
					}
				}
			});
			txtfmsg1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) 
				{
					txtfmsg1.getInputContext().setCharacterSubsets(null);
					txtfmsg1.setBackground(new Color(255,255,0));
					itemName = "txtfmsg1";
					
				}
				public void focusLost(FocusEvent e) 
				{
					txtfmsg1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtfmsg1")){
						chkMsg(txtfmsg1);
					}

				}
			});
		}
		return txtfmsg1;
	}

	/**
	 * レシートフッタ　　　テキストボックス
	 * @return txtfmsg2
	 */
	private JTextField getTxtfmsg2() 
	{
		if (txtfmsg2 == null) {
			txtfmsg2 = new JTextField();
			txtfmsg2.setBounds(100, 200, 299, 24);
			txtfmsg2.setHorizontalAlignment(JTextField.LEFT);
			txtfmsg2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						chkItem();
					}
				}
			});
			txtfmsg2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) 
				{
					txtfmsg2.getInputContext().setCharacterSubsets(null);
					txtfmsg2.setBackground(new Color(255,255,0));
					itemName = "txtfmsg2";
					
				}
				public void focusLost(FocusEvent e) 
				{
					txtfmsg2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtfmsg2")){
						chkMsg(txtfmsg2);
					}

				}
			});
		}
		return txtfmsg2;
	}
	
	/**
	 * アイテムの設定
	 */
	private void setItem()
	{
		lblhead = new JLabel();
		// Labels sit at x 20 and are 79 wide, fields start at x 100, and rows are 25 pixels apart
		// from y 50, so each label lines up with its field.
		lblhead.setBounds(20, 50, 79, 24);
		lblhead.setHorizontalAlignment(JLabel.CENTER);
		lblhead.setBackground(new Color(240,240,240));
		lblhead.setOpaque(true);
		lblhead.setBorder(new LineBorder(new Color(100,100,100)));
		lblhead.setText("ヘッド部");
		jPanel.add(lblhead);
		lblhsize = new JLabel();
		lblhsize.setBounds(20, 75, 79, 24);
		lblhsize.setHorizontalAlignment(JLabel.CENTER);
		lblhsize.setBackground(new Color(240,240,240));
		lblhsize.setOpaque(true);
		lblhsize.setBorder(new LineBorder(new Color(100,100,100)));
		lblhsize.setText("サイズ");
		jPanel.add(lblhsize);
		lblhmsg = new JLabel();
		lblhmsg.setBounds(20, 100, 79, 24);
		lblhmsg.setHorizontalAlignment(JLabel.CENTER);
		lblhmsg.setBackground(new Color(240,240,240));
		lblhmsg.setOpaque(true);
		lblhmsg.setBorder(new LineBorder(new Color(100,100,100)));
		lblhmsg.setText("メッセージ");
		jPanel.add(lblhmsg);
		lblfoot = new JLabel();
		lblfoot.setBounds(20, 125, 79, 24);
		lblfoot.setHorizontalAlignment(JLabel.CENTER);
		lblfoot.setBackground(new Color(240,240,240));
		lblfoot.setOpaque(true);
		lblfoot.setBorder(new LineBorder(new Color(100,100,100)));
		lblfoot.setText("フット部");
		jPanel.add(lblfoot);
		lblfsize = new JLabel();
		lblfsize.setBounds(20, 150, 79, 24);
		lblfsize.setHorizontalAlignment(JLabel.CENTER);
		lblfsize.setBackground(new Color(240,240,240));
		lblfsize.setOpaque(true);
		lblfsize.setBorder(new LineBorder(new Color(100,100,100)));
		lblfsize.setText("サイズ");
		jPanel.add(lblfsize);
		lblfmsg1 = new JLabel();
		lblfmsg1.setBounds(20, 175, 79, 24);
		lblfmsg1.setHorizontalAlignment(JLabel.CENTER);
		lblfmsg1.setBackground(new Color(240,240,240));
		lblfmsg1.setOpaque(true);
		lblfmsg1.setBorder(new LineBorder(new Color(100,100,100)));
		lblfmsg1.setText("メッセージ");
		jPanel.add(lblfmsg1);
		lblfmsg2 = new JLabel();
		lblfmsg2.setBounds(20, 200, 79, 24);
		lblfmsg2.setHorizontalAlignment(JLabel.CENTER);
		lblfmsg2.setBackground(new Color(240,240,240));
		lblfmsg2.setOpaque(true);
		lblfmsg2.setBorder(new LineBorder(new Color(100,100,100)));
		lblfmsg2.setText("メッセージ");
		jPanel.add(lblfmsg2);

		lblmsg = new JLabel();
		// Shows validation errors and result messages in red under the last input row.
		lblmsg.setBounds(20, 225, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
	
		// These getters create the buttons and fields on first call, so setInitial and setGroup
		// can only run after this block.
		jPanel.add(getBtnend(),null);
		jPanel.add(getTxthsize(),null);
		jPanel.add(getTxthmsg(),null);
		jPanel.add(getTxtfsize(),null);
		jPanel.add(getTxtfmsg1(),null);
		jPanel.add(getTxtfmsg2(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		
		// Loads the values now that every text field exists.
		setInitial();

	}
	
	/**
	 * 初期表示
	 */
	private void setInitial()
	{
		// Add mode shows size 12 for both parts and blank messages; tblid 0 means insertData sends
		// id 0.
		if(savmode.equals("add")){
			tblid = 0;
			tbladddate = "";
			txthsize.setText("12");
			txthmsg.setText("");
			txtfsize.setText("12");
			txtfmsg1.setText("");
			txtfmsg2.setText("");
		} else {

			try {
				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;
				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,stritem01,stritem02,stritem03";
				sqlQuery = sqlQuery + ",intitem01,intitem02,adddate";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " cntltbl AS cntl";
				sqlQuery = sqlQuery + " WHERE";
				// savid is an int, so only digits are appended to the query.
				sqlQuery = sqlQuery + " id = " + savid;
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				// Columns are read with no next() call; a null result leaves the fields, tblid and
				// tbladddate as they were.
				if(rsCntl != null){
					tblid = rsCntl.getInt("id");
					tbladddate = rsCntl.getString("adddate");
					
					// Column mapping used by every method here: intitem01 header size, stritem01
					// header message, intitem02 footer size, stritem02 and stritem03 the footer
					// lines.
					txthsize.setText(Integer.toString(rsCntl.getInt("intitem01")));
					txthmsg.setText(rsCntl.getString("stritem01"));
					txtfsize.setText(Integer.toString(rsCntl.getInt("intitem02")));
					txtfmsg1.setText(rsCntl.getString("stritem02"));
					txtfmsg2.setText(rsCntl.getString("stritem03"));
					
				}
			} catch (Exception e) {
				StackTraceElement st[] = e.getStackTrace();
				// Log line holds the program name, the line of the throwing frame, the exception
				// class and its message.
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				// The DAO is closed before its connection, whether or not the read succeeded.
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			}
		} 
	}
	
	/**
	 * 使用可否の設定
	 */
	private void setGroup(String lnkgrp)
	{
		// Add and edit modes enable everything and put the cursor on the header size.
		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txthsize.setFocusable(true);
			txthmsg.setFocusable(true);
			txtfsize.setFocusable(true);
			txtfmsg1.setFocusable(true);
			txtfmsg2.setFocusable(true);
			txthsize.requestFocus(true);
			
		} 
		// Delete mode makes the fields unfocusable so the loaded values cannot be edited; the
		// update button then acts as the delete trigger and cancel is off.
		if(lnkgrp.equals("del")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txthsize.setFocusable(false);
			txthmsg.setFocusable(false);
			txtfsize.setFocusable(false);
			txtfmsg1.setFocusable(false);
			txtfmsg2.setFocusable(false);
		} 
		// After a successful write only the back button stays enabled. A group matching none of
		// these tests changes nothing.
		if(lnkgrp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txthsize.setFocusable(false);
			txthmsg.setFocusable(false);
			txtfsize.setFocusable(false);
			txtfmsg1.setFocusable(false);
			txtfmsg2.setFocusable(false);
		}
		
	}

	/**
	 * 戻り値の判定
	 * @return rtncode
	 */
	private boolean setRtnCode(ItemCheck lnkobj)
	{
		boolean rtncode = true;

		// Returns the checker's flag; on failure it also writes the checker's message to lblmsg,
		// so callers only need to move focus.
		if(lnkobj.getRtncode()){
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	
	/**
	 * サイズのチェック
	 */
	private boolean chkSize(JTextField txtsize)
	{
		// Cleared first, so a value that now passes removes an earlier error.
		lblmsg.setText("");
		
		itemCheck = itemCheck.checksize(txtsize.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * メッセージのチェック
	 */
	private boolean chkMsg(JTextField txtmsg)
	{
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkmsg(txtmsg.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * 項目のチェック
	 */
	private boolean chkItem()
	{
		lblmsg.setText("");

		// Checks run in screen order and stop at the first failure, leaving that failure's message
		// shown; for example, a header size of "abc" fails here, focus returns to txthsize and the
		// four later fields are not checked.
		if(chkSize(txthsize) == false){
			txthsize.requestFocus(); 
			return false;
		}
		if(chkMsg(txthmsg) == false){
			txthmsg.requestFocus(); 
			return false;
		}
		if(chkSize(txtfsize) == false){
			txtfsize.requestFocus(); 
			return false;
		}
		if(chkMsg(txtfmsg1) == false){
			txtfmsg1.requestFocus(); 
			return false;
		}
		if(chkMsg(txtfmsg2) == false){
			txtfmsg2.requestFocus(); 
			return false;
		}

		return true;
	}
	
	/**
	 *  レシートマスタ　登録
	 */
	private boolean insertData()
	{
		boolean rtncode = false;

		Date date = new Date();
		// Gives a 17-digit stamp running from year to milliseconds; adddate and uptdate both get
		// this same value.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
			
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// With autocommit off, the commit or rollback below decides whether the insert
			// persists.
			cnSQLite.dataAutoCommit(false);

			dbCntl.id = 0;
			// Ties the row to the receipt name passed to the constructor.
			dbCntl.code = savname;
			dbCntl.no = 0;
			dbCntl.name = "帳票";
			// Unused string, int and decimal columns are filled with blanks and zeros so no field
			// carries a value from an earlier call.
			dbCntl.stritem01 = txthmsg.getText();
			dbCntl.stritem02 = txtfmsg1.getText();
			dbCntl.stritem03 = txtfmsg2.getText();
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
			// Relies on chkItem having accepted the size text; a non-numeric value throws
			// NumberFormatException, which reaches the catch block and rolls back.
			dbCntl.intitem01 = Integer.parseInt(txthsize.getText());
			dbCntl.intitem02 = Integer.parseInt(txtfsize.getText());
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0.0;
			dbCntl.decitem02 = 0.0;
			dbCntl.decitem03 = 0.0;
			dbCntl.decitem04 = 0.0;
			dbCntl.decitem05 = 0.0;
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
            
			rtncode = dbCntl.dataInsert(programname);
			// A false result from the DAO rolls back and returns early; the finally block still
			// closes the DAO and connection.
			if(rtncode == false){
				cnSQLite.dataRollback();
				return rtncode;
			}
			// Commits first, then switches autocommit back on for the shared connection settings.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// Any exception in the block above, including a parse failure, undoes the pending
			// write before logging.
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 *  レシートマスタ　更新
	 */
	private boolean updateData()
	{
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
			
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			cnSQLite.dataAutoCommit(false);

			// The row loaded in setInitial is the one updated, identified by tblid.
			dbCntl.id = tblid;
			dbCntl.code = savname;
			dbCntl.no = 0;
			dbCntl.name = "帳票";
			dbCntl.stritem01 = txthmsg.getText();
			dbCntl.stritem02 = txtfmsg1.getText();
			dbCntl.stritem03 = txtfmsg2.getText();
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
			dbCntl.intitem01 = Integer.parseInt(txthsize.getText());
			dbCntl.intitem02 = Integer.parseInt(txtfsize.getText());
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0.0;
			dbCntl.decitem02 = 0.0;
			dbCntl.decitem03 = 0.0;
			dbCntl.decitem04 = 0.0;
			dbCntl.decitem05 = 0.0;
			// The stored creation stamp is sent back as it was read; only uptdate gets the new
			// time.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
            
			// Same commit/rollback pattern as insertData: false or an exception rolls back,
			// success commits.
			rtncode = dbCntl.dataUpdate(programname);
			if(rtncode == false){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	
	/**
	 *  レシートマスタ　削除
	 */
	private boolean deleteData()
	{
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
			
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			cnSQLite.dataAutoCommit(false);

			// The record sent for deletion has the values loaded by setInitial, since delete mode
			// keeps the fields from being edited.
			dbCntl.id = tblid;
			dbCntl.code = savname;
			dbCntl.no = 0;
			dbCntl.name = "帳票";
			dbCntl.stritem01 = txthmsg.getText();
			dbCntl.stritem02 = txtfmsg1.getText();
			dbCntl.stritem03 = txtfmsg2.getText();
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
			dbCntl.intitem01 = Integer.parseInt(txthsize.getText());
			dbCntl.intitem02 = Integer.parseInt(txtfsize.getText());
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0.0;
			dbCntl.decitem02 = 0.0;
			dbCntl.decitem03 = 0.0;
			dbCntl.decitem04 = 0.0;
			dbCntl.decitem05 = 0.0;
			dbCntl.adddate = tbladddate;
			// uptdate gets the current stamp while deldate is sent blank; how dataDelete uses
			// these columns is up to DbCntl.
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
            
			// A false result or an exception rolls back; only a true result is committed.
			rtncode = dbCntl.dataDelete(programname);
			if(rtncode == false){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}


}
