-- School server stand-in: the tables behind the endpoints the app calls.
CREATE TABLE classes (id INT PRIMARY KEY, class_name VARCHAR(40) NOT NULL, group_id VARCHAR(4) NOT NULL,
    class_teacher_id INT);
CREATE TABLE subjects (id INT AUTO_INCREMENT PRIMARY KEY, group_id VARCHAR(4) NOT NULL, subject_name VARCHAR(60) NOT NULL);
CREATE TABLE teachers (id INT PRIMARY KEY, name VARCHAR(80), email VARCHAR(80), password VARCHAR(80),
    type VARCHAR(20), gender VARCHAR(1), subject_name VARCHAR(60), class_name VARCHAR(40));
CREATE TABLE teacher_classes (teacher_id INT, class_id INT);
CREATE TABLE students (id INT PRIMARY KEY, class_id INT, roll_no VARCHAR(10), firstname VARCHAR(40), lastname VARCHAR(40),
    dob DATE, gender VARCHAR(1), image VARCHAR(200) DEFAULT '', mobile_no VARCHAR(10), email VARCHAR(80),
    password VARCHAR(80));
CREATE TABLE exams (id INT AUTO_INCREMENT PRIMARY KEY, exam_title VARCHAR(60));
CREATE TABLE devices (user_id VARCHAR(20), name VARCHAR(80), email VARCHAR(80), user_type VARCHAR(20), token VARCHAR(200));
CREATE TABLE notifications (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200), message VARCHAR(2000),
    sender_id VARCHAR(20), receiver_id VARCHAR(20), click_action VARCHAR(40), user_type VARCHAR(20),
    dt TIMESTAMP DEFAULT CURRENT_TIMESTAMP, read_status INT DEFAULT 0);
CREATE TABLE homework (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), class_name VARCHAR(40),
    subject VARCHAR(60), chapter_name VARCHAR(200), remark VARCHAR(1000), hw_given_on DATE DEFAULT CURRENT_DATE,
    submission_date DATE, student_ids VARCHAR(2000), status VARCHAR(2000) DEFAULT '', checked BOOLEAN DEFAULT FALSE);
CREATE TABLE student_profiles (student_id INT PRIMARY KEY, gr_no VARCHAR(20), fathername VARCHAR(80),
    mothername VARCHAR(80), place_of_birth VARCHAR(80), fees VARCHAR(20), address VARCHAR(200), phone_no VARCHAR(20),
    caste VARCHAR(40), nationality VARCHAR(40), mother_tongue VARCHAR(40), last_school_attended VARCHAR(100),
    date_of_admission DATE, date_of_leaving DATE);
CREATE TABLE attendance (class_name VARCHAR(40), roll_no VARCHAR(10), taken_on DATE DEFAULT CURRENT_DATE,
    present BOOLEAN, teacher_id VARCHAR(20));
CREATE TABLE exam_portions (id INT AUTO_INCREMENT PRIMARY KEY, class_name VARCHAR(40), subject_name VARCHAR(60),
    term VARCHAR(60), portion VARCHAR(4000), group_id VARCHAR(4));
CREATE TABLE leaves (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), student_id VARCHAR(20),
    reason VARCHAR(1000), from_date VARCHAR(10), to_date VARCHAR(10), status VARCHAR(20) DEFAULT 'Pending');
CREATE TABLE tests (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), class_name VARCHAR(40), subject VARCHAR(60),
    test_title VARCHAR(100), date_taken VARCHAR(20), total_marks VARCHAR(10), group_id VARCHAR(4), student_marks VARCHAR(4000));
CREATE TABLE results (student_id VARCHAR(20), class_id VARCHAR(20), test_type VARCHAR(60), subject_name VARCHAR(60),
    oral INT, practical INT, activity INT, project INT, openbook INT, self_studies INT, total_out_of INT,
    s_oral INT, s_written INT, s_practical INT, s_total_out_of INT);
CREATE TABLE exam_marks (class_name VARCHAR(40), subject VARCHAR(60), exam_title VARCHAR(60), out_of VARCHAR(10),
    marks VARCHAR(4000), teacher_id VARCHAR(20));
CREATE TABLE notices (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), class_id VARCHAR(20), title VARCHAR(200),
    notice VARCHAR(4000), notice_type VARCHAR(40), end_date DATE);
CREATE TABLE chapters (id INT AUTO_INCREMENT PRIMARY KEY, class_name VARCHAR(40), subject_name VARCHAR(60),
    c_name VARCHAR(200), sequence INT, status INT DEFAULT 0);
CREATE TABLE news (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200), description VARCHAR(2000), image VARCHAR(500));
CREATE TABLE plannings (id INT AUTO_INCREMENT PRIMARY KEY, class_name VARCHAR(40), name VARCHAR(80), title VARCHAR(200),
    "desc" VARCHAR(2000), image VARCHAR(200));
CREATE TABLE planning_lists (id INT PRIMARY KEY, name VARCHAR(40));
CREATE TABLE holidays (title VARCHAR(200), holiday_date DATE);
CREATE TABLE school_activities (activity_name VARCHAR(200), activity_date DATE);
CREATE TABLE timetables (class_name VARCHAR(40), week_day VARCHAR(10), timing VARCHAR(40), subject_name VARCHAR(60),
    teacher_name VARCHAR(80), image VARCHAR(200));
CREATE TABLE behaviours (id INT AUTO_INCREMENT PRIMARY KEY, class_id VARCHAR(20), student_id VARCHAR(20), teacher_id VARCHAR(20),
    rating VARCHAR(10), remark VARCHAR(1000), image VARCHAR(300) DEFAULT '', table_name VARCHAR(40),
    created DATE DEFAULT CURRENT_DATE);
CREATE TABLE remarks (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), class_id VARCHAR(20), roll_no VARCHAR(10),
    remark VARCHAR(1000), dt TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE complaints (id INT AUTO_INCREMENT PRIMARY KEY, class_name VARCHAR(40), teacher_id VARCHAR(20), type VARCHAR(40),
    topic VARCHAR(200), parent_id VARCHAR(20), student_ids VARCHAR(1000), message VARCHAR(2000), image VARCHAR(300) DEFAULT '',
    dt TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE class_activities (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), title VARCHAR(200),
    class_name VARCHAR(40), student_roll VARCHAR(1000), description VARCHAR(2000), image VARCHAR(300));
CREATE TABLE follow_ups (id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(20), admin_name VARCHAR(80),
    message VARCHAR(1000), dt DATE DEFAULT CURRENT_DATE, status VARCHAR(2));
