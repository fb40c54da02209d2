package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import subroutine.CommonArea;

/**
 * Test helper: a fresh database from the shipped schema in a temporary working folder, and a
 * user's hands on the real windows (find a component, type, click, answer a message box).
 */
public final class Gui {

	/**
	 * Milliseconds; waitFor gives up after 20 seconds.
	 */
	public static final long WAIT = 20000;

	/**
	 * Replaced by each freshDb call, and the CommonArea paths point into it.
	 */
	public static Path dir;

	private Gui() {
	}

	/** A temporary working folder with folderDB/pickup.sqlite made from src/main/resources/pickup.sql. */
	public static Path freshDb() throws Exception {
		dir = Files.createTempDirectory("pickup");
		System.setProperty("user.dir", dir.toString());
		CommonArea.osName = System.getProperty("os.name");
		CommonArea.userPath = dir.toString();
		CommonArea.dtbsPath = dir + "/folderDB";
		CommonArea.savePath = dir + "/folderSAVE";
		CommonArea.pdfPath = dir + "/folderPDF";
		CommonArea.excelPath = dir + "/folderEXCEL";
		CommonArea.logPath = dir + "/folderLOG";
		CommonArea.csvPath = dir + "/folderCSV";
		// Only the database folder is made; the SQLite file is created by the first connection.
		new File(CommonArea.dtbsPath).mkdirs();
		String schema = new String(Files.readAllBytes(Path.of("src/main/resources/pickup.sql")), StandardCharsets.UTF_8);
		try (Connection cn = db(); Statement st = cn.createStatement()) {
			// Only whole lines starting with -- are dropped, and the split is plain, so a
			// statement must hold no ';' inside a literal or trigger body.
			for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
				// The text after the last ';' is blank and is skipped.
				if (!sql.isBlank()) {
					st.executeUpdate(sql);
				}
			}
		}
		return dir;
	}

	public static Connection db() throws Exception {
		// A new connection on every call; each helper opens and closes its own.
		return DriverManager.getConnection("jdbc:sqlite:" + CommonArea.dtbsPath + "/pickup.sqlite");
	}

	/** Runs a statement with parameters; returns the last inserted rowid. */
	public static int exec(String sql, Object... args) throws Exception {
		try (Connection cn = db(); PreparedStatement ps = cn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
			// last_insert_rowid is per connection, so it is read on this same connection; after an
			// UPDATE it is 0, since this connection has inserted nothing.
			try (ResultSet rs = cn.createStatement().executeQuery("SELECT last_insert_rowid()")) {
				return rs.getInt(1);
			}
		}
	}

	/** The rows of a query, each as its columns' text. */
	public static List<List<String>> rows(String sql, Object... args) throws Exception {
		List<List<String>> out = new ArrayList<>();
		try (Connection cn = db(); PreparedStatement ps = cn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					List<String> row = new ArrayList<>();
					for (int i = 1; i <= n; i++) {
						// Any column type comes back as text; SQL NULL gives null.
						row.add(rs.getString(i));
					}
					out.add(row);
				}
			}
		}
		return out;
	}

	/** The first column of the first row, or null. */
	public static String one(String sql, Object... args) throws Exception {
		List<List<String>> r = rows(sql, args);
		// A null first cell also gives null, the same as no rows.
		return r.isEmpty() ? null : r.get(0).get(0);
	}

	/** Inserts an active user with the given week days (sun..sat as 0/1) and returns its id. */
	public static int user(String name1, String kana1, int... week) throws Exception {
		// Any count other than 7, including none, falls back to Monday to Friday.
		int[] w = week.length == 7 ? week : new int[] {0, 1, 1, 1, 1, 1, 0};
		return exec("INSERT INTO usertbl (name1,name2,kana1,kana2,usestart,level,sun,mon,tue,wed,thu,fri,sat,"
				+ "montime,tuetime,wedtime,thutime,fritime,pickupcnt,adddate) VALUES (?,'',?,'',20200101,3,?,?,?,?,?,?,?,"
				+ "540,540,540,540,540,1,'20200101')", name1, kana1, w[0], w[1], w[2], w[3], w[4], w[5], w[6]);
	}

	/** Loads the TIME settings into CommonArea, as Brivonia does at start. */
	public static void loadTime() throws Exception {
		connect.CnSQLite cn = new connect.CnSQLite();
		dbaccess.DbCntl dbCntl = new dbaccess.DbCntl();
		subroutine.TimeCalc.rsCntlTime t = new subroutine.TimeCalc().getCntlTime(cn, dbCntl);
		CommonArea.savname = t.getSavname();
		CommonArea.savpickup = t.getSavpickup();
		CommonArea.servkbn = t.getServkbn();
		CommonArea.movement = t.getMovement();
		CommonArea.ftime = t.getFtime();
		CommonArea.chktime11 = t.getChktime11();
		CommonArea.time11 = t.getTime11();
		CommonArea.chktime12 = t.getChktime12();
		CommonArea.time12 = t.getTime12();
		CommonArea.idle12 = t.getIdle12();
		CommonArea.chktime13 = t.getChktime13();
		CommonArea.time13 = t.getTime13();
		CommonArea.idle13 = t.getIdle13();
		CommonArea.chktime20 = t.getChktime20();
		CommonArea.time20 = t.getTime20();
		CommonArea.chktime21 = t.getChktime21();
		CommonArea.time21 = t.getTime21();
		CommonArea.idle21 = t.getIdle21();
		CommonArea.chktime22 = t.getChktime22();
		CommonArea.time22 = t.getTime22();
		CommonArea.idle22 = t.getIdle22();
		CommonArea.chktime23 = t.getChktime23();
		CommonArea.time23 = t.getTime23();
		CommonArea.idle23 = t.getIdle23();
		dbCntl.closeDB("test");
		cn.closeCN();
		CommonArea.service = "time";
	}

	//------------------------------------------------------------------------------------------------------------------

	/** Runs r on the event thread without waiting (r may open a modal dialog). */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Runs r on the event thread and waits for it. */
	public static void now(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread, so r runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	public static void waitFor(String what, BooleanSupplier cond) throws Exception {
		// Polls every 50 ms. Must not be called on the event thread, which would then never
		// process the events it waits for.
		long end = System.currentTimeMillis() + WAIT;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; windows: " + showing());
			}
			Thread.sleep(50);
		}
		// Lets events queued before the condition held finish before the caller goes on.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static List<String> showing() {
		List<String> out = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				// Only for the timeout message: dialog titles, otherwise class names.
				out.add(w instanceof JDialog ? ((JDialog) w).getTitle() : w.getClass().getSimpleName());
			}
		}
		return out;
	}

	/** Waits for a showing dialog whose title contains the text. */
	public static JDialog dialog(String title) throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor("dialog " + title, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
						&& ((JDialog) w).getTitle().contains(title) && find(w, JOptionPane.class, c -> true) == null) {
					found[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Opens a dialog the way the menu does (constructed on the event thread) and waits for it. */
	public static JDialog open(Runnable constructor, String title) throws Exception {
		// invokeLater because a modal dialog's constructor blocks until the dialog closes.
		later(constructor);
		return dialog(title);
	}

	/** Waits for a message box, presses the option with the given text, and returns its message. */
	public static String answer(String option) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor("message box", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					JOptionPane p = find(w, JOptionPane.class, c -> true);
					if (p != null) {
						pane[0] = p;
						return true;
					}
				}
			}
			return false;
		});
		// Read before the click, while the box is still showing.
		String msg = String.valueOf(pane[0].getMessage());
		AbstractButton b = find(pane[0], AbstractButton.class, c -> option.equals(c.getText()));
		// No matching text, as with ok()'s empty one, falls back to the first button in
		// depth-first order.
		if (b == null) {
			b = find(pane[0], AbstractButton.class, c -> true);
		}
		click(b);
		// Copied to a final local so the lambda can use it.
		AbstractButton pressed = b;
		// Waits until the box is gone, so a following answer cannot find the same box again.
		waitFor("message box to close", () -> !pressed.isShowing());
		return msg;
	}

	/** Answers the message box with its first (or only) button. */
	public static String ok() throws Exception {
		return answer("");
	}

	//------------------------------------------------------------------------------------------------------------------

	/** The first component of the type under root (depth first) that the test accepts, or null. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> all = all(root, type);
		for (T c : all) {
			if (test.test(c)) {
				return c;
			}
		}
		return null;
	}

	/** Every component of the type under root, depth first. */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c)) {
			out.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				collect(k, type, out);
			}
		}
		if (c instanceof Window) {
			for (Window w : ((Window) c).getOwnedWindows()) {
				// Showing non-modal child windows count as part of their owner; modal dialogs are
				// searched only as their own root.
				if (w.isShowing() && !(w instanceof JDialog && ((JDialog) w).isModal())) {
					collect(w, type, out);
				}
			}
		}
	}

	/** The button (or toggle, check box, radio) whose text is exactly the given one. */
	public static AbstractButton button(Component root, String text) {
		// Exact match; the first hit in depth-first order wins.
		AbstractButton b = find(root, AbstractButton.class, c -> text.equals(c.getText()));
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		return b;
	}

	/** Clicks a button on the event thread without waiting (the click may open a modal dialog). */
	public static void click(AbstractButton b) {
		later(b::doClick);
	}

	public static void click(Component root, String text) {
		click(button(root, text));
	}

	/** Types text into a field as a user would, then leaves it. */
	public static void type(JTextComponent field, String text) throws Exception {
		now(() -> {
			field.requestFocusInWindow();
			// setText fires document listeners but no key events.
			field.setText(text);
		});
	}

	/** Presses a table cell with the mouse (the screens act on mousePressed or mouseClicked). */
	public static void press(JTable table, int row, int col) {
		later(() -> {
			// Selection is set first so a handler reading the selected row sees this cell.
			table.changeSelection(row, col, false, false);
			Rectangle r = table.getCellRect(row, col, true);
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			// Pressed, released and clicked share one timestamp, so a listener on any of them
			// fires.
			long t = System.currentTimeMillis();
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The visible tables of a dialog in the order they were added. */
	public static List<JTable> tables(Component root) {
		List<JTable> out = new ArrayList<>();
		for (JTable t : all(root, JTable.class)) {
			if (t.isShowing()) {
				out.add(t);
			}
		}
		return out;
	}

	/** A private field of a screen, read as the screen holds it. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class; a field declared in a superclass is
		// not found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The screen's message line (lblmsg). */
	public static String msg(JDialog d) throws Exception {
		return ((JLabel) get(d, "lblmsg")).getText();
	}

	/** Presses 更新 and lets the screen finish its work. */
	public static void save(JDialog d) throws Exception {
		click(d, "更新");
		// Queued after the click, so it returns only once the click's handler has run or entered a
		// modal dialog's event loop.
		now(() -> { });
	}

	/** A mouse press on a component (fields and toggles that act on mouse press). */
	public static void mouse(Component c) throws Exception {
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
		now(() -> { });
	}

	/** A cell read on the event thread (null while the row is not there). */
	public static Object cell(JTable t, int r, int c) {
		Object[] v = new Object[1];
		try {
			// The row check and the read run in one event-thread step, so the row cannot vanish in
			// between.
			now(() -> v[0] = r < t.getRowCount() ? t.getValueAt(r, c) : null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return v[0];
	}

	/** The index of the row whose first column is the name. */
	public static int row(JTable t, String name) {
		for (int i = 0; i < t.getRowCount(); i++) {
			// equals matches only cells holding a String equal to the name.
			if (name.equals(t.getValueAt(i, 0))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The showing file chooser (SelectFile or a screen's own). */
	public static JFileChooser chooser() throws Exception {
		JFileChooser[] fc = new JFileChooser[1];
		waitFor("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (fc[0] = find(w, JFileChooser.class, c -> true)) != null) {
					return true;
				}
			}
			return false;
		});
		return fc[0];
	}

	/** Selects the files in the showing chooser and presses its approve button. */
	public static void choose(File... files) throws Exception {
		JFileChooser fc = chooser();
		now(() -> {
			// A single-selection chooser takes only the first file; files must not be empty.
			if (fc.isMultiSelectionEnabled()) {
				fc.setSelectedFiles(files);
			} else {
				fc.setSelectedFile(files[0]);
			}
			fc.approveSelection();
		});
	}

	/** The text of a PDF's pages, read with pdftotext (poppler-utils). */
	public static String pdfText(File pdf) throws Exception {
		// Needs pdftotext on the PATH; errors are merged into the returned text.
		Process p = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").redirectErrorStream(true).start();
		// The output is read fully before waitFor, so a full pipe cannot block the process.
		String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return text;
	}
}
