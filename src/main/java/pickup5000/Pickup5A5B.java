/*
 * Shows seven weekday check boxes, Sunday to Saturday, that mirror the resttbl rows whose kind is
 * 2, with one row per checked day and week numbered 1 to 7. getJp(JPanel, JFrame) builds the
 * components and loads the rows through setItem and readRest, and the no-argument getJp reloads an
 * already built panel. The update button rewrites the whole kind-2 set from the boxes in one
 * transaction and then reloads. The cancel button only reloads. setGroup may only run after
 * setItem, because it touches every button and box.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.LogWrite;

public class Pickup5A5B {
	private final String programname = "Pickup5A5B";
	private String sqlQuery = "";															//ＳＱＬ文字列
	private JButton btncan = null;     														//取消ボタン
	private JButton btnupt = null;     														//更新ボタン
	/**
	 * Index i is weekday i, with 0 for Sunday, and is stored in resttbl as week i+1.
	 */
	private JCheckBox[] chkbox = new JCheckBox[7];   										//チェックボックス
	private JLabel[] lbltitl = new JLabel[7]; 												//タイトルラベル
	private JLabel lblmsg = null; 															//メッセージボックス
	private String[] aryweek = {"日曜：","月曜：","火曜：","水曜：","木曜：","金曜：","土曜："};	//タイトル用配列
	private CnSQLite cnSQLite; 
	private DbRest dbRest;				//共通クラス:データベースアクセス（休日マスタ）   				
	private ResultSet dtRest;			//休日マスタレードセット  
	private LogWrite logWrite = new LogWrite();		//共通クラス:ログ書き込み
	/**
	 * Set by updateData and read right after it by the update button; true only when the delete,
	 * every insert and the commit all finished.
	 */
	private boolean updated = false;				//更新結果
	
	/**
	 * Builds only when jp is null; a panel that is passed in is returned without a reload.
	 * setGroup follows setItem because it needs the components created there, and it also empties
	 * the message label that setItem set to "A".
	 */
	public JPanel  getJp(JPanel jp, JFrame jd) { 
		if (jp == null) {
			jp = new JPanel();	
			jp.setLayout(null);									//移動・サイズ変更ができるようにnullポリシーにする
			jp.setBackground(new Color(255,245,245));			//背景色をバラ色にする
			setItem(jp); 										//コンポーネントの配置

			setGroup(); 										//コンポーネントの活性処理
			chkbox[0].requestFocus(true);	 					//初期フォーカス位置を日曜日チェックボックスに設定
		}	
		return jp;
	}
	/**
	 * Re-display of a built panel: reloads the boxes, enables everything and clears the message.
	 * It must not run before getJp(JPanel, JFrame) has created the components.
	 */
	public void getJp() { 
		readRest();	
		setGroup(); 										//コンポーネントの活性処理
		chkbox[0].requestFocus(true);	 					//初期フォーカス位置を日曜日チェックボックスに設定

	}
	private JButton getBtnupt() { 							//更新処理
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(40, 250, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					updateData();
					// On failure nothing is reloaded, so the user's checks stay in place for
					// another try.
					if(!updated){
						lblmsg.setText("更新できませんでした。");
						return;
					}
					readRest();	
					setGroup();		 	
					chkbox[0].requestFocus(true);	 	
					// Written last because setGroup has just emptied the label.
					lblmsg.setText("更新しました。");
				}
			});
		}
		return btnupt;
	}
	private JButton getBtncan() { 							//取消処理
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(120, 250, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Reloading overwrites every box with the table contents, which discards
					// unsaved checks.
					readRest();
					setGroup();
					chkbox[0].requestFocus(true);	 	
					lblmsg.setText("取消しました。");
				}
			});
		}
		return btncan;
	}
	private JCheckBox getChkbox(int ix) {					//チェックボックスの生成
		if (chkbox[ix] == null) {
			chkbox[ix] = new JCheckBox();
			// Rows are 25 pixels apart from y 40, so index 6 (Saturday) sits at y 190, level with
			// its label.
			int posy = ix*25 + 40;
			chkbox[ix].setBounds(100, posy, 70, 25);		
			chkbox[ix].setOpaque(false);					//チェックボックスの背景を透明にする。
			chkbox[ix].setHorizontalAlignment(JCheckBox.CENTER);
			chkbox[ix].addKeyListener(new KeyAdapter(){ 
				public void keyPressed(KeyEvent e) {
					int keyCode = e.getKeyCode();
				}
			});
			chkbox[ix].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) { 		//マウスでチェックボックスをクリック
					// Pressing a box clears the message label through setGroup, so an earlier
					// result message disappears once editing starts.
					setGroup();									//コンポーネントの活性処理
				}
			});			
		} 
		return chkbox[ix]; 
	} 										
	private void setItem(JPanel jp) { 
		for(int i=0;i<7;i++)
		{
			lbltitl[i] = new JLabel();
			int posx = 40;
			int posy = i*25 + 40;
			lbltitl[i].setBounds(posx, posy, 69, 29);
			lbltitl[i].setHorizontalAlignment(SwingConstants.RIGHT);
			lbltitl[i].setText(aryweek[i]);												
		}

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 230, 300, 24);
		lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("A");	//初期表示する場合は、文字列を設定する。
		
		for(int i=0;i<7;i++)
		{
			jp.add(lbltitl[i]);	
		}

		jp.add(lblmsg);
		jp.add(getBtncan(), null); 
		jp.add(getBtnupt(), null); 
		
		for(int i=0;i<7;i++)
		{
			jp.add(getChkbox(i), null); 
		}
		
		// Must follow the check box loop above, because readRest sets their selection.
		readRest();							//休日マスタの読込
	}
//*****************************************************************
//	コンポーネントの活性処理
//*****************************************************************
	private void lockAll() { 
		btncan.setEnabled(false);
		btnupt.setEnabled(false);
		for(int i=0;i<7;i++)
		{
			chkbox[i].setEnabled(false);
		}
	}
	
	/**
	 * lockAll disables everything and the lines below enable it all again, so every button and box
	 * ends up enabled and the message empty.
	 */
	private void setGroup() {			//コンポーネントの設定
		lockAll(); 
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		for(int i=0;i<7;i++)
		{
			chkbox[i].setEnabled(true);
		}
		lblmsg.setText("");
	}
//*****************************************************************
//		休日マスタの読込
//*****************************************************************
	private void readRest() { 

		// Cleared first so that a weekday with no kind-2 row shows unchecked.
		for(int i=0;i<7;i++)
		{
			chkbox[i].setSelected(false);						//チェックボックスの状態 チェックオフ
		}
		try {
			cnSQLite = new CnSQLite();          						//接続済みクラスのインスタンス取得
        	dbRest = new DbRest();										//データベースアクセスクラスのインスタンス取得
			dtRest = null;												//休日マスタレードセット  	
	        sqlQuery = "";
	        sqlQuery = sqlQuery + " SELECT";    
	        sqlQuery = sqlQuery +   " week";                             
	        sqlQuery = sqlQuery + " FROM"; 
	        sqlQuery = sqlQuery +   " resttbl AS rest";
	        sqlQuery = sqlQuery + " WHERE";    
	        sqlQuery = sqlQuery +   " kind = 2";
	        sqlQuery = sqlQuery + " ORDER BY";    
	        sqlQuery = sqlQuery +   " week";
			dtRest = dbRest.readSequential( sqlQuery,programname);    	//休日マスタ読込処理（休日マスタVO）
			// The loop ends once readSequential or readNext returns null, so an empty result
			// leaves all boxes clear. A week outside 1 to 7 matches no case and is skipped. For
			// example, week 3 checks chkbox[2], the Tuesday box.
			while( dtRest != null){
				switch(dtRest.getInt("week")){
				case 1:chkbox[0].setSelected(true);break;
				case 2:chkbox[1].setSelected(true);break;
				case 3:chkbox[2].setSelected(true);break;
				case 4:chkbox[3].setSelected(true);break;
				case 5:chkbox[4].setSelected(true);break;
				case 6:chkbox[5].setSelected(true);break;
				case 7:chkbox[6].setSelected(true);break;
				}
				dtRest = dbRest.readNext(programname);
			}
   	    }   	
		catch (Exception e) {
			StackTraceElement[] st = e .getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " 
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);			//ログ出力
		    e.printStackTrace();  
		}
		finally { 
	        dbRest.closeDB(programname);
	        cnSQLite.closeCN();
		}
	}
//*****************************************************************
//		休日マスタの更新処理
//*****************************************************************
	private void updateData(){
		updated = false;
		Date now = new Date();
		// A 17-digit timestamp down to milliseconds, used as both adddate and uptdate on every row
		// inserted in this call.
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(now);
		try {
			cnSQLite = new CnSQLite();          						//接続済みクラスのインスタンス取得
        	dbRest = new DbRest();										//データベースアクセスクラスのインスタンス取得
			dtRest = null;												//休日マスタレードセット  	
        	// Auto-commit is off so that the delete and the inserts are committed together or
        	// rolled back together.
        	cnSQLite.dataAutoCommit(false);
	        String sqlQuery = "";
	        sqlQuery = sqlQuery + "DELETE FROM resttbl";
	        sqlQuery = sqlQuery + " WHERE";    
	        sqlQuery = sqlQuery +   " kind = 2";
			// The whole kind-2 set is removed and rebuilt from the boxes, so an unchecked day
			// simply gets no row. For example, Sunday and Saturday checked gives two rows, week 1
			// and week 7.
			dbRest.dataDelete(sqlQuery,programname);    						//休日マスタ削除処理（休日マスタVO）
			for(int i=0;i<7;i++)
			{
				if(chkbox[i].isSelected()){
					// The dbRest fields serve as the record for dataInsert and are refilled before
					// each call.
					dbRest.id = 0;
					dbRest.kind = 2;
					dbRest.date = 0;
					dbRest.week = i+1;
					dbRest.adddate = nowDate;
					dbRest.uptdate = nowDate; 
					dbRest.deldate = "";            //追加・更新時は削除日は無いのでブランクをセットする。
			        boolean rtncode = dbRest.dataInsert(programname);    //休日マスタ追加処理（休日マスタVO）
			        // A failed insert rolls back the delete and any earlier inserts, and updated
			        // stays false.
			        if(!rtncode){
						cnSQLite.dataRollback();	//ロールバック(INSERT UPDATE DELETE実行時に有効)
						return;
			        }
				}
			}
			cnSQLite.dataCommit();
			updated = true;
			cnSQLite.dataAutoCommit(true);
   	    }   	
		catch (Exception e) {
			// Any exception, including one from the delete, undoes the whole transaction.
			cnSQLite.dataRollback();           					//ロールバック(INSERT UPDATE DELETE実行時に有効）
			StackTraceElement[] st = e .getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " 
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);			//ログ出力
		    e.printStackTrace();  
		}
		finally { 
	        dbRest.closeDB(programname);
	        cnSQLite.closeCN();
		}
	}
}
