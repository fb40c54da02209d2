/*
 * Shows a date-driven grid with one row per car and its first pickup time for each of the pickup
 * codes 11, 12 and 13, and launches the follow-up screen and the send-order update. setInitial
 * reads the day's pickup body rows joined to their head and car into the parallel tbl* arrays,
 * indexed by car slot, run and passenger, then turns each occupied car slot into a table row. The
 * prev and next buttons move savdate through SetDate's static fields and reload. Clicking a row
 * passes that car's array slices to Pickup1131 and reloads afterwards. The send-order button runs
 * a send update and then a sequence update in one transaction, using the Fix or Var variants
 * depending on servkbn.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupSendSetFix;
import subroutine.PickupSendSetVar;
import subroutine.PickupSeqSetFix;
import subroutine.PickupSeqSetVar;
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * The parallel tbl* arrays form the state shared by setInitial, the row-click handler and
 * clearTable, and every reload rebuilds them from scratch.
 */
public class Pickup1130 extends JDialog {
	private static final long serialVersionUID=1L;
	//共通
	private final String programname="Pickup1130";
	/**
	 * Holds this dialog so the anonymous mouse listener can pass it as the owner of Pickup1131,
	 * because inside the listener `this` is the listener itself.
	 */
	private JDialog jDialog=null;
	//コンポーネント
	private javax.swing.JPanel jPanel=null;


	/**
	 * Shared query buffer: getCarname overwrites it while setInitial is still reading, which does
	 * no harm because setInitial's query has already been sent by then.
	 */
	private String sqlQuery="";

	private javax.swing.JButton btnend=null;
	private javax.swing.JButton btnprev=null;
	private javax.swing.JButton btnnext=null;
	private javax.swing.JButton btntime=null;
	/**
	 * Columns 2 to 4 hold the first time of pickup codes 11, 12 and 13 in that order, and column 1
	 * holds the completion mark.
	 */
	private String[] cname1={"車輌","","１便","２便","３便"};
	/**
	 * This single blank row only seeds the model, and setInitial removes every row before it fills
	 * the table.
	 */
	private String[][] rowData1={{"","","","",""}};
	/**
	 * Only whether this is zero or not is read, to decide whether a pending last row still has to
	 * be added.
	 */
	private int row=0;
	private javax.swing.JTextField txtdate=null;

	private javax.swing.JTable jTable1=null;
	private javax.swing.JScrollPane jScrollPane1=null;
	private javax.swing.table.DefaultTableModel model1;

	private javax.swing.JLabel lblmsg=null;
	/**
	 * Eight-digit yyyyMMdd integer for the displayed date; it is static, so all instances of this
	 * dialog share it.
	 */
	private static int savdate=0;
	private int savweek=0;
	private String fmtdate="";
	/**
	 * Index 0 is blank, and indexes 1 to 7 run from Sunday to Saturday, looked up by savweek.
	 */
	private final String[] aryweekname = {"","日","月","火","水","木","金","土"};
	//テーブル
	private int[][][] tblcarid=new int[20][3][10];
	private String[][][] tblcarname=new String[20][3][10];
	private int[][][] tblheadid=new int[20][3][10];
	private int[][][] tblbodyid=new int[20][3][10];
	private int[][][] tbluserid=new int[20][3][10];
	/**
	 * Always set to zero in this class, then handed to Pickup1131 along with the other slices.
	 */
	private int[][][] tblrest=new int[20][3][10];
	private int[][][] tbltime=new int[20][3][10];
	private int[][][] tblserv=new int[20][3][10];
	/**
	 * 1 when the body row has a nonzero arrival time, and 0 when the estimated time is used
	 * instead.
	 */
	private int[][][] tblflag=new int[20][3][10];
	/**
	 * Copied from CommonArea in getCntl; the value 1 selects the Fix routines in pickupUpdate, and
	 * any other value selects the Var routines.
	 */
	private int servkbn=0;
	//ＤＢ
	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private DbPickup dbPickup;
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbTransfer dbTransfer;
	/**
	 * The read loops treat a null from readSequential or readNext as the end of the rows.
	 */
	private ResultSet rsCars;
	private ResultSet rsPickup;
	//クラス
	private LogWrite logWrite=new LogWrite();
	private PickupSendSetFix pickupSendSetFix=new PickupSendSetFix();
	private PickupSendSetVar pickupSendSetVar=new PickupSendSetVar();
	private PickupSeqSetFix pickupSeqSetFix=new PickupSeqSetFix();
	private PickupSeqSetVar pickupSeqSetVar=new PickupSeqSetVar();
	private SetDate setDate=new SetDate();
	private SetTime setTime=new SetTime();
	/**
	 * Constructor
	 */
	public Pickup1130(javax.swing.JFrame f,String title,boolean model) {
		// The boolean is passed on to JDialog as the modality flag.
		super(f,title,model);
		jDialog=this;
		//Windows
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			// The size is picked from the first three letters of the OS name; if none matches, the
			// default size stays, and the name must be at least three characters long.
			setSize(400,460);
		}
		//Mac
		else if(CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(390,450);
		}
		//Linux
		else if(CommonArea.osName.substring(0, 3).equals("Lin")){
			setSize(390,460);
		}
		setLocationRelativeTo(null);
		setTitle("迎え到着時間入力(Pickup1130)");
		//画面項目のセット
		this.add(getJPanel(),null);
		setItem();
		// This call comes last so that the components and the data are ready before display; for a
		// modal dialog it also blocks until the dialog is hidden.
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
			jPanel.setPreferredSize(new Dimension(390,450));
			// With no layout manager, every component is placed by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnend() {
		if (btnend == null) {
			btnend = new javax.swing.JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Only hides the dialog and does not dispose it.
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
	private javax.swing.JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new javax.swing.JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// addDate publishes its result in SetDate's static fields, so they must be
					// read after this call and before setInitial queries with savdate.
					setDate.addDate(savdate,-1);
					savdate=SetDate.savdate;
					savweek=SetDate.savweek;
					fmtdate=SetDate.fmtymd;
					String strymd=fmtdate + "(" + aryweekname[savweek] + ")";
					txtdate.setText(strymd);
					setInitial();
					btnend.setEnabled(true);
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
	private javax.swing.JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new javax.swing.JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Same sequence as the previous-day button, one day forward.
					setDate.addDate(savdate,1);
					savdate=SetDate.savdate;
					savweek=SetDate.savweek;
					fmtdate=SetDate.fmtymd;
					String strymd=fmtdate + "(" + aryweekname[savweek] + ")";
					txtdate.setText(strymd);
					setInitial();
					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}
	/**
	 * This method initializes btntime
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtntime() {
		if (btntime == null) {
			btntime = new javax.swing.JButton();
			btntime.setBounds(250, 380, 120, 30);
			btntime.setText("送り順設定");
			btntime.setFocusable(false);
			btntime.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					boolean rtncode=false;
					// On failure the message label keeps its earlier text and an error dialog is
					// shown instead.
					rtncode=pickupUpdate();
					if(rtncode==false){
						String msg="送迎表の送り時間の調整に失敗しました。";
						JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
						return;
					}
					lblmsg.setText("更新しました。");
				}
			});
		}
		return btntime;
	}
	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// Both scroll bars are off, so the table shows only the rows that fit in the 280-pixel
			// viewport.
			jScrollPane1 = new javax.swing.JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 90, 350, 280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getJTable1() {
		if (jTable1 == null) {
			model1=new javax.swing.table.DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID=1L;
				//車輌列のみ編集可
				@Override
				public boolean isCellEditable(int row,int column){
					// Only the car column reports as editable, and the table is non-focusable
					// anyway.
					if(column==0){
						return true;
					}else{
						return false;
					}
				}
			};
			jTable1=new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  //複数選択を可とする
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter(){
				@Override
				public void mousePressed(java.awt.event.MouseEvent e){
					// Table row n maps to car slot n, because setInitial adds rows in the same
					// order it fills the slots.
					int rowNo=jTable1.getSelectedRow();
					int savcarid=tblcarid[rowNo][0][0];
						// Passes the [3][10] slices of this dialog's own arrays for the clicked
						// car; setInitial then rebuilds everything from the database once the
						// constructor returns.
						new Pickup1131(jDialog,"迎え到着時間入力(Pickup1121)",true,savdate,savcarid,tblcarname[rowNo],tblbodyid[rowNo],tbluserid[rowNo],tblrest[rowNo],tbltime[rowNo],tblserv[rowNo]);
						setInitial();
				}
			});
		}
		return jTable1;
	}
	private javax.swing.JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new javax.swing.JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			// Display only, and set from the formatted date plus the weekday name.
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}
	/**
	 * This method initializes 画面項目のセット
	 *
	 */
	private void setItem(){
		//Cntl
		getCntl();
		//ラベル
		lblmsg=new javax.swing.JLabel();
		lblmsg.setBounds(20, 380, 190, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		// Components must exist before setInitial runs, because it fills model1 and jTable1 and
		// sets the enabled state of btntime.
		jPanel.add(lblmsg,null);
		//ボタン
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getBtntime(),null);
		//テキストフィールド
		jPanel.add(getTxtdate(),null);
		//テーブルセット
		jPanel.add(getJScrollPane1(),null);
		//当日の初期化
		Date date=new Date();
		SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMdd");
		// Starts from today as a yyyyMMdd integer, and fmtYmd then fills the SetDate statics for
		// the weekday and display form.
		savdate=Integer.parseInt(fmt.format(date));
		setDate.fmtYmd(savdate);
		savdate=SetDate.savdate;
		savweek=SetDate.savweek;
		fmtdate=SetDate.fmtymd;
		String strymd=fmtdate + "(" + aryweekname[savweek] + ")";
		txtdate.setText(strymd);
		//初期処理
		setInitial();
	}
	private void getCntl(){

		// Read once when the dialog is built, so a later change in CommonArea has no effect on an
		// open dialog.
		servkbn=CommonArea.servkbn;

	}
	private void setInitial(){

		// Removes rows from the last index down so the remaining indexes stay valid while rows are
		// deleted.
		for(int i=model1.getRowCount()-1;i >=0;i--){
			model1.removeRow(i);
		}
		// Zeroes every slot so that cars from the previously shown date cannot survive a reload.
		clearTable();

		int oldcarid=0;
		int newcarid=0;
		int oldpickup=0;
		int newpickup=0;
		int ix1=0;
		int ix2=0;
		int ix3=0;

		String wrkcarname="";
		String wrkmark="";
		String wrk1time="";
		String wrk2time="";
		String wrk3time="";

		row=0;
		try{
			cnSQLite=new CnSQLite();
			dbPickup=new DbPickup();
			dbCars=new DbCars();
			rsPickup=null;
			sqlQuery="";
			// The CTE keeps body rows whose head is on savdate with pickup 11, 12 or 13; the
			// ordering by car number, pickup, start time and body time keeps each car's rows, and
			// each run within a car, together.
			sqlQuery=sqlQuery + "WITH";
			sqlQuery=sqlQuery + " pickupbody AS";
			sqlQuery=sqlQuery + " (";
			sqlQuery=sqlQuery + " SELECT";
			sqlQuery=sqlQuery + " id,headid,userid,time,atime,serv";
			sqlQuery=sqlQuery + " FROM";
			sqlQuery=sqlQuery + " pickupbodytbl";
			sqlQuery=sqlQuery + " WHERE";
			sqlQuery=sqlQuery + "     headid IN";
			sqlQuery=sqlQuery + "  (";
			sqlQuery=sqlQuery + "  SELECT";
			sqlQuery=sqlQuery + "  id";
			sqlQuery=sqlQuery + "  FROM";
			sqlQuery=sqlQuery + "  pickupheadtbl";
			sqlQuery=sqlQuery + "  WHERE";
			sqlQuery=sqlQuery + "      date = " + savdate;
			sqlQuery=sqlQuery + "  AND pickup IN(11,12,13)";
			sqlQuery=sqlQuery + "  )";
			sqlQuery=sqlQuery + " )";
			sqlQuery=sqlQuery + " SELECT";
			sqlQuery=sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid";
			sqlQuery=sqlQuery + ",pickupbody.atime AS atime,pickupbody.serv AS serv";
			sqlQuery=sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery=sqlQuery + ",pickuphead.etime AS etime";
			sqlQuery=sqlQuery + ",cars.no AS carno";
			sqlQuery=sqlQuery + " FROM";
			sqlQuery=sqlQuery + " pickupbody";
			sqlQuery=sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery=sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery=sqlQuery + " ORDER BY";
			sqlQuery=sqlQuery + " cars.no,pickuphead.pickup,pickuphead.stime,pickupbody.time";
			rsPickup=dbPickup.readSequential(sqlQuery,"Pickup1130");
			ix1=0;
			ix2=0;
			ix3=0;
			// Worked example with rows (A,11), (A,11), (A,12), (B,11): they fill [0][0][0],
			// [0][0][1], [0][1][0] and [1][0][0], because a new car advances ix1 and resets ix3,
			// and a new pickup resets ix3.
			while (rsPickup != null){
				newcarid=rsPickup.getInt("carid");
				newpickup=rsPickup.getInt("pickup");
				//最初
				if(oldcarid == 0){
					// Car id and name are written into all 30 cells of the slot, so later code can
					// read them from [i][0][0] whatever the run.
					for(int i=0;i < 3;i++){
						for(int j=0;j < 10;j++){
							tblcarid[ix1][i][j]=newcarid;
							tblcarname[ix1][i][j]=getCarname(newcarid);
						}
					}
				}else{
					//キーワードが変わったとき
					if(oldcarid != newcarid){
						ix1=ix1 + 1;
						for(int i=0;i < 3;i++){
							for(int j=0;j < 10;j++){
								tblcarid[ix1][i][j]=newcarid;
								tblcarname[ix1][i][j]=getCarname(newcarid);
							}
						}
						ix3=0;
					}else{
						if((oldpickup != 0) && (oldpickup != newpickup)){
							ix3=0;
						}
					}
				}
				// The WHERE clause admits only these three codes, which map to run indexes 0 to 2.
				switch(newpickup){
				case 11:
					ix2=0;
					break;
				case 12:
					ix2=1;
					break;
				case 13:
					ix2=2;
					break;
				}
				tblheadid[ix1][ix2][ix3]=rsPickup.getInt("headid");
				tblbodyid[ix1][ix2][ix3]=rsPickup.getInt("id");
				tbluserid[ix1][ix2][ix3]=rsPickup.getInt("userid");
				tblrest[ix1][ix2][ix3]=0;
				// A zero arrival time means none has been entered yet, so the head's etime is
				// shown and the entry counts as not done.
				if(rsPickup.getInt("atime") == 0){
					tbltime[ix1][ix2][ix3]=rsPickup.getInt("etime");
					tblserv[ix1][ix2][ix3]=0;
					tblflag[ix1][ix2][ix3]=0;
				}else{
					tbltime[ix1][ix2][ix3]=rsPickup.getInt("atime");
					tblserv[ix1][ix2][ix3]=rsPickup.getInt("serv");
					tblflag[ix1][ix2][ix3]=1;
				}
				ix3=ix3+1;
				oldcarid=newcarid;
				oldpickup=newpickup;
				rsPickup=dbPickup.readNext("Pickup1130");
			}

			// Second pass: one table row per occupied slot; a slot's row is added only when the
			// next occupied slot has a different car, so the last one is added after the loop.
			oldcarid=0;
			wrkmark="";
			for(int i=0;i < 20;i++){
				if((tblcarid[i][0][0] == 0) && (tblcarid[i][1][0] == 0) && (tblcarid[i][2][0] == 0)){
				}else{
					if((oldcarid != 0) && (oldcarid != tblcarid[i][0][0])){
						model1.addRow(new Object[]{wrkcarname,wrkmark,wrk1time,wrk2time,wrk3time});
						wrkmark="";
					}
					// cnt1 counts passengers (nonzero userid) and cnt2 counts entries that have an
					// arrival time; for example, 4 passengers with 4 times gives ○, and 4 with 3
					// leaves the mark blank.
					int cnt1=0;
					int cnt2=0;
					for(int j=0;j < 3;j++){
						for(int k=0;k < 10;k++){
							if(tbluserid[i][j][k]!=0){
								cnt1=cnt1 + 1;
							}
							if(tblflag[i][j][k]==1){
								cnt2=cnt2 + 1;
							}
						}
					}
					if(cnt1==cnt2){
						wrkmark="○";
					}
					wrkcarname=tblcarname[i][0][0];
					// Each run column shows the time of that run's first passenger, and a zero
					// shows as blank.
					if(tbltime[i][0][0]==0){
						wrk1time="";
					}else{
						wrk1time=setTime.minutetotime(tbltime[i][0][0]);
					}
					if(tbltime[i][1][0]==0){
						wrk2time="";
					}else{
						wrk2time=setTime.minutetotime(tbltime[i][1][0]);
					}
					if(tbltime[i][2][0]==0){
						wrk3time="";
					}else{
						wrk3time=setTime.minutetotime(tbltime[i][2][0]);
					}
					row ++;
					oldcarid=tblcarid[i][0][0];
				}
			}
			// Adds the pending row for the last occupied slot when at least one slot was built.
			if(row != 0){
				model1.addRow(new Object[]{wrkcarname,wrkmark,wrk1time,wrk2time,wrk3time});
				row ++;
			}
		}catch(Exception e){
			// Logs the line of the first stack frame together with the exception, and leaves any
			// rows already added in the table.
			StackTraceElement[] st=e.getStackTrace();
			String strLog="Pickup1130=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// The connection and both readers are closed on success and on failure alike.
			dbPickup.closeDB("Pickup1130");
			dbCars.closeDB("Pickup1130");
			cnSQLite.closeCN();
		}
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
		// The send-order button is enabled only when every row carries ○; with no rows, checkTable
		// returns true and the button is enabled.
		if(checkTable()){
			btntime.setEnabled(true);
		}else{
			btntime.setEnabled(false);
		}
	}
	//テーブルの初期化
	private void clearTable(){

		// Strings reset to "" rather than null, so car names stay safe to concatenate or display.
		for(int i=0;i < 20;i++){
			for(int j=0;j < 3;j++){
				for(int k=0;k < 10;k++){
					tblcarid[i][j][k]=0;
					tblcarname[i][j][k]="";
					tblheadid[i][j][k]=0;
					tblbodyid[i][j][k]=0;
					tbluserid[i][j][k]=0;
					tblrest[i][j][k]=0;
					tbltime[i][j][k]=0;
					tblserv[i][j][k]=0;
					tblflag[i][j][k]=0;
				}
			}
		}

	}
	//車名の取得
	private String getCarname(int pcarid)throws SQLException{

		// Returns "" when no car row matches the given id.
		String rtnname="";
		sqlQuery="";
		sqlQuery=sqlQuery + " SELECT";
		sqlQuery=sqlQuery + " name";
		sqlQuery=sqlQuery + " FROM";
		sqlQuery=sqlQuery + " carstbl as cars";
		sqlQuery=sqlQuery + " WHERE";
		sqlQuery=sqlQuery + " id = " + pcarid;
		rsCars=dbCars.readSequential(sqlQuery,"Pickup1130");
		if (rsCars != null){
			rtnname=rsCars.getString("name");
		}

		return rtnname;
	}
	//セルの確認
	private boolean checkTable(){

		boolean rtncode=false;
		String wrkmark="";
		for(int i=0;i < model1.getRowCount();i++){
			// Reads the mark column through the view; the first blank mark ends the check with
			// false.
			wrkmark=(String)jTable1.getValueAt(i,1);
			if(wrkmark.equals("")){
				return rtncode;
			}
		}
		rtncode=true;

		return rtncode;
	}
	//送り時間の更新
	private boolean pickupUpdate(){

		boolean rtncode=false;
		try{

			// All readers share this connection so that the four update routines run inside one
			// transaction.
			cnSQLite=new CnSQLite();
			dbCntl=new DbCntl();
			dbPickupJoin=new DbPickupJoin();
			dbPickupHead=new DbPickupHead();
			dbPickupBody=new DbPickupBody();
			dbTransfer=new DbTransfer();
			dbCars=new DbCars();
			rsPickup=null;
			//トランザクション開始
			cnSQLite.dataAutoCommit(false);
			// Send times are updated first and the sequence second; a false from either rolls back
			// both and returns false.
			if(servkbn==1){
				rtncode=pickupSendSetFix.timeUpdate(cnSQLite,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,dbTransfer,dbCars,savdate);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return rtncode;
				}
				rtncode=pickupSeqSetFix.timeUpdate(cnSQLite,dbPickupJoin,dbPickupHead,dbPickupBody,savdate);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return rtncode;
				}
			}else{
				rtncode=pickupSendSetVar.timeUpdate(cnSQLite,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,dbTransfer,dbCars,savdate);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return rtncode;
				}
				rtncode=pickupSeqSetVar.timeUpdate(cnSQLite,dbPickupJoin,dbPickupHead,dbPickupBody,savdate);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return rtncode;
				}
			}
			// Commit happens only after both routines succeed, and auto-commit is then turned back
			// on.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode=true;

		}catch(Exception e){
			// Any exception rolls back the whole update, is logged, and is reported to the caller
			// as false.
			cnSQLite.dataRollback();
			StackTraceElement[] st=e.getStackTrace();
			String strLog="Pickup1130=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode=false;
			return rtncode;
		}finally{
			dbCntl.closeDB("Pickup1130");
			dbPickupJoin.closeDB("Pickup1130");
			dbPickupHead.closeDB("Pickup1130");
			dbPickupBody.closeDB("Pickup1130");
			dbTransfer.closeDB("Pickup1130");
			dbCars.closeDB("Pickup1130");
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	//テーブルの項目に色をつける
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID=1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			// Columns 0 to 2 are set to centered here, and columns 3 and 4 get no alignment call.
			switch(column){
			case 0:
			case 1:
				//センタリング
				setHorizontalAlignment(JLabel.CENTER);
				break;
			case 2:
				//センタリング
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			//色つけ
			if(row % 2==0){
				// Rows alternate white and light gray by row index.
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
