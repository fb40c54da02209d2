/*
 * A dialog that adds, edits or marks as deleted one vehicle-type row (code "CAR") in cntltbl,
 * chosen by a mode string and record id. The constructor stores both in static fields, builds the
 * fixed-position widgets through setItem (which calls setInitial to clear or load values), and
 * applies setGroup for the mode before showing the dialog. The update button runs chkItem's checks
 * in the order name, capacity, qualification kinds, then calls insertData, updateData or
 * deleteData according to the mode. Each of these opens its own connection, copies the widgets
 * into a fresh DbCntl record, and commits or rolls back. The five checkboxes and the escort radio
 * pair are stored as 0/1 flags in intitem02 to intitem07.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

/**
 * 車種情報
 */
public class Pickup5A21 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call and closeDB, and used as the prefix of each log line written in
	 * the catch blocks.
	 */
	private final String programname = "Pickup5A21";
	private JPanel jPanel = null;

	/**
	 * Rebuilt from an empty string on each read in setInitial.
	 */
	private String sqlQuery = "";	// SQL問い合わせ用
	/**
	 * Set by each text field's focusGained; a field's focusLost runs its own check only while this
	 * still names that field.
	 */
	private String itemName = null;	// 対象アイテム名
	private JButton btnend = null;	// 戻る
	private JButton btncan = null;	// 取消
	private JButton btnupt = null;	// 更新
	private JTextField txtcarname = null;	// 車種名
	private JTextField txtcnt = null;		// 定員
	/**
	 * Index i shows arykindname[i] and is stored in column intitem0(i+2); for example, index 0
	 * goes to intitem02 and index 4 to intitem06.
	 */
	private JCheckBox[] chkkind = new JCheckBox[ 5 ];	// checkbox 資格職種
	/**
	 * Index 0 ("あり") is stored as 1 in intitem07, and index 1 ("なし") as 0.
	 */
	private JRadioButton[] rdoescort = new JRadioButton[ 2 ];	// radio 付添有無
	private JLabel lblcarname = null;
	private JLabel lblcnt = null;
	private JLabel lblkind = null;
	private JLabel lblescort = null;
	private JLabel lblmsg = null;

	private ButtonGroup grpescort = null;

	/**
	 * The tbl fields hold the row as setInitial loaded it; updateData reuses tblid and tbladddate,
	 * and deleteData also reuses tbluptdate.
	 */
	private int tblid = 0;							// id
	private String tbladddate = "";					// 追加日
	private String tbluptdate = "";					// 更新日
	/**
	 * Static, so the value is shared by every instance of this class and is overwritten by each
	 * constructor call; the code acts on "add", "mdy" and "del".
	 */
	private static String savmode = null;
	/**
	 * Static record id that setInitial reads when the mode is not "add".
	 */
	private static int savid = 0;
	private String tblcarname = "";
	private int tblcnt = 0;

	/**
	 * Checkbox captions, one per qualification flag, in the same order as chkkind.
	 */
	private final String[] arykindname = { "相談員","介護職","看護職","療法士","運転手" }; 
	private final String[] aryescort = { "あり","なし" };
	/**
	 * The connection, record holder and result set are replaced by new objects at the start of
	 * each database method.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	private LogWrite logWrite = new LogWrite();
	private ItemCheck itemCheck = new ItemCheck();
	
	/**
	 * コンストラクタ
	 * @param lnkmode 連携種別
	 * @param lnkid 連携id
	 */
	public Pickup5A21( JDialog d, String title, boolean model, String lnkmode, int lnkid ) {
		// The owner dialog, title and modality flag go straight to JDialog.
		super( d,
			   title,
			   model );
		savmode = lnkmode;
		savid = lnkid;
		// 環境判定
		if( CommonArea.osName.substring(0,3).equals( "Win" )){
			this.setSize( 430,260 );
		}else if( CommonArea.osName.substring(0,3).equals( "Mac" )){
			this.setSize( 420,250 );
		}else if( CommonArea.osName.substring(0,3).equals( "Lin" )){
			this.setSize( 420,260 );
		}
		this.setLocationRelativeTo( null );	// 画面中央
		this.setTitle( "車種情報(Pickup5A21)" );
		// The panel must exist before setItem, because setItem adds widgets to the jPanel field
		// directly.
		this.add(getJPanel(),null);
		// setItem has to run before setGroup, which dereferences the buttons, fields and
		// checkboxes that setItem creates.
		setItem();
		setGroup(savmode );
		// When model is true, this call blocks until the dialog is hidden, for example by the back
		// button.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if ( jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground( new Color(255, 245, 245) );
			jPanel.setPreferredSize(new Dimension(300,260));
			// A null layout means every widget is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable( false );		// 定数のタブオーダー設定無効
			btnend.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Only hides the dialog; the panel, widgets and fields stay in place.
					setVisible(false);			// 自インスタンスの非表示化
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240, 175, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable( false );		// 定数のタブオーダー設定無効
			btnupt.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Marks the button as the current item, so a later focusLost on a text field
					// does not run that field's single check.
					itemName = "btnupt";		// 対象アイテム名
					// On failure, chkItem has already shown the message and moved focus, so
					// nothing is saved.
					if( chkItem()){
						// The three mode tests are independent ifs; a mode other than "add", "mdy"
						// or "del" passes validation and saves nothing.
						if( savmode.equals( "add" )){
							if( insertData()){
								// "rtn" disables update and cancel after a successful save, so the
								// same input cannot be submitted a second time.
								setGroup( "rtn" );
								lblmsg.setText( "登録しました。" );
							}
						}
						if( savmode.equals( "mdy" )){
							if( updateData()){
								setGroup( "rtn" );
								lblmsg.setText( "更新しました。" );
							}
						}
						if( savmode.equals( "del" )){
							if( deleteData()){
								setGroup( "rtn" );
								lblmsg.setText( "削除しました。" );
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes btncan	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320, 175, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground( new Color( 255, 0, 0));
			btncan.setFocusable( false );		// 定数のタブオーダー設定無効
			btncan.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Discards edits by clearing the fields ("add") or rereading the row from the
					// database, then reapplies the enable state for the stored mode.
					setInitial();
					setGroup( savmode );
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes txtcarname	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtcarname() {
		if (txtcarname == null) {
			txtcarname = new JTextField();
			txtcarname.setBounds(100, 50, 179, 24);
			txtcarname.addKeyListener(new java.awt.event.KeyAdapter() { 
				public void keyPressed(java.awt.event.KeyEvent e) {    
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						// Enter runs the full chain, which stops at the first failing item and
						// moves focus there.
						chkItem();									// ﾁｪｯｸ処理(項目対象外)
					}
				}
			});	
			txtcarname.addFocusListener(new java.awt.event.FocusAdapter() { 
				public void focusGained(java.awt.event.FocusEvent e) {    
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while the vehicle name has focus.
					subsets = new Character.Subset[] { InputSubset.KANJI }; 
					txtcarname.getInputContext().setCharacterSubsets( subsets );	//Ｉ　ＭＥ　ＯＮ
					txtcarname.setBackground( new java.awt.Color( 255,255,0 ));	// 入力欄背景色
					itemName = "txtcarname";		// 対象アイテム名
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtcarname.setBackground( new java.awt.Color( 255,255,255 ));	// 入力欄背景色原色化
					// Checks the name only if no other item took over itemName since this field
					// gained focus.
					if( itemName.equals( "txtcarname" )){
						chkCarname();									// ﾁｪｯｸ処理
					}
				}
			});	
		}
		return txtcarname;
	}

	/**
	 * This method initializes txtcnt	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtcnt() {
		if (txtcnt == null) {
			txtcnt = new JTextField();
			txtcnt.setBounds(100, 75, 39, 24);
			txtcnt.setHorizontalAlignment(SwingConstants.CENTER);
			txtcnt.addKeyListener(new java.awt.event.KeyAdapter() { 
				public void keyPressed(java.awt.event.KeyEvent e) {    
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						chkItem();									// ﾁｪｯｸ処理(項目対象外)
					}
				}
			});	
			txtcnt.addFocusListener(new java.awt.event.FocusAdapter() { 
				public void focusGained(java.awt.event.FocusEvent e) {    
					// A null subset set releases any input-method restriction for this numeric
					// field.
					txtcnt.getInputContext().setCharacterSubsets( null );	// Ｉ　ＭＥ　ＯＦＦ
					txtcnt.setBackground( new java.awt.Color( 255,255,0 ));	// 入力欄背景色
					itemName = "txtcnt";				// 対象アイテム名
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtcnt.setBackground( new java.awt.Color( 255,255,255 ));	// 入力欄背景色原色化
					if( itemName.equals( "txtcnt")){
						chkCnt();									// ﾁｪｯｸ処理
					}
				}
			});	
		}
		return txtcnt;
	}

	/**
	 * This method initializes chkkind
	 * @param ix インデックス	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkkind( int ix ) {
		if (chkkind[ix] == null) {
			chkkind[ix] = new JCheckBox();
			// Places the boxes side by side: ix 0 gives x=100 and ix 4 gives x=340, each 59 wide,
			// leaving 1 pixel between boxes.
			int posx = ix * 60 + 100;
			chkkind[ix].setBounds( posx, 100, 59, 24 );
			chkkind[ix].setText(arykindname[ix]);
			chkkind[ix].setBackground(new Color(255, 255, 255));
			chkkind[ix].setBorderPainted(true);
			chkkind[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkkind[ix].setHorizontalAlignment(SwingConstants.CENTER);
			chkkind[ix].addKeyListener( new java.awt.event.KeyAdapter() {
				public void keyPressed( java.awt.event.KeyEvent e ){
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						chkItem();									// ﾁｪｯｸ処理(項目対象外)
					}
				}
			});
			chkkind[ix].addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					chkkind[ix].isSelected();
				}
			});
		}
		return chkkind[ix];
	}

	/**
	 * This method initializes rdoescort
	 * @param ix インデックス	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRdoescort( int ix ) {
		if (rdoescort[ix] == null) {
			// The radio label comes from aryescort at the same index.
			rdoescort[ix] = new JRadioButton( aryescort[ix] );
			int posx = ix * 60 + 100;
			rdoescort[ix].setBounds( posx, 125, 59, 24);
			rdoescort[ix].setBackground(new Color( 255, 255, 255 ));
			rdoescort[ix].setBorderPainted( true );
			rdoescort[ix].setBorder( new LineBorder( new Color(100, 100, 100)));
			rdoescort[ix].setFocusable( false );		// 定数のタブオーダー設定無効
			rdoescort[ix].setHorizontalAlignment(SwingConstants.CENTER);
			rdoescort[ix].addActionListener( new java.awt.event.ActionListener() { 
				public void actionPerformed( java.awt.event.ActionEvent e) {    
				}
			});
		}
		return rdoescort[ix];
	}
	
	/**
	 * 項目設定
	 */
	private void setItem(){
		// Builds the grey caption labels, the red message line and all controls on jPanel, then
		// fills in values; jPanel must already be non-null.
		lblcarname = new JLabel();
		lblcarname.setBounds( 20, 50, 79, 24);
		lblcarname.setHorizontalAlignment(SwingConstants.CENTER);
		lblcarname.setBackground( new java.awt.Color( 210,210,210 ));
		lblcarname.setOpaque( true );
		lblcarname.setBorder( new LineBorder( new Color(100, 100, 100)));
		lblcarname.setText("車種名");
		jPanel.add( lblcarname );
		lblcnt = new JLabel();
		lblcnt.setBounds( 20, 75, 79, 24);
		lblcnt.setHorizontalAlignment(SwingConstants.CENTER);
		lblcnt.setBackground( new java.awt.Color( 210,210,210 ));
		lblcnt.setOpaque( true );
		lblcnt.setBorder( new LineBorder( new Color(100, 100, 100)));
		lblcnt.setText("乗車人員");
		jPanel.add( lblcnt );
		lblkind = new JLabel();
		lblkind.setBounds( 20, 100, 79, 24);
		lblkind.setHorizontalAlignment(SwingConstants.CENTER);
		lblkind.setBackground( new java.awt.Color( 210,210,210 ));
		lblkind.setOpaque( true );
		lblkind.setBorder( new LineBorder( new Color(100, 100, 100)));
		lblkind.setText("資格職種");
		jPanel.add( lblkind );
		lblescort = new JLabel();
		lblescort.setBounds( 20, 125, 79, 24);
		lblescort.setHorizontalAlignment(SwingConstants.CENTER);
		lblescort.setBackground( new java.awt.Color( 210,210,210 ));
		lblescort.setOpaque( true );
		lblescort.setBorder( new LineBorder( new Color(100, 100, 100)));
		lblescort.setText("添乗有無");
		jPanel.add( lblescort );
		lblmsg = new JLabel();
		lblmsg.setBounds( 20, 150, 300, 25 );
		lblmsg.setForeground(java.awt.Color.red);					// 文字色を赤に設定
		lblmsg.setText("");
		jPanel.add( lblmsg );
		jPanel.add( getBtnend(),null);
		jPanel.add( getTxtcarname(), null);
		jPanel.add( getTxtcnt(), null);
		// Five iterations, matching the size of chkkind and arykindname.
		for( int i = 0; i < 5; i++ ){
			jPanel.add( getChkkind( i ), null );
		}
		// The group makes the two radios mutually exclusive; in "add" mode nothing selects either
		// one, so an untouched pair is saved as 0 ("なし").
		grpescort = new ButtonGroup();
		for( int i = 0; i < 2; i++ ){
			jPanel.add( getRdoescort( i ), null );
			grpescort.add( rdoescort[i] );
		}

		jPanel.add( getBtncan(), null);
		jPanel.add( getBtnupt(), null);
		// Must come last: setInitial writes to the text fields, checkboxes and radios created
		// above.
		setInitial();
	}

	/**
	 * 項目制御
	 */
	private void setGroup( String lnkgrp ){
		// "add" and "mdy" open the form for input and put focus on the vehicle name.
		if( lnkgrp.equals( "add" ) || lnkgrp.equals( "mdy" )){
			btnend.setEnabled( true );
			btncan.setEnabled( true );
			btnupt.setEnabled( true );
			txtcarname.setFocusable( true );
			txtcnt.setFocusable( true );
			for( int i = 0; i < 3; i++ ){
				chkkind[i].setFocusable( true );
			}
			txtcarname.requestFocus( true );		// フォーカス
		}
		// "del" keeps the loaded values read-only and leaves update enabled, so pressing it
		// confirms the deletion; cancel is disabled.
		if( lnkgrp.equals( "del" )){
			btnend.setEnabled( true );
			btncan.setEnabled( false );
			btnupt.setEnabled( true );
			txtcarname.setFocusable( false );
			txtcnt.setFocusable( false );
			for( int i = 0; i < 5; i++ ){
				chkkind[i].setEnabled( false );
			}
			
		}
		// "rtn" follows a successful save and leaves only the back button enabled.
		if( lnkgrp.equals( "rtn" )){
			btnend.setEnabled( true );
			btncan.setEnabled( false );
			btnupt.setEnabled( false );
			txtcarname.setFocusable( false );
			txtcnt.setFocusable( false );
			for( int i = 0; i < 5; i++ ){
				chkkind[i].setEnabled( false );
			}
			return;
		}
	}
	
	/**
	 * 項目初期化
	 */
	private void setInitial(){
		// SQL実行
		if( savmode.equals( "add" )){
			// "add" resets the held values so the fields show an empty name and "0", and clears
			// every checkbox.
			tblid = 0;
			tbladddate = "";
			tbluptdate = "";
			tblcarname = "";
			tblcnt = 0;
			for( int i = 0; i < 5; i++ ){
				chkkind[i].setSelected( false );			
			}
		}else{
			// Other modes load the row with id savid, and the checkbox and radio state is taken
			// from its flag columns.
			try{
				this.cnSQLite = new CnSQLite();		// DB接続
				this.dbCntl = new DbCntl();
				this.rsCntl = null;
				// 車種名の取得
				this.sqlQuery = "";
				this.sqlQuery = this.sqlQuery + " SELECT";
				this.sqlQuery = this.sqlQuery + " id,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07";
				this.sqlQuery = this.sqlQuery + ",adddate,uptdate";
				this.sqlQuery = this.sqlQuery + " FROM";
				this.sqlQuery = this.sqlQuery + " cntltbl AS cntl";
				this.sqlQuery = this.sqlQuery + " WHERE";
				// savid is an int, so only digits are concatenated into the query.
				this.sqlQuery = this.sqlQuery + " id = " + savid;
				this.rsCntl = this.dbCntl.readSequential( this.sqlQuery, programname );
				// A null result leaves the held values and the check state unchanged, so the
				// fields show whatever was held before.
				if( this.rsCntl != null ){
					tblid = this.rsCntl.getInt( "id" );
					tbladddate = this.rsCntl.getString( "adddate" );
					tbluptdate = this.rsCntl.getString( "uptdate" );
					tblcarname = this.rsCntl.getString( "stritem01" );
					tblcnt = this.rsCntl.getInt( "intitem01" );
					// Any nonzero flag checks the box; for example, intitem02=1 checks "相談員" and
					// intitem02=0 clears it.
					if( this.rsCntl.getInt( "intitem02" ) == 0 ){
						chkkind[0].setSelected( false );
					}else{
						chkkind[0].setSelected( true );
					}
					if( this.rsCntl.getInt( "intitem03" ) == 0 ){
						chkkind[1].setSelected( false );
					}else{
						chkkind[1].setSelected( true );
					}
					if( this.rsCntl.getInt( "intitem04" ) == 0 ){
						chkkind[2].setSelected( false );
					}else{
						chkkind[2].setSelected( true );
					}
					if( this.rsCntl.getInt( "intitem05" ) == 0 ){
						chkkind[3].setSelected( false );
					}else{
						chkkind[3].setSelected( true );
					}
					if( this.rsCntl.getInt( "intitem06" ) == 0 ){
						chkkind[4].setSelected( false );
					}else{
						chkkind[4].setSelected( true );
					}
					// Zero selects "なし", and any other value selects "あり", which mirrors how the
					// save methods write intitem07.
					if( this.rsCntl.getInt( "intitem07" ) == 0 ){
						rdoescort[1].setSelected( true );
					}else{
						rdoescort[0].setSelected( true );						
					}
				}
			}catch( Exception e ){
				StackTraceElement[] st = e.getStackTrace();
				// Produces, for example, "Pickup5A21=449 java.sql.SQLException: msg", taking the
				// line from the top stack frame.
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				this.logWrite.logWrite( strLog );			// ログ出力
				e.printStackTrace();
			}finally{
				// Runs on success and failure alike, so the connection opened for this read is
				// always released.
				this.dbCntl.closeDB( programname );
				this.cnSQLite.closeCN();
			}
		}
		// Refills both text fields from the held values in every mode, after the branch above has
		// set them.
		this.txtcarname.setText( tblcarname );
		this.txtcnt.setText( Integer.toString( tblcnt ));
	}

	/**
	 * 戻り値の判定式
	 * @param lnkobj 連携オブジェクト
	 * @return 戻り値
	 */
	private boolean setRtnCode( ItemCheck lnkobj ){
		// Turns an ItemCheck result into a boolean and shows its error message on failure; the
		// message line was cleared by the caller beforehand.
		boolean rtncode = true;
		if( lnkobj.getRtncode()){
			rtncode = true;							// 正常
		}else{
			lblmsg.setText( lnkobj.getErrmsg());	// 異常メッセージ
			rtncode = false;						// 異常
		}
		return rtncode;
	}
	
	/**
	 * 車種名チェック
	 * @return 処理戻り(true=正常,false=異常)
	 */
	private boolean chkCarname(){
		// 車種名チェック
		lblmsg.setText( "" );
		// itemCheck is replaced by the object that checkcarname returns, and chkKind later reuses
		// that shared object.
		this.itemCheck = itemCheck.checkcarname( txtcarname.getText(), true );
		return setRtnCode( itemCheck );
	}

	/**
	 * 乗車定員チェック
	 * @return 処理戻り(true=正常,false=異常)
	 */
	private boolean chkCnt(){
		// 乗車定員チェック
		lblmsg.setText( "" );
		this.itemCheck = itemCheck.checkcnt( txtcnt.getText(), true );
		return setRtnCode( itemCheck );
	}

	/**
	 * 資格職種チェック
	 * @return 処理戻り(true=正常,false=異常)
	 */
	private boolean chkKind(){
		// 資格職種チェック
		lblmsg.setText( "" );
		// Counts the checked boxes; with none checked, an error message and false are written into
		// the shared itemCheck.
		int cnt = 0;
		for( int i = 0; i < 5; i++ ){
			if( chkkind[i].isSelected()){
				cnt++;
			}
		}
		if( cnt == 0 ){
			itemCheck.setErrmsg( "資格職種が１件も選択されていません。" );
			itemCheck.setRtncode( false );
			return setRtnCode( itemCheck );
		}else{
			// With at least one box checked, the result is whatever itemCheck holds; inside
			// chkItem that is the successful result of chkCnt.
			return setRtnCode( itemCheck );
		}
	}
	
	/**
	 * アイテムチェック
	 * @return 戻り値(true=正常,false=異常)
	 */
	private boolean chkItem(){
		// The checks run in order and stop at the first failure, which returns focus to the
		// failing item; all three must pass for true.
		lblmsg.setText( "" );
		// 車種名チェック
		if( !chkCarname()){
			txtcarname.requestFocus();
			return false;
		}
		// 乗車定員チェック
		if( !chkCnt()){
			txtcnt.requestFocus();
			return false;
		}
		// 資格職種チェック
		if( !chkKind()){
			chkkind[0].requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Saves the form as a new row with id 0, stamping both the add and update dates with the
	 * current time.
	 */
	private boolean insertData(){
		boolean rtncode = false;
		// 現在日付取得
		Date date = new Date();
		// Seventeen digits from year to milliseconds, so stamps sort as plain strings.
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS");
		String nowDate = fmt.format( date );
					
		try{
			this.cnSQLite = new CnSQLite();		// DB接続
			this.dbCntl = new DbCntl();
			this.rsCntl = null;
			// 自動コミット停止
			cnSQLite.dataAutoCommit( false );
			
			this.dbCntl.id = 0;
			this.dbCntl.code = "CAR";
			this.dbCntl.no = 0;
			this.dbCntl.name = "車種情報";
			this.dbCntl.stritem01 = txtcarname.getText();
			this.dbCntl.stritem02 = "";
			this.dbCntl.stritem03 = "";
			this.dbCntl.stritem04 = "";
			this.dbCntl.stritem05 = "";
			this.dbCntl.stritem06 = "";
			this.dbCntl.stritem07 = "";
			this.dbCntl.stritem08 = "";
			this.dbCntl.stritem09 = "";
			this.dbCntl.stritem10 = "";
			this.dbCntl.stritem11 = "";
			this.dbCntl.stritem12 = "";
			this.dbCntl.stritem13 = "";
			this.dbCntl.stritem14 = "";
			this.dbCntl.stritem15 = "";
			// If the capacity text is not an integer, parseInt throws and the catch block rolls
			// back and returns false.
			this.dbCntl.intitem01 = Integer.parseInt( txtcnt.getText());
			this.dbCntl.intitem02 = 0;
			// Each checked box writes 1 and each unchecked box leaves 0.
			if( chkkind[0].isSelected()){
				this.dbCntl.intitem02 = 1;
			}
			this.dbCntl.intitem03 = 0;
			if( chkkind[1].isSelected()){
				this.dbCntl.intitem03 = 1;
			}
			this.dbCntl.intitem04 = 0;
			if( chkkind[2].isSelected()){
				this.dbCntl.intitem04 = 1;
			}
			this.dbCntl.intitem05 = 0;
			if( chkkind[3].isSelected()){
				this.dbCntl.intitem05 = 1;
			}
			this.dbCntl.intitem06 = 0;
			if( chkkind[4].isSelected()){
				this.dbCntl.intitem06 = 1;
			}
			this.dbCntl.intitem07 = 0;
			if( rdoescort[0].isSelected()){
				this.dbCntl.intitem07 = 1;
			}
			this.dbCntl.intitem08 = 0;
			this.dbCntl.intitem09 = 0;
			this.dbCntl.intitem10 = 0;
			this.dbCntl.decitem01 = 0;
			this.dbCntl.decitem02 = 0;
			this.dbCntl.decitem03 = 0;
			this.dbCntl.decitem04 = 0;
			this.dbCntl.decitem05 = 0;
			this.dbCntl.adddate = nowDate;
			this.dbCntl.uptdate = nowDate;
			this.dbCntl.deldate = "";
			// A false result rolls back and returns false, and the finally block still closes the
			// database objects and the connection.
			rtncode = this.dbCntl.dataInsert( programname );
			if( !rtncode ){
				cnSQLite.dataRollback();	// ロールバック
				return rtncode;
			}
			this.cnSQLite.dataCommit();		// コミット
			// Auto-commit is turned back on only on this success path.
			this.cnSQLite.dataAutoCommit( true );	// 自動コミットを戻す
			rtncode = true;
		}catch( Exception e ){
			cnSQLite.dataRollback();		// ロールバック
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite( strLog );
			cnSQLite.dataRollback();		// ロールバック
			rtncode = false;
			return rtncode;
		}finally{
			this.dbCntl.closeDB( programname );
			this.cnSQLite.closeCN();
		}
		return rtncode;
	}
	
	/**
	 * Writes the form over row tblid with a new update stamp, keeping the original add date.
	 */
	private boolean updateData(){
		boolean rtncode = false;
		// 現在日付取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS");
		String nowDate = fmt.format( date );
					
		try{
			this.cnSQLite = new CnSQLite();		// DB接続
			this.dbCntl = new DbCntl();
			this.rsCntl = null;
			// 自動コミット停止
			cnSQLite.dataAutoCommit( false );
			
			// tblid comes from setInitial's read; if that read returned nothing, tblid still holds
			// its previous value.
			this.dbCntl.id = tblid;
			this.dbCntl.code = "CAR";
			this.dbCntl.no = 0;
			this.dbCntl.name = "車種情報";
			this.dbCntl.stritem01 = txtcarname.getText();
			this.dbCntl.stritem02 = "";
			this.dbCntl.stritem03 = "";
			this.dbCntl.stritem04 = "";
			this.dbCntl.stritem05 = "";
			this.dbCntl.stritem06 = "";
			this.dbCntl.stritem07 = "";
			this.dbCntl.stritem08 = "";
			this.dbCntl.stritem09 = "";
			this.dbCntl.stritem10 = "";
			this.dbCntl.stritem11 = "";
			this.dbCntl.stritem12 = "";
			this.dbCntl.stritem13 = "";
			this.dbCntl.stritem14 = "";
			this.dbCntl.stritem15 = "";
			this.dbCntl.intitem01 = Integer.parseInt( txtcnt.getText());
			this.dbCntl.intitem02 = 0;
			if( chkkind[0].isSelected()){
				this.dbCntl.intitem02 = 1;
			}
			this.dbCntl.intitem03 = 0;
			if( chkkind[1].isSelected()){
				this.dbCntl.intitem03 = 1;
			}
			this.dbCntl.intitem04 = 0;
			if( chkkind[2].isSelected()){
				this.dbCntl.intitem04 = 1;
			}
			this.dbCntl.intitem05 = 0;
			if( chkkind[3].isSelected()){
				this.dbCntl.intitem05 = 1;
			}
			this.dbCntl.intitem06 = 0;
			if( chkkind[4].isSelected()){
				this.dbCntl.intitem06 = 1;
			}
			this.dbCntl.intitem07 = 0;
			if( rdoescort[0].isSelected()){
				this.dbCntl.intitem07 = 1;
			}
			this.dbCntl.intitem08 = 0;
			this.dbCntl.intitem09 = 0;
			this.dbCntl.intitem10 = 0;
			this.dbCntl.decitem01 = 0;
			this.dbCntl.decitem02 = 0;
			this.dbCntl.decitem03 = 0;
			this.dbCntl.decitem04 = 0;
			this.dbCntl.decitem05 = 0;
			// The add date is carried over unchanged from the loaded row.
			this.dbCntl.adddate = tbladddate;
			this.dbCntl.uptdate = nowDate;
			this.dbCntl.deldate = "";
			// The same commit and rollback pattern as insertData, applied to dataUpdate.
			rtncode = this.dbCntl.dataUpdate( programname );
			if( !rtncode ){
				cnSQLite.dataRollback();	// ロールバック
				return rtncode;
			}
			this.cnSQLite.dataCommit();		// コミット
			this.cnSQLite.dataAutoCommit( true );	// 自動コミットを戻す
			rtncode = true;
		}catch( Exception e ){
			cnSQLite.dataRollback();		// ロールバック
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite( strLog );
			// Unlike insertData's handler, this one also prints the stack trace.
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		}finally{
			this.dbCntl.closeDB( programname );
			this.cnSQLite.closeCN();
		}
		return rtncode;
	}
	
	/**
	 * Marks row tblid as deleted by saving it through dataUpdate with deldate set to now, while
	 * keeping both the add and update stamps.
	 */
	private boolean deleteData(){
		boolean rtncode = false;
		// 現在日付取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS");
		String nowDate = fmt.format( date );
					
		try{
			this.cnSQLite = new CnSQLite();		// DB接続
			this.dbCntl = new DbCntl();
			this.rsCntl = null;
			// 自動コミット停止
			cnSQLite.dataAutoCommit( false );
			
			this.dbCntl.id = tblid;
			this.dbCntl.code = "CAR";
			this.dbCntl.no = 0;
			this.dbCntl.name = "車種情報";
			this.dbCntl.stritem01 = txtcarname.getText();
			this.dbCntl.stritem02 = "";
			this.dbCntl.stritem03 = "";
			this.dbCntl.stritem04 = "";
			this.dbCntl.stritem05 = "";
			this.dbCntl.stritem06 = "";
			this.dbCntl.stritem07 = "";
			this.dbCntl.stritem08 = "";
			this.dbCntl.stritem09 = "";
			this.dbCntl.stritem10 = "";
			this.dbCntl.stritem11 = "";
			this.dbCntl.stritem12 = "";
			this.dbCntl.stritem13 = "";
			this.dbCntl.stritem14 = "";
			this.dbCntl.stritem15 = "";
			// The capacity text was loaded by setInitial and is read-only in "del" mode, yet it is
			// still parsed, so a non-numeric value sends this through the catch path.
			this.dbCntl.intitem01 = Integer.parseInt( txtcnt.getText());
			this.dbCntl.intitem02 = 0;
			if( chkkind[0].isSelected()){
				this.dbCntl.intitem02 = 1;
			}
			this.dbCntl.intitem03 = 0;
			if( chkkind[1].isSelected()){
				this.dbCntl.intitem03 = 1;
			}
			this.dbCntl.intitem04 = 0;
			if( chkkind[2].isSelected()){
				this.dbCntl.intitem04 = 1;
			}
			this.dbCntl.intitem05 = 0;
			if( chkkind[3].isSelected()){
				this.dbCntl.intitem05 = 1;
			}
			this.dbCntl.intitem06 = 0;
			if( chkkind[4].isSelected()){
				this.dbCntl.intitem06 = 1;
			}
			this.dbCntl.intitem07 = 0;
			if( rdoescort[0].isSelected()){
				this.dbCntl.intitem07 = 1;
			}
			this.dbCntl.intitem08 = 0;
			this.dbCntl.intitem09 = 0;
			this.dbCntl.intitem10 = 0;
			this.dbCntl.decitem01 = 0;
			this.dbCntl.decitem02 = 0;
			this.dbCntl.decitem03 = 0;
			this.dbCntl.decitem04 = 0;
			this.dbCntl.decitem05 = 0;
			this.dbCntl.adddate = tbladddate;
			this.dbCntl.uptdate = tbluptdate;
			// A non-empty delete date marks the row; nothing is removed here.
			this.dbCntl.deldate = nowDate;
			// A false result or an exception leaves the row unchanged through the rollback.
			rtncode = this.dbCntl.dataUpdate( programname );
			if( !rtncode ){
				cnSQLite.dataRollback();	// ロールバック
				return rtncode;
			}
			this.cnSQLite.dataCommit();		// コミット
			this.cnSQLite.dataAutoCommit( true );	// 自動コミットを戻す
			rtncode = true;
		}catch( Exception e ){
			cnSQLite.dataRollback();		// ロールバック
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite( strLog );
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		}finally{
			this.dbCntl.closeDB( programname );
			this.cnSQLite.closeCN();
		}
		return rtncode;
	}
	
}
