package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

/** Variable service: a drop-off starts when its users' service ends, chained after the car's previous trip. */
class PickupSendSetVarTest {

	static final int DATE = 20240105;

	/**
	 * servtime is added to the arrival to find when the user is free; load and sending work as in
	 * the fixed test.
	 */
	static int user(String name, int serv, int load, int send) throws Exception {
		int id = testutil.Gui.user(name, name);
		exec("UPDATE usertbl SET servtime=?,loadtime=?,sendgetting=? WHERE id=?", serv, load, send, id);
		return id;
	}

	/** A head with one body per user: {userid, atime, serv}. */
	static int head(int car, int pickup, int stime, int etime, int[]... bodies) throws Exception {
		int h = exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime,etime) VALUES (?,?,?,?,?)", DATE, car, pickup, stime, etime);
		// Each array is {userid, atime, serv}; body time starts as the ride order.
		for (int i = 0; i < bodies.length; i++) {
			exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv) VALUES (?,?,?,?,?)", h, bodies[i][0], i + 1,
					bodies[i][1], bodies[i][2]);
		}
		return h;
	}

	/**
	 * Head stime and etime first, then the body times in insert order; the fixed test uses it too.
	 */
	static List<List<String>> times(int head) throws Exception {
		List<List<String>> out = rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", head);
		out.addAll(rows("SELECT time FROM pickupbodytbl WHERE headid=? ORDER BY id", head));
		return out;
	}

	@Test
	void startFromServiceEndAndChainTrips() throws Exception {
		freshDb();
		exec("UPDATE cntltbl SET stritem01='送-０',intitem01=1,intitem02=900 WHERE code='TIME' AND no=20");
		// Only the idle time: trip 21 starts no earlier than the car's previous trip end plus 10.
		exec("UPDATE cntltbl SET intitem03=10 WHERE code='TIME' AND no=21");
		exec("UPDATE cntltbl SET stritem01='迎-３',intitem01=1,intitem02=600 WHERE code='TIME' AND no=13");
		exec("UPDATE cntltbl SET stritem01='送-３',intitem01=0,intitem02=1080 WHERE code='TIME' AND no=23");
		loadTime();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'1号車')");
		int u1 = user("一郎", 360, 5, 3);
		int u2 = user("二郎", 420, 0, 0);
		int u3 = user("三郎", 0, 4, 1);
		// arrivals: 一郎 550 entered, 二郎 none (the trip's end 540), 三郎 540
		head(car, 11, 510, 540, new int[] {u1, 550, 0}, new int[] {u2, 0, 0}, new int[] {u3, 540, 0});
		// 二郎 is 標準外 (serv 1): his later service end does not hold the trip
		int h20 = head(car, 20, 0, 0, new int[] {u1, 550, 0}, new int[] {u2, 540, 1});
		// Expected: 958 + 三郎's load 4 = 962; end 962 + 4 + 1 = 967.
		int h21 = head(car, 21, 0, 0, new int[] {u3, 540, 0});
		int h23 = head(car, 23, 1111, 1122, new int[] {u1, 550, 0});
		int car2 = exec("INSERT INTO carstbl (no,name) VALUES (2,'2号車')");
		// A second car: 三郎's arrival 540 + 4 = 544; end 544 + 4 + 1 = 549.
		int h21b = head(car2, 21, 0, 0, new int[] {u3, 540, 0});

		CnSQLite cn = new CnSQLite();
		// One transaction; the commit makes the results visible to the checks.
		cn.dataAutoCommit(false);
		assertTrue(new PickupSendSetVar().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(),
				new DbPickupBody(), new DbTransfer(), new DbCars(), DATE));
		cn.dataCommit();
		cn.closeCN();

		// 550+360=910 beats time20 900; 一郎 915, 二郎 915+30+3
		assertEquals(List.of(List.of("910", "948"), List.of("915"), List.of("948")), times(h20));
		// 三郎 is free at 540, but the car is back only at 948 + idle 10
		assertEquals(List.of(List.of("958", "967"), List.of("962")), times(h21));
		// 2号車 has no trip 20: 1号車's return does not hold it
		assertEquals(List.of(List.of("540", "549"), List.of("544")), times(h21b));
		// trip 23 is off: untouched although trip 13 is on
		assertEquals(List.of(List.of("1111", "1122"), List.of("1")), times(h23));
	}
}
