/*
 * Builds a dialog with a back button and a tab pane holding a 年 tab and a 週 tab, whose panels come
 * from Pickup5A5A and Pickup5A5B. Each tab's panel is requested once when the tab pane is built,
 * passing the jp1 or jp2 field and the static frame. On every tab switch the selected index is
 * stored in mode and the matching object's no-argument getJp is called.
 */
package pickup5000;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.CommonArea;

public class Pickup5A50 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and never assigned here, so the value passed to getJp stays null.
	 */
	private static JFrame frame = null;
    private JPanel jPanel = null;
	/**
	 * Index of the selected tab: 0 for the 年 tab, 1 for the 週 tab.
	 */
	private int mode = 0;
	private JButton btnend = null;
    private JTabbedPane tp = null;
    private JPanel jp1 = null;
    private JPanel jp2 = null;
    private Pickup5A5A pickup5A5A = new Pickup5A5A();
    private Pickup5A5B pickup5A5B = new Pickup5A5B();
    
	//******************************************************************************
	//	メインクラス
	//******************************************************************************
    public Pickup5A50(JFrame f, String title, boolean model) {
		super(f, title, model);
		// Sizes the dialog by the first three characters of the OS name; other prefixes keep the
		// default size.
		if (CommonArea.osName.substring(0,3).equals("Win")){
			setSize(260, 400);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(250, 390);
		} else if (CommonArea.osName.substring(0,3).equals("Lin")){
			setSize(250, 400);
		}
		setLocationRelativeTo(null);
		setTitle("休日設定(Master2120)");
    	mode = 0;
    	this.add(getJPanel(), null);
    	jPanel.add(getBtnend(), true);
    	jPanel.add(getTp(), null);
	    setVisible(true);
	}

	//******************************************************************************
	//	Frame用コンテナ設定
	//******************************************************************************
    private JPanel getJPanel() {
        if (jPanel == null) {
        	jPanel = new JPanel();
            jPanel.setBackground(new Color(255, 245, 245));
            jPanel.setPreferredSize(new Dimension(380, 390));
            jPanel.setLayout(null);
        }
        return jPanel;
    }

	//******************************************************************************
	//	終了ボタン
	//******************************************************************************
	private JButton getBtnend() {
        if (btnend == null) {
        	btnend = new JButton();
        	btnend.setBounds(155, 10, 80, 30);
        	btnend.setText("戻る");
        	btnend.setFocusable(false);
        	btnend.addActionListener(new java.awt.event.ActionListener() {
        	    public void actionPerformed(java.awt.event.ActionEvent e) {
        	    	// Only hides the dialog; it is not disposed here.
        	    	setVisible(false);
        		}
        	});
        }
        return btnend;
    }

	//******************************************************************************
	//	タブペインの設定
	//******************************************************************************
    private JTabbedPane getTp() {
			if (tp == null) {
	            tp = new JTabbedPane();
	            tp.setBounds(15, 30, 220, 320);
	            // jp1 and jp2 are passed while still null; the tab content is whatever panel getJp
	            // returns.
	            tp.addTab("年", null, pickup5A5A.getJp(jp1, frame), null);
	            tp.addTab("週", null, pickup5A5B.getJp(jp2, frame), null);
	        	tp.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						// The index follows the order the tabs were added, so 0 is the 年 tab and 1
						// is the 週 tab.
						mode = tp.getSelectedIndex();
						switch (mode) {
						case 0:
							pickup5A5A.getJp();
							break;
						case 1:
							pickup5A5B.getJp();
							break;
						}
					}
	        	});
	        	tp.setFocusable(false);
			}
	        return tp;
    }
    
}
