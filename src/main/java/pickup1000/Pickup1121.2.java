package pickup1000;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import subroutine.PickupDriverSelect;
import subroutine.PickupErrorSet;
import subroutine.PickupEscortSelect;

/**
 * Dialog for editing pickup routes for one date: the route table (jTable1), its riders (jTable2),
 * vehicles (jTable3) and an error list (jTable7).
 */
public class Pickup1121 extends JDialog {

	private Pickup1122 pickup1122 = new Pickup1122();

	private JDialog jDialog = null;
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();

	private JButton btnend = null;	//  終了ボタン
	private JButton btnupt = null;	//  更新ボタン
	private JButton btncan = null;	//  取消ボタン
	private JButton btndel = null;	//  PT削除ボタン
	private JButton btncopy = null;	//  複写ボタン

	private JTable jTable1 = null;	//  送迎表
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"車輌","運転","添乗","人数","出発","到着"};
	private String[][] rowData1 = {{"","","","","",""}} ;

	/**
	 * These lists run parallel to the rows of jTable1, and index i in every list describes row i.
	 * Any change to the table rows must keep all of them the same length and order.
	 */
	private ArrayList<String> tbl1drivername = new ArrayList<String>();		//  運転者名
	private ArrayList<String> tbl1escortname = new ArrayList<String>();		//  添乗者名
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();		//  開始時刻
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();		//  終了時刻
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();		//  車輌コード
	private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>();	//  グループ１
	private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup4 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup5 = new ArrayList<Integer>();	//  グループ５
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();		//  運転者コード
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();		//  添乗者コード
	private ArrayList<Integer> tbl1escort = new ArrayList<Integer>();		//  添乗者

	private JTable jTable2 = null;	//  利用者表
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"便","運転","添乗","人数","出発","到着"};
	private String[][] rowData2 = {{"","","","","",""}} ;

	/**
	 * One key per jTable2 row, read by row index when a rider row is clicked.
	 */
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();	//  送迎ファイルキー

	private JTable jTable3 = null;	//  車輌表
	private JScrollPane jScrollPane3 = null;

	private JTable jTable7 = null;	//  エラー表示
	private DefaultTableModel model7;

	private int rowNo;
	private int colNo;

	private int savdate = 0;		//  使用日付
	private int savkind = 0;		//  送迎区分
	private int sav1row = 0;		//  選択行
	private ArrayList<String> savname = new ArrayList<String>();
	private int savcarid = 0;		//  車輌コード
	private int savstime = 0;		//  開始時刻
	private int savetime = 0;		//  終了時刻

	private JPopupMenu popup = null;

	/*******************************************************************************/
	/*		複写ボタン                                                             */
	/*******************************************************************************/
	private JButton getBtncopy() {
	    if (btncopy == null) {
			btncopy = new JButton();
			btncopy.setBounds(new Rectangle(490, 50, 80, 30));
			btncopy.setText("ﾙｰﾄ複写");
			btncopy.setFocusable(false);
			btncopy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String msg = "";
					//***********************************************************
					//	既に送迎データが存在する場合、エラーとする
					//***********************************************************
					if (existsPickup(savdate) == true) {
						msg = "送迎データ作成済みです。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					//***********************************************************
					//	「はい」が選択されると処理実行
					//***********************************************************
					msg = "送迎ルートから送迎表を作成しますか。";
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					if (rtn != JOptionPane.YES_OPTION) {
						return;
					}

					//***********************************************************
					//	送迎データを作成する
					//***********************************************************
					boolean rtncode = pickup1122.init(savdate);
					if (rtncode != true) {
						msg = "データの作成に失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						return;
					}

					//***********************************************************
					//	転写された送迎表を表示させる
					//***********************************************************
					sav1row = -1;
					savcarid = 0;
					getTable1();
					getTable4();
					
					rmvTable7();
					// Each error string must hold at least two comma-separated fields (code,
					// detail); fewer would throw ArrayIndexOutOfBoundsException when the row is
					// added.
					String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
					for(int i=0; i<errdetail.length; i++) {
						String[] errmsg = errdetail[i].split(",");
						model7.addRow(new Object[]{errmsg[0],errmsg[1]});
						jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
					}
					
					// After a copy only finish and PT delete stay usable; update and cancel wait
					// until a row is edited.
					btnend.setEnabled(true);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					btndel.setEnabled(true);
				}
			});
	    }
		return btncopy;
	}

	/*******************************************************************************/
	/*		送迎表                                                           */
	/*******************************************************************************/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 31 are the Swing scroll bar policies: vertical scroll bar as needed,
			// horizontal never.
			jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(new Rectangle(20, 90, 450, 250));
			jScrollPane1.setViewportView(getJTable1());
			jScrollPane1.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					// Fixes the header at 25 pixels to match the row height set on the table.
					d.height = 25;
					return d;
				}
			});
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				// Only the driver and escort columns report as editable. Their values are actually
				// set through the search dialogs opened on click.
				public boolean isCellEditable(int row, int column) {
				    switch (column) {
				    case 1: return true;	//  運　転　者
				    case 2: return true;	//  添　乗　者
				    default: return false;
				    }
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);			//		TableHeaderのサイズを変更禁止にする
			jHeader.setReorderingAllowed(false);		//		TableHeaderのカラムの移動を禁止にする
			// With auto resize off, the preferred widths below are the real widths. They sum to
			// 430, which fits inside the 450 pixel pane without a horizontal bar.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth( 90);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 90);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth( 50);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// Selection is only used to find the clicked cell. It is cleared at the end of
					// this handler and on release, so the table never keeps a highlight.
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if (rowNo == -1) return;
					if (colNo == -1) return;
					// Clicking a vehicle, count or time column makes this row the current route.
					// The saved car id and times are set before the vehicle and rider tables are
					// loaded from them.
					if (colNo == 0 || colNo == 3 || colNo == 4 || colNo == 5) {
						sav1row = rowNo;
						int wrkcarid = tbl1carid.get(rowNo);
						setBeginTime(wrkcarid);
						savcarid = tbl1carid.get(rowNo);
						savstime = tbl1stime.get(rowNo);
						savetime = tbl1etime.get(rowNo);
						getTable3(savdate,savkind,savcarid,savstime,savetime);
						getTable4();
						getTable2(savdate,savcarid,rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
						setTable1();
					}
					if (colNo == 1) {
						//  運転者の選択
						if (rowNo == sav1row && jTable3.getRowCount() != 0) {
							int posx = e.getX();
							int posy = e.getY();
							// getAbspos returns "x,y" as text, which is split and parsed back into
							// screen coordinates for placing the search dialog.
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							new PickupDriverSelect(
									jDialog,"運転者検索",true,rowNo,
									tbl1driverid,tbl1escortid,
									tbl1workgroup1.get(rowNo),tbl1workgroup2.get(rowNo),tbl1workgroup3.get(rowNo),tbl1workgroup4.get(rowNo),tbl1workgroup5.get(rowNo),
									absposx,absposy);
							// The search dialog reports its result through static fields, read
							// here once the constructor returns.
							if (PickupDriverSelect.swin == true) {
								int wrkid = PickupDriverSelect.savid;
								String wrkname = PickupDriverSelect.savname;
								// An id of 0 means the choice was cleared, so the name is blanked
								// to match.
								if (wrkid == 0) wrkname = "";
								tbl1driverid.set(rowNo,wrkid);
								tbl1drivername.set(rowNo,wrkname);
								setTable1();
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					if (colNo == 2) {
						//  添乗者の選択
						if (rowNo != sav1row) {
							jTable1.clearSelection();
							return;
						}
						// Escort selection is allowed only on rows whose escort flag is 1. Other
						// rows are deselected and ignored.
						if (tbl1escort.get(rowNo) != 1) {
							jTable1.clearSelection();
							return;
						}
						if (jTable3.getRowCount() != 0) {
							int posx = e.getX();
							int posy = e.getY();
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							new PickupEscortSelect(
									jDialog,"添乗者検索",true,rowNo,
									tbl1driverid,tbl1escortid,absposx,absposy);
							if (PickupEscortSelect.swin == true) {
								int wrkid = PickupEscortSelect.savid;
								String wrkname = PickupEscortSelect.savname;
								if (wrkid == 0) wrkname = "";
								tbl1escortid.set(rowNo,wrkid);
								tbl1escortname.set(rowNo,wrkname);
								setTable1();
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					jTable1.clearSelection();
				}
				public void mouseReleased(java.awt.event.MouseEvent e) {
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	
	/*******************************************************************************/
	/*		利用者表                                                        */
	/*******************************************************************************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			jScrollPane2.setBounds(new Rectangle(50, 375, 420, 200));
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 25;		//	ヘッダー行だけの高さを変える
					return d;
				}
			});
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
				    return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);			//		TableHeaderのサイズを変更禁止にする
			jHeader.setReorderingAllowed(false);		//		TableHeaderのカラムの移動を禁止にする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth( 90);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth( 90);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth( 40);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth( 50);

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					rowNo = jTable2.getSelectedRow();
					colNo = jTable2.getSelectedColumn();
					if (rowNo == -1) return;
					if (colNo == -1) return;
					// The clicked row index picks the pickup key from tbl2pickup, so that list
					// must stay aligned with jTable2's rows.
					int wrkpickup = tbl2pickup.get(rowNo);
					viewPickup(savdate, savcarid, wrkpickup);
					// Offsets the popup from the pointer so it does not cover the clicked cell.
					int posx = e.getX() + 10;
					int posy = e.getY() + 20;
					popup.show(e.getComponent(),posx, posy);
				}
			});
		}

		return jTable2;
	}
	
	/*******************************************************************************/
	/*		車輌表                                                              */
	/*******************************************************************************/
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane(20,31);
			jScrollPane3.setBounds(new Rectangle(490, 115, 610, 225));
			jScrollPane3.setViewportView(getJTable3());
			jScrollPane3.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 25;		//	ヘッダー行だけの高さを変える
					return d;
				}
			});
		}
		return jScrollPane3;
	}

	/**************************************************/
	/*		エラー表示の文字色							*/
	/**************************************************/
	private static class MyRenderer7 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Both error columns are drawn in red. The colour is set before the superclass call,
			// which builds the returned component.
			switch(column) {
			case 0:		//	エラーコード
			case 1:		//	エラー詳細
				setForeground(Color.red);
				break;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	};

}
