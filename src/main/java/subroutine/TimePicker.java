package subroutine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimePicker extends JDialog 
{


//	------------------------------------------------------
//	define variable
//	------------------------------------------------------
 	private static final long serialVersionUID = 1L;
	public  static JFrame frame = null;

	private JPanel    jPanel = null;
	private JButton   btnupt = null;

	private JButton   btnHourplus = null;
	private JTextField txtHour = null;
	private JButton   btnHoursubt = null;
	private JButton   btnMinuteplus = null;
	private JTextField txtMinute = null;
	private JButton   btnMinutesubt = null;

	private int       savtimeunit = 0;
	private int       savtime = 0;
	/**
	 * Results are static so the caller can read them after the modal dialog returns. swTime is
	 * true only when the set button passed validation, and each new picker resets it to false.
	 */
	public  static int       savhh = 0;
	public  static int       savmm = 0;
	public  static boolean   swTime = false;

	private DecimalFormat  fmt = new DecimalFormat("00");
	private ItemCheck      itemCheck = new ItemCheck();




//	------------------------------------------------------
//	process area
//	------------------------------------------------------
	public TimePicker(JDialog owner
			,String  title
			,boolean model
			,int     lnktime
			,int     lnkunit
			) {
		
		super(owner,title,model);

		swTime = false;
		savtime = lnktime;
		// lnkunit is the minute step and must be nonzero, because chkMinute takes the minute
		// modulo it.
		savtimeunit = lnkunit;
		
		// osName must hold at least three characters, or substring throws.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(150, 210);		
		}
		else {
			this.setSize(140, 200);
		}

		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);

		// The component fields are nulled so the lazy getters in setItem build fresh controls.
		// btnupt and jPanel are not reset.
		initClear();
		setItem();
		// For a modal dialog this blocks until setVisible(false), so the constructor returns only
		// after the user has finished.
		this.setVisible(true);
	}




//	------------------------------------------------------
//	init area
//	------------------------------------------------------
	private JPanel getJPanel() {
		
		if (jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,240,240));
			jPanel.setPreferredSize(new Dimension(140,170));
			jPanel.setLayout(null);
			
		}
		
		return jPanel;
	}

	private JButton getBtnUpt() {
		
		if (btnupt == null) {
			
			btnupt = new JButton();
			btnupt.setBounds(20, 130, 100, 30);
			btnupt.setText("設　定");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!chkItem()) {
						return;
					}
					swTime = true;
					// This runs only after chkItem passed, and chkItem already parsed both fields
					// with the same parseInt.
					savhh = Integer.parseInt(txtHour.getText());
					savmm = Integer.parseInt(txtMinute.getText());
					setVisible(false);
				}
			});

		}
		
		return btnupt;
	}
	
	private JButton getBtnHourplus() {
		
		if (btnHourplus == null) {
			
			btnHourplus = new JButton();
			btnHourplus.setBounds(20, 10, 50, 30);
			btnHourplus.setText("+");
			// A non-focusable button leaves focus in the text field, so a click does not fire
			// focusLost validation. requestFocus then returns focus to the edited field.
			btnHourplus.setFocusable(false);
			btnHourplus.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wkhour = 0;
					try {
						// Text that is not a number counts as 0 before stepping.
						wkhour = Integer.parseInt(txtHour.getText());
					}
					catch (NumberFormatException err) {
						wkhour = 0;
					}
					int inthour = setHH("+",wkhour); 
					String strhour = fmt.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});

		}
		
		return btnHourplus;
	}
	
	private JTextField getTxtHour() {
		
		if (txtHour == null) {
			
			txtHour = new JTextField();
			txtHour.setBounds(20, 40, 50, 40);
			txtHour.setHorizontalAlignment(JTextField.CENTER);
			txtHour.setFont(new Font("Monospaced",Font.PLAIN,14));
			txtHour.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter only validates; the dialog closes only through the set button.
						chkItem();
					}
				}
			});
			txtHour.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Clears any character-subset restriction on the input method each time the
					// field gains focus.
					txtHour.getInputContext().setCharacterSubsets(null);						
					txtHour.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtHour.setBackground(new Color(255,255,255));
					// On failure chkHour pulls focus back, keeping the user in the field until the
					// value passes.
					chkHour();
				}
			});

		}
		
		return txtHour;
	}

	private JButton getBtnHoursubt() {
		
		if (btnHoursubt == null) {
			
			btnHoursubt = new JButton();
			btnHoursubt.setBounds(20, 80, 50, 30);
			btnHoursubt.setText("-");
			btnHoursubt.setFocusable(false);
			btnHoursubt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wkhour = 0;
					try {
						wkhour = Integer.parseInt(txtHour.getText());
					}
					catch (NumberFormatException err) {
						wkhour = 0;
					}
					int inthour = setHH("-",wkhour); 
					String strhour = fmt.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});

		}
		
		return btnHoursubt;
	}

	private JButton getBtnMinuteplus() {
		
		if (btnMinuteplus == null) {
			
			btnMinuteplus = new JButton();
			btnMinuteplus.setBounds(70, 10, 50, 30);
			btnMinuteplus.setText("+");
			btnMinuteplus.setFocusable(false);
			btnMinuteplus.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int[] wktime = new int[2];
					try {
						wktime[0] = Integer.parseInt(txtHour.getText());
					}
					catch (NumberFormatException err) {
						wktime[0] = 0;
					}
					try {
						wktime[1] = Integer.parseInt(txtMinute.getText());
					}
					catch (NumberFormatException err) {
						wktime[1] = 0;
					}
					int[] inttime = setMM("+",wktime); 
					String strhour = fmt.format(inttime[0]);
					txtHour.setText(strhour);

					String strminute = fmt.format(inttime[1]);
					txtMinute.setText(strminute);
					
					txtMinute.requestFocus();
				}
			});

		}
		
		return btnMinuteplus;
	}
	
	private JTextField getTxtMinute() {
		
		if (txtMinute == null) {
			
			txtMinute = new JTextField();
			txtMinute.setBounds(70, 40, 50, 40);
			txtMinute.setHorizontalAlignment(JTextField.CENTER);
			txtMinute.setFont(new Font("Monospaced",Font.PLAIN,14));
			txtMinute.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtMinute.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtMinute.getInputContext().setCharacterSubsets(null);						
					txtMinute.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtMinute.setBackground(new Color(255,255,255));
					chkMinute();
				}
			});

		}
		
		return txtMinute;
	}

	private JButton getBtnMinutesubt() {
		
		if (btnMinutesubt == null) {
			
			btnMinutesubt = new JButton();
			btnMinutesubt.setBounds(70, 80, 50, 30);
			btnMinutesubt.setText("-");
			btnMinutesubt.setFocusable(false);
			btnMinutesubt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int[] wktime = new int[2];
					try {
						wktime[0] = Integer.parseInt(txtHour.getText());
					}
					catch (NumberFormatException err) {
						wktime[0] = 0;
					}
					try {
						wktime[1] = Integer.parseInt(txtMinute.getText());
					}
					catch (NumberFormatException err) {
						wktime[1] = 0;
					}
					int[] inttime = setMM("-",wktime); 
					String strhour = fmt.format(inttime[0]);
					txtHour.setText(strhour);

					String strminute = fmt.format(inttime[1]);
					txtMinute.setText(strminute);
					
					txtMinute.requestFocus();
				}
			});

		}
		
		return btnMinutesubt;
	}

	
	private void initClear() {
		btnHourplus = null;
		txtHour = null;
		btnHoursubt = null;
		btnMinuteplus = null;
		txtMinute = null;
		btnMinutesubt = null;
	}
	
	private void setItem() {
		jPanel.add(getBtnUpt(), null);

		jPanel.add(getBtnHourplus(), null);
		jPanel.add(getTxtHour(), null);
		jPanel.add(getBtnHoursubt(), null);
		
		jPanel.add(getBtnMinuteplus(), null);
		jPanel.add(getTxtMinute(), null);
		jPanel.add(getBtnMinutesubt(), null);
	
		// lnktime is in minutes, e.g. 90 shows as 01 and 30.
		String wkhour   = fmt.format(savtime / 60);
		String wkminute = fmt.format(savtime % 60);
		
		txtHour.setText(wkhour);
		txtMinute.setText(wkminute);
		
	}






	private int setHH(String lnkmode
					,int    lnkhour
					) {
		
		int inthour = lnkhour;
		
		if (lnkmode.equals("+")) {
			// Hours cycle through 0 to 24 inclusive, the same range chkHour accepts. Plus from 24
			// gives 0, and minus from 0 gives 24.
			if (++inthour > 24) {
				inthour = 0;
			}
		}
		else {
			if (--inthour < 0) {
				inthour = 24;
			}
		}
		
		return inthour;
		
	}
	
	private int[] setMM(String lnkmode
			           ,int[]  lnktime
			           ) {
		
		// This is the same array as lnktime, so the caller's array is changed in place.
		int[] inttime = lnktime;
		
		if (lnkmode.equals("+")) {
			inttime[1] = lnktime[1] + savtimeunit;
			// Overflow resets minutes to 0 rather than carrying the remainder, e.g. 50 plus 15
			// gives the next hour at 00. The hour is capped at 24 without wrapping.
			if (inttime[1] > 59) {
				inttime[1] = 0;
				inttime[0]++;
				if (inttime[0] > 24) {
					inttime[0] = 24;
				}
			}
		}
		else {
			inttime[1] = lnktime[1] - savtimeunit;
			if (inttime[1] < 0) {
				// Underflow jumps to the last step of the previous hour, e.g. 10 minus 15 gives
				// 45. At hour 0 the hour stays 0.
				inttime[1] = 60 - savtimeunit;
				inttime[0]--;
				if (inttime[0] < 0) {
					inttime[0] = 0;
				}
			}
		}
		
		return inttime;
		
	}
	
	private boolean chkHour() {
		
		// ItemCheck's verdict comes first, so the parseInt below sees only text it has accepted.
		itemCheck = itemCheck.checkclockhour(txtHour.getText(), true);
		if (!itemCheck.getRtncode()) {
			txtHour.requestFocus();
			return false;
		}

		int wrkhour = Integer.parseInt(txtHour.getText());

		if ( wrkhour < 0 || wrkhour > 24) {
			txtHour.requestFocus();
			return false;
		}

		return true;
	}

	private boolean chkMinute() {
		
		itemCheck = itemCheck.checkclockminute(txtMinute.getText(), true);
		if (!itemCheck.getRtncode()) {
			txtMinute.requestFocus();
			return false;
		}
		
		int wrkminute = Integer.parseInt(txtMinute.getText());
		
		if ( wrkminute < 0 || wrkminute > 59) {
			txtMinute.requestFocus();
			return false;
		}

		// Minutes must be a multiple of the step, e.g. with step 15, 30 passes and 20 fails.
		int wrkunit = wrkminute % savtimeunit;
		if (wrkunit != 0) {
			txtMinute.requestFocus();
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * The hour is checked first. If it fails, the minute is not checked and focus stays on the
	 * hour field.
	 */
	private boolean chkItem() {
		
		if (!chkHour()) {
			return false;
		}
		
		if (!chkMinute()) {
			return false;
		}
		
		return true;
	}

	
}
