/*
 * Builds and runs a Swing panel for editing a list of month/day entries stored in resttbl under
 * kind = 1. getJp builds the panel once, and setItem loads the stored rows through readRest. A
 * click on a table row copies that row into the month and day fields and sets tblmode. The add
 * button then validates the fields with chkmd and applies tblmode through setTable, which re-sorts
 * the table. The database changes only when the update button runs updateData, which replaces
 * every kind = 1 row with the table contents in one transaction and then reloads; fields such as
 * rowNo, tblmode, sw_function and the shared ItemCheck carry state between these handlers.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.ItemCheck;
import subroutine.LogWrite;

/**********************************************************************/
/***  5A -5A- 休業日指定１　個別対応                                ***/
/***                                                                ***/
/**********************************************************************/
public class Pickup5A5A {
  	/**
  	 * Passed to every DbRest call and used as the prefix of each log line written by readRest and
  	 * updateData.
  	 */
  	private final String programname="Pickup5A5A";	//プログラム名  

  	private String sqlQuery = "";
    /**
     * chkmm runs the month check only when this is 0, and chkdd runs the day check only when it is
     * 1; the update and cancel buttons set it to 1, and the else branch of each check resets it to
     * 0.
     */
    private int sw_function = 0;		//処理区分
    /**
     * Set false at the start of updateData and true only after the commit, so the update button
     * can tell whether the write succeeded.
     */
    private boolean uptflg = true;		//更新結果

    private JButton btncan = null;
    private JButton btnupt = null;
    private JButton btnadd = null;

    private JTable     jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Column 2 is drawn by BtnCellRenderer, and a click in it means delete rather than modify.
     */
    private String[] cname1 = {"月","日","削除"};
    /**
     * Seeds the model with one blank row, which setItem removes before readRest loads real data.
     */
    private String[][] rowData1 = {{"","",""}};

    /**
     * Index of the last clicked row, read later by dataMdy, dataDel and the mdy and del branches
     * of setTable.
     */
    private int rowNo = 0;
    private int colNo = 0;
    /**
     * Insertion position for readRest; setTable overwrites it with the row count before appending.
     */
    private int row = 0;
    
    private JTextField txtmm = null;
    private JTextField txtdd = null;

    private JLabel lblmsg = null;
    
    /**
     * One of "new", "mdy" or "del"; it decides what setTable does the next time the add button is
     * pressed.
     */
    private String tblmode = "";
    
    /**
     * The connection, the DB helper and the result set are created anew in each readRest and
     * updateData and closed in their finally blocks.
     */
    private CnSQLite cnSQLite;
	private DbRest dbRest;
	private ResultSet rsRest;
    
	private LogWrite logWrite = new LogWrite();
	/**
	 * This field has the same name as its class, so calls written as ItemCheck.checkmonth(...) go
	 * through this instance; their result replaces the field and holds the latest message shown by
	 * setRtnCode.
	 */
	private ItemCheck ItemCheck=new ItemCheck();
	
    //***************************************
    // 画面呼び出し
    //***************************************    
    public JPanel getJp(JPanel jp,JFrame jd) {
        // The panel is built only when null is passed; otherwise the given panel is returned
        // unchanged.
        if (jp == null) {
            jp = new JPanel();
            jp.setLayout(null);
            jp.setBackground(new Color(255,245,245));
	          // setItem must come first because setGroup and the focus request use the buttons and
	          // text fields that setItem creates.
	          setItem(jp);
            tblmode = "new";
            setGroup();
            txtmm.requestFocus(true);
        }
	    return jp;
    }
    //***************************************
    // 画面呼び出し
    //***************************************    
    public void getJp() {
		//テーブル読み込み
        readRest();
        // Relies on the panel already built by getJp(JPanel, JFrame), since it uses model1, txtmm
        // and the buttons created there.
        setGroup();
        tblmode = "new";
        txtmm.requestFocus(true);
    }
    
	//***************************************
	// 更新ボタンの処理
	//***************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(40, 250, 80, 30);
  	        btnupt.setText("更新");
  	        btnupt.setFocusable(false);    	        
	        btnupt.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent e) {
			    	// chkItem only clears the message and returns true, so this guard never stops
			    	// the update.
			    	if (chkItem() == false) {
			    		return;
			        }
			    	// The result comes back through uptflg, not through a return value.
			    	updateData();
			    	if (uptflg == false) {
			    		ItemCheck =new ItemCheck(false,"更新できませんでした。");
			    		setRtnCode(ItemCheck);					//リターンコードチェック
			    		return;
			    	}
			    	//テーブル読み込み
			        readRest();
			        // Once this is 1, the next Enter in the month field skips its check and resets
			        // this to 0, and the next Enter in the day field runs the day check.
			        sw_function =1;
			        txtmm.setText("");
			        txtdd.setText("");
		            btnadd.setText("登録");
		            tblmode = "new";
			        setGroup();
			        ItemCheck =new ItemCheck(true,"更新しました。");
			    	setRtnCode(ItemCheck);					//リターンコードチェック
			      }
			    }
			);
	        }
		    return btnupt;
	    }
	//***************************************
	// 取消ボタンの処理
	//***************************************
	private JButton getBtncan() {
		// Unsaved add, modify or delete steps exist only in the table model, so this reload from
		// the database discards them.
		if (btncan == null) {
	      	btncan = new JButton();
            btncan.setBounds(120, 250, 80, 30);
            btncan.setText("取消");
            btncan.setForeground(Color.RED);
            btncan.setFocusable(false);
            btncan.addActionListener(new java.awt.event.ActionListener() {
			     public void actionPerformed(java.awt.event.ActionEvent e) {
			    	 //テーブル読み込み
		             readRest();
		             sw_function = 1;
		             txtmm.setText("");
		             txtdd.setText("");
		             btnadd.setText("登録");
		             tblmode = "new";
		             setGroup();
			         ItemCheck =new ItemCheck(true,"取消しました。");
			    	 setRtnCode(ItemCheck);					//リターンコードチェック
			     }
			    }
			);
	        }
		    return btncan;
	    }
    //***************************************
    // 追加ボタンの処理
    //***************************************
	private JButton getBtnadd() {
		if (btnadd == null) {
			btnadd = new JButton();
	        btnadd.setBounds(120, 200, 60, 24);
 	        btnadd.setText("登録");
 	        btnadd.setFocusable(false);    	        
	        btnadd.addActionListener(new java.awt.event.ActionListener() { 
		      public void actionPerformed(java.awt.event.ActionEvent e) {
		    	  // Stops on an empty or invalid field, or on a month and day that do not exist in
		    	  // the current year; chkmd has already set the message in each case.
		    	  if (chkmd() == false) {
		    		  return;
		          }
		    	  // Applies the pending tblmode, so a click on a row followed by this button
		    	  // modifies or deletes that row.
		    	  setTable();//テーブルセット
		    	  jTable1.clearSelection();
		    	  // Clears the fields so that the next entry starts empty in "new" mode.
		    	  dataNew();
		    	  
		      	  tblmode = "new";
		      	  btnadd.setText("登録");
		      	  setGroup();
		      	  lblmsg.setText("");
		         }
			  }
		   );
	    }
		return btnadd;
	}
    //***************************************
    // スクロールペインの設定
    //***************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The arguments are ScrollPaneConstants values: 20 is VERTICAL_SCROLLBAR_AS_NEEDED and
			// 30 is HORIZONTAL_SCROLLBAR_AS_NEEDED.
			jScrollPane1 = new JScrollPane(20, 30);
		    jScrollPane1.setBounds(20, 20, 180, 180);
		    jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
		    //**************************
    		//* テーブルのデータモデル *
    		//**************************
		    model1 = new DefaultTableModel(rowData1,cname1) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;       //自動編集不可
                }
            };
            jTable1 = new JTable(model1);
		    JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);     //列幅の変更を不許可
            jHeader.setReorderingAllowed(false);   //列の移動を不許可
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);              //自動調整をしない
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //単一行
            jTable1.setFocusable(false); 
            jTable1.setRowHeight(25);

            //列の幅を設定します。
    		jTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
    		jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
    		jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);

    		jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del")); //画像設定
    		//*******************
    		//* マウス処理      *
    		//*******************
    		jTable1.addMouseListener(new MouseAdapter() {
      			public void mousePressed(MouseEvent e) {
      				// getSelectedRow returns -1 when no row is selected, for example after a click
      				// below the last row; such a click is ignored.
      				int i = jTable1.getSelectedRow();
      				if (i != -1) {
      					rowNo = jTable1.getSelectedRow();
      					colNo = jTable1.getSelectedColumn();
      					
      					// Both branches copy the row into the text fields, but the table itself
      					// changes only when the add button is pressed.
      					if (colNo != 2) {
      						dataMdy();
      						tblmode = "mdy";
      						btnadd.setText("変更");
      					}
      					if (colNo == 2) {
      						dataDel();
      						tblmode = "del";
      						btnadd.setText("削除");
      					}
      				}
      	         }
       		});
	          }
		    return jTable1;
	    }

	//***************************************
	// 月テキストの設定
	//***************************************
	private JTextField getTxtmm() {
		if (txtmm == null) {
			txtmm = new JTextField();
			txtmm.setBounds(20, 200, 50, 25);
		    txtmm.setHorizontalAlignment(JTextField.CENTER);
		    txtmm.addKeyListener(new KeyAdapter() {
		        public void keyPressed(java.awt.event.KeyEvent e) {
		          // Key code 10 is KeyEvent.VK_ENTER, so pressing Enter validates the month as it
		          // stands.
		          if (e.getKeyCode() == 10) {
		    	    chkmm();
		          }
		        }
		      });
		      txtmm.addFocusListener(new FocusAdapter() {
		        public void focusGained(FocusEvent e) {
		        	txtmm.getInputContext().setCharacterSubsets(null);	//半角英数字モード
		        	txtmm.setBackground(new Color(255,255,0));
		        }
		        public void focusLost(FocusEvent e) {
		          txtmm.setBackground(new Color(255,255,255));
		        }       
		      });

	          }
		    return txtmm;
	    }
	//***************************************
	// 日テキストの設定
	//***************************************
	private JTextField getTxtdd() {
		if (txtdd == null) {
			txtdd = new JTextField();
			txtdd.setBounds(70, 200, 50, 25);
			txtdd.setHorizontalAlignment(JTextField.CENTER);
			txtdd.addKeyListener(new KeyAdapter() {
		        public void keyPressed(java.awt.event.KeyEvent e) {
		          // Enter in the day field runs chkdd, which checks the day only while sw_function
		          // is 1.
		          if (e.getKeyCode() == 10) {
		        	chkdd();
		          }
		        }
		      });
			txtdd.addFocusListener(new FocusAdapter() {
		        public void focusGained(FocusEvent e) {
		        	txtmm.getInputContext().setCharacterSubsets(null);	//半角英数字モード
		        	txtdd.setBackground(new Color(255,255,0));
		        }
		        public void focusLost(FocusEvent e) {
		        	txtdd.setBackground(new Color(255,255,255));
		        }       
		      });

	          }
		    return txtdd;
	    }

    //*****************************************
    // 画面項目の設定
    //*****************************************
    private void setItem(JPanel jp) {
      
        //メッセージ
		lblmsg = new JLabel();
	    lblmsg.setBounds(20, 230, 300, 24);
	    lblmsg.setForeground(Color.red);
	    lblmsg.setText("");
	    jp.add(lblmsg);

       	jp.add(getJScrollPane1(), null);    
        // Removes the blank seed row from rowData1 so that readRest starts with an empty model.
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
        }
       	jp.add(getBtncan(), null);  
       	jp.add(getBtnupt(), null);   
       	jp.add(getBtnadd(), null);   
       	jp.add(getTxtmm(), null);
       	jp.add(getTxtdd(), null);
       	
       	//テーブル読み込み
        readRest();
      }

    //*****************************************
    // 共通ボタンをロック
    //*****************************************
  	private void lockAll() {
		// setGroup calls this first, so the panel's state is always reset from fully locked.
		btncan.setEnabled(false);
        btnupt.setEnabled(false);
        btnadd.setEnabled(false);
        txtmm.setFocusable(false);
        txtdd.setFocusable(false);
    }
    //*****************************************
    // グループごとの制御
    //*****************************************
	private void setGroup() {
		// Every call ends with all three buttons enabled, both fields focusable, focus on the
		// month field and the message cleared.
		lockAll();
        btncan.setEnabled(true);
        btnupt.setEnabled(true);
        btnadd.setEnabled(true);
        txtmm.setFocusable(true);
        txtdd.setFocusable(true);
        txtmm.requestFocus();
        lblmsg.setText("");
    }
	//*****************************************
    // テキストのクリア
    //*****************************************
    private void dataNew() {
    	txtmm.setText("");
        txtdd.setText("");
    }
    //*****************************************
    // テーブル変更
    //*****************************************
    private void dataMdy() {
    	int ix = rowNo;
    	// The casts hold because readRest and sortTable insert only Strings into the model.
    	String wkmm = (String)jTable1.getValueAt(ix, 0);
    	String wkdd = (String)jTable1.getValueAt(ix, 1);
    	txtmm.setText(wkmm);
        txtdd.setText(wkdd);
    }
    //*****************************************
    // テーブル削除
    //*****************************************
    private void dataDel() {
    	// Only copies the row into the fields; the row is removed later by setTable in "del" mode.
    	int ix = rowNo;
    	String wkmm = (String)jTable1.getValueAt(ix, 0);
    	String wkdd = (String)jTable1.getValueAt(ix, 1);
    	txtmm.setText(wkmm);
        txtdd.setText(wkdd);
    }
  	
    //***********************************
    // テーブルセット
    //***********************************
    private void setTable() {
	    String wkkb = tblmode;

        //追加モード
    	if (wkkb.equals("new")) {
    	  Vector<String> vec = new Vector<String>();
    	  // The new row is appended at the end, and sortTable then moves it into date order.
    	  row = model1.getRowCount();	
    	  vec.add(txtmm.getText());
    	  vec.add(txtdd.getText());
    	  
        	  // Duplicate month/day pairs are not rejected here, and sortTable keeps them both.
        	  model1.insertRow(row, vec);
        	  //昇順ソート
        	  sortTable();
         }
    	 //変更モード
    	 if (wkkb.equals("mdy")) {
    		 int ix = rowNo;
    		 // テーブルデータ設定
             jTable1.setValueAt(txtmm.getText(), ix, 0);
             jTable1.setValueAt(txtdd.getText(), ix, 1);

            jTable1.clearSelection();
    		//昇順ソート
             sortTable();
         }
    	 //削除モード
    	 if (wkkb.equals("del")) {
    		 int ix = rowNo;
             // Removes the row that was clicked when "del" mode was set.
             model1.removeRow(ix);
             //昇順ソート
             sortTable();
         }	 
    }
    //******************************************
    //* ソート処理（昇順）
    //******************************************
    private void sortTable() {
    	// Bubble sort that repeats full passes until a pass makes no swap; for rows 12/1 and 3/5,
    	// the first pass swaps them and sets sw_sort, and the second pass finds no swap and ends
    	// the loop.
    	int sw_sort = 0;
    	int wkmax = model1.getRowCount();
    	int wkix1 = 0;
    	int wkix2 = 0;

    	int[] savmm = new int[wkmax];
    	int[] savdd = new int[wkmax];

    	//テーブルデータ退避
        for (int i = 0; i < wkmax; i++) {
            String wkmm = (String) jTable1.getValueAt(i, 0);
            // Parsing to int drops leading zeros, so an entry typed as "03" is later written back
            // as "3".
            savmm[i] = Integer.parseInt(wkmm);
            String wkdd = (String) jTable1.getValueAt(i, 1);
            savdd[i] = Integer.parseInt(wkdd);
        }
	    //データ昇順ソート
	    int wk1mm = 0;
	    int wk1dd = 0;
	    int wk2mm = 0;
	    int wk2dd = 0;
	    
	    // Keys are the two-digit month followed by the two-digit day, so 3/5 becomes "0305" and
	    // 12/1 becomes "1201"; because the keys have equal length, string order matches calendar
	    // order.
	    DecimalFormat fmt = new DecimalFormat("00"); 
        sw_sort = 1;
	        
	    while (sw_sort != 0) {
	        sw_sort = 0;
	        wkix1 = 0;
	        wkix2 = 1;
	        
	        String key1 = null;
	        String key2 = null;
	        
	        for (int i=0;i<wkmax;i++) {
	        	
	            // With 0 or 1 rows no comparison is made, so the outer loop ends after one pass.
	            if ( wkix2 == wkmax)
	            	break;
	            
	            key1 = fmt.format(savmm[wkix1]) + fmt.format(savdd[wkix1]);
	            key2 = fmt.format(savmm[wkix2]) + fmt.format(savdd[wkix2]);
	                
	            // Equal keys compare as 0 and are never swapped, so duplicate dates stay next to
	            // each other.
	            if (key1.compareTo(key2)>0) {
	            
	                //データ入れ替え
	                wk1mm = savmm[wkix1];
	                wk1dd = savdd[wkix1];
	                
	                wk2mm = savmm[wkix2];
	                wk2dd = savdd[wkix2];
	                
	                savmm[wkix1] = wk2mm ;
	                savdd[wkix1] = wk2dd;

	                savmm[wkix2] = wk1mm;
	                savdd[wkix2] = wk1dd;
	                sw_sort = 1;
	            }

	            wkix2++;
	            wkix1++;
	        }
	    }
		    //******************************
		   	//* テーブルに戻す *
		   	//******************************
		   	//テーブルクリア
	        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
	            model1.removeRow(i);
	        }
	        //退避データを戻す
	        for (int i = 0; i < wkmax; i++) {
	        	Vector<String> vec = new Vector<String>();
	        	vec.add(Integer.toString(savmm[i]));
	        	vec.add(Integer.toString(savdd[i]));
              
	        	model1.insertRow(i, vec);
	        }
 	}
    //*************************************************
    // リターンチェック
    //*************************************************
    private boolean setRtnCode(ItemCheck lnkobj) {
       	// The message is always shown; the return value is the check's rtncode.
       	lblmsg.setText(lnkobj.getErrmsg());	 		//メッセージセット
      	if (lnkobj.getRtncode() == false) {		    //リターンコード排他
      		return false;
      	}
    	return true;
    }
    //*****************************************
    // 月チェック
    //*****************************************
    private boolean chkmm() {
    	if (sw_function == 0) {
  			// Runs only when sw_function is 0; otherwise the previous ItemCheck result is shown
  			// again.
  			ItemCheck = ItemCheck.checkmonth(txtmm.getText(),true);
    	}
    	else {
    		sw_function = 0;
    	}
    	
    	return setRtnCode(ItemCheck);					//リターンコードチェック

    }
    //*****************************************
    // 日チェック
    //*****************************************
    private boolean chkdd() {
    	if (sw_function == 1) {
  			// Runs only when sw_function is 1, which the update and cancel buttons set.
  			ItemCheck = ItemCheck.checkdate(txtdd.getText(),true);
    	}
    	else {
    		sw_function = 0;
    	}
    	
    	return setRtnCode(ItemCheck);					//リターンコードチェック

    }
    //*****************************************
    // 月日チェック
    //*****************************************
    private boolean chkmd() {   
    	DecimalFormat fmt4 = new DecimalFormat("0000");
    	DecimalFormat fmt2 = new DecimalFormat("00");
    	
	    // The order is month empty, month check, day empty, day check, then a check that the date
	    // exists; the first failure sets the message and stops.
	    if (txtmm.getText().length() == 0) {
	        lblmsg.setText("月が未入力です。");
	        return false;
	    }
	    ItemCheck = ItemCheck.checkmonth(txtmm.getText(),true);
	    if (setRtnCode(ItemCheck) == false) {
    		return false;
        }
    	 if (txtdd.getText().length() == 0) {
             lblmsg.setText("日が未入力です。");
             return false;
         }
    	 ItemCheck = ItemCheck.checkdate(txtdd.getText(),true);
    	 if (setRtnCode(ItemCheck) == false) {
    		return false;
    	 }
    	 
    	//指定月日が存在するかチェックする
         Calendar nowDate = Calendar.getInstance();
         // The current year is used, so month 2 with day 29 passes only when the current year is a
         // leap year.
         String yy = fmt4.format(nowDate.get(Calendar.YEAR));
         // Pads the values to two digits so that the text fits the yyyy/MM/dd pattern, for example
         // 4 and 5 become "04" and "05".
         String mm = fmt2.format(Integer.parseInt(txtmm.getText())) ;
         String dd = fmt2.format(Integer.parseInt(txtdd.getText())) ;

         String ymd = yy + "/" + mm + "/" + dd;
    	
    	 DateFormat datefmt = new SimpleDateFormat("yyyy/MM/dd");
		 // Without strict parsing, a value such as yyyy/04/31 would roll over to May 1 and be
		 // accepted.
		 datefmt.setLenient(false);
	     try {
			 // The text is built and parsed as yyyy/MM/dd, whatever the locale. A parse failure of
			 // any kind is reported as a date that doesn't exist.
			 datefmt.parse(ymd);
	     } catch (Exception e) {
	    	 lblmsg.setText("対象の月日が存在しません。");
	    	 return false;
	     }
	    return true;
    }

    //*****************************************
    // チェック
    //*****************************************
	private boolean chkItem() {
    	//メッセージを消去
    	lblmsg.setText("");
    	
    	// The update button runs its own checks only through this method, which clears the message
    	// and accepts.
    	return true;
	}
	
	
    //***********************************
    // 読み込み
    //***********************************
    private void readRest() {

         // Clears the model first so that a reload does not duplicate rows.
         for (int i = model1.getRowCount() - 1; i >= 0; i--) {
             model1.removeRow(i);
         }
        //カウンタ初期化
          row = 0;
          try {
        	  cnSQLite =new CnSQLite();
        	  dbRest=new DbRest();
        	  rsRest = null;
        
    		  sqlQuery = "";
    		  sqlQuery += " SELECT";
    		  sqlQuery += " date";
    		  sqlQuery += " FROM";
    		  sqlQuery += " resttbl AS rest";
    		  sqlQuery += " WHERE";
    		  sqlQuery += " kind = 1";
    		  sqlQuery += " ORDER BY";
    		  sqlQuery += " date";
    		  
    		  // A null result set means end of data: readSequential gives the first row and
    		  // readNext gives each following one.
    		  rsRest = dbRest.readSequential(sqlQuery, programname);
        	  while (rsRest != null ) {
        				        			   
    		  		Vector<String> vec = new Vector<String>();

    		  		// Stored dates are month * 100 + day, matching updateData; for example, 305 is
    		  		// split into 3 and 5.
    		  		int  wrkmm = rsRest.getInt("date") / 100;
    		  		int wrkdd = rsRest.getInt("date") % 100;
    		  		
    		  		String wkmm = Integer.toString(wrkmm);
    		  		String wkdd = Integer.toString(wrkdd);
    		  		
    		  		vec.add(wkmm);
    		  		vec.add(wkdd);
    		  		
    		  		model1.insertRow(row, vec);
    		  		row++;
 
    		  		rsRest = dbRest.readNext(programname);
        	  }
        
          }
          catch(Exception e) {
            	StackTraceElement[] st = e.getStackTrace();
  			    // The log line has the form programname=line ExceptionClass: message, taking the
  			    // line from the top stack frame.
  			    String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": " + e.getMessage();
  			    logWrite.logWrite(strLog); 
  			    e.printStackTrace();
          }
          finally {
        	  // Runs on success or failure, so the helper and the connection are closed after
        	  // every read.
        	  dbRest.closeDB(programname);
			  cnSQLite.closeCN();
          }
          //中央セットクラス読み込み
          jTable1.setDefaultRenderer(Object.class, new MyRenderer());
    	
    }
    
    private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

			@Override
          public Component getTableCellRendererComponent(JTable table,
              Object value, boolean isSelected, boolean hasFocus, int row,
              int column) {
            setHorizontalAlignment(JLabel.CENTER);
            // Even rows are white and odd rows light gray, and every cell is centered.
            if(row % 2 == 0) {
              setBackground(new Color(255, 255, 255));
            }
            else {
              setBackground(new Color(245, 245, 245));
            }
            return super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
          }
    }
    
    
    //***********************************
    // 更新
    //***********************************
    private void updateData() {
    	// Starts false so that an insert failure or an exception leaves the update reported as
    	// failed.
    	uptflg = false;
    	Date now = new Date();
    	// One 17-digit timestamp is taken per update and used for adddate and uptdate on every
    	// inserted row.
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
        
        try {
    		cnSQLite =new CnSQLite();
    		dbRest = new DbRest();
           	rsRest = null;
    		// Autocommit is off so that the delete and all inserts commit or roll back together.
    		cnSQLite.dataAutoCommit(false);
            String sqlQuery = "";
            
             //休日マスターより、kind:1を一旦すべて削除
             sqlQuery += "DELETE FROM resttbl";
             sqlQuery += " WHERE";
             sqlQuery += " kind = 1";

             dbRest.dataDelete(sqlQuery, programname);
             
             //追加処理
             int wkmax = model1.getRowCount();	

             for (int i=0;i<wkmax;i++) {
            	    // The same DbRest fields are refilled for each row before dataInsert reads
            	    // them.
            	    dbRest.id = 0;
            	    dbRest.kind = 1;
		            String wkmm =(String) jTable1.getValueAt(i,0);
		            int chkmm = Integer.parseInt(wkmm);
		            
		            String wkdd = (String) jTable1.getValueAt(i, 1);
		            int chkdd = Integer.parseInt(wkdd);
		            
		            // For example, month 3 and day 5 are stored as 305, which readRest splits back
		            // into 3 and 5.
		            dbRest.date = (chkmm * 100) + chkdd;
            	    dbRest.week = 0;
            	    dbRest.adddate = nowDate;
            	    dbRest.uptdate = nowDate;
            	    dbRest.deldate = "";
            	    
            	    boolean rtncode = dbRest.dataInsert(programname);
            		// A failed insert rolls back the delete as well and returns with uptflg still
            		// false.
            		if (rtncode == false) {
            			cnSQLite.dataRollback();
		    	    	return;
            		}
		     }
            cnSQLite.dataCommit();
            uptflg = true;
    		cnSQLite.dataAutoCommit(true);
    		return;
        }
        catch (Exception e) {
        	// Any exception, including a parse failure on a table value, rolls back the delete and
        	// the inserts, and uptflg stays false.
        	cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": " + e.getMessage();
			logWrite.logWrite(strLog); 
			e.printStackTrace();
    	}
        finally {
      	  // Closes the helper and the connection after a commit, a rollback or an exception.
      	  dbRest.closeDB(programname);
			  cnSQLite.closeCN();
        }
    }
}
