/*
 * Shows a modal dialog where the user picks a CSV file and chooses between new and append modes,
 * then confirms the import of user data (利用者データ) and passes the file path and mode to Pickup6221.
 * The constructor sizes the window by operating system, centres it, builds the panel, lets setItem
 * create and place every control, and finally shows the dialog. The button listeners share the
 * text field and message label. procStart reads the radio buttons to pick the mode string.
 */
package pickup6000;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import subroutine.CommonArea;
import subroutine.SelectFile;

//****
//* ファイル取り込みメイン
//* 取り込むファイルの指定等を行う。
//****
public class Pickup6220 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;
	private JDialog dialog = null;

	private javax.swing.JPanel jPanel = null;
	private javax.swing.JButton btnprc = null;
	private javax.swing.JButton btnend = null;
	private javax.swing.JButton btnfile = null;
	private javax.swing.ButtonGroup grpmode = null;
	private javax.swing.JTextField txtfile = null;
	/**
	 * Index 0 is 新規 (mode "new") and index 1 is 追加 (mode "add"); procStart checks only index 0, so
	 * anything else yields "add".
	 */
	private javax.swing.JRadioButton[] rdomode = new javax.swing.JRadioButton[2];
	private javax.swing.JLabel lblinfile = null;
	private javax.swing.JLabel lblmsg = null;

	private String userPath = null;
	/**
	 * Read by getRdomode with the same index as rdomode, so it must hold at least two labels.
	 */
	private final String arymode[] = { "新規", "追加" };

	public Pickup6220(javax.swing.JFrame f, String title, boolean model) {
		super(f, title, model);
		// スクリーン情報
		userPath = System.getProperty("user.dir");
		// Only the first three characters choose the size; a name starting with none of Win, Mac
		// or Lin keeps the default dialog size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(380, 220);
		} else {
			if (CommonArea.osName.substring(0, 3).equals("Mac")) {
				setSize(370,210);
			}
			else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
				setSize(370,220);
			}

		}
		setLocationRelativeTo(null); // 画面中央に表示
		setTitle("利用者データ取込(Pickup6220)");
		this.add(getJPanel(), null);
		setItem();
		// When model is true this call blocks until the dialog is hidden, so the constructor
		// returns only after 戻る is pressed.
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(340, 410));
			// With no layout manager, each child is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(270, 10, 80, 30);
			btnend.setText("戻　る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides rather than disposes, which releases the blocked setVisible(true) in
					// the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			btnprc.setBounds(270, 125, 80, 30);
			btnprc.setText("開　始");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only a zero-length field is refused with the red message; text made only of
					// spaces passes on to procStart.
					if (txtfile.getText().length() == 0) {
						lblmsg.setText("ファイル名を入力");
						return;
					}
					procStart();
				}
			});
		}
		return btnprc;
	}

	private JButton getBtnfile() {
		if (btnfile == null) {
			btnfile = new JButton();
			btnfile.setBounds(270, 75, 80, 24);
			btnfile.setText("参　照");
			btnfile.setFocusable(false);
			btnfile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					SelectFile selectFile = new SelectFile();
					// Browsing starts in the working directory with a csv filter; a cancelled
					// chooser gives null and leaves the field unchanged.
					File fName = selectFile.openFile(dialog, userPath, "csv");
					if (fName == null)
						return;
					String fileName = fName.toString();
					txtfile.setText(fileName);
				}
			});
		}
		return btnfile;
	}

	private JTextField getTxtfile() {
		if (txtfile == null) {
			txtfile = new JTextField();
			txtfile.setBounds(20, 75, 249, 24);
			txtfile.setHorizontalAlignment(JTextField.LEFT);
			txtfile.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter only checks for an empty field; it never starts the import.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (txtfile.getText().length() == 0) {
							lblmsg.setText("ファイル名を入力");
						}
					}
				}
			});
		}
		return txtfile;
	}

	private JRadioButton getRdomode(int ix) {
		if (rdomode[ix] == null) {
			rdomode[ix] = new javax.swing.JRadioButton(arymode[ix]);
			// Buttons are spaced 60 pixels apart: ix 0 sits at x=20 and ix 1 at x=80.
			int posx = ix * 60 + 20;
			int posy = 10;

			rdomode[ix].setBounds(posx, posy, 59, 30);
			rdomode[ix].setBackground(new java.awt.Color(240, 255, 255));
			rdomode[ix].setFocusable(false);
			rdomode[ix].setHorizontalAlignment(JLabel.LEFT);
			rdomode[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return rdomode[ix];
	}

	private void setItem() {
		// 入力ファイル
		lblinfile = new JLabel();
		lblinfile.setBounds(20, 75, 99, 24);
		lblinfile.setText("入力ファイル");
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 125, 240, 24);
		lblmsg.setText("");
		lblmsg.setHorizontalAlignment(JLabel.LEFT);
		lblmsg.setForeground(Color.red);

		// Adds to the field directly, so getJPanel must already have created jPanel, as the
		// constructor ensures.
		jPanel.add(lblinfile);
		jPanel.add(lblmsg);
		jPanel.add(getTxtfile(), null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);

		jPanel.add(getBtnfile(), null);

		// ラジオボタン
		grpmode = new javax.swing.ButtonGroup();
		for (int i = 0; i < 2; i++) {
			jPanel.add(getRdomode(i), null);
			// The group makes the two mode buttons mutually exclusive.
			grpmode.add(rdomode[i]);
		}
		// Append mode is preselected, so procStart sends "add" unless the user picks 新規.
		rdomode[1].setSelected(true);
		txtfile.setText("");
	}

	//****
	//* 編集開始
	//****
	private void procStart() {
		// Clears any earlier error text before asking for confirmation.
		lblmsg.setText("");

		// 引数設定
		String mode ="";
		if (rdomode[0].isSelected()) {
			mode = "new";
		} else {
			mode = "add";
		}
		String wk_msg = null;
		wk_msg = "利用者データを取り込みします。！";
		int rtn = JOptionPane.showConfirmDialog(null, wk_msg,
				"確認", JOptionPane.YES_NO_OPTION);
		// Only Yes proceeds; No or closing the confirm box returns with nothing imported.
		if (rtn == JOptionPane.YES_OPTION) {
			// Passes the field text exactly as typed or chosen, along with the mode string, to
			// Pickup6221.
			new Pickup6221(dialog, "利用者データ取込", true, txtfile.getText(), mode);
		}
	}

}
