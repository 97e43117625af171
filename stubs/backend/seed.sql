-- Back-end stand-in: the data every fresh database starts with (after schema.sql).

-- 机构: 1-2 hospitals, 3-4 doctors' organisations, 5-6 management organisations
INSERT INTO jk_company (id, name, type, state, level, intro, province, city, area, address, link_man, link_phone) VALUES
	(1, '市立医院', '106001', 1, '三级甲等', '综合性医院，科室齐全。', '山东省', '烟台市', '芝罘区', '毓璜顶东路20号', '王主任', '0535-6691999'),
	(2, '中医医院', '106002', 1, '三级甲等', '以中医为特色的综合医院。', '山东省', '烟台市', '芝罘区', '胜利路39号', '赵主任', '0535-6608000'),
	(3, '芝罘社区卫生服务中心', '106003', 1, '社区', '家庭医生签约服务。', '山东省', '烟台市', '芝罘区', '南大街100号', '张医生', '0535-6200001'),
	(4, '莱山社区卫生服务中心', '106003', 1, '社区', '慢病随访与健康咨询。', '山东省', '烟台市', '莱山区', '港城东大街50号', '李医生', '0535-6200002'),
	(5, '健康管理中心', '106004', 1, NULL, '健康档案与慢病管理。', '山东省', '烟台市', '芝罘区', '北马路8号', '陈经理', '0535-6300001'),
	(6, '老年健康服务站', '106004', 1, NULL, '老年人健康监测。', '山东省', '烟台市', '福山区', '福海路18号', '周经理', '0535-6300002');

-- users: 1-2 doctors, 3-4 ordinary users (password 123456)
INSERT INTO common_user (id, usern, password, name, sex, tel, company_id, state, type_no, department_no, mark_lable, summary, favorite,
		live_province, live_city, live_area, live_address) VALUES
	(1, '13900000001', '123456', '张医生', 1, '13900000001', 3, 1, '106003', '1', '高血压,糖尿病', '全科医生，从事慢病管理二十年。', '慢病随访', '山东省', '烟台市', '芝罘区', '南大街100号'),
	(2, '13900000002', '123456', '李医生', 0, '13900000002', 4, 1, '106003', '2', '心血管', '心内科医生，擅长心律失常。', '心电诊断', '山东省', '烟台市', '莱山区', '港城东大街50号'),
	(3, '13800000003', '123456', '王芳', 0, '13800000003', NULL, 1, NULL, NULL, NULL, NULL, NULL, '山东省', '烟台市', '芝罘区', '环山路1号'),
	(4, '13800000004', '123456', '刘强', 1, '13800000004', NULL, 1, NULL, NULL, NULL, NULL, NULL, '山东省', '烟台市', '福山区', '福海路2号');

-- band data of the ordinary users (friends ranking)
INSERT INTO jk_bong (user_id, cat_date, calories, sleep_num) VALUES (3, DATEADD('DAY', -1, LOCALTIMESTAMP), 1800, 7.5), (4, DATEADD('DAY', -1, LOCALTIMESTAMP), 2100, 6.5);

-- 科室 (department_no -> name of consultations)
-- the same numbers and names as the app's department picker (ui_department_nos / ui_department_names)
INSERT INTO jk_department (department_no, name) VALUES ('1', '内科'), ('2', '外科'), ('3', '妇产科'), ('4', '儿科'), ('5', '五官科'),
	('6', '皮肤科'), ('7', '中医科'), ('8', '其他');

-- the app's version row (sid 50)
INSERT INTO bbs_mobile_soft (sid, name, soft_version, version_name, soft_address, is_must) VALUES (50, '多多健康', 1, '1.0', NULL, 0);

-- 天气 (the weather address answers the row whose city_name starts the location; other cities answer error -3)
INSERT INTO weather (city_name, temperature_min1, temperature_max1, temp_weather1) VALUES
	('烟台', '12', '21', '晴'), ('北京', '8', '19', '多云'), ('上海', '15', '23', '小雨'), ('济南', '11', '22', '晴');

-- 健康知识 (knowledge/index.jsp)
INSERT INTO jk_knowledge (title) VALUES ('高血压患者的日常饮食'), ('如何正确测量血糖'), ('秋冬季节预防感冒');
