/*
 * Swing dialog that adds, edits or marks as deleted one row of usertbl, chosen by the mode string
 * and id passed to the constructor. The constructor loads lookup arrays for the era, care-level
 * and car combos, places every control on an absolute-position panel, fills the controls with
 * blanks or with the stored row, then enables or locks them for the mode. Focus handlers check
 * single fields as the user leaves them, Enter runs the full check chain, and the update button
 * runs that chain before writing through DbUser inside a transaction. Dates appear as era year,
 * month and day but are stored as yyyymmdd integers, and times are stored as minutes. Each weekday
 * has its own time, two route status fields and a car choice, indexed 0 for Sunday through 6 for
 * Saturday.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbRoute;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

public class Pickup5111 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup5111";
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Query text shared by every database method. Each method rebuilds it from an empty string
	 * before use, so it holds only the query of the latest call.
	 */
	private String sqlQuery;
	/**
	 * Marker for the field that last gained focus. Focus handlers compare it with their own marker
	 * before running their single-field check, and the update button overwrites it with btnupt.
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	private JComboBox<String> cmbsgen = null;
	private JTextField txtsyy = null;
	private JTextField txtsmm = null;
	private JTextField txtsdd = null;
	private JComboBox<String> cmbegen = null;
	private JTextField txteyy = null;
	private JTextField txtemm = null;
	private JTextField txtedd = null;
	private JComboBox<String> cmbbgen = null;
	private JTextField txtbyy = null;
	private JTextField txtbmm = null;
	private JTextField txtbdd = null;
	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtcity = null;
	private JTextField txtaddress = null;
	private JTextField txtbuilding = null;
	private JTextField txttel = null;
	private JTextField txttelpartner = null;
	private JRadioButton rdotelneed1 = null;
	private JRadioButton rdotelneed4 = null;
	private JRadioButton rdotelneed2 = null;
	private JRadioButton rdotelneed3 = null;
	private JTextField txtfax = null;
	private JTextField txtremark = null;
	private JTextField txtmemo = null;
	private JComboBox<String> cmblevel = null;
	private JTextField txtservtime = null;
	/**
	 * Per-weekday controls, indexed 0 for Sunday to 6 for Saturday in the order of aryweekname.
	 * Each array is filled by its getter in setItem's loop.
	 */
	private JCheckBox[] chkweek = new JCheckBox[7];
	private JTextField[] txttime = new JTextField[7];
	private JTextField[] txtroute1 = new JTextField[7];
	private JTextField[] txtroute2 = new JTextField[7];
	/**
	 * One car combo per weekday, in the same Sunday-to-Saturday order. Because they are separate
	 * fields, every per-day switch statement maps the array index to the matching combo.
	 */
	private JComboBox<String> cmbsuncarmark = null;
	private JComboBox<String> cmbmoncarmark = null;
	private JComboBox<String> cmbtuecarmark = null;
	private JComboBox<String> cmbwedcarmark = null;
	private JComboBox<String> cmbthucarmark = null;
	private JComboBox<String> cmbfricarmark = null;
	private JComboBox<String> cmbsatcarmark = null;
	private JRadioButton rdopickupcnt1 = null;
	private JRadioButton rdopickupcnt2 = null;
	private JRadioButton rdopickupcnt3 = null;
	private JRadioButton rdopickupcnt4 = null;
	private JRadioButton rdopickupcnt5 = null;
	private JTextField txtloadtime = null;
	private JTextField txtmeetgetting = null;
	private JTextField txtsendgetting = null;
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;
	private JLabel lblsmm = null;
	private JLabel lblsdd = null;
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;
	private JLabel lblemm = null;
	private JLabel lbledd = null;
	private JLabel lblsex = null;
	private JLabel lblbymd = null;
	private JLabel lblbyy = null;
	private JLabel lblbmm = null;
	private JLabel lblbdd = null;
	private JLabel lblzip = null;
	private JLabel lblcity = null;
	private JLabel lbladdress = null;
	private JLabel lblbuilding = null;
	private JLabel lbltel = null;
	private JLabel lbltelpartner = null;
	private JLabel lbltelneed = null;
	private JLabel lblfax = null;
	private JLabel lblremark = null;
	private JLabel lblmemo = null;
	private JLabel lbllevel = null;
	private JLabel lblservtime = null;
	private JLabel[] lblweek = new JLabel[7];
	private JLabel lbluse = null;
	private JLabel lbltime = null;
	private JLabel lblroute1 = null;
	private JLabel lblroute2 = null;
	private JLabel lblcarmark = null;
	private JLabel lblpickupcnt = null;
	private JLabel lblloadtime = null;
	private JLabel lbllit2 = null;
	private JLabel lbllit3 = null;
	private JLabel lblmeetgetting = null;
	private JLabel lbllit4 = null;
	private JLabel lblsendgetting = null;
	private JLabel lbllit5 = null;
	/**
	 * Static, so every open instance shares one message label: the one created by the newest
	 * setItem.
	 */
	private static JLabel lblmsg = null;
	private ButtonGroup grptelneed = null;
	/**
	 * Era lookup arrays from ComboData, all indexed like the era combos. arygenno is used only for
	 * its length when a stored date is decoded.
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	/**
	 * Level values and their display names, both in combo order.
	 */
	private int[] arylevel = null;
	private String[] arylevelname = null;
	/**
	 * Car ids and car marks in combo order, so a combo index selects the id at the same position.
	 */
	private int[] arycar = null;
	private String[] arycarmark = null;
	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };
	/**
	 * Mode (add, mdy or del) and user id from the constructor. Because they are static, all
	 * instances share them and each new dialog replaces them.
	 */
	private static String savmode = null;
	private static int savid = 0;
	/**
	 * Timestamps read with the row in setInitial and written back by userUpdate and userDelete.
	 */
	private String tbladddate;
	private String tbluptdate;
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbRoute dbRoute;
	private ResultSet rsUser;
	private ResultSet rsRoute;
	private LogWrite logWrite = new LogWrite();
	/**
	 * The hour has no padding and the minute is padded to two digits, for the time picker result.
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private ComboData comboData = new ComboData();
	/**
	 * Replaced by the object each ItemCheck method returns, so it carries the most recent check's
	 * result and message into setRtnCode.
	 */
	private ItemCheck itemCheck = new ItemCheck();
	private SetTime setTime = new SetTime();

	/**
	 * Stores the mode and id in the static fields before anything else, because setInitial,
	 * setGroup, getRouteState and the save methods read those fields rather than parameters. The
	 * owner, title and modality go to JDialog, and setTitle then replaces the title.
	 */
	public Pickup5111(JDialog d, String title, boolean model, String lnkmode, int lnkid) {
		super(d, title, model);
		savmode = lnkmode;
		savid = lnkid;
		// The window size depends on the first three characters of CommonArea.osName. A name that
		// starts with anything other than Win, Mac or Lin skips all three branches and leaves the
		// dialog at its default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(640, 665);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(630, 655);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(630, 665);
		}
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle("利用者入力(Pickup5111)");
		// The panel must exist and be added before setItem, because setItem adds labels straight
		// to the jPanel field.
		add(getJPanel(), null);
		// setItem builds and fills every control. setGroup must follow it, because setGroup
		// dereferences every control field and uses the loaded check boxes to decide which weekday
		// fields to enable.
		setItem();
		setGroup(savmode);
		// When the modal flag is true, Swing blocks here until the dialog is hidden, for example
		// by the back button's setVisible(false).
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(530, 860));
			// With a null layout, each child is placed by its own setBounds call. Moving or
			// resizing a control means editing its coordinates; the preferred size above does not
			// position children.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(530, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// The buttons are not focusable, so clicking one leaves keyboard focus in the current
			// text field. That field's focusLost check therefore does not fire on the click, and
			// the update button runs the whole chain through chkItem instead.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog. For a modal dialog, this lets the constructor's
					// setVisible(true) return to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(450, 575, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Replaces the focus marker. When chkItem later moves focus to a failing
					// field, the field that loses focus no longer matches itemName and skips its
					// own check, which would otherwise clear the message chkItem has just shown.
					itemName = "btnupt";
					// Nothing is written unless the whole chain passes. In del mode the chain
					// returns true at once.
					if (chkItem()) {
						if (savmode.equals("add")) {
							if (userInsert()) {
								// On success the form is locked with the rtn group, leaving only
								// the back button. On failure nothing changes and the form stays
								// editable.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (userUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (userDelete()) {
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

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(530, 575, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Restores the starting state: blanks in add mode, the stored row otherwise.
					// setGroup must then reapply the mode's enable rules, because setInitial only
					// sets values.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtname1() {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100, 50, 69, 24);
			txtname1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter runs the full check chain, not just this field's check. chkItem moves
					// focus to the first failing field; its boolean result is ignored here, so
					// nothing is saved.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input context to restrict input to the kanji subset while this
					// field has focus. Digit fields pass null instead, which lifts the
					// restriction.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname1.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the focused field; focusLost resets it to white.
					txtname1.setBackground(new Color(255, 255, 0));
					itemName = "txtname1";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtname1.setBackground(new Color(255, 255, 255));
					// Runs chkName1 only while itemName still holds this field's marker. The
					// update button replaces the marker with btnupt, which stops this handler from
					// clearing chkItem's message.
					if (itemName.equals("txtname1")) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}

	private JTextField getTxtname2() {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170, 50, 69, 24);
			txtname2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255, 255, 0));
					itemName = "txtname2";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtname2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtname2")) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}

	private JTextField getTxtkana1() {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100, 75, 69, 24);
			txtkana1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// The reading fields use the katakana Unicode block instead of the kanji
					// subset used by the name fields.
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA };
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255, 255, 0));
					itemName = "txtkana1";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana1.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana1")) {
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}

	private JTextField getTxtkana2() {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170, 75, 69, 24);
			txtkana2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA };
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255, 255, 0));
					itemName = "txtkana2";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana2")) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}

	private JComboBox<String> getCmbsgen() {
		if (cmbsgen == null) {
			// The era combos take their items from arygengo, so getCntl must have filled it first.
			// The selected index is the position used in arycalc when a date is saved.
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100, 100, 59, 24);
			cmbsgen.setBackground(Color.white);
			cmbsgen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}

	private JTextField getTxtsyy() {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(160, 100, 29, 24);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);
			txtsyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Null subsets lift any restriction left by a kanji or katakana field.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtsyy.setBackground(new Color(255, 255, 255));
					// Unlike the name and address fields, the date part fields check on every
					// focus loss without consulting itemName, and they never set it.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}

	private JTextField getTxtsmm() {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(210, 100, 29, 24);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);
			txtsmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtsmm.setBackground(new Color(255, 255, 255));
					chkSmm();
				}
			});
		}
		return txtsmm;
	}

	private JTextField getTxtsdd() {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(260, 100, 29, 24);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);
			txtsdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtsdd.setBackground(new Color(255, 255, 255));
					chkSdd();
				}
			});
		}
		return txtsdd;
	}

	private JComboBox<String> getCmbegen() {
		if (cmbegen == null) {
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(400, 100, 59, 24);
			cmbegen.setBackground(Color.white);
			cmbegen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}

	private JTextField getTxteyy() {
		if (txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(460, 100, 29, 24);
			txteyy.setHorizontalAlignment(JTextField.CENTER);
			txteyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txteyy.setBackground(new Color(255, 255, 255));
					chkEyy();
				}
			});
		}
		return txteyy;
	}

	private JTextField getTxtemm() {
		if (txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(510, 100, 29, 24);
			txtemm.setHorizontalAlignment(JTextField.CENTER);
			txtemm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtemm.setBackground(new Color(255, 255, 255));
					chkEmm();
				}
			});
		}
		return txtemm;
	}

	private JTextField getTxtedd() {
		if (txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(560, 100, 29, 24);
			txtedd.setHorizontalAlignment(JTextField.CENTER);
			txtedd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtedd.setBackground(new Color(255, 255, 255));
					chkEdd();
				}
			});
		}
		return txtedd;
	}

	private JComboBox<String> getCmbsex() {
		if (cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100, 125, 59, 24);
			cmbsex.setBackground(Color.white);
			// The selected index is stored directly as the sex column (0 for the empty entry, then
			// 1 and 2) and restored with setSelectedIndex, so the item order must not change.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbsex.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbsex;
	}

	private JComboBox<String> getCmbbgen() {
		if (cmbbgen == null) {
			cmbbgen = new JComboBox<String>(arygengo);
			cmbbgen.setBounds(400, 125, 59, 24);
			cmbbgen.setBackground(Color.white);
			cmbbgen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbbgen;
	}

	private JTextField getTxtbyy() {
		if (txtbyy == null) {
			txtbyy = new JTextField();
			txtbyy.setBounds(460, 125, 29, 24);
			txtbyy.setHorizontalAlignment(JTextField.CENTER);
			txtbyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtbyy.getInputContext().setCharacterSubsets(null);
					txtbyy.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtbyy.setBackground(new Color(255, 255, 255));
					chkByy();
				}
			});
		}
		return txtbyy;
	}

	private JTextField getTxtbmm() {
		if (txtbmm == null) {
			txtbmm = new JTextField();
			txtbmm.setBounds(510, 125, 29, 24);
			txtbmm.setHorizontalAlignment(JTextField.CENTER);
			txtbmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtbmm.getInputContext().setCharacterSubsets(null);
					txtbmm.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtbmm.setBackground(new Color(255, 255, 255));
					chkBmm();
				}
			});
		}
		return txtbmm;
	}

	private JTextField getTxtbdd() {
		if (txtbdd == null) {
			txtbdd = new JTextField();
			txtbdd.setBounds(560, 125, 29, 24);
			txtbdd.setHorizontalAlignment(JTextField.CENTER);
			txtbdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtbdd.getInputContext().setCharacterSubsets(null);
					txtbdd.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtbdd.setBackground(new Color(255, 255, 255));
					chkBdd();
				}
			});
		}
		return txtbdd;
	}

	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 150, 69, 24);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					// The marker here is txtpost rather than the field's own name. The focusLost
					// test below uses the same string, so the two must stay equal.
					itemName = "txtpost";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtpost")) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}

	private JTextField getTxtcity() {
		if (txtcity == null) {
			txtcity = new JTextField();
			txtcity.setBounds(100, 175, 79, 24);
			txtcity.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtcity.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtcity.getInputContext().setCharacterSubsets(subsets);
					txtcity.setBackground(new Color(255, 255, 0));
					itemName = "txtcity";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtcity.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtcity")) {
						chkCity();
					}
				}
			});
		}
		return txtcity;
	}

	private JTextField getTxtaddress() {
		if (txtaddress == null) {
			txtaddress = new JTextField();
			txtaddress.setBounds(100, 200, 209, 24);
			txtaddress.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtaddress.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtaddress.getInputContext().setCharacterSubsets(subsets);
					txtaddress.setBackground(new Color(255, 255, 0));
					itemName = "txtaddress";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddress.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddress")) {
						chkAddress();
					}
				}
			});
		}
		return txtaddress;
	}

	private JTextField getTxtbuilding() {
		if (txtbuilding == null) {
			txtbuilding = new JTextField();
			txtbuilding.setBounds(400, 200, 209, 24);
			txtbuilding.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbuilding.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtbuilding.getInputContext().setCharacterSubsets(subsets);
					txtbuilding.setBackground(new Color(255, 255, 0));
					itemName = "txtbuilding";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtbuilding.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtbuilding")) {
						chkBuilding();
					}
				}
			});
		}
		return txtbuilding;
	}

	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 225, 109, 24);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel")) {
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	private JTextField getTxttelpartner() {
		if (txttelpartner == null) {
			txttelpartner = new JTextField();
			txttelpartner.setBounds(250, 225, 29, 24);
			txttelpartner.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttelpartner.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txttelpartner.getInputContext().setCharacterSubsets(subsets);
					txttelpartner.setBackground(new Color(255, 255, 0));
					itemName = "txttelpartner";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txttelpartner.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttelpartner")) {
						chkTelpartner();
					}
				}
			});
		}
		return txttelpartner;
	}

	private JRadioButton getRdotelneed1() {
		if (rdotelneed1 == null) {
			rdotelneed1 = new JRadioButton("要　");
			rdotelneed1.setBounds(400, 225, 49, 24);
			rdotelneed1.setBackground(new java.awt.Color(255, 255, 255));
			rdotelneed1.setBorderPainted(true);
			rdotelneed1.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed1.setHorizontalAlignment(AbstractButton.CENTER);
			rdotelneed1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdotelneed1;
	}

	private JRadioButton getRdotelneed4() {
		if (rdotelneed4 == null) {
			rdotelneed4 = new JRadioButton("午前");
			rdotelneed4.setBounds(450, 225, 49, 24);
			rdotelneed4.setBackground(new java.awt.Color(255, 255, 255));
			rdotelneed4.setBorderPainted(true);
			rdotelneed4.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed4.setHorizontalAlignment(AbstractButton.CENTER);
			rdotelneed4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdotelneed4;
	}

	private JRadioButton getRdotelneed2() {
		if (rdotelneed2 == null) {
			rdotelneed2 = new JRadioButton("夕方");
			rdotelneed2.setBounds(500, 225, 49, 24);
			rdotelneed2.setBackground(new java.awt.Color(255, 255, 255));
			rdotelneed2.setBorderPainted(true);
			rdotelneed2.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed2.setHorizontalAlignment(AbstractButton.CENTER);
			rdotelneed2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdotelneed2;
	}

	private JRadioButton getRdotelneed3() {
		if (rdotelneed3 == null) {
			rdotelneed3 = new JRadioButton("不要");
			rdotelneed3.setBounds(550, 225, 49, 24);
			rdotelneed3.setBackground(new java.awt.Color(255, 255, 255));
			rdotelneed3.setBorderPainted(true);
			rdotelneed3.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed3.setHorizontalAlignment(AbstractButton.CENTER);
			rdotelneed3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdotelneed3;
	}

	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 250, 109, 24);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax")) {
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	private JTextField getTxtremark() {
		if (txtremark == null) {
			txtremark = new JTextField();
			txtremark.setBounds(400, 250, 209, 24);
			txtremark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtremark.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtremark.getInputContext().setCharacterSubsets(subsets);
					txtremark.setBackground(new Color(255, 255, 0));
					itemName = "txtremark";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtremark.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtremark")) {
						chkRemark();
					}
				}
			});
		}
		return txtremark;
	}

	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 275, 209, 24);
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));
					itemName = "txtmemo";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmemo")) {
						chkMemo();
					}
				}
			});
		}
		return txtmemo;
	}

	private JComboBox<String> getCmblevel() {
		if (cmblevel == null) {
			// The level combo is built from arylevelname. chkLevel rejects index 0, so the first
			// entry acts as the unselected state.
			cmblevel = new JComboBox<String>(arylevelname);
			cmblevel.setBounds(100, 300, 99, 24);
			cmblevel.setBackground(Color.white);
			cmblevel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmblevel;
	}

	private JTextField getTxtservtime() {
		if (txtservtime == null) {
			txtservtime = new JTextField();
			txtservtime.setBounds(400, 300, 59, 24);
			txtservtime.setHorizontalAlignment(JTextField.CENTER);
			// The field is not focusable, so the value cannot be typed; a mouse press opens the
			// time picker instead.
			txtservtime.setFocusable(false);
			txtservtime.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtservtime.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if (txtservtime.isEnabled()) {
						int wkservtime = 0;
						if (txtservtime.getText().length() == 0) {
							// An empty field starts the picker at 7 * 60 + 5 = 425 minutes, shown
							// as 7:05. Otherwise SetTime converts the displayed text to minutes.
							wkservtime = 7 * 60 + 5;
						} else {
							wkservtime = setTime.timetominute(txtservtime.getText());
						}
						// The title, the start value in minutes and 5 go to TimePicker. Its answer
						// is not returned; the code reads it from TimePicker's static fields after
						// the constructor returns.
						new TimePicker(jDialog, "提供時間", true, wkservtime, 5);
						// swTime gates the write. If the picker leaves it false, the field keeps
						// its text.
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// The hour uses pattern #0 and the minute uses 00, so 8 hours and 5
							// minutes becomes 8:05, with no leading zero on the hour.
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txtservtime.setText(wrktime);
						}
					}
				}
			});
		}
		return txtservtime;
	}

	private JCheckBox getChkweek(int ix) {
		if (chkweek[ix] == null) {
			chkweek[ix] = new JCheckBox();
			// Each day occupies a 60-pixel column starting at x = 100 with a width of 59, leaving
			// a 1-pixel gap; index 3 (Wednesday) sits at 280. The time, route and car controls use
			// the same columns.
			int posx = ix * 60 + 100;
			chkweek[ix].setBounds(posx, 375, 59, 24);
			chkweek[ix].setText("");
			chkweek[ix].setBackground(new java.awt.Color(255, 255, 255));
			chkweek[ix].setBorderPainted(true);
			chkweek[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkweek[ix].setHorizontalAlignment(AbstractButton.CENTER);
			chkweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			// This fires only on user clicks. setSelected sends no action event, which is why
			// setInitial and setGroup set the dependent fields themselves.
			chkweek[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ticking a day enables its time, route and car controls, then refreshes the
					// route status of all seven days through getRouteState.
					if (chkweek[ix].isSelected()) {
						txttime[ix].setEnabled(true);
						txtroute1[ix].setEnabled(true);
						txtroute2[ix].setEnabled(true);
						switch (ix) {
						case 0:
							cmbsuncarmark.setEnabled(true);
							break;
						case 1:
							cmbmoncarmark.setEnabled(true);
							break;
						case 2:
							cmbtuecarmark.setEnabled(true);
							break;
						case 3:
							cmbwedcarmark.setEnabled(true);
							break;
						case 4:
							cmbthucarmark.setEnabled(true);
							break;
						case 5:
							cmbfricarmark.setEnabled(true);
							break;
						case 6:
							cmbsatcarmark.setEnabled(true);
							break;
						}
						getRouteState();
					} else {
						// Unticking clears the day's time and route text and resets its car to
						// index 0. A later save then reads an empty time and arycar[0] for that
						// day.
						txttime[ix].setText("");
						txttime[ix].setEnabled(false);
						txtroute1[ix].setText("");
						txtroute1[ix].setEnabled(false);
						txtroute2[ix].setText("");
						txtroute2[ix].setEnabled(false);
						switch (ix) {
						case 0:
							cmbsuncarmark.setSelectedIndex(0);
							cmbsuncarmark.setEnabled(false);
							break;
						case 1:
							cmbmoncarmark.setSelectedIndex(0);
							cmbmoncarmark.setEnabled(false);
							break;
						case 2:
							cmbtuecarmark.setSelectedIndex(0);
							cmbtuecarmark.setEnabled(false);
							break;
						case 3:
							cmbwedcarmark.setSelectedIndex(0);
							cmbwedcarmark.setEnabled(false);
							break;
						case 4:
							cmbthucarmark.setSelectedIndex(0);
							cmbthucarmark.setEnabled(false);
							break;
						case 5:
							cmbfricarmark.setSelectedIndex(0);
							cmbfricarmark.setEnabled(false);
							break;
						case 6:
							cmbsatcarmark.setSelectedIndex(0);
							cmbsatcarmark.setEnabled(false);
							break;
						}
					}
				}
			});
		}
		return chkweek[ix];
	}

	private JTextField getTxttime(int ix) {
		if (txttime[ix] == null) {
			txttime[ix] = new JTextField();
			int posx = 100 + (ix * 60);
			txttime[ix].setBounds(posx, 400, 59, 24);
			txttime[ix].setHorizontalAlignment(JTextField.CENTER);
			// Like the service time, the time is set only through the picker.
			txttime[ix].setFocusable(false);
			txttime[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttime[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// Presses are ignored while the day is unticked, because setGroup and the
					// weekday listener keep the field disabled then.
					if (txttime[ix].isEnabled()) {
						int wktime = 0;
						if (txttime[ix].getText().length() == 0) {
							// An empty day time starts the picker at 8 * 60 + 30 = 510 minutes,
							// shown as 8:30.
							wktime = 8 * 60 + 30;
						} else {
							wktime = setTime.timetominute(txttime[ix].getText());
						}
						new TimePicker(jDialog, "迎え時間", true, wktime, 5);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txttime[ix].setText(wrktime);
						}
					}
				}
			});
		}
		return txttime[ix];
	}

	private JTextField getTxtroute1(int ix) {
		if (txtroute1[ix] == null) {
			txtroute1[ix] = new JTextField();
			int posx = 100 + (ix * 60);
			txtroute1[ix].setBounds(posx, 425, 59, 24);
			txtroute1[ix].setHorizontalAlignment(JTextField.CENTER);
			txtroute1[ix].setFocusable(false);
			// Route fields are display only: not focusable, grey, and written only by
			// getRouteState with a found or not-found mark.
			txtroute1[ix].setBackground(new Color(240, 240, 240));
		}
		return txtroute1[ix];
	}

	private JTextField getTxtroute2(int ix) {
		if (txtroute2[ix] == null) {
			txtroute2[ix] = new JTextField();
			int posx = 100 + (ix * 60);
			txtroute2[ix].setBounds(posx, 450, 59, 24);
			txtroute2[ix].setHorizontalAlignment(JTextField.CENTER);
			txtroute2[ix].setFocusable(false);
			txtroute2[ix].setBackground(new Color(240, 240, 240));
		}
		return txtroute2[ix];
	}

	/**
	 * The seven car combos are built from arycarmark. On save the selected index is looked up in
	 * arycar, and on load the stored car id is found in arycar by getCar.
	 */
	private JComboBox<String> getCmbsuncarmark() {
		if (cmbsuncarmark == null) {
			cmbsuncarmark = new JComboBox<String>(arycarmark);
			// The seven car combos sit in the same 60-pixel columns as the weekday checks, from x
			// = 100 for Sunday to 460 for Saturday.
			cmbsuncarmark.setBounds(100, 475, 59, 24);
			cmbsuncarmark.setBackground(Color.white);
			cmbsuncarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbsuncarmark;
	}

	private JComboBox<String> getCmbmoncarmark() {
		if (cmbmoncarmark == null) {
			cmbmoncarmark = new JComboBox<String>(arycarmark);
			cmbmoncarmark.setBounds(160, 475, 59, 24);
			cmbmoncarmark.setBackground(Color.white);
			cmbmoncarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbmoncarmark;
	}

	private JComboBox<String> getCmbtuecarmark() {
		if (cmbtuecarmark == null) {
			cmbtuecarmark = new JComboBox<String>(arycarmark);
			cmbtuecarmark.setBounds(220, 475, 59, 24);
			cmbtuecarmark.setBackground(Color.white);
			cmbtuecarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbtuecarmark;
	}

	private JComboBox<String> getCmbwedcarmark() {
		if (cmbwedcarmark == null) {
			cmbwedcarmark = new JComboBox<String>(arycarmark);
			cmbwedcarmark.setBounds(280, 475, 59, 24);
			cmbwedcarmark.setBackground(Color.white);
			cmbwedcarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbwedcarmark;
	}

	private JComboBox<String> getCmbthucarmark() {
		if (cmbthucarmark == null) {
			cmbthucarmark = new JComboBox<String>(arycarmark);
			cmbthucarmark.setBounds(340, 475, 59, 24);
			cmbthucarmark.setBackground(Color.white);
			cmbthucarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbthucarmark;
	}

	private JComboBox<String> getCmbfricarmark() {
		if (cmbfricarmark == null) {
			cmbfricarmark = new JComboBox<String>(arycarmark);
			cmbfricarmark.setBounds(400, 475, 59, 24);
			cmbfricarmark.setBackground(Color.white);
			cmbfricarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbfricarmark;
	}

	private JComboBox<String> getCmbsatcarmark() {
		if (cmbsatcarmark == null) {
			cmbsatcarmark = new JComboBox<String>(arycarmark);
			cmbsatcarmark.setBounds(460, 475, 59, 24);
			cmbsatcarmark.setBackground(Color.white);
			cmbsatcarmark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});
		}
		return cmbsatcarmark;
	}

	private JRadioButton getRdopickupcnt1() {
		if (rdopickupcnt1 == null) {
			// The five trip buttons, in order 1 to 5, map to stored pickupcnt values 1, 2, 3, 8
			// and 9. setInitial and the three save methods hold that mapping.
			rdopickupcnt1 = new JRadioButton("１便");
			rdopickupcnt1.setBounds(100, 500, 79, 24);
			rdopickupcnt1.setBackground(new java.awt.Color(255, 255, 255));
			rdopickupcnt1.setBorderPainted(true);
			rdopickupcnt1.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopickupcnt1.setHorizontalAlignment(AbstractButton.CENTER);
			rdopickupcnt1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt1;
	}

	private JRadioButton getRdopickupcnt2() {
		if (rdopickupcnt2 == null) {
			rdopickupcnt2 = new JRadioButton("２便");
			rdopickupcnt2.setBounds(180, 500, 79, 24);
			rdopickupcnt2.setBackground(new java.awt.Color(255, 255, 255));
			rdopickupcnt2.setBorderPainted(true);
			rdopickupcnt2.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopickupcnt2.setHorizontalAlignment(AbstractButton.CENTER);
			rdopickupcnt2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt2;
	}

	private JRadioButton getRdopickupcnt3() {
		if (rdopickupcnt3 == null) {
			rdopickupcnt3 = new JRadioButton("３便");
			rdopickupcnt3.setBounds(260, 500, 79, 24);
			rdopickupcnt3.setBackground(new java.awt.Color(255, 255, 255));
			rdopickupcnt3.setBorderPainted(true);
			rdopickupcnt3.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopickupcnt3.setHorizontalAlignment(AbstractButton.CENTER);
			rdopickupcnt3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt3;
	}

	private JRadioButton getRdopickupcnt4() {
		if (rdopickupcnt4 == null) {
			rdopickupcnt4 = new JRadioButton("指定なし");
			rdopickupcnt4.setBounds(340, 500, 79, 24);
			rdopickupcnt4.setBackground(new java.awt.Color(255, 255, 255));
			rdopickupcnt4.setBorderPainted(true);
			rdopickupcnt4.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopickupcnt4.setHorizontalAlignment(AbstractButton.CENTER);
			rdopickupcnt4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt4;
	}

	private JRadioButton getRdopickupcnt5() {
		if (rdopickupcnt5 == null) {
			rdopickupcnt5 = new JRadioButton("送迎なし");
			rdopickupcnt5.setBounds(420, 500, 79, 24);
			rdopickupcnt5.setBackground(new java.awt.Color(255, 255, 255));
			rdopickupcnt5.setBorderPainted(true);
			rdopickupcnt5.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopickupcnt5.setHorizontalAlignment(AbstractButton.CENTER);
			rdopickupcnt5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt5;
	}

	private JTextField getTxtloadtime() {
		if (txtloadtime == null) {
			txtloadtime = new JTextField();
			// The travel and boarding minute fields hold plain integers that the save methods
			// parse with Integer.parseInt.
			txtloadtime.setBounds(100, 525, 49, 24);
			txtloadtime.setHorizontalAlignment(JTextField.CENTER);
			txtloadtime.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtloadtime.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtloadtime.getInputContext().setCharacterSubsets(null);
					txtloadtime.setBackground(new Color(255, 255, 0));
					itemName = "txtloadtime";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtloadtime.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtloadtime")) {
						chkLoadtime();
					}
				}
			});
		}
		return txtloadtime;
	}

	private JTextField getTxtmeetgetting() {
		if (txtmeetgetting == null) {
			txtmeetgetting = new JTextField();
			txtmeetgetting.setBounds(360, 525, 49, 24);
			txtmeetgetting.setHorizontalAlignment(JTextField.CENTER);
			txtmeetgetting.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmeetgetting.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtmeetgetting.getInputContext().setCharacterSubsets(null);
					txtmeetgetting.setBackground(new Color(255, 255, 0));
					itemName = "txtmeetgetting";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtmeetgetting.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmeetgetting")) {
						chkMeetgetting();
					}
				}
			});
		}
		return txtmeetgetting;
	}

	private JTextField getTxtsendgetting() {
		if (txtsendgetting == null) {
			txtsendgetting = new JTextField();
			txtsendgetting.setBounds(530, 525, 49, 24);
			txtsendgetting.setHorizontalAlignment(JTextField.CENTER);
			txtsendgetting.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsendgetting.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsendgetting.getInputContext().setCharacterSubsets(null);
					txtsendgetting.setBackground(new Color(255, 255, 0));
					itemName = "txtsendgetting";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtsendgetting.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtsendgetting")) {
						chkSendgetting();
					}
				}
			});
		}
		return txtsendgetting;
	}

	private void setItem() {
		int posx = 0;
		// The lookup arrays must be loaded before any combo getter runs, because the era, level
		// and car combos are constructed from them.
		getCntl();

		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 24);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new java.awt.Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblname.setText("氏名");
		jPanel.add(lblname, null);

		lblkana = new JLabel();
		lblkana.setBounds(20, 75, 79, 24);
		lblkana.setHorizontalAlignment(JLabel.CENTER);
		lblkana.setBackground(new java.awt.Color(210, 210, 210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblkana.setText("ｶﾅ氏名");
		jPanel.add(lblkana, null);

		lblsymd = new JLabel();
		lblsymd.setBounds(20, 100, 79, 24);
		lblsymd.setHorizontalAlignment(JLabel.CENTER);
		lblsymd.setBackground(new java.awt.Color(240, 240, 240));
		lblsymd.setOpaque(true);
		lblsymd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsymd.setText("利用開始");
		jPanel.add(lblsymd, null);

		lblsyy = new JLabel();
		lblsyy.setBounds(190, 100, 19, 24);
		lblsyy.setHorizontalAlignment(JLabel.CENTER);
		lblsyy.setBackground(new java.awt.Color(240, 240, 240));
		lblsyy.setOpaque(true);
		lblsyy.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsyy.setText("年");
		jPanel.add(lblsyy, null);

		lblsmm = new JLabel();
		lblsmm.setBounds(240, 100, 19, 24);
		lblsmm.setHorizontalAlignment(JLabel.CENTER);
		lblsmm.setBackground(new java.awt.Color(240, 240, 240));
		lblsmm.setOpaque(true);
		lblsmm.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsmm.setText("月");
		jPanel.add(lblsmm, null);

		lblsdd = new JLabel();
		lblsdd.setBounds(290, 100, 19, 24);
		lblsdd.setHorizontalAlignment(JLabel.CENTER);
		lblsdd.setBackground(new java.awt.Color(240, 240, 240));
		lblsdd.setOpaque(true);
		lblsdd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsdd.setText("日");
		jPanel.add(lblsdd, null);

		lbleymd = new JLabel();
		lbleymd.setBounds(320, 100, 79, 24);
		lbleymd.setHorizontalAlignment(JLabel.CENTER);
		lbleymd.setBackground(new java.awt.Color(240, 240, 240));
		lbleymd.setOpaque(true);
		lbleymd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbleymd.setText("利用終了");
		jPanel.add(lbleymd, null);

		lbleyy = new JLabel();
		lbleyy.setBounds(490, 100, 19, 24);
		lbleyy.setHorizontalAlignment(JLabel.CENTER);
		lbleyy.setBackground(new java.awt.Color(240, 240, 240));
		lbleyy.setOpaque(true);
		lbleyy.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbleyy.setText("年");
		jPanel.add(lbleyy, null);

		lblemm = new JLabel();
		lblemm.setBounds(540, 100, 19, 24);
		lblemm.setHorizontalAlignment(JLabel.CENTER);
		lblemm.setBackground(new java.awt.Color(240, 240, 240));
		lblemm.setOpaque(true);
		lblemm.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblemm.setText("月");
		jPanel.add(lblemm, null);

		lbledd = new JLabel();
		lbledd.setBounds(590, 100, 19, 24);
		lbledd.setHorizontalAlignment(JLabel.CENTER);
		lbledd.setBackground(new java.awt.Color(240, 240, 240));
		lbledd.setOpaque(true);
		lbledd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbledd.setText("日");
		jPanel.add(lbledd, null);

		lblsex = new JLabel();
		lblsex.setBounds(20, 125, 79, 24);
		lblsex.setHorizontalAlignment(JLabel.CENTER);
		lblsex.setBackground(new java.awt.Color(240, 240, 240));
		lblsex.setOpaque(true);
		lblsex.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsex.setText("性別");
		jPanel.add(lblsex, null);

		lblbymd = new JLabel();
		lblbymd.setBounds(320, 125, 79, 24);
		lblbymd.setHorizontalAlignment(JLabel.CENTER);
		lblbymd.setBackground(new java.awt.Color(240, 240, 240));
		lblbymd.setOpaque(true);
		lblbymd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbymd.setText("誕生日");
		jPanel.add(lblbymd, null);

		lblbyy = new JLabel();
		lblbyy.setBounds(490, 125, 19, 24);
		lblbyy.setHorizontalAlignment(JLabel.CENTER);
		lblbyy.setBackground(new java.awt.Color(240, 240, 240));
		lblbyy.setOpaque(true);
		lblbyy.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbyy.setText("年");
		jPanel.add(lblbyy, null);

		lblbmm = new JLabel();
		lblbmm.setBounds(540, 125, 19, 24);
		lblbmm.setHorizontalAlignment(JLabel.CENTER);
		lblbmm.setBackground(new java.awt.Color(240, 240, 240));
		lblbmm.setOpaque(true);
		lblbmm.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbmm.setText("月");
		jPanel.add(lblbmm, null);

		lblbdd = new JLabel();
		lblbdd.setBounds(590, 125, 19, 24);
		lblbdd.setHorizontalAlignment(JLabel.CENTER);
		lblbdd.setBackground(new java.awt.Color(240, 240, 240));
		lblbdd.setOpaque(true);
		lblbdd.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbdd.setText("日");
		jPanel.add(lblbdd, null);

		lblzip = new JLabel();
		lblzip.setBounds(20, 150, 79, 24);
		lblzip.setHorizontalAlignment(JLabel.CENTER);
		lblzip.setBackground(new java.awt.Color(240, 240, 240));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblzip.setText("郵便番号");
		jPanel.add(lblzip, null);

		lblcity = new JLabel();
		lblcity.setBounds(20, 175, 79, 24);
		lblcity.setHorizontalAlignment(JLabel.CENTER);
		lblcity.setBackground(new java.awt.Color(210, 210, 210));
		lblcity.setOpaque(true);
		lblcity.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblcity.setText("市町");
		jPanel.add(lblcity, null);

		lbladdress = new JLabel();
		lbladdress.setBounds(20, 200, 79, 24);
		lbladdress.setHorizontalAlignment(JLabel.CENTER);
		lbladdress.setBackground(new java.awt.Color(210, 210, 210));
		lbladdress.setOpaque(true);
		lbladdress.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbladdress.setText("番地");
		jPanel.add(lbladdress, null);

		lblbuilding = new JLabel();
		lblbuilding.setBounds(320, 200, 79, 24);
		lblbuilding.setHorizontalAlignment(JLabel.CENTER);
		lblbuilding.setBackground(new java.awt.Color(240, 240, 240));
		lblbuilding.setOpaque(true);
		lblbuilding.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbuilding.setText("ビル");
		jPanel.add(lblbuilding, null);

		lbltel = new JLabel();
		lbltel.setBounds(20, 225, 79, 24);
		lbltel.setHorizontalAlignment(JLabel.CENTER);
		lbltel.setBackground(new java.awt.Color(210, 210, 210));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltel.setText("電話番号");
		jPanel.add(lbltel, null);

		lbltelpartner = new JLabel();
		lbltelpartner.setBounds(210, 225, 39, 24);
		lbltelpartner.setHorizontalAlignment(JLabel.CENTER);
		lbltelpartner.setBackground(new java.awt.Color(210, 210, 210));
		lbltelpartner.setOpaque(true);
		lbltelpartner.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltelpartner.setText("相手");
		jPanel.add(lbltelpartner, null);

		lbltelneed = new JLabel();
		lbltelneed.setBounds(320, 225, 79, 24);
		lbltelneed.setHorizontalAlignment(JLabel.CENTER);
		lbltelneed.setBackground(new java.awt.Color(210, 210, 210));
		lbltelneed.setOpaque(true);
		lbltelneed.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltelneed.setText("電話");
		jPanel.add(lbltelneed, null);

		lblfax = new JLabel();
		lblfax.setBounds(20, 250, 79, 24);
		lblfax.setHorizontalAlignment(JLabel.CENTER);
		lblfax.setBackground(new java.awt.Color(240, 240, 240));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblfax.setText("FAX番号");
		jPanel.add(lblfax, null);

		lblremark = new JLabel();
		lblremark.setBounds(320, 250, 79, 24);
		lblremark.setHorizontalAlignment(JLabel.CENTER);
		lblremark.setBackground(new java.awt.Color(240, 240, 240));
		lblremark.setOpaque(true);
		lblremark.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblremark.setText("連絡特記");
		jPanel.add(lblremark, null);

		lblmemo = new JLabel();
		lblmemo.setBounds(20, 275, 79, 24);
		lblmemo.setHorizontalAlignment(JLabel.CENTER);
		lblmemo.setBackground(new java.awt.Color(240, 240, 240));
		lblmemo.setOpaque(true);
		lblmemo.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblmemo.setText("メモ");
		jPanel.add(lblmemo, null);

		lbllevel = new JLabel();
		lbllevel.setBounds(20, 300, 79, 24);
		lbllevel.setHorizontalAlignment(JLabel.CENTER);
		lbllevel.setBackground(new java.awt.Color(210, 210, 210));
		lbllevel.setOpaque(true);
		lbllevel.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllevel.setText("介護区分");
		jPanel.add(lbllevel, null);

		lblservtime = new JLabel();
		lblservtime.setBounds(320, 300, 79, 24);
		lblservtime.setHorizontalAlignment(JLabel.CENTER);
		lblservtime.setBackground(new java.awt.Color(210, 210, 210));
		lblservtime.setOpaque(true);
		lblservtime.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblservtime.setText("提供時間");
		jPanel.add(lblservtime, null);

		// Weekday headers come from aryweekname, whose order fixes the index used everywhere else:
		// 0 is Sunday and 6 is Saturday.
		for (int i = 0; i < 7; i++) {
			posx = 100 + (i * 60);
			lblweek[i] = new JLabel();
			lblweek[i].setBounds(posx, 350, 59, 24);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			lblweek[i].setBackground(new java.awt.Color(210, 210, 210));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(new Color(100, 100, 100)));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i], null);
		}

		lbluse = new JLabel();
		lbluse.setBounds(20, 375, 79, 24);
		lbluse.setHorizontalAlignment(JLabel.CENTER);
		lbluse.setBackground(new java.awt.Color(210, 210, 210));
		lbluse.setOpaque(true);
		lbluse.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbluse.setText("利用曜日");
		jPanel.add(lbluse, null);

		lbltime = new JLabel();
		lbltime.setBounds(20, 400, 79, 24);
		lbltime.setHorizontalAlignment(JLabel.CENTER);
		lbltime.setBackground(new java.awt.Color(240, 240, 240));
		lbltime.setOpaque(true);
		lbltime.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime.setText("時間固定");
		jPanel.add(lbltime, null);

		lblroute1 = new JLabel();
		lblroute1.setBounds(20, 425, 79, 24);
		lblroute1.setHorizontalAlignment(JLabel.CENTER);
		lblroute1.setBackground(new java.awt.Color(240, 240, 240));
		lblroute1.setOpaque(true);
		lblroute1.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblroute1.setText("迎えルート");
		jPanel.add(lblroute1, null);

		lblroute2 = new JLabel();
		lblroute2.setBounds(20, 450, 79, 24);
		lblroute2.setHorizontalAlignment(JLabel.CENTER);
		lblroute2.setBackground(new java.awt.Color(240, 240, 240));
		lblroute2.setOpaque(true);
		lblroute2.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblroute2.setText("送りルート");
		jPanel.add(lblroute2, null);

		lblcarmark = new JLabel();
		lblcarmark.setBounds(20, 475, 79, 24);
		lblcarmark.setHorizontalAlignment(JLabel.CENTER);
		lblcarmark.setBackground(new java.awt.Color(240, 240, 240));
		lblcarmark.setOpaque(true);
		lblcarmark.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblcarmark.setText("指定号車");
		jPanel.add(lblcarmark, null);

		lblpickupcnt = new JLabel();
		lblpickupcnt.setBounds(20, 500, 79, 24);
		lblpickupcnt.setHorizontalAlignment(JLabel.CENTER);
		lblpickupcnt.setBackground(new java.awt.Color(240, 240, 240));
		lblpickupcnt.setOpaque(true);
		lblpickupcnt.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblpickupcnt.setText("送迎便");
		jPanel.add(lblpickupcnt, null);

		lblloadtime = new JLabel();
		lblloadtime.setBounds(20, 525, 79, 24);
		lblloadtime.setHorizontalAlignment(JLabel.CENTER);
		lblloadtime.setBackground(new java.awt.Color(210, 210, 210));
		lblloadtime.setOpaque(true);
		lblloadtime.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblloadtime.setText("移動時間");
		jPanel.add(lblloadtime, null);

		lbllit2 = new JLabel();
		lbllit2.setBounds(150, 525, 29, 24);
		lbllit2.setHorizontalAlignment(JLabel.CENTER);
		lbllit2.setBackground(new java.awt.Color(210, 210, 210));
		lbllit2.setOpaque(true);
		lbllit2.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit2.setText("分");
		jPanel.add(lbllit2, null);

		lbllit3 = new JLabel();
		lbllit3.setBounds(180, 525, 80, 24);
		lbllit3.setHorizontalAlignment(JLabel.LEFT);
		lbllit3.setText("施設から");
		jPanel.add(lbllit3, null);

		lblmeetgetting = new JLabel();
		lblmeetgetting.setBounds(280, 525, 79, 24);
		lblmeetgetting.setHorizontalAlignment(JLabel.CENTER);
		lblmeetgetting.setBackground(new java.awt.Color(210, 210, 210));
		lblmeetgetting.setOpaque(true);
		lblmeetgetting.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblmeetgetting.setText("迎え乗降");
		jPanel.add(lblmeetgetting, null);

		lbllit4 = new JLabel();
		lbllit4.setBounds(410, 525, 29, 24);
		lbllit4.setHorizontalAlignment(JLabel.CENTER);
		lbllit4.setBackground(new java.awt.Color(210, 210, 210));
		lbllit4.setOpaque(true);
		lbllit4.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit4.setText("分");
		jPanel.add(lbllit4, null);

		lblsendgetting = new JLabel();
		lblsendgetting.setBounds(450, 525, 79, 24);
		lblsendgetting.setHorizontalAlignment(JLabel.CENTER);
		lblsendgetting.setBackground(new java.awt.Color(210, 210, 210));
		lblsendgetting.setOpaque(true);
		lblsendgetting.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsendgetting.setText("送り乗降");
		jPanel.add(lblsendgetting, null);

		lbllit5 = new JLabel();
		lbllit5.setBounds(580, 525, 29, 24);
		lbllit5.setHorizontalAlignment(JLabel.CENTER);
		lbllit5.setBackground(new java.awt.Color(210, 210, 210));
		lbllit5.setOpaque(true);
		lbllit5.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit5.setText("分");
		jPanel.add(lbllit5, null);

		// lblmsg is static, so each new dialog replaces the label that every instance writes its
		// messages to.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 550, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		// Each getter creates its control on the first call and returns the same object
		// afterwards. These adds are those first calls, so the control fields are null until this
		// point.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getTxtname1(), null);
		jPanel.add(getTxtname2(), null);
		jPanel.add(getTxtkana1(), null);
		jPanel.add(getTxtkana2(), null);
		jPanel.add(getCmbsgen(), null);
		jPanel.add(getTxtsyy(), null);
		jPanel.add(getTxtsmm(), null);
		jPanel.add(getTxtsdd(), null);
		jPanel.add(getCmbegen(), null);
		jPanel.add(getTxteyy(), null);
		jPanel.add(getTxtemm(), null);
		jPanel.add(getTxtedd(), null);
		jPanel.add(getCmbsex(), null);
		jPanel.add(getCmbbgen(), null);
		jPanel.add(getTxtbyy(), null);
		jPanel.add(getTxtbmm(), null);
		jPanel.add(getTxtbdd(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtcity(), null);
		jPanel.add(getTxtaddress(), null);
		jPanel.add(getTxtbuilding(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxttelpartner(), null);
		jPanel.add(getRdotelneed1(), null);
		jPanel.add(getRdotelneed4(), null);
		jPanel.add(getRdotelneed2(), null);
		jPanel.add(getRdotelneed3(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtremark(), null);
		jPanel.add(getTxtmemo(), null);
		jPanel.add(getCmblevel(), null);
		jPanel.add(getTxtservtime(), null);
		// Each day's check box is created before its time and route fields. Its listener runs only
		// on later clicks, by which time those fields and the car combos exist.
		for (int i = 0; i < 7; i++) {
			jPanel.add(getChkweek(i), null);
			jPanel.add(getTxttime(i), null);
			jPanel.add(getTxtroute1(i), null);
			jPanel.add(getTxtroute2(i), null);
		}
		jPanel.add(getCmbsuncarmark(), null);
		jPanel.add(getCmbmoncarmark(), null);
		jPanel.add(getCmbtuecarmark(), null);
		jPanel.add(getCmbwedcarmark(), null);
		jPanel.add(getCmbthucarmark(), null);
		jPanel.add(getCmbfricarmark(), null);
		jPanel.add(getCmbsatcarmark(), null);

		jPanel.add(getRdopickupcnt1(), null);
		jPanel.add(getRdopickupcnt2(), null);
		jPanel.add(getRdopickupcnt3(), null);
		jPanel.add(getRdopickupcnt4(), null);
		jPanel.add(getRdopickupcnt5(), null);
		jPanel.add(getTxtloadtime(), null);
		jPanel.add(getTxtmeetgetting(), null);
		jPanel.add(getTxtsendgetting(), null);

		// Only the four call-need buttons share a ButtonGroup, so selecting one clears the others.
		grptelneed = new ButtonGroup();
		grptelneed.add(rdotelneed1);
		grptelneed.add(rdotelneed4);
		grptelneed.add(rdotelneed2);
		grptelneed.add(rdotelneed3);
		// setInitial then overrides this default. It selects rdotelneed3 in add mode, or the
		// stored value otherwise unless that value is outside 0 to 3.
		rdotelneed2.setSelected(true);

		setInitial();
	}

	private void getCntl() {
		// Era data comes as parallel arrays indexed like the era combo. arysdate and aryedate
		// bound each era as yyyymmdd integers, and arycalc is the offset added to an era year to
		// get the year used in those integers.
		ComboData.DtCmbwarekiData dtCmbwarekiData = comboData.getCmbwarekiDate("cmb");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		// arylevel holds the stored level values in the same order as the names in the level
		// combo.
		ComboData.DtCmblevelData dtCmblevelData = comboData.getCmblevelDate();
		arylevel = dtCmblevelData.getSavno();
		arylevelname = dtCmblevelData.getSavname();

		// arycar holds car ids in combo order. On save, combo index i maps to arycar[i], and on
		// load getCar maps an id back to its index.
		ComboData.DtCmbcarnameData dtCmbcarnameData = comboData.getCmbcarnameDate();
		arycar = dtCmbcarnameData.getSavid();
		arycarmark = dtCmbcarnameData.getSavcarmark();
	}

	private void setInitial() {
		int ix = 0;
		int wrkdate = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		// Add mode resets every control to its empty default and returns before any database
		// access. getRouteState is therefore not called, and the route fields stay blank.
		if (savmode.equals("add")) {
			txtname1.setText("");
			txtname2.setText("");
			txtkana1.setText("");
			txtkana2.setText("");
			cmbsgen.setSelectedIndex(0);
			txtsyy.setText("");
			txtsmm.setText("");
			txtsdd.setText("");
			cmbegen.setSelectedIndex(0);
			txteyy.setText("");
			txtemm.setText("");
			txtedd.setText("");
			cmbsex.setSelectedIndex(0);
			cmbbgen.setSelectedIndex(0);
			txtbyy.setText("");
			txtbmm.setText("");
			txtbdd.setText("");
			txtzip.setText("");
			txtcity.setText("");
			txtaddress.setText("");
			txtbuilding.setText("");
			txttel.setText("");
			txttelpartner.setText("");
			rdotelneed1.setSelected(false);
			rdotelneed4.setSelected(false);
			rdotelneed2.setSelected(false);
			// New users default to rdotelneed3, which is saved as telneed 0.
			rdotelneed3.setSelected(true);
			txtfax.setText("");
			txtremark.setText("");
			txtmemo.setText("");
			cmblevel.setSelectedIndex(0);
			txtservtime.setText("");
			for (int i = 0; i < 7; i++) {
				chkweek[i].setSelected(false);
				txttime[i].setText("");
				txtroute1[i].setText("");
				txtroute2[i].setText("");
			}
			cmbsuncarmark.setSelectedIndex(0);
			cmbmoncarmark.setSelectedIndex(0);
			cmbtuecarmark.setSelectedIndex(0);
			cmbwedcarmark.setSelectedIndex(0);
			cmbthucarmark.setSelectedIndex(0);
			cmbfricarmark.setSelectedIndex(0);
			cmbsatcarmark.setSelectedIndex(0);
			rdopickupcnt1.setSelected(false);
			rdopickupcnt2.setSelected(false);
			rdopickupcnt3.setSelected(false);
			// rdopickupcnt4 is the default, which is saved as pickupcnt 8.
			rdopickupcnt4.setSelected(true);
			rdopickupcnt5.setSelected(false);
			// The minute fields start at 0 rather than empty, because the save methods parse them
			// with Integer.parseInt, which throws on an empty string.
			txtloadtime.setText("0");
			txtmeetgetting.setText("0");
			txtsendgetting.setText("0");
			// Empty timestamps. userInsert stamps its own and never reads these.
			tbladddate = "";
			tbluptdate = "";
			return;
		}
		try {
			// Opens a connection for this load; finally closes it whether or not the read
			// succeeds.
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbRoute = new DbRoute();
			rsUser = null;
			rsRoute = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			// savid is an int, so it is concatenated as digits without quoting.
			sqlQuery = sqlQuery + " id = " + savid;
			rsUser = dbUser.readSequential(sqlQuery, "Pickup5111");
			// A null result set skips all field loading, and every control keeps its current
			// contents.
			if (rsUser != null) {
				txtname1.setText(rsUser.getString("name1"));
				txtname2.setText(rsUser.getString("name2"));
				txtkana1.setText(rsUser.getString("kana1"));
				txtkana2.setText(rsUser.getString("kana2"));
				// Dates are stored as yyyymmdd integers, with 0 meaning none. For 12345678 the
				// three lines below give 12345678 / 10000 = 1234, 12345678 % 10000 / 100 = 56 and
				// 12345678 % 100 = 78.
				if (rsUser.getInt("usestart") != 0) {
					wrkdate = rsUser.getInt("usestart");
					wrkyy = rsUser.getInt("usestart") / 10000;
					wrkmm = rsUser.getInt("usestart") % 10000 / 100;
					wrkdd = rsUser.getInt("usestart") % 100;
					// Finds the first era whose range holds the date and subtracts that era's
					// arycalc offset; with an offset of 1000, year 1234 is shown as 234. When no
					// era matches, ix keeps its previous value and the year stays unconverted.
					for (int i = 0; i < arygenno.length; i++) {
						if (arysdate[i] <= wrkdate && aryedate[i] >= wrkdate) {
							ix = i;
							wrkyy = wrkyy - arycalc[i];
							break;
						}
					}
					cmbsgen.setSelectedIndex(ix);
					// The era year, month and day go into the text fields without zero padding, so
					// month 4 shows as 4.
					txtsyy.setText(Integer.toString(wrkyy));
					txtsmm.setText(Integer.toString(wrkmm));
					txtsdd.setText(Integer.toString(wrkdd));
				} else {
					txtsyy.setText("");
					txtsmm.setText("");
					txtsdd.setText("");
				}
				// The end date is decoded the same way. ix is not reset, so an end date with no
				// matching era reuses the era index found for the start date.
				if (rsUser.getInt("useend") != 0) {
					wrkdate = rsUser.getInt("useend");
					wrkyy = rsUser.getInt("useend") / 10000;
					wrkmm = rsUser.getInt("useend") % 10000 / 100;
					wrkdd = rsUser.getInt("useend") % 100;
					for (int i = 0; i < arygenno.length; i++) {
						if (arysdate[i] <= wrkdate && aryedate[i] >= wrkdate) {
							ix = i;
							wrkyy = wrkyy - arycalc[i];
							break;
						}
					}
					cmbegen.setSelectedIndex(ix);
					txteyy.setText(Integer.toString(wrkyy));
					txtemm.setText(Integer.toString(wrkmm));
					txtedd.setText(Integer.toString(wrkdd));
				} else {
					txteyy.setText("");
					txtemm.setText("");
					txtedd.setText("");
				}
				// The stored sex value is used directly as the combo index.
				cmbsex.setSelectedIndex(rsUser.getInt("sex"));
				if (rsUser.getInt("birthday") != 0) {
					wrkdate = rsUser.getInt("birthday");
					wrkyy = rsUser.getInt("birthday") / 10000;
					wrkmm = rsUser.getInt("birthday") % 10000 / 100;
					wrkdd = rsUser.getInt("birthday") % 100;
					for (int i = 0; i < arygenno.length; i++) {
						if (arysdate[i] <= wrkdate && aryedate[i] >= wrkdate) {
							ix = i;
							wrkyy = wrkyy - arycalc[i];
							break;
						}
					}
					cmbbgen.setSelectedIndex(ix);
					txtbyy.setText(Integer.toString(wrkyy));
					txtbmm.setText(Integer.toString(wrkmm));
					txtbdd.setText(Integer.toString(wrkdd));
				} else {
					txtbyy.setText("");
					txtbmm.setText("");
					txtbdd.setText("");
				}
				txtzip.setText(rsUser.getString("zip"));
				txtcity.setText(rsUser.getString("city"));
				txtaddress.setText(rsUser.getString("address"));
				txtbuilding.setText(rsUser.getString("building"));
				txttel.setText(rsUser.getString("tel"));
				txttelpartner.setText(rsUser.getString("telpartner"));
				// Stored telneed maps to buttons as 0 to rdotelneed3, 1 to rdotelneed1, 2 to
				// rdotelneed2 and 3 to rdotelneed4. Any other value leaves the current selection
				// alone.
				if (rsUser.getInt("telneed") == 0) {
					rdotelneed1.setSelected(false);
					rdotelneed4.setSelected(false);
					rdotelneed2.setSelected(false);
					rdotelneed3.setSelected(true);
				} else if (rsUser.getInt("telneed") == 1) {
					rdotelneed1.setSelected(true);
					rdotelneed4.setSelected(false);
					rdotelneed2.setSelected(false);
					rdotelneed3.setSelected(false);
				} else if (rsUser.getInt("telneed") == 2) {
					rdotelneed1.setSelected(false);
					rdotelneed4.setSelected(false);
					rdotelneed2.setSelected(true);
					rdotelneed3.setSelected(false);
				} else if (rsUser.getInt("telneed") == 3) {
					rdotelneed1.setSelected(false);
					rdotelneed4.setSelected(true);
					rdotelneed2.setSelected(false);
					rdotelneed3.setSelected(false);
				}
				txtfax.setText(rsUser.getString("fax"));
				txtremark.setText(rsUser.getString("remark"));
				txtmemo.setText(rsUser.getString("memo"));
				// Scans all levels without stopping, so the last match wins; if nothing matches,
				// index 0 is kept.
				int idx = 0;
				for (int i = 0; i < arylevel.length; i++) {
					if (rsUser.getInt("level") == arylevel[i]) {
						idx = i;
					}
				}
				cmblevel.setSelectedIndex(idx);
				// Service time is stored in minutes and shown through SetTime.minutetotime.
				txtservtime.setText(setTime.minutetotime(rsUser.getInt("servtime")));
				// Any nonzero day flag ticks the box. setSelected fires no action event, so
				// setGroup, not the check box listener, enables the dependent fields afterwards.
				if (rsUser.getInt("sun") == 0) {
					chkweek[0].setSelected(false);
				} else {
					chkweek[0].setSelected(true);
				}
				if (rsUser.getInt("mon") == 0) {
					chkweek[1].setSelected(false);
				} else {
					chkweek[1].setSelected(true);
				}
				if (rsUser.getInt("tue") == 0) {
					chkweek[2].setSelected(false);
				} else {
					chkweek[2].setSelected(true);
				}
				if (rsUser.getInt("wed") == 0) {
					chkweek[3].setSelected(false);
				} else {
					chkweek[3].setSelected(true);
				}
				if (rsUser.getInt("thu") == 0) {
					chkweek[4].setSelected(false);
				} else {
					chkweek[4].setSelected(true);
				}
				if (rsUser.getInt("fri") == 0) {
					chkweek[5].setSelected(false);
				} else {
					chkweek[5].setSelected(true);
				}
				if (rsUser.getInt("sat") == 0) {
					chkweek[6].setSelected(false);
				} else {
					chkweek[6].setSelected(true);
				}
				// Times are loaded for all seven days, ticked or not.
				txttime[0].setText(setTime.minutetotime(rsUser.getInt("suntime")));
				txttime[1].setText(setTime.minutetotime(rsUser.getInt("montime")));
				txttime[2].setText(setTime.minutetotime(rsUser.getInt("tuetime")));
				txttime[3].setText(setTime.minutetotime(rsUser.getInt("wedtime")));
				txttime[4].setText(setTime.minutetotime(rsUser.getInt("thutime")));
				txttime[5].setText(setTime.minutetotime(rsUser.getInt("fritime")));
				txttime[6].setText(setTime.minutetotime(rsUser.getInt("sattime")));
				// getCar turns each stored car id back into a combo index, falling back to 0.
				cmbsuncarmark.setSelectedIndex(getCar(rsUser.getInt("suncarid")));
				cmbmoncarmark.setSelectedIndex(getCar(rsUser.getInt("moncarid")));
				cmbtuecarmark.setSelectedIndex(getCar(rsUser.getInt("tuecarid")));
				cmbwedcarmark.setSelectedIndex(getCar(rsUser.getInt("wedcarid")));
				cmbthucarmark.setSelectedIndex(getCar(rsUser.getInt("thucarid")));
				cmbfricarmark.setSelectedIndex(getCar(rsUser.getInt("fricarid")));
				cmbsatcarmark.setSelectedIndex(getCar(rsUser.getInt("satcarid")));
				// All five trip buttons are cleared first. A stored value other than 1, 2, 3, 8 or
				// 9 leaves none selected, and a later save writes it back as 0.
				rdopickupcnt1.setSelected(false);
				rdopickupcnt2.setSelected(false);
				rdopickupcnt3.setSelected(false);
				rdopickupcnt4.setSelected(false);
				rdopickupcnt5.setSelected(false);
				if (rsUser.getInt("pickupcnt") == 1) {
					rdopickupcnt1.setSelected(true);
				} else if (rsUser.getInt("pickupcnt") == 2) {
					rdopickupcnt2.setSelected(true);
				} else if (rsUser.getInt("pickupcnt") == 3) {
					rdopickupcnt3.setSelected(true);
				} else if (rsUser.getInt("pickupcnt") == 8) {
					rdopickupcnt4.setSelected(true);
				} else if (rsUser.getInt("pickupcnt") == 9) {
					rdopickupcnt5.setSelected(true);
				}
				// Minute counts are shown as plain integers, which the save methods parse back.
				txtloadtime.setText(Integer.toString(rsUser.getInt("loadtime")));
				txtmeetgetting.setText(Integer.toString(rsUser.getInt("meetgetting")));
				txtsendgetting.setText(Integer.toString(rsUser.getInt("sendgetting")));
				// Kept for the save: userUpdate writes adddate back unchanged, and userDelete
				// writes both timestamps back unchanged.
				tbladddate = rsUser.getString("adddate");
				tbluptdate = rsUser.getString("uptdate");
			}
		} catch (Exception e) {
			// Logs the line number from the top stack frame, the exception class and its message
			// as Pickup5111=line class: message. The load then stops, and any fields set before
			// the exception keep their values.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Both database helpers and the connection are closed here. getRouteState below opens
			// a fresh connection of its own.
			dbUser.closeDB("Pickup5111");
			dbRoute.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
		// Reached only in modes other than add, after the user row has set the check boxes,
		// because it queries routes only for ticked days.
		getRouteState();
	}

	private void setGroup(String lnkgrp) {

		// add and mdy share one editable state. Text fields are switched with setFocusable rather
		// than setEnabled; in the locked states they cannot take typing but keep their normal
		// look.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(true);
			cmbegen.setEnabled(true);
			cmbsex.setEnabled(true);
			cmbbgen.setEnabled(true);
			cmblevel.setEnabled(true);
			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtsyy.setFocusable(true);
			txtsmm.setFocusable(true);
			txtsdd.setFocusable(true);
			txteyy.setFocusable(true);
			txtemm.setFocusable(true);
			txtedd.setFocusable(true);
			txtbyy.setFocusable(true);
			txtbmm.setFocusable(true);
			txtbdd.setFocusable(true);
			txtzip.setFocusable(true);
			txtcity.setFocusable(true);
			txtaddress.setFocusable(true);
			txtbuilding.setFocusable(true);
			txttel.setFocusable(true);
			txttelpartner.setFocusable(true);
			// The call-need buttons are only made focusable here. Only the del and rtn groups
			// disable them.
			rdotelneed1.setFocusable(true);
			rdotelneed4.setFocusable(true);
			rdotelneed2.setFocusable(true);
			rdotelneed3.setFocusable(true);
			txtfax.setFocusable(true);
			txtremark.setFocusable(true);
			txtmemo.setFocusable(true);
			txtservtime.setFocusable(true);
			// All car combos are disabled first, and the loop re-enables only those of ticked
			// days, matching what the weekday listener does on each click.
			cmbsuncarmark.setEnabled(false);
			cmbmoncarmark.setEnabled(false);
			cmbtuecarmark.setEnabled(false);
			cmbwedcarmark.setEnabled(false);
			cmbthucarmark.setEnabled(false);
			cmbfricarmark.setEnabled(false);
			cmbsatcarmark.setEnabled(false);
			for (int i = 0; i < 7; i++) {
				chkweek[i].setEnabled(true);
				txttime[i].setEnabled(false);
				txtroute1[i].setEnabled(false);
				txtroute2[i].setEnabled(false);
				if (chkweek[i].isSelected()) {
					txttime[i].setEnabled(true);
					txtroute1[i].setEnabled(true);
					txtroute2[i].setEnabled(true);
					switch (i) {
					case 0:
						cmbsuncarmark.setEnabled(true);
						break;
					case 1:
						cmbmoncarmark.setEnabled(true);
						break;
					case 2:
						cmbtuecarmark.setEnabled(true);
						break;
					case 3:
						cmbwedcarmark.setEnabled(true);
						break;
					case 4:
						cmbthucarmark.setEnabled(true);
						break;
					case 5:
						cmbfricarmark.setEnabled(true);
						break;
					case 6:
						cmbsatcarmark.setEnabled(true);
						break;
					}
				}
			}
			rdopickupcnt1.setEnabled(true);
			rdopickupcnt2.setEnabled(true);
			rdopickupcnt3.setEnabled(true);
			rdopickupcnt4.setEnabled(true);
			rdopickupcnt5.setEnabled(true);
			txtloadtime.setEnabled(true);
			txtmeetgetting.setEnabled(true);
			txtsendgetting.setEnabled(true);
			// Puts the cursor in the first name field when the form becomes editable.
			txtname1.requestFocus(true);
		}

		// Delete mode shows the record read-only. Only back and update stay enabled, and update
		// skips the checks because chkItem returns true for del.
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);
			cmbbgen.setEnabled(false);
			cmblevel.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtbyy.setFocusable(false);
			txtbmm.setFocusable(false);
			txtbdd.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txttelpartner.setFocusable(false);
			rdotelneed1.setEnabled(false);
			rdotelneed4.setEnabled(false);
			rdotelneed2.setEnabled(false);
			rdotelneed3.setEnabled(false);
			txtfax.setFocusable(false);
			txtremark.setFocusable(false);
			txtmemo.setFocusable(false);
			txtservtime.setFocusable(false);
			cmbsuncarmark.setEnabled(false);
			cmbmoncarmark.setEnabled(false);
			cmbtuecarmark.setEnabled(false);
			cmbwedcarmark.setEnabled(false);
			cmbthucarmark.setEnabled(false);
			cmbfricarmark.setEnabled(false);
			cmbsatcarmark.setEnabled(false);
			for (int i = 0; i < 7; i++) {
				chkweek[i].setEnabled(false);
				txttime[i].setEnabled(false);
				txtroute1[i].setEnabled(false);
				txtroute2[i].setEnabled(false);
			}
			rdopickupcnt1.setEnabled(false);
			rdopickupcnt2.setEnabled(false);
			rdopickupcnt3.setEnabled(false);
			rdopickupcnt4.setEnabled(false);
			rdopickupcnt5.setEnabled(false);
			txtloadtime.setEnabled(false);
			txtmeetgetting.setEnabled(false);
			txtsendgetting.setEnabled(false);
		}

		// After a successful save, everything except the back button is locked.
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);
			cmbbgen.setEnabled(false);
			cmblevel.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtbyy.setFocusable(false);
			txtbmm.setFocusable(false);
			txtbdd.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txttelpartner.setFocusable(false);
			rdotelneed1.setEnabled(false);
			rdotelneed4.setEnabled(false);
			rdotelneed2.setEnabled(false);
			rdotelneed3.setEnabled(false);
			txtfax.setFocusable(false);
			txtremark.setFocusable(false);
			txtmemo.setFocusable(false);
			txtservtime.setFocusable(false);
			cmbsuncarmark.setEnabled(false);
			cmbmoncarmark.setEnabled(false);
			cmbtuecarmark.setEnabled(false);
			cmbwedcarmark.setEnabled(false);
			cmbthucarmark.setEnabled(false);
			cmbfricarmark.setEnabled(false);
			cmbsatcarmark.setEnabled(false);
			for (int i = 0; i < 7; i++) {
				chkweek[i].setEnabled(false);
				txttime[i].setEnabled(false);
				txtroute1[i].setEnabled(false);
				txtroute2[i].setEnabled(false);
			}
			rdopickupcnt1.setEnabled(false);
			rdopickupcnt2.setEnabled(false);
			rdopickupcnt3.setEnabled(false);
			rdopickupcnt4.setEnabled(false);
			rdopickupcnt5.setEnabled(false);
			txtloadtime.setEnabled(false);
			txtmeetgetting.setEnabled(false);
			txtsendgetting.setEnabled(false);
			return;
		}
	}

	/**
	 * For each ticked day, runs two queries on routebodytbl restricted to this user and to headers
	 * in routeheadtbl for that weekday. The first uses pickup codes 11 to 13 and fills the first
	 * route row; the second uses codes 20 to 23 and fills the second. A non-null result set shows
	 * 済 and a null one shows 未; unticked days get empty text. All queries share the one connection
	 * opened here.
	 */
	private void getRouteState() {
		try {
			cnSQLite = new CnSQLite();
			dbRoute = new DbRoute();
			rsRoute = null;
			for (int i = 0; i < 7; i++) {
				if (chkweek[i].isSelected() == false) {
					txtroute1[i].setText("");
					txtroute2[i].setText("");
				} else {
					// Weekday numbers in routeheadtbl are one higher than the array index, so
					// Sunday (0) is queried as week 1 and Saturday (6) as 7.
					int wkweek = i + 1;
					sqlQuery = "";
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " routebody AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " headid,userid";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebodytbl";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     userid = " + savid;
					sqlQuery = sqlQuery + " AND headid IN";
					sqlQuery = sqlQuery + "  (";
					sqlQuery = sqlQuery + "  SELECT";
					sqlQuery = sqlQuery + "  id";
					sqlQuery = sqlQuery + "  FROM";
					sqlQuery = sqlQuery + "  routeheadtbl";
					sqlQuery = sqlQuery + "  WHERE";
					sqlQuery = sqlQuery + "      week = " + wkweek;
					// Only headers whose pickup code is 11, 12 or 13 count for the first route
					// row.
					sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
					sqlQuery = sqlQuery + "  )";
					sqlQuery = sqlQuery + " )";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " routebody.userid AS userid";
					sqlQuery = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebody";
					// The LEFT JOIN only adds week and pickup to each body row. Which rows exist
					// is decided by the CTE alone, so the join does not change the presence test
					// that follows.
					sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
					rsRoute = dbRoute.readSequential(sqlQuery, "Pickup5111");
					// A non-null result set is read as at least one route entry for that day.
					if (rsRoute != null) {
						txtroute1[i].setText("済");
					} else {
						txtroute1[i].setText("未");
					}
					sqlQuery = "";
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " routebody AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " headid,userid";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebodytbl";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     userid = " + savid;
					sqlQuery = sqlQuery + " AND headid IN";
					sqlQuery = sqlQuery + "  (";
					sqlQuery = sqlQuery + "  SELECT";
					sqlQuery = sqlQuery + "  id";
					sqlQuery = sqlQuery + "  FROM";
					sqlQuery = sqlQuery + "  routeheadtbl";
					sqlQuery = sqlQuery + "  WHERE";
					sqlQuery = sqlQuery + "      week = " + wkweek;
					// Codes 20 to 23 count for the second route row.
					sqlQuery = sqlQuery + "  AND pickup IN(20,21,22,23)";
					sqlQuery = sqlQuery + "  )";
					sqlQuery = sqlQuery + " )";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " routebody.userid AS userid";
					sqlQuery = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebody";
					sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
					rsRoute = dbRoute.readSequential(sqlQuery, "Pickup5111");
					if (rsRoute != null) {
						txtroute2[i].setText("済");
					} else {
						txtroute2[i].setText("未");
					}
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closes the route helper and the connection even when a query throws. Days not
			// reached by then keep their previous text.
			dbRoute.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
	}

	/**
	 * The combo index of a stored car id (0, the empty choice, if none matches).
	 */
	private int getCar(int lnkcarid) {
		int rtncode = 0;
		// The break keeps the first index holding the id, so a duplicate id in arycar resolves to
		// the earlier entry.
		for (int i = 0; i < arycar.length; i++) {
			if (arycar[i] == lnkcarid) {
				rtncode = i;
				break;
			}
		}
		return rtncode;
	}

	/**
	 * Copies a failing check's message to lblmsg and returns its code. A passing check leaves the
	 * label as the caller set it, and every chk method clears it first.
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkName1() {
		lblmsg.setText("");
		// checkname returns an ItemCheck that replaces the field. The first name part passes true
		// and the second passes false as the second argument.
		itemCheck = itemCheck.checkname(txtname1.getText(), true);
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		return true;
	}

	private boolean chkName2() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkname(txtname2.getText(), false);
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		return true;
	}

	/**
	 * Rejects the name pair when another live row (empty deldate) with a different id has the same
	 * name1 and name2; the id filter excludes the edited row itself. A non-null result set counts
	 * as a match.
	 */
	private boolean chkExists() {
		lblmsg.setText("");
		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			// Rows whose deldate was filled by userDelete are not counted.
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND id != " + savid;
			// single quotes are doubled so the names stay inside the SQL literals
			sqlQuery = sqlQuery + " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery = sqlQuery + " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
			rsUser = dbUser.readSequential(sqlQuery, "Pickup5111");
			// With no matching row, the name pair is unique and the check passes.
			if (rsUser == null) {
				return true;
			}
			// Writes the duplicate message into the shared itemCheck, so setRtnCode shows it and
			// returns false.
			itemCheck.setErrmsg("同姓同名の利用者が存在します。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// A failed lookup is logged and treated as no duplicate, so the chain continues.
			return true;
		} finally {
			dbUser.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
	}

	/**
	 * The kana checks mirror the name checks: true for the first part, false for the second.
	 */
	private boolean chkKana1() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkkana(txtkana1.getText(), true);
		return setRtnCode(itemCheck);
	}

	private boolean chkKana2() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkkana(txtkana2.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkSyy() {
		lblmsg.setText("");
		// Each date part is checked on its own here. Whether the three parts form a real date is
		// left to chkSymd.
		itemCheck = itemCheck.checkyear(txtsyy.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkSmm() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmonth(txtsmm.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkSdd() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkdate(txtsdd.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * Treats all three parts empty or zero as no date and passes. Otherwise a non-lenient Calendar
	 * must accept the year, month and day as given.
	 */
	private boolean chkSymd() {
		Calendar cal = Calendar.getInstance();
		// Non-lenient mode makes out-of-range parts an error instead of rolling them over;
		// otherwise month 2, day 30 would silently become a day early in month 3.
		cal.setLenient(false);
		int wrkyy = 0;
		if (txtsyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtsyy.getText());
		}
		int wrkmm = 0;
		if (txtsmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtsmm.getText());
		}
		int wrkdd = 0;
		if (txtsdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtsdd.getText());
		}
		// Empty fields were read as 0 above, so an all-empty date and 0/0/0 both pass as no date.
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		// Once any part is nonzero, all three are parsed again. An empty part makes parseInt throw
		// NumberFormatException, an IllegalArgumentException that the catch below reports.
		try {
			wrkyy = Integer.parseInt(txtsyy.getText());
			wrkmm = Integer.parseInt(txtsmm.getText());
			wrkdd = Integer.parseInt(txtsdd.getText());
			// Calendar months are zero-based, hence wrkmm - 1.
			cal.set(wrkyy, wrkmm - 1, wrkdd);
			// getTime forces the fields to be recomputed, which is when non-lenient checking
			// throws; the returned date is discarded.
			cal.getTime();
		} catch (IllegalArgumentException e) {
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	private boolean chkEyy() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkyear(txteyy.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkEmm() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmonth(txtemm.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkEdd() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkdate(txtedd.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkEymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int wrkyy = 0;
		if (txteyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txteyy.getText());
		}
		int wrkmm = 0;
		if (txtemm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtemm.getText());
		}
		int wrkdd = 0;
		if (txtedd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtedd.getText());
		}
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		try {
			wrkyy = Integer.parseInt(txteyy.getText());
			wrkmm = Integer.parseInt(txtemm.getText());
			wrkdd = Integer.parseInt(txtedd.getText());
			cal.set(wrkyy, wrkmm - 1, wrkdd);
			cal.getTime();
		} catch (IllegalArgumentException e) {
			// Unlike chkSymd, the end and birth date checks move focus to their year field
			// themselves on failure; chkItem then requests the same focus again.
			txteyy.requestFocus();
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	private boolean chkByy() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkyear(txtbyy.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkBmm() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmonth(txtbmm.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkBdd() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkdate(txtbdd.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkBymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int wrkyy = 0;
		if (txtbyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtbyy.getText());
		}
		int wrkmm = 0;
		if (txtbmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtbmm.getText());
		}
		int wrkdd = 0;
		if (txtbdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtbdd.getText());
		}
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		try {
			wrkyy = Integer.parseInt(txtbyy.getText());
			wrkmm = Integer.parseInt(txtbmm.getText());
			wrkdd = Integer.parseInt(txtbdd.getText());
			cal.set(wrkyy, wrkmm - 1, wrkdd);
			cal.getTime();
		} catch (IllegalArgumentException e) {
			txtbyy.requestFocus();
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	/**
	 * Index 0 is the empty entry. On a pass this returns the code itemCheck already holds, which
	 * in chkItem is the passing result of chkBymd, because any earlier failure returns first.
	 */
	private boolean chkSex() {
		lblmsg.setText("");
		if (cmbsex.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("性別を選択してください。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		return setRtnCode(itemCheck);
	}

	private boolean chkZip() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkzip(txtzip.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkCity() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkcity(txtcity.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkAddress() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkaddress(txtaddress.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkBuilding() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkbuilding(txtbuilding.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkTel() {
		lblmsg.setText("");
		// The phone check passes true and the fax check passes false as the second argument; both
		// use checktel.
		itemCheck = itemCheck.checktel(txttel.getText(), true);
		return setRtnCode(itemCheck);
	}

	private boolean chkTelpartner() {
		lblmsg.setText("");
		itemCheck = itemCheck.checktelpartner(txttelpartner.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkFax() {
		lblmsg.setText("");
		itemCheck = itemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkRemark() {
		lblmsg.setText("");
		// The remark and the memo share checkmemo.
		itemCheck = itemCheck.checkmemo(txtremark.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkMemo() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkLevel() {
		lblmsg.setText("");
		// As with chkSex, a pass returns the code left by the previous check, here chkMemo.
		if (cmblevel.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("介護度を選択してください。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		return setRtnCode(itemCheck);
	}

	private boolean chkServtime() {
		lblmsg.setText("");
		// Service time is checked as a time string with true; the field is filled only by the time
		// picker.
		itemCheck = itemCheck.checktime(txtservtime.getText(), true);
		return setRtnCode(itemCheck);
	}

	/**
	 * Counts ticked weekdays; at least one is required. A pass returns the code left by
	 * chkServtime.
	 */
	private boolean chkWeek() {
		lblmsg.setText("");
		int cnt = 0;
		for (int i = 0; i < 7; i++) {
			if (chkweek[i].isSelected()) {
				++cnt;
			}
		}
		if (cnt == 0) {
			itemCheck.setErrmsg("利用曜日が１件も選択されていません。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		return setRtnCode(itemCheck);
	}

	private boolean chkLoadtime() {
		lblmsg.setText("");
		// Travel time is checked with true, the two boarding minute fields with false.
		itemCheck = itemCheck.checkloadtime(txtloadtime.getText(), true);
		return setRtnCode(itemCheck);
	}

	private boolean chkMeetgetting() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkmeetgetting(txtmeetgetting.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkSendgetting() {
		lblmsg.setText("");
		itemCheck = itemCheck.checksendgetting(txtsendgetting.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * Runs every field check in screen order and stops at the first failure, moving focus to that
	 * field and leaving its message in lblmsg. The order matters: chkExists needs both names
	 * already checked, each whole-date check follows its three part checks, and chkSex, chkLevel
	 * and chkWeek reuse the itemCheck left by the check before them. Every Enter handler and the
	 * update button call it.
	 */
	private boolean chkItem() {
		lblmsg.setText("");
		// Delete mode skips all checks, so a record can be removed even if its stored values would
		// no longer pass.
		if (savmode.equals("del")) {
			return true;
		}
		if (!chkName1()) {
			txtname1.requestFocus();
			return false;
		}
		if (!chkName2()) {
			txtname2.requestFocus();
			return false;
		}
		// The duplicate lookup queries the database on every run of the chain, including each
		// Enter press.
		if (!chkExists()) {
			txtname1.requestFocus();
			return false;
		}
		if (!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		if (!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}
		if (!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		if (!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		if (!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		if (!chkSymd()) {
			txtsyy.requestFocus();
			return false;
		}
		if (!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		if (!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		if (!chkEymd()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkByy()) {
			txtbyy.requestFocus();
			return false;
		}
		if (!chkBmm()) {
			txtbmm.requestFocus();
			return false;
		}
		if (!chkBdd()) {
			txtbdd.requestFocus();
			return false;
		}
		if (!chkBymd()) {
			txtbyy.requestFocus();
			return false;
		}
		if (!chkSex()) {
			cmbsex.requestFocus();
			return false;
		}
		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		if (!chkCity()) {
			txtzip.requestFocus();
			return false;
		}
		if (!chkAddress()) {
			txtaddress.requestFocus();
			return false;
		}
		if (!chkBuilding()) {
			txtbuilding.requestFocus();
			return false;
		}
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		if (!chkRemark()) {
			txtremark.requestFocus();
			return false;
		}
		if (!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}
		if (!chkLevel()) {
			cmblevel.requestFocus();
			return false;
		}
		if (!chkServtime()) {
			txtservtime.requestFocus();
			return false;
		}
		if (!chkWeek()) {
			chkweek[0].requestFocus();
			return false;
		}
		if (!chkLoadtime()) {
			txtloadtime.requestFocus();
			return false;
		}
		if (!chkMeetgetting()) {
			txtmeetgetting.requestFocus();
			return false;
		}
		if (!chkSendgetting()) {
			txtsendgetting.requestFocus();
			return false;
		}
		// Reached only when every check has passed.
		return true;
	}

	/**
	 * Copies every control into a new DbUser, converts dates, times and choices to their stored
	 * forms, and inserts inside one transaction. Returns true only after the commit. A false from
	 * dataInsert or any exception rolls back and returns false, and only the exception case is
	 * logged. The helper and the connection are closed in finally on every path.
	 */
	private boolean userInsert() {
		boolean rtncode = false;
		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		Date date = new Date();
		// The timestamp text is year, month, day, hour, minute, second and millisecond with no
		// separators, 17 characters. It is taken once, so adddate and uptdate are identical.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			// Autocommit is turned off so that the insert belongs to a transaction that is
			// committed or rolled back below.
			cnSQLite.dataAutoCommit(false);
			dbUser.id = 0;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			// An era index of 0 stores no date and ignores the typed parts. Otherwise the year is
			// arycalc plus the typed year, packed as year * 10000 + month * 100 + day; an offset
			// of 1000 with year 234, month 5 and day 6 gives 12340506.
			if (cmbsgen.getSelectedIndex() != 0) {
				ix = cmbsgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				wrkmm = Integer.parseInt(txtsmm.getText());
				wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if (cmbegen.getSelectedIndex() != 0) {
				ix = cmbegen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				wrkmm = Integer.parseInt(txtemm.getText());
				wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			// The sex combo index is stored as is, matching setInitial's setSelectedIndex on the
			// sex column.
			dbUser.sex = cmbsex.getSelectedIndex();
			dbUser.birthday = 0;
			if (cmbbgen.getSelectedIndex() != 0) {
				ix = cmbbgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtbyy.getText());
				wrkmm = Integer.parseInt(txtbmm.getText());
				wrkdd = Integer.parseInt(txtbdd.getText());
				dbUser.birthday = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.zip = txtzip.getText();
			dbUser.city = txtcity.getText();
			dbUser.address = txtaddress.getText();
			dbUser.building = txtbuilding.getText();
			dbUser.tel = txttel.getText();
			dbUser.telpartner = txttelpartner.getText();
			// The inverse of the load mapping: rdotelneed1 gives 1, rdotelneed2 gives 2,
			// rdotelneed3 gives 0 and rdotelneed4 gives 3. With none selected, telneed stays 0.
			dbUser.telneed = 0;
			if (rdotelneed1.isSelected()) {
				dbUser.telneed = 1;
			} else if (rdotelneed2.isSelected()) {
				dbUser.telneed = 2;
			} else if (rdotelneed3.isSelected()) {
				dbUser.telneed = 0;
			} else if (rdotelneed4.isSelected()) {
				dbUser.telneed = 3;
			}
			dbUser.fax = txtfax.getText();
			dbUser.remark = txtremark.getText();
			dbUser.memo = txtmemo.getText();
			// The level combo index picks the stored value from arylevel.
			dbUser.level = arylevel[cmblevel.getSelectedIndex()];
			dbUser.servtime = setTime.timetominute(txtservtime.getText());
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			// Every day gets a 0/1 flag and a minute value from its time field, whether ticked or
			// not.
			for (int i = 0; i < 7; i++) {
				if (chkweek[i].isSelected() == true) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				wrktime[i] = setTime.timetominute(txttime[i].getText());
			}
			dbUser.sun = wrkweek[0];
			dbUser.mon = wrkweek[1];
			dbUser.tue = wrkweek[2];
			dbUser.wed = wrkweek[3];
			dbUser.thu = wrkweek[4];
			dbUser.fri = wrkweek[5];
			dbUser.sat = wrkweek[6];
			dbUser.suntime = wrktime[0];
			dbUser.montime = wrktime[1];
			dbUser.tuetime = wrktime[2];
			dbUser.wedtime = wrktime[3];
			dbUser.thutime = wrktime[4];
			dbUser.fritime = wrktime[5];
			dbUser.sattime = wrktime[6];
			// Each car combo index selects the id at the same position in arycar.
			dbUser.suncarid = arycar[cmbsuncarmark.getSelectedIndex()];
			dbUser.moncarid = arycar[cmbmoncarmark.getSelectedIndex()];
			dbUser.tuecarid = arycar[cmbtuecarmark.getSelectedIndex()];
			dbUser.wedcarid = arycar[cmbwedcarmark.getSelectedIndex()];
			dbUser.thucarid = arycar[cmbthucarmark.getSelectedIndex()];
			dbUser.fricarid = arycar[cmbfricarmark.getSelectedIndex()];
			dbUser.satcarid = arycar[cmbsatcarmark.getSelectedIndex()];
			// The first selected trip button wins, checked from 1 to 5; with none selected,
			// pickupcnt stays 0.
			dbUser.pickupcnt = 0;
			if (rdopickupcnt1.isSelected()) {
				dbUser.pickupcnt = 1;
			} else if (rdopickupcnt2.isSelected()) {
				dbUser.pickupcnt = 2;
			} else if (rdopickupcnt3.isSelected()) {
				dbUser.pickupcnt = 3;
			} else if (rdopickupcnt4.isSelected()) {
				dbUser.pickupcnt = 8;
			} else if (rdopickupcnt5.isSelected()) {
				dbUser.pickupcnt = 9;
			}
			// These parse the raw text and throw NumberFormatException on empty or non-numeric
			// input, which the catch below turns into a rollback and a false result.
			dbUser.loadtime = Integer.parseInt(txtloadtime.getText());
			dbUser.meetgetting = Integer.parseInt(txtmeetgetting.getText());
			dbUser.sendgetting = Integer.parseInt(txtsendgetting.getText());
			// adddate and uptdate share the one timestamp, and an empty deldate keeps the row
			// visible to chkExists.
			dbUser.adddate = nowDate;
			dbUser.uptdate = nowDate;
			dbUser.deldate = "";
			rtncode = dbUser.dataInsert("Pickup5111");
			// A false from dataInsert rolls back and returns without committing.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// Commits, then restores autocommit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			return rtncode;
		} catch (Exception e) {
			// Exceptions from parsing or from DbUser roll the transaction back before they are
			// logged.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbUser.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Copies the controls the same way as userInsert, but targets row savid and calls dataUpdate.
	 * adddate keeps the value loaded by setInitial, and only uptdate takes the new timestamp.
	 */
	private boolean userUpdate() {
		boolean rtncode = false;
		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			cnSQLite.dataAutoCommit(false);
			// The row is addressed by savid, the id passed to the constructor.
			dbUser.id = savid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0) {
				ix = cmbsgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				wrkmm = Integer.parseInt(txtsmm.getText());
				wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if (cmbegen.getSelectedIndex() != 0) {
				ix = cmbegen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				wrkmm = Integer.parseInt(txtemm.getText());
				wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.sex = cmbsex.getSelectedIndex();
			dbUser.birthday = 0;
			if (cmbbgen.getSelectedIndex() != 0) {
				ix = cmbbgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtbyy.getText());
				wrkmm = Integer.parseInt(txtbmm.getText());
				wrkdd = Integer.parseInt(txtbdd.getText());
				dbUser.birthday = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.zip = txtzip.getText();
			dbUser.city = txtcity.getText();
			dbUser.address = txtaddress.getText();
			dbUser.building = txtbuilding.getText();
			dbUser.tel = txttel.getText();
			dbUser.telpartner = txttelpartner.getText();
			dbUser.telneed = 0;
			if (rdotelneed1.isSelected()) {
				dbUser.telneed = 1;
			} else if (rdotelneed2.isSelected()) {
				dbUser.telneed = 2;
			} else if (rdotelneed3.isSelected()) {
				dbUser.telneed = 0;
			} else if (rdotelneed4.isSelected()) {
				dbUser.telneed = 3;
			}
			dbUser.fax = txtfax.getText();
			dbUser.remark = txtremark.getText();
			dbUser.memo = txtmemo.getText();
			dbUser.level = arylevel[cmblevel.getSelectedIndex()];
			dbUser.servtime = setTime.timetominute(txtservtime.getText());
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			for (int i = 0; i < 7; i++) {
				if (chkweek[i].isSelected() == true) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				wrktime[i] = setTime.timetominute(txttime[i].getText());
			}
			dbUser.sun = wrkweek[0];
			dbUser.mon = wrkweek[1];
			dbUser.tue = wrkweek[2];
			dbUser.wed = wrkweek[3];
			dbUser.thu = wrkweek[4];
			dbUser.fri = wrkweek[5];
			dbUser.sat = wrkweek[6];
			dbUser.suntime = wrktime[0];
			dbUser.montime = wrktime[1];
			dbUser.tuetime = wrktime[2];
			dbUser.wedtime = wrktime[3];
			dbUser.thutime = wrktime[4];
			dbUser.fritime = wrktime[5];
			dbUser.sattime = wrktime[6];
			dbUser.suncarid = arycar[cmbsuncarmark.getSelectedIndex()];
			dbUser.moncarid = arycar[cmbmoncarmark.getSelectedIndex()];
			dbUser.tuecarid = arycar[cmbtuecarmark.getSelectedIndex()];
			dbUser.wedcarid = arycar[cmbwedcarmark.getSelectedIndex()];
			dbUser.thucarid = arycar[cmbthucarmark.getSelectedIndex()];
			dbUser.fricarid = arycar[cmbfricarmark.getSelectedIndex()];
			dbUser.satcarid = arycar[cmbsatcarmark.getSelectedIndex()];
			dbUser.pickupcnt = 0;
			if (rdopickupcnt1.isSelected()) {
				dbUser.pickupcnt = 1;
			} else if (rdopickupcnt2.isSelected()) {
				dbUser.pickupcnt = 2;
			} else if (rdopickupcnt3.isSelected()) {
				dbUser.pickupcnt = 3;
			} else if (rdopickupcnt4.isSelected()) {
				dbUser.pickupcnt = 8;
			} else if (rdopickupcnt5.isSelected()) {
				dbUser.pickupcnt = 9;
			}
			dbUser.loadtime = Integer.parseInt(txtloadtime.getText());
			dbUser.meetgetting = Integer.parseInt(txtmeetgetting.getText());
			dbUser.sendgetting = Integer.parseInt(txtsendgetting.getText());
			// Preserves the creation timestamp read in setInitial; only uptdate changes.
			dbUser.adddate = tbladddate;
			dbUser.uptdate = nowDate;
			dbUser.deldate = "";
			// dataUpdate's boolean decides between commit and rollback, as in userInsert.
			rtncode = dbUser.dataUpdate("Pickup5111");
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			return rtncode;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbUser.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Marks the row deleted by rewriting it through dataUpdate with the current timestamp in
	 * deldate. The row stays in usertbl, and chkExists's empty-deldate filter stops matching it.
	 * The other columns are rebuilt from the controls, which in del mode still hold the loaded
	 * values because they cannot be edited. Commit, rollback and closing follow the same pattern
	 * as userInsert.
	 */
	private boolean userDelete() {
		boolean rtncode = false;
		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;
			cnSQLite.dataAutoCommit(false);
			// savid selects the row to mark, as in userUpdate.
			dbUser.id = savid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0) {
				ix = cmbsgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				wrkmm = Integer.parseInt(txtsmm.getText());
				wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if (cmbegen.getSelectedIndex() != 0) {
				ix = cmbegen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				wrkmm = Integer.parseInt(txtemm.getText());
				wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.sex = cmbsex.getSelectedIndex();
			dbUser.birthday = 0;
			if (cmbbgen.getSelectedIndex() != 0) {
				ix = cmbbgen.getSelectedIndex();
				wrkyy = arycalc[ix] + Integer.parseInt(txtbyy.getText());
				wrkmm = Integer.parseInt(txtbmm.getText());
				wrkdd = Integer.parseInt(txtbdd.getText());
				dbUser.birthday = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.zip = txtzip.getText();
			dbUser.city = txtcity.getText();
			dbUser.address = txtaddress.getText();
			dbUser.building = txtbuilding.getText();
			dbUser.tel = txttel.getText();
			dbUser.telpartner = txttelpartner.getText();
			dbUser.telneed = 0;
			if (rdotelneed1.isSelected()) {
				dbUser.telneed = 1;
			} else if (rdotelneed2.isSelected()) {
				dbUser.telneed = 2;
			} else if (rdotelneed3.isSelected()) {
				dbUser.telneed = 0;
			} else if (rdotelneed4.isSelected()) {
				dbUser.telneed = 3;
			}
			dbUser.fax = txtfax.getText();
			dbUser.remark = txtremark.getText();
			dbUser.memo = txtmemo.getText();
			dbUser.level = arylevel[cmblevel.getSelectedIndex()];
			dbUser.servtime = setTime.timetominute(txtservtime.getText());
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			for (int i = 0; i < 7; i++) {
				if (chkweek[i].isSelected() == true) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				wrktime[i] = setTime.timetominute(txttime[i].getText());
			}
			dbUser.sun = wrkweek[0];
			dbUser.mon = wrkweek[1];
			dbUser.tue = wrkweek[2];
			dbUser.wed = wrkweek[3];
			dbUser.thu = wrkweek[4];
			dbUser.fri = wrkweek[5];
			dbUser.sat = wrkweek[6];
			dbUser.suntime = wrktime[0];
			dbUser.montime = wrktime[1];
			dbUser.tuetime = wrktime[2];
			dbUser.wedtime = wrktime[3];
			dbUser.thutime = wrktime[4];
			dbUser.fritime = wrktime[5];
			dbUser.sattime = wrktime[6];
			dbUser.suncarid = arycar[cmbsuncarmark.getSelectedIndex()];
			dbUser.moncarid = arycar[cmbmoncarmark.getSelectedIndex()];
			dbUser.tuecarid = arycar[cmbtuecarmark.getSelectedIndex()];
			dbUser.wedcarid = arycar[cmbwedcarmark.getSelectedIndex()];
			dbUser.thucarid = arycar[cmbthucarmark.getSelectedIndex()];
			dbUser.fricarid = arycar[cmbfricarmark.getSelectedIndex()];
			dbUser.satcarid = arycar[cmbsatcarmark.getSelectedIndex()];
			dbUser.pickupcnt = 0;
			if (rdopickupcnt1.isSelected()) {
				dbUser.pickupcnt = 1;
			} else if (rdopickupcnt2.isSelected()) {
				dbUser.pickupcnt = 2;
			} else if (rdopickupcnt3.isSelected()) {
				dbUser.pickupcnt = 3;
			} else if (rdopickupcnt4.isSelected()) {
				dbUser.pickupcnt = 8;
			} else if (rdopickupcnt5.isSelected()) {
				dbUser.pickupcnt = 9;
			}
			dbUser.loadtime = Integer.parseInt(txtloadtime.getText());
			dbUser.meetgetting = Integer.parseInt(txtmeetgetting.getText());
			dbUser.sendgetting = Integer.parseInt(txtsendgetting.getText());
			// Both earlier timestamps are written back unchanged, so only deldate differs from the
			// stored row.
			dbUser.adddate = tbladddate;
			dbUser.uptdate = tbluptdate;
			// A nonempty deldate is what removes this row from the duplicate-name lookup.
			dbUser.deldate = nowDate;
			// This is the same dataUpdate call as userUpdate; only the timestamp values differ.
			rtncode = dbUser.dataUpdate("Pickup5111");
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			return rtncode;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbUser.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
	}
}
