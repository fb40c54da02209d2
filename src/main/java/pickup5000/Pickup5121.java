/*
 * Shows a modal dialog for adding, editing or soft-deleting one row of stafftbl, chosen by the
 * mode string and staff id passed to the constructor. The constructor builds the fields,
 * setInitial either blanks them (add) or loads the row for the id, and setGroup enables or locks
 * controls for the mode. Pressing 更新 runs chkItem, which validates the fields one by one and
 * checks for a live duplicate name, then calls insertData, updateData or deleteData. Each of these
 * opens its own connection, writes inside a transaction and closes the connection. After a
 * successful write, setGroup("rtn") locks the form so that only 戻る stays active.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbStaff;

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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Pickup5121 extends JDialog {
		private static final long serialVersionUID = 1L;
		private final String programname = "Pickup5121";				//プログラム名
		//---------------------------------------------------------------
		//	インスタンス初期化
		//---------------------------------------------------------------
		public static JFrame frame = null; 
		private JPanel jPanel = null;									//画面作成（パネル）
		private String sqlQuery;
		/**
		 * Name of the control that last gained focus, or "btnupt" once the update button is
		 * pressed; each field's focus-lost handler checks it before running that field's own
		 * check.
		 */
		private String itemName = null;
		private JButton btnend = null;									//p.button（戻る）
		private JButton btncan = null;									//p.button（取消）
		private JButton btnupt = null;									//p.button（更新）
		private JTextField txtseq = null;								//p.textfield（表示順）
		private JTextField txtname1 = null;								//p.textfield（氏）
		private JTextField txtname2 = null;								//p.textfield（名）
		private JTextField txtkana1 = null;								//p.textfield（カナ名）
		private JTextField txtkana2 = null;								//p.textfield（カナ名）
		/**
		 * Five job-type radio buttons; index i matches workgroup value i + 1 in the table, so
		 * index 0 is workgroup 1 and index 4 is workgroup 5.
		 */
		private JRadioButton[] rdokind = new JRadioButton[5];			//p.radiobutton（職種）
		private JCheckBox chkdriver = null;								//p.checkbox（運転）
		private JCheckBox chkescort = null;								//p.checkbox（添乗）
		private JLabel lblseq = null;									//p.label（表示順）
		private JLabel lblname = null;									//p.label（漢字名）
		private JLabel lblkana = null;									//p.label（カナ名）
		private JLabel lblkind = null;									//p.label（職種）
		private JLabel lblwork = null;									//p.label（送迎内容）
		private JLabel lblmsg  = null;									//p.label（メッセージ）
		private ButtonGroup grpkind = null;								//p.buttongroup（職種）
		//---------------------------------------------------------------
		//	クラス初期化
		//---------------------------------------------------------------
		private static String savmode = "";							//処理モード
		/**
		 * Both mode and id are static, so they are shared by every instance of this dialog and
		 * overwritten by each constructor call; savmode is one of "add", "mdy" or "del".
		 */
		private static int savid = 0;									//前画面Id
		/**
		 * Creation and update stamps read from the loaded row; updateData writes adddate back
		 * unchanged, and deleteData writes back both stamps unchanged.
		 */
		private String tbladddate = "";									//スタッフ処理日（追加）
		private String tbluptdate = "";									//スタッフ処理日（更新）
		/**
		 * Captions for rdokind, in the same index order as workgroup values 1 to 5.
		 */
		private final String[]arykindname = {"相談員","介護職","看護職","療法士","運転手"};
		//---------------------------------------------------------------
		//	クラス初期化
		//---------------------------------------------------------------
		private CnSQLite cnSQLite;										//DB接続
		private DbStaff dbStaff;										//スタッフマスタ
		private ResultSet rsStaff;										//スタッフ取得結果
		/**
		 * Always shows one decimal place and at least one integer digit, e.g. 0 becomes "0.0", 3
		 * becomes "3.0" and 12.5 stays "12.5".
		 */
		private DecimalFormat fmtseq = new DecimalFormat("##0.0");		//表示順書式
		/**
		 * This instance is replaced by the object each check* call returns, and setRtnCode reads
		 * its result code and message.
		 */
		private ItemCheck itemCheck = new ItemCheck();					//項目チェック
		private LogWrite logWrite = new LogWrite();						//ログ出力
		//---------------------------------------------------------------
		//		親画面より呼出される
		//---------------------------------------------------------------
		//	引数：	親画面
		//			画面名
		//			処理モード
		//			対象スタッフId
		//---------------------------------------------------------------
		public Pickup5121(JDialog owner, String titl, boolean modal, String lnkmode, int lnkid) {
			super(owner, titl, modal);
			savmode = lnkmode;
			savid = lnkid;
			int posy = 0;
			int line = 7;
			// Dialog height comes from seven 25-pixel rows below a 120-pixel top: 120 + 6 * 25 =
			// 270. Windows and Linux add 10 (280 in total), and Mac uses 270.
			posy = 120	+(line - 1) * 25;
			//画面サイズ
			if (CommonArea.osName.substring(0, 3).equals("Win")) {
				this.setSize(480, (posy + 10));
			} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
				this.setSize(470, posy);
			} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
				this.setSize(470, (posy + 10));
			}
			// A null argument centres the dialog on the screen rather than on the owner.
			this.setLocationRelativeTo(null);
			setTitle("スタッフ入力(Pickup5121)");
			// The panel must be added before setItem, which places every control on jPanel, and
			// setItem must run before setGroup, which reads the controls it creates.
			this.add(getJPanel(), null);
			setItem();							//画面項目セット
			setGroup(savmode);					//ボタン制御
		    // For a modal dialog this call blocks the caller until the dialog is hidden, for
		    // example by 戻る.
		    setVisible(true);
		}
		//---------------------------------------------------------------
		//		パネル
		//---------------------------------------------------------------
		private JPanel getJPanel() {
			if (jPanel == null) {
				jPanel = new JPanel();
				jPanel.setBackground(new Color(255, 245, 245));
				jPanel.setPreferredSize(new Dimension(330, 290));
				// With a null layout, every control is placed only by its setBounds coordinates.
				jPanel.setLayout(null);
			}
			return jPanel;
		}
		//---------------------------------------------------------------
		//		button 戻る
		//---------------------------------------------------------------
		private JButton getBtnend() {
			if (btnend == null) {
				btnend = new JButton();
				btnend.setBounds(370, 10, 80, 30);
				btnend.setText("戻る");	
				btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
				btnend.setFocusable(false);
				btnend.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only hides the dialog, which returns control to the code that opened it
						// when the dialog is modal.
						setVisible(false);
					}
				});
			}
			return btnend;
		}
		//---------------------------------------------------------------
		//		button 更新
		//---------------------------------------------------------------
		private JButton getBtnupt() {
			if (btnupt == null) {
				btnupt = new JButton();
				btnupt.setBounds(290, 200, 80, 30);
				btnupt.setText("更新");
				btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
				btnupt.setFocusable(false);
				btnupt.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Overwrites the focused field's name, so a later focus-lost event on that
						// field no longer repeats its single-field check.
						itemName = "btnupt";
						//最終項目チェック
						if (chkItem()) {
							if (savmode.equals("add")) {
								if (insertData()) {
									// Locks the form after a successful write, so the same record
									// cannot be written twice from this dialog.
									setGroup("rtn");
									lblmsg.setText("登録しました。");
								}
							}
							if (savmode.equals("mdy")) {
								if (updateData()) {
									setGroup("rtn");
									lblmsg.setText("更新しました。");
								}
							}
							if (savmode.equals("del")) {
								if (deleteData()) {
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
		//---------------------------------------------------------------
		//		button 取消
		//---------------------------------------------------------------
		private JButton getBtncan() {
			if (btncan == null) {
				btncan = new JButton();
				btncan.setBounds(370, 200, 80, 30);
				btncan.setText("取消");
				btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
				btncan.setForeground(new Color(255, 0, 0));
				btncan.setFocusable(false);
				btncan.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Reloads the starting state: blank fields in "add" mode, or a fresh read
						// of the row from the database otherwise, which discards any edits.
						setInitial();
						setGroup(savmode);
					}
				});
			}	
			return btncan;
		}
		//---------------------------------------------------------------
		//		p.テキストフィールド　ｔｘｔｓｅｑ
		//---------------------------------------------------------------
		private JTextField getTxtseq() {
			if (txtseq == null) {
				txtseq = new JTextField();
				txtseq.setBounds(100, 50, 39, 24);
				txtseq.setHorizontalAlignment(JTextField.CENTER);
				//keyListener
				txtseq.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							// Enter runs the full validation chain and shows the first error, but
							// saves nothing.
							chkItem();
						}
					}
				});
				//focusListener
				txtseq.addFocusListener(new FocusAdapter() {  
					public void focusGained(FocusEvent e){
						// A null subset lets the input method enter any characters in the
						// display-order field.
						txtseq.getInputContext().setCharacterSubsets(null);
						txtseq.setBackground(new Color(255, 255, 0));
						itemName = "txtseq";
					}  
					public void focusLost(FocusEvent e){
						txtseq.getInputContext().setCharacterSubsets(null);
						txtseq.setBackground(new Color(255, 255, 255));
						// Runs only if this field was the last one to gain focus, i.e. itemName
						// was not overwritten by the update button.
						if (itemName.equals("txtseq")) {
							chkSeq();
						}
					} 
				});
			}
			return txtseq;
		}
		//---------------------------------------------------------------
		//		p.テキストフィールド(氏)　ｔｘｔｎａｍｅ１
		//---------------------------------------------------------------
		private JTextField getTxtname1() {
			if (txtname1 == null) {
				txtname1 = new JTextField();
				txtname1.setBounds(100, 75, 69, 24);
				//keyListener
				txtname1.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//focusListener
				txtname1.addFocusListener(new FocusAdapter() {  
					public void focusGained(FocusEvent e){
						Character.Subset[] subsets = null;
						// Asks the input method to enter kanji in the name fields; this setting is
						// not cleared when focus leaves the field.
						subsets = new Character.Subset[]{InputSubset.KANJI};
				        txtname1.getInputContext().setCharacterSubsets(subsets);
						txtname1.setBackground(new Color(255, 255, 0));
						itemName = "txtname1";
					}  
					public void focusLost(FocusEvent e){
						txtname1.setBackground(new Color(255, 255, 255));
						if (itemName.equals("txtname1")) {
							chkName1();
						}
					}  
				} );
			}
			return txtname1;
		}
		//---------------------------------------------------------------
		//		p.テキストフィールド(名)　ｔｘｔｎａｍｅ２
		//---------------------------------------------------------------
		private JTextField getTxtname2() {
			if (txtname2 == null) {
				txtname2 = new JTextField();
				txtname2.setBounds(170, 75, 69, 24);
				//keyListener
				txtname2.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//focusListener
				txtname2.addFocusListener(new FocusAdapter() {  
					public void focusGained(FocusEvent e){
						Character.Subset[] subsets = null;
						subsets = new Character.Subset[]{InputSubset.KANJI};
				        txtname2.getInputContext().setCharacterSubsets(subsets);
						txtname2.setBackground(new Color(255, 255, 0));
						itemName = "txtname2";
					}  
					public void focusLost(FocusEvent e){
						txtname2.setBackground(new Color(255, 255, 255));
						if (itemName.equals("txtname2")) {
							chkName2();
						}
					}  
				} );
			}
			return txtname2;
		}
		//---------------------------------------------------------------
		//		p.テキストフィールド(氏名ｶﾅ）　ｔｘｔｋａｎａ１
		//---------------------------------------------------------------
		private JTextField getTxtkana1() {
			if (txtkana1 == null) {
				txtkana1 = new JTextField();
				txtkana1.setBounds(100, 100, 69, 24);
				//keyListener
				txtkana1.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//focusListener
				txtkana1.addFocusListener(new FocusAdapter() {  
					public void focusGained(FocusEvent e){
						Character.Subset[] subsets = null;
						// Restricts input-method entry to the Katakana Unicode block for the kana
						// fields.
						subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
				        txtkana1.getInputContext().setCharacterSubsets(subsets);
						txtkana1.setBackground(new Color(255, 255, 0));
						itemName = "txtkana1";
					}  
					public void focusLost(FocusEvent e){
						txtkana1.setBackground(new Color(255, 255, 255));
						if (itemName.equals("txtkana1")) {
							chkKana1();
						}
					} 
				});
			}
			return txtkana1;
		}
		//---------------------------------------------------------------
		//		p.テキストフィールド(氏名カナ）　ｔｘｔｋａｎａ２
		//---------------------------------------------------------------
		private JTextField getTxtkana2() {
			if (txtkana2 == null) {
				txtkana2 = new JTextField();
				txtkana2.setBounds(170, 100, 69, 24);
				//keyListener
				txtkana2.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//focusListener
				txtkana2.addFocusListener(new FocusAdapter() { 
					public void focusGained(FocusEvent e){
						Character.Subset[] subsets = null;
						subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
				        txtkana2.getInputContext().setCharacterSubsets(subsets);
						txtkana2.setBackground(new Color(255, 255, 0));
						itemName = "txtkana2";
					}  
					public void focusLost(FocusEvent e){
						txtkana2.setBackground(new Color(255, 255, 255));
						if (itemName.equals("txtkana2")) {
							chkKana2();
						}
					} 
				});
			}
			return txtkana2;
		}
		//---------------------------------------------------------------
		//		p.ラジオボタン　r.職種
		//---------------------------------------------------------------
		private JRadioButton getRdokind(int ix) {
			if (rdokind[ix] == null) {
				rdokind[ix] = new JRadioButton();
				// Places the buttons side by side, 70 pixels apart: index 0 to 4 gives x = 100,
				// 170, 240, 310, 380.
				int posx = ix * 70 + 100;
				rdokind[ix].setBounds(posx, 125, 69, 24);
				rdokind[ix].setBackground(new Color(255, 255, 255));
				rdokind[ix].setText(arykindname[ix]);
				rdokind[ix].setBorderPainted(true);    
				rdokind[ix].setBorder(new LineBorder(new Color(100, 100, 100)));        
				rdokind[ix].setHorizontalAlignment(JRadioButton.CENTER);
				//keyListener
				rdokind[ix].addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//actionListener
				rdokind[ix].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						rdokind[ix].isSelected();
					}
				});
			}
			return rdokind[ix];
		}
		//---------------------------------------------------------------
		//		p.チェックボックス　C.運転
		//---------------------------------------------------------------
		private JCheckBox getChkdriver() {
			if (chkdriver == null) {
				chkdriver = new JCheckBox();
				chkdriver.setBounds(100, 150, 69, 24);
				chkdriver.setBackground(new Color(255, 255, 255));
				chkdriver.setText("運　転");
				chkdriver.setBorderPainted(true);
				chkdriver.setBorder(new LineBorder(Color.DARK_GRAY));
				chkdriver.setHorizontalAlignment(JCheckBox.CENTER);
				//keyListener
				chkdriver.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//actionListener
				chkdriver.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						chkdriver.isSelected();
					}
				});
			}
			return chkdriver;
		}
		//---------------------------------------------------------------
		//		p.チェックボックス　C.添乗
		//---------------------------------------------------------------
		private JCheckBox getChkescort() {
			if (chkescort == null) {
				chkescort = new JCheckBox();
				chkescort.setBounds(170, 150, 69, 24);
				chkescort.setBackground(new Color(255, 255, 255));
				chkescort.setText("添　乗");
				chkescort.setBorderPainted(true);
				chkescort.setBorder(new LineBorder(Color.DARK_GRAY));
				chkescort.setHorizontalAlignment(JCheckBox.CENTER);
				//keyListener
				chkescort.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							chkItem();
						}
					}
				});
				//actionListener
				chkescort.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						chkescort.isSelected();
					}
				});
			}
			return chkescort;
		}
		//---------------------------------------------------------------
		//		画面項目セット
		//---------------------------------------------------------------
		private void setItem() {
			//	p.label（表示順）
			lblseq = new JLabel();
			// The labels form a grey column at x = 20, one every 25 pixels, and line up with the
			// input rows to their right.
			lblseq.setBounds(20, 50, 79, 24);
			lblseq.setHorizontalAlignment(JLabel.CENTER);
			lblseq.setBackground(new Color(210, 210, 210));
			lblseq.setOpaque(true);
			lblseq.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblseq.setText("表示順");
			jPanel.add(lblseq);
			
			//	p.label（漢字名）
			lblname = new JLabel();
			lblname.setBounds(20, 75, 79, 24);
			lblname.setHorizontalAlignment(JLabel.CENTER);
			lblname.setBackground(new Color(210, 210, 210));
			lblname.setOpaque(true);
			lblname.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblname.setText("氏名");
			jPanel.add(lblname);
			
			//	p.label（カナ名）
			lblkana = new JLabel();
			lblkana.setBounds(20, 100, 79, 24);
			lblkana.setHorizontalAlignment(JLabel.CENTER);
			lblkana.setBackground(new Color(210, 210, 210));
			lblkana.setOpaque(true);
			lblkana.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblkana.setText("ｶﾅ氏名");
			jPanel.add(lblkana);
					
			//	p.label（職種）
			lblkind = new JLabel();
			lblkind.setBounds(20, 125, 79, 24);
			lblkind.setHorizontalAlignment(JLabel.CENTER);
			lblkind.setBackground(new Color(210, 210, 210));
			lblkind.setOpaque(true);
			lblkind.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblkind.setText("職種");
			jPanel.add(lblkind);
					
			//	p.label（送迎内容）
			lblwork = new JLabel();
			lblwork.setBounds(20, 150, 79, 24);
			lblwork.setHorizontalAlignment(JLabel.CENTER);
			lblwork.setBackground(new Color(210, 210, 210));
			lblwork.setOpaque(true);
			lblwork.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblwork.setText("送迎内容");
			jPanel.add(lblwork);
					
			//	p.label（メッセージ）
			lblmsg = new JLabel();
			// The message line is red and sits below the inputs; validation errors and success
			// notices are written here.
			lblmsg.setBounds(20, 175, 300, 25);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
			jPanel.add(lblmsg);
			
			//	button
			jPanel.add(getBtnend(), null);
			
			//	テキストフィールド　ｔｘｔｓｅｑ
			jPanel.add(getTxtseq(),null);
			
			//	テキストフィールド(氏)　ｔｘｔｎａｍｅ１
			jPanel.add(getTxtname1(),null);
			
			//	テキストフィールド(名)　ｔｘｔｎａｍｅ２
			jPanel.add(getTxtname2(),null);
			
			//	テキストフィールド(氏名ｶﾅ）　ｔｘｔｋａｎａ１
			jPanel.add(getTxtkana1(),null);
			
			//	テキストフィールド(氏名ｶﾅ）　ｔｘｔｋａｎａ２
			jPanel.add(getTxtkana2(),null);

			//	ラジオボタン　r.職種
			for (int i = 0; i < 5; i++) {
				// getRdokind(i) creates button i and stores it in rdokind[i], so all five exist
				// before the group is built.
				jPanel.add(getRdokind(i),null);
			}
			
			//	チェックボックス　C.運転
			jPanel.add(getChkdriver(),null);
			
			//	チェックボックス　C.添乗
			jPanel.add(getChkescort(),null);
					
			//	コマンドボタン　取消
			jPanel.add(getBtncan(), null);
			
			//	コマンドボタン　更新
			jPanel.add(getBtnupt(), null);
			
			//	buttongroup 職種
			grpkind = new ButtonGroup();
			// Grouping makes the five job types mutually exclusive; setInitial then fills the
			// controls, which now all exist.
			for (int i = 0; i < 5; i++) {
				grpkind.add(rdokind[i]);
			}
			
			//	画面初期化
			setInitial();
		}
		//---------------------------------------------------------------
		//		画面初期化
		//---------------------------------------------------------------
		private void setInitial() {
			// Add mode starts from a blank record: display order "0.0", empty names, unchecked
			// boxes and no stored stamps.
			if (savmode.equals("add")) {
				txtseq.setText(fmtseq.format(0));
				txtname1.setText("");
				txtname2.setText("");
				txtkana1.setText("");
				txtkana2.setText("");
				
				chkdriver.setSelected(false);
				chkescort.setSelected(false);
				
				tbladddate = "";
				tbluptdate = "";
			}else {
				try {
					cnSQLite = new CnSQLite();
					dbStaff = new DbStaff();
					rsStaff = null;
					
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += " stafftbl AS staff";
					sqlQuery += " WHERE";
					// savid is an int, so it is concatenated directly without quoting.
					sqlQuery += " id = " + savid; 

					// readSequential is given the query and the program name for its own logging;
					// the returned cursor is read directly below without a next() call here.
					rsStaff = dbStaff.readSequential(sqlQuery, programname);
					
					// When the cursor is null, the fields keep whatever values they already had.
					if (rsStaff != null) {
						txtseq.setText(fmtseq.format(rsStaff.getDouble("seq")));
						txtname1.setText(rsStaff.getString("name1"));
						txtname2.setText(rsStaff.getString("name2"));
						txtkana1.setText(rsStaff.getString("kana1"));
						txtkana2.setText(rsStaff.getString("kana2"));
						// Clears the selection before marking the stored job type.
						rdokind[0].setSelected(false);
						rdokind[1].setSelected(false);
						rdokind[2].setSelected(false);
						rdokind[3].setSelected(false);
						// Maps workgroup 1 to 5 onto rdokind[0] to rdokind[4]; any other value
						// leaves the job type as the earlier clearing left it.
						if (rsStaff.getInt("workgroup") == 1) {
							rdokind[0].setSelected(true);
						}else if (rsStaff.getInt("workgroup") == 2){
							rdokind[1].setSelected(true);
						}else if (rsStaff.getInt("workgroup") == 3){
							rdokind[2].setSelected(true);
						}else if (rsStaff.getInt("workgroup") == 4){
							rdokind[3].setSelected(true);
						}else if (rsStaff.getInt("workgroup") == 5){
							rdokind[4].setSelected(true);
						}	
						//運転
						if (rsStaff.getInt("driver") == 0) {
							chkdriver.setSelected(false);
						}else {
							chkdriver.setSelected(true);
						}
						//添乗
						if (rsStaff.getInt("escort") == 0) {
							chkescort.setSelected(false);
						}else {
							chkescort.setSelected(true);
						}
						// Kept so that updateData and deleteData can write the original stamps
						// back.
						tbladddate = rsStaff.getString("adddate");
						tbluptdate = rsStaff.getString("uptdate");
					}
				}catch(Exception e) {
					StackTraceElement[] st = e.getStackTrace();
					// The log line has the form "Pickup5121=<line of the throwing frame>
					// <exception class>: <message>".
					String strLog = programname + "=" + st[0].getLineNumber() 
					+ " " + e.getClass().getName() + ": " + e.getMessage();
					logWrite.logWrite(strLog);
					e.printStackTrace();
					return;
				}finally {
					// The finally block runs even after the return in the catch, so both the
					// reader and the connection are closed on every path.
					dbStaff.closeDB(programname);
					cnSQLite.closeCN();
				}
			}
		}
		//---------------------------------------------------------------
		//		ボタン制御
		//---------------------------------------------------------------
		private void setGroup(String lnkgrp) {
			
			//追加・修正
			if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
				// Edit modes: all three buttons are enabled and every input can take focus.
				btnend.setEnabled(true);
				btncan.setEnabled(true);
				btnupt.setEnabled(true);
				txtseq.setFocusable(true);
				txtname1.setFocusable(true);
				txtname2.setFocusable(true);
				txtkana1.setFocusable(true);
				txtkana2.setFocusable(true);
				for (int i = 0; i < 5; i++) {
					rdokind[i].setFocusable(true);
				}
				chkdriver.setFocusable(true);
				chkescort.setFocusable(true);
				// Puts the cursor in the first input so that entry starts at the display order.
				txtseq.requestFocus(true);
			}
			// Delete mode: the text fields lose focus and the job and transport controls are
			// disabled, so the shown record is read-only; only 戻る and 更新 stay usable.
			if (lnkgrp.equals("del")) {
				btnend.setEnabled(true);
				btncan.setEnabled(false);
				btnupt.setEnabled(true);
				txtseq.setFocusable(false);
				txtname1.setFocusable(false);
				txtname2.setFocusable(false);
				txtkana1.setFocusable(false);
				txtkana2.setFocusable(false);
				for (int i = 0; i < 5; i++) {
					rdokind[i].setEnabled(false);
				}
				chkdriver.setEnabled(false);
				chkescort.setEnabled(false);
			}
			// The state after a successful write: 戻る is the only enabled button, and the inputs
			// are locked as in delete mode.
			if (lnkgrp.equals("rtn")) {
				btnend.setEnabled(true);
				btncan.setEnabled(false);
				btnupt.setEnabled(false);
				txtseq.setFocusable(false);
				txtname1.setFocusable(false);
				txtname2.setFocusable(false);
				txtkana1.setFocusable(false);
				txtkana2.setFocusable(false);
				for (int i = 0; i < 5; i++) {
					rdokind[i].setEnabled(false);
				}
				chkdriver.setEnabled(false);
				chkescort.setEnabled(false);
			}
		}
		//---------------------------------------------------------------
		//		エラーメッセージセット
		//---------------------------------------------------------------
		private boolean setRtnCode(ItemCheck lnkobj) {
			boolean rtncode = true;
			// Passes the check's result code through, and on failure also shows its error message.
			if (lnkobj.getRtncode() == true) {
				rtncode = true;
			}else {
				lblmsg.setText(lnkobj.getErrmsg());
				rtncode = false;
			}
			return rtncode;
		}
		//---------------------------------------------------------------
		//		表示順チェック(表示順)
		//---------------------------------------------------------------
		private boolean chkSeq() {
			lblmsg.setText("");
			// Each check* call replaces itemCheck with its result, so setRtnCode reads that call's
			// outcome.
			itemCheck = itemCheck.checkseq(txtseq.getText(), true);
			return setRtnCode(itemCheck);
		}
		//---------------------------------------------------------------
		//		氏名チェック(氏)
		//---------------------------------------------------------------
		private boolean chkName1() {
			lblmsg.setText("");
			// The surname check passes true as the second argument, and the given-name check in
			// chkName2 passes false.
			itemCheck = itemCheck.checkname(txtname1.getText(), true);
			if (setRtnCode(itemCheck) == false) {
				return false;
			}
			return true;
		}
		//---------------------------------------------------------------
		//		氏名チェック(名)
		//---------------------------------------------------------------
		private boolean chkName2() {
			lblmsg.setText("");
			itemCheck = itemCheck.checkname(txtname2.getText(), false);
			if (setRtnCode(itemCheck) == false) {
				return false;
			}
			return true;
		}
		//---------------------------------------------------------------
		//		同姓同名チェック(氏)
		//---------------------------------------------------------------
		private boolean chkExists() {
			lblmsg.setText("");
			try {
				//DB接続
				cnSQLite = new CnSQLite();
				dbStaff = new DbStaff();
				rsStaff = null;
				//SQL文連結（文字列内の ' はエスケープ）
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " stafftbl AS staff";
				sqlQuery += " WHERE";
				// Counts only live rows (empty deldate), excluding the row being edited, so a
				// record never conflicts with itself.
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND id != " + savid;
				// Doubling each single quote keeps a name that contains a quote inside the SQL
				// literal, e.g. a'b becomes a''b.
				sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
				sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
				//データ取得
				rsStaff = dbStaff.readSequential(sqlQuery, programname);
				// A null cursor is taken as "no other live row with this full name", so the check
				// passes.
				if (rsStaff == null) {
					return true;
				}
				// Reuses the shared ItemCheck to carry the duplicate message, so setRtnCode shows
				// it and returns false.
				itemCheck.setErrmsg("同姓同名の利用者が存在します。");
				itemCheck.setRtncode(false);
				return setRtnCode(itemCheck);
			} finally {
				// The connection is closed whether the check passes or fails; this method has no
				// catch, so exceptions go to the caller.
				dbStaff.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
		//---------------------------------------------------------------
		//		カナ名チェック(ｶﾅ氏名)
		//---------------------------------------------------------------
		private boolean chkKana1() {
			lblmsg.setText("");
			itemCheck = itemCheck.checkkana(txtkana1.getText(), true);
			return setRtnCode(itemCheck);
		}
		//---------------------------------------------------------------
		//		カナ名チェック(ｶﾅ氏名)
		//---------------------------------------------------------------
		private boolean chkKana2() {
			lblmsg.setText("");
			itemCheck = itemCheck.checkkana(txtkana2.getText(), false);
			return setRtnCode(itemCheck);
		}
		//---------------------------------------------------------------
		//		最終項目チェック
		//---------------------------------------------------------------
		private boolean chkItem() {
				lblmsg.setText("");
				// Deletion needs no validation, since its fields are not edited in that mode.
				if (savmode.equals("del")) {
					return true;
				}
				//表示順
				if (chkSeq() == false) {
					txtseq.requestFocus();
					return false;
				}
				if (chkName1() == false) {
					txtname1.requestFocus();
					return false;
				}
				if (chkName2() == false) {
					txtname2.requestFocus();
					return false;
				}
				// The duplicate check runs only after both name parts are valid, and on failure it
				// returns focus to the surname.
				if (chkExists() == false) {
					txtname1.requestFocus();
					return false;
				}
				//カナ氏名(氏)
				if (chkKana1() == false) {
					txtkana1.requestFocus();
					return false;
				}
				//カナ氏名(名)
				if (chkKana2() == false) {
					txtkana2.requestFocus();
					return false;
				}
			return true;
		}
		//---------------------------------------------------------------
		//		追加処理
		//---------------------------------------------------------------
		private boolean insertData() {
			boolean rtncode = false;
			Date date = new Date();
			// The 17-digit stamp is year, month, day, hour, minute, second and milliseconds, so
			// plain string comparison sorts stamps by time.
			SimpleDateFormat fmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");
			String nowDate = fmt.format(date);
			try {
				//DB接続
				cnSQLite = new CnSQLite();
				dbStaff = new DbStaff();
				rsStaff = null;
				//DB制御開始
				cnSQLite.dataAutoCommit(false);
				//登録
				dbStaff.id = 0;
				// parseDouble throws on text that is not a number; the catch below then rolls back
				// and returns false.
				dbStaff.seq = Double.parseDouble(txtseq.getText());
				dbStaff.name1 = txtname1.getText();
				dbStaff.name2 = txtname2.getText();
				dbStaff.kana1 = txtkana1.getText();
				dbStaff.kana2 = txtkana2.getText();
				dbStaff.workgroup = 0;
				// The last selected button sets the value, e.g. 看護職 (index 2) gives workgroup 3;
				// with none selected, it stays 0.
				for (int i = 0; i < 5; i++) {
					if (rdokind[i].isSelected() == true) {
						dbStaff.workgroup = i + 1;
					}
				}
				// The checkboxes are stored as 1 when checked and 0 when not, which is the form
				// setInitial reads back.
				if(chkdriver.isSelected() == true) {
					dbStaff.driver = 1;
				}else {
					dbStaff.driver = 0;
				}
				if(chkescort.isSelected() == true) {
					dbStaff.escort = 1;
				}else {
					dbStaff.escort = 0;
				}
				// A new row gets identical creation and update stamps and an empty deletion stamp,
				// so chkExists treats it as live.
				dbStaff.adddate = nowDate;
				dbStaff.uptdate = nowDate;
				dbStaff.deldate = "";
				// A false result from dataInsert is rolled back and returned as is; the caller
				// then keeps the form open and shows no message.
				rtncode = dbStaff.dataInsert(programname);
				if (rtncode == false) {
					//エラーの場合ロールバック
					cnSQLite.dataRollback();
					return rtncode;
				}
				//DBコミット
				cnSQLite.dataCommit();
				//自動コミットに戻す
				cnSQLite.dataAutoCommit(true);
				// Auto-commit is switched back on only on this success path; the finally block
				// closes the connection on every path.
				rtncode = true;
				return rtncode;
			}catch(Exception e) {
				//DBロールバック
				cnSQLite.dataRollback();
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() 
				+ " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				rtncode = false;
				return rtncode;
			}finally {
				//DB切断
				dbStaff.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
		//---------------------------------------------------------------
		//		更新処理
		//---------------------------------------------------------------
		private boolean updateData() {
			boolean rtncode = false;
			Date date = new Date();
			SimpleDateFormat fmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");
			String nowDate = fmt.format(date);
			try {
				//DB接続
				cnSQLite = new CnSQLite();
				dbStaff = new DbStaff();
				rsStaff = null;
				//DB制御開始
				cnSQLite.dataAutoCommit(false);
				//更新
				dbStaff.id = savid;
				dbStaff.seq = Double.parseDouble(txtseq.getText());
				dbStaff.name1 = txtname1.getText();
				dbStaff.name2 = txtname2.getText();
				dbStaff.kana1 = txtkana1.getText();
				dbStaff.kana2 = txtkana2.getText();
				dbStaff.workgroup = 0;
				for (int i = 0; i < 5; i++) {
					if (rdokind[i].isSelected() == true) {
						dbStaff.workgroup = i + 1;
					}
				}
				if(chkdriver.isSelected() == true) {
					dbStaff.driver = 1;
				}else {
					dbStaff.driver = 0;
				}
				if(chkescort.isSelected() == true) {
					dbStaff.escort = 1;
				}else {
					dbStaff.escort = 0;
				}
				// The creation stamp from the loaded row is kept, and only uptdate takes the
				// current time.
				dbStaff.adddate = tbladddate;
				dbStaff.uptdate = nowDate;
				dbStaff.deldate = "";
				rtncode = dbStaff.dataUpdate(programname);
				if (rtncode == false) {
					//エラーの場合ロールバック
					cnSQLite.dataRollback();
					return rtncode;
				}
				//DBコミット
				cnSQLite.dataCommit();
				//自動コミットに戻す
				cnSQLite.dataAutoCommit(true);
				rtncode = true;
				return rtncode;
			}catch(Exception e) {
				//DBロールバック
				cnSQLite.dataRollback();
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() 
				+ " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				rtncode = false;
				return rtncode;
			}finally {
				//DB切断
				dbStaff.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
		//---------------------------------------------------------------
		//		削除処理
		//---------------------------------------------------------------
		private boolean deleteData() {
			boolean rtncode = false;
			Date date = new Date();
			SimpleDateFormat fmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");
			String nowDate = fmt.format(date);
			try {
				//DB接続
				cnSQLite = new CnSQLite();
				dbStaff = new DbStaff();
				rsStaff = null;
				//DB制御開始
				cnSQLite.dataAutoCommit(false);
				//削除
				dbStaff.id = savid;
				dbStaff.seq = Double.parseDouble(txtseq.getText());
				dbStaff.name1 = txtname1.getText();
				dbStaff.name2 = txtname2.getText();
				dbStaff.kana1 = txtkana1.getText();
				dbStaff.kana2 = txtkana2.getText();
				dbStaff.workgroup = 0;
				for (int i = 0; i < 5; i++) {
					if (rdokind[i].isSelected() == true) {
						dbStaff.workgroup = i + 1;
					}
				}
				if(chkdriver.isSelected() == true) {
					dbStaff.driver = 1;
				}else {
					dbStaff.driver = 0;
				}
				if(chkescort.isSelected() == true) {
					dbStaff.escort = 1;
				}else {
					dbStaff.escort = 0;
				}
				// The creation and update stamps stay as loaded, and deldate records the time of
				// deletion, which removes the row from chkExists's live set.
				dbStaff.adddate = tbladddate;
				dbStaff.uptdate = tbluptdate;
				dbStaff.deldate = nowDate;
				// Deletion goes through dataUpdate with the loaded field values, so the only
				// changed column is deldate.
				rtncode = dbStaff.dataUpdate(programname);
				
				if (rtncode == false) {
					//エラーの場合ロールバック
					cnSQLite.dataRollback();
					return rtncode;
				}
				//DBコミット
				cnSQLite.dataCommit();
				//自動コミットに戻す
				cnSQLite.dataAutoCommit(true);
				rtncode = true;
				return rtncode;
			}catch(Exception e) {
				//DBロールバック
				cnSQLite.dataRollback();
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() 
				+ " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				rtncode = false;
				return rtncode;
			}finally {
				//DB切断
				dbStaff.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
}
