/*
 * Shows a modal dialog for editing transport times stored in cntltbl under code 'TIME'. The dialog
 * holds a shared travel time, a user arrival time, three pickup trips, one support send-off and
 * three send-off trips; each trip has a check box, a start time and, for most, an interval. On
 * opening, setInitial loads the saved rows into the controls, and setGroup switches between an
 * editable mode and the locked mode shown after a save. Times are chosen with TimePicker by
 * clicking a field and are never typed. The update button runs chkItem and then updateData, which
 * replaces every TIME row in one transaction and copies the chosen values into CommonArea's static
 * fields and lists.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * The constructor builds, loads and shows the dialog in one pass. Every control field is created
 * lazily by its getter and added to the panel inside setItem, so the fields are null until setItem
 * has run.
 */
public class Pickup5A42 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * This name is passed to every DbCntl call and starts each log entry, so the database layer
	 * and the log can tell which screen made a request.
	 */
	private final String programname = "Pickup5A42";
	/**
	 * This holds the dialog itself and is passed as the owner of each TimePicker. Inside the
	 * anonymous listeners, this refers to the listener and not the dialog, so the listeners use
	 * this field instead.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * This one query buffer is rebuilt from an empty string before every statement in setInitial
	 * and updateData, so no SQL text carries over from one step to the next.
	 */
	private String sqlQuery;
	private JButton btnend = null;						// 戻る
	private JButton btncan = null;						// 取消
	private JButton btnupt = null;						// 更新
	/**
	 * Each check box is paired with the text fields on its row. Unticking a box blanks those
	 * fields, and the fields' mouse handlers open a picker only while the box is ticked.
	 */
	private JCheckBox chktime11 = null;					// 運行時間１
	private JTextField txtstart11 = null;				// 出発時間
	private JCheckBox chktime12 = null;					// 運行時間２
	private JTextField txtstart12 = null;				// 出発時間
	private JTextField txttime12 = null;				// 間隔
	private JCheckBox chktime13 = null;					// 運行時間３
	private JTextField txtstart13 = null;				// 出発時間
	private JTextField txttime13 = null;				// 間隔
	private JCheckBox chktime20 = null;					// 送り
	private JTextField txtstart20 = null;				// 出発時間
	private JCheckBox chktime21 = null;					// １便送り
	private JTextField txtstart21 = null;				// 出発時間
	private JTextField txttime21 = null;				// 間隔
	private JCheckBox chktime22 = null;					// ２便送り
	private JTextField txtstart22 = null;				// 出発時間
	private JTextField txttime22 = null;				// 間隔
	private JCheckBox chktime23 = null;					// ３便送り
	private JTextField txtstart23 = null;				// 出発時間
	private JTextField txttime23 = null;				// 間隔
	/**
	 * This is the user arrival time stored in intitem03 of row no = 0. Although it sits on the
	 * first pickup row, it is edited only while chktime11 is ticked.
	 */
	private JTextField txtusertime = null;				// 利用者　到着時間
	/**
	 * This is the standard travel time stored in intitem02 of row no = 0. It has no check box and
	 * is validated on every save.
	 */
	private JTextField txtmove = null;					// 標準移動時間
	private JLabel lbllit01 = null;						// 出発時間
	private JLabel lbllit02 = null;						// 間隔
	private JLabel lbllit03 = null;						// 迎え時間
	private JLabel lbltime11 = null;					// 運行時間１
	private JLabel lbltime12 = null;					// 運行時間２
	private JLabel lbltime13 = null;					// 運行時間３
	private JLabel lbllit11 = null;						// 出発時間
	private JLabel lbltime20 = null;					// 送り
	private JLabel lbllit21 = null;						// 出発時間
	private JLabel lbllit22 = null;						// 間隔
	private JLabel lbltime21 = null;					// １便送り
	private JLabel lbltime22 = null;					// ２便送り
	private JLabel lbltime23 = null;					// ３便送り
	private JLabel lblmove = null;						// 標準移動時間
	/**
	 * This is the single message line. chktime and chkItem clear it before checking, so it shows
	 * only the latest validation failure or the success notice.
	 */
	private JLabel lblmsg = null;						// メッセージ
	/**
	 * anshh and ansmm hold the hour and minute of the most recent picker result. All fourteen
	 * picker handlers share them, and each handler formats them into its own field straight away.
	 */
	private int anshh = 0;								// 時
	private int ansmm = 0;								// 分

    /**
     * A new connection and a new DbCntl are created at the start of each load or save and closed
     * in that method's finally block, so nothing stays open between user actions.
     */
    private CnSQLite cnSQLite;		// コネクション
	private DbCntl dbCntl;          // 制御マスター
	/**
	 * setInitial reassigns this result set for each of its eight queries, and each one is read
	 * before the next query replaces it.
	 */
	private ResultSet rsCntl;		// 同上

    private LogWrite logWrite = new LogWrite();
    
	/**
	 * The pattern pads to two digits, so a picker result of 9 hours and 5 minutes becomes "09" +
	 * ":" + "05", which gives "09:05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	/**
	 * This helper converts between the hh:mm text in the fields and the integer minute values
	 * stored in the intitem columns.
	 */
	private SetTime setTime = new SetTime();	// 時間関係講釈

	/**
	 * This is the constructor
	 */
	public Pickup5A42(JFrame f, String title, boolean model) {
		// The boolean is passed through as the modality flag. When it is true, the
		// setVisible(true) call at the end of the constructor blocks until the dialog is hidden.
		super(f, title, model);

		// The reference is captured before any listener is created, so the picker handlers built
		// during setItem see a non-null owner.
		jDialog = this;

		// The window size is picked from the first three characters of CommonArea.osName. For any
		// other prefix, no setSize call is made and the dialog keeps its default size.
		if(CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(410, 510);
		} else if(CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(400, 500);
		} else if(CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(400, 510);
		}

		this.setLocationRelativeTo(null);					// フレーム中央表示！！
		this.setTitle("提供時間(Pickup5A42)");
		// The panel has to exist before setItem runs, because setItem adds every label and control
		// to jPanel directly rather than through getJPanel.
		this.add(getJPanel(), null);
		// setItem creates every control and then calls setInitial, so the stored values are
		// already in the fields before setGroup changes which controls are enabled.
		setItem();

		// This starts in "mdy" mode. That mode makes the read-only text fields focusable, and the
		// mouse handlers test focusability, so clicking a field opens its picker from this point
		// on.
		setGroup("mdy");									// グループ内制御

		// For a modal dialog this call returns only after the back button hides the window. The
		// constructor therefore finishes after the user is done with the dialog.
		this.setVisible(true);

	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// The panel is created once and reused on later calls. The null layout means every child
		// is placed by its own setBounds call, and the preferred size is fixed at 400 by 500.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(400, 500));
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
		// The back button only hides the dialog and does not dispose of it. This ends the blocking
		// setVisible call in the constructor.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(300, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// None of the buttons can take focus, so keyboard focus stays with the check boxes and
			// fields whose Enter handlers run validation.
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
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		// The update button writes to the database only after chkItem passes. When updateData
		// returns false, the screen stays in edit mode with the old message cleared.
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 425, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// chkItem stops at the first ticked row with a blank time and leaves its
					// message in lblmsg, so no database work starts for incomplete input.
					if(chkItem()) {
						if(updateData()) {
							// A successful save switches to "rtn" mode, which disables every check
							// box, cancel and update, and makes the fields non-focusable. From
							// there only the back button works.
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}

						// The trip names and their row numbers that updateData just collected in
						// CommonArea are echoed to standard output, one per line, in insertion
						// order.
						for(int i=0; i<CommonArea.savname.size(); i++) {
							System.out.println(CommonArea.savname.get(i));
						}
						for(int i=0; i<CommonArea.savpickup.size(); i++) {
							System.out.println(CommonArea.savpickup.get(i));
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
		// The cancel button discards unsaved edits by reloading every value from the database
		// through setInitial. It then reapplies "mdy" mode so that all editable controls are
		// active again.
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(300, 425, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setInitial();
					setGroup("mdy");
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes chktime11
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime11() {
		// Every row check box shares this pattern. Pressing Enter runs chkItem only to show any
		// message, and unticking clears the row's fields so that a later tick starts from the
		// picker defaults.
		if (chktime11 == null) {
			chktime11 = new JCheckBox();
			// The boxes sit in column x = 100. The pickup rows are at y = 75, 100 and 125, and the
			// send-off rows follow further down the panel.
			chktime11.setBounds(100, 75, 39, 24);
			chktime11.setText("");
			chktime11.setBackground(new Color(255, 255, 255));
			chktime11.setBorderPainted(true);
			chktime11.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime11.setHorizontalAlignment(SwingConstants.CENTER);
			chktime11.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			chktime11.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only the start field is cleared here because the first pickup row has no
					// interval field. The arrival time field on the same row keeps its value.
					if(!chktime11.isSelected()) {
						txtstart11.setText("");
					}
				}
			});
		}
		return chktime11;
	}

	/**
	 * This method initializes txtstart11
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart11() {
		// Each time field starts out non-editable and non-focusable. The user can never type into
		// it, and setGroup makes it focusable only in "mdy" mode, which is the flag the mouse
		// handler checks.
		if (txtstart11 == null) {
			txtstart11 = new JTextField();
			txtstart11.setBounds(140, 75, 79, 24);
			txtstart11.setEditable(false);
			txtstart11.setFocusable(false);
			txtstart11.setBackground(new Color(255, 255, 255));
			txtstart11.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart11.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart11.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			// A press opens the picker only when the row's check box is ticked and the field is
			// focusable. This keeps unticked rows and the locked mode after saving from changing
			// any value.
			txtstart11.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime11.isSelected() && txtstart11.isFocusable()) {
						int wktime = 0;
						// A blank field gives the picker 480 as its starting value, and a filled
						// field is converted back to minutes by timetominute so that the picker
						// opens at the current value.
						if(txtstart11.getText().equals("")) {
							wktime = 480;
						} else {
							wktime = setTime.timetominute(txtstart11.getText());
						}
				        // The picker title "出発" marks a start time. The results are read from
				        // TimePicker's static fields straight after the constructor returns.
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        // The field is overwritten only when swTime reports that a time was
				        // chosen. Otherwise the previous text, including a blank one, is left as
				        // it was.
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	// The chosen hour and minute are padded through fmt. For example, 8
				        	// and 0 give "08:00", which is the same hh:mm form that minutetotime
				        	// produces when the dialog loads.
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart11.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart11;
	}

	/**
	 * This method initializes txtusertime
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtusertime() {
		// This field holds the arrival time. It sits in column x = 300 on the first pickup row and
		// follows the same read-only, picker-only pattern as the start fields.
		if (txtusertime == null) {
			txtusertime = new JTextField();
			txtusertime.setBounds(300, 75, 79, 24);
			txtusertime.setEditable(false);
			txtusertime.setFocusable(false);
			txtusertime.setBackground(new Color(255, 255, 255));
			txtusertime.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtusertime.setHorizontalAlignment(SwingConstants.CENTER);
			txtusertime.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtusertime.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// This field is gated on chktime11 rather than a box of its own, so the
					// arrival time can be edited only while the first pickup row is ticked.
					if(chktime11.isSelected() && txtusertime.isFocusable()) {
						int wktime = 0;
						if(txtusertime.getText().equals("")) {
							// A blank arrival time opens the picker at 505. The title "到着" marks
							// it as an arrival time.
							wktime = 505;
						} else {
							wktime = setTime.timetominute(txtusertime.getText());
						}
				        new TimePicker(jDialog,"到着",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtusertime.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtusertime;
	}

	/**
	 * This method initializes chktime12
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime12() {
		// The second pickup row has both a start time and an interval. Unticking this box
		// therefore blanks both of them.
		if (chktime12 == null) {
			chktime12 = new JCheckBox();
			chktime12.setBounds(100, 100, 39, 24);
			chktime12.setText("");
			chktime12.setBackground(new Color(255, 255, 255));
			chktime12.setBorderPainted(true);
			chktime12.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime12.setHorizontalAlignment(SwingConstants.CENTER);
			chktime12.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			chktime12.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime12.isSelected()) {
						txtstart12.setText("");
						txttime12.setText("");
					}
				}
			});
		}
		return chktime12;
	}

	/**
	 * This method initializes txtstart12
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart12() {
		// The second pickup start field lies in column x = 140 at y = 100 and behaves like the
		// first row's start field.
		if (txtstart12 == null) {
			txtstart12 = new JTextField();
			txtstart12.setBounds(140, 100, 79, 24);
			txtstart12.setEditable(false);
			txtstart12.setFocusable(false);
			txtstart12.setBackground(new Color(255, 255, 255));
			txtstart12.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart12.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart12.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart12.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime12.isSelected() && txtstart12.isFocusable()) {
						int wktime = 0;
						if(txtstart12.getText().equals("")) {
							// A blank start opens the picker at 520. The first pickup row uses 480
							// and the third uses 560, so the defaults rise from trip to trip.
							wktime = 520;
						} else {
							wktime = setTime.timetominute(txtstart12.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart12.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart12;
	}

	/**
	 * This method initializes txttime12
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime12() {
		// The interval field in column x = 220 is labelled "便間隔". Its picker is titled "間隔", and
		// its value is saved to intitem03 of the row.
		if (txttime12 == null) {
			txttime12 = new JTextField();
			txttime12.setBounds(220, 100, 79, 24);
			txttime12.setEditable(false);
			txttime12.setFocusable(false);
			txttime12.setBackground(new Color(255, 255, 255));
			txttime12.setBorder(new LineBorder(new Color(100, 100, 100)));
			txttime12.setHorizontalAlignment(SwingConstants.CENTER);
			txttime12.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txttime12.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime12.isSelected() && txttime12.isFocusable()) {
						int wktime = 0;
						if(txttime12.getText().equals("")) {
							// A blank interval opens the picker at 10. Every interval field here
							// uses the same default.
							wktime = 10;
						} else {
							// A filled interval is converted back through timetominute, so the
							// text is read as hh:mm. For example, "00:10" is the form shown after
							// a value of 10 is loaded and converted.
							wktime = setTime.timetominute(txttime12.getText());
						}
				        new TimePicker(jDialog,"間隔",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txttime12.setText(wrktime);
				        }
					}
				}
			});
		}
		return txttime12;
	}

	/**
	 * This method initializes chktime13
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime13() {
		// The third pickup row follows the same clearing rule as the second, blanking its start
		// and interval fields when the box is unticked.
		if (chktime13 == null) {
			chktime13 = new JCheckBox();
			chktime13.setBounds(100, 125, 39, 24);
			chktime13.setText("");
			chktime13.setBackground(new Color(255, 255, 255));
			chktime13.setBorderPainted(true);
			chktime13.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime13.setHorizontalAlignment(SwingConstants.CENTER);
			chktime13.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			chktime13.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime13.isSelected()) {
						txtstart13.setText("");
						txttime13.setText("");
					}
				}
			});
		}
		return chktime13;
	}

	/**
	 * This method initializes txtstart13
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart13() {
		// The third pickup start field is in column x = 140 at y = 125.
		if (txtstart13 == null) {
			txtstart13 = new JTextField();
			txtstart13.setBounds(140, 125, 79, 24);
			txtstart13.setEditable(false);
			txtstart13.setFocusable(false);
			txtstart13.setBackground(new Color(255, 255, 255));
			txtstart13.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart13.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart13.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart13.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime13.isSelected() && txtstart13.isFocusable()) {
						int wktime = 0;
						if(txtstart13.getText().equals("")) {
							// A blank third pickup start opens the picker at 560.
							wktime = 560;
						} else {
							wktime = setTime.timetominute(txtstart13.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart13.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart13;
	}

	/**
	 * This method initializes txttime13
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime13() {
		// This is the third pickup interval field, in column x = 220 at y = 125.
		if (txttime13 == null) {
			txttime13 = new JTextField();
			txttime13.setBounds(220, 125, 79, 24);
			txttime13.setEditable(false);
			txttime13.setFocusable(false);
			txttime13.setBackground(new Color(255, 255, 255));
			txttime13.setBorder(new LineBorder(new Color(100, 100, 100)));
			txttime13.setHorizontalAlignment(SwingConstants.CENTER);
			txttime13.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txttime13.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime13.isSelected() && txttime13.isFocusable()) {
						int wktime = 0;
						if(txttime13.getText().equals("")) {
							// The third pickup interval also defaults to 10 when blank.
							wktime = 10;
						} else {
							wktime = setTime.timetominute(txttime13.getText());
						}
				        new TimePicker(jDialog,"間隔",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txttime13.setText(wrktime);
				        }
					}
				}
			});
		}
		return txttime13;
	}

	/**
	 * This method initializes chktime20
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime20() {
		// The support send-off row has no interval. Unticking its box clears only the start field.
		if (chktime20 == null) {
			chktime20 = new JCheckBox();
			chktime20.setBounds(100, 200, 39, 24);
			chktime20.setText("");
			chktime20.setBackground(new Color(255, 255, 255));
			chktime20.setBorderPainted(true);
			chktime20.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime20.setHorizontalAlignment(SwingConstants.CENTER);
			chktime20.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			// When this row is unticked, updateData still writes row no = 20 but stores 0 in
			// intitem01 and intitem02.
			chktime20.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime20.isSelected()) {
						txtstart20.setText("");
					}
				}
			});
		}
		return chktime20;
	}

	/**
	 * This method initializes txtstart20
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart20() {
		// The support send-off start field sits at y = 200, between the pickup block and the
		// send-off block.
		if (txtstart20 == null) {
			txtstart20 = new JTextField();
			txtstart20.setBounds(140, 200, 79, 24);
			txtstart20.setEditable(false);
			txtstart20.setFocusable(false);
			txtstart20.setBackground(new Color(255, 255, 255));
			txtstart20.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart20.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart20.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart20.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime20.isSelected() && txtstart20.isFocusable()) {
						int wktime = 0;
						if(txtstart20.getText().equals("")) {
							// A blank support send-off start opens the picker at 900.
							wktime = 900;
						} else {
							wktime = setTime.timetominute(txtstart20.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart20.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart20;
	}

	/**
	 * This method initializes chktime21
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime21() {
		// The first send-off row's box is disabled in both modes of setGroup, and setInitial ticks
		// it on every path. The user therefore cannot untick it, and this listener's clearing
		// branch is never reached through the screen.
		if (chktime21 == null) {
			chktime21 = new JCheckBox();
			chktime21.setBounds(100, 275, 39, 24);
			chktime21.setText("");
			chktime21.setBackground(new Color(255, 255, 255));
			chktime21.setBorderPainted(true);
			chktime21.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime21.setHorizontalAlignment(SwingConstants.CENTER);
			chktime21.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			// This branch clears only the start field, even though the row also has the interval
			// field txttime21.
			chktime21.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime21.isSelected()) {
						txtstart21.setText("");
					}
				}
			});
		}
		return chktime21;
	}

	/**
	 * This method initializes txtstart21
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart21() {
		// The first send-off start field is at y = 275, below the send-off heading labels at y =
		// 250.
		if (txtstart21 == null) {
			txtstart21 = new JTextField();
			txtstart21.setBounds(140, 275, 79, 24);
			txtstart21.setEditable(false);
			txtstart21.setFocusable(false);
			txtstart21.setBackground(new Color(255, 255, 255));
			txtstart21.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart21.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart21.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart21.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime21.isSelected() && txtstart21.isFocusable()) {
						int wktime = 0;
						if(txtstart21.getText().equals("")) {
							// A blank first send-off start opens the picker at 960. The second and
							// third send-off rows default to 1000 and 1040.
							wktime = 960;
						} else {
							wktime = setTime.timetominute(txtstart21.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart21.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart21;
	}

	/**
	 * This method initializes txttime21
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime21() {
		// This is the first send-off interval field, in column x = 220 at y = 275.
		if (txttime21 == null) {
			txttime21 = new JTextField();
			txttime21.setBounds(220, 275, 79, 24);
			txttime21.setEditable(false);
			txttime21.setFocusable(false);
			txttime21.setBackground(new Color(255, 255, 255));
			txttime21.setBorder(new LineBorder(new Color(100, 100, 100)));
			txttime21.setHorizontalAlignment(SwingConstants.CENTER);
			txttime21.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txttime21.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime21.isSelected() && txttime21.isFocusable()) {
						int wktime = 0;
						if(txttime21.getText().equals("")) {
							// A blank first send-off interval opens the picker at 10, like the
							// other interval fields.
							wktime = 10;
						} else {
							wktime = setTime.timetominute(txttime21.getText());
						}
				        new TimePicker(jDialog,"間隔",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txttime21.setText(wrktime);
				        }
					}
				}
			});
		}
		return txttime21;
	}

	/**
	 * This method initializes chktime22
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime22() {
		// The second send-off row clears both its start and interval fields when unticked.
		if (chktime22 == null) {
			chktime22 = new JCheckBox();
			chktime22.setBounds(100, 300, 39, 24);
			chktime22.setText("");
			chktime22.setBackground(new Color(255, 255, 255));
			chktime22.setBorderPainted(true);
			chktime22.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime22.setHorizontalAlignment(SwingConstants.CENTER);
			chktime22.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			chktime22.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime22.isSelected()) {
						txtstart22.setText("");
						txttime22.setText("");
					}
				}
			});
		}
		return chktime22;
	}

	/**
	 * This method initializes txtstart22
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart22() {
		// The second send-off start field is at y = 300.
		if (txtstart22 == null) {
			txtstart22 = new JTextField();
			txtstart22.setBounds(140, 300, 79, 24);
			txtstart22.setEditable(false);
			txtstart22.setFocusable(false);
			txtstart22.setBackground(new Color(255, 255, 255));
			txtstart22.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart22.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart22.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart22.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime22.isSelected() && txtstart22.isFocusable()) {
						int wktime = 0;
						if(txtstart22.getText().equals("")) {
							// A blank second send-off start opens the picker at 1000.
							wktime = 1000;
						} else {
							wktime = setTime.timetominute(txtstart22.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart22.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart22;
	}

	/**
	 * This method initializes txttime22
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime22() {
		// This is the second send-off interval field, in column x = 220 at y = 300.
		if (txttime22 == null) {
			txttime22 = new JTextField();
			txttime22.setBounds(220, 300, 79, 24);
			txttime22.setEditable(false);
			txttime22.setFocusable(false);
			txttime22.setBackground(new Color(255, 255, 255));
			txttime22.setBorder(new LineBorder(new Color(100, 100, 100)));
			txttime22.setHorizontalAlignment(SwingConstants.CENTER);
			txttime22.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txttime22.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime22.isSelected() && txttime22.isFocusable()) {
						int wktime = 0;
						if(txttime22.getText().equals("")) {
							// A blank second send-off interval opens the picker at 10.
							wktime = 10;
						} else {
							wktime = setTime.timetominute(txttime22.getText());
						}
				        new TimePicker(jDialog,"間隔",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txttime22.setText(wrktime);
				        }
					}
				}
			});
		}
		return txttime22;
	}

	/**
	 * This method initializes chktime23
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChktime23() {
		// The third send-off row clears both of its fields when unticked. Its box is one pixel
		// taller than the other row boxes.
		if (chktime23 == null) {
			chktime23 = new JCheckBox();
			chktime23.setBounds(100, 325, 39, 25);
			chktime23.setText("");
			chktime23.setBackground(new Color(255, 255, 255));
			chktime23.setBorderPainted(true);
			chktime23.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime23.setHorizontalAlignment(SwingConstants.CENTER);
			chktime23.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			chktime23.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!chktime23.isSelected()) {
						txtstart23.setText("");
						txttime23.setText("");
					}
				}
			});
		}
		return chktime23;
	}

	/**
	 * This method initializes txtstart23
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstart23() {
		// The third send-off start field is at y = 325, the last trip row.
		if (txtstart23 == null) {
			txtstart23 = new JTextField();
			txtstart23.setBounds(140, 325, 79, 24);
			txtstart23.setEditable(false);
			txtstart23.setFocusable(false);
			txtstart23.setBackground(new Color(255, 255, 255));
			txtstart23.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtstart23.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart23.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtstart23.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime23.isSelected() && txtstart23.isFocusable()) {
						int wktime = 0;
						if(txtstart23.getText().equals("")) {
							// A blank third send-off start opens the picker at 1040.
							wktime = 1040;
						} else {
							wktime = setTime.timetominute(txtstart23.getText());
						}
				        new TimePicker(jDialog,"出発",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtstart23.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtstart23;
	}

	/**
	 * This method initializes txttime23
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime23() {
		// This is the third send-off interval field, in column x = 220 at y = 325.
		if (txttime23 == null) {
			txttime23 = new JTextField();
			txttime23.setBounds(220, 325, 79, 24);
			txttime23.setEditable(false);
			txttime23.setFocusable(false);
			txttime23.setBackground(new Color(255, 255, 255));
			txttime23.setBorder(new LineBorder(new Color(100, 100, 100)));
			txttime23.setHorizontalAlignment(SwingConstants.CENTER);
			txttime23.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txttime23.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if(chktime23.isSelected() && txttime23.isFocusable()) {
						int wktime = 0;
						if(txttime23.getText().equals("")) {
							// A blank third send-off interval opens the picker at 10.
							wktime = 10;
						} else {
							wktime = setTime.timetominute(txttime23.getText());
						}
				        new TimePicker(jDialog,"間隔",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txttime23.setText(wrktime);
				        }
					}
				}
			});
		}
		return txttime23;
	}

	/**
	 * This method initializes txtmove
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmove() {
		// The standard travel time field is at y = 375 beside the wider lblmove label. It belongs
		// to no check box.
		if (txtmove == null) {
			txtmove = new JTextField();
			txtmove.setBounds(140, 375, 79, 24);
			txtmove.setEditable(false);
			txtmove.setFocusable(false);
			txtmove.setBackground(new Color(255, 255, 255));
			txtmove.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtmove.setHorizontalAlignment(SwingConstants.CENTER);
			txtmove.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) chkItem();
				}
			});
			txtmove.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// Only focusability gates this picker. In "mdy" mode it opens whenever the
					// field is clicked.
					if(txtmove.isFocusable()) {
						// Unlike the other fields, this one passes no default for blank text, so
						// the current text always goes straight to timetominute as the picker's
						// starting value.
						int wktime = setTime.timetominute(txtmove.getText());
				        new TimePicker(jDialog,"移動",true,wktime,5);
				        if (TimePicker.swTime) {
				        	anshh = TimePicker.savhh;
				        	ansmm = TimePicker.savmm;
				        	String wrktime = fmt.format(anshh)
				        			+ ":" + fmt.format(ansmm);
				        	txtmove.setText(wrktime);
				        }
					}
				}
			});
		}
		return txtmove;
	}

	/**
	 * 項目設定
	 */
	private void setItem() {

		// The column headings at y = 50 are for start time, trip interval and pickup time. They
		// label columns x = 140, 220 and 300 for the pickup block.
		lbllit01 = new JLabel();
		lbllit01.setBounds(140, 50, 79, 24);
		lbllit01.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit01.setBackground(new Color(240, 240, 240));
		lbllit01.setOpaque(true);
		lbllit01.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit01.setText("出発時間");
		jPanel.add(lbllit01);

		lbllit02 = new JLabel();
		lbllit02.setBounds(220, 50, 79, 24);
		lbllit02.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit02.setBackground(new Color(240, 240, 240));
		lbllit02.setOpaque(true);
		lbllit02.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit02.setText("便間隔");
		jPanel.add(lbllit02);

		lbllit03 = new JLabel();
		lbllit03.setBounds(300, 50, 79, 24);
		lbllit03.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit03.setBackground(new Color(240, 240, 240));
		lbllit03.setOpaque(true);
		lbllit03.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit03.setText("迎え時間");
		jPanel.add(lbllit03);

		// The row labels sit in column x = 20, one per trip, and line up with the y positions of
		// their check boxes.
		lbltime11 = new JLabel();
		lbltime11.setBounds(20, 75, 79, 24);
		lbltime11.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime11.setBackground(new Color(240, 240, 240));
		lbltime11.setOpaque(true);
		lbltime11.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime11.setText("１便迎え");
		jPanel.add(lbltime11);

		lbltime12 = new JLabel();
		lbltime12.setBounds(20, 100, 79, 24);
		lbltime12.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime12.setBackground(new Color(240, 240, 240));
		lbltime12.setOpaque(true);
		lbltime12.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime12.setText("２便迎え");
		jPanel.add(lbltime12);

		lbltime13 = new JLabel();
		lbltime13.setBounds(20, 125, 79, 24);
		lbltime13.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime13.setBackground(new Color(240, 240, 240));
		lbltime13.setOpaque(true);
		lbltime13.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime13.setText("３便迎え");
		jPanel.add(lbltime13);

		// The support send-off block has its own start-time heading at y = 175 and no interval
		// heading.
		lbllit11 = new JLabel();
		lbllit11.setBounds(140, 175, 79, 24);
		lbllit11.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit11.setBackground(new Color(240, 240, 240));
		lbllit11.setOpaque(true);
		lbllit11.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit11.setText("出発時間");
		jPanel.add(lbllit11);

		lbltime20 = new JLabel();
		lbltime20.setBounds(20, 200, 79, 24);
		lbltime20.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime20.setBackground(new Color(240, 240, 240));
		lbltime20.setOpaque(true);
		lbltime20.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime20.setText("支援送り");
		jPanel.add(lbltime20);

		// The send-off trip block at y = 250 has start and interval headings but no third column.
		lbllit21 = new JLabel();
		lbllit21.setBounds(140, 250, 79, 24);
		lbllit21.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit21.setBackground(new Color(240, 240, 240));
		lbllit21.setOpaque(true);
		lbllit21.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit21.setText("出発時間");
		jPanel.add(lbllit21);

		lbllit22 = new JLabel();
		lbllit22.setBounds(220, 250, 79, 24);
		lbllit22.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit22.setBackground(new Color(240, 240, 240));
		lbllit22.setOpaque(true);
		lbllit22.setBorder(new LineBorder(new Color(100, 100,100)));
		lbllit22.setText("便間隔");
		jPanel.add(lbllit22);

		lbltime21 = new JLabel();
		lbltime21.setBounds(20, 275, 79, 24);
		lbltime21.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime21.setBackground(new Color(240, 240, 240));
		lbltime21.setOpaque(true);
		lbltime21.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime21.setText("１便送り");
		jPanel.add(lbltime21);

		lbltime22 = new JLabel();
		lbltime22.setBounds(20, 300, 79, 24);
		lbltime22.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime22.setBackground(new Color(240, 240, 240));
		lbltime22.setOpaque(true);
		lbltime22.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime22.setText("２便送り");
		jPanel.add(lbltime22);

		lbltime23 = new JLabel();
		lbltime23.setBounds(20, 325, 79, 24);
		lbltime23.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime23.setBackground(new Color(240, 240, 240));
		lbltime23.setOpaque(true);
		lbltime23.setBorder(new LineBorder(new Color(100, 100,100)));
		lbltime23.setText("３便送り");
		jPanel.add(lbltime23);

		lblmove = new JLabel();
		lblmove.setBounds(20, 375, 119, 24);
		lblmove.setHorizontalAlignment(SwingConstants.CENTER);
		lblmove.setBackground(new Color(240, 240, 240));
		lblmove.setOpaque(true);
		lblmove.setBorder(new LineBorder(new Color(100, 100,100)));
		lblmove.setText("標準移動時間");
		jPanel.add(lblmove);

		// The message label spans 300 pixels just above the buttons and uses red text for both
		// validation messages and the success notice.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 400, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// Each getter both creates its control and returns it. This block is therefore where every
		// field is first assigned, and it must run before setInitial or setGroup touches those
		// fields.
		jPanel.add(getBtnend(), null);
		jPanel.add(getChktime11(), null);
		jPanel.add(getTxtstart11(), null);
		jPanel.add(getTxtusertime(), null);
		jPanel.add(getChktime12(), null);
		jPanel.add(getTxtstart12(), null);
		jPanel.add(getTxttime12(), null);
		jPanel.add(getChktime13(), null);
		jPanel.add(getTxtstart13(), null);
		jPanel.add(getTxttime13(), null);
		jPanel.add(getChktime20(), null);
		jPanel.add(getTxtstart20(), null);
		jPanel.add(getChktime21(), null);
		jPanel.add(getTxtstart21(), null);
		jPanel.add(getTxttime21(), null);
		jPanel.add(getChktime22(), null);
		jPanel.add(getTxtstart22(), null);
		jPanel.add(getTxttime22(), null);
		jPanel.add(getChktime23(), null);
		jPanel.add(getTxtstart23(), null);
		jPanel.add(getTxttime23(), null);
		jPanel.add(getTxtmove(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// The saved values are loaded only after every control exists, because setInitial writes
		// directly to the fields.
		setInitial();
	}

	/**
	 * 初期設定
	 */
	private void setInitial() {
		// All eight reads share one connection. Any exception stops the remaining reads, is
		// logged, and still reaches the finally block that closes the connection.
		try {
    		// ＤＢ接続
			cnSQLite = new CnSQLite();
	    	dbCntl = new DbCntl();
	    	rsCntl = null;

// 標準移動時間
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			// Row no = 0 holds the values shared by all trips. intitem02 is the travel time and
			// intitem03 is the arrival time; intitem04 and intitem05 are selected but not read
			// here.
			sqlQuery = sqlQuery + " intitem02,intitem03,intitem04,intitem05";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 0";

			// rsCntl is read directly without advancing it, so the code relies on readSequential
			// returning a result set that is already on its row, or null.
			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			// When no result set comes back, both shared fields are blanked. The travel time then
			// fails chkItem until the user picks a value.
			if(rsCntl != null) {
				String wrktime = "";
				// Stored minutes are turned into hh:mm text for display. updateData reverses this
				// with timetominute when saving.
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtmove.setText(wrktime);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
				txtusertime.setText(wrktime);
			} else {
				txtmove.setText("");
				txtusertime.setText("");
			}

// １便迎え
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 11";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			if(rsCntl != null) {
				String wrktime = "";
				// intitem01 is 1 when a trip is saved as in use and 0 when it is not. Both
				// branches tick the first pickup box, but only a non-zero flag brings back its
				// start time.
				if(rsCntl.getInt("intitem01") == 0) {
					chktime11.setSelected(true);								// 判定：運行時間１
					txtstart11.setText("");										// 出発時間
				} else {
					chktime11.setSelected(true);								// 判定：運行時間１
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart11.setText(wrktime);
				}
			} else {
				// With no row, the first pickup box is still ticked and its start is left blank.
				// chkItem will then ask for a time before any save.
				chktime11.setSelected(true);									// 判定：運行時間１
				txtstart11.setText("");											// 出発時間
			}

// ２便迎え
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 12";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			if(rsCntl != null) {
				String wrktime = "";
				// For optional trips, a flag of 0 or a missing row unticks the box and blanks the
				// fields. A non-zero flag ticks it and fills the start from intitem02 and the
				// interval from intitem03.
				if(rsCntl.getInt("intitem01") == 0) {
					chktime12.setSelected(false);								// 判定：運行時間２
					txtstart12.setText("");										// 出発時間
					txttime12.setText("");										// 間隔
				} else {
					chktime12.setSelected(true);								// 判定：運行時間２
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart12.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime12.setText(wrktime);
				}
			} else {
				chktime12.setSelected(false);									// 判定：運行時間２
				txtstart12.setText("");											// 出発時間
				txttime12.setText("");											// 間隔
			}

// ３便迎え
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 13";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			if(rsCntl != null) {
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0) {
					chktime13.setSelected(false);								// 判定：運行時間３
					txtstart13.setText("");										// 出発時間
					txttime13.setText("");										// 間隔
				} else {
					chktime13.setSelected(true);								// 判定：運行時間３
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart13.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime13.setText(wrktime);
				}
			} else {
				chktime13.setSelected(false);									// 判定：運行時間３
				txtstart13.setText("");											// 出発時間
				txttime13.setText("");											// 間隔
			}

// 支援送り
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 20";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			// The support send-off row reads only the flag and the start time, matching the two
			// columns that updateData writes for row no = 20.
			if(rsCntl != null) {
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0) {
					chktime20.setSelected(false);								// 判定：支援送り
					txtstart20.setText("");										// 出発時間
				} else {
					chktime20.setSelected(true);								// 判定：支援送り
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart20.setText(wrktime);
				}
			} else {
				chktime20.setSelected(false);									// 判定：支援送り
				txtstart20.setText("");											// 出発時間
			}

// １便送り
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 21";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			// Row no = 21 does not test intitem01. A stored row always ticks the box and loads its
			// times, even when the flag in that row is 0.
			if(rsCntl != null) {
				String wrktime = "";
				chktime21.setSelected(true);									// 判定：運行時間４
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart21.setText(wrktime);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
				txttime21.setText(wrktime);
			} else {
				// With no row, the first send-off box stays ticked with blank times, so chkItem
				// will require both before saving.
				chktime21.setSelected(true);									// 判定：運行時間４
				txtstart21.setText("");											// 出発時間
				txttime21.setText("");											// 間隔
			}

// ２便送り
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 22";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			// Rows no = 22 and 23 follow the same flag rule as the optional pickup trips.
			if(rsCntl != null) {
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0) {
					chktime22.setSelected(false);								// 判定：運行時間５
					txtstart22.setText("");										// 出発時間
					txttime22.setText("");										// 間隔
				} else {
					chktime22.setSelected(true);								// 判定：運行時間５
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart22.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime22.setText(wrktime);
				}
			} else {
				chktime22.setSelected(false);									// 判定：運行時間５
				txtstart22.setText("");											// 出発時間
				txttime22.setText("");											// 間隔
			}

// ３便送り
    		sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
    		sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";											// 条件式
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 23";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);		// ＳＱＬ実行

			if(rsCntl != null) {
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0) {
					chktime23.setSelected(false);								// 判定：運行時間６
					txtstart23.setText("");										// 出発時間
					txttime23.setText("");										// 間隔
				} else {
					chktime23.setSelected(true);								// 判定：運行時間６
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart23.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime23.setText(wrktime);
				}
			} else {
				chktime23.setSelected(false);									// 判定：運行時間６
				txtstart23.setText("");											// 出発時間
				txttime23.setText("");											// 間隔
			}

		} catch(Exception e) {
			// The log entry is built from the program name, the top stack frame, the exception
			// class and its message. The stack trace is also printed to standard error.
			StackTraceElement[] st = e.getStackTrace();
			String strLog;
			strLog = programname + "="+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
		} finally {
	    	// Both closes run whether or not a read failed, so the next load or save opens a fresh
	    	// connection.
	    	dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}	// try
	}

    /**
     * @param lnkmode 状態
     */
	private void setGroup(String lnkmode) {
		// 変更と初期表示
		if(lnkmode.equals("mdy")) {
			// "mdy" enables all three buttons and every optional trip box, and makes every time
			// field focusable so that its picker responds to clicks.
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// The first pickup and first send-off boxes stay disabled even in this mode, so those
			// two trips cannot be switched off from the screen.
			chktime11.setEnabled(false);
			chktime12.setEnabled(true);
			chktime13.setEnabled(true);
			chktime20.setEnabled(true);
			chktime21.setEnabled(false);
			chktime22.setEnabled(true);
			chktime23.setEnabled(true);
			// Setting a field focusable is what turns its picker on. The fields remain
			// non-editable, so the pickers are the only way to enter a time.
			txtstart11.setFocusable(true);
			txtusertime.setFocusable(true);
			txtstart12.setFocusable(true);
			txttime12.setFocusable(true);
			txtstart13.setFocusable(true);
			txttime13.setFocusable(true);
			txtstart20.setFocusable(true);
			txtstart21.setFocusable(true);
			txttime21.setFocusable(true);
			txtstart22.setFocusable(true);
			txttime22.setFocusable(true);
			txtstart23.setFocusable(true);
			txttime23.setFocusable(true);
			txtmove.setFocusable(true);
			// Focus goes to the first pickup box, where pressing Enter runs validation.
			chktime11.requestFocus();
		}
		// 選択
		if(lnkmode.equals("rtn")) {
			// "rtn" locks the screen after a successful save and leaves only the back button
			// active. The cancel button is disabled too, so the saved values cannot be reloaded
			// for editing in this dialog.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			chktime11.setEnabled(false);
			chktime12.setEnabled(false);
			chktime13.setEnabled(false);
			chktime20.setEnabled(false);
			chktime21.setEnabled(false);
			chktime22.setEnabled(false);
			chktime23.setEnabled(false);
			// Making the fields non-focusable makes every mouse handler return without opening a
			// picker.
			txtstart11.setFocusable(false);
			txtusertime.setFocusable(false);
			txtstart12.setFocusable(false);
			txttime12.setFocusable(false);
			txtstart13.setFocusable(false);
			txttime13.setFocusable(false);
			txtstart20.setFocusable(false);
			txtstart21.setFocusable(false);
			txttime21.setFocusable(false);
			txtstart22.setFocusable(false);
			txttime22.setFocusable(false);
			txtstart23.setFocusable(false);
			txttime23.setFocusable(false);
			txtmove.setFocusable(false);
		}
	}

    /**
     * @param inptime 設定時間
     */
    private boolean chktime(String inptime) {
    	// The message is cleared first, so a passing check leaves lblmsg blank.
    	lblmsg.setText("");
// 時間チェック
    	if(inptime.length() == 0) {
    		lblmsg.setText("時間を設定してください。");
    		return false;
    	}

		return true;
    }


	/**
	 * check item
	 *
	 * @return Boolean
	 */
	private boolean chkItem() {
		// The ticked trips are checked in screen order: pickups 1 to 3, support send-off, then
		// send-offs 1 to 3. For each trip the start time comes before the interval, and the first
		// blank value returns false with its message left in lblmsg.
		lblmsg.setText("");

//  運行時間１
		if(chktime11.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart11.getText())) return false;
// 時間チェック（到着時間）
	    	if(!chktime(txtusertime.getText())) return false;
		}
//  運行時間２
		if(chktime12.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart12.getText())) return false;
// 時間チェック（間隔）
	    	if(!chktime(txttime12.getText())) return false;
		}
//  運行時間３
		if(chktime13.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart13.getText())) return false;
// 時間チェック（間隔）
	    	if(!chktime(txttime13.getText())) return false;
		}
//  支援送り
		if(chktime20.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart20.getText())) return false;
		}
//  運行時間４
		if(chktime21.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart21.getText())) return false;
// 時間チェック（間隔）
	    	if(!chktime(txttime21.getText())) return false;
		}
//  運行時間５
		if(chktime22.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart22.getText())) return false;
// 時間チェック（間隔）
	    	if(!chktime(txttime22.getText())) return false;
		}
//  運行時間６
		if(chktime23.isSelected()) {
// 時間チェック（出発時間）
	    	if(!chktime(txtstart23.getText())) return false;
// 時間チェック（間隔）
	    	if(!chktime(txttime23.getText())) return false;
		}
//  標準移動時間
    	if(!chktime(txtmove.getText())) return false;

		// The travel time is checked last and regardless of any box, so a blank travel time blocks
		// every save even when all trip times are filled.
		return true;
	}

	/**
	 * 更新
	 */
	private boolean updateData() {
		// rtncode holds the result of each delete and insert. It stays false on every early return
		// and becomes true only after the commit.
		boolean rtncode = false;
		int wktime = 0;
		int wkidle = 0;

		// All CommonArea trip values are reset before the database work. After a failed save, the
		// lists stay empty and every flag, time and interval stays 0, or holds only what was set
		// before the failure.
		CommonArea.savname.clear();
		CommonArea.savpickup.clear();
		// Each trip uses a chktime flag, a time and, for trips with an interval, an idle value.
		// The loop below sets them only for ticked trips, so unticked ones keep these zeros.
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

    	Date date = new Date();

    	// The timestamp is a 17-character string with milliseconds. It is built once, so every row
    	// written in this save shares the same adddate and uptdate.
    	SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String nowDate = formt.format(date);

    	try {
    		// ＤＢ接続
			cnSQLite = new CnSQLite();
	    	// A fresh DbCntl is used, and its public fields serve as the record buffer for each
	    	// insert. Every column is assigned before each dataInsert so that no value leaks from
	    	// the previous row.
	    	dbCntl = new DbCntl();

			// The delete of every TIME row and the inserts are committed together, so a failed
			// insert rolls back to the stored rows.
			cnSQLite.dataAutoCommit(false);
// 制御マスターデータクリア
            sqlQuery = "";
            // Every TIME row is removed, whatever its no, and the save then writes the full set
            // again. Rows are replaced, not updated.
            sqlQuery = sqlQuery + " DELETE";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " cntltbl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     code = 'TIME'";

            rtncode = dbCntl.dataDelete(sqlQuery, programname);

            // If the delete fails, the transaction is rolled back and the method returns false.
            // The finally block still closes the connection.
            if(!rtncode) {
            	cnSQLite.dataRollback();
            	return rtncode;
            }

            // Row no = 0 is the shared row. stritem01 holds "共通" and intitem01 is set to 2, which
            // differs from the 0 or 1 used for trip rows.
            dbCntl.id				= 0;							// ＩＤ
            dbCntl.code				= "TIME";						// ＣＯＤＥ
            dbCntl.name				= "送迎時間";					// 名称
            dbCntl.no				= 0;							// 追番
            dbCntl.stritem01		= "共通";						// 項目（全角）０１
            dbCntl.stritem02		= "";							// 項目（全角）０２
            dbCntl.stritem03		= "";							// 項目（全角）０３
            dbCntl.stritem04		= "";							// 項目（全角）０４
            dbCntl.stritem05		= "";							// 項目（全角）０５
            dbCntl.stritem06		= "";							// 項目（全角）０６
            dbCntl.stritem07		= "";							// 項目（全角）０７
            dbCntl.stritem08		= "";							// 項目（全角）０８
            dbCntl.stritem09		= "";							// 項目（全角）０９
            dbCntl.stritem10		= "";							// 項目（全角）１０
            dbCntl.stritem11		= "";							// 項目（全角）１１
            dbCntl.stritem12		= "";							// 項目（全角）１２
            dbCntl.stritem13		= "";							// 項目（全角）１３
            dbCntl.stritem14		= "";							// 項目（全角）１４
            dbCntl.stritem15		= "";							// 項目（全角）１５
            dbCntl.intitem01		= 2;							// 項目（半角）０１	未定義
            // The travel time is stored as minutes in intitem02 and the arrival time in intitem03.
            // setInitial reads these same two columns from row no = 0.
            wktime = setTime.timetominute(txtmove.getText());		// 時間→分
            dbCntl.intitem02		= wktime;						// 項目（半角）０２
            wktime = setTime.timetominute(txtusertime.getText());	// 時間→分
            dbCntl.intitem03		= wktime;						// 項目（半角）０３
            dbCntl.intitem04		= 0;							// 項目（半角）０４
            dbCntl.intitem05		= 0;							// 項目（半角）０５
            dbCntl.intitem06		= 0;							// 項目（半角）０６
            dbCntl.intitem07		= 0;							// 項目（半角）０７
            dbCntl.intitem08		= 0;							// 項目（半角）０８
            dbCntl.intitem09		= 0;							// 項目（半角）０９
            dbCntl.intitem10		= 0;							// 項目（半角）１０
            dbCntl.decitem01		= 0;							// 項目（小数）０１
            dbCntl.decitem02		= 0;							// 項目（小数）０２
            dbCntl.decitem03		= 0;							// 項目（小数）０３
            dbCntl.decitem04		= 0;							// 項目（小数）０４
            dbCntl.decitem05		= 0;							// 項目（小数）０５

            dbCntl.adddate			= nowDate;
            dbCntl.uptdate			= nowDate;
            dbCntl.deldate			= "";

            // The shared row is inserted first. If that insert fails, the delete is undone as
            // well.
            rtncode=dbCntl.dataInsert(programname);

            if(!rtncode) {
            	cnSQLite.dataRollback();
            	return rtncode;
            }

            // servkbn is set to 2, and the travel and arrival minutes are copied into CommonArea
            // only after the shared row is written.
            CommonArea.servkbn = 2;
            CommonArea.movement = setTime.timetominute(txtmove.getText());
            CommonArea.ftime = setTime.timetominute(txtusertime.getText());

            // ix goes up by one for each ticked trip. It is 0 when no trip is ticked and at most
            // 7.
            int ix = 0;

            // The loop runs exactly seven times, once for each row number 11, 12, 13, 20, 21, 22
            // and 23. It inserts a row on every pass, so a full save writes eight rows.
            for(int i=0; i<7; i++) {
	            // The buffer is reset to zeros and blanks on every pass. An unticked trip is
	            // therefore still stored, with intitem01 = 0 and no times.
	            dbCntl.id				= 0;										// ＩＤ
	            dbCntl.code				= "TIME";									// ＣＯＤＥ
	            dbCntl.name				= "送迎時間";								// 名称
	            dbCntl.no				= 0;										// 追番
	            dbCntl.stritem01		= "";										// 項目（全角）０１
	            dbCntl.stritem02		= "";										// 項目（全角）０２
	            dbCntl.stritem03		= "";										// 項目（全角）０３
	            dbCntl.stritem04		= "";										// 項目（全角）０４
	            dbCntl.stritem05		= "";										// 項目（全角）０５
	            dbCntl.stritem06		= "";										// 項目（全角）０６
	            dbCntl.stritem07		= "";										// 項目（全角）０７
	            dbCntl.stritem08		= "";										// 項目（全角）０８
	            dbCntl.stritem09		= "";										// 項目（全角）０９
	            dbCntl.stritem10		= "";										// 項目（全角）１０
	            dbCntl.stritem11		= "";										// 項目（全角）１１
	            dbCntl.stritem12		= "";										// 項目（全角）１２
	            dbCntl.stritem13		= "";										// 項目（全角）１３
	            dbCntl.stritem14		= "";										// 項目（全角）１４
	            dbCntl.stritem15		= "";										// 項目（全角）１５
	            dbCntl.intitem01		= 0;										// 項目（半角）０１	未定義
	            dbCntl.intitem02		= 0;										// 項目（半角）０２
	            dbCntl.intitem03		= 0;										// 項目（半角）０３
	            dbCntl.intitem04		= 0;										// 項目（半角）０４
	            dbCntl.intitem05		= 0;										// 項目（半角）０５
	            dbCntl.intitem06		= 0;										// 項目（半角）０６
	            dbCntl.intitem07		= 0;										// 項目（半角）０７
	            dbCntl.intitem08		= 0;										// 項目（半角）０８
	            dbCntl.intitem09		= 0;										// 項目（半角）０９
	            dbCntl.intitem10		= 0;										// 項目（半角）１０
	            dbCntl.decitem01		= 0;										// 項目（小数）０１
	            dbCntl.decitem02		= 0;										// 項目（小数）０２
	            dbCntl.decitem03		= 0;										// 項目（小数）０３
	            dbCntl.decitem04		= 0;										// 項目（小数）０４
	            dbCntl.decitem05		= 0;										// 項目（小数）０５

				// The loop index picks the trip: 0 to 2 are pickups 11 to 13, 3 is support
				// send-off 20, and 4 to 6 are send-offs 21 to 23.
				switch(i) {
				case 0:
		            // no is set before the tick test, so an unticked trip still gets its own row
		            // number. setInitial relies on that number to find the row.
		            dbCntl.no = 11;													// 追番
					// A ticked trip sets intitem01 to 1 and stores its short name in stritem01. It
					// also adds the name and row number to the CommonArea lists, so the lists keep
					// the loop order.
					if(chktime11.isSelected()) {									// 判定：運行時間１
			            dbCntl.stritem01	= "迎-１";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            // The start time text is converted back to minutes. For example, a field
			            // that setInitial loaded from a stored value shows that value as hh:mm,
			            // and it returns as the same number of minutes here.
			            wktime = setTime.timetominute(txtstart11.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            CommonArea.savname.add("迎-１");
			            CommonArea.savpickup.add(11);
			            CommonArea.chktime11 = 1;
			            CommonArea.time11 = wktime;
			            ix+=1;
					}
					break;
				case 1:
		            dbCntl.no = 12;													// 追番
					if(chktime12.isSelected()) {									// 判定：運行時間２
			            dbCntl.stritem01	= "迎-２";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart12.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            // The interval is stored in intitem03 as minutes and copied to
			            // CommonArea's idle value for the trip.
			            wkidle = setTime.timetominute(txttime12.getText());			// 時間→分
			            dbCntl.intitem03	= wkidle;									// 項目（半角）０３
			            CommonArea.savname.add("迎-２");
			            CommonArea.savpickup.add(12);
			            CommonArea.chktime12 = 1;
			            CommonArea.time12 = wktime;
			            CommonArea.idle12 = wkidle;
			            ix+=1;
					}
					break;
				case 2:
		            dbCntl.no = 13;													// 追番
					if(chktime13.isSelected()) {									// 判定：運行時間３
			            dbCntl.stritem01	= "迎-３";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart13.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            wkidle = setTime.timetominute(txttime13.getText());			// 時間→分
			            dbCntl.intitem03	= wkidle;									// 項目（半角）０３
			            CommonArea.savname.add("迎-３");
			            CommonArea.savpickup.add(13);
			            CommonArea.chktime13 = 1;
			            CommonArea.time13 = wktime;
			            CommonArea.idle13 = wkidle;
			            ix+=1;
					}
					break;
				case 3:
		            // The support send-off stores only a start time, so its intitem03 stays 0 from
		            // the reset above.
		            dbCntl.no = 20;													// 追番
					if(chktime20.isSelected()) {									// 判定：支援送り
			            dbCntl.stritem01	= "送-支";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart20.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            CommonArea.savname.add("送-支");
			            CommonArea.savpickup.add(20);
			            CommonArea.chktime20 = 1;
			            CommonArea.time20 = wktime;
			            ix+=1;
					}
					break;
				case 4:
		            dbCntl.no = 21;													// 追番
					// The first send-off box is always ticked on this screen, so row no = 21 is
					// always saved as in use, with its start and interval.
					if(chktime21.isSelected()) {									// 判定：運行時間４
			            dbCntl.stritem01	= "送-１";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart21.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            wkidle = setTime.timetominute(txttime21.getText());			// 時間→分
			            dbCntl.intitem03	= wkidle;									// 項目（半角）０３
			            CommonArea.savname.add("送-１");
			            CommonArea.savpickup.add(21);
			            CommonArea.chktime21 = 1;
			            CommonArea.time21 = wktime;
			            CommonArea.idle21 = wkidle;
			            ix+=1;
					}
					break;
				case 5:
		            dbCntl.no = 22;													// 追番
					if(chktime22.isSelected()) {									// 判定：運行時間５
			            dbCntl.stritem01	= "送-２";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart22.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            wkidle = setTime.timetominute(txttime22.getText());			// 時間→分
			            dbCntl.intitem03	= wkidle;									// 項目（半角）０３
			            CommonArea.savname.add("送-２");
			            CommonArea.savpickup.add(22);
			            CommonArea.chktime22 = 1;
			            CommonArea.time22 = wktime;
			            CommonArea.idle22 = wkidle;
			            ix+=1;
					}
					break;
				case 6:
		            dbCntl.no = 23;													// 追番
					if(chktime23.isSelected()) {									// 判定：運行時間６
			            dbCntl.stritem01	= "送-３";									// 項目（全角）０１
			            dbCntl.intitem01	= 1;										// 項目（半角）０１	利用
			            wktime = setTime.timetominute(txtstart23.getText());		// 時間→分
			            dbCntl.intitem02	= wktime;									// 項目（半角）０２
			            wkidle = setTime.timetominute(txttime23.getText());			// 時間→分
			            dbCntl.intitem03	= wkidle;									// 項目（半角）０３
			            CommonArea.savname.add("送-３");
			            CommonArea.savpickup.add(23);
			            CommonArea.chktime23 = 1;
			            CommonArea.time23 = wktime;
			            CommonArea.idle23 = wkidle;
			            ix+=1;
					}
					break;
				}

	            // Each row's timestamps are set after the switch, because the reset at the top of
	            // the pass does not touch them.
	            dbCntl.adddate = nowDate;
	            dbCntl.uptdate = nowDate;
	            dbCntl.deldate = "";

				// Each row is inserted separately, and the first failure rolls back the delete and
				// every insert made since.
				rtncode = dbCntl.dataInsert(programname);

	            // A failed insert ends the loop. Rows not yet reached are never written, and the
	            // rollback also undoes the earlier rows and the delete.
	            if(!rtncode) {
	            	cnSQLite.dataRollback();
	            	return rtncode;
	            }
            }

            // The delete and the inserts become visible only at this commit; auto-commit is switched back on
            // afterwards for later users of the connection.
            cnSQLite.dataCommit();

            // Auto-commit is turned back on only on this success path, after the commit has made
            // the new rows visible.
            cnSQLite.dataAutoCommit(true);

            rtncode = true;
	    } catch(NumberFormatException e) {
	    	// Conversion errors from timetominute are the only exceptions caught here. They roll
	    	// back the delete and any rows already inserted, then are logged like the load errors.
	    	cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();

			String strLog;
			strLog = programname + "="+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
	    	// A failed save returns false. The caller then keeps the screen in edit mode with no
	    	// success message.
	    	rtncode = false;
	    } finally {
	    	// The connection is closed on every path, including the early returns inside the try
	    	// block after a rollback.
	    	dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

}
