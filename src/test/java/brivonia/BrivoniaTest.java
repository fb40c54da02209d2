/*
 * Starts the application through Brivonia.main on a fresh database, then checks the trial dates
 * and settings the first start stores and the labels and menu it shows. It then rewrites the LIMIT
 * row's encrypted dates to check the menu tree and message at two more licence states: within a
 * week of expiry, and expired.
 */
package brivonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.awt.Frame;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import subroutine.DoCrypto;

/** S1 Start, and the licence gate's three levels. */
class BrivoniaTest {

	/**
	 * Flattens the menu tree two levels deep: each group's name, then "group/child" for each
	 * child, such as "印刷/送迎時間変更連絡表".
	 */
	private static List<String> groups(DefaultMutableTreeNode root) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode g = (DefaultMutableTreeNode) root.getChildAt(i);
			out.add(g.toString());
			for (int j = 0; j < g.getChildCount(); j++) {
				out.add(g + "/" + g.getChildAt(j));
			}
		}
		return out;
	}

	/**
	 * BASIC_ISO_DATE gives yyyyMMdd, for example 20240503.
	 */
	private static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** Sets the LIMIT row's dates as a stamped trial would hold them. */
	private static void limit(LocalDate max, LocalDate mid) throws Exception {
		// Both dates are encrypted with CommonArea.key, matching the form the program reads.
		exec("UPDATE cntltbl SET stritem01=?, stritem02=? WHERE code='LIMIT'",
				DoCrypto.doEncrypt(ymd(max), CommonArea.key), DoCrypto.doEncrypt(ymd(mid), CommonArea.key));
	}

	@Test
	void firstStartStampsTrialAndShowsLevelOneMenu() throws Exception {
		freshDb();
		Brivonia.main(new String[0]);
		// get() throws if no open frame is a Brivonia, which fails the test.
		Brivonia frame = (Brivonia) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Brivonia).findFirst().get();

		String today = ymd(LocalDate.now());
		// the trial is stamped: two months less a day, through the program's own key
		List<String> row = rows("SELECT stritem01,stritem02,stritem03,uptdate FROM cntltbl WHERE code='LIMIT'").get(0);
		// The expected expiry is today plus two months less a day: a start on 3 May expects 2
		// July.
		assertEquals(ymd(LocalDate.now().plusMonths(2).minusDays(1)), DoCrypto.doDecrypt(row.get(0), CommonArea.key));
		assertEquals(today, DoCrypto.doDecrypt(row.get(2), CommonArea.key));
		assertTrue(row.get(3).startsWith(today));
		assertEquals(today, one("SELECT intitem01 FROM cntltbl WHERE code='DATE'"));
		// the TIME settings are loaded
		assertEquals(1, CommonArea.chktime11);
		assertEquals(510, CommonArea.time11);
		assertEquals("time", CommonArea.service);

		List<String> labels = new ArrayList<>();
		all(frame, JLabel.class).forEach(l -> labels.add(l.getText()));
		assertTrue(labels.contains(today));
		assertTrue(labels.contains("サンプル事業所"));

		JTree tree = find(frame, JTree.class, t -> true);
		List<String> menu = groups((DefaultMutableTreeNode) tree.getModel().getRoot());
		assertTrue(menu.containsAll(List.of("入力", "印刷", "マスタ", "ＣＳＶデータ", "データベース",
				"ＣＳＶデータ/利用者データ取込", "ＣＳＶデータ/スタッフデータ取込", "印刷/送迎時間変更連絡表", "マスタ/翌週利用メッセージ")));
		assertFalse(menu.contains("ＣＳＶデータ/ＣＳＶデータ作成"));
		assertFalse(menu.contains("ＣＳＶデータ/ＣＳＶデータ取込"));

		// one week before expiry: a warning, and still level 1
		limit(LocalDate.now().plusDays(3), LocalDate.now().minusDays(4));
		// A one-slot array lets the lambda hand back the root, since a captured local must be
		// effectively final.
		DefaultMutableTreeNode[] root = new DefaultMutableTreeNode[1];
		// setTreeView runs on its own thread while the test thread checks the message text; join
		// then waits until the root is stored.
		Thread t = new Thread(() -> root[0] = frame.setTreeView());
		t.start();
		assertEquals("有効期限まであと１週間以内になりました。", ok());
		t.join();
		assertTrue(groups(root[0]).contains("入力"));

		// expired: マスタ only
		limit(LocalDate.now().minusDays(1), LocalDate.now().minusDays(8));
		t = new Thread(() -> root[0] = frame.setTreeView());
		t.start();
		assertEquals("有効期限が過ぎました。", ok());
		t.join();
		List<String> expired = groups(root[0]);
		// Among top-level names, those without "/", only マスタ may remain.
		assertEquals(List.of("マスタ"), expired.stream().filter(s -> !s.contains("/")).toList());
		assertNotEquals(0, expired.size());
	}
}
