/*
 * Modal Swing dialog for editing the fixed pickup and drop-off times kept as rows with code 'TIME'
 * in the SQLite table cntltbl. The constructor builds the panel, then setItem creates every label
 * and input and calls setInitial to load rows 0, 11, 12, 13, 21, 22 and 23 into them, then
 * setGroup("mdy") unlocks editing and the dialog is shown last. Times are picked through
 * TimePicker, whose result comes back in static fields, and are stored as the integers
 * SetTime.timetominute returns. The update button validates with chkItem, then updateData deletes
 * all 'TIME' rows and writes them back in one transaction. It also fills the static CommonArea
 * slot fields and lists with the chosen times, and setGroup("rtn") then locks the screen.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * Every input is created lazily by its getter and held in a field, and setInitial and setGroup use
 * those fields directly, so the getters must have run (inside setItem) before either of them is
 * called.
 */
public class Pickup5A41 extends JDialog{

	  /**
	  * Pickup5A41 (固定時間)
	  * 
	  * 固定時間入力画面
	  * 
	  */

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call and used as the prefix of each log line written on an exception.
	 */
	private final String programname = "Pickup%a41";
	/**
	 * Holds this dialog so the anonymous listeners can pass it as the owner of each TimePicker
	 * they open.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Rebuilt from an empty string before each statement in setInitial and updateData.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	
	/**
	 * Each checkbox/field pair stands for one slot; the two-digit suffix equals the cntltbl "no"
	 * value the slot is read from and written to, with 11-13 for the pickup (迎え) rows and 21-23
	 * for the drop-off (送り) rows.
	 */
	private JCheckBox chktime11= null;
	private JTextField txtstart11 = null;
	/**
	 * Shares the first row with txtstart11 and is saved in intitem03 of the no = 0 header row.
	 */
	private JTextField txtusertime = null;
	private JCheckBox chktime12= null;
	private JTextField txtstart12 = null;
	private JCheckBox chktime13= null;
	private JTextField txtstart13 = null;
	private JCheckBox chktime21= null;
	private JTextField txtstart21 = null;
	private JCheckBox chktime22= null;
	private JTextField txtstart22 = null;
	private JCheckBox chktime23= null;
	private JTextField txtstart23 = null;
	
	/**
	 * Saved in intitem02 of the no = 0 header row and copied to CommonArea.movement on update.
	 */
	private JTextField txtmove = null;

	

	private JLabel lbllit01 = null;
	private JLabel lbllit02 = null;
	private JLabel lbltime11 = null;
	private JLabel lbltime12 = null;
	private JLabel lbltime13 = null;
	private JLabel lbllit21 = null;
	private JLabel lbltime21 = null;
	private JLabel lbltime22 = null;
	private JLabel lbltime23 = null;
	private JLabel lblmove = null;
	/**
	 * Single red message line; chktime and the update button write to it and chkItem clears it on
	 * each run.
	 */
	private JLabel lblmsg = null;


	/**
	 * Hour and minute of the last TimePicker result; every picker handler overwrites them, so they
	 * only ever hold the most recent choice.
	 */
	private int anshh = 0;
	private int ansmm = 0;
	
	/**
	 * Connection, table access and result set are created anew on every call to setInitial or
	 * updateData and are closed in each call's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	
	private LogWrite logWrite = new LogWrite();
	/**
	 * Pads to two digits, so hour 8 and minute 5 format as "08" and "05" and join to "08:05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	
	private SetTime setTime = new SetTime();


	
	/**
	 * Builds and shows the dialog; because setVisible comes last, a modal dialog (modalyn true)
	 * returns from this constructor only after it has been hidden by the back button.
	 */
	public Pickup5A41(JFrame opener, String title, boolean modalyn) {
		super(opener,title,modalyn);
		jDialog = this;
		
		// Size is picked from the first three characters of the OS name; any other prefix leaves
		// the dialog at its default size.
		if(CommonArea.osName.substring(0,3).equals("Win")){
			 this.setSize(330,435);
		 }else if(CommonArea.osName.substring(0,3).equals("Mac") ){
			 this.setSize(320,425);	 
		 }else if(CommonArea.osName.substring(0,3).equals("Lin") ){
			 this.setSize(320,435);		 
		 }	
   	     	     	    
	    //画面表示
	     this.setLocationRelativeTo(null); //中央表示
	     this.setTitle("固定時間(Pickup5A41)");

	     // The panel must exist before setItem, which adds components straight to the jPanel
	     // field.
	     this.add(getJPanel(), null);
		
	    //項目を設定する。
	    setItem();

	    // Must run after setItem, since it enables components and changes focusability on fields
	    // that setItem creates.
	    setGroup("mdy");
	    

	    

	    //表示する。あくまで後
	     this.setVisible(true);
	
	    
	}

	/**
	 * Uses a null layout, so every child is placed by the absolute setBounds values in its getter
	 * or in setItem.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(320,500));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	


/**
 * Back button: only hides the dialog, which ends the modal wait in the constructor; nothing is
 * saved.
 */
private JButton getBtnend() {
	if (btnend == null) {
		btnend = new JButton();
		btnend.setBounds(220, 10, 80, 30);
		btnend.setText("戻る");
		btnend.setFont(new Font("Monospaced", Font.BOLD, 12)); 
		btnend.setFocusable(false);
		btnend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			
				setVisible(false);
				
			}
		});
	}
	return btnend;
}

/**
 * Update button: nothing is written unless chkItem passes, and the screen locks only when
 * updateData succeeds.
 */
private JButton getBtnupt() {
	if (btnupt == null) {
		btnupt = new JButton();
		btnupt.setBounds(140, 350, 80, 30);
		btnupt.setText("更新");
		btnupt.setFont(new Font("Monospaced", Font.BOLD, 12)); 
		btnupt.setFocusable(false);
		btnupt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				//項目チェック
				if (chkItem()){
				}else{
					// Stops here when a checked slot or the travel time is empty; chkItem has
					// already put the reason in lblmsg.
					return;
				}
				
				//更新処理
				if (updateData()){
					// Switches to the locked "rtn" state so the saved values cannot be edited
					// again until the dialog is reopened.
					setGroup("rtn");
					lblmsg.setText("更新しました。");
				}
				
			// Prints the slot names and numbers that updateData placed in CommonArea; this runs
			// whether or not the update succeeded.
			for (int i = 0; i < CommonArea.savname.size(); i++) {
				System.out.println(CommonArea.savname.get(i));
			}
			for (int i = 0; i < CommonArea.savpickup.size(); i++) {
				System.out.println(CommonArea.savpickup.get(i));
			}
			}
		});
	}
	return btnupt;
}
	
/**
 * Cancel button: throws away unsaved edits by reloading everything from the database and then
 * unlocking the inputs again.
 */
private JButton getBtncan() {
	if (btncan == null) {
		btncan = new JButton();
		btncan.setBounds(220, 350, 80, 30);
		btncan.setText("取消");
		btncan.setFont(new Font("Monospaced", Font.BOLD, 12)); 
		btncan.setForeground(new Color(255, 0, 0));
		btncan.setFocusable(false);
		btncan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// setInitial reads the stored rows again, so any picked but unsaved times are
				// replaced.
				setInitial();
				setGroup("mdy");
			}
		});
	}
	return btncan;
}

	
/**
 * Checkbox for slot 11; setGroup("mdy") disables it, and setInitial always selects it, so this
 * slot stays on.
 */
private JCheckBox getChktime11() {
	if (chktime11 == null) {
		chktime11 = new JCheckBox();
		chktime11.setBounds(100, 75, 39, 24);
		chktime11.setText("");
		chktime11.setBackground(new Color(255, 255, 255));
		chktime11.setBorderPainted(true);
		chktime11.setBorder(new LineBorder(new Color(100,100,100)));
		chktime11.setHorizontalAlignment(JLabel.CENTER);
		
		chktime11.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				// Key code 10 is Enter; pressing it only runs validation and shows the message, it
				// does not save.
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime11.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				// Unchecking a slot clears its time so chkItem and updateData see it as unused.
				if (!chktime11.isSelected()){
					txtstart11.setText("");
				}
	
			}
		});
	
		
	}
	return chktime11;
}


/**
 * Time field for slot 11; the user cannot type in it, and a time is set only through the
 * TimePicker opened by a mouse press.
 */
private JTextField getTxtstart11() {
	if (txtstart11 == null) {
		txtstart11 = new JTextField();
		txtstart11.setBounds(140, 75, 79, 24);
		txtstart11.setEditable(false); //編集不可
		txtstart11.setFocusable(false); //フォーカス取得不可
		txtstart11.setBackground(new Color(255, 255, 255));
		txtstart11.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart11.setHorizontalAlignment(JLabel.CENTER);
		
		txtstart11.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtstart11.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				// The picker opens only while the slot is checked and the field is focusable,
				// which setGroup grants in "mdy" mode and removes in "rtn" mode.
				if (chktime11.isSelected() && txtstart11.isFocusable()){
					int wktime = 0;
					if (txtstart11.getText().equals("")){
						// With no time entered yet, the picker starts at a fixed 480 instead of
						// converting the empty text.
						wktime = 480;
					}else{
						wktime = setTime.timetominute(txtstart11.getText());
					}
					// Opens the picker with the title 出発, the start value and 5 as its last
					// argument; the result is then read from TimePicker's static fields.
					new TimePicker(jDialog,"出発",true,wktime,5);
					// swTime tells whether the picker returned a value; when it is false the field
					// keeps its old text.
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						// Rebuilds the text as "HH:MM" from the picked hour and minute.
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart11.setText(wrktime);
					}
					
				}
			}
		});
	}
	return txtstart11;
}



/**
 * Arrival-time field tied to slot 11; chkItem requires it whenever slot 11 is checked.
 */
private JTextField getTxtusertime() {
	if (txtusertime == null) {
		txtusertime = new JTextField();
		txtusertime.setBounds(220, 75, 79, 24);
		txtusertime.setEditable(false); //編集不可
		txtusertime.setFocusable(false); //フォーカス取得不可
		txtusertime.setBackground(new Color(255, 255, 255));
		txtusertime.setBorder(new LineBorder(new Color(100,100,100)));
		txtusertime.setHorizontalAlignment(JLabel.CENTER);
		
		txtusertime.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtusertime.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
					// Unlike the start fields, this handler opens the picker without checking a
					// checkbox or focusability, so it also responds in "rtn" mode.
					int wktime = 0;
					if (txtusertime.getText().equals("")){
						// Empty text starts the picker at 505.
						wktime = 505;
					}else{
						wktime = setTime.timetominute(txtusertime.getText());
					}
					new TimePicker(jDialog,"到着",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtusertime.setText(wrktime);
					}
					
			}
		});
	}
	return txtusertime;
}

			
/**
 * Checkbox for slot 12; it stays enabled in "mdy" mode, so this slot can be turned on or off.
 */
private JCheckBox getChktime12() {
	if (chktime12 == null) {
		chktime12 = new JCheckBox();
		chktime12.setBounds(100, 100, 39, 24);
		chktime12.setText("");
		chktime12.setBackground(new Color(255, 255, 255));
		chktime12.setBorderPainted(true);
		chktime12.setBorder(new LineBorder(new Color(100,100,100)));
		chktime12.setHorizontalAlignment(JLabel.CENTER);
		
		chktime12.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime12.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				if (!chktime12.isSelected()){
					txtstart12.setText("");
				
				}

			}
		});
	
		
	}
	return chktime12;
}


/**
 * Time field for slot 12, handled like txtstart11 apart from its position and default.
 */
private JTextField getTxtstart12() {
	if (txtstart12 == null) {
		txtstart12 = new JTextField();
		txtstart12.setBounds(140, 100, 79, 24);
		txtstart12.setEditable(false); //編集不可
		txtstart12.setFocusable(false); //フォーカス取得不可
		txtstart12.setBackground(new Color(255, 255, 255));
		txtstart12.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart12.setHorizontalAlignment(JLabel.CENTER);
		
		txtstart12.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtstart12.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (chktime12.isSelected() && txtstart12.isFocusable()){
					int wktime = 0;
					if (txtstart12.getText().equals("")){
						// Empty text starts the picker at 520.
						wktime = 520;
					}else{
						wktime = setTime.timetominute(txtstart12.getText());
					}
					new TimePicker(jDialog,"出発",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart12.setText(wrktime);
					}
					
				}
			}
		});
	}
	return txtstart12;
}


/**
 * Checkbox for slot 13, with the same behaviour as slot 12.
 */
private JCheckBox getChktime13() {
	if (chktime13 == null) {
		chktime13 = new JCheckBox();
		chktime13.setBounds(100, 125, 39, 24);
		chktime13.setText("");
		chktime13.setBackground(new Color(255, 255, 255));
		chktime13.setBorderPainted(true);
		chktime13.setBorder(new LineBorder(new Color(100,100,100)));
		chktime13.setHorizontalAlignment(JLabel.CENTER);
		
		chktime13.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime13.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				if (!chktime13.isSelected()){
					txtstart13.setText("");
				
				}

			}
		});
	
		
	}
	return chktime13;
}


/**
 * Time field for slot 13.
 */
private JTextField getTxtstart13() {
	if (txtstart13 == null) {
		txtstart13 = new JTextField();
		txtstart13.setBounds(140, 125, 79, 24);
		txtstart13.setEditable(false); //編集不可
		txtstart13.setFocusable(false); //フォーカス取得不可
		txtstart13.setBackground(new Color(255, 255, 255));
		txtstart13.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart13.setHorizontalAlignment(JLabel.CENTER);
		
		txtstart13.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtstart13.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (chktime13.isSelected() && txtstart13.isFocusable()){
					int wktime = 0;
					if (txtstart13.getText().equals("")){
						// Empty text starts the picker at 560.
						wktime = 560;
					}else{
						wktime = setTime.timetominute(txtstart13.getText());
					}
					new TimePicker(jDialog,"出発",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart13.setText(wrktime);
					}
					
				}
			}
		});
	}
	return txtstart13;
}



/**
 * Checkbox for drop-off slot 21; like slot 11 it is disabled in "mdy" mode, but it keeps whatever
 * state setInitial loaded.
 */
private JCheckBox getChktime21() {
	if (chktime21 == null) {
		chktime21 = new JCheckBox();
		chktime21.setBounds(100, 200, 39, 24);
		chktime21.setText("");
		chktime21.setBackground(new Color(255, 255, 255));
		chktime21.setBorderPainted(true);
		chktime21.setBorder(new LineBorder(new Color(100,100,100)));
		chktime21.setHorizontalAlignment(JLabel.CENTER);
		
		chktime21.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime21.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				if (!chktime21.isSelected()){
					txtstart21.setText("");
				}

			}
		});
		
	}
	return chktime21;
}

	
/**
 * Time field for slot 21; it opens the picker only when chktime21 was loaded as selected.
 */
private JTextField getTxtstart21() {
	if (txtstart21 == null) {
		txtstart21 = new JTextField();
		txtstart21.setBounds(140, 200, 79, 24);
		txtstart21.setEditable(false); //編集不可
		txtstart21.setFocusable(false); //フォーカス取得不可
		txtstart21.setBackground(new Color(255, 255, 255));
		txtstart21.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart21.setHorizontalAlignment(JLabel.CENTER);

		txtstart21.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}

			}
		});
		txtstart21.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (chktime21.isSelected() && txtstart21.isFocusable()){
					int wktime = 0;
					if (txtstart21.getText().equals("")){
						// Empty text starts the picker at 900.
						wktime = 900;
					}else{
						wktime = setTime.timetominute(txtstart21.getText());
					}
					
					new TimePicker(jDialog,"出発",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart21.setText(wrktime);
					}
					
				}
			}
		});
		
	}
	return txtstart21;
}





/**
 * Checkbox for drop-off slot 22, which the user can toggle.
 */
private JCheckBox getChktime22() {
	if (chktime22 == null) {
		chktime22 = new JCheckBox();
		chktime22.setBounds(100, 225, 39, 24);
		chktime22.setText("");
		chktime22.setBackground(new Color(255, 255, 255));
		chktime22.setBorderPainted(true);
		chktime22.setBorder(new LineBorder(new Color(100,100,100)));
		chktime22.setHorizontalAlignment(JLabel.CENTER);
		
		chktime22.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime22.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				if (!chktime22.isSelected()){
					txtstart22.setText("");
				}

			}
		});
		
	
		
	}
	return chktime22;
}



/**
 * Time field for slot 22.
 */
private JTextField getTxtstart22() {
	if (txtstart22 == null) {
		txtstart22 = new JTextField();
		txtstart22.setBounds(140, 225, 79, 24);
		txtstart22.setEditable(false); //編集不可
		txtstart22.setFocusable(false); //フォーカス取得不可
		txtstart22.setBackground(new Color(255, 255, 255));
		txtstart22.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart22.setHorizontalAlignment(JLabel.CENTER);
		
		txtstart22.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtstart22.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (chktime22.isSelected() && txtstart22.isFocusable()){
					int wktime = 0;
					if (txtstart22.getText().equals("")){
						// Empty text starts the picker at 1000.
						wktime = 1000;
					}else{
						wktime = setTime.timetominute(txtstart22.getText());
					}
					
					new TimePicker(jDialog,"出発",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart22.setText(wrktime);
					}
					
				}
			}
		});
	}
	return txtstart22;
}



/**
 * Checkbox for drop-off slot 23, which the user can toggle.
 */
private JCheckBox getChktime23() {
	if (chktime23 == null) {
		chktime23 = new JCheckBox();
		chktime23.setBounds(100, 250, 39, 24);
		chktime23.setText("");
		chktime23.setBackground(new Color(255, 255, 255));
		chktime23.setBorderPainted(true);
		chktime23.setBorder(new LineBorder(new Color(100,100,100)));
		chktime23.setHorizontalAlignment(JLabel.CENTER);
		
		chktime23.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){ //Enter
					chkItem();
				}
			}
		});

		chktime23.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				if (!chktime23.isSelected()){
					txtstart23.setText("");
				
				}

			}
		});
		
		
	}
	return chktime23;
}




/**
 * Time field for slot 23.
 */
private JTextField getTxtstart23() {
	if (txtstart23 == null) {
		txtstart23 = new JTextField();
		txtstart23.setBounds(140, 250, 79, 24);
		txtstart23.setEditable(false); //編集不可
		txtstart23.setFocusable(false); //フォーカス取得不可
		txtstart23.setBackground(new Color(255, 255, 255));
		txtstart23.setBorder(new LineBorder(new Color(100,100,100)));
		txtstart23.setHorizontalAlignment(JLabel.CENTER);
		
		txtstart23.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtstart23.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (chktime23.isSelected() && txtstart23.isFocusable()){
					int wktime = 0;
					if (txtstart23.getText().equals("")){
						// Empty text starts the picker at 1040.
						wktime = 1040;
					}else{
						wktime = setTime.timetominute(txtstart23.getText());
					}

					new TimePicker(jDialog,"出発",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtstart23.setText(wrktime);
					}
					
				}
			}
		});
	}
	return txtstart23;
}

/**
 * Standard travel time (標準移動時間) field; it has no checkbox and chkItem always requires it.
 */
private JTextField getTxtmove() {
	if (txtmove == null) {
		txtmove = new JTextField();
		txtmove.setBounds(140, 300, 79, 24);
		txtmove.setEditable(false); //編集不可
		txtmove.setFocusable(false); //フォーカス取得不可
		txtmove.setBackground(new Color(255, 255, 255));
		txtmove.setBorder(new LineBorder(new Color(100,100,100)));
		txtmove.setHorizontalAlignment(JLabel.CENTER);
		
		txtmove.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == 10){   //Enter
					chkItem();
				}
					
			}
		});
		txtmove.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
						// Converts the current text directly with no empty-text default, so the
						// picker gets whatever timetominute returns for an empty field.
						int wktime = setTime.timetominute(txtmove.getText());
					new TimePicker(jDialog,"移動",true,wktime,5);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh) + ":"+ fmt.format(ansmm) ;
						txtmove.setText(wrktime);
					}
					
			}
		});
	}
	return txtmove;
}


	/**
	 * Builds the static labels, then adds every getter-created control to the panel, then loads
	 * the stored values; the getters must run first because setInitial writes to their fields.
	 */
	private void setItem() {
	
/*04*/ lbllit01 = new JLabel();
		lbllit01.setBounds(140, 50, 79, 24);
		lbllit01.setHorizontalAlignment(JLabel.CENTER);
		lbllit01.setBackground(new Color(240, 240, 240));
		lbllit01.setOpaque(true);
		lbllit01.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit01.setText("出発時間");
		jPanel.add(lbllit01);
		
/*05*/ lbllit02 = new JLabel();
		lbllit02.setBounds(220, 50, 79, 24);
		lbllit02.setHorizontalAlignment(JLabel.CENTER);
		lbllit02.setBackground(new Color(240, 240, 240));
		lbllit02.setOpaque(true);
		lbllit02.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit02.setText("迎え時間");
		jPanel.add(lbllit02);

/*06*/ lbltime11 = new JLabel();
		lbltime11.setBounds(20, 75, 79, 24);
		lbltime11.setHorizontalAlignment(JLabel.CENTER);
		lbltime11.setBackground(new Color(240, 240, 240));
		lbltime11.setOpaque(true);
		lbltime11.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime11.setText("１便迎え");
		jPanel.add(lbltime11);
		
/*06*/ lbltime12 = new JLabel();
		lbltime12.setBounds(20, 100, 79, 24);
		lbltime12.setHorizontalAlignment(JLabel.CENTER);
		lbltime12.setBackground(new Color(240, 240, 240));
		lbltime12.setOpaque(true);
		lbltime12.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime12.setText("２便迎え");
		jPanel.add(lbltime12);

/*06*/ lbltime13 = new JLabel();
		lbltime13.setBounds(20, 125, 79, 24);
		lbltime13.setHorizontalAlignment(JLabel.CENTER);
		lbltime13.setBackground(new Color(240, 240, 240));
		lbltime13.setOpaque(true);
		lbltime13.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime13.setText("３便迎え");
		jPanel.add(lbltime13);
		
		
/*07*/ lbllit21 = new JLabel();
		lbllit21.setBounds(140, 175, 79, 24);
		lbllit21.setHorizontalAlignment(JLabel.CENTER);
		lbllit21.setBackground(new Color(240, 240, 240));
		lbllit21.setOpaque(true);
		lbllit21.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit21.setText("出発時間");
		jPanel.add(lbllit21);

		
/*08*/ lbltime21 = new JLabel();
		lbltime21.setBounds(20, 200, 79, 24);
		lbltime21.setHorizontalAlignment(JLabel.CENTER);
		lbltime21.setBackground(new Color(240, 240, 240));
		lbltime21.setOpaque(true);
		lbltime21.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime21.setText("１便送り");
		jPanel.add(lbltime21);
		
		
/*09*/ lbltime22 = new JLabel();
		lbltime22.setBounds(20, 225, 79, 24);
		lbltime22.setHorizontalAlignment(JLabel.CENTER);
		lbltime22.setBackground(new Color(240, 240, 240));
		lbltime22.setOpaque(true);
		lbltime22.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime22.setText("２便送り");
		jPanel.add(lbltime22);
		
/*10*/ lbltime23 = new JLabel();
		lbltime23.setBounds(20, 250, 79, 24);
		lbltime23.setHorizontalAlignment(JLabel.CENTER);
		lbltime23.setBackground(new Color(240, 240, 240));
		lbltime23.setOpaque(true);
		lbltime23.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime23.setText("３便送り");
		jPanel.add(lbltime23);
		
/*11*/ lblmove = new JLabel();
		lblmove.setBounds(20, 300, 119, 24);
		lblmove.setHorizontalAlignment(JLabel.CENTER);
		lblmove.setBackground(new Color(240, 240, 240));
		lblmove.setOpaque(true);
		lblmove.setBorder(new LineBorder(new Color(100,100,100)));
		lblmove.setText("標準移動時間");
		jPanel.add(lblmove);

/*12*/lblmsg = new JLabel();
	     lblmsg.setBounds(20,325, 300, 20);
	     lblmsg.setForeground(Color.red);
	     lblmsg.setText("");	     		 
	     jPanel.add(lblmsg);
		
		
	     
			// Each getter call here creates its component on first use, so these calls are what
			// make the fields non-null.
			jPanel.add(getBtnend(), null);
			jPanel.add(getChktime11(), null);
			jPanel.add(getTxtstart11(), null);
			jPanel.add(getTxtusertime(), null);
			jPanel.add(getChktime12(), null);
			jPanel.add(getTxtstart12(), null);
			jPanel.add(getChktime13(), null);
			jPanel.add(getTxtstart13(), null);
			
			jPanel.add(getChktime21(), null);
			jPanel.add(getTxtstart21(), null);
			jPanel.add(getChktime22(), null);
			jPanel.add(getTxtstart22(), null);
			jPanel.add(getChktime23(), null);
			jPanel.add(getTxtstart23(), null);
			
			jPanel.add(getTxtmove(), null);
			
			jPanel.add(getBtncan(), null);
			jPanel.add(getBtnupt(), null);
			
			
			// Fills the inputs only once they all exist.
			setInitial();

		}
	
	/**
	 * Loads the 'TIME' rows into the inputs, one query per row: no = 0 gives the travel and
	 * arrival times, and each of no = 11 to 23 gives a slot's on/off flag (intitem01) and its time
	 * (intitem02).
	 */
	private void setInitial() {

    try{
    	// A fresh connection is opened per call and closed in the finally block, so the cancel
    	// button can call this method again.
    	cnSQLite = new CnSQLite();
		dbCntl = new DbCntl();
		rsCntl = null;
		sqlQuery = "";
 		
		//-- 項目の設定
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem02,intitem03,intitem04";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 0";
		 // readSequential gives a result set positioned on the row or null; a null result means
		 // the inputs for that row are cleared.
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			// Stored integers are converted back to display text with minutetotime, the reverse of
			// the timetominute used when saving.
			wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
			  txtmove.setText(wrktime);
			wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
			  txtusertime.setText(wrktime);
			wrktime = Integer.toString(rsCntl.getInt("intitem04"));
		} else {
			txtmove.setText("");
			txtusertime.setText("");
		  }
		
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 11";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			
			// Unlike the other slots, slot 11 is selected in every branch, including flag 0 and a
			// missing row; only its time text differs.
			if (rsCntl.getInt("intitem01") == 0){
				chktime11.setSelected(true);
				txtstart11.setText("");
			}else{
				chktime11.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart11.setText(wrktime);
			}
			
			
		}else{
			chktime11.setSelected(true);
			txtstart11.setText("");
		}

		
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 12";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			if (rsCntl.getInt("intitem01") == 0){
				// A zero flag means the slot is unused: its checkbox is cleared and its time is
				// emptied.
				chktime12.setSelected(false);
				txtstart12.setText("");
			}else{
				chktime12.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart12.setText(wrktime);
			}
			
			
		}else{
			chktime12.setSelected(false);
			txtstart12.setText("");
		}

		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 13";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			if (rsCntl.getInt("intitem01") == 0){
				chktime13.setSelected(false);
				txtstart13.setText("");
			}else{
				chktime13.setSelected(true);

				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart13.setText(wrktime);
			}
			
			
		}else{
			chktime13.setSelected(false);
			txtstart13.setText("");
		}
		
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 21";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			if (rsCntl.getInt("intitem01") == 0){
				chktime21.setSelected(false);
				txtstart21.setText("");
			}else{
				chktime21.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart21.setText(wrktime);
			}
			
		}else{
			chktime21.setSelected(false);
			txtstart21.setText("");
		}
		

		
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 22";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			if (rsCntl.getInt("intitem01") == 0){
				chktime22.setSelected(false);
				txtstart22.setText("");
			}else{
				chktime22.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart22.setText(wrktime);
			}
			
		}else{
			chktime22.setSelected(false);
			txtstart22.setText("");
		}
		
		
		 sqlQuery = "";
		 sqlQuery = sqlQuery + " SELECT";
		 sqlQuery = sqlQuery + " intitem01,intitem02";
		 sqlQuery = sqlQuery + " FROM";
		 sqlQuery = sqlQuery + " cntltbl AS cntl";
		 sqlQuery = sqlQuery + " WHERE";
		 sqlQuery = sqlQuery + "     code = 'TIME'";
		 sqlQuery = sqlQuery + " AND no = 23";
		 rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl != null) {
			String wrktime = "";
			if (rsCntl.getInt("intitem01") == 0){
				chktime23.setSelected(false);
				txtstart23.setText("");
			}else{
				chktime23.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart23.setText(wrktime);
			}
			
		}else{
			chktime23.setSelected(false);
			txtstart23.setText("");
		}

		
    }catch(Exception e){
	    // Any failure while loading is logged as program name, the line of the first stack frame,
	    // the exception class and message, then printed; inputs already filled keep their values.
	    StackTraceElement[] st = e.getStackTrace();			
	    String strLog = programname + "=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);											
	    e.printStackTrace();
	}finally{
		// Runs on both success and failure so each call releases the connection it opened.
		dbCntl.closeDB(programname);
		cnSQLite.closeCN();
	}	
		
	}


	//入力項目を制御する。
	private void setGroup(String lnkmode) {
			
		// 修正モード
		if (lnkmode.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			// In edit mode the slot 11 and 21 checkboxes stay disabled while 12, 13, 22 and 23 can
			// be toggled; any mode string other than "mdy" or "rtn" changes nothing.
			chktime11.setEnabled(false);
			chktime12.setEnabled(true);
			chktime13.setEnabled(true);

			chktime21.setEnabled(false);
			chktime22.setEnabled(true);
			chktime23.setEnabled(true);
			

			
			// Focusability is what the mouse handlers of the start fields test, so making these
			// focusable is what lets their pickers open.
			txtstart11.setFocusable(true);
			txtusertime.setFocusable(true);
			txtstart12.setFocusable(true);
			txtstart13.setFocusable(true);	
			
			txtstart21.setFocusable(true);
			txtstart22.setFocusable(true);			
			txtstart23.setFocusable(true);
			
			txtmove.setFocusable(true);			

			// Puts focus on the first checkbox so its Enter key handler is active.
			chktime11.requestFocus();
			
		}

		
		// 更新完了後
		if (lnkmode.equals("rtn")) {
			// After a successful save only the back button stays enabled.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			chktime11.setEnabled(false);
			chktime12.setEnabled(false);
			chktime13.setEnabled(false);

			chktime21.setEnabled(false);
			chktime22.setEnabled(false);
			chktime23.setEnabled(false);

			

			// Removing focusability stops the start-field and travel-field pickers from opening;
			// txtusertime's picker does not test this flag.
			txtstart11.setFocusable(false);
			txtusertime.setFocusable(false);
			txtstart12.setFocusable(false);
			txtstart13.setFocusable(false);	

			txtstart21.setFocusable(false);
			txtstart22.setFocusable(false);			
			txtstart23.setFocusable(false);
			
			txtmove.setFocusable(false);			
		}


		}

	/**
	 * Accepts any non-empty text and rejects only an empty string, setting the message and
	 * returning false.
	 */
	private boolean chktime(String inptime) {

		lblmsg.setText("");
		if (inptime.length() == 0){
			lblmsg.setText("時間を設定してください。");
			return false;
		}
		
		return true;
	}
	

	/**
	 * Validates in slot order and stops at the first empty required time, so lblmsg shows only
	 * that one error; for example, with slot 12 checked but blank it returns false before slots 13
	 * to 23 are checked.
	 */
	private boolean chkItem() {
		
		lblmsg.setText("");
		if (chktime11.isSelected()){
			if(!chktime(txtstart11.getText())){
				return false;
			}
			// Slot 11 also requires the arrival time, because both are saved together.
			if(!chktime(txtusertime.getText())){
				return false;
			}
		}
		if (chktime12.isSelected()){
			if(!chktime(txtstart12.getText())){
				return false;
			}
		}
		if (chktime13.isSelected()){
			if(!chktime(txtstart13.getText())){
				return false;
			}
		}

		if (chktime21.isSelected()){
			if(!chktime(txtstart21.getText())){
				return false;
			}
		}
		
		if (chktime22.isSelected()){
			if(!chktime(txtstart22.getText())){
				return false;
			}
		}

		if (chktime23.isSelected()){
			if(!chktime(txtstart23.getText())){
				return false;
			}
		}	

		// The travel time is required whatever the checkboxes say.
		if(!chktime(txtmove.getText())){
			return false;
		}
		
		return true;
	}

	
	/**
	 * Writes the screen to the database and mirrors it into CommonArea; it returns true only after
	 * a commit, and false after any rollback.
	 */
	private boolean updateData() {
	
		boolean rtncode = false;
		
		int wktime = 0;
		
		// CommonArea is cleared before any database work, so after a failed save it is left empty
		// or zeroed, or holds only the slots handled before the failure.
		CommonArea.savname.clear();
		CommonArea.savpickup.clear();
		CommonArea.servkbn = 0;

		CommonArea.movement = 0;
		CommonArea.ftime = 0;
		
		CommonArea.chktime11 = 0;
		CommonArea.time11 = 0;

		CommonArea.chktime12 = 0;
		CommonArea.time12 = 0;
		CommonArea.idle12 = 0;
		
		CommonArea.chktime13 = 0;
		CommonArea.time13 = 0;
		CommonArea.idle13 = 0;

		CommonArea.chktime20 = 0;
		CommonArea.time20 = 0;

		CommonArea.chktime21 = 0;
		CommonArea.time21 = 0;
		CommonArea.idle21 = 0;
		
		CommonArea.chktime22 = 0;
		CommonArea.time22 = 0;
		CommonArea.idle22 = 0;
		
		CommonArea.chktime23 = 0;
		CommonArea.time23 = 0;
		CommonArea.idle23 = 0;
		
        java.util.Date date = new java.util.Date();
        // The same millisecond timestamp string becomes adddate and uptdate of every row written
        // in this call.
        java.text.SimpleDateFormat formt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = formt.format(date);		

		try{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// Turning off auto-commit makes the delete and all eight inserts one transaction, so a
			// failure at any step can roll all of them back.
			cnSQLite.dataAutoCommit(false);


			 sqlQuery = "";
			 sqlQuery = sqlQuery + " DELETE";
			 sqlQuery = sqlQuery + " FROM";
			 sqlQuery = sqlQuery + " cntltbl";
			 sqlQuery = sqlQuery + " WHERE"; 
			 sqlQuery = sqlQuery + " code = 'TIME'";

			// Removes every 'TIME' row, including any with no values other than the ones written
			// below, before the full set is inserted again.
			rtncode = dbCntl.dataDelete(sqlQuery,programname);
			  if (rtncode){
			  }else{
				 cnSQLite.dataRollback();
				 return rtncode;
		      }
			  
			// dbCntl is a reusable record buffer: every field is set before each dataInsert,
			// because values left from an earlier row would otherwise be written again.
			dbCntl.id = 0;
			dbCntl.code = "TIME";
			dbCntl.name = "送迎時間";
			dbCntl.no = 0;
			dbCntl.stritem01 = "共通";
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
			// The header row (no = 0) is always written with flag 1, the travel time in intitem02
			// and the arrival time in intitem03.
			dbCntl.intitem01 = 1;

			wktime = setTime.timetominute(txtmove.getText());
			dbCntl.intitem02 = wktime;
			
			wktime = setTime.timetominute(txtusertime.getText());
			dbCntl.intitem03 = wktime;

			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0.00;
			dbCntl.decitem02 = 0.00;
			dbCntl.decitem03 = 0.00;
			dbCntl.decitem04 = 0.00;
			dbCntl.decitem05 = 0.00;
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
		
		
			// A failed insert rolls back the delete as well and returns false; the finally block
			// still closes the connection.
			rtncode = dbCntl.dataInsert(programname);
			 if (rtncode){
			 }else{
				 cnSQLite.dataRollback();
				 return rtncode;
			 }
			 
		     // These shared values are set only after the header row has been inserted.
		     CommonArea.servkbn = 1;

			 CommonArea.movement = setTime.timetominute(txtmove.getText());
			 CommonArea.ftime = setTime.timetominute(txtusertime.getText());
			 
			// Counts how many pickup slots (11 to 13) are checked; drop-off slots do not increase
			// it.
			int ix = 0;
		    // Seven passes write rows 11, 12, 13, 20, 21, 22 and 23 in that order, one row per
		    // pass.
		    for(int i = 0;i<7;i++){
		          // Each pass resets the buffer to an unused row (flag 0, time 0), so an unchecked
		          // slot is still inserted but marked unused.
		          dbCntl.id = 0;
		  		dbCntl.code = "TIME";
				dbCntl.name = "送迎時間";
				dbCntl.no = 0;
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
				dbCntl.decitem01 = 0.00;
				dbCntl.decitem02 = 0.00;
				dbCntl.decitem03 = 0.00;
				dbCntl.decitem04 = 0.00;
				dbCntl.decitem05 = 0.00;
				
				switch (i){
				case 0:
					// For example, with slot 11 checked at "07:30", row 11 gets the label 迎-１,
					// flag 1 and timetominute("07:30") as intitem02, and CommonArea gets "迎-１" in
					// savname and 11 in savpickup.
					dbCntl.no = 11;
					if (chktime11.isSelected()){
						dbCntl.stritem01 = "迎-１" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart11.getText());
						dbCntl.intitem02 = wktime;

						// savname and savpickup are filled in the same order, so equal indexes
						// describe the same checked slot.
						CommonArea.savname.add("迎-１");
						CommonArea.savpickup.add(11);
						CommonArea.chktime11 = 1;
						CommonArea.time11 = wktime;
						ix = ix +1;
					}
					break;
				case 1:
					dbCntl.no = 12;
					if (chktime12.isSelected()){
						dbCntl.stritem01 = "迎-２" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart12.getText());
						dbCntl.intitem02 = wktime;
						
						CommonArea.savname.add("迎-２");
						CommonArea.savpickup.add(12);
						CommonArea.chktime12 = 1;
						CommonArea.time12 = wktime;
						CommonArea.idle12 = 0;
						ix = ix +1;
					}
					break;
				case 2:
					dbCntl.no = 13;
					if (chktime13.isSelected()){
						dbCntl.stritem01 = "迎-３" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart13.getText());
						dbCntl.intitem02 = wktime;

						CommonArea.savname.add("迎-３");
						CommonArea.savpickup.add(13);
						CommonArea.chktime13 = 1;
						CommonArea.time13 = wktime;
						CommonArea.idle13 = 0;
						ix = ix +1;
					}
					break;
				case 3:
					// Row 20 has no control on this screen; it is always inserted with every value
					// zero, and CommonArea.chktime20 and time20 stay 0.
					dbCntl.no = 20;
					break;
				case 4:
					dbCntl.no = 21;
					if (chktime21.isSelected()){
						dbCntl.stritem01 = "送-１" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart21.getText());
						dbCntl.intitem02 = wktime;

						CommonArea.savname.add("送-１");
						CommonArea.savpickup.add(21);
						CommonArea.chktime21 = 1;
						CommonArea.time21 = wktime;
						CommonArea.idle21 = 0;
					}
					break;
				case 5:
					dbCntl.no = 22;
					if (chktime22.isSelected()){
						dbCntl.stritem01 = "送-２" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart22.getText());
						dbCntl.intitem02 = wktime;
					
						CommonArea.savname.add("送-２");
						CommonArea.savpickup.add(22);
						CommonArea.chktime22 = 1;
						CommonArea.time22 = wktime;
						CommonArea.idle22 = 0;
					}
					break;
				case 6:
					dbCntl.no = 23;
					if (chktime23.isSelected()){
						dbCntl.stritem01 = "送-３" ;
						dbCntl.intitem01 = 1;

						wktime = setTime.timetominute(txtstart23.getText());
						dbCntl.intitem02 = wktime;
					
						CommonArea.savname.add("送-３");
						CommonArea.savpickup.add(23);
						CommonArea.chktime23 = 1;
						CommonArea.time23 = wktime;
						CommonArea.idle23 = 0;
					}
					break;
				}

				// Timestamps are set after the switch so all seven rows share the header row's
				// timestamp.
				dbCntl.adddate = nowDate;
				dbCntl.uptdate = nowDate;
				dbCntl.deldate = "";
			
				// Stops at the first failed insert, rolling back the whole transaction.
				rtncode = dbCntl.dataInsert(programname);
				 if (rtncode){
				 }else{
					 cnSQLite.dataRollback();
					 return rtncode;
				 }
		    } //-- for
		    

			// Commits all eight rows together and then restores auto-commit on this connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}catch(NumberFormatException e){
			// Only NumberFormatException is caught here; it rolls back, logs in the same format as
			// setInitial and returns false.
			cnSQLite.dataRollback();
		    StackTraceElement[] st = e.getStackTrace();			
		    String strLog = programname + "=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);											
		    e.printStackTrace();
		    rtncode = false;
		}finally{
			// Closes the table access and the connection whatever the outcome, including the early
			// returns after a rollback.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}		
		// True only when the commit line was reached; every rollback path ends with false.
		return rtncode;

	}


	
}
