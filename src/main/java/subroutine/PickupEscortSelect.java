/*
 * Shows a modal list of staff who can be picked as the escort for one schedule row and returns the
 * choice in static fields. The constructor keeps the caller's escort and driver id lists, builds a
 * visible name table and a hidden id table filled in the same row order, and loads them from
 * stafftbl. A row press stores swin, savid and savname and hides the dialog, which lets the caller
 * continue and read them. Unlike the driver picker, there is no workgroup filter.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Holds the same paired-table layout as the driver picker; model1 and model2 rows always
 * correspond by index.
 */
public class PickupEscortSelect extends JDialog {

  private static final long serialVersionUID = 1L;

  private final String programname = "PickupEscortSelect";

  public static JFrame frame = null;

  private JPanel jPanel = null;

  private String    sqlQuery;
  private JTable    jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  private String[]    cname1 = {"添乗者"};
  private String[][]  rowData1 = {{""}};

  private JTable    jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private String[]    cname2 = {"id"};
  private String[][]  rowData2 = {{""}};

  private ArrayList<Integer> tbldriverid  = new ArrayList<>();
  private ArrayList<Integer> tblescortid  = new ArrayList<>();
  /**
   * Row being edited; only its own escort is left out of the exclusion list, so the current escort
   * stays selectable.
   */
  private int savrow;

  /**
   * Shared results: swin tells whether a row was pressed, and savid and savname carry the chosen
   * staff member.
   */
  public static int savid = 0;
  public static String savname = "";
  public static boolean swin = false;

  private CnSQLite cnSQLite;
  private DbStaff   dbStaff;
  private ResultSet rsStaff;

  private  LogWrite logWrite = new LogWrite();
  private  DecimalFormat fmt = new DecimalFormat( "########0" );


  //  *****************
  //  *  コンストラクタ
  //  *****************
  public PickupEscortSelect(JDialog f, String title, boolean model, int lnkrow,
        ArrayList<Integer> lnkdriverid, ArrayList<Integer> lnkescortid, int lnkposx, int lnkposy) {
    // With the modal flag true, the constructor does not return from setVisible(true) until the
    // dialog is hidden.
    super(f, title, model);   //  親をJDialogにするとき
    savrow = lnkrow;
    tbldriverid = lnkdriverid;
    tblescortid = lnkescortid;
    // Cleared on every open, so a stale true from an earlier dialog is not seen as a new choice.
    swin = false;
    if (CommonArea.osName.substring(0, 3).equals("Win"))
      setSize(170, 410);		//  Windows
    else
      setSize(160, 400);		//  UNIX
    setLocation(lnkposx, lnkposy);
    add(getJPanel(), null);
    // Ensures that getJScrollPane1/2 and getJTable1/2 create fresh components when setItem asks
    // for them.
    initClear();            // save Pointer の Clear
    setItem();              // 画面に表示
    setVisible(true);
  }


//  ***************
//  * JPanelの生成
//  ***************
  private JPanel getJPanel() {
    if (jPanel==null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));	//薄象牙色
      jPanel.setPreferredSize( new Dimension( 510, 290 ) );       //  大きさ
      jPanel.setLayout(null);
    }
    return jPanel;
  }


  //  *****************************
  //  *  JScrollPaneの生成
  //  *****************************
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane(20, 31);
      jScrollPane1.setBounds(20, 10, 120, 350);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
  }

//  *****************************
//  *  JTable設定
//  *****************************
  private JTable getJTable1() {
    if (jTable1==null) {
      model1 = new DefaultTableModel(rowData1,cname1) {
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int row,int column) {
          return false; //セルを編集不可とする。
        }
      };

      jTable1= new JTable(model1); //テーブルの作成
      JTableHeader jHeader =jTable1.getTableHeader();
      jHeader.setResizingAllowed(false); //列幅を変更されないようにする。
      jHeader.setReorderingAllowed(false);
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //列の自動リサイズを無効に。
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単一選択
      jTable1.setFocusable(false);    //フォーカス「無」（選択時の太い罫線が出なくなる）
      jTable1.setRowHeight(25);       //  行の高さ
      //列の幅指定
      for (int i=0; i<cname1.length; i++) {
        jTable1.getColumnModel().getColumn(i).setPreferredWidth(100);			
      }				

      jTable1.setDefaultRenderer(Object.class,new MyRenderer());
      
      jTable1.addMouseListener (
          new MouseAdapter() {
            public void mousePressed (MouseEvent e) {
              int i = jTable1.getSelectedRow();
              if (i != -1) {
                swin = true;
                // Reads the id from the same row of the hidden table; choosing the top 取消 row
                // yields 0 and that label.
                savid   = (int) jTable2.getValueAt(i, 0);
                savname = (String) jTable1.getValueAt(i, 0);
                setVisible(false);      //  自画面をclose
              }
            }
          }
        );
    }
    return jTable1;
  }


  //  *****************************
  //  *  JScrollPaneの生成
  //  *****************************
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(20, 31);
      jScrollPane2.setBounds(140, 10, 50, 350);
      jScrollPane2.setViewportView(getJTable2());
      // Kept hidden; it exists only to hold ids aligned with the name rows.
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }

//  *****************************
//  *  JTable設定
//  *****************************
  private JTable getJTable2() {
    if (jTable2==null) {
      model2 = new DefaultTableModel(rowData2,cname2) {
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int row,int column) {
          return false; //セルを編集不可とする。
        }
      };

      jTable2= new JTable(model2); //テーブルの作成
      JTableHeader jHeader =jTable2.getTableHeader();
      jHeader.setResizingAllowed(false); //列幅を変更されないようにする。
      jHeader.setReorderingAllowed(false);
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //列の自動リサイズを無効に。
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単一選択
      jTable2.setFocusable(false);    //フォーカス「無」（選択時の太い罫線が出なくなる）
      jTable2.setRowHeight(25);       //  行の高さ
      //列の幅指定
      for (int i=0; i<cname2.length; i++) {
        jTable2.getColumnModel().getColumn(i).setPreferredWidth(30);			
      }				

      jTable2.setDefaultRenderer(Object.class,new MyRenderer());
                 
      jTable2.addMouseListener (
            new MouseAdapter() {
              public void mousePressed (MouseEvent e) {
              }
            }
          );
    }
    return jTable2;
  }


//  *************
//  * 初期化
//  *************
    private void initClear()
    {
      jTable1 = null;
      jScrollPane1 = null;
      jTable2 = null;
      jScrollPane2 = null;
    }

//------>* セット
    private void setItem( ) {
      jPanel.add(getJScrollPane1(), null);	//  スクロールテーブル1
      // Drops the placeholder row that the model was created with, working backwards so that
      // indexes do not shift.
      for(int i=model1.getRowCount()-1; i>=0; i--) {
        model1.removeRow(i);
      }
      jPanel.add(getJScrollPane2(), null);	//  スクロールテーブル2
      for(int i=model2.getRowCount()-1; i>=0; i--) {
        model2.removeRow(i);
      }

      this.setTable();
    }

    //  *******************
    //  *  テーブル設定内容
    //  *******************
    private void  setTable() {
      int chkid;
      String chkname;
      String sqlcode = "";

      sqlcode = getSqlString();   //  取得するデータと条件

      // The 取消/0 pair is added before the database work, so it is present even when the query
      // throws.
      model1.addRow(new Object[]{"取消"});
      model2.addRow(new Object[]{0});
      try {
        cnSQLite = new CnSQLite();
        dbStaff  = new DbStaff();
        rsStaff  = null;

        sqlQuery  = "";
        sqlQuery += " SELECT";
        sqlQuery += " id,name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += "     deldate = ''";
        // escort = 1 is always required, and NOT IN is added only when getSqlString produced at
        // least one id.
        if (sqlcode.equals("")) {
          sqlQuery += " AND escort = 1";    //  介添者
        } else {
          sqlQuery += " AND escort = 1";    //  介添者
          sqlQuery += " AND id NOT IN(" + sqlcode + ")";    //  運転手、介添者で選択されているスタッフ
        }
        sqlQuery += " ORDER BY";
        sqlQuery += " kana1,kana2";

        rsStaff = dbStaff.readSequential( sqlQuery, "PickupEscortSelect" );

        // Each pass adds the name, joined with a space, and the id to the two models at the same
        // index, then fetches the next row until null.
        while (rsStaff != null) {
          chkid   = rsStaff.getInt("id");
          chkname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
          model1.addRow(new Object[]{chkname});
          model2.addRow(new Object[]{chkid});
          rsStaff = dbStaff.readNext( "PickupEscortSelect" );
        }
      }
      catch ( Exception e ) {
        StackTraceElement[] st = e.getStackTrace();
        // Records the first stack frame's line number, the exception class and the message through
        // LogWrite.
        String strLog = "PickupEscortSelect=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite( strLog );
        e.printStackTrace();
      }
      finally {
        // Closes the statement and the connection after both normal and failed reads.
        dbStaff.closeDB("PickupEscortSelect");
        cnSQLite.closeCN();
      }
    }


    //  *******************
    //  *  SQL文字列の設定
    //  *******************
    private String getSqlString() {
      // Unlike the driver picker, zero ids are not skipped. For example, escorts [3,4] with savrow
      // 0 and drivers [5,0] give "4,5,0".
      String sqlString = "";
      int ix = 0;
      for (int i = 0; i < tblescortid.size(); i++) {
        // Skips only the edited row's escort; the escorts of all other rows are excluded.
        if (i != savrow) {
          if (ix == 0) {
            sqlString += fmt.format(tblescortid.get(i));
          } else {
            sqlString += "," + fmt.format(tblescortid.get(i));        
          }
          ix++;
        }
      }
      // Every driver id, from any row including the edited one, is excluded, so the same person
      // cannot drive and escort.
      for (int i = 0; i < tbldriverid.size(); i++) {
        if (ix == 0) {
          sqlString += fmt.format(tbldriverid.get(i));
        } else {
          sqlString += "," + fmt.format(tbldriverid.get(i));        
        }
        ix++;
      }
      return sqlString;
    }

  //  *************
  //  * セルの色指定
  //  *************
  private static class MyRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Alternates white and light cyan by row parity; selected cells still use the table's
      // selection colour.
      if (row%2 == 0) {
        setBackground(new Color(255, 255, 255));//白
      } else {
        setBackground(new Color(240, 255, 255));//水
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

}
