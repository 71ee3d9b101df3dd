-- Schema of res/raw/hmc, the database DatabaseInitializer copies to hmc.db.
-- Built with: sqlite3 src/main/res/raw/hmc < src/main/sql/hmc.sql
-- Columns as TrendDao and UploadTaskDao read and write them. user_version 2 = BaseDao.DATABASE_VERSION.
CREATE TABLE trend_info (
	id INTEGER PRIMARY KEY,
	classid INTEGER,
	trendtext TEXT,
	trendtype INTEGER,
	paths TEXT,
	uploadsize INTEGER,
	uploadindex INTEGER,
	createdate INTEGER,
	ctype INTEGER
);
CREATE TABLE update_task_info (
	id INTEGER PRIMARY KEY,
	trendid INTEGER,
	server_trend_id INTEGER,
	classid INTEGER,
	updatetext TEXT,
	updatetype INTEGER,
	path TEXT,
	filename TEXT,
	status INTEGER,
	retrycnt INTEGER,
	createdate INTEGER,
	resourcesize INTEGER,
	ctype INTEGER,
	topicid INTEGER
);
PRAGMA user_version = 2;
