/*
 * Edits the single company-information record stored in cntltbl under code 'COP'. The constructor
 * builds the panel, then setItem creates every label and input and calls setInitial, which reads
 * the row and sets tblmode to "mdy" when one is returned or "add" when none is; setGroup then
 * unlocks the inputs for that mode. Each text field checks itself when it loses focus, Enter runs
 * the whole chkItem chain, and the update button runs chkItem before insertData or updateData.
 * Each of those two opens its own connection, writes inside a manual transaction and closes the
 * connection again. A successful save locks the form until the cancel button reloads the record.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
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
 * 基本情報
 */
public class Pickup5A10  extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	//プログラム名
	private final String programname = "Pickup5A10";

	/**
	 * Null-layout container that getJPanel creates on first call. setItem adds to this field
	 * directly, so getJPanel must run before setItem, as the constructor does.
	 */
	private JPanel jPanel = null;
	
	//SQL
	private String sqlQuery;  
	//項目チェック
	private String itemName = null;

	/**
	 * Buttons and inputs are built by their get methods and stay null until setItem calls those
	 * getters. setGroup and the check methods dereference them, so both may only run after
	 * setItem.
	 */
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtplace = null;
	private JTextField txtzip = null;
	private JTextField txtcity = null;
	private JTextField txtaddress = null;
	private JTextField txtbuilding = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	/**
	 * The grpsend group keeps only one of these two selected. The choice is stored as intitem02 =
	 * 1 for rdofix and 2 for rdovariable.
	 */
	private JRadioButton rdofix = null;
	private JRadioButton rdovariable = null;
	/**
	 * Its selected position is an index into both arystandardname and arystandard.
	 */
	private JComboBox<String> cmbstandard = null;

	//ラベル
	private JLabel lblname = null;
	private JLabel lblplace = null;
	private JLabel lblzip = null;
	private JLabel lblcity = null;
	private JLabel lbladdress = null;
	private JLabel lblbuilding = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblsend = null;
	private JLabel lblstandard = null;
	/**
	 * Shows the latest validation error or save result. Every chk method clears it first.
	 */
	private JLabel lblmsg = null;
	
	//ラジオボタンのグループボタン
	private ButtonGroup grpsend = null;
	
	//標準提供時間のテキスト
	private int[] arystandard = { 0,3,4,5,6,7,8,9 };
	/**
	 * Display texts for the combo, parallel to arystandard. Position i shows the range that starts
	 * at arystandard[i] hours, and position 0 is the blank entry paired with 0.
	 */
	private String[] arystandardname = { 
			"",
			"３時間以上４時間未満",
			"４時間以上５時間未満",
			"５時間以上６時間未満",
			"６時間以上７時間未満",
			"７時間以上８時間未満",
			"８時間以上９時間未満",
			"９時間以上１０時間未満"
			};
	
	//テーブル更新用
	private int tblid = 0;
	/**
	 * Holds "add" when no COP row was returned or "mdy" when one was loaded; setInitial sets it.
	 * It chooses between insertData and updateData and is passed to setGroup. It stays empty if
	 * setInitial throws before assigning it, and setGroup then leaves the controls as built.
	 */
	private String tblmode = "";
	/**
	 * Creation stamp of the loaded row. updateData writes it back unchanged, so an edit keeps the
	 * row's original adddate.
	 */
	private String tbladddate = "";
	
	//****************** DB用オブジェクト *****************
	private CnSQLite cnSQLite;
	/**
	 * setInitial, insertData and updateData each replace these with new instances and close them
	 * in their own finally block.
	 */
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	//****************** 汎用オブジェクト *****************
	private LogWrite logWrite;
	/**
	 * Each field check replaces this with the object its ItemCheck call returns, so it holds the
	 * outcome of the latest check. setRtnCode and chkStandard read that state.
	 */
	private ItemCheck ItemCheck;

	/**
	 * コンストラクタ
	 */
	public Pickup5A10(JFrame f,String title,boolean model) {
		//スーパークラスのコンストラクタを呼び出す
		super(f,title,model);
		
		// Created before setItem runs, because setInitial logs through logWrite when the read
		// fails.
		logWrite      = new LogWrite();
		//項目チェック
		ItemCheck = new ItemCheck();

		//OSによってウィンドウのサイズを変更
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			// Window size depends on the first three characters of CommonArea.osName. Any other
			// prefix keeps the default size.
			setSize(400, 435);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(390, 425);	
		}else if(CommonArea.osName.substring(0,3).equals("Lin")) {
			setSize(390, 435);		
		}
	
		//ウィンドウを画面中央に置く
        setLocationRelativeTo(null);
		//タイトル
		setTitle("基本情報(" + programname + ")");
		// The panel must be attached before setItem fills it. setGroup(tblmode) must come after
		// setItem, because it enables the inputs for the mode setInitial just derived.
		add(getJPanel(), null);
		//メソッドの呼び出し
		setItem();
		//メソッドの呼び出し
		setGroup(tblmode);
		//ウィンドウの表示設定
		setVisible(true);
	}

	/**
	 * Creates the background panel on first use. It has a null layout, so every child is placed by
	 * its own setBounds.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(390,440));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 * @return JButton
	 */
	private JButton getBtnend() {
		// The back button only hides the dialog. It is not focusable, so clicking it does not take
		// focus from the field being edited.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * 取消ボタン
	 * @return JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290, 350, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced",Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener(){
				// Reloads the stored row, discarding unsaved edits, and re-enables the inputs for
				// the mode setInitial derives again. After a save, this is the only path in this
				// class that unlocks the form.
				public void actionPerformed(ActionEvent e) {
					//メソッドの呼び出し(更新ボタン以外押すと初期化)
					setInitial();
					//メソッドの呼び出し(更新ボタン押されない)
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}	
	
	/**
	 * 更新ボタン
	 * @return JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210, 350, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Overwriting itemName with "btnupt" makes the focus-lost check of the field
					// that currently has focus skip, because its name no longer matches. Only the
					// chkItem chain reports here.
					boolean rtncode = false;
					//項目チェック用
					itemName = "btnupt";
					
					//メソッドの呼び出し
					if( chkItem() ){
						//追加の場合
						if( tblmode.equals("add") ){
						//メソッドの呼び出し
						rtncode = insertData();
							// Only a successful write locks the form and shows the success text.
							// On failure the form stays editable and lblmsg stays as chkItem left
							// it, which is empty once all checks pass.
							if(rtncode) {
							//メソッドの呼び出し(更新ボタン押される)
							setGroup("rtn");
							lblmsg.setText("登録しました。");
							}
						}
						//更新の場合
						if( tblmode.equals("mdy") ){
						//メソッドの呼び出し
						rtncode = updateData();
							// tblmode and tblid keep their values after either save. They change
							// only when setInitial runs again through the cancel button.
							if(rtncode) {
								//メソッドの呼び出し(更新ボタン押される)
								setGroup("rtn");
								lblmsg.setText("更新しました。");								
							}
						}
					}

				}
			});
		}
		return btnupt;
	}
	
	/**
	 * 名称テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 269, 24);
			//キーイベント
			txtname.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					// Enter runs the complete chkItem chain in screen order, not just this field's
					// check. Focus moves to the first field that fails.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Gaining focus turns the field yellow and records it in itemName. Losing focus
			// restores white and runs chkName only while itemName still names this field, so the
			// check is skipped once something else has overwritten itemName.
			txtname.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードを日本語に
					Character.Subset[] subsets = null;
					// Limits the input method to kanji while the name is typed. The zip,
					// telephone, fax and mail fields pass null instead, which lifts the
					// restriction.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtname.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtname";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtname.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtname") ){
						//メソッドの呼び出し
						chkName();
					}
				}
			});
		}
		return txtname;
	}
	
	/**
	 * 施設名テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtplace() {
		if (txtplace == null) {
			txtplace = new JTextField();
			txtplace.setBounds(100, 75, 269, 24);
			//キーイベント
			txtplace.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Same focus pattern as the name field, with chkPlace as the check.
			txtplace.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードを日本語に
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtplace.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtplace.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtplace";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtplace.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtplace") ){
						//メソッドの呼び出し
						chkPlace();
					}
				}
			});
		}
		return txtplace;
	}

	/**
	 * 郵便番号テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 100, 69, 24);
			//キーイベント
			txtzip.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// The key stored here is "txtport", and focusLost compares against the same string.
			// The two strings must change together.
			txtzip.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードの制限を解除
					Character.Subset[] subsets = null;
					// A null subset array removes any character-subset restriction left by a kanji
					// field.
					txtzip.getInputContext().setCharacterSubsets(subsets);;
					//背景色
					txtzip.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtport";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtzip.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtport") ){
						//メソッドの呼び出し
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}
	
	/**
	 * 市区町村テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtcity() {
		if (txtcity == null) {
			txtcity = new JTextField();
			txtcity.setBounds(100, 125, 89, 24);
			//キーイベント
			txtcity.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Same focus pattern as the name field, with chkCity as the check.
			txtcity.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードを日本語に
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtcity.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtcity.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtcity";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtcity.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtcity") ){
						//メソッドの呼び出し
						chkCity();
					}
				}
			});
		}
		return txtcity;
	}
	
	/**
	 * 番地テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtaddress() {
		if (txtaddress == null) {
			txtaddress = new JTextField();
			txtaddress.setBounds(100, 150, 199, 24);
			//キーイベント
			txtaddress.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Same focus pattern as the name field, with chkAddress as the check.
			txtaddress.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードを日本語に
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddress.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtaddress.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtaddress";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtaddress.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtaddress") ){
						//メソッドの呼び出し
						chkAddress();
					}
				}
			});
		}
		return txtaddress;
	}

	/**
	 * ビルテキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtbuilding() {
		if (txtbuilding == null) {
			txtbuilding = new JTextField();
			txtbuilding.setBounds(100, 175, 199, 24);
			//キーイベント
			txtbuilding.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Same focus pattern as the name field, with chkBuilding as the check.
			txtbuilding.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードを日本語に
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtbuilding.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtbuilding.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtbuilding";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtbuilding.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtbuilding") ){
						//メソッドの呼び出し
						chkBuilding();
					}
				}
			});
		}
		return txtbuilding;
	}

	/**
	 * 電話番号テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 200, 109, 24);
			//キーイベント
			txttel.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			// Same focus pattern as the zip field, with no input restriction and chkTel as the
			// check.
			txttel.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードの制限を解除
					Character.Subset[] subsets = null;
					txttel.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txttel.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txttel";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txttel.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txttel") ){
						//メソッドの呼び出し
						chkTel();
					}
				}
			});
		}
		return txttel;
	}
	
	/**
	 * FAX番号テキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 225, 109, 24);
			//キーイベント
			txtfax.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			// The check is chkFax, which calls the same checktel routine as the telephone field.
			txtfax.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードの制限を解除
					Character.Subset[] subsets = null;
					txtfax.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtfax.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtfax";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtfax.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtfax") ){
						//メソッドの呼び出し
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	/**
	 * メールテキストボックス
	 * @return JTextField
	 */
	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 250, 269, 24);
			//キーイベント
			txtmail.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkItem();
					}
				}
			});
			
			// Same focus pattern as the zip field, with chkEmail as the check.
			txtmail.addFocusListener(new FocusAdapter(){
				//フォーカスを得た場合
				public void focusGained(FocusEvent e){
					//入力モードの制限を解除
					Character.Subset[] subsets = null;
					txtmail.getInputContext().setCharacterSubsets(subsets);
					//背景色
					txtmail.setBackground(new Color(255,255,0));
					//項目のチェック用
					itemName = "txtmail";
				}
				//フォーカスを失った場合
				public void focusLost(FocusEvent e){
					//背景色
					txtmail.setBackground(new Color(255,255,255));
					//項目チェック
					if( itemName.equals("txtmail") ){
						//メソッドの呼び出し
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	/**
	 * 固定時間ラジオボタン
	 * @return JRadioButton
	 */
	private JRadioButton getRdofix() {
		// Starts unselected. setItem selects rdovariable as the default, and setInitial then
		// applies the stored intitem02.
		if (rdofix == null) {
			rdofix = new JRadioButton("固定時間");
			rdofix.setBounds(100, 275, 79, 24);
			rdofix.setBorderPainted(true);
			rdofix.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdofix;
	}
	
	/**
	 * 提供時間ラジオボタン
	 * @return JRadioButton
	 */
	private JRadioButton getRdovariable() {
		if (rdovariable == null) {
			rdovariable = new JRadioButton("提供時間");
			rdovariable.setBounds(180, 275, 79, 24);
			rdovariable.setBorderPainted(true);
			rdovariable.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdovariable;
	}
	
	/**
	 * 標準提供時間コンボボックス
	 * @return JComboBox<String>
	 */
	private JComboBox<String> getCmbstandard() {
		if (cmbstandard == null) {
			// Built from arystandardname, so at save time the selected index is turned into hours
			// through arystandard.
			cmbstandard = new JComboBox<String>(arystandardname);
			cmbstandard.setBounds(100, 300, 160, 24);
			cmbstandard.setBackground(Color.white);
			//キーイベント
			cmbstandard.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					// Enter here runs only chkStandard, not the full chkItem chain.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//メソッドの呼び出し
						chkStandard();
					}
				}
			});
		}
		return cmbstandard;
	}

	/**
	 * 物の設定
	 */
	private void setItem(){
		// Labels sit at x 20 to 98 on 25-pixel rows starting at y 50, level with the input each
		// getter places at x 100. The name, place, send and standard labels use the darker 210
		// grey; the others use 240.
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 24);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder( new Color(100,100,100)));
		lblname.setText("会社名");
		jPanel.add(lblname);
		lblplace = new JLabel();
		lblplace.setBounds(20, 75, 79, 24);
		lblplace.setHorizontalAlignment(SwingConstants.CENTER);
		lblplace.setBackground(new Color(210,210,210));
		lblplace.setOpaque(true);
		lblplace.setBorder(new LineBorder( new Color(100,100,100)));
		lblplace.setText("施設名");
		jPanel.add(lblplace);
		lblzip = new JLabel();
		lblzip.setBounds(20, 100, 79, 24);
		lblzip.setHorizontalAlignment(SwingConstants.CENTER);
		lblzip.setBackground(new Color(240,240,240));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder( new Color(100,100,100)));
		lblzip.setText("郵便番号");
		jPanel.add(lblzip);
		lblcity = new JLabel();
		lblcity.setBounds(20, 125, 79, 24);
		lblcity.setHorizontalAlignment(SwingConstants.CENTER);
		lblcity.setBackground(new Color(240,240,240));
		lblcity.setOpaque(true);
		lblcity.setBorder(new LineBorder( new Color(100,100,100)));
		lblcity.setText("市町村");
		jPanel.add(lblcity);
		lbladdress = new JLabel();
		lbladdress.setBounds(20, 150, 79, 24);
		lbladdress.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdress.setBackground(new Color(240,240,240));
		lbladdress.setOpaque(true);
		lbladdress.setBorder(new LineBorder( new Color(100,100,100)));
		lbladdress.setText("番地");
		jPanel.add(lbladdress);
		lblbuilding = new JLabel();
		lblbuilding.setBounds(20, 175, 79, 24);
		lblbuilding.setHorizontalAlignment(SwingConstants.CENTER);
		lblbuilding.setBackground(new Color(240,240,240));
		lblbuilding.setOpaque(true);
		lblbuilding.setBorder(new LineBorder( new Color(100,100,100)));
		lblbuilding.setText("ビル");
		jPanel.add(lblbuilding);
		lbltel = new JLabel();
		lbltel.setBounds(20, 200, 79, 24);
		lbltel.setHorizontalAlignment(SwingConstants.CENTER);
		lbltel.setBackground(new Color(240,240,240));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder( new Color(100,100,100)));
		lbltel.setText("電話番号");
		jPanel.add(lbltel);
		lblfax = new JLabel();
		lblfax.setBounds(20, 225, 79, 24);
		lblfax.setHorizontalAlignment(SwingConstants.CENTER);
		lblfax.setBackground(new Color(240,240,240));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder( new Color(100,100,100)));
		lblfax.setText("FAX番号");
		jPanel.add(lblfax);
		lblmail = new JLabel();
		lblmail.setBounds(20, 250, 79, 24);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new Color(240,240,240));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder( new Color(100,100,100)));
		lblmail.setText("メール");
		jPanel.add(lblmail);
		lblsend = new JLabel();
		lblsend.setBounds(20, 275, 79, 24);
		lblsend.setHorizontalAlignment(SwingConstants.CENTER);
		lblsend.setBackground(new Color(210,210,210));
		lblsend.setOpaque(true);
		lblsend.setBorder(new LineBorder( new Color(100,100,100)));
		lblsend.setText("送り便");
		jPanel.add(lblsend);
		lblstandard = new JLabel();
		lblstandard.setBounds(20, 300, 79, 24);
		lblstandard.setHorizontalAlignment(SwingConstants.CENTER);
		lblstandard.setBackground(new Color(210,210,210));
		lblstandard.setOpaque(true);
		lblstandard.setBorder(new LineBorder( new Color(100,100,100)));
		lblstandard.setText("標準提供時間");
		jPanel.add(lblstandard);
		// The message line sits between the last input row and the cancel and update buttons at y
		// 350.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 325, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		// Each getter creates its component on this first call and wires its listeners. Later
		// calls return the same instance.
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtplace(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtcity(), null);
		jPanel.add(getTxtaddress(), null);
		jPanel.add(getTxtbuilding(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getRdofix(), null);
		jPanel.add(getRdovariable(), null);
		jPanel.add(getCmbstandard(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		//ラジオボタンのグループボタン
		grpsend = new ButtonGroup();
		grpsend.add(rdofix);
		grpsend.add(rdovariable);
		// rdovariable is the default until setInitial applies the stored choice. setInitial runs
		// last because it writes into every component created above.
		rdovariable.setSelected(true);
		
		//メソッドの呼び出し
		setInitial();
	}

	/**
	 * 初期設定
	 */
	private void setInitial(){
		
		// A fresh connection and DbCntl are made on every call, so the cancel button re-reads the
		// row from the database each time.
		try{
			//DBの接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//SQL
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09";
			sqlQuery += ",intitem02,intitem03";
			sqlQuery += ",adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Only rows with code COP are queried, and the fields below take their values from the
			// current row of the result.
			sqlQuery += " code = 'COP'";
			//SQL文の実行
			rsCntl = dbCntl.readSequential(sqlQuery,programname);
			
			// A null result counts as no stored record. The form then switches to add mode with
			// blank fields.
			if(rsCntl != null){
				//値のセット
				txtname.setText(rsCntl.getString("stritem01"));
				txtzip.setText(rsCntl.getString("stritem02"));
				txtcity.setText(rsCntl.getString("stritem03"));
				txtaddress.setText(rsCntl.getString("stritem04"));
				txtbuilding.setText(rsCntl.getString("stritem05"));
				txttel.setText(rsCntl.getString("stritem06"));
				txtfax.setText(rsCntl.getString("stritem07"));
				txtmail.setText(rsCntl.getString("stritem08"));
				txtplace.setText(rsCntl.getString("stritem09"));
				//値のセット
				if(rsCntl.getInt("intitem02") == 1){
					//ラジオボタンのチャック
					rdofix.setSelected(true);
					rdovariable.setSelected(false);
				}else{
					//ラジオボタンのチャックなし
					rdofix.setSelected(false);
					// Any value other than 1 lands here, including the 2 that insertData and
					// updateData write for rdovariable.
					rdovariable.setSelected(true);
				}

				int index = 0;
				//値のセット
				for(int i = 0; i < arystandard.length;i++) {
					if(rsCntl.getInt("intitem03") == arystandard[i]) {
						index = i;
						break;
					}
				}
				// Stored hours become a combo position by subtracting 2. For example, 3 gives
				// index 1 and 9 gives index 7, the positions where arystandard holds those values.
				index = rsCntl.getInt("intitem03") - 2;
				//値のセット
				cmbstandard.setSelectedIndex(index);
				//テーブル更新変数
				tblid = rsCntl.getInt("id");
				// Loading a row sets the id and creation stamp that updateData writes back.
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");
			
			}else{
				txtname.setText("");
				txtzip.setText("");
				txtcity.setText("");
				txtaddress.setText("");
				txtbuilding.setText("");
				txttel.setText("");
				txtfax.setText("");
				txtmail.setText("");
				txtplace.setText("");
				//ラジオボタンのチャックなし
				rdofix.setSelected(false);
				rdovariable.setSelected(true);
				//コンボボックスのインデックス
				cmbstandard.setSelectedIndex(0);
				//テーブル更新用
				tblid = 0;
				// Add mode with id 0, which matches the id insertData sends for a new row.
				tblmode = "add";
				tbladddate = "";
			}
		}catch(Exception e){
			//エラーが発生した行数を取得
			StackTraceElement[] stackTrace =  e.getStackTrace();			
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + stackTrace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//メソッドの呼び出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			//DBのクローズ
			dbCntl.closeDB(programname);
			// DbCntl is closed before the connection it uses, whether the read succeeded or threw.
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * モードの設定(更新・取消、しない場合)
	 * @param lnkgrp(mode)
	 */
	//引数でどのモードか確認
	private void setGroup(String lnkgrp){
		// Any other argument leaves the controls unchanged, including the empty string left when
		// setInitial fails before setting a mode.
		if(lnkgrp.equals("add")||lnkgrp.equals("mdy")){
			//ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//ラジオボタン
			rdofix.setEnabled(true);
			rdovariable.setEnabled(true);
			//コンボボックス
			cmbstandard.setEnabled(true);
			//テキストフィールド
			txtname.setFocusable(true);
			txtplace.setFocusable(true);
			txtzip.setFocusable(true);
			txtcity.setFocusable(true);
			txtaddress.setFocusable(true);
			txtbuilding.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			//フォーカス
			txtname.requestFocus(true);
		}
		// "rtn" is the locked state after a successful save. Only the back button stays enabled,
		// and the text fields lose focusability so they can no longer take focus for typing.
		if(lnkgrp.equals("rtn")){
			//ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//ラジオボタン
			rdofix.setEnabled(false);
			rdovariable.setEnabled(false);
			//コンボボックス
			cmbstandard.setEnabled(false);
			//テキストフィールド
			txtname.setFocusable(false);
			txtplace.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
		}
	}
	
	//********************************************************************************************************
	//項目チェック用	
	/**
	 * Rtncodeのチェック
	 * @param lnkobj
	 * @return
	 */
	private boolean setRtnCode(ItemCheck lnkobj){
		// Returns the check object's rtncode as is. When it is false, the object's error message
		// is also copied into lblmsg, which the caller cleared beforehand.
		boolean rtncode = true;
		//ItemCheckのgetRtncodeメソッドを呼び出す
		if(lnkobj.getRtncode()){
			//エラーなし
			rtncode = true;
		}else{
			//エラー
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	
	/**
	 * 会社名のチェック
	 * @return rtncode
	 */
	private boolean chkName(){
		// Clearing first leaves lblmsg empty when the check passes. The returned object replaces
		// the shared ItemCheck field before setRtnCode reads it.
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckofficeメソッドを呼び出す
		ItemCheck = ItemCheck.checkoffice(txtname.getText(),true);
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 施設名のチェック
	 * @return rtncode
	 */
	private boolean chkPlace(){
		// Name and place pass true as the second argument; every other field check passes false.
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckplaceメソッドを呼び出す
		ItemCheck = ItemCheck.checkplace(txtplace.getText(),true);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}

	/**
	 * 郵便番号のチェック
	 * @return rtncode
	 */
	private boolean chkZip(){
		// Same clear, check and report sequence, with checkzip replacing the shared object.
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckzipメソッドを呼び出す
		ItemCheck = ItemCheck.checkzip(txtzip.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 市区町村のチェック
	 * @return rtncode
	 */
	private boolean chkCity(){
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckcityメソッドを呼び出す
		ItemCheck = ItemCheck.checkcity(txtcity.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 番地のチェック
	 * @return rtncode
	 */
	private boolean chkAddress(){
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckaddressメソッドを呼び出す
		ItemCheck = ItemCheck.checkaddress(txtaddress.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * ビルのチェック
	 * @return rtncode
	 */
	private boolean chkBuilding(){
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckbuildingメソッドを呼び出す
		ItemCheck = ItemCheck.checkbuilding(txtbuilding.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 電話番号のチェック
	 * @return rtncode
	 */
	private boolean chkTel(){
		lblmsg.setText("");
		
		//ItemCheckクラスのchecktelメソッドを呼び出す
		ItemCheck = ItemCheck.checktel(txttel.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * FAX番号のチェック
	 * @return rtncode
	 */
	private boolean chkFax(){
		// Fax uses the same checktel routine as the telephone field, so both follow the same
		// rules.
		lblmsg.setText("");
		
		//ItemCheckクラスのchecktelメソッドを呼び出す
		ItemCheck = ItemCheck.checktel(txtfax.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * メールのチェック
	 * @return rtncode
	 */
	private boolean chkEmail(){
		lblmsg.setText("");
		
		//ItemCheckクラスのcheckmailメソッドを呼び出す
		ItemCheck = ItemCheck.checkmail(txtmail.getText(), false);		
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 標準提供時間のチェック
	 * @return rtncode
	 */
	private boolean chkStandard(){
		// Unlike the other checks, this one calls no ItemCheck routine. When a non-blank range is
		// chosen, the result is whatever rtncode the current ItemCheck object still holds from the
		// last check.
		lblmsg.setText("");
		
		// Index 0 is the blank entry. It is rejected by writing the error and a false rtncode
		// straight into the current ItemCheck object.
		if(cmbstandard.getSelectedIndex() == 0){
			ItemCheck.setErrmsg("標準提供時間を選択してください。");
			ItemCheck.setRtncode(false);
		}
		//メソッドの呼び出し
		return setRtnCode(ItemCheck);
	}
	
	/**
	 * 項目のチェック
	 * @return boolean
	 */
	private boolean chkItem(){
		// Checks run in screen order and stop at the first failure, which receives focus. Each
		// check clears lblmsg first, so only the failing field's message is shown.
		lblmsg.setText("");
		
		if(!chkName()){
			txtname.requestFocus();
			return false;
		}
		if(!chkPlace()){
			txtplace.requestFocus();
			return false;
		}
		if(!chkZip()){
			txtzip.requestFocus();
			return false;
		}
		if(!chkCity()){
			txtcity.requestFocus();
			return false;
		}
		if(!chkAddress()){
			txtaddress.requestFocus();
			return false;
		}
		if(!chkBuilding()){
			txtbuilding.requestFocus();
			return false;
		}
		if(!chkTel()){
			txttel.requestFocus();
			return false;
		}
		if(!chkFax()){
			txtfax.requestFocus();
			return false;
		}
		if(!chkEmail()){
			txtmail.requestFocus();
			return false;
		}
		// The standard check runs last, so ItemCheck still holds chkEmail's passing result when a
		// non-blank range is chosen.
		if(!chkStandard()){
			cmbstandard.requestFocus();
			return false;
		}
		// Reaching here means the combo index is not 0, so the save methods map it to 3 to 9
		// hours.
		return true;
	}
	
	//********************************************************************************************************
	//追加、更新
	/**
	 * 新規登録
	 * @return
	 */
	private boolean insertData(){
		boolean rtncode = false;
		//現在時刻
		Date date = new Date();
		// A 17-digit timestamp running from year to milliseconds. It is used for both adddate and
		// uptdate of the new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try{
			//DBと接続
			cnSQLite = new CnSQLite();
			// Autocommit is turned off next, so the dataInsert call is committed or rolled back as
			// one unit.
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//自動コミットを止める
			cnSQLite.dataAutoCommit(false);
			
			//付加情報
			dbCntl.id = 0;
			// COP is the same code setInitial queries, so the next load finds this row.
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";
			//値のセット
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtcity.getText();
			dbCntl.stritem04 = txtaddress.getText();
			dbCntl.stritem05 = txtbuilding.getText();
			dbCntl.stritem06  =txttel.getText();
			dbCntl.stritem07 = txtfax.getText();
			dbCntl.stritem08 = txtmail.getText();
			dbCntl.stritem09 = txtplace.getText();
			// Columns this form does not use are written as empty strings and zeros.
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			//値のセット
			dbCntl.intitem02 = 0;
			
			//もしも固定ボタンが選択なら
			if(rdofix.isSelected()){
				//値のセット
				dbCntl.intitem02 = 1;
				//サービス
				CommonArea.service = "fixed";
			}
			
			//もしも提供ボタンが選択なら
			if(rdovariable.isSelected()){
				//値のセット
				dbCntl.intitem02 = 2;
				// CommonArea.service is a program-wide value set together with intitem02: "fixed"
				// for rdofix, "time" for rdovariable. The radio group keeps one button selected,
				// so intitem02 ends as 1 or 2.
				CommonArea.service = "time";
			}
			//コンボボックスのインデックスを取得
			int index = cmbstandard.getSelectedIndex();
			// chkItem has already rejected index 0, so indexes 1 to 7 give 3 to 9 hours. For
			// example, index 4 gives arystandard[4] = 6.
			int standard = arystandard[index];
			//値のセット
			dbCntl.intitem03 = standard;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 3.1;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			
			//DBInsertメソッドを呼び出す
			rtncode = dbCntl.dataInsert(programname);
			// On false the transaction is rolled back and the method returns early. The finally
			// block still closes both helpers.
			if(!rtncode){
				//ロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}else{
				//コミット
				cnSQLite.dataCommit();
				//自動コミット
				cnSQLite.dataAutoCommit(true);
				// Autocommit is turned back on only after a successful commit.
				rtncode = true;
			}
		}catch(Exception e){
			//データロールバック
			cnSQLite.dataRollback();
			//エラーが発生した行数を取得
			StackTraceElement[] stackTrace =  e.getStackTrace();			
			// The catch rolls back, logs the failing line and returns false, so the button handler
			// leaves the form editable.
			String strLog = programname + "=" + stackTrace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//メソッドの呼び出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}finally {
			//DBのクローズ
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 更新
	 * @return
	 */
	private boolean updateData(){
		boolean rtncode = false;
		//現在時刻
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try{
			//DBと接続
			cnSQLite = new CnSQLite();
			// Uses a new connection and helper per save, like insertData, with autocommit off for
			// one transaction.
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//自動コミットを止める
			cnSQLite.dataAutoCommit(false);
			
			//付加情報
			dbCntl.id = tblid;
			// id = tblid targets the row setInitial loaded. The code and name constants match
			// those insertData writes.
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";
			//値のセット
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtcity.getText();
			dbCntl.stritem04 = txtaddress.getText();
			dbCntl.stritem05 = txtbuilding.getText();
			dbCntl.stritem06  =txttel.getText();
			dbCntl.stritem07 = txtfax.getText();
			dbCntl.stritem08 = txtmail.getText();
			dbCntl.stritem09 = txtplace.getText();
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			//値のセット
			dbCntl.intitem02 = 0;
			
			//もしも固定ボタンが選択なら
			if(rdofix.isSelected()){
				//値のセット
				dbCntl.intitem02 = 1;
				//サービス
				CommonArea.service = "fixed";
			}
			
			//もしも提供ボタンが選択なら
			if(rdovariable.isSelected()){
				//値のセット
				dbCntl.intitem02 = 2;
				// Same intitem02 and CommonArea.service rules as insertData.
				CommonArea.service = "time";
			}
			//コンボボックスのインデックスを取得
			int index = cmbstandard.getSelectedIndex();
			// Same index-to-hours mapping as insertData. For example, index 1 stores 3.
			int standard = arystandard[index];
			//値のセット
			dbCntl.intitem03 = standard;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 3.1;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// adddate keeps the stamp read at load time, while uptdate takes the current 17-digit
			// time.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			
			//DBUpdateメソッドを呼び出す
			rtncode = dbCntl.dataUpdate(programname);
			// Same rollback-and-early-return path as insertData. The finally block still closes
			// the connection.
			if(!rtncode){
				//ロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}else{
				//コミット
				cnSQLite.dataCommit();
				//自動コミット
				cnSQLite.dataAutoCommit(true);
				rtncode = true;
			}
		}catch(Exception e){
			//データロールバック
			cnSQLite.dataRollback();
			//エラーが発生した行数を取得
			StackTraceElement[] stackTrace =  e.getStackTrace();			
			String strLog = programname + "=" + stackTrace[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//メソッドの呼び出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// A thrown exception also reports false after rollback and logging, so the form is not
			// locked.
			rtncode = false;
		}finally {
			//DBのクローズ
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

}
