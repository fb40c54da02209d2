/*
 * Dialog, with modality from the constructor flag, for choosing a day and printing its report
 * through Pickup2221. The constructor sizes the window by OS, builds the panel and its controls
 * through lazy getters, fills in today's date in setItem and shows the window. savdate holds the
 * date as a yyyymmdd integer, fmtdate the shown text, and both are refreshed from SetDate's static
 * fields after each conversion.
 */
package pickup2000;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.CommonArea;
import subroutine.SetDate;

public class Pickup2220 extends JDialog{
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;

	private int savdate = 0;
	private String fmtdate = "";

	private Pickup2221 pickup2221 = new Pickup2221();
	
	private SetDate setDate = new SetDate();	// 日付変換クラス

	/**
	 * Size is chosen by the first three letters of CommonArea.osName; any other prefix keeps the
	 * default size.
	 */
	public Pickup2220(JFrame f, String title, boolean model) {

		super(f, title, model);

	    // サイズ指定
	    if(CommonArea.osName.substring(0, 3).equals("Win")){

			// 画面サイズ指定
		    setSize(290, 175);

		}else if(CommonArea.osName.substring(0, 3).equals("Mac")){

			// 画面サイズ指定
		    setSize(280, 165);

		}else if(CommonArea.osName.substring(0, 3).equals("Lin")){

			// 画面サイズ指定
		    setSize(280, 175);

		}

	    // 画面を中央に表示
		setLocationRelativeTo(null);
	    // 表題指定
		setTitle("送迎時間変更連絡表印刷(Pickup2220)");

		// setItem adds controls straight to the jPanel field, so getJPanel must have created it
		// first; when the dialog is modal, the setVisible call below blocks until the dialog is
		// hidden.
		add(getJPanel(), null);
		setItem();

		// 画面描画
		setVisible(true);
		
	}
	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(280, 160));
			// With no layout manager, each control is placed by its setBounds call.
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
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The dialog is hidden, not disposed.
					setVisible(false); // 画面を隠す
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
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// 日付を１日減らす
					setDate.addDate(savdate , -1);
					// addDate reports through SetDate's static fields, so they must be read right
					// after the call; the shown text and savdate move together.
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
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
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// 日付を１日増やす
					setDate.addDate(savdate , 1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes btnprt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(180, 95, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// printProc builds the report for the date currently shown, on the event
					// thread, with a wait cursor while Pickup2221.init runs.
					if(!printProc()) return;

				}
			});
		}
		return btnprt;
	}
	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			// Alignment 0 is SwingConstants.CENTER; the field cannot take focus, so the date
			// changes only through the arrow buttons.
			txtdate.setHorizontalAlignment(0);
		}
		return txtdate;
	}

	// 項目の指定
	private void setItem(){

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtdate(), null);

		// 日付の設定
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date is formatted as yyyyMMdd and parsed to an integer, then fmtDate normalises
		// it and supplies the text with weekday.
		savdate = Integer.parseInt(fmt.format(date));

		// 日付変換
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;

		txtdate.setText(fmtdate);

	}

	// 明細印刷画面の呼び出し
	private boolean printProc() {

		// 砂時計のカーソルに変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// 帳票の作成
		pickup2221.init(savdate);

		// 矢印カーソルに戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

}
