/*
 * Shows a dialog with a 6 x 7 grid of 42 date cells, opened on a given year, month and day, and
 * hands the choice back through static fields: savyy, savmm and savdd carry the date and swDate
 * tells whether a day was clicked. The constructor stores the date, sizes the dialog by
 * CommonArea.osName, builds the panel, lets setItem create the labels, buttons and cells, and
 * fills them through setCalendar before becoming visible. The month buttons and setItem call
 * SetDate and then read its static fields savdate, savyymm and fmtyymm. setCalendar reloads the
 * grid from a SetCalendar for each shown month.
 */
package subroutine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**********************************************************
 * カレンダー選択
 *
 *********************************************************/
public class DatePicker extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame = null;				// ヘッダー情報
	private JPanel jPanel = null;					// スクリーンクラス
	private JButton btnend = null;					// 終了
	private JButton btnprev = null;					// 先月
	private JButton btnnext = null;					// 来月
	private JTextField txtyymm = null;				// 年月
	private JTextField[] txtdate = new JTextField[42];
													// カレンダー
	private JLabel[] lblweek = new JLabel[7];		// 曜日

	public static int savdate = 0;					// 年月日
	public static int savyy = 0;					// 年
	public static int savmm = 0;					// 月
	public static int savdd = 0;					// 日
	public static boolean swDate = false;			// 日付選択有無（true:選択、false:未選択）

	private int savyymm = 0;						// 年月
	private String fmtyymm = "";					// 年月（'年'、'月'編集）

	private final String[] aryweekname = {"日", "月", "火", "水", "木", "金", "土"};

	private int[] aryyy;							// 年
	private int[] arymm;							// 月
	private int[] arydd;							// 日
	private int[] aryweek;							// 曜日
	private String[] aryholiday;					// 祝日名

	private SetDate setDate = new SetDate();

	/**
	 * 指定日付でカレンダーを表示する
	 */
	public DatePicker(JDialog owner, String title, boolean model,
						int pyy, int pmm, int pdd) {

		super(owner, title, model);

		// Reset first because the field is static and would otherwise keep the result of an
		// earlier dialog.
		swDate = false;

		// タイトル処理
		savyy = pyy;
		savmm = pmm;
		savdd = pdd;
		// Packs the date as yyyymmdd, e.g. year y, month 3, day 5 gives y * 10000 + 305.
		savdate = savyy * 10000 + savmm * 100 + savdd;

		// ＯＳを調べる
		if(CommonArea.osName.substring(0, 3).equals("Win")) {
			// Windowsの場合
			this.setSize(400, 360);
		}else {
			// Windows以外の場合
			this.setSize(390,350);
		}

		setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		setItem();

		// Made visible only after the grid is filled; when model is true, Swing blocks here until
		// the dialog is hidden, so the caller reads the static results after the constructor
		// returns.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(390, 580));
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
		if (btnend == null){
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Hiding through this button leaves swDate false, which is how the caller sees that
			// nothing was chosen.
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 終了処理
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnprev
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprev() {
		if (btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 25);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
		    		// addMonth leaves its result in SetDate's static fields, which are read back
		    		// right away; year, month and day are then split out of the yyyymmdd value by
		    		// /10000, (%10000)/100 and %100.
		    		setDate.addMonth(savdate, -1);
		    		savdate = SetDate.savdate;
		    		savyy = savdate / 10000;
		    		savmm = (savdate % 10000) / 100;
		    		savdd = savdate % 100;
		    		savyymm = SetDate.savyymm;
		    		fmtyymm = SetDate.fmtyymm;
		    		txtyymm.setText(fmtyymm);
		    		setCalendar(savyymm);
				}
			});
		}
		return btnprev;
	}

	/**
	 * This method initializes btnnext
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnext() {
		if (btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(190, 15, 49, 25);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
		    		// Same steps as the previous-month button, moving one month forward.
		    		setDate.addMonth(savdate, 1);
		    		savdate = SetDate.savdate;
		    		savyy = savdate / 10000;
		    		savmm = (savdate % 10000) / 100;
		    		savdd = savdate % 100;
		    		savyymm = SetDate.savyymm;
		    		fmtyymm = SetDate.fmtyymm;
		    		txtyymm.setText(fmtyymm);
		    		setCalendar(savyymm);
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes txtyymm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null){
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 15, 119, 25);
			txtyymm.setBackground(new Color(230,230,230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate(final int idx, int posx, int posy) {
		if (txtdate[idx] == null){
			txtdate[idx] = new JTextField();
			// Each cell is 49 x 39 on a 50 x 40 pitch, leaving a one-pixel gap.
			txtdate[idx].setBounds(posx, posy, 49, 39);
			txtdate[idx].setHorizontalAlignment(SwingConstants.CENTER);
			txtdate[idx].setBackground(new Color(255,255,255));
			txtdate[idx].setFocusable(false);
			txtdate[idx].addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e) {
					// Cells outside the month are hidden by setCalendar, so only cells of the
					// shown month receive clicks; idx is captured per cell and picks the matching
					// entry from the arrays setCalendar last loaded.
					if(txtdate[idx].isEnabled()) {
						savyy = aryyy[idx];
						savmm = arymm[idx];
						savdd = arydd[idx];
						// 選択
						swDate = true;
						// 終了処理
						setVisible(false);
					}
				}
			});
		}
		return txtdate[idx];
	}

	// 項目初期化処理
	private void setItem() {

		// 曜日表示
		for(int i=0; i<7; i++) {
			lblweek[i] = new JLabel();
			int posx = i * 50 + 20;
			int posy = 50;
			lblweek[i].setBounds(posx, posy, 49, 19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			// 背景グレー 文字黒、日曜日 背景オレンジ、文字白、土曜日 背景青、文字白
			switch (i) {
			case 0:
				// 日曜日
				lblweek[i].setBackground(new Color(255,100,0));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			case 6:
				// 土曜日
				lblweek[i].setBackground(new Color(0,100,255));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			default:
				lblweek[i].setBackground(new Color(230,230,230));
				lblweek[i].setForeground(new Color(0,0,0));
				break;
			}
			// JLabel is transparent by default, so without this the background colours would not
			// paint.
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(this.aryweekname[i]);
			jPanel.add(lblweek[i]);
		}
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);

		// ix1 runs 0..41 row by row, so a cell's index is row * 7 + col, matching the order of the
		// arrays setCalendar reads.
		int ix1 = 0;							// 日
		for(int row=0; row<6; row++) {
			// 行
			for(int col=0; col<7; col++) {
				// 列
				int posx = col * 50 + 20;
				// The first row starts at y 70, just below the weekday labels at y 50 with height
				// 19.
				int posy = row * 40 + 70;
				jPanel.add(getTxtdate(ix1, posx, posy), null);
				ix1++;
			}
		}

		// 年月表示及びカレンダー表示
		this.setDate.fmtYmd(savdate);
		this.fmtyymm = SetDate.fmtyymm;
		this.txtyymm.setText(this.fmtyymm);
		// savdate / 100 drops the day and leaves yyyymm.
		this.savyymm = savdate / 100;
		this.setCalendar(this.savyymm);

	}

	// カレンダー再設定
	private void setCalendar(int pyymm) {

		// Any date whose year and month equal pyymm lies between yyyymm01 and yyyymm31; days of
		// neighbouring months fall outside and are hidden.
		int sdate = pyymm * 100 + 1;
		int edate = pyymm * 100 + 31;
		SetCalendar setCalendar = new SetCalendar();
		// The loop below reads 42 entries from each array returned here.
		setCalendar = setCalendar.getCalendar(pyymm);
		this.aryyy = setCalendar.getCalyy();
		this.arymm = setCalendar.getCalmm();
		this.arydd = setCalendar.getCaldd();
		this.aryweek = setCalendar.getCalweek();
		this.aryholiday = setCalendar.getCalholiday();

		for(int i=0; i<42; i++) {
			int wrkymd = this.aryyy[i] * 10000 + this.arymm[i] * 100 + this.arydd[i];
			if(wrkymd >= sdate && wrkymd <= edate) {
				this.txtdate[i].setVisible(true);
			}else {
				this.txtdate[i].setVisible(false);
			}
			this.txtdate[i].setText(Integer.toString(this.arydd[i]));
			// Week values 1 and 7 are painted red and blue, the same split the header uses for its
			// first and last column.
			if(this.aryholiday[i].equals("")) {
				// Cleared because cells are reused across months and would otherwise keep an
				// earlier month's holiday name.
				this.txtdate[i].setToolTipText(null);
				if(this.aryweek[i] == 1)
					this.txtdate[i].setForeground(new Color(255,0,0));
				else if(this.aryweek[i] == 7)
					this.txtdate[i].setForeground(new Color(0,0,255));
				else
					this.txtdate[i].setForeground(new Color(0,0,0));
			}else {
				// A holiday name overrides the weekday colour and appears as the cell's tooltip.
				this.txtdate[i].setForeground(new Color(255,0,0));
				this.txtdate[i].setToolTipText(this.aryholiday[i]);
			}
		}
	}

}
