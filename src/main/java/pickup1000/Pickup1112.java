/*
 * Shows a modal six-week calendar for one user and lets the operator pick a single day, then
 * inserts, updates or deletes a kind-1 row in canceltbl for that date. The constructor stores the
 * mode, row id, user id and weekday flags in static fields and builds the widgets through setItem.
 * setInitial then loads any existing row and draws the current month via setCalendar, which calls
 * setMark to place ○ and X marks from canceltbl. Clicking a blank, non-rest cell sets tbldate; 更新
 * runs chkItem and then the write that matches the mode, after which setGroup("rtn") locks the
 * form. Every database step opens its own CnSQLite and closes it in finally.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCancelJoin;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

// カレンダーから「日」を選択

public class Pickup1112 extends JDialog {
	private static final long serialVersionUID = 1L;
	//--------------------------------------------------
	private final String programname="Pickup1112";
	//--------------------------------------------------
	private JPanel jPanel = null;
	/**
	 * Shared by getUser, setInitial and setMark; each of them builds its statement from scratch by
	 * assigning an empty string first.
	 */
	private String sqlQuery="";																		// SQL文字列
	//--------------------------------------------------
	private JButton btnend = null;																// button 終了
	private JButton btnupt = null;																// button 更新
	private JButton btncan = null;																// button 取消
	private JButton btnprev = null;																// button <
	private JButton btnnext = null;																// button >
	//--------------------------------------------------
	private JTextField txtname = null;														// text 氏名
	private JTextField txtlevel = null;														// text 要介護度
	private JTextField txtdate = null;														// text 日付
	private JTextField txtyymm = null;														// text 年月
	private JTextField txtmark[] = new JTextField[42];						// text カレンダー
	//--------------------------------------------------
	private JLabel lblweek[] = new JLabel[7];											// label 曜日
	private JLabel lbldate[] = new JLabel[42];										// label 日付
	private JLabel lblmsg = null;																	// label メッセージ
	//--------------------------------------------------
	private static String savmode=null;														// 処理モード
	private static int savid=0;																		// 予定ID
	private static int savuserid=0;																// 利用者ID
	/**
	 * Indexed 0 for Sunday through 6 for Saturday; a value of 1 marks a weekday the user attends,
	 * which setCalendar greys and setMark fills with ○. The constructor stores the caller's array
	 * reference itself.
	 */
	private static int savweek[] = new int[7];										// 利用曜日(日曜=1,土曜=7)
	/**
	 * Per-cell mark state filled by setMark: 0 for none, 1 for ○ and 3 for X. Later queries
	 * overwrite earlier ones, so a kind-3 row beats a kind-1 row on the same day.
	 */
	private int tblflg[] = new int[42];														// テーブルフラグ
	/**
	 * Chosen day as yyyymmdd, e.g. 20240315. A value of 0 means nothing has been chosen, and
	 * chkItem rejects it because 0 is below any value for today.
	 */
	private int tbldate=0;																				// 予定日付
	/**
	 * Creation timestamp read by setInitial; updateData and deleteData send it back unchanged, so
	 * the row keeps its original value.
	 */
	private String tbladddate=null;																// 予定登録日時
	//--------------------------------------------------
	private int savdate;																					// 表示日付
	private int savyymm;																					// 表示年月
	private String fmtyymm="";																		// 表示年月(表示用)
	private String fmtdate="";																		// 予定日付(表示用)
	//--------------------------------------------------
	private final String aryweekname[] = {"日","月","火","水","木","金","土"};						// 曜日名称
	/**
	 * Filled by setCalendar from SetCalendar for the 42 grid cells, so index i in every array
	 * describes the same cell. They are null until the first setCalendar call, and the cell click
	 * and setMark both rely on them being set.
	 */
	private int aryyy[];																					// カレンダー 年(yyyy)
	private int arymm[];																					// カレンダー 月(MM)
	private int arydd[];																					// カレンダー 日(dd)
	private int aryweek[];																				// カレンダー 曜日(日曜=1,土曜=7)
	private String aryholiday[];																	// カレンダー 祝日名
	/**
	 * Rest-day table loaded once in setItem. Kind 1 entries match a month and day in restdate
	 * (MMDD, e.g. 101 for January 1), and kind 2 entries match a weekday in restweek; chkrest
	 * reads both.
	 */
	private int restkind[];																				// 休日区分
	private int restdate[];																				// 休日月日
	private int restweek[];																				// 休日曜日(日曜=1,土曜=7)
	//--------------------------------------------------
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbCancel dbCancel;
  private DbCancelJoin dbCancelJoin;
	private ResultSet rsUser;																			// RecordSet 利用者
  private ResultSet rsCancel;																		// RecordSet キャンセル
  private ResultSet rsCancelJoin;																// RecordSet キャンセルjoin
	//--------------------------------------------------
	private LogWrite logWrite;																		// ログ出力
	private SetDate setDate;																			// 日付処理
	//--------------------------------------------------
	public Pickup1112(JDialog d,String title,boolean model,String lnkmode,int lnkcancelid,int lnkuserid,int[] lnkweek) {
		//-----
		super(d,title,model);
		// 初期化
    logWrite = new LogWrite();
		setDate = new SetDate();
		//
		savmode=lnkmode;
		savid=lnkcancelid;
		savuserid=lnkuserid;
		savweek=lnkweek;
		//
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(400, 550);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(390, 540);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")){
			setSize(390, 550);
		}
		setLocationRelativeTo(null); 
		setTitle("利用日追加(Pickup1112)");
    // setItem adds children straight to jPanel, so the panel must be created and added here first.
    add(getJPanel(), null);
		setItem();
    // When model is true this call returns only after the dialog is hidden, which happens when 戻る
    // calls setVisible(false).
    setVisible(true);
	}
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension(390, 550));
			// A null layout means every child is placed with setBounds in absolute pixels.
			jPanel.setLayout(null);
    }
    return jPanel;
  }

	// button 終了
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(290, 10, 80, 30);
      btnend.setText("戻る");
			btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
        }
      });
    }
    return btnend;
  }
	// button 更新
  private JButton getBtnupt() {
    if (btnupt == null) {
      btnupt = new JButton();
      btnupt.setBounds(210, 470, 80, 30);
      btnupt.setText("更新");
			btnupt.setFocusable(false);
      btnupt.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
					// chkItem runs in every mode, including del. A delete whose stored date is
					// before today is therefore refused with the same message as an add.
					if(chkItem()){
						// Insert処理
						if(savmode.equals("add") && insertData()){
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						// Update処理
						if(savmode.equals("mdy") && updateData()){
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						// Delete処理
						if(savmode.equals("del") && deleteData()){
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
        }
      });
    }
    return btnupt;
  }
	// button 取消
  private JButton getBtncan() {
    if (btncan == null) {
      btncan = new JButton();
      btncan.setBounds(290, 470, 80, 30);
      btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
      btncan.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the stored date, or clears it in add mode, and redraws the current
					// month, discarding any cell the operator picked.
					setInitial();
        }
      });
    }
    return btncan;
  }
	// button <
  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20, 90, 49, 24);
      btnprev.setText("<");
			btnprev.setFocusable(false);
      btnprev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns its results through static fields of SetDate, so they are
					// read right after the call. savdate itself moves, so repeated clicks keep
					// stepping one month at a time.
					setDate.addMonth(savdate,-1);
					savdate=SetDate.savdate;
					savyymm=SetDate.savyymm;
					fmtyymm=SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
        }
      });
    }
    return btnprev;
  }
	// button >
  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(190, 90, 49, 24);
      btnnext.setText(">");
			btnnext.setFocusable(false);
      btnnext.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the < handler, but one month forward.
					setDate.addMonth(savdate,1);
					savdate=SetDate.savdate;
					savyymm=SetDate.savyymm;
					fmtyymm=SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
        }
      });
    }
    return btnnext;
  }
	// text 氏名
  private JTextField getTxtname() {
    if (txtname == null) {
      txtname = new JTextField();
      txtname.setBounds(20, 15, 99, 24);
			txtname.setFocusable(false);
      txtname.setBackground(new Color(245,245,245));
    }
    return txtname;
  }
	// text 要介護度
  private JTextField getTxtlevel() {
    if (txtlevel == null) {
      txtlevel = new JTextField();
      txtlevel.setBounds(120, 15, 79, 24);
			txtlevel.setFocusable(false);
      txtlevel.setBackground(new Color(245,245,245));
    }
    return txtlevel;
  }
	// text 予定日付
  private JTextField getTxtdate() {
    if (txtdate == null) {
      txtdate = new JTextField();
      txtdate.setBounds(20,50,159,24);
			txtdate.setBackground(new Color(230,230,230));
			txtdate.setFocusable(false);
			// Not editable: the date is set only from a calendar click or from the stored row.
			txtdate.setEditable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.addMouseListener(new java.awt.event.MouseAdapter() {
        // Only makes the field focusable and turns it yellow; it does not change tbldate.
        public void mousePressed(java.awt.event.MouseEvent e) {
					txtdate.setFocusable(true);
					txtdate.setBackground(new Color(255,255,0));
				}
      });
    }
    return txtdate;
  }
	// text 年月
  private JTextField getTxtyymm() {
    if (txtyymm == null) {
      txtyymm = new JTextField();
      txtyymm.setBounds(70, 90, 119, 24);
			txtyymm.setBackground(new Color(230,230,230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtyymm;
  }
	// text カレンダー
  private JTextField getTxtmark(final int idx,final int posx,final int posy) {
    if (txtmark[idx] == null) {
    	txtmark[idx] = new JTextField();
    	txtmark[idx].setBounds(posx, posy, 49, 29);
			txtmark[idx].setHorizontalAlignment(JTextField.CENTER);
    	txtmark[idx].setBackground(new Color(255,255,255));
			txtmark[idx].setFocusable(false);
    	txtmark[idx].addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(java.awt.event.MouseEvent e) {
        	// Disabled cells, as set by setGroup in del and rtn modes, ignore clicks.
        	if(txtmark[idx].isEnabled()){
						String wrkmark=txtmark[idx].getText();
						//-----
						if(wrkmark.equals("")==false){
							return;
						}
						// Builds yyyymmdd from the cell's arrays, e.g. 2024, 3 and 15 give
						// 20240315, and rejects holidays and rest weekdays through chkrest.
						int wrkymd=aryyy[idx]*10000+arymm[idx]*100+arydd[idx];
						if(chkrest(wrkymd,aryweek[idx])==false){
							return;
						}
						// An accepted click overwrites tbldate, greys the cell to show the choice,
						// and puts the formatted date in txtdate.
						tbldate=aryyy[idx]*10000+arymm[idx]*100+arydd[idx];
						txtmark[idx].setBackground(new Color(220,220,220));
						setDate.fmtDate(tbldate);
						fmtdate=SetDate.fmtdate;
						txtdate.setText(fmtdate);
        	}
				}
        });
    }
    return txtmark[idx];
  }

	//--------------------------------------------------
  private void setItem(){
		int posx=0;
		int posy=0;
		
		ComboData comboData;
		ComboData.DtCmbrestData dtCmbrestData;
		
		// Loads the rest-day table once; chkrest then uses it for every cell click, every setMark
		// pass and every chkItem call.
		comboData = new ComboData();
		dtCmbrestData = comboData.getCmbrestData();
		restkind=dtCmbrestData.getSavkind();
		restdate=dtCmbrestData.getSavdate();
		restweek=dtCmbrestData.getSavweek();
		
		// label メッセージ
		lblmsg=new JLabel();
		lblmsg.setBounds(20,450,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//-----
		for(int i=0;i<7;i++){
			lblweek[i]=new JLabel();
			posx=i*50+20;posy=130;
			lblweek[i].setBounds(posx,posy,49,19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch(i){
			case 0:
				lblweek[i].setBackground(new Color(255,100,0));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0,100,255));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			default:
				lblweek[i].setBackground(new Color(230,230,230));
				lblweek[i].setForeground(new Color(0,0,0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i]);
		}
		//-----
		int ix1=0;
		for(int irow=0;irow<6;irow++){
			for(int icol=0;icol<7;icol++){
				lbldate[ix1]=new JLabel();
				posx=icol*50+20;posy=irow*50+150;
				lbldate[ix1].setBounds(posx,posy,49,19);
				lbldate[ix1].setHorizontalAlignment(JLabel.CENTER);
				lbldate[ix1].setBackground(new Color(255,255,255));
				lbldate[ix1].setForeground(new Color(0,0,0));
				lbldate[ix1].setOpaque(true);
				lbldate[ix1].setBorder(new LineBorder(Color.BLACK));
				jPanel.add(lbldate[ix1],null);
				ix1+=1;
			}
		}
		//-----
		jPanel.add(getBtnend(), null);																	// button 終了
		jPanel.add(getBtnupt(), null);																  // button 更新
		jPanel.add(getBtncan(), null);																  // button 取消
		jPanel.add(getBtnprev(), null);																	// button <
		jPanel.add(getBtnnext(), null);																  // button >
		jPanel.add(getTxtname(), null);																	// text 氏名
		jPanel.add(getTxtlevel(), null);																// text 要介護度
		jPanel.add(getTxtdate(), null);																	// text 予定日付
		jPanel.add(getTxtyymm(), null);																	// text 年月
		//-----
		int ix2=0;
		for(int irow=0;irow<6;irow++){
			for(int icol=0;icol<7;icol++){
				posx=icol*50+20;posy=irow*50+170;
				jPanel.add(getTxtmark(ix2,posx,posy),null);	        	  		// text カレンダー
				ix2+=1;
			}
		}
		//-----
		getUser();
		//-----
		setInitial();
		setGroup(savmode);
  }
	//--------------------------------------------------
	private void getUser(){
		try{
			// データベース接続
			cnSQLite = new CnSQLite();
				
			// 利用者リード
			dbUser = new DbUser();
			rsUser = null;
			sqlQuery="";
			// Reads the name and care level for savuserid. The LEFT JOIN keeps the user row even
			// when cntltbl has no CARELEVEL entry for that level, in which case levelname is null.
			sqlQuery+="WITH";
			sqlQuery+=" user AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" name1,name2,level";
			sqlQuery+=" FROM";
			sqlQuery+=" usertbl";
			sqlQuery+=" WHERE";
			sqlQuery+="     id = "+savuserid;
			sqlQuery+=" )";
			sqlQuery+=" SELECT";
			sqlQuery+=" user.name1 AS name1,user.name2 AS name2,user.level AS level";
			sqlQuery+=",cntl.stritem01 AS levelname";
			sqlQuery+=" FROM";
			sqlQuery+=" user";
			sqlQuery+=" LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			rsUser = dbUser.readSequential(sqlQuery,"Pickup1112");	// select文
			// The result is used without calling next, so it is treated as already positioned on
			// its first row. A null result leaves both fields blank.
			if(rsUser != null) {
				txtname.setText(rsUser.getString("name1")+" "+rsUser.getString("name2"));
				txtlevel.setText(rsUser.getString("levelname"));
			}
		} catch (Exception e) {
			// Errors are logged with the exception class, message and first stack frame position,
			// and are otherwise swallowed.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the connection opened above is always closed.
			dbUser.closeDB("Pickup1112");
			cnSQLite.closeCN();
		}
	}
	//--------------------------------------------------
	private void setInitial(){
		Date date;
		SimpleDateFormat fmt;
		//-----
		if(savmode.equals("add")){
			tbldate=0;
			txtdate.setText("");
		}else{
			try{
				// データベース接続
				cnSQLite = new CnSQLite();
				
				// 予定リード
				dbCancel = new DbCancel();
				rsCancel = null;
				sqlQuery="";
				sqlQuery+=" SELECT";
				sqlQuery+=" date,adddate";
				sqlQuery+=" FROM";
				sqlQuery+=" canceltbl AS cancel";
				sqlQuery+=" WHERE";
				sqlQuery+=" id = "+savid;
				rsCancel = dbCancel.readSequential(sqlQuery,"Pickup1112");	// select文
				if(rsCancel != null) {
					tbldate=rsCancel.getInt("date");
					tbladddate=rsCancel.getString("adddate");
					setDate.fmtDate(tbldate);
					fmtdate=SetDate.fmtdate;
					txtdate.setText(fmtdate);
				}
			} catch (Exception e) {
				StackTraceElement st[] = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbCancel.closeDB("Pickup1112");
				cnSQLite.closeCN();
			}
		}
		// システム日付
		date = new Date();
		fmt = new SimpleDateFormat("yyyyMMdd");
		savdate=Integer.parseInt(fmt.format(date));
		// 日付変換
		setDate.fmtDate(savdate);
		fmtyymm=SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// For example, 20240315/100 gives 202403.
		savyymm=savdate/100;
		setCalendar(savyymm);
	}
	//--------------------------------------------------
	private void setCalendar(int p_yymm){
		// Clears marks left from the previous month before setMark fills them again.
		for(int i=0;i<42;i++){
			txtmark[i].setText("");
		}
		// Month range as yyyymmdd: 202403 gives 20240301 to 20240331. Using 31 for every month
		// works because a shorter month has no higher day numbers, while leading and trailing
		// cells from neighbouring months fall outside the range.
		int sdate=p_yymm*100+1;
		int edate=p_yymm*100+31;
		int wrkymd;
		//-----
		SetCalendar setCalendar = new SetCalendar();
		// getCalendar returns a SetCalendar whose arrays cover the 42 grid cells for p_yymm; the
		// local variable is replaced by that result.
		setCalendar = setCalendar.getCalendar(p_yymm);
		//-----
		aryyy = setCalendar.getCalyy();							// 配列 年(yyyy)
		arymm = setCalendar.getCalmm();							// 配列 月(MM)
		arydd = setCalendar.getCaldd();							// 配列 日(dd)
		aryweek = setCalendar.getCalweek();					// 配列 曜日(1～7)
		aryholiday = setCalendar.getCalholiday();		// 配列 祝日名
		//-----
		for(int i=0;i<42;i++){
			wrkymd=aryyy[i]*10000+arymm[i]*100+arydd[i];
			// Cells of the displayed month are shown. Cells from neighbouring months are hidden,
			// both label and mark cell, so they cannot be clicked.
			if(wrkymd>=sdate && wrkymd<=edate){
				lbldate[i].setVisible(true);
				txtmark[i].setVisible(true);
				// aryweek runs from 1 for Sunday to 7 for Saturday, so savweek[aryweek-1] says
				// whether the user attends that day; those labels get a grey background.
				switch(aryweek[i]){
				case 1:
					if(savweek[0]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 2:
					if(savweek[1]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 3:
					if(savweek[2]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 4:
					if(savweek[3]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 5:
					if(savweek[4]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 6:
					if(savweek[5]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 7:
					if(savweek[6]==1){
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				}
			}else{
				lbldate[i].setVisible(false);
				txtmark[i].setVisible(false);
			}
			lbldate[i].setText(Integer.toString(arydd[i]));
			// An empty holiday name means an ordinary day, coloured by weekday. A named holiday is
			// shown in red with the name as its tooltip. The day number is written even for hidden
			// cells.
			if(aryholiday[i].equals("")){
				if(aryweek[i]==1){
					lbldate[i].setForeground(new Color(255,0,0));
				}else if(aryweek[i]==7){
					lbldate[i].setForeground(new Color(0,0,255));
				}else{
					lbldate[i].setForeground(new Color(0,0,0));
				}
				lbldate[i].setToolTipText(null);
			}else{
				lbldate[i].setForeground(new Color(255,0,0));
				lbldate[i].setToolTipText(aryholiday[i]);
			}
		}
		//-----
		setMark(p_yymm);
	}
	//--------------------------------------------------
	private void setMark(int p_yymm){
		int sdate=p_yymm*100+1;
		int edate=p_yymm*100+31;
		int wrkymd,wrkyy,wrkmm,wrkdd;
		wrkyy=wrkmm=wrkdd=0;
		//-----
		for(int i=0;i<42;i++){
			// Flags are cleared for each month so marks from the previous month do not carry over.
			tblflg[i]=0;
		}
		try{
			//-----
			// データベース接続
			cnSQLite = new CnSQLite();
			// キャンセルリード(区分1)
			dbCancelJoin = new DbCancelJoin();
			rsCancelJoin = null;
			sqlQuery="";
			sqlQuery+="WITH";
			sqlQuery+=" cancel AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" userid,date,datefrom,dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" canceltbl AS cancel";
			sqlQuery+=" WHERE";
			// Kind 1 rows are single days, and the ○ goes on their date. The query reads only rows
			// whose date falls in the displayed month and whose user is savuserid with an empty
			// deldate.
			sqlQuery+="     kind = 1";
			sqlQuery+=" AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery+=" AND userid IN";
			sqlQuery+="  (";
			sqlQuery+="  SELECT";
			sqlQuery+="  id";
			sqlQuery+="  FROM";
			sqlQuery+="  usertbl";
			sqlQuery+="  WHERE";
			sqlQuery+="      deldate = ''";
			sqlQuery+="  AND id = "+savuserid;
			sqlQuery+="  )";
			sqlQuery+=" )";
			sqlQuery+=" SELECT";
			sqlQuery+=" cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" cancel";
			sqlQuery+=" ORDER BY";
			sqlQuery+=" cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1112");	// select文
			// readSequential returns the first row or null, and readNext returns the following row
			// or null, so the loop stops at null. Each date is split into year, month and day
			// (e.g. 20240315 into 2024, 3 and 15), and the first matching cell is flagged.
			while(rsCancelJoin != null) {
				wrkyy=rsCancelJoin.getInt("date")/10000;
				wrkmm=rsCancelJoin.getInt("date")%10000/100;
				wrkdd=rsCancelJoin.getInt("date")%100;
				for(int i=0;i<42;i++){
					if(aryyy[i]==wrkyy && arymm[i]==wrkmm && arydd[i]==wrkdd){
						tblflg[i]=1;	// ○表示
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext("Pickup1112");
			}
			//-----
			// キャンセルリード(区分2)
			sqlQuery="";
			sqlQuery+="WITH";
			sqlQuery+=" cancel AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" userid,date,datefrom,dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" canceltbl";
			sqlQuery+=" WHERE";
			// Kind 2 rows carry two days: datefrom gets X and dateto gets ○. The month filter is
			// on date, so an end that falls outside the grid matches no cell. When datefrom equals
			// dateto, the ○ written second wins.
			sqlQuery+="     kind = 2";
			sqlQuery+=" AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery+=" AND userid IN";
			sqlQuery+="  (";
			sqlQuery+="  SELECT";
			sqlQuery+="  id";
			sqlQuery+="  FROM";
			sqlQuery+="  usertbl";
			sqlQuery+="  WHERE";
			sqlQuery+="      deldate = ''";
			sqlQuery+="  AND id = "+savuserid;
			sqlQuery+="  )";
			sqlQuery+=" )";
			sqlQuery+=" SELECT";
			sqlQuery+=" cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" cancel";
			sqlQuery+=" ORDER BY";
			sqlQuery+=" cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1112");	// select文
			while(rsCancelJoin != null) {
				wrkyy=rsCancelJoin.getInt("datefrom")/10000;
				wrkmm=rsCancelJoin.getInt("datefrom")%10000/100;
				wrkdd=rsCancelJoin.getInt("datefrom")%100;
				for(int i=0;i<42;i++){
					if(aryyy[i]==wrkyy && arymm[i]==wrkmm && arydd[i]==wrkdd){
						tblflg[i]=3;	// X表示
						break;
					}
				}
				wrkyy=rsCancelJoin.getInt("dateto")/10000;
				wrkmm=rsCancelJoin.getInt("dateto")%10000/100;
				wrkdd=rsCancelJoin.getInt("dateto")%100;
				for(int i=0;i<42;i++){
					if(aryyy[i]==wrkyy && arymm[i]==wrkmm && arydd[i]==wrkdd){
						tblflg[i]=1;	// ○表示
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext("Pickup1112");
			}
			//-----
			// キャンセルリード(区分3)
			sqlQuery="";
			sqlQuery+="WITH";
			sqlQuery+=" cancel AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" userid,date,datefrom,dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" canceltbl";
			sqlQuery+=" WHERE";
			// Kind 3 rows mark their date with X. Because they run last, they override a ○ from
			// kind 1 or 2 on the same day.
			sqlQuery+="     kind = 3";
			sqlQuery+=" AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery+=" AND userid IN";
			sqlQuery+="  (";
			sqlQuery+="  SELECT";
			sqlQuery+="  id";
			sqlQuery+="  FROM";
			sqlQuery+="  usertbl";
			sqlQuery+="  WHERE";
			sqlQuery+="      deldate = ''";
			sqlQuery+="  AND id = "+savuserid;
			sqlQuery+="  )";
			sqlQuery+=" )";
			sqlQuery+=" SELECT";
			sqlQuery+=" cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery+=" FROM";
			sqlQuery+=" cancel";
			sqlQuery+=" ORDER BY";
			sqlQuery+=" cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1112");	// select文
			while(rsCancelJoin != null) {
				wrkyy=rsCancelJoin.getInt("date")/10000;
				wrkmm=rsCancelJoin.getInt("date")%10000/100;
				wrkdd=rsCancelJoin.getInt("date")%100;
				for(int i=0;i<42;i++){
					if(aryyy[i]==wrkyy && arymm[i]==wrkmm && arydd[i]==wrkdd){
						tblflg[i]=3;	// X表示
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext("Pickup1112");
			}
			//-----
			for(int i=0;i<42;i++){
				//-----
				wrkymd=aryyy[i]*10000+arymm[i]*100+arydd[i];
				if(wrkymd<sdate || wrkymd>edate){
					continue;
				}
				//-----
				txtmark[i].setBackground(new Color(255,255,255));
				//-----
				// ○表示
				if(tblflg[i]==1){
					txtmark[i].setText("○");
					// In mdy mode the row being edited is among the marks, so its cell is greyed
					// to show which one is loaded.
					if(savmode.equals("mdy") && wrkymd==tbldate){
						txtmark[i].setBackground(new Color(220,220,220));
					}
					continue;
				}
				// X表示
				if(tblflg[i]==3){
					txtmark[i].setText("X");
					if(savmode.equals("mdy") && wrkymd==tbldate){
						txtmark[i].setBackground(new Color(220,220,220));
					}
					continue;
				}
				//-----
				// 休日判定
				if(chkrest(wrkymd,aryweek[i])==false){
					continue;
				}
				//-----
				// 利用曜日判定
				switch(aryweek[i]){
				case 1:
					if(savweek[0]==1){
						txtmark[i].setText("○");
					}
					break;
				case 2:
					if(savweek[1]==1){
						txtmark[i].setText("○");
					}
					break;
				case 3:
					if(savweek[2]==1){
						txtmark[i].setText("○");
					}
					break;
				case 4:
					if(savweek[3]==1){
						txtmark[i].setText("○");
					}
					break;
				case 5:
					if(savweek[4]==1){
						txtmark[i].setText("○");
					}
					break;
				case 6:
					if(savweek[5]==1){
						txtmark[i].setText("○");
					}
					break;
				case 7:
					if(savweek[6]==1){
						txtmark[i].setText("○");
					}
					break;
				}
			}
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCancelJoin.closeDB("Pickup1112");
			cnSQLite.closeCN();
		}
	}
	//--------------------------------------------------
	private void setGroup(String lnkmode){
		// add and mdy keep the calendar usable and show txtdate in yellow. del keeps 更新 active for
		// the delete but locks navigation and every mark cell, so the loaded date cannot change.
		// rtn, set after a successful write, leaves only 戻る enabled.
		if(lnkmode.equals("add") || lnkmode.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtdate.setFocusable(true);
			txtdate.setBackground(new Color(255,255,0));
		}
		if(lnkmode.equals("del")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtdate.setEnabled(false);
			for(int i=0;i<42;i++){
				txtmark[i].setEnabled(false);
			}
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(255,255,255));
		}
		if(lnkmode.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtdate.setEnabled(false);
			for(int i=0;i<42;i++){
				txtmark[i].setEnabled(false);
			}
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(255,255,255));
		}
	}
	//--------------------------------------------------
	private boolean chkrest(int p_ymd,int p_week){
		// Returns false for a rest day. Kind 1 entries compare month and day only, so 20240101
		// becomes 101 and matches every year. Kind 2 entries compare the weekday, from 1 for
		// Sunday to 7 for Saturday. An empty table leaves every day usable.
		int wrkmd=p_ymd%10000;
		int wrkweek=p_week;
		//-----
		// 休日判定
		for(int i=0;i<restkind.length;i++){
			if(restkind[i]==1 && restdate[i]==wrkmd){
				return false;
			}
		}
		for(int i=0;i<restkind.length;i++){
			if(restkind[i]==2 && restweek[i]==wrkweek){
				return false;
			}
		}
		return true;
	}
	//--------------------------------------------------
  private boolean chkItem(){
		// Checks tbldate against today and the rest-day table, writing the reason to lblmsg and
		// returning false on failure.
		boolean rtncode;
		int wrkdate=0;
		int wrkyy,wrkmm,wrkdd,wrkweek,wrknow;
		Calendar cal;
		//-----
		lblmsg.setText("");
		//-----
		cal = Calendar.getInstance();
		wrkyy = cal.get(Calendar.YEAR);
		wrkmm = cal.get(Calendar.MONTH) + 1;
		wrkdd = cal.get(Calendar.DAY_OF_MONTH);
		wrkweek = 0;
		//-----
		wrknow = wrkyy*10000+wrkmm*100+wrkdd;
		//-----
		wrkdate=tbldate;
		//-----
		// 当日より前エラー
		if(wrkdate<wrknow){
			lblmsg.setText("当日より前の追加は指定できません。");
			return false;
		}
		//-----
		// 休日チェック
		rtncode=false;
		wrkyy=wrkdate/10000;
		wrkmm=wrkdate%10000/100;
		wrkdd=wrkdate%100;
		// Reuses the same Calendar to find the weekday of the chosen date; DAY_OF_WEEK gives 1 for
		// Sunday to 7 for Saturday, matching chkrest. A cell click has already run chkrest, but a
		// stored date in mdy or del mode reaches this check unchecked.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		wrkweek = cal.get(Calendar.DAY_OF_WEEK);
		if(chkrest(wrkdate,wrkweek)){
			rtncode=true;
		}
		if(!rtncode){
			lblmsg.setText("追加指定が異常です。");
			return false;
		}
		//-----
		return true;
	}
	/**
	 * 予定登録
	 * 
	 * @return TRUE:{ OK }
	 */
	private boolean insertData() {
		boolean rtncode = false;		// 結果コード

		// 日時
		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);
		try {
			// データベース接続
			cnSQLite = new CnSQLite();

			// DB
			dbCancel = new DbCancel();
			rsCancel = null;
			// データベイス更新開始
			cnSQLite.dataAutoCommit(false);
			// Insert文
			dbCancel.id = 0;
			dbCancel.userid = savuserid;
			dbCancel.kind=1;
			dbCancel.datefrom=tbldate;
			dbCancel.dateto=tbldate;
			dbCancel.date=tbldate;
			dbCancel.reason="";
			dbCancel.adddate=nowDate;
			dbCancel.uptdate=nowDate;
			dbCancel.deldate="";
			rtncode = dbCancel.dataInsert("Pickup1112");
			// A false result rolls back. The return inside try still passes through finally, which
			// closes both objects.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// コミット
			cnSQLite.dataCommit();
			// データベース更新終了
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			// Any exception also rolls back and returns false, so the caller shows no success
			// message.
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			// データベースクローズ
			dbCancel.closeDB("Pickup1112");
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	/**
	 * 予定更新
	 * 
	 * @return TRUE:{ OK }
	 */
	private boolean updateData() {
		boolean rtncode = false;		// 結果コード

		// 日時
		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);
		try {
			// データベース接続
			cnSQLite = new CnSQLite();
			
			// DB
			dbCancel = new DbCancel();
			rsCancel = null;
			// データベイス更新開始
			cnSQLite.dataAutoCommit(false);
			// Update文
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind=1;
			dbCancel.datefrom=tbldate;
			dbCancel.dateto=tbldate;
			dbCancel.date=tbldate;
			dbCancel.reason="";
			dbCancel.adddate=tbladddate;
			dbCancel.uptdate=nowDate;
			dbCancel.deldate="";
			rtncode = dbCancel.dataUpdate("Pickup1112");
			// Same rollback path as insertData when the update reports failure.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// コミット
			cnSQLite.dataCommit();
			// データベース更新終了
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			// データベースクローズ
			dbCancel.closeDB("Pickup1112");
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	/**
	 * 予定削除
	 * 
	 * @return TRUE:{ OK }
	 */
	private boolean deleteData() {
		boolean rtncode = false;		// 結果コード

		// 日時
		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);
		try {
			// データベース接続
			cnSQLite = new CnSQLite();
	
			// DB
			dbCancel = new DbCancel();
			rsCancel = null;
			// データベイス更新開始
			cnSQLite.dataAutoCommit(false);
			// Delete文
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind=1;
			dbCancel.datefrom=tbldate;
			dbCancel.dateto=tbldate;
			dbCancel.date=tbldate;
			dbCancel.reason="";
			dbCancel.adddate=tbladddate;
			dbCancel.uptdate=nowDate;
			dbCancel.deldate="";
			rtncode = dbCancel.dataDelete("Pickup1112");
			// A failed delete rolls back and returns false, and the form stays in del mode.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			// コミット
			cnSQLite.dataCommit();
			// データベース更新終了
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			// データベースクローズ
			dbCancel.closeDB("Pickup1112");
			cnSQLite.closeCN();
		}

		return rtncode;
	}
}
