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

/** Fixed service: drop-off trips 21-23 start at their set time (or the entered one) and chain by travel times. */
class PickupSendSetFixTest {

	static final int DATE = 20240105;

	static int user(String name, int load, int send) throws Exception {
		int id = testutil.Gui.user(name, name);
		exec("UPDATE usertbl SET loadtime=?,sendgetting=? WHERE id=?", load, send, id);
		return id;
	}

	/**
	 * Body time starts as the ride order 1, 2, ..., which the calculation overwrites.
	 */
	static int head(int car, int pickup, int inpflg, int stime, int etime, int... users) throws Exception {
		int h = exec("INSERT INTO pickupheadtbl (date,carid,pickup,inpflg,stime,etime) VALUES (?,?,?,?,?,?)",
				DATE, car, pickup, inpflg, stime, etime);
		for (int i = 0; i < users.length; i++) {
			exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,?)", h, users[i], i + 1);
		}
		return h;
	}

	@Test
	void dropOffTimesFollowTravelTimesAndEachTripsOwnFlag() throws Exception {
		freshDb();
		// 13 in use, 22 in use, 23 off (movement 30 from the seed)
		exec("UPDATE cntltbl SET stritem01='迎-３',intitem01=1,intitem02=600 WHERE code='TIME' AND no=13");
		exec("UPDATE cntltbl SET stritem01='送-２',intitem01=1,intitem02=1020 WHERE code='TIME' AND no=22");
		exec("UPDATE cntltbl SET stritem01='送-３',intitem01=0,intitem02=1080 WHERE code='TIME' AND no=23");
		// Reads the control rows changed above into CommonArea before the calculation.
		loadTime();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'1号車')");
		int u1 = user("一郎", 5, 3);
		int u2 = user("二郎", 0, 2);
		int u3 = user("三郎", 4, 1);
		// stored only from 二郎 to 一郎, both ways; 二郎 to 三郎 has none (movement)
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,2,12)", u2, u1);
		int h21 = head(car, 21, 0, 0, 0, u1, u2, u3);
		// inpflg 1 marks stime 1100 as entered: 1100 + 5 = 1105, end 1105 + 5 + 3 = 1113.
		int h22 = head(car, 22, 1, 1100, 0, u1);
		// Set in advance; trip 23 is off, so these must come back unchanged.
		int h23 = head(car, 23, 0, 1111, 1122, u1);

		CnSQLite cn = new CnSQLite();
		// The calculation runs in one transaction; the commit makes its writes visible to the
		// queries below.
		cn.dataAutoCommit(false);
		assertTrue(new PickupSendSetFix().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(),
				new DbPickupBody(), new DbTransfer(), new DbCars(), DATE));
		cn.dataCommit();
		cn.closeCN();

		// 960+5; +12+3; +30+2; end +4+1
		assertEquals(List.of(List.of("960", "1017"), List.of("965"), List.of("980"), List.of("1012")), PickupSendSetVarTest.times(h21));
		// an entered start (inpflg 1) is kept instead of 1020
		assertEquals(List.of(List.of("1100", "1113"), List.of("1105")), PickupSendSetVarTest.times(h22));
		// trip 23 is off: untouched although trip 13 is on
		assertEquals(List.of(List.of("1111", "1122"), List.of("1")), PickupSendSetVarTest.times(h23));
	}
}
