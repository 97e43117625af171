-- 本地数据库 tbbbsdb 的表结构。构建时由此生成原始资源 res/raw/tbbsdbbk，
-- 首次运行时 JEREHDBCopyTools 把它复制为 databases/tbbbsdb。
-- 表名为实体类名加下划线(JkFamily → Jk_Family)，列名为属性名的下划线形式；日期列保存 "yyyy-MM-dd HH:mm:ss" 文本。

PRAGMA user_version = 1;

CREATE TABLE Common_User (
	id INTEGER PRIMARY KEY,
	usern TEXT,
	password TEXT,
	login_password TEXT,
	sex INTEGER,
	head_img TEXT,
	name TEXT,
	uuid TEXT,
	email TEXT,
	tel TEXT,
	home_tel TEXT,
	blood TEXT,
	height TEXT,
	born_province TEXT,
	born_city TEXT,
	born_area TEXT,
	born_address TEXT,
	live_province TEXT,
	live_city TEXT,
	live_area TEXT,
	live_address TEXT,
	jk_no TEXT,
	is_quit INTEGER,
	is_note INTEGER,
	bong_uid TEXT,
	gudong_uid TEXT,
	family_photo TEXT,
	card_id TEXT,
	bp_type TEXT,
	birthdays TEXT,
	pcp_max INTEGER,
	pcp_min INTEGER,
	pdp_max INTEGER,
	pdp_min INTEGER,
	glu_max REAL,
	glu_min REAL,
	ear_max REAL,
	ear_min REAL,
	warning_dataup INTEGER,
	locus_dataup INTEGER,
	up_time INTEGER,
	warning_id INTEGER,
	locus_id INTEGER
);

CREATE TABLE Jk_Case (
	id INTEGER PRIMARY KEY,
	add_date TEXT,
	add_ip TEXT,
	add_user TEXT,
	uuid TEXT,
	case_date TEXT,
	result_content TEXT,
	result_img TEXT,
	prescription_content TEXT,
	prescription_img TEXT,
	user_id INTEGER
);

CREATE TABLE Jk_Good_Doctor (
	id INTEGER PRIMARY KEY,
	jk_no TEXT,
	name TEXT,
	usern TEXT,
	summary TEXT,
	favorite TEXT,
	family_photo TEXT,
	uuid TEXT,
	login_password TEXT,
	gudong_uid TEXT,
	bong_uid TEXT,
	type_no TEXT,
	department_no TEXT,
	is_note INTEGER,
	tel TEXT,
	home_tel TEXT,
	email TEXT,
	born_province TEXT,
	born_city TEXT,
	born_area TEXT,
	born_address TEXT,
	live_province TEXT,
	live_city TEXT,
	live_area TEXT,
	live_address TEXT,
	pcp_max INTEGER,
	pcp_min INTEGER,
	pdp_max INTEGER,
	pdp_min INTEGER,
	glu_max REAL,
	glu_min REAL,
	ear_max REAL,
	ear_min REAL,
	password TEXT,
	up_time INTEGER,
	sex INTEGER,
	warning_id INTEGER,
	locus_id INTEGER,
	birthdays TEXT,
	is_quit INTEGER,
	locus_dataup INTEGER,
	warning_dataup INTEGER,
	blood TEXT,
	height TEXT,
	head_img TEXT
);

CREATE TABLE Jk_Family (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	relation_user_id INTEGER,
	name TEXT,
	relation_name TEXT,
	tel TEXT,
	head_img TEXT,
	address TEXT,
	jk_state TEXT,
	locus_state TEXT,
	case_state TEXT,
	gudong_uid TEXT
);

CREATE TABLE Jk_Care_Relation (
	id INTEGER PRIMARY KEY,
	care_user_id INTEGER,
	cared_user_id INTEGER,
	name TEXT,
	head_img TEXT,
	tel TEXT,
	status TEXT,
	sex INTEGER,
	jk_no TEXT,
	address TEXT,
	age INTEGER,
	department TEXT
);

CREATE TABLE Jk_Measure (
	id INTEGER PRIMARY KEY,
	type INTEGER,
	status INTEGER,
	user_id INTEGER,
	add_user TEXT,
	cat_address TEXT,
	cat_date TEXT,
	latitude REAL,
	longitude REAL,
	cat_result TEXT,
	pcp TEXT,
	pdp TEXT,
	heart_rate TEXT,
	ear TEXT,
	glu TEXT,
	hb TEXT,
	pi TEXT,
	mai_rate TEXT,
	result INTEGER,
	data TEXT
);

CREATE TABLE Jk_Remind (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	name TEXT,
	hour TEXT,
	minute TEXT,
	rate TEXT,
	state TEXT,
	alarm_date TEXT
);

CREATE TABLE Jk_Glu (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	glu TEXT,
	cat_date TEXT,
	cat_address TEXT
);

CREATE TABLE Jk_Ear (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	ear TEXT,
	cat_date TEXT,
	cat_address TEXT,
	status INTEGER
);

CREATE TABLE Jk_Bp (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	pcp INTEGER,
	pdp INTEGER,
	heart_rate INTEGER,
	cat_date TEXT,
	cat_address TEXT
);

CREATE TABLE Jk_Oximeter (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	spo INTEGER,
	pr INTEGER,
	pi REAL,
	cat_date TEXT,
	cat_address TEXT
);

CREATE TABLE Jk_Bong (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	calories TEXT,
	sleep_num TEXT,
	cat_date TEXT
);

CREATE TABLE Jk_Ecg (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	result INTEGER,
	data TEXT,
	cat_date TEXT
);

CREATE TABLE Jk_Consultation (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	parent_id INTEGER,
	doctor_id INTEGER,
	department_no TEXT,
	department_name TEXT,
	content TEXT,
	img TEXT,
	file TEXT,
	add_user TEXT,
	add_date TEXT,
	reply_count INTEGER,
	head_img TEXT
);

CREATE TABLE Jk_Drug (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	parent_id INTEGER,
	doctor_id INTEGER,
	department_no TEXT,
	department_name TEXT,
	content TEXT,
	img TEXT,
	file TEXT,
	add_user TEXT,
	add_date TEXT,
	reply_count INTEGER,
	head_img TEXT,
	name TEXT,
	number TEXT,
	hour TEXT,
	minute TEXT,
	drug_img TEXT
);

CREATE TABLE Jk_Authorize (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	company_id INTEGER,
	name TEXT,
	link_man TEXT,
	link_phone TEXT,
	address TEXT,
	jk_state TEXT,
	locus_state TEXT,
	case_state TEXT
);

CREATE TABLE Jk_Locus (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	add_user TEXT,
	add_date TEXT,
	pos_date TEXT,
	pos_address TEXT,
	longitude REAL,
	latitude REAL
);

CREATE TABLE Jk_Hospital (
	id INTEGER PRIMARY KEY,
	name TEXT,
	img TEXT,
	level TEXT,
	intro TEXT,
	province TEXT,
	city TEXT,
	area TEXT,
	address TEXT,
	link_phone TEXT,
	type TEXT,
	state INTEGER
);

CREATE TABLE Jk_Glu_Analysis (
	id INTEGER PRIMARY KEY,
	total_count INTEGER,
	max_glu TEXT,
	min_glu TEXT,
	avg_glu TEXT
);

CREATE TABLE Jk_Ear_Analysis (
	id INTEGER PRIMARY KEY,
	total_count INTEGER,
	max_ear TEXT,
	min_ear TEXT,
	avg_ear TEXT
);

CREATE TABLE Jk_Bp_Analysis (
	id INTEGER PRIMARY KEY,
	total_count INTEGER,
	max_pcp TEXT,
	min_pcp TEXT,
	avg_pcp TEXT,
	max_pdp TEXT,
	min_pdp TEXT,
	avg_pdp TEXT,
	max_rate TEXT,
	min_rate TEXT,
	avg_rate TEXT
);

CREATE TABLE Jk_Friends (
	id INTEGER PRIMARY KEY,
	name TEXT,
	head_img TEXT,
	calories INTEGER,
	sleep_num INTEGER
);

CREATE TABLE Jk_Message (
	id INTEGER PRIMARY KEY,
	member_id INTEGER,
	to_member_id INTEGER,
	message_type INTEGER
);

CREATE TABLE Jk_Device (
	id INTEGER PRIMARY KEY,
	device TEXT
);

CREATE TABLE Jk_Feedback (
	id INTEGER PRIMARY KEY,
	content TEXT,
	version TEXT
);

CREATE TABLE Bbs_Mobile_Soft (
	id INTEGER PRIMARY KEY,
	sid INTEGER,
	is_tuijian INTEGER,
	is_must INTEGER,
	soft_type_id INTEGER,
	total_count INTEGER,
	last_modify_date TEXT,
	soft_version INTEGER,
	soft_address TEXT
);

CREATE TABLE Bbs_Member_Op_Logs (
	id INTEGER PRIMARY KEY,
	user_id INTEGER,
	device_id INTEGER,
	device_no TEXT,
	address TEXT,
	longitude REAL,
	latitude REAL,
	parent_id INTEGER,
	is_show INTEGER,
	info_catalog_no TEXT,
	op_catalog_no TEXT,
	soft_id INTEGER
);

CREATE TABLE Bbs_Score_Record (
	id INTEGER PRIMARY KEY,
	member_id INTEGER,
	create_date TEXT
);

CREATE TABLE Bbs_Resource (
	id INTEGER PRIMARY KEY,
	parent_id INTEGER
);

CREATE TABLE Bbs_Member_Contacts (
	id INTEGER PRIMARY KEY,
	member_id INTEGER
);

CREATE TABLE Bbs_Member_Auth (
	id INTEGER PRIMARY KEY
);

CREATE TABLE Bbs_Baidu_Weather (
	id INTEGER PRIMARY KEY,
	city_name TEXT,
	temperature_min1 TEXT,
	temperature_max1 TEXT,
	temp_weather1 TEXT
);

CREATE TABLE Bbs_Ads (
	id INTEGER PRIMARY KEY,
	is_read INTEGER,
	is_new INTEGER
);

CREATE TABLE Wcm_Cms_Member_Message (
	id INTEGER PRIMARY KEY,
	chat_id INTEGER,
	add_user_id INTEGER,
	member_id INTEGER,
	message_type_id INTEGER,
	file_name TEXT,
	file_address TEXT,
	file_small_address TEXT,
	file_time_length INTEGER,
	file_size INTEGER,
	text_message TEXT,
	flag INTEGER,
	status INTEGER,
	add_date TEXT
);

-- 新消息提醒(首页消息角标读取 status = 0 的行数)
CREATE TABLE Bbs_Member_New_Message (
	id INTEGER PRIMARY KEY,
	status INTEGER
);
