/*
 * Runs a modal dialog that adds, edits or soft-deletes one row of the carstbl table through
 * DbCars, picking the action from the mode string and row id given to the constructor.
 * Construction loads the car-kind list from ComboData, lays out labels and fields on an
 * absolute-layout panel, fills the tbl fields and inputs from the stored row (or blanks for
 * "add"), then sets which controls are usable through setGroup. The update button runs chkItem,
 * which checks every field in a fixed order and focuses the first failure, then calls insertData,
 * updateData or deleteData. Each of these writes with auto-commit off and commits or rolls back.
 * After a successful write the dialog switches to the "rtn" group, where only the return button
 * stays enabled.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCars;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Pickup5A31 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller name to every DbCars call and to closeDB.
	 */
	private final String programname = "Pickup5A31";

	private JPanel jPanel = null;
	/**
	 * Rebuilt from an empty string in setInitial and chkExists before each read, so no earlier
	 * query text carries over.
	 */
	private String sqlQuery = "";
	/**
	 * Name of the field that last gained focus, or "btnupt" after the update button; each
	 * focusLost handler runs its own check only while this still names its field, so a focus move
	 * caused by chkItem's requestFocus does not repeat a single-field check.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtno = null;
	private JTextField txtname = null;
	private JTextField txtmark = null;
	private JTextField txtnumber = null;
	private JTextField txtyy = null;
	private JTextField txtmm = null;
	private JTextField txtdd = null;
	private JComboBox<String> cmbkind = null;
	private JLabel lblno = null;
	private JLabel lblname = null;
	private JLabel lblmark = null;
	private JLabel lblnumber = null;
	private JLabel lblymd = null;
	private JLabel lblyy = null;
	private JLabel lblmm = null;
	private JLabel lbldd = null;
	private JLabel lblkind = null;
	private JLabel lblmsg = null;

	/**
	 * Parallel arrays from ComboData: combo index i shows arykind[i] and stands for kind id
	 * aryid[i]; index 0 is rejected by chkKind as no choice.
	 */
	private int[] aryid = null;
	private String[] arykind = null;

	/**
	 * Static, so shared by every instance; each constructor call overwrites the mode and id used
	 * by setInitial, setGroup, chkExists and the update button.
	 */
	private static  String savmode = null;
	private static int savid = 0;

	//テーブル項目
	private int tblid = 0;
	/**
	 * Row values as read by setInitial, or zero and empty for "add"; updateData reuses tblid and
	 * tbladddate, and deleteData also keeps tbluptdate.
	 */
	private int tblno = 0;
	private String tblname = "";
	private String tblmark = "";
	private String tblnumber = "";
	/**
	 * Inspection date packed as one integer, year*10000 + month*100 + day; 0 means no date and
	 * shows as three empty fields.
	 */
	private int tblinspection = 0;
	private int tblkind = 0;
	private String tbladddate = "";
	private String tbluptdate = "";

	private CnSQLite cnSQLite; // sqliteスーパークラス
	private DbCars dbCars; //carsテーブル
	/**
	 * Reset to null before each query; a null result from readSequential is treated as no matching
	 * row.
	 */
	private ResultSet rsCars;
	private LogWrite logWrite = new LogWrite();
	private ComboData comboData = new ComboData();
	/**
	 * Replaced by the ItemCheck returned from each check call, so setRtnCode reads the result of
	 * the latest check.
	 */
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * This is the constructor
	 */
	public Pickup5A31(JDialog d,String title,boolean model,String lnkmode,int lnkid) {
		super(d,title,model); //タイトル、モーダルを設定
		// Stored before setItem runs, because setInitial inside it reads savmode and savid.
		savmode = lnkmode;
		savid = lnkid;
		// Size is picked from the first three characters of CommonArea.osName; any other name
		// leaves the default dialog size.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(350, 310);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(340, 300);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")) {
			this.setSize(340, 310);
		}
		this.setLocationRelativeTo(null); // 親にかかわらず画面中央の位置
		this.setTitle("\u8eca\u8f0c\u60c5\u5831(Pickup5A31)");
		// Must come before setItem, which adds components straight to the jPanel field that
		// getJPanel creates here.
		this.add(getJPanel(),null);
		this.setItem();
		// Called after setItem, because it enables and disables the buttons and fields created
		// there.
		this.setGroup(savmode);
		// When the modal flag is true, Swing blocks here until the dialog is hidden, for example
		// by the return button.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(340, 300));
			// No layout manager, so every component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("\u623b\u308b");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; a modal caller blocked in the constructor resumes at
					// this point.
					Pickup5A31.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(160, 225, 80, 30);
			btnupt.setText("\u66f4\u65b0");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Marks the button as the last item so focus-loss checks on fields are skipped
					// while chkItem moves focus.
					itemName = "btnupt";
					if(chkItem() == true) {
						// Only one of the three mode tests can match. On success setGroup("rtn")
						// disables the update button, so a second press cannot repeat the write;
						// on failure the controls keep their state.
						if(savmode.equals("add")) {
							if(insertData() == true) {
								setGroup("rtn");
								lblmsg.setText("\u767b\u9332\u3057\u307e\u3057\u305f\u3002");
							}
						}
						if(savmode.equals("mdy")) {
							if(updateData() == true) {
								setGroup("rtn");
								lblmsg.setText("\u66f4\u65b0\u3057\u307e\u3057\u305f\u3002");
							}
						}
						if(savmode.equals("del")) {
							if(deleteData() == true) {
								setGroup("rtn");
								lblmsg.setText("\u524a\u9664\u3057\u307e\u3057\u305f\u3002");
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
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(240, 225, 80, 30);
			btncan.setText("\u53d6\u6d88");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Discards edits by reloading the stored row (or blanks in "add" mode), then
					// restores the controls for the dialog's original mode.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes txtno
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtno() {
		if (txtno == null) {
			txtno = new JTextField();
			txtno.setBounds(100,50,39,24);
			txtno.setHorizontalAlignment(SwingConstants.CENTER);
			txtno.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter in any input validates the whole form and shows the first error, but
					// saves nothing.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtno.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// A null subset list lets the input method accept any characters again after a
					// text field had asked for kanji.
					txtno.getInputContext().setCharacterSubsets(null);
		   			txtno.setBackground(new Color(255, 255, 0));
					itemName = "txtno";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtno.getInputContext().setCharacterSubsets(null);
		   			txtno.setBackground(new Color(255, 255, 255));	//背景色(白色)
					// Checks only when this field was the last to gain focus.
					if(itemName.equals("txtno")) {
						chkNo();	//フォーカス外れたらチェックする
					}
				}
			});
		}
		return txtno;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,75,169,24);
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		 	txtname.addFocusListener(new java.awt.event.FocusAdapter() {
			 	public void focusGained(java.awt.event.FocusEvent e) {
			 		Character.Subset[] subsets = null;
			 		// Asks the input method for kanji input while this field has focus; numeric
			 		// fields clear the request when they gain focus.
			 		subsets = new Character.Subset[]{ InputSubset.KANJI };	//漢字を指定
			 		txtname.getInputContext().setCharacterSubsets(subsets);
		   			txtname.setBackground(new Color(255, 255, 0));	//背景色(黄色)
					itemName = "txtname";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
		   			txtname.setBackground(new Color(255, 255, 255));	//背景色(白色)
				  	if(itemName.equals("txtname")) {
						chkName();	//フォーカス外れたらチェックする
				  	}
				}
			});
		}
		return txtname;
	 }
	/**
	 * This method initializes txtmark
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmark() {
		 if (txtmark == null) {
			 txtmark = new JTextField();
			 txtmark.setBounds(100,100,59,24);
			 txtmark.addKeyListener(new java.awt.event.KeyAdapter() {
				 public void keyPressed(java.awt.event.KeyEvent e) {
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						 chkItem();
					 }
				 }
			 });
			 txtmark.addFocusListener(new java.awt.event.FocusAdapter() {
		  		public void focusGained(java.awt.event.FocusEvent e) {
		  			Character.Subset[] subsets = null;
			 		subsets = new Character.Subset[]{ InputSubset.KANJI };	//漢字を指定
			 		txtmark.getInputContext().setCharacterSubsets(subsets);
		   			txtmark.setBackground(new Color(255, 255, 0));	//背景色(黄色)
		   			itemName = "txtmark";
		  		}
		  		public void focusLost(java.awt.event.FocusEvent e) {
		   			txtmark.setBackground(new Color(255, 255, 255));	//背景色(白色)
		   			if(itemName.equals("txtmark")) {
		   				chkMark();	//フォーカス外れたらチェックする
		   			}
		  		}
		 	});
		}
		return txtmark;
	}

	/**
	 * This method initializes txtnumber
	 *
	 * @return javax.swing.JTextField
 	 */
	private JTextField getTxtnumber() {
		if (txtnumber == null) {
			txtnumber = new JTextField();
			txtnumber.setBounds(100,125,169,24);
			txtnumber.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtnumber.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
			 		subsets = new Character.Subset[]{ InputSubset.KANJI };	//漢字を指定
			 		txtnumber.getInputContext().setCharacterSubsets(subsets);
		   			txtnumber.setBackground(new Color(255, 255, 0));	//背景色(黄色)
				 	itemName = "txtnumber";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtnumber.setBackground(new Color(255, 255, 255));	//背景色(白色)
				  	if(itemName.equals("txtnumber")) {
				  		chkNumber();	//フォーカス外れたらチェックする
				  	}
				}
			});
		}
		return txtnumber;
	}

	/**
	 * This method initializes txtyy
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyy() {
		if (txtyy == null) {
			txtyy = new JTextField();
			txtyy.setBounds(100,150,49,24);
			txtyy.setHorizontalAlignment(SwingConstants.CENTER);
			txtyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtyy.getInputContext().setCharacterSubsets(null);
		   			txtyy.setBackground(new Color(255, 255, 0));	//背景色(黄色)
					itemName = "txtyy";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtyy.setBackground(new Color(255, 255, 255));	//背景色(白色)
				  	if(itemName.equals("txtyy")) {
						chkYy();	//フォーカス外れたらチェックする
				  	}
				}
			});
		}
		return txtyy;
	 }
	/**
	 * This method initializes txtmm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmm() {
		 if (txtmm == null) {
			 txtmm = new JTextField();
			 txtmm.setBounds(170,150,29,24);
			 txtmm.setHorizontalAlignment(SwingConstants.CENTER);
			 txtmm.addKeyListener(new java.awt.event.KeyAdapter() {
				 public void keyPressed(java.awt.event.KeyEvent e) {
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						 chkItem();
					 }
				 }
			 });
			 txtmm.addFocusListener(new java.awt.event.FocusAdapter() {
		  		public void focusGained(java.awt.event.FocusEvent e) {
		  			txtmm.getInputContext().setCharacterSubsets(null);
		   			txtmm.setBackground(new Color(255, 255, 0));	//背景色(黄色)
		   			itemName = "txtmm";
		  		}
		  		public void focusLost(java.awt.event.FocusEvent e) {
		   			txtmm.setBackground(new Color(255, 255, 255));	//背景色(白色)
		   			if(itemName.equals("txtmm")) {
		   				chkMm();	//フォーカス外れたらチェックする
		   			}
		  		}
		 	});
		}
		return txtmm;
	}

	/**
	 * This method initializes txtdd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdd() {
		 if (txtdd == null) {
			txtdd = new JTextField();
			txtdd.setBounds(220,150,29,24);
			txtdd.setHorizontalAlignment(SwingConstants.CENTER);
			txtdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtdd.addFocusListener(new java.awt.event.FocusAdapter() {
		  		public void focusGained(java.awt.event.FocusEvent e) {
		  			txtdd.getInputContext().setCharacterSubsets(null);
		   			txtdd.setBackground(new Color(255, 255, 0));	//背景色(黄色)
		   			itemName = "txtdd";
		  		}
		  		public void focusLost(java.awt.event.FocusEvent e) {
		   			txtdd.setBackground(new Color(255, 255, 255));	//背景色(白色)
		   			if(itemName.equals("txtdd")) {
		   				chkDd();	//フォーカス外れたらチェックする
		   			}
		  		}
		 	});
		 }
		 return txtdd;
	}

	/**
	 * This method initializes cmbkind
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind() {
		if (cmbkind == null) {
			// arykind must already be filled; setItem calls getCmbdata before this getter runs for
			// the first time.
			cmbkind = new JComboBox<String>(arykind);
			cmbkind.setBounds(100,175,169,24);
			cmbkind.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
		  	});
		}
		return cmbkind;
	}

	/**
	 * This method initialize setItem
	 *
	 */
	private void setItem() {

		// Loads aryid and arykind first, since the combo box built below takes its items from
		// arykind.
		getCmbdata();

		lblno = new JLabel();
		lblno.setBounds(20,50,79,24);
		lblno.setHorizontalAlignment(SwingConstants.CENTER);
		lblno.setBackground(new Color(210,210,210));
		lblno.setOpaque(true);
		lblno.setBorder(new LineBorder(new Color(100,100,100)));
		lblno.setText("\u53f7\u8eca");
		jPanel.add(lblno);

		lblname = new JLabel();
		lblname.setBounds(20,75,79,24);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(new Color(100,100,100)));
		lblname.setText("\u8eca\u8f0c\u540d");
		jPanel.add(lblname);

		lblmark = new JLabel();
		lblmark.setBounds(20,100,79,24);
		lblmark.setHorizontalAlignment(SwingConstants.CENTER);
		lblmark.setBackground(new Color(210,210,210));
		lblmark.setOpaque(true);
		lblmark.setBorder(new LineBorder(new Color(100,100,100)));
		lblmark.setText("\u8eca\u8f0c\u7565\u540d");
		jPanel.add(lblmark);

		lblnumber = new JLabel();
		lblnumber.setBounds(20,125,79,24);
		lblnumber.setHorizontalAlignment(SwingConstants.CENTER);
		lblnumber.setBackground(new Color(240,240,240));
		lblnumber.setOpaque(true);
		lblnumber.setBorder(new LineBorder(new Color(100,100,100)));
		lblnumber.setText("\u767b\u9332\u756a\u53f7");
		jPanel.add(lblnumber);

		lblymd = new JLabel();
		lblymd.setBounds(20,150,79,24);
		lblymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblymd.setBackground(new Color(240,240,240));
		lblymd.setOpaque(true);
		lblymd.setBorder(new LineBorder(new Color(100,100,100)));
		lblymd.setText("\u8eca\u691c\u65e5");
		jPanel.add(lblymd);

		lblyy = new JLabel();
		lblyy.setBounds(150,150,19,24);
		lblyy.setHorizontalAlignment(SwingConstants.CENTER);
		lblyy.setBackground(new Color(240,240,240));
		lblyy.setOpaque(true);
		lblyy.setBorder(new LineBorder(new Color(100,100,100)));
		lblyy.setText("\u5e74");
		jPanel.add(lblyy);

		lblmm = new JLabel();
		lblmm.setBounds(200,150,19,24);
		lblmm.setHorizontalAlignment(SwingConstants.CENTER);
		lblmm.setBackground(new Color(240,240,240));
		lblmm.setOpaque(true);
		lblmm.setBorder(new LineBorder(new Color(100,100,100)));
		lblmm.setText("\u6708");
		jPanel.add(lblmm);

		lbldd = new JLabel();
		lbldd.setBounds(250,150,19,24);
		lbldd.setHorizontalAlignment(SwingConstants.CENTER);
		lbldd.setBackground(new Color(240,240,240));
		lbldd.setOpaque(true);
		lbldd.setBorder(new LineBorder(new Color(100,100,100)));
		lbldd.setText("\u65e5");
		jPanel.add(lbldd);

		lblkind = new JLabel();
		lblkind.setBounds(20,175,79,24);
		lblkind.setHorizontalAlignment(SwingConstants.CENTER);
		lblkind.setBackground(new Color(210,210,210));
		lblkind.setOpaque(true);
		lblkind.setBorder(new LineBorder(new Color(100,100,100)));
		lblkind.setText("\u8eca\u7a2e\u540d");
		jPanel.add(lblkind);

		lblmsg = new JLabel();
		lblmsg.setBounds(20,200,300,24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// Each getter creates its component on first call, so these lines build the fields and
		// buttons and attach their listeners.
		this.jPanel.add(getBtnend(), null);
		this.jPanel.add(getTxtno(), null);
		this.jPanel.add(getTxtname(), null);
		this.jPanel.add(getTxtmark(), null);
		this.jPanel.add(getTxtnumber(), null);
		this.jPanel.add(getTxtyy(), null);
		this.jPanel.add(getTxtmm(), null);
		this.jPanel.add(getTxtdd(), null);
		this.jPanel.add(getCmbkind(), null);
		this.jPanel.add(getBtncan(), null);
		this.jPanel.add(getBtnupt(), null);

		// Runs last, because it writes into the text fields and combo box created above.
		setInitial();
	}
	/**
	 * This method initialize getCmbdata
	 *
	 */
	private void getCmbdata() {
		// Both arrays come from one ComboData result, so their indexes line up.
		ComboData.DtCmbcarData dtCmbcarData = comboData.getCmbcarDate();
		aryid = dtCmbcarData.getSavid();
		arykind = dtCmbcarData.getSavcarkind();
	}

	/**
	 * This method setInitial
	 *
	 */
	private  void setInitial() {
		// "add" starts from zeros and empty strings; every other mode reads the row whose id
		// equals savid.
		if(savmode.equals("add")) {
			tblid = 0;
			tblno = 0;
			tblname = "";
			tblmark = "";
			tblnumber = "";
			tblinspection = 0;
			tblkind = 0;
			tbladddate = "";
			tbluptdate = "";
		}else {
			try {
				cnSQLite = new CnSQLite(); // sqliteスーパークラス
				dbCars = new DbCars();
				rsCars = null;
				this.sqlQuery = "";
				this.sqlQuery = this.sqlQuery + " SELECT";
				this.sqlQuery = this.sqlQuery + " id,no,name,mark,number,inspection";
				this.sqlQuery = this.sqlQuery + ",carkindid,adddate,uptdate";
				this.sqlQuery = this.sqlQuery + " FROM";
				this.sqlQuery = this.sqlQuery + " carstbl AS cars";
				this.sqlQuery = this.sqlQuery + " WHERE";
				this.sqlQuery = this.sqlQuery + " id = " + savid;
				rsCars = dbCars.readSequential(this.sqlQuery, programname);
				// Reads the columns from the row rsCars is positioned on when readSequential
				// returns it; if no row comes back, the tbl fields keep their previous values.
				if(rsCars != null) {
					tblid = rsCars.getInt("id");
					tbladddate = rsCars.getString("adddate");
					tbluptdate = rsCars.getString("uptdate");
					tblno = rsCars.getInt("no");
					tblname = rsCars.getString("name");
					tblmark = rsCars.getString("mark");
					tblnumber = rsCars.getString("number");
					tblinspection = rsCars.getInt("inspection");
					tblkind = rsCars.getInt("carkindid");
				}
		  	}
		  	catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace() ;
				String strLog = "Pickup5A31=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}
		  	finally {
				// Closes the table access and the connection on both the normal and the exception
				// path.
				dbCars.closeDB(programname);
	      		cnSQLite.closeCN();
			}
		}
		txtno.setText(Integer.toString(tblno));
		txtname.setText(tblname);
		txtmark.setText(tblmark);
		txtnumber.setText(tblnumber);
		// Splits the packed date, for example 12345678 gives year 1234, month 56 and day 78 by
		// integer division and remainder.
		if(tblinspection == 0) {
			txtyy.setText("");
			txtmm.setText("");
			txtdd.setText("");
		}else {
			int wrkyy = tblinspection / 10000;
			int wrkmm = (tblinspection % 10000) / 100;
			int wrkdd = tblinspection % 100 ;
			txtyy.setText(Integer.toString(wrkyy));
			txtmm.setText(Integer.toString(wrkmm));
			txtdd.setText(Integer.toString(wrkdd));
		}
		// Turns the stored kind id into a combo index through getKind.
		cmbkind.setSelectedIndex(getKind(tblkind));
	}

	/**
	 * This method getKind
	 * @return int
	 *
	 */
	private int getKind(int lnkkind) {
		// Returns the first index whose aryid equals lnkkind; with no match or an empty array it
		// returns 0, the no-choice entry.
		int rtncode = 0;
		for(int i = 0; i < aryid.length; i++) {
			if(aryid[i] == lnkkind) {
				rtncode = i;
				break;
			}
		}
		return rtncode;
	}
	/**
	 * This method setGroup
	 *
	 */
	private  void setGroup(String lnkgrp) {

		// "add" and "mdy" make everything editable and put focus on txtno. "del" makes the fields
		// read-only but leaves the update button to confirm deletion. "rtn" leaves only the return
		// button. Any other string changes nothing.
		if((lnkgrp.equals("add")) || (lnkgrp.equals("mdy"))){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);
			this.cmbkind.setEnabled(true);
			this.txtno.setFocusable(true);
			this.txtname.setFocusable(true);
			this.txtmark.setFocusable(true);
			this.txtnumber.setFocusable(true);
			this.txtyy.setFocusable(true);
			this.txtmm.setFocusable(true);
			this.txtdd.setFocusable(true);
			txtno.requestFocus(true);
		}
		if(lnkgrp.equals("del")) {
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(true);
			this.cmbkind.setEnabled(false);
			txtno.setFocusable(false);
			txtname.setFocusable(false);
			txtmark.setFocusable(false);
			txtnumber.setFocusable(false);
			txtyy.setFocusable(false);
			txtmm.setFocusable(false);
			txtdd.setFocusable(false);
		}
		if(lnkgrp.equals("rtn")) {
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);
			this.cmbkind.setEnabled(false);
			txtno.setFocusable(false);
			txtname.setFocusable(false);
			txtmark.setFocusable(false);
			txtnumber.setFocusable(false);
			txtyy.setFocusable(false);
			txtmm.setFocusable(false);
			txtdd.setFocusable(false);
		}
	}

//　項目チェック
	/**
	 * This method setRtnCode
	 *
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		// Gives back the check result and, on failure, shows the ItemCheck error message in
		// lblmsg.
		boolean rtncode = true;
		if(lnkobj.getRtncode()) {
			rtncode = true;
		}else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * This method chkNo
	 *
	 */
	private  boolean chkNo() {
		lblmsg.setText("");
		// The duplicate query below runs only after this format check passes.
		itemCheck = itemCheck.checkno(txtno.getText(),true);
		if(itemCheck.getRtncode() == false)return setRtnCode(itemCheck);
		if(chkExists() == false)return false;
		// itemCheck still holds the checkno result here, because chkExists does not touch it when
		// no duplicate is found.
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkName
	 *
	 */
	private  boolean chkName() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkcarsname(txtname.getText(),true);
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkMark
	 *
	 */
	private  boolean chkMark() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkcarmark(txtmark.getText(),true);
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkNumber
	 *
	 */
	private  boolean chkNumber() {
		lblmsg.setText("");
		itemCheck =  itemCheck.checknumber(txtnumber.getText(),false);
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkYy
	 *
	 */
	private  boolean chkYy() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txtyy.getText(),9999,1,false,"年");
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkMm
	 *
	 */
	private  boolean chkMm() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmonth(txtmm.getText(),false);
		return setRtnCode(itemCheck);
	}
	/**
	 * This method chkDd
	 *
	 */
	private  boolean chkDd() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkdate(txtdd.getText(),false);
		return setRtnCode(itemCheck);
	}



	/**
	 * This method chkYmd
	 *
	 */
	private  boolean chkYmd() {
		// With lenient off, getTime throws IllegalArgumentException for out-of-range fields
		// instead of rolling them over into the next month or year.
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false); // 不正な日付は例外にする
		int wrkyy = 0;
		if(txtyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtyy.getText());
		}
		int wrkmm = 0;
		if(txtmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtmm.getText());
		}
		int wrkdd = 0;
		if(txtdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtdd.getText());
		}
		// All three parts empty or zero counts as no inspection date and passes.
		if((wrkyy == 0) && (wrkmm == 0) && (wrkdd == 0)) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		// The month is zero-based. A year with empty month and day sets month -1 and day 0, which
		// getTime rejects, so a partial date fails.
		cal.set(wrkyy, wrkmm - 1, wrkdd); //　月を指定する際は「月 - 1」をする
		try {
			@SuppressWarnings("unused")
			Date date = cal.getTime();
		}catch (IllegalArgumentException e){
			itemCheck.setErrmsg("\u5e74\u6708\u65e5\u306e\u5165\u529b\u306b\u8aa4\u308a\u304c\u3042\u308a\u307e\u3059\u3002");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	/**
	 * This method chkKind
	 *
	 */
	private  boolean chkKind() {
		lblmsg.setText("");
		// Index 0 is the no-choice entry, so a kind must be picked.
		if(cmbkind.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("\u8eca\u7a2e\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	/**
	 * This method chkExists
	 *
	 */
	private  boolean chkExists() {
		lblmsg.setText("");

		try {
			cnSQLite = new CnSQLite(); // sqliteスーパークラス
			dbCars = new DbCars();
			rsCars = null;
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " carstbl AS cars";
			this.sqlQuery = this.sqlQuery + " WHERE";
			this.sqlQuery = this.sqlQuery + "     deldate = ''";
			// Leaves out the row being edited (id savid) and soft-deleted rows (non-empty
			// deldate), so the number of a deleted row can be used again.
			this.sqlQuery = this.sqlQuery + " AND id != " + savid;
			// Single quotes in the input are doubled so the text stays inside the SQL string
			// literal.
			this.sqlQuery = this.sqlQuery + " AND no = '" + txtno.getText().replace("'", "''") + "'";
			rsCars = dbCars.readSequential(this.sqlQuery, programname);
		  	// No other live row has this number, so the check passes.
		  	if(rsCars == null) {
				return true;
		  	}
	  		itemCheck.setErrmsg("\u540c\u3058\u8eca\u756a\u304c\u5b58\u5728\u3057\u307e\u3059\u3002");
	  		itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		finally {
			dbCars.closeDB(programname);
      		cnSQLite.closeCN();
		}
	}

	/**
	 * This method chkItem
	 *
	 */
	private  boolean chkItem() {
		lblmsg.setText("");
		// Checks run in screen order; the combined date check runs after its three parts pass, and
		// focus moves to the first failing input.
		if(chkNo() == false) {
			txtno.requestFocus();
			return false;
		}
		if(chkName() == false) {
			txtname.requestFocus();
			return false;
		}
		if(chkMark() == false) {
			txtmark.requestFocus();
			return false;
		}
		if(chkNumber() == false) {
			txtnumber.requestFocus();
			return false;
		}
		if(chkYy() == false) {
			txtyy.requestFocus();
			return false;
		}
		if(chkMm() == false) {
			txtmm.requestFocus();
			return false;
		}
		if(chkDd() == false) {
			txtdd.requestFocus();
			return false;
		}
		if(chkYmd() == false) {
			txtyy.requestFocus();
			return false;
		}
		if(chkKind() == false) {
			cmbkind.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * This method insertData
	 *
	 */
	private boolean insertData() {
		boolean rtncode = false;
		Date date = new Date();
		// Timestamp of 17 digits (year through milliseconds), used as both adddate and uptdate of
		// the new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite(); // sqliteスーパークラス
			dbCars = new DbCars();
			rsCars = null;

			// Auto-commit is off so the insert is either committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false);

			dbCars.id = 0;
			dbCars.no = Integer.parseInt(txtno.getText());
			dbCars.name = txtname.getText();
			dbCars.mark = txtmark.getText();
			dbCars.number = txtnumber.getText();
			dbCars.inspection = 0;
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if(txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if(txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if(txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			// Packs the date the way setInitial unpacks it; for example year 12, month 3 and day 4
			// give 120304, and all-empty parts give 0.
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			// The selected combo index maps to its kind id through the parallel aryid array.
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			dbCars.adddate = nowDate;
			dbCars.uptdate = nowDate;
			dbCars.deldate = "";

			rtncode = dbCars.dataInsert(programname);
			// A false result from DbCars is rolled back and returned at once.
			if(rtncode != true){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}catch (Exception e) {
			// Any exception, including a parse failure in the inputs above, rolls back and makes
			// the method return false.
			cnSQLite.dataRollback() ;
			StackTraceElement[] st = e.getStackTrace() ;
			String strLog = "Pickup5A31=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace() ;
			rtncode = false;
		}
		finally {
			dbCars.closeDB(this.programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * This method updateData
	 *
	 */
	private boolean updateData() {
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite(); // sqliteスーパークラス
			dbCars = new DbCars();
			rsCars = null;

			cnSQLite.dataAutoCommit(false);

			// Keeps the row's id and original adddate and stamps uptdate with the current time.
			dbCars.id = tblid;
			dbCars.no = Integer.parseInt(txtno.getText());
			dbCars.name = txtname.getText();
			dbCars.mark = txtmark.getText();
			dbCars.number = txtnumber.getText();
			dbCars.inspection = 0;
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if(txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if(txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if(txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			dbCars.adddate = tbladddate;
			dbCars.uptdate = nowDate;
			dbCars.deldate = "";

			// Like insertData, a false result from DbCars is rolled back and returned.
			rtncode = dbCars.dataUpdate(programname);
			if(rtncode != true){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}catch (Exception e) {
			cnSQLite.dataRollback() ;
			StackTraceElement[] st = e.getStackTrace() ;
			String strLog = "Pickup5A31=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace() ;
			rtncode = false;
		}
		finally {
			dbCars.closeDB(this.programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * This method deleteData
	 *
	 */
	private boolean deleteData() {
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite(); // sqliteスーパークラス
			dbCars = new DbCars();
			rsCars = null;

			cnSQLite.dataAutoCommit(false);

			// Soft delete: the row is rewritten through dataUpdate with its loaded dates kept and
			// deldate set to now, which drops it from chkExists's deldate filter.
			dbCars.id = tblid;
			dbCars.no = Integer.parseInt(txtno.getText());
			dbCars.name = txtname.getText();
			dbCars.mark = txtmark.getText();
			dbCars.number = txtnumber.getText();
			dbCars.inspection = 0;
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if(txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if(txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if(txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			dbCars.adddate = tbladddate;
			dbCars.uptdate = tbluptdate;
			dbCars.deldate = nowDate;

			// Uses the update call rather than a delete, so the row stays in the table.
			rtncode = dbCars.dataUpdate(programname);
			if(rtncode != true){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}catch (Exception e) {
			cnSQLite.dataRollback() ;
			StackTraceElement[] st = e.getStackTrace() ;
			String strLog = "Pickup5A31=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace() ;
			rtncode = false;
		}
		finally {
			dbCars.closeDB(this.programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
