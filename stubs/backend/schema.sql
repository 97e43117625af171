-- Back-end stand-in: tables of the H2 in-memory database (read by com.fenlarix.backend.BackendDb).
-- Columns are the ones the app writes (obj.*), filters on (conditions) and reads (rows as lowerCamelCase JSON).
-- TIMESTAMP columns answer as epoch milliseconds; VARCHAR columns answer as the text stored.

-- 系统用户 (app users and doctors; doctors have company_id)
CREATE TABLE common_user (
	id INT AUTO_INCREMENT PRIMARY KEY,
	usern VARCHAR(50), password VARCHAR(50), name VARCHAR(50), sex INT DEFAULT 0,
	tel VARCHAR(30), email VARCHAR(100), home_tel VARCHAR(30), blood VARCHAR(10), height VARCHAR(10),
	birthdays TIMESTAMP, head_img VARCHAR(300), uuid VARCHAR(50),
	born_province VARCHAR(50), born_city VARCHAR(50), born_area VARCHAR(50), born_address VARCHAR(200),
	live_province VARCHAR(50), live_city VARCHAR(50), live_area VARCHAR(50), live_address VARCHAR(200),
	jk_no VARCHAR(30), card_id VARCHAR(50), bp_type VARCHAR(20), bong_uid VARCHAR(100), gudong_uid VARCHAR(100),
	family_photo VARCHAR(300), is_note INT DEFAULT 0, company_id INT, state INT DEFAULT 1,
	mark_lable VARCHAR(200), summary VARCHAR(1000), favorite VARCHAR(200), type_no VARCHAR(20), department_no VARCHAR(20),
	is_dataup INT DEFAULT 0, pcp_max INT DEFAULT 0, pcp_min INT DEFAULT 0, pdp_max INT DEFAULT 0, pdp_min INT DEFAULT 0,
	glu_max DOUBLE DEFAULT 0, glu_min DOUBLE DEFAULT 0, ear_max DOUBLE DEFAULT 0, ear_min DOUBLE DEFAULT 0,
	locus_dataup INT DEFAULT 0, up_time INT DEFAULT 0,
	add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

-- 机构: type 106001/106002 hospitals, 106003 doctors' organisation, 106004 management organisation; state 1 active
CREATE TABLE jk_company (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100), type VARCHAR(20), state INT DEFAULT 1, img VARCHAR(300), level VARCHAR(50), intro VARCHAR(1000),
	province VARCHAR(50), city VARCHAR(50), area VARCHAR(50), address VARCHAR(200), link_man VARCHAR(50), link_phone VARCHAR(30)
);

-- 用户对机构的授权: 103001 applying, 103002 granted, 103003 refused, 103004 cancelled
CREATE TABLE jk_company_user (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_id INT, company_id INT, jk_state VARCHAR(10), locus_state VARCHAR(10), case_state VARCHAR(10)
);

-- 关注: one row per side; 104001 applying, 104002 following, 104003 refused/cancelled, 104004 asks to follow me
CREATE TABLE jk_care_relation (
	id INT AUTO_INCREMENT PRIMARY KEY,
	care_user_id INT, cared_user_id INT, status VARCHAR(10), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

-- 家人: user_id added relation_user_id; the member grants the three states
CREATE TABLE jk_family (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_id INT, relation_user_id INT, name VARCHAR(50), tel VARCHAR(30), add_user VARCHAR(50),
	jk_state VARCHAR(10) DEFAULT '103001', locus_state VARCHAR(10) DEFAULT '103001', case_state VARCHAR(10) DEFAULT '103001',
	add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

-- 测量数据
CREATE TABLE jk_bp (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	pcp INT, pdp INT, heart_rate INT, cat_address VARCHAR(200), cat_result VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);
CREATE TABLE jk_glu (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	glu DOUBLE, cat_address VARCHAR(200), cat_result VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);
CREATE TABLE jk_ear (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	ear DOUBLE, cat_address VARCHAR(200), cat_result VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);
CREATE TABLE jk_oximeter (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	spo INT, pr INT, pi DOUBLE, cat_address VARCHAR(200), cat_result VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);
CREATE TABLE jk_ecg (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	result INT, data CLOB, cat_address VARCHAR(200), cat_result VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);
-- 手环 (bong / codoon)
CREATE TABLE jk_bong (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP, calories INT, sleep_num DOUBLE);
CREATE TABLE jk_gudong (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, cat_date TIMESTAMP DEFAULT LOCALTIMESTAMP, calories INT, sleep_num DOUBLE);
CREATE TABLE bong_token (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, uid VARCHAR(100), access_token VARCHAR(300), refresh_token VARCHAR(300),
	expires_in VARCHAR(30), refresh_token_expiration VARCHAR(30)
);

-- 提醒: state '1' active, '0' deleted; rate 102001 once, 102002 daily, 102003 Mon-Fri, 102004 weekend
CREATE TABLE jk_remind (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, add_user VARCHAR(50), name VARCHAR(100), state INT DEFAULT 1,
	hour VARCHAR(5), minute VARCHAR(5), rate VARCHAR(10), alarm_date VARCHAR(30), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

-- 轨迹
CREATE TABLE jk_locus (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, add_user VARCHAR(50), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP,
	pos_date VARCHAR(30), pos_address VARCHAR(200), longitude VARCHAR(30), latitude VARCHAR(30)
);

-- 咨询 (parent_id 0 = question, else a reply)
CREATE TABLE jk_consultation (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, parent_id INT DEFAULT 0, doctor_id INT, department_no VARCHAR(20),
	content VARCHAR(2000), img VARCHAR(300), add_user VARCHAR(50), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP, reply_count INT DEFAULT 0
);
CREATE TABLE jk_department (id INT AUTO_INCREMENT PRIMARY KEY, department_no VARCHAR(20), name VARCHAR(50));

CREATE TABLE jk_drug (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, name VARCHAR(100), number VARCHAR(50), hour VARCHAR(5), minute VARCHAR(5),
	drug_img VARCHAR(300), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);
CREATE TABLE jk_case (
	id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, uuid VARCHAR(50), case_date TIMESTAMP, result_content VARCHAR(2000),
	result_img VARCHAR(300), prescription_content VARCHAR(2000), prescription_img VARCHAR(300),
	add_date TIMESTAMP DEFAULT LOCALTIMESTAMP, add_ip VARCHAR(50), add_user VARCHAR(50)
);
CREATE TABLE jk_feedback (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, content VARCHAR(2000), version VARCHAR(30), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP);

-- 聊天消息: add_user = the sender's usern, member_id = the receiver; read_flag 0 until message_update.jsp
CREATE TABLE wcm_cms_member_message (
	id INT AUTO_INCREMENT PRIMARY KEY, level INT, add_user VARCHAR(50), member_id INT, message_type_id INT,
	file_name VARCHAR(200), file_address VARCHAR(300), file_small_address VARCHAR(300), file_time_length INT, file_size INT,
	text_message VARCHAR(2000), flag INT, status INT, sid INT, read_flag INT DEFAULT 0, add_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

CREATE TABLE sms_code (id INT AUTO_INCREMENT PRIMARY KEY, tel VARCHAR(30), code VARCHAR(10), add_date TIMESTAMP DEFAULT LOCALTIMESTAMP);

-- 软件版本 (mobile/soft.jsp)
CREATE TABLE bbs_mobile_soft (
	id INT AUTO_INCREMENT PRIMARY KEY, sid INT, name VARCHAR(100), soft_version INT, version_name VARCHAR(20),
	soft_address VARCHAR(300), is_must INT DEFAULT 0, last_modify_date TIMESTAMP DEFAULT LOCALTIMESTAMP
);

-- 天气 (the weather address)
CREATE TABLE weather (
	id INT AUTO_INCREMENT PRIMARY KEY, city_name VARCHAR(50), temperature_min1 VARCHAR(10), temperature_max1 VARCHAR(10), temp_weather1 VARCHAR(50)
);

-- 健康知识 (knowledge/index.jsp lists the titles)
CREATE TABLE jk_knowledge (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200));

-- uploaded files (name on disk -> original name)
CREATE TABLE upload_file (id INT AUTO_INCREMENT PRIMARY KEY, path VARCHAR(300), file_name VARCHAR(300), content_type VARCHAR(100), data BLOB);

-- views the lists read
CREATE VIEW vi_jk_family AS
	SELECT f.id, f.user_id, f.relation_user_id, f.name, f.add_user, f.jk_state, f.locus_state, f.case_state, f.add_date,
		o.name AS relation_name, o.tel, o.head_img, o.live_address AS address, m.bong_uid, m.gudong_uid
	FROM jk_family f JOIN common_user o ON o.id = f.user_id JOIN common_user m ON m.id = f.relation_user_id;
CREATE VIEW vi_jk_consultation AS
	SELECT c.*, u.head_img, COALESCE(d.name, c.department_no) AS department_name
	FROM jk_consultation c LEFT JOIN common_user u ON u.id = c.user_id LEFT JOIN jk_department d ON d.department_no = c.department_no;
CREATE VIEW vi_jk_bong AS SELECT * FROM jk_bong;
CREATE VIEW vi_jk_gudong AS SELECT * FROM jk_gudong;
CREATE VIEW vi_jk_band AS
	SELECT user_id, cat_date, calories, sleep_num FROM jk_bong UNION ALL SELECT user_id, cat_date, calories, sleep_num FROM jk_gudong;
