package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.Gui.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** 5110 利用者 → 5111: a user added (an empty name or a partial start date refused), modified and soft-deleted. */
class Pickup5111Test {

	@Test
	void userAddModifyDelete() throws Exception {
		freshDb();
		// car ids that differ from the combo positions (the combo lists cars by no)
		int car2 = exec("INSERT INTO carstbl (no,name,mark) VALUES (2,'２号車','２')");
		int car1 = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'１号車','１')");
		int aoki = user("青木", "アオキ");
		int kato = user("加藤", "カトウ");
		exec("UPDATE usertbl SET sex=1, tel='03-1111-2222', servtime=360, loadtime=10, moncarid=?", car2);
		JDialog list = open(() -> new Pickup5110(null, "利用者(Pickup5110)", true), "Pickup5110");
		JTable t = tables(list).get(0);
		assertEquals(2, t.getRowCount());
		mouse(button(list, "カ"));
		waitFor("kana filter", () -> t.getRowCount() == 1);
		assertEquals("加藤", t.getValueAt(0, 0));

		// add: an empty name is refused and nothing is written
		click(list, "新規");
		JDialog in = dialog("Pickup5111");
		save(in);
		assertEquals("氏名が未入力です。", msg(in));
		assertEquals("2", one("SELECT count(*) FROM usertbl"));
		type(get(in, "txtname1"), "佐藤");
		type(get(in, "txtname2"), "花子");
		type(get(in, "txtkana1"), "サトウ");
		type(get(in, "txttel"), "03-3333-4444");
		type(get(in, "txtservtime"), "06:00");
		type(get(in, "txtloadtime"), "15");
		JComboBox<?> sex = get(in, "cmbsex");
		JComboBox<?> level = get(in, "cmblevel");
		JCheckBox[] week = get(in, "chkweek");
		JTextField[] time = get(in, "txttime");
		JComboBox<?> wedcar = get(in, "cmbwedcarmark");
		now(() -> {
			sex.setSelectedIndex(2);
			level.setSelectedIndex(3);
			week[3].doClick();
			time[3].setText("10:00");
			wedcar.setSelectedItem("１");
		});
		// a start year without month and day is refused with a message
		type(get(in, "txtsyy"), "5");
		save(in);
		assertEquals("年月日の入力に誤りがあります。", msg(in));
		assertEquals("2", one("SELECT count(*) FROM usertbl"));
		type(get(in, "txtsyy"), "");
		save(in);
		assertEquals("登録しました。", msg(in));
		assertEquals(List.of("佐藤", "花子", "サトウ", "2", "03-3333-4444", "3", "360", "0", "1", "600", String.valueOf(car1), "8", "15", ""),
				rows("SELECT name1,name2,kana1,sex,tel,level,servtime,mon,wed,wedtime,wedcarid,pickupcnt,loadtime,deldate"
						+ " FROM usertbl WHERE kana1='サトウ'").get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 3);

		// modify: the stored car is shown and kept, the address changes
		press(t, row(t, "加藤"), 0);
		in = dialog("Pickup5111");
		assertEquals("加藤", ((JTextField) get(in, "txtname1")).getText());
		assertEquals("２", ((JComboBox<?>) get(in, "cmbmoncarmark")).getSelectedItem());
		type(get(in, "txtaddress"), "新町2-2");
		save(in);
		assertEquals("更新しました。", msg(in));
		assertEquals(List.of("新町2-2", String.valueOf(car2), "1", "540", "10", ""),
				rows("SELECT address,moncarid,mon,montime,loadtime,deldate FROM usertbl WHERE id=?", kato).get(0));
		click(in, "戻る");
		waitFor("list reloaded", () -> "新町2-2".equals(t.getValueAt(row(t, "加藤"), 1)));

		// delete: deldate set, the row stays, the list drops it
		press(t, row(t, "青木"), 2);
		in = dialog("Pickup5111");
		save(in);
		assertEquals("削除しました。", msg(in));
		assertFalse(one("SELECT deldate FROM usertbl WHERE id=?", aoki).isEmpty());
		assertEquals("青木", one("SELECT name1 FROM usertbl WHERE id=?", aoki));
		click(in, "戻る");
		waitFor("list reloaded", () -> t.getRowCount() == 2);
		click(list, "戻る");
		waitFor("list closed", () -> !list.isShowing());
	}
}
