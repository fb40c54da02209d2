-- 送迎 データベース定義（folderDB/pickup.sqlite の初期内容）

CREATE TABLE canceltbl (
	id INTEGER PRIMARY KEY,
	userid INTEGER DEFAULT 0,
	kind INTEGER DEFAULT 0,
	date INTEGER DEFAULT 0,
	datefrom INTEGER DEFAULT 0,
	dateto INTEGER DEFAULT 0,
	reason TEXT DEFAULT '',
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE carstbl (
	id INTEGER PRIMARY KEY,
	no INTEGER DEFAULT 0,
	name TEXT DEFAULT '',
	mark TEXT DEFAULT '',
	number TEXT DEFAULT '',
	inspection INTEGER DEFAULT 0,
	carkindid INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE cntltbl (
	id INTEGER PRIMARY KEY,
	code TEXT DEFAULT '',
	no INTEGER DEFAULT 0,
	name TEXT DEFAULT '',
	stritem01 TEXT DEFAULT '',
	stritem02 TEXT DEFAULT '',
	stritem03 TEXT DEFAULT '',
	stritem04 TEXT DEFAULT '',
	stritem05 TEXT DEFAULT '',
	stritem06 TEXT DEFAULT '',
	stritem07 TEXT DEFAULT '',
	stritem08 TEXT DEFAULT '',
	stritem09 TEXT DEFAULT '',
	stritem10 TEXT DEFAULT '',
	stritem11 TEXT DEFAULT '',
	stritem12 TEXT DEFAULT '',
	stritem13 TEXT DEFAULT '',
	stritem14 TEXT DEFAULT '',
	stritem15 TEXT DEFAULT '',
	intitem01 INTEGER DEFAULT 0,
	intitem02 INTEGER DEFAULT 0,
	intitem03 INTEGER DEFAULT 0,
	intitem04 INTEGER DEFAULT 0,
	intitem05 INTEGER DEFAULT 0,
	intitem06 INTEGER DEFAULT 0,
	intitem07 INTEGER DEFAULT 0,
	intitem08 INTEGER DEFAULT 0,
	intitem09 INTEGER DEFAULT 0,
	intitem10 INTEGER DEFAULT 0,
	decitem01 REAL DEFAULT 0,
	decitem02 REAL DEFAULT 0,
	decitem03 REAL DEFAULT 0,
	decitem04 REAL DEFAULT 0,
	decitem05 REAL DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE drinktbl (
	id INTEGER PRIMARY KEY,
	userid INTEGER DEFAULT 0,
	drink TEXT DEFAULT '',
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE pickupheadtbl (
	id INTEGER PRIMARY KEY,
	date INTEGER DEFAULT 0,
	carid INTEGER DEFAULT 0,
	pickup INTEGER DEFAULT 0,
	driverid INTEGER DEFAULT 0,
	escortid INTEGER DEFAULT 0,
	cnt INTEGER DEFAULT 0,
	inpflg INTEGER DEFAULT 0,
	stime INTEGER DEFAULT 0,
	etime INTEGER DEFAULT 0,
	code INTEGER DEFAULT 0,
	startorder INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE pickupbodytbl (
	id INTEGER PRIMARY KEY,
	headid INTEGER DEFAULT 0,
	userid INTEGER DEFAULT 0,
	time INTEGER DEFAULT 0,
	atime INTEGER DEFAULT 0,
	serv INTEGER DEFAULT 0,
	mode INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE plantbl (
	id INTEGER PRIMARY KEY,
	userid INTEGER DEFAULT 0,
	date INTEGER DEFAULT 0,
	time INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE resttbl (
	id INTEGER PRIMARY KEY,
	kind INTEGER DEFAULT 0,
	date INTEGER DEFAULT 0,
	week INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE RouteHeadtbl (
	id INTEGER PRIMARY KEY,
	week INTEGER DEFAULT 0,
	pickup INTEGER DEFAULT 0,
	carid INTEGER DEFAULT 0,
	code INTEGER DEFAULT 0,
	cnt INTEGER DEFAULT 0,
	inpflg INTEGER DEFAULT 0,
	stime INTEGER DEFAULT 0,
	etime INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE RouteBodytbl (
	id INTEGER PRIMARY KEY,
	headid INTEGER DEFAULT 0,
	userid INTEGER DEFAULT 0,
	time INTEGER DEFAULT 0,
	ptime INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE stafftbl (
	id INTEGER PRIMARY KEY,
	seq REAL DEFAULT 0,
	name1 TEXT DEFAULT '',
	name2 TEXT DEFAULT '',
	kana1 TEXT DEFAULT '',
	kana2 TEXT DEFAULT '',
	workgroup INTEGER DEFAULT 0,
	driver INTEGER DEFAULT 0,
	escort INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE transfertbl (
	id INTEGER PRIMARY KEY,
	user1id INTEGER DEFAULT 0,
	user2id INTEGER DEFAULT 0,
	direction INTEGER DEFAULT 0,
	transfer INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);

CREATE TABLE usertbl (
	id INTEGER PRIMARY KEY,
	name1 TEXT DEFAULT '',
	name2 TEXT DEFAULT '',
	kana1 TEXT DEFAULT '',
	kana2 TEXT DEFAULT '',
	usestart INTEGER DEFAULT 0,
	useend INTEGER DEFAULT 0,
	sex INTEGER DEFAULT 0,
	birthday INTEGER DEFAULT 0,
	zip TEXT DEFAULT '',
	city TEXT DEFAULT '',
	address TEXT DEFAULT '',
	building TEXT DEFAULT '',
	tel TEXT DEFAULT '',
	telpartner TEXT DEFAULT '',
	telneed INTEGER DEFAULT 0,
	fax TEXT DEFAULT '',
	remark TEXT DEFAULT '',
	memo TEXT DEFAULT '',
	level INTEGER DEFAULT 0,
	servtime INTEGER DEFAULT 0,
	sun INTEGER DEFAULT 0,
	mon INTEGER DEFAULT 0,
	tue INTEGER DEFAULT 0,
	wed INTEGER DEFAULT 0,
	thu INTEGER DEFAULT 0,
	fri INTEGER DEFAULT 0,
	sat INTEGER DEFAULT 0,
	suntime INTEGER DEFAULT 0,
	montime INTEGER DEFAULT 0,
	tuetime INTEGER DEFAULT 0,
	wedtime INTEGER DEFAULT 0,
	thutime INTEGER DEFAULT 0,
	fritime INTEGER DEFAULT 0,
	sattime INTEGER DEFAULT 0,
	suncarid INTEGER DEFAULT 0,
	moncarid INTEGER DEFAULT 0,
	tuecarid INTEGER DEFAULT 0,
	wedcarid INTEGER DEFAULT 0,
	thucarid INTEGER DEFAULT 0,
	fricarid INTEGER DEFAULT 0,
	satcarid INTEGER DEFAULT 0,
	pickupcnt INTEGER DEFAULT 0,
	loadtime INTEGER DEFAULT 0,
	meetgetting INTEGER DEFAULT 0,
	sendgetting INTEGER DEFAULT 0,
	adddate TEXT DEFAULT '',
	uptdate TEXT DEFAULT '',
	deldate TEXT DEFAULT ''
);
-- 制御行
-- LIMIT：初回起動で有効期限を書き込む（未設定のまま出荷）
INSERT INTO cntltbl (code,no,name) VALUES ('LIMIT',0,'限度');
-- DATE：起動日（起動時に書き換え）
INSERT INTO cntltbl (code,no,name,intitem01) VALUES ('DATE',0,'日付管理',0);

-- 介護度（名称、記号）
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',1,'介護度','要支援１','支１');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',2,'介護度','要支援２','支２');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',3,'介護度','要介護１','介１');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',4,'介護度','要介護２','介２');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',5,'介護度','要介護３','介３');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',6,'介護度','要介護４','介４');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02) VALUES ('CARELEVEL',7,'介護度','要介護５','介５');

-- 和暦（元号、開始日、終了日、西暦との差）
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('WAREKI',1,'和暦','明治',18680125,19120729,1867);
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('WAREKI',2,'和暦','大正',19120730,19261224,1911);
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('WAREKI',3,'和暦','昭和',19261225,19890107,1925);
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('WAREKI',4,'和暦','平成',19890108,20190430,1988);
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('WAREKI',5,'和暦','令和',20190501,99991231,2018);

-- 便指定（便指定 Pickup5A42 の保存形式：移動時間 30分、利用者到着 08:40、迎-１ 08:30、送-１ 16:00 便間隔 10分）
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('TIME',0,'送迎時間','共通',2,30,520);
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02) VALUES ('TIME',11,'送迎時間','迎-１',1,510);
INSERT INTO cntltbl (code,no,name) VALUES ('TIME',12,'送迎時間');
INSERT INTO cntltbl (code,no,name) VALUES ('TIME',13,'送迎時間');
INSERT INTO cntltbl (code,no,name) VALUES ('TIME',20,'送迎時間');
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03) VALUES ('TIME',21,'送迎時間','送-１',1,960,10);
INSERT INTO cntltbl (code,no,name) VALUES ('TIME',22,'送迎時間');
INSERT INTO cntltbl (code,no,name) VALUES ('TIME',23,'送迎時間');
